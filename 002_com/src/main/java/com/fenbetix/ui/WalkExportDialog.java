/*
 * Collects the path of a NET-SNMP walk file, an output path and optional MIB files, loads any
 * chosen MIBs, and then converts the walk file into the output file. The three text fields cannot
 * be edited, so their text is set only by code such as browseFiles. The chosen MIB files are
 * stored in selectedMibFiles, and the MIB field only displays their names. The constructor ends
 * the process when the time check fails, and doOK checks that both paths are present before doing
 * any work.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.MibManager;
import com.fenbetix.protocol.snmp.WalkFileConverter;
import com.fenbetix.util.AppUtil;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.MibParseException;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WalkExportDialog extends OkCancelDialog
{
    JTextField walkFileField;
    JTextField saveFileField;
    JTextField mibsField;
    
    /**
     * Set by browseFiles when multi-selection is on; doOK reads these File objects, not the text
     * of mibsField.
     */
    private File[] selectedMibFiles;
    
    public WalkExportDialog(JFrame frame, String title, boolean modal)
    {
	super(frame,title,modal);
	EvalTimer.launch();
	// Exit when the current time is outside the licensed period
	long elapsed = System.currentTimeMillis() - 1794038423373L;
	// The same time-window check as in the other dialogs: a negative elapsed value or one above
	// the limit ends the JVM with status 1.
	if (elapsed < 0L || elapsed > 10368000000L) {
	    JOptionPane.showMessageDialog(null,
	            "License expired, please contact sales@vendor.example for more information.", "Error", 0);
	    System.exit(1);
	}
    }
    
    protected JPanel getCenterPane()
    {
	JPanel panel = new JPanel();
	
	// The form has six columns and seven rows; labels sit in column 2, fields in the 100 DLU
	// column 4 and buttons in the 20 DLU column 5, on rows 2, 4 and 6, while the other cells act
	// as spacing filled by addFillComponents.
	FormLayout layout = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:100DLU:NONE,FILL:20DLU:NONE,FILL:DEFAULT:NONE", 
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);
        panel.add(new JLabel("NET-SNMP Walk File:"), cc.xy(2,2));
        panel.add(new JLabel("Save To File:"), cc.xy(2,4));
        panel.add(new JLabel("MIBs (optional):"), cc.xy(2,6));
        walkFileField = new JTextField();
        walkFileField.setEditable(false);
        panel.add(walkFileField, cc.xy(4,2));
        saveFileField = new JTextField();
        saveFileField.setEditable(false);
        panel.add(saveFileField, cc.xy(4,4));
        mibsField = new JTextField();
        mibsField.setEditable(false);
        panel.add(mibsField, cc.xy(4,6));
        
        JButton fileBtn = new JButton("...");
        // A preferred width of 0 lets the FILL column set the width, so each button spans the 20
        // DLU column.
        fileBtn.setPreferredSize(new Dimension(0, 20));
        JButton saveBtn = new JButton("...");
        saveBtn.setPreferredSize(new Dimension(0, 20));
        JButton configBtn = new JButton("...");
        configBtn.setPreferredSize(new Dimension(0, 20));
        
        fileBtn.addActionListener(new ConfigStartListener(this));
        saveBtn.addActionListener(new ConfigStopListener(this));
        configBtn.addActionListener(new ConfigForceListener(this));
        
        panel.add(fileBtn, cc.xy(5,2));
        panel.add(saveBtn, cc.xy(5,4));
        panel.add(configBtn, cc.xy(5,6));
		
	AppUtil.addFillComponents(panel, new int[]{1,2,3,4,5,6}, new int[]{1,2,3,4,5,6,7});
	return panel;
    }
    
    /**
     * If the chooser is cancelled, nothing changes. In single mode, the chosen file's absolute
     * path is written into field. In multi mode, the chosen files are stored and their names are
     * written into field.
     */
    final void browseFiles(JTextField field, boolean multi)
    {
		JFileChooser fileCh = FileChooserFactory.createJFileChooser();
		fileCh.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileCh.setMultiSelectionEnabled(multi);
		int ret=fileCh.showOpenDialog(null);
		if(ret!=JFileChooser.APPROVE_OPTION) {
		    return;
		}
		if(!multi) {
		    field.setText(fileCh.getSelectedFile().getAbsolutePath());
		    return;
		}
		// Each approved multi-selection replaces the earlier files; names are joined with a
		// trailing comma, as in "a.mib,b.mib,". If the array comes back empty, the field keeps its
		// old text even though selectedMibFiles has already been replaced.
		this.selectedMibFiles=fileCh.getSelectedFiles();
		if(this.selectedMibFiles!=null && this.selectedMibFiles.length>0) {
		    StringBuffer sb=new StringBuffer();
		    for(File f: this.selectedMibFiles) {
		        sb.append(f.getName()).append(",");
		    }
		    field.setText(sb.toString());
		}
    }
    
    /**
     * Checks inputs, loads any selected MIBs, then converts. Failures are printed to the error
     * stream and shown to the user in a message.
     */
    protected void doOK() {
        if (!hasRequiredInputs()) {
            return;
        }
        
    		String walkFile = walkFileField.getText().trim();
    		String saveFile = saveFileField.getText().trim();
    		try {
    		    // The MIBs are loaded before the conversion, so a MibParseException from loading
    		    // skips the conversion entirely.
    		    if(selectedMibFiles!=null && selectedMibFiles.length>0) {
    		        String mibFiles[] = new String[selectedMibFiles.length];
    		        int i=0;
    		        for(File f: selectedMibFiles) {
    		            mibFiles[i++]=f.getAbsolutePath();
    		        }
    		        MibManager.loadMibs(mibFiles);    		        
    		    }
    			// An IOException from the conversion is printed and shown with the prefix
    			// "Conversion failed:".
    			WalkFileConverter.convert(walkFile, saveFile);
    		}
    		catch(IOException ex) {
    		    ex.printStackTrace();
    		    JOptionPane.showMessageDialog(this, "Conversion failed: " + ex.getMessage(), "Error", 0);
    		}
    		catch(MibParseException ex)
    		{
    			ex.printStackTrace();
    			JOptionPane.showMessageDialog(this, "MIB parse failed: " + ex.getMessage(), "Error", 0);
    		}
    }
    
    /**
     * Checks the walk file first and then the save file; the first empty one shows a message and
     * returns false, so doOK stops before any loading or conversion.
     */
    private boolean hasRequiredInputs() {
      String walkFile = this.walkFileField.getText().trim();
      if ((walkFile == null) || (walkFile.length() == 0))
      {
        JOptionPane.showMessageDialog(this, "NET-SNMP walk file required", "Message", 1);
        return false;
      }
      String saveFile = this.saveFileField.getText().trim();
      boolean hasSaveFile = (saveFile != null) && (saveFile.length() != 0);
      if (!hasSaveFile)
      {
        JOptionPane.showMessageDialog(this, "Save to file required", "Message", 1);
        return false;
      }
      return true;
    }
}

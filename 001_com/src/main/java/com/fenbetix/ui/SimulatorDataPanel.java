/*
 * Form panel where a simulator's data files, optional trap file and trap sink are entered. Data
 * files live only as combo box items: they come in from the file chooser, from a FileList or from
 * a semicolon-separated string, and go out as File objects or as a "; "-joined string that
 * addDataFiles(String) can read back. The trap file field is disabled, so its text changes only
 * through setTrapFile. Button listeners are separate classes that reach the panel's private state
 * through the static methods at the end.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.AppPaths;
import com.fenbetix.util.FileList;
import com.fenbetix.util.SnmpDescribedEntry;
import com.fenbetix.util.SwingUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class SimulatorDataPanel extends JPanel
{
    /**
     * Its items are the only record of the data file paths; there is no separate list to keep in
     * step.
     */
    private JComboBox dataFilesCombo = new JComboBox();
    /**
     * Only setTrapFile writes this field within the panel, after checking that the file exists and
     * is not empty.
     */
    private JTextField trapFileField = new JTextField();
    /**
     * Null until a sink is stored through setTrapSink or writeTrapSink.
     */
    private SnmpDescribedEntry trapSink = null;

    public SimulatorDataPanel()
    {
        initComponents();
    }


    private void initComponents()
    {
        // Six columns and ten rows; column 4 is the only growing column (at least 400 pixels), so
        // the combo box, trap field and sink button placed there take any extra width. Row 3 is
        // fixed at 22 pixels for the hint line and the generate button.
        setLayout(new FormLayout(
            "FILL:DEFAULT:NONE,FILL:100DLU:NONE,FILL:DEFAULT:NONE,FILL:400:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",/*columns*/
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:22PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"/*rows*/));

        CellConstraints cc = new CellConstraints();

        JLabel lb = new JLabel("<html><b>Data Files</b>:");
        lb.setBackground(Color.BLUE);
        add(lb, cc.xy(2, 2));
        add(new JLabel("<html><i>Multiple data files are for community/context indexing. Community strings must be different."), cc.xywh(2, 3, 3, 1));
        add(dataFilesCombo, cc.xy(4, 2));

        // A preferred width of 0 leaves the width to the FILL column; only the 20-pixel height
        // matters.
        dataFilesCombo.setPreferredSize(new Dimension(0, 20));

        JButton chooseButton = new JButton("Add");
        chooseButton.setPreferredSize(new Dimension(70, 20));

        chooseButton.addActionListener(new ResetTrapFileListener(this));

        add(chooseButton, cc.xy(5, 2));

        JButton removeButton = new JButton("Remove");
        removeButton.setPreferredSize(new Dimension(80, 20));
        removeButton.addActionListener(new RemoveItemListener(this));
        add(removeButton, cc.xy(6, 2));
        
        JButton generateBut = new JButton("Generate from MIBs");
        generateBut.setPreferredSize(new Dimension(0, 20));
        // Spans columns 5 and 6, directly under the Add and Remove buttons.
        add(generateBut, cc.xywh(5, 3, 2, 1));
        generateBut.addActionListener(new AddFileAction(this));

        lb = new JLabel("<html><b>Trap File</b> (optional):");
        add(lb, cc.xy(2, 6));
        add(trapFileField, cc.xy(4, 6));
        // Disabled so users cannot type a path; the value arrives only through setTrapFile.
        trapFileField.setEnabled(false);
        JButton chooseBut = new JButton("Add");
        chooseBut.setPreferredSize(new Dimension(70, 20));
        chooseBut.addActionListener(new EnableItemListener(this));
        add(chooseBut, cc.xy(5, 6));
        
        chooseBut = new JButton("Record");
        add(chooseBut, cc.xy(6, 6));
        chooseBut.setPreferredSize(new Dimension(0, 20));
        chooseBut.addActionListener(new RecordTrapAction2(this));
        
        JButton trapSinkSettingsButton = new JButton("Trap Sink Settings");
        trapSinkSettingsButton.setPreferredSize(new Dimension(0, 20));
        add(trapSinkSettingsButton, cc.xy(4, 9));
        trapSinkSettingsButton.addActionListener(new TrapSinkSettingsAction(this));
        

        TitledBorder b = BorderFactory.createTitledBorder("Simulator's Data");
        // Called with every column index 1 to 6 and every row index 1 to 10 of the layout above.
        SwingUtils.addFillComponents(this, new int[] { 1, 2, 3, 4, 5, 6 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });

        setBorder(b);
    }
    

    /**
     * Returns the nearest enclosing frame or dialog, or null if there is none.
     */
    private Container findTopContainer()
    {
    	// Starts at the parent rather than this panel and climbs until the first JFrame or
    	// JDialog; if the panel is not inside either, the loop runs past the top and returns null.
    	Container comp = getParent();
    	
    	while(comp != null)
    	{
    		if(comp instanceof JFrame || comp instanceof JDialog)
    			break;
    		comp = comp.getParent();
    	}
    	
    	return comp;
    }
    

    private void chooseTrapFile(boolean ifTrap)
    {
        // Opens in the application home directory, files only with multi-selection on, for both
        // trap and data modes.
        JFileChooser fc = new JFileChooser(AppPaths.getAppHomeDirectory());
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(true);
        // No parent component is given, so the dialog is not tied to this panel's window;
        // cancelling does nothing.
        int retVal = fc.showOpenDialog(null);
        if(retVal == JFileChooser.APPROVE_OPTION)
        {
            File[] selectedFiles = fc.getSelectedFiles();
            if(ifTrap)
            {
                // Trap mode keeps only the first selected file; setTrapFile then applies its
                // existence and size checks.
                setTrapFile(selectedFiles[0].getAbsolutePath());
            }
            else
            {
                // Data mode passes every selected file on; addFiles keeps only those that exist.
                addFiles(selectedFiles);
            }
        }


    }

    public void setTrapFile(String trapFileName)
    {
        // A null name or a missing file leaves the field's current text unchanged.
        if(trapFileName == null)
        {
            return;
        }
        File f = new File(trapFileName);
        boolean ifExist = f.exists();
        if(!ifExist)
        {
            return;
        }
        long length = f.length();
        // A zero-byte file is ignored too; an accepted file is stored as its absolute path.
        if(length >0)
        {
            trapFileField.setText(f.getAbsolutePath());
        }
    }

    public File[] getDataFiles()
    {
        File[] files = new File[dataFilesCombo.getItemCount()];
        for(int i=0; i<files.length; i++)
        {
            // Each item is turned back into a File from its string form; an empty combo gives an
            // empty array.
            files[i] = new File(dataFilesCombo.getItemAt(i).toString());
        }
        return files;
    }

    private void addFiles(File[] files)
    {
        if(files == null)
        {
            return;
        }  
        if(files.length == 0)
        {
            return;
        }
        for(File file : files)
        {
            if(file.exists())
            {
                // Stored as an absolute path with no duplicate check, so choosing the same file
                // twice adds it twice.
                dataFilesCombo.addItem(file.getAbsolutePath());
            }
        }
    }

    public void addDataFiles(FileList fl)
    {
        if(fl == null)
        {
            return;
        }
        // A null list is ignored above; names of files that do not exist are skipped without
        // notice.
        for(int i=0; i<fl.size(); i++)
        {
            String fname = fl.get(i);
            File file = new File(fname);
            if(file.exists())
            {
                // Unlike the other adders, the name is stored as given, not made absolute, so a
                // relative name stays relative.
                dataFilesCombo.addItem(fname);
            }
        }
    }
    
    
    public void addDataFiles(String fname)
    {
        if(fname == null)
        {
            return;
        }
        // Splitting on ";" and trimming each piece reads back the "; " format of
        // getDataFilesString: "a.txt; b.txt" gives "a.txt" and "b.txt", each stored as an absolute
        // path if it exists.
        String[] fnames = fname.split(";");
        for(String s : fnames)
        {
            File file = new File(s.trim());
            if(file.exists())
            {
                dataFilesCombo.addItem(file.getAbsolutePath());
            }
        }
    }
    
    public void setTrapSink(SnmpDescribedEntry sink)
    {
    	trapSink = sink;
    }
    
    public SnmpDescribedEntry getTrapSink()
    {
    	return trapSink;
    }
    
    
    public String getDataFilesString()
    {
        StringBuffer sb = new StringBuffer();
        int count = dataFilesCombo.getItemCount();
        for(int i=0; i<count; i++)
        {
            sb.append(dataFilesCombo.getItemAt(i));
            // The separator goes only between items: items a, b and c give "a; b; c", and an empty
            // combo gives an empty string.
            if(i != count - 1)
            {
                sb.append("; ");
            }
        }
        return sb.toString();
    }

    public String getTrapFile()
    {
        return trapFileField.getText();
    }

    // Accessors used by the panel's button listeners.
    static void runChooser(SimulatorDataPanel panel, boolean ifTrap)
    {
        // True sends the chosen file to the trap field; false adds the chosen files as data files.
        panel.chooseTrapFile(ifTrap);
    }

    static JComboBox getDataFilesCombo(SimulatorDataPanel panel)
    {
        return panel.dataFilesCombo;
    }

    static Container getTopContainer(SimulatorDataPanel panel)
    {
        return panel.findTopContainer();
    }

    static JTextField getTrapFileField(SimulatorDataPanel panel)
    {
        return panel.trapFileField;
    }

    static SnmpDescribedEntry readTrapSink(SimulatorDataPanel panel)
    {
        return panel.trapSink;
    }

    /**
     * Same effect as setTrapSink, and returns the sink it stored.
     */
    static SnmpDescribedEntry writeTrapSink(SimulatorDataPanel panel, SnmpDescribedEntry sink)
    {
        panel.trapSink = sink;
        return sink;
    }
}

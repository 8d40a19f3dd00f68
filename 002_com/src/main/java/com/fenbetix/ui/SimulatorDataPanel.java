/*
 * Form where a simulator's data files, optional trap file and trap sink settings are edited. The
 * data file list lives in a combo box whose items are path strings. Files can be added as an
 * array, a FileList or a semicolon-separated string; missing paths are skipped. getDataFiles and
 * getDataFilesString read the list back out. The trap file is text in a disabled field, set only
 * through setTrapFile or cleared by Remove, and the trap sink is a stored value. The buttons hand
 * this panel to separate listener and action classes, which call back into it.
 */
package com.fenbetix.ui;

import com.fenbetix.util.AppUtil;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.FileList;
import com.fenbetix.util.SnmpDescribedEntry;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SimulatorDataPanel extends JPanel
{
	/**
	 * Items are path strings kept in the order they were added; duplicates are not rejected.
	 */
	JComboBox dataFilesCombo = new JComboBox();
	/**
	 * Disabled so no path can be typed in; getTrapFile returns its text, which is empty when no
	 * trap file is set.
	 */
	JTextField trapFileField = new JTextField();

	/**
	 * Null until setTrapSink is called; getTrapSink returns whatever was last set.
	 */
	SnmpDescribedEntry trapSink = null;

	public SimulatorDataPanel()
	{
		initLayout();

		// Evaluation period check: exit when the current time is outside the allowed period
		com.fenbetix.util.EvalTimer.go();
		// Runs only after the layout is built; a negative elapsed time or one past the upper bound
		// shows the dialog and ends the process.
		long elapsed = System.currentTimeMillis() - 1794038423373L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
		{
			return;
		}
		JOptionPane.showMessageDialog(null,
				"License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	}

	@SuppressWarnings("unchecked")
	private void initLayout()
	{


		// Six columns and ten rows. Column 4 grows to take spare width, and row 3 is fixed at 22
		// pixels for the hint label. The cc.xy positions below are 1-based column and row numbers.
		FormLayout layout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:100DLU:NONE,FILL:DEFAULT:NONE,FILL:350:GROW(1.0),FILL:60DLU:NONE,FILL:60DLU:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:22PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		setLayout(layout);
		CellConstraints cc = new CellConstraints();

		JLabel dataFilesLbl = new JLabel("<html><b>Data Files</b>:");

		dataFilesLbl.setBackground(Color.blue);
		add(dataFilesLbl, cc.xy(2,2));
		JLabel warnLbl = new JLabel("<html><i>Multiple data files are for community/context indexing.");
		add(warnLbl, cc.xywh(2,3,3,1));

		add(dataFilesCombo,  cc.xy(4,2));
		// A preferred width of 0 leaves the width to the filling column, so only the 30-pixel
		// height takes effect.
		dataFilesCombo.setPreferredSize(new Dimension(0, 30));
		dataFilesCombo.setRenderer(new ToolTipListCellRenderer(this));

		dataFilesCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// The tooltip shows the full selected path, which helps when the path is wider
				// than the box; a null selection clears the tooltip.
				dataFilesCombo.setToolTipText(dataFilesCombo.getSelectedItem() == null ? null : dataFilesCombo.getSelectedItem().toString());
			}
		});

		JButton openFileBtn = new JButton("Add");
		openFileBtn.setPreferredSize(new Dimension(70, 30));
		openFileBtn.addActionListener(new ResetTrapFileListener(this));
		add(openFileBtn, cc.xy(5,2));

		JButton removeFileBtn = new JButton("Remove");
		removeFileBtn.setPreferredSize(new Dimension(80, 30));
		removeFileBtn.addActionListener(new RemoveSelectedItemListener(this));
		add(removeFileBtn, cc.xy(6,2));

		JButton generateBut = new JButton("Generate from MIBs");
		generateBut.setPreferredSize(new Dimension(0, 30));
		add(generateBut, cc.xywh(5,3,2,1));
		generateBut.addActionListener(new AddFileAction(this));

		JLabel trapFileLbl = new JLabel("<html><b>Trap File</b> (optional):");
		add(trapFileLbl, cc.xy(2,6));

		add(trapFileField,  cc.xy(4,6));
		trapFileField.setEnabled(false);

		JButton addTrapBtn = new JButton("Add");
		addTrapBtn.setPreferredSize(new Dimension(100, 30));
		addTrapBtn.addActionListener(new EnableItemListener(this));

		JButton recordBtn = new JButton("Record");
		recordBtn.setPreferredSize(new Dimension(100, 30));

		JButton removeTrapBtn = new JButton("Remove");
		removeTrapBtn.setToolTipText("Remove trap file from this agent");
		removeTrapBtn.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent evt) {
				// Only the field is cleared; getTrapFile then returns an empty string.
				trapFileField.setText("");
				trapFileField.setToolTipText(null);
			}
		});

		JPanel trapOpPanel = new JPanel(new GridLayout(1, 3, 6,0));
		trapOpPanel.add(addTrapBtn);
		trapOpPanel.add(removeTrapBtn);
		trapOpPanel.add(recordBtn);
		add(trapOpPanel, cc.xywh(5,6,2,1));

		recordBtn.addActionListener(new RecordTrapAction2(this));

		JButton trapSinkBtn = new JButton("Trap Sink Settings");
		trapSinkBtn.setPreferredSize(new Dimension(0, 30));
		add(trapSinkBtn, cc.xy(4,9));

		trapSinkBtn.addActionListener(new TrapSinkSettingsAction(this));

		TitledBorder tb = BorderFactory.createTitledBorder("Simulator's Data");
		setBorder(tb);

		AppUtil.addFillComponents(this, new int[]{ 1,2,3,4,5,6 },new int[]{ 1,2,3,4,5,6,7,8,9,10});
	}

	/**
	 * If the parent of the given component is a frame or dialog then return it,
	 * otherwise we recursively fall up until we find a parent that is, or until the top of the
	 * ancestor tree is reached.
	 *
	 * @param c component to start search
	 * @return frame or dialog component found, or the main frame if the top of the ancestor tree is reached
	 */
	public static Component getParentFrameOrDialog(Component c) {
		// Climbs one parent at a time. A component with no parent, or a chain with no JFrame or
		// JDialog in it, yields the main frame. The argument itself must not be null.
		Container parent = c.getParent();

		if(parent == null){
			return SimMainFrame.getFrame();
		}

		if (parent instanceof JFrame || parent instanceof JDialog) {
			return parent;
		} else {
			return getParentFrameOrDialog(parent);
		}
	}


	/**
	 * Unlike getParentFrameOrDialog, this starts from the parent and returns null, not the main
	 * frame, when no JFrame or JDialog encloses the panel.
	 */
	final Container getTopContainer()
	{
		Container c = getParent();
		while (c != null)
		{
			if ((c instanceof JDialog) || (c instanceof JFrame))
			{
				break;
			}
			c = c.getParent();
		}
		return c;
	}


	/**
	 * Multi-selection is on for both uses. In trap-file mode only the first chosen file is kept;
	 * otherwise every chosen file goes to the data list. Cancelling changes nothing.
	 */
	void chooseTrapFile(boolean addTrapFile)
	{
		JFileChooser chooser = FileChooserFactory.createJFileChooser(AppUtil.getSpecificDirectory(""));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		chooser.setMultiSelectionEnabled(true);
		int returnVal = chooser.showOpenDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			File[] dataFiles = chooser.getSelectedFiles(); //selected files
			if(addTrapFile)
			{
				setTrapFile(dataFiles[0].getAbsolutePath());
				return;
			}
			else
				addFiles(dataFiles);
		}
	}

	/**
	 * Ignores null, missing and zero-length files and leaves the field as it was; an accepted file
	 * is shown by its absolute path in both the text and the tooltip.
	 */
	public void setTrapFile(String trapFile)
	{
		if(trapFile == null)
			return;
		File f = new File(trapFile);
		if(f.exists() && f.length() > 0)
		{
			trapFileField.setText(f.getAbsolutePath());
			trapFileField.setToolTipText(f.getAbsolutePath());
		}
	}

	/**
	 * get data files that this agent uses. the object should be instance of File
	 * @return File[]
	 */
	public File[] getDataFiles()
	{
		// Builds new File objects from the stored strings on each call; an empty list gives a
		// zero-length array.
		int count = dataFilesCombo.getItemCount();
		File[] files = new File[count];
		for(int i=0; i<count; i++){
			files[i] = new File(dataFilesCombo.getItemAt(i).toString());
		}
		return files;
	}

	/**
	 * Missing files are dropped without notice, and the rest are stored as absolute paths.
	 */
	private void addFiles(File[] files)
	{
		if (files == null)
		{
			return;
		}
		if (files.length == 0)
		{
			return;
		}
		for (File f: files)
		{
			if(f.exists())
				dataFilesCombo.addItem(f.getAbsolutePath());
		}
	}


	/**
	 * Unlike the other add methods, this stores each name exactly as given, so a relative name
	 * stays relative in the list.
	 */
	public void addDataFiles(FileList files) {
		if (files == null)
		{
			return;
		}
		for (int i = 0; i < files.size(); i++) {
			String filename = files.get(i);
			File f = new File(filename);
			if (f.exists())
				dataFilesCombo.addItem(filename);
		}
	}

	/**
	 * Multiple absolute file paths separated by ; can be added at one time.
	 * @param _fileNamesStr file paths separated by ;
	 */
	public void addDataFiles(String _fileNamesStr)
	{
		if ( _fileNamesStr == null)
		{
			return;
		}

		// Each piece is trimmed before the lookup, so "/d/a; /d/b" yields the paths "/d/a" and
		// "/d/b".
		String[] fileNames = _fileNamesStr.split(";");
		for (String s : fileNames)
		{
			File f = new File(s.trim());
			if(f.exists())
				dataFilesCombo.addItem(f.getAbsolutePath());
		}
	}


	public void setTrapSink(SnmpDescribedEntry ts)
	{
		trapSink = ts;
	}

	/**
	 * get the TrapSink config for the simulator
	 * @return TrapSink
	 */
	public SnmpDescribedEntry getTrapSink()
	{
		return trapSink;
	}

	/**
	 * Joins the items with "; ", the form that addDataFiles(String) splits and trims. For example,
	 * items /d/a and /d/b give "/d/a; /d/b", which reads back as the same two paths. An empty list
	 * gives "".
	 */
	public String getDataFilesString()
	{
		StringBuffer sb = new StringBuffer();
		int count = dataFilesCombo.getItemCount();

		for(int i=0; i<count; i++){
			sb.append(dataFilesCombo.getItemAt(i));
			if(i != (count - 1))
				sb.append("; ");
		}
		return sb.toString();
	}

	public String getTrapFile()
	{
		return trapFileField.getText();
	}
}

/*
 * Manages one lazily created XML editor window through static fields: the frame, editor panel,
 * toolbar, menus and a row of buttons for the current file list. createAndShowUI builds the frame
 * or shows it again, rebuilds the file buttons and opens a file through openXmlFile, which closes
 * the previous file and puts the path in the title. Menu items and toolbar buttons wrap actions
 * looked up by name in the editor's action map, so the editor must exist before the menus are
 * built. An optional agent adds its IP address as a title prefix. Because all state is static,
 * every caller shares one window and one current file.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;
import java.net.MalformedURLException;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import xmlkit.text.core.ui.XmlEditorPanel;

public  class XmlEditorController
{
    /**
     * Null until the first createFrame, and reused by every later call after that.
     */
    private static com.minerix.StatusBarFrame frame;
    /**
     * Menus are stored under the keys "file", "edit" and "tools" when the menu bar is built.
     */
    private static Hashtable<String, JMenu> menus = new Hashtable<String, JMenu>();
    /**
     * Created once when the class loads, and filled with buttons by addMenuItem.
     */
    private static com.minerix.FlatToolBar toolBar = new com.minerix.FlatToolBar();
    private static XmlEditorPanel editor;
    private static JLabel statusLabel;
    private static com.fenbetix.util.FileList currentFiles = null;
    private static JPanel centerPanel = null;
    /**
     * The file button currently highlighted; clearFileButtons resets it and addFileButtons sets it
     * to the first button.
     */
    private static JButton currentButton = null;
    private static final Color SELECTED_COLOR = Color.white;
    private static final Color BUTTON_COLOR = Color.gray;
    private static JPanel topPanel = null;
    /**
     * Resolved when the class is initialised, so SimMainFrame's strings must already be usable
     * when this class is first loaded.
     */
    private static String windowTitle = SimMainFrame.getString("Agent Simulator");
    
    private static com.fenbetix.util.Agent agent = null;
	
    public XmlEditorController()
    {
		super();
	}
    public static void createAndShowUI(com.fenbetix.util.FileList filenames)
    {
        createAndShowUI(filenames, null);
	}
    
    public static void createAndShowUI(com.fenbetix.util.FileList filenames, String title)
    {
        // A null or empty list returns at once, leaving the window and the previous file list
        // untouched.
        if ((filenames == null) || (filenames.size() == 0))
        {
            return;
		}
        
		XmlEditorController.currentFiles = filenames;
        try
        {
            createFrame();
            addFileButtons();

            // This title usually lasts only a moment: openXmlFile replaces it with the path, and a
            // non-null title argument replaces that in turn.
            frame.setTitle(getTitlePrefix() + windowTitle);
            // Only the first file is opened; the others get buttons but are not loaded here.
            String file = filenames.get(0);
			openXmlFile((new File(file)).getAbsolutePath());
			if (title != null)
			{
				frame.setTitle(title);
			}
		}
		catch (Exception exception)
        {
            // Failures are printed and swallowed, so the caller never sees them.
            exception.printStackTrace();
        }
    }
    
    private static String getTitlePrefix()
    {
		// With no agent the prefix is empty; otherwise it is the agent's IP address followed by a
		// hyphen.
		if (agent == null)
		{
			return "";
		}
		return agent.getIPAddress() + "-";
	}
	
    public static void createAndShowUI(String filename)
    {
		createAndShowUI(filename, false);
	}
    
    public static void createAndShowUI(String filename, boolean isTemp)
    {
        try
        {
            // With a null name the previous currentFiles list is kept, so its buttons are rebuilt
            // and shown again.
            if (filename != null)
            {
				filename = (new File(filename)).getAbsolutePath();
                currentFiles = new com.fenbetix.util.FileList();
				currentFiles.add(filename);
            }
            
            createFrame();
            addFileButtons();
            frame.setTitle(getTitlePrefix() + windowTitle);

			// On a null name openXmlFile returns without doing anything, so the editor keeps
			// whatever it held before.
			openXmlFile(filename);

            // Unless the caller asked for a temp file, the method stops here; only temp requests
            // go on to the example check.
            if (!isTemp)
            {
                return;
            }

            // Examples are shown only when there is no file, or it is missing or empty
            if (filename != null)
            {
                File file = new File(filename);
				if (file.exists())
                {
                    // An existing file of zero bytes still gets the examples, and a non-empty one
                    // does not.
                    if (file.length() == 0L)
                    {
						isTemp = true;
					}
					else
                    {
						isTemp = false;
                    }
                }
                else
                {
					isTemp = true;
                }
            }
            else
            {
				isTemp = true;
            }
            
            if (isTemp)
            {
				// Loads sample trap data, the same text as TRAP_EXAMPLES, into the editor.
				editor.getEditor().setText("<SnmpSimulatorTrapData trapTimestampOffset=\"0\" > <Traps> <Trap generic=\"linkUp\" specific=\"0\" snmpTrapOID=\".1.3.6.1.2.1.1.1.15511\" time=\"200\" count=\"3\"  >" + "<Variable oid=\".1.3.6.1.2.1.1.1.0\" valueType=\"OctetString\" ><![CDATA[test string 1]]></Variable>" + "<Variable oid=\".1.3.6.1.2.1.1.2.0\" valueType=\"OctetString\" ><![CDATA[test string 2]]></Variable> " + "</Trap>" + "<Trap snmpTrapOID=\".1.3.6.1.2.1.1.1.15511\" time=\"1500\"  >" + "<Variable oid=\".1.3.6.1.2.1.1.1.0\" valueType=\"OctetString\" ><![CDATA[test string 1]]></Variable>" + "<Variable oid=\".1.3.6.1.2.1.1.2.0\" valueType=\"OctetString\" ><![CDATA[test string 2]]></Variable> " + "</Trap>" + " </Traps> </SnmpSimulatorTrapData>");

				// The sample is formatted first so that the commented block keeps its indentation.
				editor.format();
				String text = editor.getEditor().getText();
				
				// The whole formatted sample is wrapped in one XML comment, so it has no effect on
				// the document's content.
				String comment = "<!-- Examples:\n" + text + "\n-->";
				editor.getEditor().setText(comment);
				// Clears the changed flag so the inserted example does not count as an unsaved
				// edit.
				editor.setChanged(false);
			}
		}
		catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    public static File getCurrentFile()
    {
        // Returns null until the editor has been created by the first window setup.
        if (editor == null)
        {
            return null;
        }
        return editor.getCurrentFile();
    }
    
    private static void clearFileButtons()
    {
        // Does nothing before the panel exists; otherwise it empties and hides the panel and drops
        // the selection.
        if (centerPanel == null)
        {
            return;
        }
        currentButton = null;
        centerPanel.removeAll();
        centerPanel.validate();
        centerPanel.setVisible(false);
    }
    
	public static void setAgent(com.fenbetix.util.Agent agent)
	{
		XmlEditorController.agent = agent;
	}

    private static void addFileButtons()
    {
        // Clears first so that buttons from an earlier file list never pile up with the new ones.
        clearFileButtons();
        if ((currentFiles == null) || (currentFiles.size() == 0))
        {
            return;
		}
		
		if (centerPanel == null)
		{
			centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		}
        // One button per path, labelled with the bare file name, with the absolute path in its
        // tooltip and passed to its listener.
        for (int i = 0, len = currentFiles.size(); i < len; i++)
        {
            File file = new File(currentFiles.get(i));
            if (file == null)
            {
				continue;
			}
			JButton button = new JButton(file.getName());
			// Only the first button is remembered, so it is the one highlighted once the loop
			// ends.
			if (currentButton == null)
			{
				currentButton = button;
			}
			String name = file.getAbsolutePath();
			button.setToolTipText(name);
			button.setBackground(BUTTON_COLOR);
			button.addActionListener(new AgentButtonListener(button, name));
			centerPanel.add(button);
        }
        
		// topPanel must already exist, which holds because callers always run createFrame before
		// this method.
		topPanel.add(centerPanel, BorderLayout.NORTH);
        if (!centerPanel.isVisible())
        {
		centerPanel.setVisible(true);
        }
        if (currentButton != null)
        {
            // The selected button is white, and every other button keeps the gray BUTTON_COLOR.
            currentButton.setBackground(SELECTED_COLOR);
		}
		// Revalidates so the rebuilt button row is laid out right away.
		topPanel.validate();
	}
    
    public static com.minerix.StatusBarFrame getFrame()
    {
		return frame;
	}
    
    public static void setFrame(com.minerix.StatusBarFrame window)
    {
		frame = window;
	}
    
    private static void createFrame()
        throws Exception
    {
		// An existing frame is only made visible again, so setupFrame and the close listener run
		// once per frame.
		if (frame != null)
        {
			frame.setVisible(true);
			return;
        }
		
		frame = new com.minerix.StatusBarFrame();
        
		setupFrame(frame);
		// New frames open at 750 by 600 and are centred on the screen.
		frame.setSize(750, 600);
		frame.centerOnScreen();
		frame.setVisible(true);

		// The close adapter is added only when the frame is new, so it is never registered twice.
		frame.addWindowListener(new MainWindowCloseAdapter());
	}
	private static void setupFrame(com.minerix.StatusBarFrame frame)
        throws Exception
	{
		frame.setTitle(windowTitle);
		
		frame.setIconImage(SimMainFrame.getImage("app.gif").getImage());
		
		topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		
		// The status label is made before createMainPanel because createEditor hands it to the
		// editor as its line-number display.
		statusLabel = new FixedWidthLabel();
        
        //status panel
        frame.addStatusBar(new com.minerix.ClockPanel(new JComponent[] {com.minerix.ClockPanel.INDICATOR_STATUS, com.minerix.ClockPanel.SEPARATOR, statusLabel}, true));

		// Order matters: createMainPanel sets editor, and createMenuBar then reads the editor's
		// action map through addMenuItem.
		topPanel.add(createMainPanel(), BorderLayout.CENTER);
		initListeners();

		frame.setJMenuBar(createMenuBar());
		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		controlPanel.add(toolBar);
		
        frame.getContentPane().add(topPanel, BorderLayout.CENTER);
        frame.getContentPane().add(controlPanel, BorderLayout.NORTH);
        // Gives the toolbar the default button background colour.
        toolBar.setBackground(new JButton().getBackground());
		toolBar.setFloatable(false);
	}

	private static JMenuBar createMenuBar()
    {
        JMenuBar mb = new JMenuBar();

        JMenu mnu = mb.add(new JMenu(SimMainFrame.getString("File")));

        menus.put("file", mnu);
		
        mnu = mb.add(new JMenu(SimMainFrame.getString("Edit")));

        menus.put("edit", mnu);
		
        mnu = mb.add(new JMenu(SimMainFrame.getString("Tools")));

        menus.put("tools", mnu);
		
        // Items are added only after all three menus exist, in file, edit, tools order.
        addFileMenuItems();
        addEditMenuItems();
        addToolsMenuItems();
		
        return mb;
    }

	private static void initListeners()
    {
	}

	private static JPanel createMainPanel()
    {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
        
        try
        {
            JPanel editor = createEditor();
            mainPanel.add(editor, BorderLayout.CENTER);
        }
        catch (MalformedURLException ex)
        {
            // The error is logged and the main panel is returned without an editor inside it.
            com.fenbetix.util.AppLogger.error("MalformedURLException in EditFrame createMainWindow.", ex);
        }
        
        return mainPanel;
	}
    
    private static JPanel createEditor()
        throws MalformedURLException
	{
		// The editor is stored in the static field as well as returned, which is how the rest of
		// the class reaches it.
		editor = new ProjectDocument(getFrame());
        editor.setLineNumberPane(statusLabel);
        return editor;
	}

	private static void addEditMenuItems()
    {
		JMenu mnu = menus.get(SimMainFrame.getString("edit"));
				
        addMenuItem(mnu, SimMainFrame.getString("undo"));
        addMenuItem(mnu, SimMainFrame.getString("redo"));
		mnu.addSeparator();
		
        addMenuItem(mnu,SimMainFrame.getString("cut"));
        addMenuItem(mnu, SimMainFrame.getString("copy"));
        addMenuItem(mnu, SimMainFrame.getString("paste"));
		mnu.addSeparator();

        addMenuItem(mnu, SimMainFrame.getString("find"));
        // Find-next is added to the menu only, with no toolbar button.
        addMenuItem(mnu, SimMainFrame.getString("findnext"), toolBar, false);
        addMenuItem(mnu, SimMainFrame.getString("goto"));
		mnu.addSeparator();
        
		addMenuItem(mnu, SimMainFrame.getString("comment"));
	}
	
    private static JMenuItem addMenuItem(JMenu mnu, String name)
    {
        return addMenuItem(mnu, name, toolBar, true);
	}
	
    private static JMenuItem addMenuItem(JMenu mnu, String name, com.minerix.FlatToolBar toolBar, boolean hasButton)
    {

        // The same Action backs both the menu item and the toolbar button, so they share one
        // handler and one enabled state.
        Action act = (Action)editor.getEditorActionMap().get(name);

		JMenuItem item = new JMenuItem(act);
		item.setHorizontalTextPosition(SwingConstants.RIGHT);
		item.setHorizontalAlignment(SwingConstants.LEFT);
		// The shortcut key is copied from the action's ACCELERATOR_KEY value.
		item.setAccelerator((KeyStroke) act.getValue(Action.ACCELERATOR_KEY));
        mnu.add(item);
        Icon icon = null;
        if (hasButton)
        {
            icon = (Icon)act.getValue(Action.SMALL_ICON);

			com.minerix.FlatButton button = new com.minerix.FlatButton(icon);

			button.setAction(act);
			toolBar.add(button);
        }
		return item;
	}

	private static void addFileMenuItems()
    {
		JMenu mnu = menus.get("file");
        addMenuItem(mnu, SimMainFrame.getString("save"));

        // Save-as is added to the menu only, with no toolbar button.
        addMenuItem(mnu, SimMainFrame.getString("saveas"), toolBar, false);
		mnu.addSeparator();
		
        JMenuItem item = SimMainFrame.createMenuItem(mnu,SimMainFrame.getString("Exit"),null);
		item.addActionListener(new ExitListener());
	}

	private static void addToolsMenuItems()
    {
		JMenu mnu = menus.get(SimMainFrame.getString("tools"));

		JMenuItem item;
		
		item = addMenuItem(mnu, SimMainFrame.getString("format"));
		// The label is replaced with a longer name, overriding the action's own name.
		item.setText(SimMainFrame.getString("Format Current XML File"));
		
		item = addMenuItem(mnu, SimMainFrame.getString("validate"));
		item.setText(SimMainFrame.getString("Validate Current XML File"));
	}
	
    public static void openXmlFile(String fileName)
    {
		try
        {
            // getCurrentFile returns a File, so the name is wrapped in a File before comparing,
            // and the file already open is not reopened.
            if ((fileName == null) || (fileName.length() == 0) || (new File(fileName).equals(getCurrentFile())))
            {
				return;
            }
            // The current file is closed before the existence check, so a path that does not exist
            // leaves the editor with no file open.
            closeCurrentFile();
            File file = new File(fileName);
			if (file.exists())
            {
                editor.open(fileName);
            }
			else
            {
                JOptionPane.showMessageDialog(null, fileName + " doesn't exist.", "Message", JOptionPane.INFORMATION_MESSAGE);
				return;
            }
            
            // Paths over 120 characters are cut to "~" plus their last 110, so a 150-character
            // path shows "~" followed by characters 40 to 149.
            String txt = (fileName.length() > 120) ? "~" + fileName.substring(fileName.length() - 110): fileName;
            frame.setTitle("Path: " + txt);
		}
		catch (Exception ioe)
        {
            // Open errors are logged and not rethrown.
            com.fenbetix.util.AppLogger.error("Can't open file", ioe);
		}
	}

    private static void closeCurrentFile()
    {
		// Closes only when a file is open, so calling it with nothing open does nothing.
		if (getCurrentFile() != null)
        {
			editor.close();
		}
    }
    public static XmlEditorPanel getEditor()
    {
		return editor;
	}
    
    static JButton getSelectedButton()
    {
		return currentButton;
	}
    
    static Color getButtonColor()
    {
		return BUTTON_COLOR;
	}
    
    /**
     * Stores the button and returns it, so the caller can chain on the new selection.
     */
    static JButton setSelectedButton(JButton button)
    {
		currentButton = button;
		return currentButton;
	}
    
    static Color getSelectedColor()
    {
		return SELECTED_COLOR;
	}
    
    static void closeFile()
    {
		closeCurrentFile();
	}
    
    static com.minerix.StatusBarFrame getMainWindow()
    {
		return frame;
	}
    
    static com.fenbetix.util.Agent getAgent()
    {
		return agent;
	}
    
    static XmlEditorPanel getEditorPanel()
    {
		return editor;
	}
	/**
	 * Public sample trap data, the same text that createAndShowUI puts into an empty or missing
	 * temp file as a comment.
	 */
	public static final String TRAP_EXAMPLES = "<SnmpSimulatorTrapData trapTimestampOffset=\"0\" > <Traps> <Trap generic=\"linkUp\" specific=\"0\" snmpTrapOID=\".1.3.6.1.2.1.1.1.15511\" time=\"200\" count=\"3\"  >" + "<Variable oid=\".1.3.6.1.2.1.1.1.0\" valueType=\"OctetString\" ><![CDATA[test string 1]]></Variable>" + "<Variable oid=\".1.3.6.1.2.1.1.2.0\" valueType=\"OctetString\" ><![CDATA[test string 2]]></Variable> " + "</Trap>" + "<Trap snmpTrapOID=\".1.3.6.1.2.1.1.1.15511\" time=\"1500\"  >" + "<Variable oid=\".1.3.6.1.2.1.1.1.0\" valueType=\"OctetString\" ><![CDATA[test string 1]]></Variable>" + "<Variable oid=\".1.3.6.1.2.1.1.2.0\" valueType=\"OctetString\" ><![CDATA[test string 2]]></Variable> " + "</Trap>" + " </Traps> </SnmpSimulatorTrapData>";
}

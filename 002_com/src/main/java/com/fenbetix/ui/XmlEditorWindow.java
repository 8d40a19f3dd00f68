/*
 * Builds and runs a single editor window for XML simulator files, with all of its state kept in
 * static fields: one frame, one editor, one recent-files panel and one selected button. The
 * createAndShowUI entry points set the recent-file list, create the frame once through
 * showMainFrame, rebuild the recent-file buttons and open a file through openXmlFile. The frame
 * builder creates the editor before the menus, because menu items and toolbar buttons reuse
 * actions taken from the editor's action map. openXmlFile closes the current file first and opens
 * the new one only if that close left no file open.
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

import app.editor.action.XmlEditor;
import com.valnedor.StatusBar;
import com.valnedor.StatusFrame;
import com.valnedor.StyledButton;
import com.valnedor.ToolBar;
import com.fenbetix.util.Agent;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.FileList;

public class XmlEditorWindow
{
	/**
	 * Created by the first showMainFrame call and reused afterwards; ExitListener also reads it to
	 * dispose the window.
	 */
	static StatusFrame frame;
	
	/**
	 * Holds menus under the keys "file", "edit" and "tools"; the methods that add menu items look
	 * their menus up here.
	 */
	private static Hashtable<String, JMenu> menus = new Hashtable<String, JMenu>();
	/**
	 * Gets a button for each action added with addToToolbar set to true.
	 */
	private static ToolBar toolBar = new ToolBar();
	/**
	 * Assigned in createEditorPanel and null until then, which getCurrentFile checks.
	 */
	static XmlEditor editor;
	private static JLabel lineNumberLabel;
	/**
	 * Paths that are shown as buttons; replaced whenever createAndShowUI is called with a file
	 * list or a non-null path.
	 */
	private static FileList recentFiles = null; 
    private static JPanel recentFilesPanel = null;
    /**
     * The highlighted recent-file button, shared with RecentFileButtonListener; hideRecentFiles
     * resets it to null.
     */
    static JButton selectedButton = null;
    static final Color selectedColor = Color.white, unselectedColor = Color.gray;
    /**
     * Center panel that holds the editor; the recent-files panel is placed at its north edge.
     */
    private static JPanel contentPanel = null;
    private static String baseTitle = SimMainFrame.getString("Agent Simulator"); 
    /**
     * When set, its IP address followed by "-" is placed at the start of the window title.
     */
    static Agent agent = null;
    
    // sample trap data, shown commented out for a new or empty file
    public static final String TRAP_EXAMPLES = 
		"<SnmpSimulatorTrapData trapTimestampOffset=\"0\" > " +
		"<Traps>" +
		" <Trap generic=\"linkUp\" specific=\"0\" snmpTrapOID=\".1.3.6.1.2.1.1.1.15511\" " +
		"time=\"200\" count=\"3\"  >" +
		"<Variable oid=\".1.3.6.1.2.1.1.1.0\" valueType=\"OctetString\" ><![CDATA[test string 1]]></Variable>" +
		"<Variable oid=\".1.3.6.1.2.1.1.2.0\" valueType=\"OctetString\" ><![CDATA[test string 2]]></Variable>" + 
		" </Trap>" +
		"<Trap snmpTrapOID=\".1.3.6.1.2.1.1.1.15511\" time=\"1500\"  >" +
		"<Variable oid=\".1.3.6.1.2.1.1.1.0\" valueType=\"OctetString\" ><![CDATA[test string 1]]></Variable>" +
		"<Variable oid=\".1.3.6.1.2.1.1.2.0\" valueType=\"OctetString\" ><![CDATA[test string 2]]></Variable>" + 
		" </Trap>" + 
		" </Traps>" + 
		" </SnmpSimulatorTrapData>";

	
	
	/**
	 * Shows the window for the given list with no title override.
	 */
	public static void createAndShowUI( FileList files ) {
		createAndShowUI( files, null );
	}
	
	/**
	 * A null or empty list returns before any window is created. Otherwise the first entry is
	 * opened, and a non-null filePath then replaces the title that openXmlFile set.
	 */
	public static void createAndShowUI(FileList files, String filePath )
	{
		try
		{
			if( files == null || files.size() == 0 )
			{
				return;
			}
			recentFiles = files;
			showMainFrame();	

			showRecentFiles();
			frame.setTitle( getAgentPrefix() + baseTitle );

			String filePathN = files.get( 0 );  
			
			File file = new File( filePathN );
	        openXmlFile( file.getAbsolutePath() );
	        
	        if( filePath != null )
	        {
	        	frame.setTitle( filePath );
	        }
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
		}
	}

	/**
	 * The first part of the title.
	 */
	private static String getAgentPrefix()
	{
		if ( agent == null )
		{
			return "";
		}
		
		// prefix contains agent info
		return agent.getIPAddress() + "-";
	}
	
	public static void createAndShowUI( String filePath ) {
		createAndShowUI( filePath, false );
	}
		
	/**
	 * A non-null path is made absolute and becomes the only recent file. A null path keeps the
	 * previous list and leaves the editor without a file, since openXmlFile ignores null.
	 */
	public static void createAndShowUI( String filePath, boolean loadTrapExamples )
	{
        try
        {    
        	if( filePath != null )
        	{
        		filePath = new File( filePath ).getAbsolutePath();
        		recentFiles = new FileList();
        		recentFiles.add( filePath );
        	}

        	showMainFrame();

			showRecentFiles();
			frame.setTitle(getAgentPrefix() + baseTitle);

            openXmlFile( filePath );
            
            // load the sample traps when there is no file or the file is missing or empty
            if( loadTrapExamples == true && 
            	( filePath == null || new File( filePath ).exists() == false || new File( filePath ).length() == 0 ) )
            {                
                // The samples replace the editor text and are formatted first, so the comment
                // wrapper added next encloses neatly indented XML.
                editor.getEditor().setText( TRAP_EXAMPLES );
			
                editor.format();

                // add this commented out set of trap examples
                StringBuffer sample = new StringBuffer( "<!-- Examples:\n" );
                sample.append( editor.getEditor().getText() );
                sample.append( "\n-->" );
                editor.getEditor().setText( sample.toString() );
                
                // The sample text comes from the program rather than the user, so the editor is
                // marked unchanged.
                editor.setChanged( false );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * Returns null while no editor exists, so callers can ask before the frame is built.
	 */
	public static File getCurrentFile() {
		if( editor == null ) {
			return null;
		} else {
			return editor.getCurrentFile();
		}
	}
	
	/**
	 * Returns early if the panel has not been created yet; otherwise it clears the buttons and the
	 * selection so that showRecentFiles can rebuild them from scratch.
	 */
	private static void hideRecentFiles() {
		if( recentFilesPanel == null ) {
            return;
        }
        
        selectedButton = null;
		recentFilesPanel.removeAll();
		recentFilesPanel.validate();
        recentFilesPanel.setVisible( false );
	}
	
	/*
	 * Sets the current agent.
	 */
	public static void setAgent(Agent agent2) {
		agent = agent2;
	}
	
	// Rebuild the panel of recent file buttons
	private static void showRecentFiles() {
		JButton button;
		// Because the panel is cleared here, the selection is null again, and the first button
		// added below becomes the selected one.
		hideRecentFiles();

        if( recentFiles == null || recentFiles.size() == 0 )
        {
        	return;
        }
        
		if(recentFilesPanel == null) {
            recentFilesPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        }
        int count = recentFiles.size();
		String iconFile = null;
        for(int i = 0; i < count; i++)
        {
            File file = new File( recentFiles.get( i ) );
            if(file != null)
            {
                iconFile = file.getName();
                button = new JButton( iconFile );
                if( selectedButton == null) {
                	selectedButton =  button;
                }
                // The listener gets the absolute path, so openXmlFile can compare it directly with
                // the current file.
                String path = file.getAbsolutePath();
                button.setToolTipText( path );
                button.setBackground( unselectedColor );
                button.addActionListener( new RecentFileButtonListener( button, path));
                recentFilesPanel.add( button );
            }
        }
        // The same panel object is added each time, and re-adding a component moves it rather than
        // duplicating it.
        contentPanel.add( recentFilesPanel, BorderLayout.NORTH );
        // Show recent files
        if( !recentFilesPanel.isVisible() )
        {
            recentFilesPanel.setVisible( true );
        }
        if(selectedButton != null) {
        	selectedButton.setBackground(selectedColor);
        }

        // Revalidates the content panel so the rebuilt buttons are laid out.
        contentPanel.validate();
	}
	
	public static StatusFrame getFrame() {
		return frame;
	}

	public static void setFrame(StatusFrame frame) {
		XmlEditorWindow.frame = frame;
	}

	/**
	 * Builds the frame only on the first call; later calls just show it again and keep the
	 * existing editor, menus and listeners.
	 */
	private static void showMainFrame() 
		throws Exception
	{
		StatusFrame fFrame;
		if( frame == null )
		{
			fFrame = new StatusFrame();
			frame = fFrame;

			buildFrameContent(fFrame);
			
			fFrame.setSize( 750, 600 );
			
			fFrame.centerOnScreen();
			fFrame.setVisible(true);
			fFrame.addWindowListener(new MainWindowCloseListener());
			
		}
		else
		{
			frame.setVisible(true);
		}
	}


	/**
	 * createMainPanel creates the editor before createMenuBar runs, and the menu builders read
	 * actions from the editor, so this order must be kept.
	 */
	private static void buildFrameContent(StatusFrame fFrame)
		throws Exception
	{
		fFrame.setTitle( baseTitle );
		fFrame.setIconImage( SimMainFrame.getImage("app.gif").getImage() );
		contentPanel = new JPanel();
		
		contentPanel.setLayout(new BorderLayout());

		lineNumberLabel = new FixedSizeLabel();

		// The editor reports the caret line through lineNumberLabel, which is also registered with
		// the editor in createEditorPanel.
		fFrame.addStatusBar( new StatusBar( new JComponent[]
		                                                    {
		                                                        StatusBar.INDICATOR_STATUS,StatusBar.SEPARATOR,                                                        
		                                                        lineNumberLabel,
		                                                        
		                                                    }, true ));
		contentPanel.add(createMainPanel(), BorderLayout.CENTER);

		emptyHook();
				
		fFrame.setJMenuBar(createMenuBar());

	    JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		toolBarPanel.add(toolBar);
	
		fFrame.getContentPane().add(contentPanel, BorderLayout.CENTER);
		fFrame.getContentPane().add(toolBarPanel, BorderLayout.NORTH);
		
		// The toolbar takes the background color of a default button so that it matches ordinary
		// buttons.
		toolBar.setBackground( (new JButton()).getBackground() );
		toolBar.setFloatable(false);

	}
	
	private static JMenuBar createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		
		JMenu fileMenu = menuBar.add(new JMenu(SimMainFrame.getString("File")));
		menus.put("file", fileMenu);
		JMenu editMenu = menuBar.add(new JMenu(SimMainFrame.getString("Edit")));
		menus.put("edit", editMenu);
		JMenu toolsMenu = menuBar.add(new JMenu(SimMainFrame.getString("Tools")));
		menus.put("tools", toolsMenu);
		
		// Add menu items

		addFileMenuItems();
		addEditMenuItems();
		addToolsMenuItems();
		
		return menuBar;
	}

    private static void emptyHook() {

    }
	
	/**
	 * If the editor panel cannot be created, the error is logged and an empty panel is returned.
	 */
	private static JPanel createMainPanel()
	{
		JPanel pn = new JPanel();
		pn.setLayout(new BorderLayout());
	
		try {
			pn.add(createEditorPanel(), BorderLayout.CENTER);
		} catch (MalformedURLException e) {
			AppLogger.error("MalformedURLException in EditFrame createMainWindow.",e);
		}
		
		return pn;

	}
	
	private static JPanel createEditorPanel() throws MalformedURLException {
		// The returned value is both the shared editor and the panel placed in the window center.
		editor = new ProjectFileSaver(getFrame());
	
		editor.setLineNumberPane(lineNumberLabel);
		
		return editor;
	}
	

	private static void addEditMenuItems() {
		JMenuItem menuItem;
		JMenu menu = menus.get(SimMainFrame.getString("edit"));
		menuItem = addMenuItem(menu, SimMainFrame.getString("undo"));
		menuItem = addMenuItem(menu, SimMainFrame.getString("redo"));
		
		menu.addSeparator();
		
		menuItem = addMenuItem(menu, SimMainFrame.getString("cut"));
		menuItem = addMenuItem(menu, SimMainFrame.getString("copy"));
		menuItem = addMenuItem(menu, SimMainFrame.getString("paste"));
		
		menu.addSeparator();
		
		menuItem = addMenuItem(menu, SimMainFrame.getString("find"));
		menuItem = addMenuItem(menu, SimMainFrame.getString("findnext"),toolBar,false);
		menuItem = addMenuItem(menu, SimMainFrame.getString("goto"));
		menu.addSeparator();
		menuItem = addMenuItem(menu, SimMainFrame.getString("comment"));
	}

	/**
	 * This short form puts the action on both the menu and the toolbar.
	 */
	private static JMenuItem addMenuItem(JMenu menu,String cmd) {
		return addMenuItem(menu,cmd,toolBar,true);
	}

	/**
	 * Looks the action up in the editor's action map by command name and uses its accelerator key
	 * as the menu shortcut. When addToToolbar is true, its small icon is used for a toolbar button
	 * that shares the same action, so the menu item and the button stay enabled or disabled
	 * together.
	 */
	private static JMenuItem addMenuItem(JMenu menu,String cmd, ToolBar toolbar,boolean addToToolbar) {
	
		Action menuAction = editor.getEditorActionMap().get(cmd);
		
		JMenuItem menuItem = new JMenuItem(menuAction);
		menuItem.setHorizontalTextPosition(JButton.RIGHT);
        menuItem.setHorizontalAlignment(JButton.LEFT);		
		KeyStroke menuKey = (KeyStroke)
		menuAction.getValue(Action.ACCELERATOR_KEY);
		menuItem.setAccelerator(menuKey);
		menu.add( menuItem );

		Icon toolbarIcon = null;
		StyledButton menuButton = null;

		if ( addToToolbar ) {
			toolbarIcon = (Icon) menuAction.getValue(Action.SMALL_ICON);
			menuButton = new StyledButton(toolbarIcon);
			menuButton.setAction( menuAction );
			toolbar.add(menuButton);
		}

		return menuItem;
	}
	
	/**
	 * Save appears in the menu and on the toolbar, while save-as appears only in the menu; Exit is
	 * wired to ExitListener.
	 */
	private static void addFileMenuItems()
	{
		JMenuItem item;
		
		JMenu menu = menus.get("file");

		item = addMenuItem(menu,SimMainFrame.getString("save"));
		item = addMenuItem(menu,SimMainFrame.getString("saveas"),toolBar,false);
		menu.addSeparator();
		
		// Exit item
		item = SimMainFrame.createMenuItem(menu, SimMainFrame.getString("Exit"), null);
		item.addActionListener(new ExitListener());
	}
	
	private static void addToolsMenuItems()
	{
		JMenuItem item;
		
		JMenu menu = menus.get(SimMainFrame.getString("tools"));

		item = addMenuItem(menu,SimMainFrame.getString("format"));
		// Replacing the text after the item is created changes only the menu label; the toolbar
		// button still uses the action as it is.
		item.setText( SimMainFrame.getString("Format Current XML File"));
		
		item = addMenuItem(menu,SimMainFrame.getString("validate"));
		item.setText( SimMainFrame.getString("Validate Current XML File"));
	}


	/**
	 * Returns without any change when the path is null, empty or the file that is already open.
	 */
	public static void openXmlFile( String url ) {
		try {
			if ( url == null ) {
				return;
			}

			if ( url.length() == 0 ) {
				return;
			}
			
			if( new File( url ).equals( getCurrentFile() ) ) return;
			
	    	// The current file is closed before the existence check, so a missing path still
	    	// leaves the editor with no file. A failed save keeps the changed file open.
	    	closeCurrentFile();
	    	if( getCurrentFile() != null ) return;
	    	
	    	File f = new File( url );
	    	if( f.exists() ) {
	    		editor.open(url);
	    	} else {
	    		JOptionPane.showMessageDialog(null, url + " doesn't exist.", 
	    				"Message", javax.swing.JOptionPane.INFORMATION_MESSAGE);
	    		return;
	    	}

            String showUrl  = url;
			int urlLength = url.length();
			// Paths longer than 120 characters are shown as "~" plus their last 110 characters;
			// for example, a 150-character path shows "~" followed by characters 40 to 149.
			if ( urlLength > 120 ) {
				showUrl = "~" + url.substring(url.length()-110);
			}
        
	    	frame.setTitle( "Path: " +  showUrl );
		} catch( Exception e) {
			// Any failure is logged, and the window is left as it was at that point.
			AppLogger.error("Can't open file", e);
		}
	}
	
	/**
	 * Calls close on the editor only when a file is open, so it is safe to call repeatedly.
	 */
	static void closeCurrentFile() {
		if(getCurrentFile() != null) {
			editor.close();
		}
	}
	
	
	
	
	public static XmlEditor getEditor() {
		return editor;
	}
}

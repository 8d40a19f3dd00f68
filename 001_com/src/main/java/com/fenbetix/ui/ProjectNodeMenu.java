/*
 * A tree node for a simulator project file that carries its own popup menu: open the file in the
 * XML editor, create a simulator, and start, stop or pause all simulators. Each item is wired to a
 * listener object built with this node. The static runOperation lets other classes start an
 * IndexedWorkerThread for this node with a given mode, so every request runs on a new thread of
 * its own.
 */
package com.fenbetix.ui;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

class ProjectNodeMenu extends NamedImageTreeNode
{
	String filePath;

    
    public ProjectNodeMenu(Object obj, String filePath)
    {
		super(obj);
        _imageName = "simproject.gif";
        // The tooltip shows the full file path, and the same path is kept in filePath for opening.
        this._tooltip = filePath;
		this.filePath = filePath;

        _popup = new JPopupMenu();
		JMenuItem item1 = new JMenuItem(SimMainFrame.getString("Open"));
		
		item1.addActionListener(new OpenActionListener(this));
        _popup.add(item1);

        JMenuItem item5 = new JMenuItem(SimMainFrame.getString("Create New Simulator"));
        item5.addActionListener(new NewActionListener(this));
        _popup.add(item5);
		_popup.add(new JSeparator());

		JMenuItem item2 = new JMenuItem(SimMainFrame.getString("Start All Simulators"));
		
		item2.addActionListener(new PageStepListener(this));
        _popup.add(item2);

		JMenuItem item3 = new JMenuItem(SimMainFrame.getString("Stop All Simulators"));
        item3.addActionListener(new SetModeTwoAction(this));
		_popup.add(item3);
 
 	   
        JMenuItem item4 = new JMenuItem(SimMainFrame.getString("Pause All Simulators"));
        item4.addActionListener(new SetModeThreeAction(this));
		_popup.add(item4);
    }

    
    /**
     * Delegates to openXmlFile, which ignores a null or empty path and a file that is already
     * open.
     */
    public void handleOpen()
    {
		XmlEditorController.openXmlFile(filePath);
	}

    public void handleNewSimulator()
    {
	}
    
    private void runOperation(int mode)
    {
        // Every call starts a new, separate thread, handing it this node and the mode.
        new IndexedWorkerThread(this, mode).start();
    }

	/**
	 * Static entry point so code outside the instance can trigger runOperation on a given node.
	 */
	static void runOperation(ProjectNodeMenu menu, int mode)
    {
        menu.runOperation(mode);
    }
}

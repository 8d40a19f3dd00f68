/*
 * Tree node for a simulator project file, drawn with a project icon and with the project path as
 * its tooltip. Its popup menu offers open, new simulator, and start, stop and pause of all
 * simulators. Each menu action receives this node. handleOpen opens the project path in the XML
 * editor. startWorker starts a new WorkerThread for this node with the given mode, so that work
 * runs off the calling thread.
 */
package com.fenbetix.ui;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

class ProjectNodePanel  extends AbstractImageTreeNode
{	
	String projectPath;
		
	public ProjectNodePanel(Object obj, String projectPath)
	
	{
		super(obj);
		_imageName = "simproject.gif";
		_tooltip = projectPath;
		this.projectPath = projectPath;
		
		
	    _popup = new JPopupMenu();

	    JMenuItem mi;
	    mi = new JMenuItem(SimMainFrame.getString("Open"));
	    mi.addActionListener(new OpenFileAction(this));
	    _popup.add(mi);

	    mi = new JMenuItem(SimMainFrame.getString("Create New Simulator"));
	    mi.addActionListener(new NewSimulatorAction(this));
	    _popup.add(mi);

	    _popup.add(new JSeparator());
	    
	    mi = new JMenuItem(SimMainFrame.getString("Start All Simulators"));
	    mi.addActionListener(new SetModeOneAction(this));	   
	    _popup.add(mi);

	    mi = new JMenuItem(SimMainFrame.getString("Stop All Simulators"));
	    mi.addActionListener(new SetModeTwoAction(this));	   
	    _popup.add(mi);
	    
	    mi = new JMenuItem(SimMainFrame.getString("Pause All Simulators"));
	    mi.addActionListener(new SetModeThreeAction(this));
	    _popup.add(mi);
	 }
	
	public void handleOpen()
	{
		XmlEditorWindow.openXmlFile(projectPath);
	}
	
	public void handleNewSimulator()
	{
		
	}

	/**
	 * Every call starts a separate thread, and nothing here stops two modes from running at once.
	 */
	final void startWorker(int mode)
	
	{
		WorkerThread wt = new WorkerThread(this, mode);  
	    wt.start();
	}
	
	
}

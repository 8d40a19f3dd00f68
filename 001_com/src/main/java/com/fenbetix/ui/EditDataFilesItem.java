/*
 * Popup-menu action and static helper that open an agent's data files for editing. On Windows each
 * file is opened in its own notepad.exe process; elsewhere the agent is registered with
 * XmlEditorController and all names are shown together in one editor window under the given title.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Agent;
import com.fenbetix.util.FileList;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.OsUtils;

import java.awt.event.ActionEvent;

class EditDataFilesItem extends PopupMenuAction
{
	String title;
	
	public EditDataFilesItem(String text, String title)
	{
		super(text);
		
		this.title = title;

	}
	
	static public void editDataFiles(String[] dataFileNames, Agent agent, String title)
	{
		if (OsUtils.isWindows())
		{
			for (String fileName : dataFileNames)
			{			
				try
				{
					// A failure for one file is logged and the loop goes on with the remaining
					// files.
					Runtime.getRuntime().exec("notepad.exe " + fileName);		
				} catch(Exception ex)
				{
					AppLogger.error(ex);
				}
			}
			// Windows returns here, so the XML editor branch below runs only on other platforms.
			return;
		}

		XmlEditorController.setAgent(agent);
		
		FileList flist = new FileList();
		
		for (String fileName : dataFileNames)
		{
			flist.add(fileName);
		}
		
		XmlEditorController.createAndShowUI(flist, title);
	
	}
	
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		
		if (_popupMenu == null)
		{
			return;
		}
		
		AgentMenu ai = (AgentMenu) _popupMenu;
		Agent agent = ai.getAgent();
				
		editDataFiles(agent.getDataFileNames().toArray(), agent, title);
	}

}

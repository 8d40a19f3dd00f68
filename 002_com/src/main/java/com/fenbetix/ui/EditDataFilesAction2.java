/*
 * Popup-menu action that opens an agent's data files. actionPerformed reads the agent from the
 * popup menu. When editing is enabled, it passes the agent's data file names to editDataFiles;
 * otherwise it opens a MibFileEditorDialog with the data and MIB file lists. editDataFiles starts
 * Notepad for each file on Windows, or else opens the files in XmlEditorWindow after registering
 * the agent there.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.fenbetix.util.NetworkConfigManager;
import com.fenbetix.util.Agent;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.FileList;

class EditDataFilesAction2 extends AgentPopupAction
{
    String title;
    /**
     * Chooses between editing the data files directly and showing the MIB file editor dialog.
     */
    boolean editEnabled;
    public EditDataFilesAction2(String name, String title, boolean editEnabled)
    {
        super(name);
        this.editEnabled = editEnabled;
        this.title = title;
    }

    public static void editDataFiles(String[] dataFileNames, Agent agent, String title)
    {
    	boolean licensed = OkCancelDialog.isLicensed();
    	
        if (licensed)
        {
            // On Windows each file gets its own notepad.exe process. If one fails to start, the
            // error is logged and the remaining files are still tried.
            if (NetworkConfigManager.isWindows())
            {
                for (String file: dataFileNames)
                {
                    try
                    {
                        Runtime.getRuntime().exec("notepad.exe " + file);
                    }
                    catch (Exception e)
                    {
                        AppLogger.error(e);
                    }
                }
                return;
            }
            else
            {
                XmlEditorWindow.setAgent(agent);
            }
        }
        XmlEditorWindow.setAgent(agent);
        // The collected names are opened together in a single XmlEditorWindow under the given
        // title.
        FileList files = new FileList();
        // Without a license only the first file is edited.
        for (String file: dataFileNames)
        {
            files.add(file);
            if (!licensed)
                break;
        }
        XmlEditorWindow.createAndShowUI(files, title);
    }

    public void actionPerformed(ActionEvent e)
    {
    	boolean licensed = OkCancelDialog.isLicensed();
        
        super.actionPerformed(e);
        // When the license check passes and no popup menu is set, there is no agent to read, so
        // nothing is opened.
        if ((licensed && (_popupMenu == null)))
        {
            return;
        }
        Agent agent = ((AgentPopupMenu)_popupMenu).getAgent();
        XmlEditorWindow.setAgent(agent);
        FileList fileNames = agent.getDataFileNames();
        if (licensed)
        {
            if (editEnabled)
            {
                editDataFiles(fileNames.toArray(), agent, title);
                return;
            }
        }
        // This is reached when editing is disabled or the license check fails, and it shows both
        // file lists in one dialog.
        new MibFileEditorDialog(fileNames, agent.getMibFileNames()).showIt();
    }

}

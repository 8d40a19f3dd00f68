/*
 * Saves the XML file open in the editor, moving a file taken from the application's device data
 * directory into the current project's data folder. After such a move the agent is given the new
 * path, the project is re-saved if the agent reports a replacement, and the editor, window title
 * and selected button switch to the new file. Other edited files are saved in place.
 */
package com.fenbetix.ui;

import java.io.File;
import java.io.IOException;

import app.editor.action.XmlEditor;
import com.valnedor.StatusFrame;
import com.fenbetix.util.AppUtil;
import org.xml.sax.SAXParseException;

class ProjectFileSaver
        extends XmlEditor {
    ProjectFileSaver(StatusFrame p_StatusFrame) {
        super(p_StatusFrame);
    }

    @Override
    public void save() throws IOException, SAXParseException {
        boolean isUnlicensed = OkCancelDialog.isUnlicensed();
        String currentFileName = null;
        File currentFile = getCurrentFile();
        SimProject simulatorProject = SimMainFrame.getSimulatorContainerPanel().getSimulatorProject();
        // In the unlicensed case a missing project leaves currentFileName null, which sends the
        // call to the plain save at the end.
        if (!isUnlicensed || simulatorProject != null) {
            if (isUnlicensed) {
                simulatorProject = SimMainFrame.getSimulatorContainerPanel().getSimulatorProject();
            }
            currentFileName = simulatorProject.getFileName();
        }
        if (currentFileName != null && isUnlicensed && currentFile != null) {
            File projectFile = new File(currentFileName);
            // The move needs an existing project file for its directory and an agent for the new
            // name, so without either an edited file is saved where it is.
            if (!projectFile.exists() || XmlEditorWindow.agent == null) {
                if (XmlEditorWindow.editor.isChanged()) {
                    super.save();
                }
            } else if (XmlEditorWindow.editor.isChanged()) {
                File projectDir = projectFile.getParentFile();
                String agentDataDir = AppUtil.getAppHomeDirectory() + "/devices/data/";
                File f = new File(agentDataDir);
                agentDataDir = f.getAbsolutePath();
                // Index 0 means the open file's absolute path begins with the device data
                // directory's absolute path.
                int index = currentFile.getAbsolutePath().indexOf(agentDataDir);
                if (index == 0) {
                    // the file lies in the application's device data directory, so store it in the project's data directory
                    String projectDataDirPath = projectDir.getAbsolutePath() + File.separator + "data";
                    File projectDataDir = new File(projectDataDirPath);
                    projectDataDir.mkdirs();

                    // file name is built from the agent's address, port and the current file name
                    File newFile = new File(projectDir.getAbsolutePath() + File.separator + "data" + File.separator + XmlEditorWindow.agent.getIPAddress() + "_" + XmlEditorWindow.agent.getPort() + "_" + currentFile.getName());
                    super.saveAs(newFile);
                    // The project is re-saved only when the agent reports it swapped the old path
                    // for the new one; the editor reopens the new file either way.
                    if (XmlEditorWindow.agent.replaceFile(currentFile.getAbsolutePath(), newFile.getAbsolutePath())) {
                        SimMainFrame.saveProject(SimMainFrame.getSimulatorContainerPanel().getSimulatorProject());
                    }
                    XmlEditorWindow.editor.open(newFile.getAbsolutePath());
                    // show the (shortened) path in the title and the file name on the button
                    String newFilePath = newFile.getAbsolutePath();
                    // Paths over 120 characters become "~" plus their last 110, e.g. a
                    // 150-character path shows as 111 characters.
                    String pathText = newFilePath.length() > 120 ? "~" + newFilePath.substring(newFilePath.length() - 110) : newFilePath;
                    XmlEditorWindow.frame.setTitle("Path: " + pathText);
                    if (XmlEditorWindow.selectedButton != null) {
                        XmlEditorWindow.selectedButton.setText(newFile.getName());
                        XmlEditorWindow.selectedButton.setToolTipText(newFile.getAbsolutePath());
                    }
                } else if (XmlEditorWindow.editor.isChanged()) {
                    super.save();
                }
            }
        } else if (currentFile != null && XmlEditorWindow.editor.isChanged()) {
            super.save();
        }
    }

    @Override
    public void close() {
        super.close();
    }
}

/*
 * Saves the document open in the XML editor, with one special case for device data files. The case
 * applies when a project with a file name is open, its project file exists and the editor has an
 * agent. A file under the application's devices/data library is then written as a per-agent copy
 * in the project's data folder, and the agent, project, editor, window title and selected button
 * all switch to that copy. Any other file is saved in place, and only when the editor panel
 * reports changes.
 */
package com.fenbetix.ui;

import java.io.File;
import java.io.IOException;

import javax.swing.JButton;

import org.xml.sax.SAXParseException;

import com.minerix.DocumentHost;

import editor.base.core.doc.FileDocument;

final class ProjectDocument extends FileDocument {

    ProjectDocument(DocumentHost host) {
        super(host);
    }

    @Override
    public void save() throws IOException, SAXParseException {
        File file;
        int n = SimMainFrame.mode;
        File currentFile = this.getCurrentFile();
        String projectFileName = null;
        // The project may be null when nothing is loaded; projectFileName then stays null and the
        // plain save at the end applies.
        Project project = SimMainFrame.getSimulatorContainerPanel().getSimulatorProject();
        if (n == 0) {
            if (project != null) {
                project = SimMainFrame.getSimulatorContainerPanel().getSimulatorProject();
                projectFileName = project.getFileName();
            }
        } else {
            projectFileName = project.getFileName();
        }
        if (projectFileName != null) {
            file = currentFile;

            if (n == 0) {
                if (file != null) {
                    File projectFile = new File(projectFileName);
                    boolean exists = projectFile.exists();
                    saved: {
                        if (n == 0) {
                            if (exists && XmlEditorController.getAgent() != null) {
                                // Unchanged content is neither saved nor copied.
                                if (!XmlEditorController.getEditorPanel().isChanged()) {
                                    return;
                                }
                                File projectDir = projectFile.getParentFile();
                                String libraryDataDir = SimMainFrame.getAppHomeDirectory() + "/devices/data/";
                                String libraryDataPath = new File(libraryDataDir).getAbsolutePath();
                                // An index of 0 means the current file's absolute path starts with
                                // the library data path.
                                int index = currentFile.getAbsolutePath().indexOf(libraryDataPath);
                                copied: {
                                    if (n == 0) {
                                        // A data file from the shared device library is saved as a copy in the project's data folder
                                        if (index == 0) {
                                            String projectDataDir = projectDir.getAbsolutePath() + File.separator + "data";
                                            new File(projectDataDir).mkdirs();
                                            // The copy is named IP address, underscore, port,
                                            // underscore, original name, so each agent gets its
                                            // own copy of a shared library file.
                                            File copy = new File(projectDir.getAbsolutePath() + File.separator + "data" + File.separator + XmlEditorController.getAgent().getIPAddress() + "_" + XmlEditorController.getAgent().getPort() + "_" + currentFile.getName());
                                            super.saveAs(copy);
                                            if (n == 0) {
                                                // The project is saved only when the agent reports
                                                // that it swapped the library path for the copy's
                                                // path.
                                                if (XmlEditorController.getAgent().replaceFile(currentFile.getAbsolutePath(), copy.getAbsolutePath())) {
                                                    SimMainFrame.saveProject(SimMainFrame.getSimulatorContainerPanel().getSimulatorProject());
                                                }
                                                XmlEditorController.getEditorPanel().open(copy.getAbsolutePath());
                                            }
                                            String copyPath = copy.getAbsolutePath();
                                            String title = copyPath;
                                            if (n == 0) {
                                                // Paths over 120 characters become a tilde plus
                                                // their last 110 characters, so a 150-character path
                                                // turns into a 111-character title.
                                                title = title.length() > 120 ? "~" + copyPath.substring(copyPath.length() - 110) : copyPath;
                                            }
                                            XmlEditorController.getMainWindow().setTitle("Path: " + title);
                                            JButton button = XmlEditorController.getSelectedButton();
                                            if (n == 0) {
                                                if (button != null) {
                                                    XmlEditorController.getSelectedButton().setText(copy.getName());
                                                    button = XmlEditorController.getSelectedButton();
                                                    button.setToolTipText(copy.getAbsolutePath());
                                                }
                                            } else {
                                                button.setToolTipText(copy.getAbsolutePath());
                                            }
                                            if (n == 0) {
                                                break copied;
                                            }
                                        }
                                        // isChanged was true at the earlier check, so a file
                                        // outside the library is saved in place here.
                                        index = XmlEditorController.getEditorPanel().isChanged() ? 1 : 0;
                                    }
                                    if (index != 0) {
                                        super.save();
                                    }
                                }
                                if (n == 0) {
                                    break saved;
                                }
                            }
                            // Without an existing project file or an editor agent, the file is
                            // saved in place if the editor panel reports changes.
                            exists = XmlEditorController.getEditorPanel().isChanged();
                        }
                        if (exists) {
                            super.save();
                        }
                    }
                    if (n == 0) {
                        return;
                    }
                }
                // A project with no current file reaches the final check with file null and saves
                // nothing.
                file = currentFile;
            }
        } else {
            file = currentFile;
        }
        if (file != null && XmlEditorController.getEditorPanel().isChanged()) {
            super.save();
        }
    }

    @Override
    public void close() {
        super.close();
    }
}

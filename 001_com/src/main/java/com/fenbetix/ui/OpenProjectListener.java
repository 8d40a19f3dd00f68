/*
 * Opens the project whose path was fixed at construction. Exceptions from opening are printed
 * instead of being thrown, so they do not propagate to the code that fired the action.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenProjectListener implements ActionListener
{
    final String projectPath;

    OpenProjectListener(String projectPath)
    {
        this.projectPath = projectPath;
    }

    public void actionPerformed(ActionEvent ev)
    {
        try
        {
            SimMainFrame.openProject(projectPath);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}

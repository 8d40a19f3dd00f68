package com.fenbetix.ui;

import com.fenbetix.util.AppUtil;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * A file view to display simulator projects.
 *
 */
public class ProjectFileView extends FileView
{

    public ProjectFileView(DialogFileChooser filechooser)
    {
        owner = filechooser;
    }

    /**
     * Gets the name of the specified file.
     *
     * @param file The file.
     * @return file's name without extension .prj if the file is a project file; otherwise, null.
     */
	@Override
    public String getName(File file)
    {
        // The check is case-insensitive, and the returned name is lowercase.
        String s = file.getName().toLowerCase();
        if(!s.endsWith(".prj"))
            return null;
        // The text after the last dot is dropped, so for example "Net.PRJ" gives "net".
        return s.substring(0, s.lastIndexOf("."));
    }

    /**
     * Gets the type description of the specified file.
     *
     * @param file The file.
     * @return [FileType]:[file name] if the file is a project file; otherwise, null.
     */
	@Override
    public String getTypeDescription(File file)
    {
        String s = file.getName().toLowerCase();
        // Any file that is not a project gets null, which lets the chooser use its default
        // description.
        return !s.endsWith(".prj") ? null : "Netwokr:" + s.substring(0, s.lastIndexOf("."));
    }

    /**
     * Gets the icon of the specified file.
     *
     * @param file The file.
     * @return associated icon.
     */
	@Override
    public Icon getIcon(File file)
    {
        // Directories return null and keep the look-and-feel icon.
        if(file.isDirectory())
            return null;
        ImageIcon icon = null;
        String n = file.getName().toLowerCase();
        // Only .prj files get the project icon. Every other file gets null.
        n = n.endsWith(".prj") ? "simproject.gif" : null;
        if(n != null)
            icon = AppUtil.getImage(n);
        return icon;
    }

    final DialogFileChooser owner;
}

/*
 * File chooser view that gives project files (names ending in .prj, case ignored) a lowercase name
 * without extension, a labelled type description and a project icon. For any other file each
 * method returns null, which lets the chooser fall back to its look-and-feel defaults.
 */
package com.fenbetix.ui;

import com.fenbetix.util.SwingUtils;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * Project file view.
 * Returns a short name without a file extension.
 */
public class ProjectFileView extends FileView
{
	final ProjectFileChooser owner;
	
	public ProjectFileView(ProjectFileChooser owner)
	{
		this.owner = owner;
	}

	public String getName(File file)
	{
		String fileName = file.getName().toLowerCase();
		if (!fileName.endsWith(".prj"))
		{			
			return null;
		}
		
		// Example: "Lab.PRJ" is lowered to "lab.prj" and cut at the last dot, giving "lab".
		int index = fileName.lastIndexOf(".");
		fileName = fileName.substring(0, index);
		return fileName;			
					
	}
	
	
	public String getTypeDescription(File file)
	{
		String desc = null;
		
		String fileName = file.getName().toLowerCase();
		if (!fileName.endsWith(".prj"))
		{			
			return desc;
		}
		
		// The description is a fixed label followed by the lowercase base name, so "core.prj"
		// yields the label then "core".
		fileName = "Netwokr:" + fileName.substring(0, fileName.lastIndexOf("."));
		desc = fileName;	
		return desc;
	}	
		

	public Icon getIcon(File file)
	{
		// Directories are checked first, so a folder whose name ends in .prj keeps its default
		// icon.
		if (file.isDirectory())
		{
			return null;
		}
		
		ImageIcon icon = null;
		
		String fileName = file.getName().toLowerCase();
		if (!fileName.endsWith(".prj"))
		{			
			return icon;
		}
		
		fileName = "simproject.gif";
		icon = SwingUtils.getImage(fileName);
		return icon;				
	}
	
}

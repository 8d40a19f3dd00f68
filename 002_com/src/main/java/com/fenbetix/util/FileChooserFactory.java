/*
 * Builds Swing and AWT file choosers, starting them in the shared static defaultDirectory when it
 * has been set. The AWT path wraps an AwtFileDialog, then either switches it to save mode or turns
 * on multi-selection through a reflective call to setMultipleMode. getSelectedFiles reads the
 * chosen files back from such a dialog through the reflective getFiles method.
 */
package com.fenbetix.util;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.JFileChooser;

public class FileChooserFactory {
    public final static SpaceIcon EMPTY_MENU_ICON = new SpaceIcon(23, 22);
    static boolean enabled = false;
    static String defaultDirectory;


    public FileChooserFactory() {
    }


    public static JFileChooser createJFileChooser() {
        if (defaultDirectory == null)
            return new DefaultFileChooser();
        else
            return new DefaultFileChooser(defaultDirectory);
    }


    /**
     * Ignores defaultDirectory and always opens in the given directory.
     */
    public static JFileChooser createJFileChooser(String currentDirectory) {
        return new PathFileChooser(currentDirectory);
    }


    public static FileDialog createFileChooser(Frame owner, boolean isSave) {
        return createFileChooser(owner, isSave, true);
    }


    /**
     * When AppLogger.getArgs() is non-null and isSave is true, the dialog is returned in SAVE mode
     * without multi-selection.
     */
    public static FileDialog createFileChooser(Frame owner, boolean isSave, boolean isAllowMultiSelection) {
        String[] arrs = AppLogger.getArgs();
        FileDialog fd = null;
        if (defaultDirectory == null)
            fd = new AwtFileDialog(owner, (String)null);
        else
            fd = new AwtFileDialog(owner, defaultDirectory);
        boolean multiSelect = isAllowMultiSelection;
        if (arrs != null) {
            if (isSave) {
                fd.setMode(FileDialog.SAVE);
                return fd;
            }
        } else {
            // When getArgs() is null, isAllowMultiSelection is ignored: multi-selection follows
            // isSave, and the mode is never set to SAVE.
            multiSelect = isSave;
        }

        if (multiSelect) {
            // setMultipleMode is looked up reflectively
            try {
                Class c = FileDialog.class;
                // If the lookup or call fails, the exception is logged and the dialog is still
                // returned, left in single selection.
                Method m = c.getDeclaredMethod("setMultipleMode", new Class[] {boolean.class});
                m.invoke(fd, Boolean.TRUE);
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }

        return fd;
    }


    /**
     * Returns null when the reflective call fails, so callers must check for null before using the
     * array.
     */
    public static File[] getSelectedFiles(FileDialog fileDialog) {
        try {
            Class c = FileDialog.class;
            Method m = c.getMethod("getFiles", new Class[] {});
            return (File[])m.invoke(fileDialog, null);
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return null;
    }

}

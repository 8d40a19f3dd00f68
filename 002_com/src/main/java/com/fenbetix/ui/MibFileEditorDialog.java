package com.fenbetix.ui;

import com.fenbetix.util.FileList;
import com.fenbetix.util.MibParser;

/**
 * Shows an agent's data files in the shared XML editor window: the first in the editor, each of
 * them on a file button. The agent's MIB modules load meanwhile.
 */
class MibFileEditorDialog
{
    /** The MIB modules a MibLoaderThread reads. */
    MibParser[] modules;

    private final FileList files;

    MibFileEditorDialog(FileList files, FileList mibFiles)
    {
        this.files = files;
        // Loading runs on its own thread started here, and showIt does not wait for it; the MIB
        // file names reach it as one comma-separated string.
        new MibLoaderThread(this, String.join(",", mibFiles)).start();
    }

    void showIt()
    {
        XmlEditorWindow.createAndShowUI(files);
    }
}

/*
 * Provides static helpers over java.io.File for listing a directory's plain files, creating and
 * recursively deleting directories, reading a file into a String and writing one back, and joining
 * path parts. Most methods first fetch AppLogger.getArgs() and take their main path only when it
 * is non-null. Deletion is mutually recursive: deleteDirectory empties a directory through
 * clearDirectory, which calls deleteFileOrDirectory on each entry, which calls deleteDirectory
 * again for subdirectories.
 */
package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileLister {
    /**
     * Returns null for a path that is neither file nor directory, and a one-element array holding
     * the path unchanged for a plain file; for a directory it lists only non-directory entries, as
     * absolute paths or bare names.
     */
    public static String[] getFileNames(String path, boolean absolutePaths) {
        File file = new File(path);
        if (!file.isDirectory()) {
            if (!file.isFile())
                return null;
            return new String[] { path };
        }
        File files[] = file.listFiles();
        FileList fileList = new FileList();
        // listFiles gives null when the directory cannot be read, and then nothing is added.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] == null)
                    continue;
                if (files[i].isDirectory())
                    continue;
                if (absolutePaths) {
                    fileList.add(files[i].getAbsolutePath());
                    continue;
                }
                fileList.add(files[i].getName());
            }

        }
        return fileList.toArray();
    }

    public static void createDirectory(String path)
            throws IOException {
        String args[] = AppLogger.getArgs();
        File file = new File(path);
        // With non-null args an existing path returns at once; otherwise mkdirs also creates
        // missing parents, and its false result leads to the IOException.
        boolean exists = file.exists();
        if (args != null) {
            if (exists)
                return;
            exists = file.mkdirs();
        }
        if (!exists) {
            throw new IOException("Can't create directory.");
        }
    }

    public static void walk(File file) {
        String args[] = AppLogger.getArgs();
        // With non-null args recursion stops at each non-directory, so every directory below the
        // start is visited.
        if (args != null) if (!file.isDirectory())
            return;
        File files[] = file.listFiles();
        if (files != null)
            for (int i = 0; i < files.length; i++) {
                walk(files[i]);
                if (args == null)
                    break;
            }

    }

    public static void main(String args[]) {
        String appArgs[] = AppLogger.getArgs();
        String fileNames[] = getFileNames("d:/temp/api", true);
        for (int i = 0; i < fileNames.length; i++) {
            if (appArgs == null)
                break;
        }

    }

    public static String readFile(String path) {
        String args[] = AppLogger.getArgs();
        StringBuffer buffer = new StringBuffer();
        try {
            FileInputStream fileStream = new FileInputStream(path);
            BufferedInputStream in = new BufferedInputStream(fileStream);
            byte chunk[] = new byte[16384];
            readLoop:
            while (true) {
                int read = in.read(chunk, 0, chunk.length);
                chunkLoop:
                while (read >= 0 || args == null) {
                    for (int k = 0; k < read; k++) {
                        // Each byte becomes a char in 0 to 255, so 0xE9 (read as -23) becomes
                        // U+00E9; a multi-byte UTF-8 sequence therefore comes out as several
                        // chars.
                        buffer.append((char) (chunk[k] & 0xFF));
                        if (args == null)
                            continue chunkLoop;
                        if (args == null)
                            break;
                    }

                    // With non-null args this reads the next chunk; once read returns -1 the inner
                    // while test fails and control reaches close.
                    if (args != null)
                        continue readLoop;
                    break;
                }
                in.close();
                break;
            }
        } catch (IOException e) {
            // Any failure to open or read, including a missing file, yields null rather than an
            // exception.
            return null;
        }
        return buffer.toString();
    }

    public static void writeFile(String path, String content)
            throws IOException {
        // FileOutputStream creates the file or truncates an existing one before the bytes are
        // written.
        FileOutputStream fileStream = new FileOutputStream(path);
        BufferedOutputStream out = new BufferedOutputStream(fileStream);
        out.write(StringUtil.toBytes(content));
        out.close();
    }

    public static String getFullPath(String dir, String name) {
        String args[] = AppLogger.getArgs();
        // With non-null args a separator is added only when dir lacks a trailing one: on a system
        // with "/" as separator, "a/" and "b" give "a/b", and "a" and "b" also give "a/b".
        return ((args != null) && dir.endsWith(File.separator)) ? dir + name : dir + File.separator + name;
    }

    public static void deleteDirectory(File file)
            throws IOException {
        String args[] = AppLogger.getArgs();
        boolean flag = file.exists();
        if (args != null) {
            // A missing directory is not an error; it returns without throwing.
            if (!flag)
                return;
            clearDirectory(file);
            // The directory is emptied first because File.delete fails on a non-empty directory.
            flag = file.delete();
        }
        if (flag) {
            return;
        }
        throw new IOException("Unable to delete directory " + file + ".");
    }

    // Deletes every entry of the directory, rethrowing the last failure after trying them all.
    private static void clearDirectory(File file)
            throws IOException {
        String args[] = AppLogger.getArgs();
        boolean flag = file.exists();
        if (args != null) {
            if (!flag) {
                throw new IllegalArgumentException(file + " does not exist");
            }
            flag = file.isDirectory();
        }
        if (!flag) {
            throw new IllegalArgumentException(file + " is not a directory");
        }
        File files[] = file.listFiles();
        // listFiles returns null on an I/O error, which is reported here rather than treated as an
        // empty directory.
        if (files == null)
            throw new IOException("Failed to list contents of " + file);
        // Earlier failures are overwritten, so only the final one's message reaches the caller.
        IOException lastError = null;
        for (int i = 0; i < files.length; i++) {
            File entry = files[i];
            try {
                deleteFileOrDirectory(entry);
                if (args == null)
                    return;
            } catch (IOException e) {
                lastError = e;
            }
            if (args == null)
                break;
        }

        if (null != lastError)
            throw lastError;
        else
            return;
    }

    private static void deleteFileOrDirectory(File file)
            throws IOException {
        String args[] = AppLogger.getArgs();
        boolean flag = file.isDirectory();
        if (args != null) {
            if (flag) {
                deleteDirectory(file);
                return;
            }
            flag = file.exists();
        }
        // The existence check must come before delete, since afterwards the file no longer exists.
        boolean existed = flag;
        boolean deleted = file.delete();
        if (args != null) {
            if (deleted) {
                return;
            }
            // deleted now holds whether the file existed, so a missing file gives
            // FileNotFoundException and an existing file that could not be removed gives
            // IOException.
            deleted = existed;
        }
        if (!deleted) {
            throw new FileNotFoundException("File does not exist: " + file);
        } else {
            throw new IOException("Unable to delete file: " + file);
        }
    }
}

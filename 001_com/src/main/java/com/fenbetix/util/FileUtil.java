/*
 * Static helpers for plain-file work: listing the files directly inside a directory, creating
 * directory trees, reading a file into a string one byte per char, writing a string out through
 * StringUtil.toBytes, and joining a root path with a name. The methods share no state and can be
 * called in any order. Read failures come back as null, while write and directory failures are
 * thrown as IOException.
 */
package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil
{
    public static String[] getFileNames(String path, boolean full)
    {
        File f = new File(path);
        // A path to a plain file yields a one-element array holding the path exactly as given, and
        // a path that is neither a file nor a directory yields null.
        if(!f.isDirectory())
        {
            if (f.isFile())
                return new String[]{path};
            return null;
        }
        File[] files = f.listFiles();
        FileList fileList = new FileList();
        for(int i = 0; i < files.length; i++)
        {
            // Subdirectories are skipped, not descended into; full chooses absolute paths over
            // bare names.
            if(!files[i].isDirectory())
            {
                if(full)
                    fileList.add(files[i].getAbsolutePath());
                else
                    fileList.add(files[i].getName());
            }
        }
        return fileList.toArray();
    }


    /**
     * Creates the directory and any missing parent directories.
     * @param path
     */
    public static void createDirectory(String path) throws IOException
    {
        File file = new File(path);
        // An existing path counts as success even when it is a plain file, so no exception is
        // thrown then.
        boolean iscreated = file.exists();
        if(!iscreated)
            iscreated = file.mkdirs();
        if(!iscreated)
        {
            throw new IOException("Can't create directory.");
        }
    }

    /**
     * Recurses into every subdirectory; a non-directory ends that branch and a null listing is
     * passed over.
     */
    public static void walk (File path )
    {
        if( !path.isDirectory() )
            return;
        File[] files = path.listFiles();
        if( files != null )
        for(int i = 0; i < files.length; i++)
        {
            walk( files[i] );
        }
    }

    public static void main(String[] args)
    {

               String [] s = getFileNames("d:/temp/api", true);
               for (int i = 0; i < s.length; i++) {
               }
           }


    public static String readFile(String path)
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            FileInputStream fis = new FileInputStream(path);
            BufferedInputStream bis = new BufferedInputStream(fis);
            byte[] b = new byte[1024 * 16];
            int len;
            while((len = bis.read(b, 0, b.length)) >= 0)
            {
                for(int i = 0; i < len; i ++)
                {
                    // Each byte is masked to 0-255 and widened straight to a char, so byte 0xE9
                    // becomes U+00E9; no charset decoding happens, and multi-byte text comes out
                    // as one char per byte.
                    sb.append((char)(b[i] & 0xFF));
                }
            }

            bis.close();
        }catch(IOException e)
        {
            // Any read failure, including a missing file, returns null instead of throwing.
            return null;
        }

        return sb.toString();
    }

    public static void writeFile(String path, String content)throws IOException
    {
        FileOutputStream fos = new FileOutputStream(path);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        bos.write(StringUtil.toBytes(content));
        bos.close();
    }


   public static String getFullPath(String r, String s)
    {
        String rootPath = r;
        // The separator is added only when r lacks one at its end: with '/', "a" and "b" give
        // "a/b", and so do "a/" and "b".
        if(rootPath.endsWith(File.separator))
            return r + s;

        return rootPath + File.separator + s;
   }
}

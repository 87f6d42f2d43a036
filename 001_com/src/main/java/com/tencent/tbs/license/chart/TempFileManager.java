/*
 * Keeps one static list of files shared by every instance. The static methods synchronize on the
 * class: registerFile adds to the list, isRegistered searches it, and deleteAll deletes each entry
 * and empties it. The instance methods only store the temp and cache paths in static fields or
 * open a path through VirtualFileFactory.
 */
package com.tencent.tbs.license.chart;

import java.io.File;
import java.util.ArrayList;

/**
 * 临时文件管理，跟踪并删除临时文件。
 *
 */
public final class TempFileManager implements FileProvider
{
    public static String tempPath = "";
    public static String cachePath = "";
    
    static private ArrayList<File> registeredFiles = new ArrayList<File>();

    public TempFileManager()
    {}
    
    @Override
    public void setTempPath(String a_tempPath)
    {
        tempPath = a_tempPath;
    }
     
    @Override
    public VirtualFile load(String a_path)
    {
        return VirtualFileFactory.open(a_path);
    }
    
    /**
     * @param a_cachePath 缓存文件夹
     */
    @Override
    public void setCachePath(String a_cachePath)
    {
    	cachePath = a_cachePath;
    }

    /**
     * 文件是否已注册。
     * @param a_file 要检查注册状态的文件
     * @return 该文件是否已注册。
     */
    static public synchronized boolean isRegistered(File a_file)
    {
        boolean isRegistered = false;
        // A match needs the listed file to still exist, so a deleted file reads as unregistered
        // even while it is still listed.
        for (int i=0; i<registeredFiles.size(); i++)
        {
            File file = registeredFiles.get(i);
            if (file != null && file.exists())
            {
                if (a_file.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath()))
                {
                    isRegistered = true;
                    break;
                }
            }
        }
        return isRegistered;
    }

    /**
     * 注册一个文件使它可以被删除。
     * @param a_file 要注册的文件
     */
    static public synchronized void registerFile(File a_file)
    {
        // Null is dropped, but duplicates are kept.
        if (a_file != null)
            registeredFiles.add(a_file);
    }

    /**
     * 删除所有注册的文件。
     */
    static public synchronized void deleteAll()
    {
        for (int i=0; i<registeredFiles.size(); i++)
        {
            File file = registeredFiles.get(i);
            // Delete the file always
            file.delete();
        }
        // The list is cleared whether or not each delete succeeded, so an undeleted file is no
        // longer tracked.
        registeredFiles.clear();
    }

};

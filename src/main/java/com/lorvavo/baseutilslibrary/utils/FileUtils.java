package com.lorvavo.baseutilslibrary.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files on the shared storage ("SD card"). Names given to createSDFile and isFileExist are
 * relative to getSDPATH().
 */
public class FileUtils {

    private final String SDPATH = Environment.getExternalStorageDirectory() + "/";

    /** The storage root, ending in "/". */
    public String getSDPATH() {
        return SDPATH;
    }

    /** Creates the file, and the folders above it, unless it exists; returns it either way. */
    public File createSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /** Creates the folder at this full path, with the folders above it. */
    public File createSDDir(String dirName) {
        File dir = new File(dirName);
        dir.mkdirs();
        return dir;
    }

    public boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    /** The size in MB of the file, or of all files in the folder and its subfolders. */
    public double getDirSize(File file) {
        return bytes(file) / 1024.0 / 1024.0;
    }

    private long bytes(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += bytes(child);
        }
        return size;
    }

    /** Deletes everything inside the folder at this full path; the folder itself stays. */
    public void deleteDirFiles(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirFiles(child.getPath());
            }
            child.delete();
        }
    }
}

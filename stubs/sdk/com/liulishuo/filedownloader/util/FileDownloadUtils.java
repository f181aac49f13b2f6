/*
 * Replacement of FileDownloader's path and id helpers (com.liulishuo.filedownloader). Files go under
 * <external storage>/filedownloader; a download is written to "<path>.temp" and renamed when complete.
 * A task's id is derived from its url and path, so the same pair always gives the same id.
 */
package com.liulishuo.filedownloader.util;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDownloadUtils {

    public static String getSaveRootPath() {
        return new File(Environment.getExternalStorageDirectory(), "filedownloader").getPath();
    }

    /** A file in dir named after the url. */
    public static String getDefaultSaveFilePath(String dir, String url) {
        return new File(dir, md5(url)).getPath();
    }

    public static int generateId(String url, String path) {
        return md5(url + "|" + path).hashCode();
    }

    public static String getTempPath(String targetPath) {
        return targetPath + ".temp";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Replacement of FileDownloader's status values (com.liulishuo.filedownloader). The app also compares
 * the plain numbers: 1 pending, 6 started, 2 connected, 3 progress, -2 paused, -1 error, 0 not started.
 */
package com.liulishuo.filedownloader.model;

public class FileDownloadStatus {
    public static final int INVALID_STATUS = 0;
    public static final int pending = 1;
    public static final int connected = 2;
    public static final int progress = 3;
    public static final int started = 6;
    public static final int error = -1;
    public static final int paused = -2;
    public static final int completed = -3;
    public static final int warn = -4;
}

/*
 * Replacement of FileDownloader's task (com.liulishuo.filedownloader), which the served 1.7.7 does not
 * provide in the form the app calls. One download of one url to one file; DownloadTask does the work.
 * The setters return the task for chaining.
 */
package com.liulishuo.filedownloader;

public interface BaseDownloadTask {

    /** The file to write, or a directory to put it in when pathAsDirectory is true. */
    BaseDownloadTask setPath(String path);

    BaseDownloadTask setPath(String path, boolean pathAsDirectory);

    /** How many progress callbacks a whole download gives at most. */
    BaseDownloadTask setCallbackProgressTimes(int callbackProgressTimes);

    BaseDownloadTask setMinIntervalUpdateSpeed(int minIntervalUpdateSpeedMs);

    /** When true a file already at the path is downloaded again instead of reported completed. */
    BaseDownloadTask setForceReDownload(boolean isForceReDownload);

    BaseDownloadTask setListener(FileDownloadListener listener);

    BaseDownloadTask setTag(Object tag);

    /** Starts the download on a background thread; a task that is already running gets warn(). */
    int start();

    /** Same as pause(): the part already written is kept for a later start. */
    boolean cancel();

    boolean pause();

    /** Makes a task that has ended startable again; false while it is running. */
    boolean reuse();

    int getStatus();

    int getId();

    Object getTag();

    String getTargetFilePath();

    int getSmallFileSoFarBytes();

    int getSmallFileTotalBytes();

    long getLargeFileSoFarBytes();

    long getLargeFileTotalBytes();
}

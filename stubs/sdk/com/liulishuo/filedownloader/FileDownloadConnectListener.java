/*
 * Replacement of FileDownloader's service-connection listener (com.liulishuo.filedownloader). The
 * downloads run in this process, so FileDownloader.bindService() connects at once and calls
 * connected() on the main thread.
 */
package com.liulishuo.filedownloader;

public abstract class FileDownloadConnectListener {

    public abstract void connected();

    public abstract void disconnected();
}

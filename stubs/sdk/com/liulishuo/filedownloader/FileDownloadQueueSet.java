/*
 * Replacement of FileDownloader's queue set (com.liulishuo.filedownloader). The app only declares a
 * field of this type and never fills it, so the class has no members.
 */
package com.liulishuo.filedownloader;

public class FileDownloadQueueSet {
}

/*
 * Replacement of FileDownloader's out-of-space failure (com.liulishuo.filedownloader): the download is
 * larger than the free space where it is written.
 */
package com.liulishuo.filedownloader.exception;

import java.io.IOException;

public class FileDownloadOutOfSpaceException extends IOException {

    public FileDownloadOutOfSpaceException(long freeSpaceBytes, long requiredSpaceBytes) {
        super("needs " + requiredSpaceBytes + " bytes, " + freeSpaceBytes + " free");
    }
}

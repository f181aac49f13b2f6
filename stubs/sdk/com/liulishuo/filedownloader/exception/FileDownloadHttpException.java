/*
 * Replacement of FileDownloader's HTTP failure (com.liulishuo.filedownloader): the server answered with
 * a code other than 200 or 206.
 */
package com.liulishuo.filedownloader.exception;

import java.io.IOException;

public class FileDownloadHttpException extends IOException {

    public FileDownloadHttpException(int code, String url) {
        super("HTTP " + code + " for " + url);
    }
}

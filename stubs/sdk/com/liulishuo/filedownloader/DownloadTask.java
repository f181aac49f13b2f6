/*
 * Replacement of FileDownloader's task (com.liulishuo.filedownloader): a real HTTP download with
 * HttpURLConnection on a background thread, into "<path>.temp", renamed to the path when complete. A
 * paused download keeps its temp file and resumes from it with a Range request. The listener is called
 * on the main thread. isWaitingState is the queue flag the app's TasksManager keeps on each task.
 */
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike FileDownloader, which by default runs its downloads in a separate service process, each
 * start() here opens a new thread in the app's own process, so a download stops with that process
 * and resumes from its temp file only when it is started again.
 */
public class DownloadTask implements BaseDownloadTask {
    private static final int TIMEOUT_MS = 15000;

    /** Set by the app: the task waits in the queue for its turn. */
    public boolean isWaitingState;

    private final String url;
    private String path;
    private boolean pathAsDirectory;
    private int callbackProgressTimes = 100;
    private boolean forceReDownload;
    private FileDownloadListener listener;
    private Object tag;

    private volatile int status = FileDownloadStatus.INVALID_STATUS;
    private volatile long soFarBytes;
    private volatile long totalBytes;
    private volatile boolean pauseRequested;

    DownloadTask(String url) {
        this.url = url;
    }

    @Override
    public BaseDownloadTask setPath(String path) {
        return setPath(path, false);
    }

    @Override
    public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        return this;
    }

    @Override
    public BaseDownloadTask setCallbackProgressTimes(int callbackProgressTimes) {
        this.callbackProgressTimes = callbackProgressTimes;
        return this;
    }

    /** No download speed is measured here, so there is nothing to space out. */
    @Override
    public BaseDownloadTask setMinIntervalUpdateSpeed(int minIntervalUpdateSpeedMs) {
        return this;
    }

    @Override
    public BaseDownloadTask setForceReDownload(boolean isForceReDownload) {
        this.forceReDownload = isForceReDownload;
        return this;
    }

    @Override
    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    FileDownloadListener getListener() {
        return listener;
    }

    @Override
    public BaseDownloadTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public int start() {
        synchronized (this) {
            if (isRunning()) {
                deliver(FileDownloadStatus.warn, null);
                return getId();
            }
            pauseRequested = false;
            status = FileDownloadStatus.pending;
        }
        FileDownloader.getImpl().track(this);
        deliver(FileDownloadStatus.pending, null);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "FileDownloader-" + getId());
        worker.setDaemon(true);
        worker.start();
        return getId();
    }

    @Override
    public boolean cancel() {
        return pause();
    }

    @Override
    public synchronized boolean pause() {
        if (!isRunning()) {
            return false;
        }
        pauseRequested = true;
        return true;
    }

    @Override
    public synchronized boolean reuse() {
        if (isRunning()) {
            return false;
        }
        status = FileDownloadStatus.INVALID_STATUS;
        return true;
    }

    boolean isRunning() {
        return status == FileDownloadStatus.pending || status == FileDownloadStatus.started
                || status == FileDownloadStatus.connected || status == FileDownloadStatus.progress;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getId() {
        return FileDownloadUtils.generateId(url, getTargetFilePath());
    }

    @Override
    public String getTargetFilePath() {
        if (path == null) {
            return FileDownloadUtils.getDefaultSaveFilePath(FileDownloadUtils.getSaveRootPath(), url);
        }
        return pathAsDirectory ? FileDownloadUtils.getDefaultSaveFilePath(path, url) : path;
    }

    @Override
    public int getSmallFileSoFarBytes() {
        return toInt(soFarBytes);
    }

    @Override
    public int getSmallFileTotalBytes() {
        return toInt(totalBytes);
    }

    @Override
    public long getLargeFileSoFarBytes() {
        return soFarBytes;
    }

    @Override
    public long getLargeFileTotalBytes() {
        return totalBytes;
    }

    private static int toInt(long bytes) {
        return bytes > Integer.MAX_VALUE ? -1 : (int) bytes;
    }

    private void download() {
        File target = new File(getTargetFilePath());
        File temp = new File(FileDownloadUtils.getTempPath(target.getPath()));
        if (!forceReDownload && target.exists()) {
            soFarBytes = totalBytes = target.length();
            finish(FileDownloadStatus.completed, null);
            return;
        }
        if (pauseRequested) {
            finish(FileDownloadStatus.paused, null);
            return;
        }
        status = FileDownloadStatus.started;
        deliver(FileDownloadStatus.started, null);
        HttpURLConnection connection = null;
        try {
            long offset = temp.exists() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new FileDownloadHttpException(code, url);
            }
            boolean isContinue = code == HttpURLConnection.HTTP_PARTIAL;
            if (!isContinue) {
                offset = 0;
            }
            long length = parseLength(connection.getHeaderField("Content-Length"));
            soFarBytes = offset;
            totalBytes = length < 0 ? -1 : offset + length;
            status = FileDownloadStatus.connected;
            deliverConnected(connection.getHeaderField("ETag"), isContinue);

            File dir = temp.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            if (length > 0 && dir != null && dir.getUsableSpace() < length) {
                throw new FileDownloadOutOfSpaceException(dir.getUsableSpace(), length);
            }
            if (!copy(connection.getInputStream(), new FileOutputStream(temp, isContinue))) {
                finish(FileDownloadStatus.paused, null);
                return;
            }
            if (totalBytes < 0) {
                totalBytes = soFarBytes;
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            finish(FileDownloadStatus.completed, null);
        } catch (IOException e) {
            finish(FileDownloadStatus.error, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Writes the body out, with at most callbackProgressTimes progress calls; false when paused. */
    private boolean copy(InputStream in, OutputStream out) throws IOException {
        try {
            long step = totalBytes > 0 && callbackProgressTimes > 0 ? Math.max(1, totalBytes / callbackProgressTimes) : 0;
            long nextReport = soFarBytes + step;
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (pauseRequested) {
                    return false;
                }
                out.write(buffer, 0, count);
                soFarBytes += count;
                if (callbackProgressTimes > 0 && soFarBytes >= nextReport) {
                    status = FileDownloadStatus.progress;
                    deliver(FileDownloadStatus.progress, null);
                    nextReport = soFarBytes + step;
                }
            }
            return true;
        } finally {
            in.close();
            out.close();
        }
    }

    private static long parseLength(String header) {
        try {
            return header == null ? -1 : Long.parseLong(header.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void finish(int endStatus, Throwable e) {
        status = endStatus;
        deliver(endStatus, e);
    }

    private void deliverConnected(final String etag, final boolean isContinue) {
        final FileDownloadListener target = listener;
        final int soFar = getSmallFileSoFarBytes();
        final int total = getSmallFileTotalBytes();
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.connected(DownloadTask.this, etag, isContinue, soFar, total);
                }
            });
        }
    }

    private void deliver(final int callback, final Throwable e) {
        final FileDownloadListener target = listener;
        final int soFar = getSmallFileSoFarBytes();
        final int total = getSmallFileTotalBytes();
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (callback) {
                    case FileDownloadStatus.pending:
                        target.pending(DownloadTask.this, soFar, total);
                        break;
                    case FileDownloadStatus.started:
                        target.started(DownloadTask.this);
                        break;
                    case FileDownloadStatus.progress:
                        target.progress(DownloadTask.this, soFar, total);
                        break;
                    case FileDownloadStatus.completed:
                        target.completed(DownloadTask.this);
                        break;
                    case FileDownloadStatus.paused:
                        target.paused(DownloadTask.this, soFar, total);
                        break;
                    case FileDownloadStatus.error:
                        target.error(DownloadTask.this, e);
                        break;
                    default:
                        target.warn(DownloadTask.this);
                        break;
                }
            }
        });
    }
}

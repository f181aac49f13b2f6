/*
 * Replacement of FileDownloader's entry point (com.liulishuo.filedownloader). It creates the tasks,
 * remembers the ones started (by id) to pause them and answer their status, and stands in for the
 * download service: the downloads run in this process, so bindService() connects at once and tells
 * the connect listeners on the main thread.
 */
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    private final Map<Integer, DownloadTask> tasks = new HashMap<>();
    private final List<FileDownloadConnectListener> connectListeners = new ArrayList<>();
    private boolean serviceConnected;

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new DownloadTask(url);
    }

    synchronized void track(DownloadTask task) {
        tasks.put(task.getId(), task);
    }

    private synchronized List<DownloadTask> trackedTasks() {
        return new ArrayList<>(tasks.values());
    }

    private synchronized DownloadTask tracked(int id) {
        return tasks.get(id);
    }

    /** Pauses every running task that reports to this listener. */
    public void pause(FileDownloadListener listener) {
        for (DownloadTask task : trackedTasks()) {
            if (task.getListener() == listener) {
                task.pause();
            }
        }
    }

    public void pause(int id) {
        DownloadTask task = tracked(id);
        if (task != null) {
            task.pause();
        }
    }

    /**
     * The status of a started task; otherwise completed when the file is there, paused when only its
     * temp file is, and INVALID_STATUS when neither is.
     */
    public int getStatus(int id, String path) {
        DownloadTask task = tracked(id);
        if (task != null && task.getStatus() != FileDownloadStatus.INVALID_STATUS) {
            return task.getStatus();
        }
        if (path != null && new File(path).exists()) {
            return FileDownloadStatus.completed;
        }
        if (path != null && new File(FileDownloadUtils.getTempPath(path)).exists()) {
            return FileDownloadStatus.paused;
        }
        return FileDownloadStatus.INVALID_STATUS;
    }

    public long getTotal(int id) {
        DownloadTask task = tracked(id);
        return task == null ? 0 : task.getLargeFileTotalBytes();
    }

    public long getSoFar(int id) {
        DownloadTask task = tracked(id);
        return task == null ? 0 : task.getLargeFileSoFarBytes();
    }

    public synchronized boolean isServiceConnected() {
        return serviceConnected;
    }

    public void bindService() {
        synchronized (this) {
            if (serviceConnected) {
                return;
            }
            serviceConnected = true;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<FileDownloadConnectListener> listeners;
                synchronized (FileDownloader.this) {
                    listeners = new ArrayList<>(connectListeners);
                }
                for (FileDownloadConnectListener listener : listeners) {
                    listener.connected();
                }
            }
        });
    }

    public synchronized void addServiceConnectListener(FileDownloadConnectListener listener) {
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public synchronized void removeServiceConnectListener(FileDownloadConnectListener listener) {
        connectListeners.remove(listener);
    }
}

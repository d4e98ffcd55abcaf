/*
 * Stand-in for FileDownloader (org.wlf.filedownloader.FileDownloader), which no registry serves. It
 * downloads for real over HTTP with OkHttp into the folder it is given, two files at a time, and tells
 * its listeners on the main thread. States: see {@link org.wlf.filedownloader.base.Status}.
 */
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.base.Status;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * This stub needs no init call before use, unlike the library, which must first be set up with
 * FileDownloader.init and its configuration.
 */
public final class FileDownloader {
    /**
     * Records live only in memory and vanish when the process ends, whereas the library keeps them
     * in a database across runs.
     */
    private static final Map<String, DownloadFileInfo> FILES = new ConcurrentHashMap<>();
    private static final Set<OnFileDownloadStatusListener> STATUS_LISTENERS = new CopyOnWriteArraySet<>();
    private static final Set<OnDownloadFileChangeListener> CHANGE_LISTENERS = new CopyOnWriteArraySet<>();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "file-downloader");
        t.setDaemon(true);
        return t;
    });
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FileDownloader() {
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        STATUS_LISTENERS.add(listener);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        CHANGE_LISTENERS.add(listener);
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        CHANGE_LISTENERS.remove(listener);
    }

    /** The download of a URL, or null. */
    public static DownloadFileInfo getDownloadFile(String url) {
        return FILES.get(url);
    }

    /**
     * Downloads a URL into saveDir/fileName. A URL already waiting or downloading is left alone; one
     * completed whose file still exists is reported completed again; one whose file is gone is forgotten
     * (file change listeners are told) and downloaded again.
     */
    public static void createAndStart(String url, String saveDir, String fileName) {
        DownloadFileInfo known = FILES.get(url);
        if (known != null) {
            if (known.status == Status.DOWNLOAD_STATUS_WAITING || known.status == Status.DOWNLOAD_STATUS_DOWNLOADING) return;
            if (known.status == Status.DOWNLOAD_STATUS_COMPLETED) {
                if (new File(known.getFilePath()).exists()) {
                    MAIN.post(() -> completed(known));
                    return;
                }
                known.status = Status.DOWNLOAD_STATUS_FILE_NOT_EXIST;
                MAIN.post(() -> {
                    for (OnDownloadFileChangeListener l : CHANGE_LISTENERS) l.onDownloadFileDeleted(known);
                });
            }
        }
        DownloadFileInfo info = new DownloadFileInfo(url, saveDir, fileName);
        info.status = Status.DOWNLOAD_STATUS_WAITING;
        FILES.put(url, info);
        MAIN.post(() -> {
            for (OnFileDownloadStatusListener l : STATUS_LISTENERS) l.onFileDownloadStatusWaiting(info);
        });
        POOL.execute(() -> download(info));
    }

    private static void download(DownloadFileInfo info) {
        // Preparing and prepared states are never reported: status goes straight from waiting to
        // downloading, unlike the library, which calls those listeners first.
        info.status = Status.DOWNLOAD_STATUS_DOWNLOADING;
        File target = new File(info.getFilePath());
        // Each attempt starts from byte zero into a fresh part file, whereas the library resumes
        // an interrupted download with a range request.
        File part = new File(target.getPath() + ".part");
        long started = System.nanoTime(), told = 0;
        try (Response response = CLIENT.newCall(new Request.Builder().url(info.getUrl()).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("no folder " + dir);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    info.downloadedSize += n;
                    long now = System.nanoTime();
                    if (now - told > 200_000_000L) { // progress at most five times a second
                        told = now;
                        float speed = info.downloadedSize / 1024f / Math.max(0.001f, (now - started) / 1e9f);
                        MAIN.post(() -> { // the remaining time is not worked out: the app ignores it
                            for (OnFileDownloadStatusListener l : STATUS_LISTENERS) l.onFileDownloadStatusDownloading(info, speed, -1);
                        });
                    }
                }
            }
            if (!part.renameTo(target)) throw new IOException("cannot save " + target);
            info.status = Status.DOWNLOAD_STATUS_COMPLETED;
            MAIN.post(() -> completed(info));
        } catch (Exception e) {
            part.delete();
            info.status = Status.DOWNLOAD_STATUS_ERROR;
            MAIN.post(() -> {
                for (OnFileDownloadStatusListener l : STATUS_LISTENERS) l.onFileDownloadStatusFailed(info.getUrl(), info, e.getMessage());
            });
        }
    }

    private static void completed(DownloadFileInfo info) {
        for (OnFileDownloadStatusListener l : STATUS_LISTENERS) l.onFileDownloadStatusCompleted(info);
    }
}

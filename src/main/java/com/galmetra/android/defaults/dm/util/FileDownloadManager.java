package com.galmetra.android.defaults.dm.util;

import android.content.Context;
import android.net.Uri;

import com.galmetra.android.defaults.app.mapper.ElsScoInfo;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.base.Status;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads course items into the app's download folder (one folder per course) through FileDownloader
 * and tells every screen that follows it. The status numbers are FileDownloader's (Status).
 */
public final class FileDownloadManager {

    /** A screen that follows the downloads. isSuccess is false when the update carries no file. */
    public interface DownloadStatusUpdater {
        void update(DownloadFileInfo fileInfo, byte status, boolean isSuccess, float speed);
    }

    private static final FileDownloadManager INSTANCE = new FileDownloadManager();

    /** Screens are held weakly, and a screen removes itself when it is destroyed. */
    private final CopyOnWriteArrayList<WeakReference<DownloadStatusUpdater>> updaters = new CopyOnWriteArrayList<>();
    private final Map<String, String> courseOfUrl = new ConcurrentHashMap<>();

    public final OnFileDownloadStatusListener mOnFileDownloadStatusListener = new OnFileDownloadStatusListener() {
        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo info) {
            tell(info, Status.DOWNLOAD_STATUS_WAITING, 0);
        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo info, float downloadSpeed, long remainingTime) {
            tell(info, Status.DOWNLOAD_STATUS_DOWNLOADING, downloadSpeed);
        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo info) {
            tell(info, Status.DOWNLOAD_STATUS_COMPLETED, 0);
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo info, String failReason) {
            tell(info, Status.DOWNLOAD_STATUS_ERROR, 0);
        }
    };

    public final OnDownloadFileChangeListener mOnDownloadFileChangeListener =
            info -> tell(info, Status.DOWNLOAD_STATUS_FILE_NOT_EXIST, 0);

    private FileDownloadManager() {
    }

    public static FileDownloadManager getImpl() {
        return INSTANCE;
    }

    public void addDownloadStatusUpdater(DownloadStatusUpdater updater) {
        updaters.add(new WeakReference<>(updater));
    }

    public void removeDownloadStatusUpdater(DownloadStatusUpdater updater) {
        for (WeakReference<DownloadStatusUpdater> ref : updaters) {
            if (ref.get() == updater) updaters.remove(ref);
        }
    }

    /** Downloads an item's file into the course's folder under the app's download folder. */
    public void startDownloadCourse(String url, ElsScoInfo sco, String courseId, Context context) {
        courseOfUrl.put(url, courseId == null ? "" : courseId);
        File dir = new File(context.getExternalFilesDir(null), "download/" + (courseId == null ? "" : courseId));
        FileDownloader.createAndStart(url, dir.getPath(), getFileName(url));
    }

    /** The course's downloads still waiting or running. */
    public long getDownloadingCount(String courseId) {
        long count = 0;
        for (Map.Entry<String, String> entry : courseOfUrl.entrySet()) {
            DownloadFileInfo info = FileDownloader.getDownloadFile(entry.getKey());
            if (entry.getValue().equals(courseId == null ? "" : courseId) && info != null
                    && (info.getStatus() == Status.DOWNLOAD_STATUS_WAITING || info.getStatus() == Status.DOWNLOAD_STATUS_DOWNLOADING)) {
                count++;
            }
        }
        return count;
    }

    /** The name a URL's file is saved under: its last path segment. */
    private static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? String.valueOf(url.hashCode()) : name;
    }

    private void tell(DownloadFileInfo info, int status, float speed) {
        for (WeakReference<DownloadStatusUpdater> ref : updaters) {
            DownloadStatusUpdater updater = ref.get();
            if (updater == null) {
                updaters.remove(ref);
            } else {
                updater.update(info, (byte) status, info != null, speed);
            }
        }
    }
}

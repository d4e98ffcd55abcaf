/* Stand-in for FileDownloader's file change listener (org.wlf.filedownloader.listener), which no registry serves. */
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnDownloadFileChangeListener {
    /** A completed download's file is gone from the device; the download is forgotten. */
    void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo);
}

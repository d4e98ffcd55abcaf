/* Stand-in for FileDownloader's record of one download (org.wlf.filedownloader.DownloadFileInfo), which no registry serves. */
package org.wlf.filedownloader;

import java.io.File;

public class DownloadFileInfo {
    private final String url;
    private final String fileDir;
    private final String fileName;
    volatile int status;
    volatile long downloadedSize;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return new File(fileDir, fileName).getPath();
    }

    /** One of {@link org.wlf.filedownloader.base.Status}. */
    public int getStatus() {
        return status;
    }
}

/*
 * Stand-in for FileDownloader's download states (org.wlf.filedownloader.base.Status), which no registry
 * serves. The numbers are the stand-in's own: the app's download manager passes them on to its screens.
 */
package org.wlf.filedownloader.base;

public final class Status {
    /** Not downloaded (no download known, or its file was removed). */
    public static final int DOWNLOAD_STATUS_UNKNOWN = 0;
    /** Queued, waiting for a free download slot. */
    public static final int DOWNLOAD_STATUS_WAITING = 1;
    /** Receiving the file. */
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 2;
    /** The whole file is saved. */
    public static final int DOWNLOAD_STATUS_COMPLETED = 3;
    /** The download failed (server error, no such file, connection lost). */
    public static final int DOWNLOAD_STATUS_ERROR = -3;
    /** A completed download's file is no longer on the device. */
    public static final int DOWNLOAD_STATUS_FILE_NOT_EXIST = 8;

    private Status() {
    }
}

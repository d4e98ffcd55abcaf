package com.galmetra.android.defaults.els.domain;

/**
 * How to play an item: a play auth for its video id, or else a play URL; duration in seconds.
 */
public class AliplayAuthInfo {
    private String playAuth;
    private String videoId;
    private String title;
    private String coverURL;
    private String playUrl;
    private long duration;

    public String getPlayAuth() {
        return playAuth;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public long getDuration() {
        return duration;
    }
}

/*
 * Stand-in for the Aliyun player's video-id source (com.aliyun.player.source.VidAuth), which no registry
 * serves: a video id with the play auth the app's server issued for it.
 */
package com.aliyun.player.source;

public class VidAuth {
    private String vid;
    private String playAuth;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }
}

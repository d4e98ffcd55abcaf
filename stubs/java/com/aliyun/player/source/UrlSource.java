/* Stand-in for the Aliyun player's URL source (com.aliyun.player.source.UrlSource), which no registry serves. */
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /** The renderer stand-in shows no title. */
    public void setTitle(String title) {
    }

    /** The renderer stand-in shows no cover. */
    public void setCoverPath(String coverPath) {
    }
}

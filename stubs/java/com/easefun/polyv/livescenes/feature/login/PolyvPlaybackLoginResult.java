/* Stand-in for the live room SDK's playback login result: the channel's type. */
package com.easefun.polyv.livescenes.feature.login;

public class PolyvPlaybackLoginResult {
    private final String channelType;

    public PolyvPlaybackLoginResult(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelType() {
        return channelType;
    }
}

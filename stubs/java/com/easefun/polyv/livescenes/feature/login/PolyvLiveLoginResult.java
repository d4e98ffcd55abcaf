/* Stand-in for the live room SDK's live login result: the channel's type. */
package com.easefun.polyv.livescenes.feature.login;

public class PolyvLiveLoginResult {
    private final String channelType;

    public PolyvLiveLoginResult(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelType() {
        return channelType;
    }
}

/* Stand-in for the live room SDK's channel config: the account that the rooms are opened with. */
package com.easefun.polyv.livecommon.module.config;

public class PLVLiveChannelConfigFiller {
    private static volatile String userId, appId, appSecret;

    public static void setupAccount(String userId, String appId, String appSecret) {
        PLVLiveChannelConfigFiller.userId = userId;
        PLVLiveChannelConfigFiller.appId = appId;
        PLVLiveChannelConfigFiller.appSecret = appSecret;
    }

    /** True once an account with all three parts is set up. */
    public static boolean hasAccount() {
        return notEmpty(userId) && notEmpty(appId) && notEmpty(appSecret);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}

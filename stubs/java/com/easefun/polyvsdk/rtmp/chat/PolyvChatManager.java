/* Stand-in for the push SDK's chat manager: holds the chat's account config. */
package com.easefun.polyvsdk.rtmp.chat;

public class PolyvChatManager {
    private static volatile String appId, appSecret;

    public static void initConfig(String appId, String appSecret) {
        PolyvChatManager.appId = appId;
        PolyvChatManager.appSecret = appSecret;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppSecret() {
        return appSecret;
    }
}

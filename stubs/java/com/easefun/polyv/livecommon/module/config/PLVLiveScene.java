/*
 * Stand-in for the live room SDK's scenes: the cloud class room plays three-screen ("ppt") and
 * plain video ("alone") channels, the e-commerce room plain video channels only.
 */
package com.easefun.polyv.livecommon.module.config;

public enum PLVLiveScene {
    CLOUDCLASS,
    ECOMMERCE;

    public static boolean isCloudClassSceneSupportType(String channelType) {
        return "ppt".equals(channelType) || "alone".equals(channelType);
    }

    public static boolean isLiveEcommerceSceneSupportType(String channelType) {
        return "alone".equals(channelType);
    }
}

/* Stand-in for the push SDK's publish info, as the server answers it (read by Gson). */
package com.easefun.polyvsdk.rtmp.core.vo;

public class PolyvPublishVO {
    private String publishName;
    /** Preview, nickname and avatar. */
    private String[] infoArr;
    private String appId;
    private String appSecret;

    public String getPublishName() {
        return publishName;
    }

    public String[] getInfoArr() {
        return infoArr;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}

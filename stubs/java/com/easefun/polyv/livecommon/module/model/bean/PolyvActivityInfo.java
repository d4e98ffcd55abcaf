/* Stand-in for the live room SDK's activity info: which room, which recording, how it was started. */
package com.easefun.polyv.livecommon.module.model.bean;

import java.io.Serializable;

public class PolyvActivityInfo implements Serializable {
    private String vid;
    private String roomId;
    private String startWay;

    public String getVid() {
        return vid;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStartWay() {
        return startWay;
    }
}

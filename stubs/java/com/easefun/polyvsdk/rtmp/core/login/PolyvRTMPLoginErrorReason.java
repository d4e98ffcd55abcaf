/*
 * Stand-in for the push SDK's login error: its type (1 empty answer, 2 the server's own refusal,
 * 3 no connection, 4 data error, 5 no channel, 6 no password, 8 wrong channel or password, other
 * types as the server gives them) and a message.
 */
package com.easefun.polyvsdk.rtmp.core.login;

public class PolyvRTMPLoginErrorReason {
    private final int type;
    private final String msg;

    public PolyvRTMPLoginErrorReason(int type) {
        this(type, null);
    }

    public PolyvRTMPLoginErrorReason(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}

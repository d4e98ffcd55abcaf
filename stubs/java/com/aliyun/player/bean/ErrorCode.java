/* Stand-in for the Aliyun player's error codes (com.aliyun.player.bean.ErrorCode), which no registry serves. */
package com.aliyun.player.bean;

public enum ErrorCode {
    /** The source could not be reached or read. */
    ERROR_UNKNOWN,
    /** The video service refused the play auth (one it does not know). */
    ERROR_SERVER_POP_UNKNOWN,
    /** The play auth has expired. */
    ERROR_SERVER_POP_TOKEN_EXPIRED,
    /** The video service has no such video. */
    ERROR_SERVER_VOD_INVALID_VIDEO;

    /** The code the video service names, or ERROR_UNKNOWN. */
    public static ErrorCode of(String name) {
        for (ErrorCode code : values()) {
            if (code.name().equals(name)) return code;
        }
        return ERROR_UNKNOWN;
    }
}

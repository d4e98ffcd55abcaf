package com.galmetra.android.defaults.app.business.domain;

/**
 * An error as the old app shows it: its code and the text to show.
 */
public class AppErrorInfo {
    private String code;
    private String cause;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}

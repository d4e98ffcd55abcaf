package com.galmetra.android.defaults.app.business.domain;

/**
 * An error as the old app shows it: the text to show.
 */
public class AppErrorInfo {
    private String cause;

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}

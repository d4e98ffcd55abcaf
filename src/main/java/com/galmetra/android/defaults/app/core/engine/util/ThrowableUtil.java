/*
 * Turns any failure from a request into an AppErrorInfo with text a screen can show. The checks
 * run from most specific to least, and the first that matches sets the cause.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.lib.base.net.ApiException;

import java.io.IOException;

import retrofit2.HttpException;

public final class ThrowableUtil {
    private ThrowableUtil() {
    }

    /** The server's error message, or a text for a failed connection or any other error. */
    public static AppErrorInfo throwableToAppErrorInfo(Throwable e) {
        AppErrorInfo info = new AppErrorInfo();
        // An ApiException holds the server's errorMsg from the envelope, which is null when the
        // envelope has none.
        if (e instanceof ApiException) {
            info.setCause(e.getMessage());
        } else if (e instanceof HttpException) {
            info.setCause("服务器异常");
        } else if (e instanceof IOException) {
            info.setCause("网络连接失败");
        } else {
            // A null throwable, or one with no message, falls back to a fixed text.
            info.setCause(e == null || e.getMessage() == null ? "未知错误" : e.getMessage());
        }
        return info;
    }
}

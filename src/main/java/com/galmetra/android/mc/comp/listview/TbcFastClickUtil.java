package com.galmetra.android.mc.comp.listview;

import android.os.SystemClock;

/**
 * Tells a second tap that follows the previous one too closely, so it can be ignored.
 */
public final class TbcFastClickUtil {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime = Long.MIN_VALUE / 2;

    private TbcFastClickUtil() {
    }

    /** True when less than half a second passed since the previous call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long since = now - lastClickTime;
        lastClickTime = now;
        return since > 0 && since < MIN_INTERVAL_MS;
    }
}

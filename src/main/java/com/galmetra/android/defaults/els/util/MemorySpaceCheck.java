package com.galmetra.android.defaults.els.util;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * Sizes as the download screens show them.
 */
public final class MemorySpaceCheck {
    private MemorySpaceCheck() {
    }

    /** Bytes in B, KB, MB or GB with two decimals: 1536 is "1.50KB". */
    public static String getFormatSize(double size) {
        return ConvertUtils.byte2FitMemorySize((long) size, 2);
    }
}

package com.galmetra.android.defaults.els.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Sizes as the download screens show them.
 */
public final class MemorySpaceCheck {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    private MemorySpaceCheck() {
    }

    /** Bytes in B, KB, MB or GB with two decimals: 1536 is "1.50KB". */
    public static String getFormatSize(double size) {
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + UNITS[unit];
    }
}

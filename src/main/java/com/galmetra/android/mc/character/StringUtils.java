package com.galmetra.android.mc.character;

/** Tests of texts that may be null. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Not null and not "". */
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}

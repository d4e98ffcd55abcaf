package com.galmetra.android.mc.character;

/** Tests of texts that may be null. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Not null and not "". */
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /** Holds at least one character that is no white space. */
    public static boolean isNotBlank(CharSequence text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) return true;
        }
        return false;
    }
}

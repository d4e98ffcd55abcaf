package com.galmetra.android.defaults.km.util;

/**
 * Parts of a file name around its last dot.
 */
public class KmFileUtil {

    /** The name before the last dot (the whole name when it has no dot). */
    public static String getFileNamePrefix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /** The extension after the last dot, as written ("" when the name has no dot). */
    public static String getFileNameType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}

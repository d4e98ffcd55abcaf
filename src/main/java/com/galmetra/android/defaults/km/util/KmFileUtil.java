package com.galmetra.android.defaults.km.util;

import com.blankj.utilcode.util.FileUtils;

/**
 * Parts of a file name around its last dot.
 */
public class KmFileUtil {

    /** The name before the last dot (the whole name when it has no dot). */
    public static String getFileNamePrefix(String fileName) {
        return FileUtils.getFileNameNoExtension(fileName);
    }

    /** The extension after the last dot, as written ("" when the name has no dot). */
    public static String getFileNameType(String fileName) {
        return FileUtils.getFileExtension(fileName);
    }
}

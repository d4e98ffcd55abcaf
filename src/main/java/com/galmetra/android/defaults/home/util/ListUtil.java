/*
 * Null-safe emptiness checks for lists; isNotEmptyList is the negation, so null counts as empty
 * for both.
 */
package com.galmetra.android.defaults.home.util;

import java.util.List;

public final class ListUtil {
    private ListUtil() {
    }

    /** Null or without items. */
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmptyList(List<?> list) {
        return !isEmptyList(list);
    }
}

package com.galmetra.android.defaults.eim.util;

import com.galmetra.android.defaults.app.mapper.EimContacts;

import java.util.Comparator;

/**
 * Contacts by pinyin, ignoring case; a pinyin that does not start with a letter counts as "#" and
 * comes after all letters.
 */
public class PinyinComparator implements Comparator<EimContacts> {

    @Override
    public int compare(EimContacts a, EimContacts b) {
        String pa = a.getPinyin() == null ? "" : a.getPinyin();
        String pb = b.getPinyin() == null ? "" : b.getPinyin();
        boolean sharpA = isSharp(pa), sharpB = isSharp(pb);
        if (sharpA != sharpB) return sharpA ? 1 : -1;
        return pa.compareToIgnoreCase(pb);
    }

    private static boolean isSharp(String pinyin) {
        if (pinyin.isEmpty()) return true;
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c < 'A' || c > 'Z';
    }
}

/*
 * Helpers for the contacts cache. Contacts are fetched from the server only while the local store
 * is empty. Before contacts are stored, fillPinYin sets each contact's pinyin, which
 * PinyinComparator then sorts by.
 */
package com.galmetra.android.defaults.eim.util;

import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.uc.repository.ContactsLocalDataSource;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.List;

public final class EimUtil {
    private EimUtil() {
    }

    /** The contacts come from the server while the local store holds none. */
    public static boolean isNeedToUpdateContacts() {
        // Any non-empty local list counts as up to date, so contacts are fetched from the server
        // only when the local store is empty.
        return ListUtil.isEmptyList(ContactsLocalDataSource.getAllContacts());
    }

    /** Sets each contact's pinyin from its name: a Chinese character by its first reading, anything else as it is. */
    public static void fillPinYin(List<EimContacts> contacts) {
        // Lowercase, without tone numbers, and 'v' for ü, so a reading is plain lowercase letters
        // that sort next to ASCII.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        for (EimContacts contact : contacts) {
            // A null name is read as empty, which gives an empty pinyin that PinyinComparator
            // sorts under "#".
            String name = contact.getName() == null ? "" : contact.getName();
            StringBuilder pinyin = new StringBuilder();
            for (char c : name.toCharArray()) {
                String[] readings;
                try {
                    // Returns null for a character that is not Chinese, and more than one reading
                    // for a character that has several.
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // The format above is fixed, so this exception can only come from a change to
                    // that format.
                    throw new IllegalStateException(e);
                }
                // For a name made of one Chinese character followed by "A1", the result is that
                // character's first reading followed by "A1".
                pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
            }
            contact.setPinyin(pinyin.toString());
        }
    }
}

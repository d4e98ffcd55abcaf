/*
 * Walks the decimal digits from the left, writing each non-zero digit and its place unit. A single
 * zero is added only where zeros separate two non-zero digits.
 */
package com.galmetra.android.defaults.els.util;

/**
 * Writes a chapter number (1 to 9999) in Chinese numerals (1 一, 10 十, 21 二十一, 105 一百零五).
 */
public final class Number2ChineseUtil {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    private Number2ChineseUtil() {
    }

    public static String transfer(int number) {
        StringBuilder out = new StringBuilder();
        String text = String.valueOf(number);
        boolean pendingZero = false;
        for (int i = 0; i < text.length(); i++) {
            int digit = text.charAt(i) - '0';
            int unit = text.length() - 1 - i;
            if (digit == 0) {
                // A zero only marks a gap that the next non-zero digit fills, and trailing zeros
                // never fill it. So 100 gives 一百 and 1005 gives 一千零五, with one 零 for two zeros.
                pendingZero = out.length() > 0;
                continue;
            }
            if (pendingZero) out.append(DIGITS[0]);
            pendingZero = false;
            // 10 to 19 read 十, 十一 …, not 一十.
            if (!(digit == 1 && unit == 1 && out.length() == 0)) out.append(DIGITS[digit]);
            out.append(UNITS[unit]);
        }
        return out.toString();
    }
}

/*
 * Maps each character to a pinyin initial. It encodes the character as GB2312 and finds the
 * SEC_POS_VALUES range that holds its area-position number. ASCII and unmatched characters pass
 * through unchanged, and the whole result is then case-folded.
 */
package com.android.common.utils;

import java.io.UnsupportedEncodingException;

// Pinyin initials of Chinese characters by GB2312 area-position code ranges (level-1 characters).
public class ChineseCharToEn {
    /**
     * Ascending lower bounds where entry i+1 ends the range of FIRST_LETTERS[i], so this array
     * needs one more entry than FIRST_LETTERS.
     */
    private static final int[] SEC_POS_VALUES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] FIRST_LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    // Initial of each Chinese character, other characters kept; lower case when lowerCase, else upper case.
    public static String convertHanzi2Pinyin(String hanzi, boolean lowerCase) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hanzi.length(); i++) {
            sb.append(firstLetter(hanzi.charAt(i)));
        }
        String result = sb.toString();
        return lowerCase ? result.toLowerCase() : result.toUpperCase();
    }

    private static char firstLetter(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length < 2) {
            return c;
        }
        // Each byte minus 160 gives the area and the position: bytes 0xB0 0xA1 give 16*100+1 =
        // 1601, which lies in the first range, so the result is 'a'.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < FIRST_LETTERS.length; i++) {
            if (code >= SEC_POS_VALUES[i] && code < SEC_POS_VALUES[i + 1]) {
                return FIRST_LETTERS[i];
            }
        }
        // Codes below the first bound or at or above the last bound keep the character as it is.
        return c;
    }
}

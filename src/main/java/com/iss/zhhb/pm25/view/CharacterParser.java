/*
 * Keeps one shared instance, created on the first getInstance call, that converts text to pinyin
 * initials through ChineseCharToEn.
 */
package com.iss.zhhb.pm25.view;

import com.android.common.utils.ChineseCharToEn;

public class CharacterParser {
    private static CharacterParser instance;

    /**
     * Synchronizing the whole method stops two threads from each creating an instance on first
     * use.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 汉字转为拼音首字母（小写），其他字符不变；null得到空串
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return ChineseCharToEn.convertHanzi2Pinyin(chs, true);
    }
}

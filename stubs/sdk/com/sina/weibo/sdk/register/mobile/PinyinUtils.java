/*
 * Replacement of the Weibo SDK's PinyinUtils (com.sina.weibo.sdk.register.mobile), which the served
 * Weibo SDK does not have. It hands on to pinyin4j: each Chinese character becomes its first (default)
 * reading, lowercase and without tone, joined with no separator ("北京" gives "beijing"); any other
 * character is kept, lowercased.
 */
package com.sina.weibo.sdk.register.mobile;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

public class PinyinUtils {
    private static final PinyinUtils INSTANCE = new PinyinUtils();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinUtils() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinUtils getInstance(Context context) {
        return INSTANCE;
    }

    public String getPinyin(String hanzi) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : hanzi.toCharArray()) {
            String[] readings;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            pinyin.append(readings == null || readings.length == 0
                    ? String.valueOf(c).toLowerCase(Locale.US) : readings[0]);
        }
        return pinyin.toString();
    }
}

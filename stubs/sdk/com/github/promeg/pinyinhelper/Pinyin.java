// Stand-in for TinyPinyin (com.github.promeg:tinypinyin, not on Maven Central); converts through pinyin4j.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin: each Han character becomes its first reading in upper case without
 * tone marks (ü written as V), every other character stays as it is, and the separator goes
 * between the characters.
 */
public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    public static String toPinyin(String str, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            builder.append(toPinyin(str.charAt(i)));
            if (i != str.length() - 1) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    private static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // Upper case, no tone and V is a valid combination; not reached.
        }
        return String.valueOf(c);
    }
}

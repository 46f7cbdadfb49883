/*
 * Turns a string into lowercase toneless pinyin with pinyin4j, dropping whitespace and keeping
 * ASCII and unknown characters as they are.
 */
package com.calneto.linglingbang.app.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    /**
     * 汉字转化为拼音
     *
     * @param chinese 待转换的字符串
     * @return 拼音字符串,空白被过滤,没有读音的字符原样保留
     */
    public static String toPinyin(String chinese) {
        // Null or empty input returns an empty string.
        String pinyinStr = "";
        if (!TextUtils.isEmpty(chinese)) {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();//设置转码输出格式
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);//全小写
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//不带音调
            char[] newChar = chinese.toCharArray();  //转为单个字符
            // Works one char at a time: "中 a1" gives "zhonga1", with the space removed.
            for (int i = 0; i < newChar.length; i++) {
                if (!Character.isWhitespace(newChar[i])) {//过滤空白
                    if (newChar[i] > 127) {//非ASCII字符
                        try {
                            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(newChar[i], format);
                            if (pinyin == null) {
                                pinyinStr += newChar[i];//没有对应读音,填上对应字符,异体字,非汉字字符
                            } else {
                                pinyinStr += pinyin[0];//可能返回同一个汉字的多个读音,我们取第一个发音
                            }
                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                            // On a format error the character is kept, so the error does not stop
                            // the rest of the string from being converted.
                            e.printStackTrace();
                            pinyinStr += newChar[i];
                        }
                    } else {
                        pinyinStr += newChar[i];
                    }
                }
            }
        }
        return pinyinStr;
    }
}

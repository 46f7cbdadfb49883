/*
 * Builds the emoji name and drawable-id tables for five pages. Names run in decimal from [f000] to
 * [f107], 24 per page, with 12 on the last page. Each id is found by reflection on the R.drawable
 * field named after the code inside the brackets. The NAMES_, IDS_, emojiNames and emojiIds fields
 * point to the same arrays as the page fields.
 */
package com.calneto.linglingbang.app.util.chat;

import com.calneto.linglingbang.R;

import java.util.Locale;

/**
 * 表情资源：编码f000～f107，图片为同名drawable；每页24个，共5页。
 * 名称带方括号，如"[f000]"，插入输入框时去掉首尾字符。
 */
public class EmojiResources {
    /**
     * Static initialisers run in written order, so these name arrays must be declared before the
     * id arrays that read them.
     */
    public static final String[] page1Names = names(0, 24), page2Names = names(24, 48), page3Names = names(48, 72),
            page4Names = names(72, 96), page5Names = names(96, 108);
    public static final int[] page1Images = ids(page1Names), page2Images = ids(page2Names), page3Images = ids(page3Names),
            page4Images = ids(page4Names), page5Images = ids(page5Names);

    /**
     * These aliases share the arrays themselves rather than copies.
     */
    public static final String[] NAMES_PAGE_1 = page1Names, NAMES_PAGE_2 = page2Names, NAMES_PAGE_3 = page3Names,
            NAMES_PAGE_4 = page4Names, NAMES_PAGE_5 = page5Names;
    public static final int[] IDS_PAGE_1 = page1Images, IDS_PAGE_2 = page2Images, IDS_PAGE_3 = page3Images,
            IDS_PAGE_4 = page4Images, IDS_PAGE_5 = page5Images;
    public static final String[] emojiNames1 = page1Names, emojiNames2 = page2Names, emojiNames3 = page3Names,
            emojiNames4 = page4Names, emojiNames5 = page5Names;
    public static final int[] emojiIds1 = page1Images, emojiIds2 = page2Images, emojiIds3 = page3Images,
            emojiIds4 = page4Images, emojiIds5 = page5Images;

    private static String[] names(int from, int to) {
        String[] names = new String[to - from];
        for (int i = 0; i < names.length; i++) {
            // For example, names(24, 48) gives "[f024]" through "[f047]".
            names[i] = String.format(Locale.US, "[f%03d]", from + i);
        }
        return names;
    }

    private static int[] ids(String[] names) {
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Strips the first and last characters, so "[f005]" is looked up as the field f005.
            ids[i] = getDrawableId(names[i].substring(1, names[i].length() - 1));
        }
        return ids;
    }

    /**
     * @param code 表情编码，如"f000"
     * @return 同名drawable的资源id，没有时为0
     */
    public static int getDrawableId(String code) {
        try {
            // Any failure, including a missing field, yields 0. Callers treat 0 as "no image".
            return R.drawable.class.getField(code).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}

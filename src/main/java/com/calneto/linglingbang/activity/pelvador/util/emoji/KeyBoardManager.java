/*
 * Persists the measured soft keyboard heights for portrait and landscape under two preference
 * keys, returning 0 when nothing has been saved yet. Each orientation has its own key, so a
 * landscape measurement never overwrites the portrait one.
 */
package com.calneto.linglingbang.activity.pelvador.util.emoji;

import android.content.Context;

import com.calneto.linglingbang.app.util.PreferenceUtils;

/**
 * 保存竖屏、横屏软键盘高度
 */
public class KeyBoardManager {
    private static final String KEY_HEIGHT = "keyboard_height";
    private static final String KEY_HEIGHT_LAND = "keyboard_height_landscape";

    public static int getKeyboardHeight(Context context) {
        return PreferenceUtils.getInt(context, KEY_HEIGHT, 0);
    }

    public static int getKeyboardHeightLandspace(Context context) {
        return PreferenceUtils.getInt(context, KEY_HEIGHT_LAND, 0);
    }

    public static void setKeyboardHeight(Context context, int height) {
        PreferenceUtils.putValue(context, KEY_HEIGHT, height);
    }

    public static void setKeyboardHeightLandspace(Context context, int height) {
        PreferenceUtils.putValue(context, KEY_HEIGHT_LAND, height);
    }
}

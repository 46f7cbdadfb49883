/*
 * Reads and writes the app's default SharedPreferences. A single put method chooses the typed
 * setter from the value's runtime class. The typed getters and the aliases all go through the same
 * preferences file, so a key must be read with the getter that matches how it was stored.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认SharedPreferences的读写
 */
public class PreferenceUtils {

    /**
     * Each call looks up the default preferences for the context again, so no instance is cached
     * in this class.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 按值的类型保存：Boolean、Integer、Long、Float，其余按字符串保存，null则删除
     */
    public static void put(Context context, String key, Object value) {
        // Chooses the setter from the runtime type. For example, a Double 1.5 matches no branch
        // and is stored as the string "1.5", so it must be read back with getString. Reading a key
        // with the wrong typed getter makes SharedPreferences throw a ClassCastException.
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a read right after put already sees the new value.
        editor.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * These aliases only forward calls. save stores a boolean through the same type dispatch as
     * put.
     */
    public static String get(Context context, String key, String defValue) { return getString(context, key, defValue); }
    public static void putValue(Context context, String key, Object value) { put(context, key, value); }
    public static void save(Context context, String key, boolean value) { put(context, key, value); }
}

/*
 * Keeps a short list of recent strings in the default shared preferences under one key, stored as
 * a JSON array through Gson. The list is read lazily on the first getItems call and then cached in
 * items. Each of add, delete and clear first makes sure that cache is loaded, changes it in place,
 * and writes the whole list back with apply, which does not wait for the disk write.
 */
package com.calneto.linglingbang.activity.search.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class HistoryStore {

    private SharedPreferences preferences;
    private Gson gson;
    /**
     * Cached list, null until the first load; getItems returns this same object on every later
     * call.
     */
    private List<String> items;
    private String key;
    private int maxSize;

    public HistoryStore(Context context, String saveSPKey, int maxSize) {
        if (TextUtils.isEmpty(saveSPKey)) {
            // An empty key is rejected because every read and write of the history goes through
            // this one preference entry.
            throw new IllegalArgumentException("saveSPKey is required , and can not be empty.");
        }
        this.key = saveSPKey;
        this.maxSize = maxSize;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        gson = new Gson();
    }

    public List<String> getItems() {
        if (items == null) {
            items = load();
        }
        return items;
    }

    private List<String> load() {
        String jsonString = preferences.getString(key, null);
        if (TextUtils.isEmpty(jsonString)) {
            items = new ArrayList<>();
        } else {
            try {
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                items = gson.fromJson(jsonString, type);
            } catch (Exception e) {
                e.printStackTrace();
                items = new ArrayList<>();
            }
        }
        return items;
    }

    private void save(List<String> items) {
        String json = gson.toJson(items);
        preferences.edit().putString(key, json).apply();
    }

    // Newest entry goes first; the oldest ones are dropped beyond maxSize.
    public void add(String item) {
        getItems();
        // Adding the term that is already newest changes nothing and skips the write.
        if (items.size() > 0 && items.get(0).equals(item)) {
            return;
        }
        // An older copy of the same term is removed so that it moves to the front instead of
        // appearing twice.
        items.remove(item);
        // Trims before inserting: with maxSize 6 and six items, one is removed, leaving five, and
        // the insert makes six again.
        while (items.size() >= maxSize) {
            items.remove(items.size() - 1);
        }
        items.add(0, item);
        save(items);
    }

    public void delete(String item) {
        getItems();
        items.remove(item);
        save(items);
    }

    public void clear() {
        getItems();
        items.clear();
        save(items);
    }
}

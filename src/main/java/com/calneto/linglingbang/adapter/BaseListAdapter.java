/*
 * Base for list adapters that keep their rows in an ArrayList and leave getView to subclasses; a
 * null list counts as empty. Item ids are the positions, and each data replacement runs on the UI
 * thread of the Activity given as context.
 */
package com.calneto.linglingbang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * BaseAdapter 基类
 *
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * 数据列表
     */
    protected ArrayList<T> items;
    /**
     * 绑定的ListView
     */
    protected AbsListView listView;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null while no list is set; an out-of-range position still throws.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException. The change happens
     * later on the UI thread, so synchronized only orders the posting, and items may not be
     * updated yet when this returns.
     */
    public synchronized void setItems(final ArrayList<T> newItems) {

        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 传入的是当前列表本身时不能先清空
                if (items != null && items != newItems) {
                    // Copying into the existing list keeps the adapter's own list object; later
                    // changes to newItems are not seen.
                    items.clear();
                    items.addAll(newItems);
                } else {
                    items = newItems;
                }
            }
        });
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Copies the array into a fresh list of the same length and hands it to setItems.
     */
    public void setItemArray(T[] itemArray) {
        ArrayList<T> newItems = new ArrayList<T>(itemArray.length);
        for (T item : itemArray) {
            newItems.add(item);
        }
        setItems(newItems);
    }

    /**
     * @return the listView
     */
    public AbsListView getListView() {
        return listView;
    }

    /**
     * @param listView the listView to set
     */
    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

}

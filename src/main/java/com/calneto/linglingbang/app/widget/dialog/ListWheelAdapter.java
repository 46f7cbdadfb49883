/*
 * Generic wheel adapter over a list: it counts rows from the list and turns each element into text
 * with the subclass's formatItem. A null list gives zero rows, and an out-of-range index or a null
 * element gives null text, so formatItem only sees non-null items. getItems returns the held list
 * itself.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;

import com.calneto.linglingbang.R;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public abstract class ListWheelAdapter<T> extends AbstractWheelTextAdapter {
    private List<T> items;

    protected ListWheelAdapter(Context context, List<T> items) {
        super(context, R.layout.item_dialog_wheel_view, R.id.textView);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (items == null
                || index < 0 || index >= items.size()) return null;

        T item = items.get(index);
        if (item == null) return null;

        return formatItem(item);
    }

    public List<T> getItems() {
        return items;
    }

    abstract CharSequence formatItem(T item);
}

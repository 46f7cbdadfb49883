/*
 * A full-width popup that lists cast devices, fed by device add and remove events, and reports
 * taps through an item click listener. Each entry is a DeviceDisplay wrapper held in an
 * ArrayAdapter, so adapter changes drive what the list shows.
 */
package com.calneto.linglingbang.activity.pelvador.util;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelvador.business_support.dlna.DeviceDisplay;

import org.fourthline.cling.model.meta.Device;

/**
 * 投屏设备列表
 */
public class DevicePopu extends PopupWindow {
    private final ListView mListView;
    private final ArrayAdapter<DeviceDisplay> mAdapter;

    public DevicePopu(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mAdapter = new ArrayAdapter<DeviceDisplay>(context, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        setContentView(mListView);
        // Focusable so the list receives touch and key focus while the popup is shown.
        setFocusable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void clear() {
        mAdapter.clear();
    }

    /**
     * Wraps the device and adds it only when getPosition finds no equal entry, so repeated add
     * events for one device do not duplicate it; the match relies on DeviceDisplay equality.
     */
    public void deviceAdded(Device device) {
        DeviceDisplay display = new DeviceDisplay(device);
        if (mAdapter.getPosition(display) < 0) {
            mAdapter.add(display);
        }
    }

    public void deviceRemoved(Device device) {
        // Removal also matches by equality, because a fresh wrapper is built here rather than the
        // stored one.
        mAdapter.remove(new DeviceDisplay(device));
    }
}

/*
 * Wraps one location client per helper, created in the constructor with default options: high
 * accuracy, one fix per start, address and location description included. Callers register
 * listeners, then call `start`. `updateOption` stops a running client and applies new options
 * without restarting it, so `start` must be called again to get a fix.
 */
package com.calneto.linglingbang.app.util.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    private LocationClient client = null;
    /**
     * The lock is per instance, so it only orders `start`, `stop` and construction on this helper.
     * Listener and option methods do not take it.
     */
    private final Object lock = new Object();
    private LocationClientOption option;

    public LocationHelper(Context context) {
        synchronized (lock) {
            // Always true in a fresh instance, so the client is created exactly once per helper.
            if (client == null) {
                client = new LocationClient(context);
                client.setLocOption(getDefaultOption());
            }
        }
    }

    /**
     * Returns false only for a null listener, and in that case nothing is registered.
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * A null option is ignored. Otherwise the client is stopped first and stays stopped after the
     * new option is set.
     */
    public void updateOption(LocationClientOption option) {
        if (option != null) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
    }

    /**
     * Built once and cached, so every call returns the same object, and changes a caller makes to
     * it affect later uses.
     */
    public LocationClientOption getDefaultOption() {
        if (option == null) {
            option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(0);//设置仅定位一次
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(false);
            option.setLocationNotify(false);
            option.setIgnoreKillProcess(true);
            option.setIsNeedLocationDescribe(true);
            option.setOpenGps(true);
        }
        return option;
    }

    public void start() {
        synchronized (lock) {
            // The started-state check makes repeated `start` calls harmless, and `stop` mirrors
            // it.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}

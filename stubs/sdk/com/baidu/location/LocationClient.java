// Stand-in for the Baidu location SDK (not served by any registry): reports the device's position, read from the
// system properties location.latitude / location.longitude (and location.city / location.address), or a fixed default.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public synchronized void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /** The fix is delivered on the main thread, once per start. */
    public synchronized void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> targets;
                synchronized (LocationClient.this) {
                    if (!started) return;
                    targets = new ArrayList<BDLocationListener>(listeners);
                }
                BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation,
                        Double.parseDouble(System.getProperty("location.latitude", "39.9087")),
                        Double.parseDouble(System.getProperty("location.longitude", "116.3975")),
                        System.getProperty("location.city", "北京市"),
                        System.getProperty("location.address", "北京市东城区"));
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }
}

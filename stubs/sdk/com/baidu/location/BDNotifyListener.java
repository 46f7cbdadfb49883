// Stand-in for the Baidu location SDK (not served by any registry): told when near a set point; never registered by the app.
package com.baidu.location;

public class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}

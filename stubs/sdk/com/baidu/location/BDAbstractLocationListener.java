// Stand-in for the Baidu location SDK (not served by any registry): receives position fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}

// Stand-in for Cling DLNA (not served by any registry): searching for devices and calling their actions.
package org.fourthline.cling.controlpoint;

public class ControlPoint {
    /** No UPnP network is reachable, so a search finds nothing; devices come only through Registry.addDevice. */
    public void search() {
    }

    /** No device can be reached over the network, so every action fails (on another thread, as Cling calls back). */
    public void execute(final ActionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.failure(callback.invocation, null, "设备无法连接");
            }
        }).start();
    }
}

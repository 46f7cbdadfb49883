// Stand-in for Cling DLNA (not served by any registry): searching for devices and calling their actions.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.registry.Registry;

public class ControlPoint {
    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    /** No UPnP network is reachable, so a search finds nothing; devices come only through Registry.addDevice. */
    public void search() {
    }

    /** The action reaches its service while the service's device is in the registry (on another thread, as Cling calls back). */
    public void execute(final ActionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActionInvocation invocation = callback.invocation;
                if (!registry.holds(invocation.service)) {
                    callback.failure(invocation, null, "设备无法连接");
                    return;
                }
                invocation.service.received.add(invocation);
                callback.success(invocation);
            }
        }).start();
    }
}

// Stand-in for Cling DLNA (not served by any registry): a service a device offers.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.types.ServiceType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Service {
    private final ServiceType serviceType;
    /** The device's side: the actions this service received, in order. */
    public final List<ActionInvocation> received = new CopyOnWriteArrayList<ActionInvocation>();

    public Service(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }
}

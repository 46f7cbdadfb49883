// Stand-in for Cling DLNA (not served by any registry): a UPnP device and its services.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;

/**
 * Unlike Cling's Device, there are no embedded devices, so findService scans only this device's
 * own services.
 */
public abstract class Device {
    private final DeviceType type;
    private final String displayString;
    private final Service[] services;

    protected Device(DeviceType type, String displayString, Service... services) {
        this.type = type;
        this.displayString = displayString;
        this.services = services;
    }

    public DeviceType getType() {
        return type;
    }

    public String getDisplayString() {
        return displayString;
    }

    public Service findService(ServiceType serviceType) {
        for (Service service : services) {
            if (service.getServiceType().equals(serviceType)) return service;
        }
        return null;
    }
}

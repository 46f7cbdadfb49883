// Stand-in for Cling DLNA (not served by any registry): a local UPnP device.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class LocalDevice extends Device {
    public LocalDevice(DeviceType type, String displayString, Service... services) {
        super(type, displayString, services);
    }
}

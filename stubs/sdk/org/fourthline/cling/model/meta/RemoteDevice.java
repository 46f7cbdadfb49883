// Stand-in for Cling DLNA (not served by any registry): a remote UPnP device.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class RemoteDevice extends Device {
    public RemoteDevice(DeviceType type, String displayString, Service... services) {
        super(type, displayString, services);
    }
}

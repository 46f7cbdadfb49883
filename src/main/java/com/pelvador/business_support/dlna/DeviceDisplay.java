/*
 * Wraps a cling Device as a list entry: its text is the device's display string, and equals and
 * hashCode delegate to the device, so two entries for one device compare equal.
 */
package com.pelvador.business_support.dlna;

import org.fourthline.cling.model.meta.Device;

/**
 * 投屏设备列表项，按设备判等
 */
public class DeviceDisplay {
    private final Device device;

    public DeviceDisplay(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceDisplay && device.equals(((DeviceDisplay) o).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        return device.getDisplayString();
    }
}

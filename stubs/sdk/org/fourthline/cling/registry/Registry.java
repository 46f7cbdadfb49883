// Stand-in for Cling DLNA (not served by any registry): the known devices, telling its listeners of changes.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.DeviceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Unlike Cling's registry, listeners run on the calling thread after the lock is released, and
 * addDevice doesn't check for a device already known, so adding one twice lists it twice.
 */
public class Registry {
    private final List<RegistryListener> listeners = new ArrayList<RegistryListener>();
    private final List<Device> devices = new ArrayList<Device>();

    public synchronized void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<Device>(devices);
    }

    public synchronized Collection<Device> getDevices(DeviceType type) {
        List<Device> matching = new ArrayList<Device>();
        for (Device device : devices) {
            if (device.getType().equals(type)) matching.add(device);
        }
        return matching;
    }

    /** Whether the service belongs to a device still on the network. */
    public synchronized boolean holds(Service service) {
        for (Device device : devices) {
            if (device.findService(service.getServiceType()) == service) return true;
        }
        return false;
    }

    public void addDevice(RemoteDevice device) {
        List<RegistryListener> targets;
        synchronized (this) {
            devices.add(device);
            targets = new ArrayList<RegistryListener>(listeners);
        }
        for (RegistryListener listener : targets) {
            listener.remoteDeviceAdded(this, device);
        }
    }

    public void removeDevice(RemoteDevice device) {
        List<RegistryListener> targets;
        synchronized (this) {
            if (!devices.remove(device)) return;
            targets = new ArrayList<RegistryListener>(listeners);
        }
        for (RegistryListener listener : targets) {
            listener.remoteDeviceRemoved(this, device);
        }
    }
}

// Stand-in for Cling DLNA (not served by any registry): a device's response status.
package org.fourthline.cling.model.message;

public class UpnpResponse {
}

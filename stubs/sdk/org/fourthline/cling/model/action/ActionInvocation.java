// Stand-in for Cling DLNA (not served by any registry): one call of a device's action.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Service;

public class ActionInvocation {
    public final Service service;
    public final String actionName;
    /** The action's input (SetAVTransportURI's CurrentURI), or null. */
    public final String input;

    public ActionInvocation(Service service, String actionName, String input) {
        this.service = service;
        this.actionName = actionName;
        this.input = input;
    }
}

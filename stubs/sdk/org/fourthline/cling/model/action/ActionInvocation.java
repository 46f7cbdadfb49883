// Stand-in for Cling DLNA (not served by any registry): one call of a device's action.
package org.fourthline.cling.model.action;

public class ActionInvocation {
    public final String actionName;

    public ActionInvocation(String actionName) {
        this.actionName = actionName;
    }
}

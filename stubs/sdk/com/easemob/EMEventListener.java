// Stand-in for the EaseMob chat SDK (not served by any registry): listener of the local chat service.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}

// Stand-in for the EaseMob chat SDK (not served by any registry): a chat group.
package com.easemob.chat;

public class EMGroup {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}

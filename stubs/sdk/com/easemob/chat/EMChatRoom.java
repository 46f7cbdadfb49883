// Stand-in for the EaseMob chat SDK (not served by any registry): a chat room.
package com.easemob.chat;

public class EMChatRoom {
    private String name;

    public String getName() {
        return name;
    }
}

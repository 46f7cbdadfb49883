/*
 * Represents a phone contact with an Android Bitmap icon, a name, a phone number and an invited
 * flag.
 */
package com.calneto.linglingbang.model.chat;

import android.graphics.Bitmap;

/**
 * 手机通讯录联系人
 */
public class Contacts {
    /**
     * The Bitmap object itself is held here, so every live Contacts instance keeps its image in
     * memory.
     */
    private Bitmap icon;
    private String name;
    private String phone;
    private boolean isInvited;

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isInvited() {
        return isInvited;
    }

    /**
     * The setter is named setIsInvited while the getter is isInvited(). The flag starts as false.
     */
    public void setIsInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }
}

/*
 * Carries the staff id and image string for a technician update. Both fields are set and read
 * directly, with no checks.
 */
package com.calneto.linglingbang.model.technician;

public class UpdateTechnicianEntity {

    private long shopStaffId;
    private String image;

    public long getShopStaffId() {
        return shopStaffId;
    }

    public void setShopStaffId(long shopStaffId) {
        this.shopStaffId = shopStaffId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}

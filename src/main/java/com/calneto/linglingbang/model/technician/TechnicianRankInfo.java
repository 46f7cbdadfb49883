/*
 * Holds one entry of a technician ranking: position, name, staff id, avatar, comment and accept
 * counts, and a user id kept as text. The accessors only read or write single fields, so unset
 * numbers read as zero and unset strings as null.
 */
package com.calneto.linglingbang.model.technician;

public class TechnicianRankInfo {

    /**
     * rankings : 1
     * technicianName :
     * shopStaffId : 2
     * avator :
     * commentCount : 0
     * acceptCount : 0
     * userIdStr : 3204
     */

    private long rankings;
    private String technicianName;
    private long shopStaffId;
    private String avator;
    /**
     * The counts are int here, while the profile entity keeps them as long, so copying a value
     * from there into these setters needs a narrowing cast.
     */
    private int commentCount;
    private int acceptCount;
    /**
     * The user id is stored as a string, so comparing it with a numeric id needs conversion.
     */
    private String userIdStr;

    public long getRankings() {
        return rankings;
    }

    public void setRankings(long rankings) {
        this.rankings = rankings;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public long getShopStaffId() {
        return shopStaffId;
    }

    public void setShopStaffId(long shopStaffId) {
        this.shopStaffId = shopStaffId;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getAcceptCount() {
        return acceptCount;
    }

    public void setAcceptCount(int acceptCount) {
        this.acceptCount = acceptCount;
    }

    public String getUserIdStr() {
        return userIdStr;
    }

    public void setUserIdStr(String userIdStr) {
        this.userIdStr = userIdStr;
    }
}

/*
 * Holds one technician's profile and statistics as mutable data. This covers identity, shop and
 * service codes, ranking and counts, registration flags, personal details, follow state and reward
 * limits. Each accessor reads or writes one field directly, and nothing is derived or validated.
 * Primitive fields default to zero or false, so an unset count, id or time cannot be told apart
 * from a real zero.
 */
package com.calneto.linglingbang.model.technician;

/**
 * 技师信息
 */
public class TechnicianInfo {


    /**
     * shopStaffId : 1
     * nickname :
     * shopNum : 0001
     * image :
     * serviceCode : 1010010001
     * rankings : 5
     * commentCount : 2345
     * acceptCount : 2345
     * specialtyStr : < labelId , labelName>，保存{201: 焕彩工匠}等
     */

    //    "isToday": "0",//是否当日注册，0否，1是
    private int isToday;
    //    "isThisMonth": "0",//是否当月注册，0否，1是
    private int isThisMonth;
    /**
     * Primitive long, so a missing staff id reads as 0 rather than null.
     */
    private long shopStaffId;
    private String nickname;
    private String shopNum;
    private String image;
    private String serviceCode;
    /**
     * The ranking and the comment and accept counts are long here, while the ranking entity keeps
     * its counts as int.
     */
    private long rankings;
    private long commentCount;
    private int adoptTicketNumber;
    private long acceptCount;
    /**
     * Kept as the raw text of the label id to label name pairing noted above, and this class does
     * no parsing of it into a map.
     */
    private String specialtyStr;
    //    "fullName": "技师",//姓名
    private String fullName;
    //    "avator": "",//头像
    private String avator;
    //    "workAge": 5,//工作年限
    private int workAge;
    //    "birthdayStr": "1996-09-31",//出生日期,
    private String birthdayStr;
    //    "isFocus":"0"//是否关注，0否，1是
    private boolean isFocus;

    //"awardEndTime":"1477539986000",//奖励有效时间,到期时间0和null表示没有时间
//    "extraUpperLimit":500, //今日应用额外上限
    private long awardEndTime;
    private int extraUpperLimit;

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

    public long getRankings() {
        return rankings;
    }

    public void setRankings(long rankings) {
        this.rankings = rankings;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getAcceptCount() {
        return acceptCount;
    }

    public void setAcceptCount(long acceptCount) {
        this.acceptCount = acceptCount;
    }

    public String getSpecialtyStr() {
        return specialtyStr;
    }

    public void setSpecialtyStr(String specialtyStr) {
        this.specialtyStr = specialtyStr;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShopNum() {
        return shopNum;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    /**
     * A plain int with no range check, so a negative or zero work age is stored as given.
     */
    public int getWorkAge() {
        return workAge;
    }

    public void setWorkAge(int workAge) {
        this.workAge = workAge;
    }

    /**
     * The birthday stays in its text form, and there is no date parsing or check of the value
     * here.
     */
    public String getBirthdayStr() {
        return birthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    public int getAdoptTicketNumber() {
        return adoptTicketNumber;
    }

    public void setAdoptTicketNumber(int adoptTicketNumber) {
        this.adoptTicketNumber = adoptTicketNumber;
    }

    /**
     * Bean-style accessors for a boolean named isFocus drop the prefix, so the property is exposed
     * as focus through isFocus() and setFocus().
     */
    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    /**
     * The registration flags are ints, not booleans. Per the notes above, 0 means no and 1 means
     * yes, and any other value passes through unchecked.
     */
    public int getIsThisMonth() {
        return isThisMonth;
    }

    public void setIsThisMonth(int isThisMonth) {
        this.isThisMonth = isThisMonth;
    }

    public int getIsToday() {
        return isToday;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }

    /**
     * A primitive long, so an absent end time stays 0, which the note above treats as no time
     * limit.
     */
    public long getAwardEndTime() {
        return awardEndTime;
    }

    public void setAwardEndTime(long awardEndTime) {
        this.awardEndTime = awardEndTime;
    }

    public int getExtraUpperLimit() {
        return extraUpperLimit;
    }

    public void setExtraUpperLimit(int extraUpperLimit) {
        this.extraUpperLimit = extraUpperLimit;
    }
}

/*
 * Describes one circle activity for display, as a mutable bean whose accessors store and return
 * fields with no checks. The ids and the three times are boxed Longs, so any of them may be null,
 * and unboxing such a value to long throws NullPointerException. The int fields read 0 until set.
 * No code here links the counts, times or status, so keeping them consistent lies with whatever
 * fills the object.
 */
package com.calneto.linglingbang.model.club;

public class ChannelActivityModel {

    /**
     * Stays null until set, so callers must check for null before using it as a long key.
     */
    private Long channelActivityId;
    private String title;               //活动标题
    private String contactUserNickName; //活动联系人名字
    private String contactUserPhoto;    //联系人头像
    private String meetingCityName;     //城市名
    private String coverImg;            //封面
    private String meetingAddress;      //见面地点
    private int peopleNum;              //需要人数
    /**
     * Independent of peopleNum. Nothing here stops a larger value, such as 12 applied against 10
     * needed.
     */
    private int appliedPeopleNum;       //已报名人数
    private int operationSupport;
    /**
     * No ordering against activityStartTime or activityEndTime is enforced here.
     */
    private Long applyEndTime;          //报名截至时间
    /**
     * Boxed like channelActivityId, so a missing contact reads as null rather than 0.
     */
    private Long contactUserId;         //联系人id
    private String contactMobile;       //联系人电话
    private String description;         //描述
    /**
     * Start and end have separate setters, so a start later than the end is stored as given.
     */
    private Long activityStartTime;     //开始时间
    private Long activityEndTime;       //结束时间
    /**
     * The status codes are not defined in this class; a fresh object holds 0.
     */
    private int activityStatus;         //活动状态
    private int userRoleId;             //用户角色
    private String userIdStr;           //路由参数
    /**
     * An int flag rather than a boolean, so any value can be stored; it is 0 when never set.
     */
    private int techUser;               //是否技师

    public Long getChannelActivityId() {
        return channelActivityId;
    }

    /**
     * Accepts null, which clears a previously stored id.
     */
    public void setChannelActivityId(Long channelActivityId) {
        this.channelActivityId = channelActivityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getMeetingCityName() {
        return meetingCityName;
    }

    public void setMeetingCityName(String meetingCityName) {
        this.meetingCityName = meetingCityName;
    }

    public String getMeetingAddress() {
        return meetingAddress;
    }

    public void setMeetingAddress(String meetingAddress) {
        this.meetingAddress = meetingAddress;
    }

    public Long getContactUserId() {
        return contactUserId;
    }

    public void setContactUserId(Long contactUserId) {
        this.contactUserId = contactUserId;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactUserPhoto() {
        return contactUserPhoto;
    }

    public void setContactUserPhoto(String contactUserPhoto) {
        this.contactUserPhoto = contactUserPhoto;
    }

    public Long getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(Long activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public Long getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(Long activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getAppliedPeopleNum() {
        return appliedPeopleNum;
    }

    public void setAppliedPeopleNum(int appliedPeopleNum) {
        this.appliedPeopleNum = appliedPeopleNum;
    }

    public String getContactUserNickName() {
        return contactUserNickName;
    }

    public void setContactUserNickName(String contactUserNickName) {
        this.contactUserNickName = contactUserNickName;
    }

    public int getOperationSupport() {
        return operationSupport;
    }

    public void setOperationSupport(int operationSupport) {
        this.operationSupport = operationSupport;
    }

    public Long getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(Long applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public int getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(int userRoleId) {
        this.userRoleId = userRoleId;
    }

    /**
     * Returned exactly as stored; it is a String id, unlike the Long contactUserId.
     */
    public String getUserIdStr() {
        return userIdStr;
    }

    public void setUserIdStr(String userIdStr) {
        this.userIdStr = userIdStr;
    }

    public int getTechUser() {
        return techUser;
    }

    public void setTechUser(int techUser) {
        this.techUser = techUser;
    }

}

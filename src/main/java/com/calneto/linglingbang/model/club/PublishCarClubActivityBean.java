/*
 * Collects the form for publishing a car club activity: channel, title, type, start and end times,
 * a signup deadline, a head count, a meeting address and city, a contact mobile with a
 * verification code, a description and a cover image. The times are primitive longs and the counts
 * are ints, so they read 0 when unset, while the channel and city ids are boxed Longs that read
 * null. No setter checks order or range.
 */
package com.calneto.linglingbang.model.club;

/**
 * 发布车友会活动
 */
public class PublishCarClubActivityBean {
    private Long channelId;
    private String title;
    private int activityType;
    /**
     * No check relates the three time fields to one another. For example, a start of 1000 with an
     * end of 500 is stored unchanged.
     */
    private long activityStartTime;
    private long activityEndTime;
    private long applyEndTime;
    /**
     * peopleNum accepts any int, including 0 and negative values.
     */
    private int peopleNum;
    private String meetingAddress;
    /**
     * Boxed Long, null when no city has been set.
     */
    private Long meetingCityId;
    private String contactMobile;
    /**
     * The verification code is carried as a plain String alongside contactMobile.
     */
    private String verificationCode;
    private String description;
    /**
     * coverImg is a plain String. Nothing here distinguishes a URL from a local path.
     */
    private String coverImg;

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public long getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(long activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(long activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public long getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(long applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getMeetingAddress() {
        return meetingAddress;
    }

    public void setMeetingAddress(String meetingAddress) {
        this.meetingAddress = meetingAddress;
    }

    public Long getMeetingCityId() {
        return meetingCityId;
    }

    public void setMeetingCityId(Long meetingCityId) {
        this.meetingCityId = meetingCityId;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}

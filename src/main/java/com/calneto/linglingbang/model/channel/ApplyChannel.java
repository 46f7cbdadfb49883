/*
 * Gathers the fields of a request to create a community: its id, name, icon and description, the
 * reason and contact mobile for the application, a group number, a city and province, and a car
 * type. The city and car type ids are primitive longs that read 0 when unset, while the channel id
 * is a String. Each field has one getter and one setter, and none of them checks its value.
 */
package com.calneto.linglingbang.model.channel;

/**
 * 申请创建的社区
 */
public class ApplyChannel {
    /**
     * channelId is a String here, while other models in this package hold channel ids as Long, so
     * a conversion is needed where the two meet.
     */
    private String channelId;
    private String channelName;
    private String channelFavicon;
    private String channelDesc;
    private String channelApplyReason;
    /**
     * Held as a String, so leading zeros and symbols survive. Nothing here checks its format.
     */
    private String channelApplyMobile;
    /**
     * groupNum is also a String, so it must be parsed before any numeric comparison.
     */
    private String groupNum;
    /**
     * cityId and carTypeId are primitive longs, so 0 serves as the unset value and cannot be told
     * apart from a real id of 0.
     */
    private long cityId;
    /**
     * cityName and provinceName are stored next to cityId with no link between them, so setting
     * one field does not update the others.
     */
    private String cityName;
    private String provinceName;
    private long carTypeId;
    private String carTypeName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelFavicon() {
        return channelFavicon;
    }

    public void setChannelFavicon(String channelFavicon) {
        this.channelFavicon = channelFavicon;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public String getChannelApplyReason() {
        return channelApplyReason;
    }

    public void setChannelApplyReason(String channelApplyReason) {
        this.channelApplyReason = channelApplyReason;
    }

    public String getChannelApplyMobile() {
        return channelApplyMobile;
    }

    public void setChannelApplyMobile(String channelApplyMobile) {
        this.channelApplyMobile = channelApplyMobile;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public long getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(long carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }
}

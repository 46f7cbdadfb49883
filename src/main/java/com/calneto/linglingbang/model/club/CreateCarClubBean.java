/*
 * Collects the fields of an application to create a car circle. A server icon value and a local
 * icon file path are held side by side. The class is Serializable, so an instance, including its
 * carTypeIds array, can be written whole with Java serialization. The boxed cityId and
 * applyUserSex read as null until set.
 */
package com.calneto.linglingbang.model.club;

import java.io.Serializable;

public class CreateCarClubBean implements Serializable{

    /**
     * Fixed so that serialized instances stay loadable after compatible class changes.
     */
    private static final long serialVersionUID = -1133433991201959202L;
    private String channelFavicon;// 圈子图标(服务器)

    private String channelFaviconPath;// 圈子图标(本地文件路径)

    private String channelName;// 圈子名称

    private String channelApplyMobile;// 申请联系人电话

    private Long cityId;// 城市ID

    /**
     * The elements are primitive longs, so a series id can never be null, although the array
     * itself can be.
     */
    private long[] carTypeIds;// 普通车主车系列表 carSeriesId

    private String groupNum;// QQ群号

    private String validateCode;// 验证码

    private String applyUserName;// 申请人名称

    private Integer applyUserSex;// 性别

    private String wxNum;// 微信号

    private String qqNum;// qq号

    public String getChannelFavicon() {
        return channelFavicon;
    }

    public void setChannelFavicon(String channelFavicon) {
        this.channelFavicon = channelFavicon;
    }

    public String getChannelFaviconPath() {
        return channelFaviconPath;
    }

    public void setChannelFaviconPath(String channelFaviconPath) {
        this.channelFaviconPath = channelFaviconPath;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelApplyMobile() {
        return channelApplyMobile;
    }

    public void setChannelApplyMobile(String channelApplyMobile) {
        this.channelApplyMobile = channelApplyMobile;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    /**
     * Returns the stored array itself, not a copy, so writes into it change this bean's ids.
     */
    public long[] getCarTypeIds() {
        return carTypeIds;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * here.
     */
    public void setCarTypeIds(long[] carTypeIds) {
        this.carTypeIds = carTypeIds;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    /**
     * The sex codes are not given in this class; null means none was set.
     */
    public Integer getApplyUserSex() {
        return applyUserSex;
    }

    public void setApplyUserSex(Integer applyUserSex) {
        this.applyUserSex = applyUserSex;
    }

    public String getWxNum() {
        return wxNum;
    }

    public void setWxNum(String wxNum) {
        this.wxNum = wxNum;
    }

    public String getQqNum() {
        return qqNum;
    }

    public void setQqNum(String qqNum) {
        this.qqNum = qqNum;
    }
}

/*
 * Describes one user's request to join a car club: the channel and application ids, the
 * applicant's id, photo and nickname, an identified car type, a province, a city and a remark. The
 * ids are boxed Longs that may be null, and every other field is a String. Values are stored and
 * returned as given.
 */
package com.calneto.linglingbang.model.club;

/**
 * 申请加入车友会的用户
 */
public class ApplyJoinClubUser {
    /**
     * Boxed Longs read null until set, and unboxing a null one throws NullPointerException.
     */
    private Long channelId;
    private Long channelApplyId;
    private Long applyUserId;
    private String photo;
    private String nickName;
    private String identificationCarType;
    /**
     * Province and city are held as name strings, not as numeric ids the way ApplyChannel holds
     * cityId.
     */
    private String province;
    private String city;
    /**
     * Null until set, so code that displays it should treat null as no remark.
     */
    private String remark;

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public Long getChannelApplyId() {
        return channelApplyId;
    }

    public void setChannelApplyId(Long channelApplyId) {
        this.channelApplyId = channelApplyId;
    }

    public Long getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(Long applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIdentificationCarType() {
        return identificationCarType;
    }

    public void setIdentificationCarType(String identificationCarType) {
        this.identificationCarType = identificationCarType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

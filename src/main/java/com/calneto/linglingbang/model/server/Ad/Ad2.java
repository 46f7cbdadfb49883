/*
 * Serializable advertisement record holding an id, name, description, image, link URL, link type
 * and position id, read only through getters. The nested POSITION and LINK_TYPE constants give the
 * meanings of advertisePositionId and linkType. AdManager2 uses the position to choose a list, and
 * AdJumpUtil2 uses the link type to choose a navigation target. equals and hashCode both compare
 * all seven fields.
 */
package com.calneto.linglingbang.model.server.Ad;

import java.io.Serializable;

/**
 * 广告对象
 */
public class Ad2 implements Serializable {
    /**
     * AdManager2 writes ads to a file with Java serialization, so changing this value makes ads
     * saved earlier fail to load.
     */
    private static final long serialVersionUID = 8439398782644903843L;
    /**
     * There are no setters; within this class only the second constructor assigns fields.
     */
    private String advertiseId;  /*广告id*/
    private String advertiseName; /*广告名称*/
    private String advertiseDescription; /*广告描述*/
    private String advertiseImage; /*广告图片*/
    private String linkUrl;    /*跳转url*/
    private int linkType;      /**
     *跳转类型，查看{@link LINK_TYPE}
     */
    private int advertisePositionId;      /**
     *广告位置
     */

    public String getAdvertiseId() {
        return advertiseId;
    }

    public String getAdvertiseDescription() {
        return advertiseDescription;
    }

    public String getAdvertiseImage() {
        return advertiseImage;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getAdvertiseName() {
        return advertiseName;
    }

    public int getAdvertisePositionId() {
        return advertisePositionId;
    }

    /**
     * Leaves every field null or zero. AdRequestUtil2 uses such a blank ad to fill slots that have
     * no data, and its linkType of 0 falls to the default branch in AdJumpUtil2.
     */
    public Ad2() {
    }

    /**
     * Builds a local ad whose link opens as an in-app web page: with LINK_TYPE.SELF, AdJumpUtil2
     * calls openWebPage with mode 0 when linkUrl is not empty. The id, name, description and
     * position stay null or zero.
     */
    public Ad2(String imagePath, String linkUrl) {
        this.advertiseImage = imagePath;
        this.linkType = LINK_TYPE.SELF;
        this.linkUrl = linkUrl;
    }

    /**
     * All seven fields must match; two ads that differ only in their description, for example, are
     * not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Ad2 ad2 = (Ad2) o;

        if (advertisePositionId != ad2.advertisePositionId) return false;
        if (linkType != ad2.linkType) return false;
        if (advertiseId != null ? !advertiseId.equals(ad2.advertiseId) : ad2.advertiseId != null)
            return false;
        if (advertiseName != null ? !advertiseName.equals(ad2.advertiseName) : ad2.advertiseName != null)
            return false;
        if (advertiseDescription != null ? !advertiseDescription.equals(ad2.advertiseDescription) : ad2.advertiseDescription != null)
            return false;
        if (advertiseImage != null ? !advertiseImage.equals(ad2.advertiseImage) : ad2.advertiseImage != null)
            return false;
        return !(linkUrl != null ? !linkUrl.equals(ad2.linkUrl) : ad2.linkUrl != null);

    }

    /**
     * Hashes the same seven fields that equals compares, combining them with the usual
     * multiply-by-31 chain; keep the two methods in step when fields change.
     */
    @Override
    public int hashCode() {
        int result = advertiseId != null ? advertiseId.hashCode() : 0;
        result = 31 * result + (advertiseName != null ? advertiseName.hashCode() : 0);
        result = 31 * result + (advertiseDescription != null ? advertiseDescription.hashCode() : 0);
        result = 31 * result + (advertiseImage != null ? advertiseImage.hashCode() : 0);
        result = 31 * result + advertisePositionId;
        result = 31 * result + linkType;
        result = 31 * result + (linkUrl != null ? linkUrl.hashCode() : 0);
        return result;
    }

    /**
     * 广告位置
     */
    public static class POSITION {
        /** 启动页广告 */
        public static final int SPLASH = 1;
        /** 首页 Banner广告(头部) */
        public static final int HOME_TOP = 2;
        /** 福利 Banner广告 */
        public static final int WELFARE = 3;
        /** 社区页Banner图 */
        public static final int COMMUNITY = 4;
        /** 社区最新页Banner图 */
        public static final int COMMUNITY_LATEST = 5;
        /** 首页 Banner广告(中间) */
        public static final int HOME_MIDDLE = 6;
        /** 爱车商城页面 */
        public static final int STORE_HOME = 7;
        /** 特约经销商详情页 */
        public static final int DEALER = 10;
    }

    /**
     * 跳转类型，不同类型参数含义不同，以逗号分割
     */
    public static class LINK_TYPE {
        /** 站内跳转:指向帖子, 此时LinkUrl为帖子Id */
        public static final int POST = 1;
        /** 站内跳转:指向社区, 此时LinkUrl为版块Id */
        public static final int COMMUNITY = 2;
        /** 站内活动专题  */
        public static final int SELF = 3;
        /** 站外跳转:指定链接 */
        public static final int THIRD_PARTY = 4;
        /** 站内活动专题带Title */
        public static final int SELFT_WITH_TITLE = 5;
        /** 车型商城 */
        public static final int CAR_STYLE = 6;
        /** 爱车客服 */
        public static final int CUSTOMER_SERVICE_MM = 7;
        /** VR选车 */
        public static final int VR_CHOOSE_CAR = 8;
    }

}

/*
 * Serializable record of a car purchase experience: label id, car series, purchase time, VIN, city
 * and the shop's number and name, all reached through plain getters and setters.
 */
package com.calneto.linglingbang.model.postcard;

import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * @描述:购车体验
 */
public class ExperiencePostCar implements Serializable {

    /**
     * 购车体验ID
     */
    private Long postLabelId;

    /**
     * 车系名称
     */
    private String carTypeName;

    /**
     * 购车时间
     */
    private long purchaseDateMillis;

    /**
     * 车架号
     */
    private String vinCode;

    /**
     * 地区
     */
    private String cityName;

    /**
     * 位置所在的市商家编号
     */
    private String shopNum;

    /**
     * 位置所在的商家名称
     */
    private String shopName;


    /**
     * 购车时间
     */

    private long purchaseDate;

    @Nullable
    public Long getPostLabelId() {
        return postLabelId;
    }

    public void setPostLabelId(Long postLabelId) {
        this.postLabelId = postLabelId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    /**
     * Primitive long, so 0 when never set; it is kept apart from purchaseDate and neither setter
     * updates the other.
     */
    public long getPurchaseDateMillis() {
        return purchaseDateMillis;
    }

    public void setPurchaseDateMillis(long purchaseDateMillis) {
        this.purchaseDateMillis = purchaseDateMillis;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getShopNum() {
        return shopNum;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Second purchase-time field, independent of purchaseDateMillis; whichever one a caller fills
     * decides which getter returns a non-zero value.
     */
    public long getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }
}

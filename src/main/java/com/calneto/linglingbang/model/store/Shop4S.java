package com.calneto.linglingbang.model.store;

import java.math.BigDecimal;
import java.util.List;

/**
 * 4S店
 */
public class Shop4S {
    private long shopId;
    private String fullName;
    private String address;
    private String shopNum;
    private BigDecimal minSellPrice;
    private float shopScore;
    private String salesTel;
    private String officialPromotion;
    private List<String> shopPromotions;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShopNum() {
        return shopNum;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }

    public BigDecimal getMinSellPrice() {
        return minSellPrice;
    }

    public void setMinSellPrice(BigDecimal minSellPrice) {
        this.minSellPrice = minSellPrice;
    }

    public float getShopScore() {
        return shopScore;
    }

    public void setShopScore(float shopScore) {
        this.shopScore = shopScore;
    }

    public String getSalesTel() {
        return salesTel;
    }

    public void setSalesTel(String salesTel) {
        this.salesTel = salesTel;
    }

    public String getOfficialPromotion() {
        return officialPromotion;
    }

    public void setOfficialPromotion(String officialPromotion) {
        this.officialPromotion = officialPromotion;
    }

    public List<String> getShopPromotions() {
        return shopPromotions;
    }

    public void setShopPromotions(List<String> shopPromotions) {
        this.shopPromotions = shopPromotions;
    }
}

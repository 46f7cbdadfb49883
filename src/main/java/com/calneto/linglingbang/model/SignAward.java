/*
 * Describes one sign-in reward: a type code, three counts, a name, a commodity id and an image.
 * The ints and the long read 0 and the strings read null until set, and no setter checks its
 * value.
 */
package com.calneto.linglingbang.model;

/**
 * 签到奖品
 */
public class SignAward {
    /**
     * Nothing in this class limits the type code's range or says what each value means.
     */
    private int type;
    private int awardCount;
    private int exchangeCount;
    private String name;
    /**
     * awardCount, exchangeCount and currentAwardCount are independent fields, and no setter keeps
     * one within another's bounds.
     */
    private int currentAwardCount;
    private long commodityId;
    private String image;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAwardCount() {
        return awardCount;
    }

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public int getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(int exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCurrentAwardCount() {
        return currentAwardCount;
    }

    public void setCurrentAwardCount(int currentAwardCount) {
        this.currentAwardCount = currentAwardCount;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

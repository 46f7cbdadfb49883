/*
 * Links an image URL to a car type id and a channel id, each read and written as given.
 */
package com.calneto.linglingbang.model;

/**
 * 新车专区的图片
 */
public class NewVehicleImageInfo {
    /**
     * Both ids are boxed Longs and stay null until set. Unboxing a null one into a long throws
     * NullPointerException.
     */
    private Long carTypeId;
    private Long channelId;
    private String imageUrl;

    public Long getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(Long carTypeId) {
        this.carTypeId = carTypeId;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

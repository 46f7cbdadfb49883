/*
 * Bundles one ImageEntity and one ConfigureEntity as a single ID card recognition input. Both are
 * stored by reference and are null until set.
 */
package com.calneto.linglingbang.model.alibaba;

/**
 * 身份证识别的一项输入
 */
public class IDCardContentEntity {
    private ImageEntity image;
    private ConfigureEntity configure;

    public ImageEntity getImage() {
        return image;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public ConfigureEntity getConfigure() {
        return configure;
    }

    public void setConfigure(ConfigureEntity configure) {
        this.configure = configure;
    }
}

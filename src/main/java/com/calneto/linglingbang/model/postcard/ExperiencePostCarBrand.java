/*
 * Pairs a brand id, a boxed Long that may be null, with a brand name for buying-experience posts.
 */
package com.calneto.linglingbang.model.postcard;

/**
 * 购车经验的品牌
 */
public class ExperiencePostCarBrand {
    private Long brandId;
    private String name;

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

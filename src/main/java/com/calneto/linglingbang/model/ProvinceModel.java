/*
 * Groups a province's id and name with a list of its cities. getCitys returns the stored list
 * itself, so edits made through it change this object.
 */
package com.calneto.linglingbang.model;

import java.util.List;

/**
 * 省份及其城市
 */
public class ProvinceModel {
    /**
     * Primitive long, so an unset id reads as 0.
     */
    private long provinceId;
    private String provinceName;
    /**
     * Null until setCitys is called. CityModel is used without an import, so it must sit in this
     * same package.
     */
    private List<CityModel> citys;

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityModel> getCitys() {
        return citys;
    }

    public void setCitys(List<CityModel> citys) {
        this.citys = citys;
    }
}

/*
 * Holds a city's numeric id and name; a new instance has id 0 and a null name until the setters
 * run.
 */
package com.calneto.linglingbang.model;

/**
 * 城市
 */
public class CityModel {
    private long cityId;
    private String cityName;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}

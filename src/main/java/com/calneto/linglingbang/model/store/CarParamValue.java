/*
 * Holds one vehicle parameter as plain mutable data: an id, a name, a description and a value.
 * Each is set and read through its own accessor with no checks, so every field stays null until
 * its setter runs.
 */
package com.calneto.linglingbang.model.store;

/**
 * 描述：车辆参数
 */
public class CarParamValue {
    // 车辆参数id
    private Long carParamId;
    // 车辆参数名称
    private String carParamName;
    // 车辆参数描述
    private String carParamDesc;
    // 车辆参数默认值
    private String carParamValue;

    public Long getCarParamId() {
        return carParamId;
    }

    public void setCarParamId(Long carParamId) {
        this.carParamId = carParamId;
    }

    public String getCarParamName() {
        return carParamName;
    }

    public void setCarParamName(String carParamName) {
        this.carParamName = carParamName;
    }

    public String getCarParamDesc() {
        return carParamDesc;
    }

    public void setCarParamDesc(String carParamDesc) {
        this.carParamDesc = carParamDesc;
    }

    /**
     * The value is kept as text whatever kind of quantity the parameter describes, so any numeric
     * use needs parsing by the caller.
     */
    public String getCarParamValue() {
        return carParamValue;
    }

    public void setCarParamValue(String carParamValue) {
        this.carParamValue = carParamValue;
    }
}

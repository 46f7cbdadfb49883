/*
 * Pairs an int data type with a string data value as configuration for ID card recognition, in the
 * same two-field shape as ImageEntity.
 */
package com.calneto.linglingbang.model.alibaba;

/**
 * 身份证识别的配置参数
 */
public class ConfigureEntity {
    private int dataType;
    private String dataValue;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }
}

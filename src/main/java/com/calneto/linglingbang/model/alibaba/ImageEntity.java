/*
 * Pairs an int data type with a string data value for the image in ID card recognition. dataType
 * reads 0 until set.
 */
package com.calneto.linglingbang.model.alibaba;

/**
 * 身份证识别的图片参数
 */
public class ImageEntity {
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

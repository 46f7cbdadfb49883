/*
 * Holds a colour's name and value as two independent strings, set and read only through plain
 * accessors with no checks.
 */
package com.calneto.linglingbang.model;

/**
 * 车型颜色
 */
public class CarColor {
    private String colorName;
    private String colorValue;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }
}

/*
 * Describes a car with an icon, a short name, a full name, and two day counts tied to maintenance
 * and insurance.
 */
package com.calneto.linglingbang.model.server;

/**
 * 我的爱车
 */
public class MyCar {
    private String icon;
    private String name;
    private String fullName;
    /**
     * Boxed Integers, so null means no value. Unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer maintainDiffdays;
    private Integer insuranceDiffdays;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getMaintainDiffdays() {
        return maintainDiffdays;
    }

    public void setMaintainDiffdays(Integer maintainDiffdays) {
        this.maintainDiffdays = maintainDiffdays;
    }

    public Integer getInsuranceDiffdays() {
        return insuranceDiffdays;
    }

    public void setInsuranceDiffdays(Integer insuranceDiffdays) {
        this.insuranceDiffdays = insuranceDiffdays;
    }
}

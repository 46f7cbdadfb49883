/*
 * Holds the values returned by ID card recognition as six strings: a config string, name, address,
 * birth, number and sex.
 */
package com.calneto.linglingbang.model.alibaba;

/**
 * 身份证识别的结果
 */
public class DataValue {
    /**
     * The underscore in config_str carries into the accessor names getConfig_str and
     * setConfig_str.
     */
    private String config_str;
    private String name;
    private String address;
    /**
     * birth stays a String. Nothing here parses it as a date or checks its format.
     */
    private String birth;
    private String num;
    private String sex;

    public String getConfig_str() {
        return config_str;
    }

    public void setConfig_str(String config_str) {
        this.config_str = config_str;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}

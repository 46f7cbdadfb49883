/*
 * Holds personal details from an ID card as five strings. Implementing Serializable lets instances
 * go through Java object serialization.
 */
package com.calneto.linglingbang.model.alibaba;

import java.io.Serializable;

/**
 * 身份证上的个人信息
 */
public class PersonInfoEntity implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class's shape. Adding or
     * renaming fields changes it, and older serialized copies then fail to load.
     */
    private String name;
    private String address;
    private String birthday;
    private String idcard;
    private String sex;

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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}

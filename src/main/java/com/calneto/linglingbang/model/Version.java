/*
 * Carries app version data: a latest-version marker, a version name, notes, a force-update flag
 * and an app path. Every value is stored and returned as given.
 */
package com.calneto.linglingbang.model;

/**
 * 版本信息
 */
public class Version {
    /**
     * This is a boxed Integer, not a boolean, so it can be null when unset. Comparing it with ==
     * against an int unboxes it and throws on null.
     */
    private Integer isLastVersion;
    private String versionName;
    private String note;
    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean forceUpdate;
    private String appPath;

    public Integer getIsLastVersion() {
        return isLastVersion;
    }

    public void setIsLastVersion(Integer isLastVersion) {
        this.isLastVersion = isLastVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }
}

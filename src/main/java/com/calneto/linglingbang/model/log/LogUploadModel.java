/*
 * Pairs a list of LogInfoAttribute entries with a token string for upload; the setter keeps the
 * given list reference rather than a copy.
 */
package com.calneto.linglingbang.model.log;

import java.util.List;

/**
 * 上传日志的实体类
 */
public class LogUploadModel {
    /**
     * 日志存储信息
     */
    private List<LogInfoAttribute> logStorageInfo;
    /**
     * 资源token
     */
    private String token;

    public List<LogInfoAttribute> getLogStorageInfo() {
        return logStorageInfo;
    }

    public void setLogStorageInfo(List<LogInfoAttribute> logStorageInfo) {
        this.logStorageInfo = logStorageInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

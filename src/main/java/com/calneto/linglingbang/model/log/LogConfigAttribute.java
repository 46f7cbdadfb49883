/*
 * Mutable holder for a log configuration: a level string, an upload flag, storage days and size,
 * and a boxed configId that may be null.
 */
package com.calneto.linglingbang.model.log;

/**
 * 日志配置信息
 */
public class LogConfigAttribute {
    /**
     * 配置项等级
     */
    private String logLevel;
    /**
     * 是否上传
     */
    private int isUpload;
    /**
     * 保存天数
     */
    private int clientStorageDays;
    /**
     * 保存大小
     */
    private int clientStorageSize;

    /**
     * 下标主键
     */

    private Long configId;

    /**
     * configId comes first here although it is declared last among the fields; callers must pass
     * arguments in this order.
     */
    public LogConfigAttribute(Long configId, String logLevel, int isUpload, int clientStorageDays, int clientStorageSize) {
        this.configId = configId;
        this.logLevel = logLevel;
        this.isUpload = isUpload;
        this.clientStorageDays = clientStorageDays;
        this.clientStorageSize = clientStorageSize;
    }

    /**
     * Leaves configId and logLevel null and the int fields 0, to be filled by the setters.
     */
    public LogConfigAttribute() {
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getClientStorageDays() {
        return clientStorageDays;
    }

    public void setClientStorageDays(int clientStorageDays) {
        this.clientStorageDays = clientStorageDays;
    }

    public int getClientStorageSize() {
        return clientStorageSize;
    }

    public void setClientStorageSize(int clientStorageSize) {
        this.clientStorageSize = clientStorageSize;
    }

    /**
     * Boxed Long, so this returns null when no id was set.
     */
    public Long getConfigId() {
        return configId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }
}

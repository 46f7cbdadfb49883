/*
 * Holds one log record: an id, a type, a level, a request URL, request parameters, response data,
 * a client record time and a message. There is an all-fields constructor and an empty one, and
 * every field also has a getter and setter. Values are stored as given, with no checks.
 */
package com.calneto.linglingbang.model.log;

/**
 * 一条日志记录, 存在本地数据库 (表 log_info_attribute)
 */
public class LogInfoAttribute {
    /**
     * The field is named LogId with a capital L, but its accessors are getLogId and setLogId, so
     * code that reaches the field by name must use LogId.
     */
    private Long LogId;
    /**
     * logType is an int and logLevel is a String, and neither is checked against a fixed set here.
     */
    private int logType;
    private String logLevel;
    private String requestUrl;
    private String requestParam;
    private String responseData;
    /**
     * Primitive long, so an unset time reads 0. Whoever fills it sets the unit.
     */
    private long clientRecordDate;
    private String logInfo;

    /**
     * Argument order matters. requestUrl, requestParam, responseData and logInfo are all Strings,
     * so swapping any two still compiles.
     */
    public LogInfoAttribute(Long LogId, int logType, String logLevel, String requestUrl, String requestParam, String responseData, long clientRecordDate, String logInfo) {
        this.LogId = LogId;
        this.logType = logType;
        this.logLevel = logLevel;
        this.requestUrl = requestUrl;
        this.requestParam = requestParam;
        this.responseData = responseData;
        this.clientRecordDate = clientRecordDate;
        this.logInfo = logInfo;
    }

    /**
     * Leaves LogId null, logType and clientRecordDate at 0, and every string null.
     */
    public LogInfoAttribute() {
    }

    public Long getLogId() {
        return LogId;
    }

    public void setLogId(Long LogId) {
        this.LogId = LogId;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public long getClientRecordDate() {
        return clientRecordDate;
    }

    public void setClientRecordDate(long clientRecordDate) {
        this.clientRecordDate = clientRecordDate;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(String logInfo) {
        this.logInfo = logInfo;
    }
}

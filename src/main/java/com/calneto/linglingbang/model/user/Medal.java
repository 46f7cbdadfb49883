package com.calneto.linglingbang.model.user;

/**
 * 功    能：勋章
 */
public class Medal implements java.io.Serializable {
    private int medalType;//勋章代码
    private String medal_name;//勋章名称
    /**
     * Start and end dates are plain strings, and nothing here parses or orders them.
     */
    private String start_date;//勋章有效开始时间
    private String end_date;//勋章有效结束时间

}

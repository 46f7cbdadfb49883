/*
 * Immutable pairing of a display name with an icon resource id for one search type; both values
 * are set once in the constructor.
 */
package com.calneto.linglingbang.activity.search.type;

/**
 * 搜索类型：名称和图标
 */
public class SearchType {
    private final String name;
    private final int iconRes;

    public SearchType(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}

package com.calneto.linglingbang.activity.search.tab;

import com.calneto.linglingbang.activity.basic.RefreshListView;

/**
 * Description: 搜索标签
 */
public interface SearchTab<T> extends RefreshListView<T> {
    /**
     * Initialize Views
     */
    void initView();

    /**
     * Show this tab
     */
    void showView();

    /**
     * Hide this tab
     */
    void hideView();

    /**
     * Set search keyword to refresh the list
     * @param keyword search key
     */
    void setKeyword(String keyword);

    /**
     * Search with given keyword
     * @param keyword search key
     * @param purge if true, start search no matter what keyword is
     */
    void search(String keyword, boolean purge);
}

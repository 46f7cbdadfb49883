/*
 * Operations a search-history UI exposes for keys of type T.
 */
package com.calneto.linglingbang.activity.search.history;

public interface SearchHistoryCallback<T> {
    void show();

    void add(T key);

    void delete(T key);

    void select(T key);

    void clear();

    void hide();
}

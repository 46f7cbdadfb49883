/*
 * Builds the search types from resources and one result tab per position, all sharing one
 * container. It tracks which tab index is current, starting at 0. SearchActivity drives it:
 * switchTab changes the visible tab, searchInCurrentTab forwards keywords, and trackSearchEvent
 * sends a MobclickAgent event chosen from the trigger and the current index. Tab order must line
 * up with the type array, since the popup's position indexes tabs directly.
 */
package com.calneto.linglingbang.activity.search.tab;

import android.content.Context;
import android.view.ViewGroup;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.search.type.SearchType;
import com.calneto.linglingbang.app.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 搜索类型和标签管理
 */
public class SearchTypeManager {
    /**
     * Trigger codes passed to trackSearchEvent; trackSearchEvent also compares currentTab against
     * these same values.
     */
    public static final int TRIGGER_BUTTON = 0;
    public static final int TRIGGER_SUGGESTION = 1;
    public static final int TRIGGER_TYPE_CHANGE = 2;
    public static final int TRIGGER_RESET = 3;

    private List<SearchType> searchTypes;
    private List<SearchTab> tabs;
    private int currentTab;

    private Context context;
    private ViewGroup container;

    public SearchTypeManager(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        init();
    }

    private void init() {
        loadSearchTypes();
        createTabs();
    }

    private void createTabs() {
        int count = searchTypes.size();
        tabs = new ArrayList<>(count);
        // The four tabs are created in a fixed order, whatever the type count.
        tabs.add(new RecommendCommunityTab(context, container));
        tabs.add(new CommunityTab(context, container));
        tabs.add(new PostTab(context, container));
        tabs.add(new UserTab(context, container));

        // Make tab initialization
        for (int i = 0; i < count; i++) {
            tabs.get(i).initView();
        }
    }

    public List<SearchType> getSearchTypes() {
        if (searchTypes == null) {
            loadSearchTypes();
        }
        return searchTypes;
    }

    private void loadSearchTypes() {
        searchTypes = new ArrayList<SearchType>();
        String[] array = context.getResources().getStringArray(R.array.search_type_res_name_array);
        for (String s : array) {
            int stringResId = context.getResources().getIdentifier(s, "string", context.getPackageName());
            // Each array entry names a string resource s and a drawable "ic_" + s. getIdentifier
            // returns 0 when a name has no matching resource.
            int iconResId = context.getResources().getIdentifier("ic_" + s, "drawable", context.getPackageName());
            searchTypes.add(new SearchType(context.getString(stringResId), iconResId));
        }
    }

    public void searchInCurrentTab(String keyword, boolean purge) {
        // Shows the tab before searching, so results appear even if it was hidden.
        tabs.get(currentTab).showView();
        tabs.get(currentTab).search(keyword, purge);
    }

    public void switchTab(int position, SearchType type) {
        // Selecting the current position does nothing. Otherwise the new tab is shown before the
        // old one is hidden.
        if (position != currentTab) {
            tabs.get(position).showView();
            tabs.get(currentTab).hideView();
            currentTab = position;
        }
    }

    public void trackSearchEvent(int trigger) {
        int eventId = 0;
        // eventId is chosen from the trigger and the current tab index. For example, a button
        // search on tab 2 matches the TRIGGER_TYPE_CHANGE branch, giving eventId 1 and the event
        // "search_1". Tab 0 falls to the final else branch.
        if (trigger == TRIGGER_BUTTON) {
            if (currentTab == TRIGGER_TYPE_CHANGE) {
                eventId = 1;
            } else if (currentTab == TRIGGER_RESET) {
                eventId = 3;
            } else if (currentTab == TRIGGER_SUGGESTION) {
                eventId = 2;
            } else {
                eventId = 12;
            }
        } else if (trigger == TRIGGER_SUGGESTION) {
            if (currentTab == TRIGGER_TYPE_CHANGE) {
                eventId = 4;
            } else if (currentTab == TRIGGER_RESET) {
                eventId = 6;
            } else if (currentTab == TRIGGER_SUGGESTION) {
                eventId = 5;
            } else {
                eventId = 13;
            }
        } else if (trigger == TRIGGER_TYPE_CHANGE) {
            if (currentTab == TRIGGER_TYPE_CHANGE) {
                eventId = 8;
            } else if (currentTab == TRIGGER_RESET) {
                eventId = 10;
            } else if (currentTab == TRIGGER_SUGGESTION) {
                eventId = 9;
            } else {
                eventId = 11;
            }
        } else if (trigger == TRIGGER_RESET) {
            // A reset gives 7 no matter which tab is current.
            eventId = 7;
        }

        // 0 is left only for an unknown trigger, in which case nothing is logged or sent.
        if (eventId != 0) {
            Logger.log("埋点" + eventId);
            MobclickAgent.onEvent(context, "search_" + eventId);
        }
    }
}

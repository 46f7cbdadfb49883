/*
 * Search screen that combines a type selector, a keyword field, a history panel and per-type
 * result tabs held by SearchTypeManager. A search starts from the search button, the IME search
 * key, a history entry or a type change. All of these funnel into doSearch, which sends the
 * trimmed text to the current tab, hides the keyboard and history, and records the keyword. Each
 * search that actually runs is reported to SearchTypeManager.trackSearchEvent with the trigger
 * that started it.
 */
package com.calneto.linglingbang.activity.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.search.history.SearchHistoryPanel;
import com.calneto.linglingbang.activity.search.tab.SearchTypeManager;
import com.calneto.linglingbang.activity.search.type.SearchType;
import com.calneto.linglingbang.activity.search.type.SearchTypePopup;
import com.calneto.linglingbang.app.util.KeyboardUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.CancelableEditText;

public class SearchActivity extends BaseActivity {

    @InjectView(R.id.et_content)
    CancelableEditText et_content;

    @InjectView(R.id.tv_search_type)
    TextView mTvSearchType;

    private SearchHistoryPanel suggestView;

    private SearchTypeManager tabManager;

    private SearchTypePopup typePopup;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initialize() {
        FrameLayout flContainer = (FrameLayout) findViewById(R.id.fl_container);
        // Must be created before the popup and the title text, since both read its search types;
        // its constructor also adds the tab views to flContainer.
        tabManager = new SearchTypeManager(this, flContainer);

        typePopup = new SearchTypePopup(this, tabManager.getSearchTypes(), new SearchTypePopup.SearchTypeListener() {
            @Override
            public boolean onTypeSelected(int position, SearchType type) {
                switchSearchType(position, type);
                return false;
            }
        });
        // The label starts at the first type, matching the manager's initial tab index of 0.
        mTvSearchType.setText(tabManager.getSearchTypes().get(0).getName());

        suggestView = new SearchHistoryPanel(this, new SearchHistoryPanel.HistoryListener() {
            @Override
            public void onSelected(String keyword) {
                searchKeyword(keyword);
            }

            @Override
            public void onCleared() {
                showEmptyState();
            }
        });
        suggestView.show();
        // Added after the tab views, so the history panel is drawn above them in the FrameLayout.
        flContainer.addView(suggestView.getView());

        et_content.getEditText().setHint(getText(R.string.search_input_hint));
        et_content.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_content.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; other IME actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickSearchButton();
                    handled = true;
                }
                return handled;
            }
        });
    }

    //切换搜索类型
    private void switchSearchType(int position, SearchType type) {
        tabManager.switchTab(position, type);
        mTvSearchType.setText(type.getName());
        // A type change re-runs the current text in the new tab without a toast when the field is
        // empty. It is tracked only if a search actually ran.
        if (doSearch(false)) {
            tabManager.trackSearchEvent(SearchTypeManager.TRIGGER_TYPE_CHANGE);
        }
    }

    @OnClick(R.id.tv_search)
    public void onClickSearchButton() {
        if (doSearch(true)) {
            tabManager.trackSearchEvent(SearchTypeManager.TRIGGER_BUTTON);
        }
    }


    //标签或者提示词选择
    public void searchKeyword(String keyword) {
        et_content.setText(keyword);
        // Moves the cursor to the end of the inserted keyword.
        et_content.getEditText().setSelection(et_content.getEditText().getText().length());
        if (doSearch(true)) {
            tabManager.trackSearchEvent(SearchTypeManager.TRIGGER_SUGGESTION);
        }
    }

     @OnClick({R.id.iv_back})
     void onClickBack() {
         onBack();
     }

     @OnClick(R.id.tv_search_type)
     void onClickChooseType() {
         typePopup.getPopupWindow().showAsDropDown(mTvSearchType,
                 0, 0 - getResources().getDimensionPixelSize(R.dimen.normal_10));
     }

    public void showEmptyState() {
        // Clearing history runs no search; it only reports the reset trigger.
        tabManager.trackSearchEvent(SearchTypeManager.TRIGGER_RESET);
    }

    /**
     * 搜索
     * @param purge true，强制搜索，输入为空时提示
     * @return 是否执行了搜索
     */
    private boolean doSearch(boolean purge) {
        // Input is trimmed, so whitespace-only text counts as empty.
        String text = et_content.getText().toString().trim();

        // 为空则不搜索
        if (TextUtils.isEmpty(text)) {
            // Only explicit searches (purge true) warn the user; a type change on empty input
            // stays silent.
            if (purge) {
                MessageToast.showMessage(this, getString(R.string.search_input_hint));
            }
            return false;
        } else {//如果不为空 隐藏标签 显示listview 保存搜索历史
            // Order matters: the tab is shown and searched first, then the keyboard and history
            // panel are hidden, and the text is stored in history last.
            tabManager.searchInCurrentTab(text, purge);
            KeyboardUtil.hideSoftInput(this, et_content.getEditText());
            suggestView.hide();
            suggestView.add(text);
            return true;
        }
    }
}

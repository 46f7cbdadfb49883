/*
 * Lists posts open for technician quick answers as a paged, pull-to-refresh list, using the shared
 * post list adapter with its own empty message and icon. The toolbar's right-hand text item is
 * relabelled with the rules title and opens the rules web page.
 */
package com.calneto.linglingbang.activity.my.technician;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.activity.community.post.BasePostListFragment;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * Description: <TechnicianQuickAnswerActivity> 技师抢答
 */
public class TechnicianQuickAnswerActivity extends BaseRecyclerViewRefreshActivity<PostCard> {

    @Override
    protected void initialize() {
        super.initialize();
        setMiddleTitle(getString(R.string.technician_quick_answer));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item comes from the toolbar's menu. If the toolbar, menu or item is missing, nothing
        // is relabelled, and returning true still keeps the menu displayed.
        if (mToolbar != null && mToolbar.getMenu() != null) {
            MenuItem item = mToolbar.getMenu().findItem(R.id.action_right_text);
            if (item != null) {
                item.setTitle(R.string.technician_quick_answer_rulers);
                item.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_right_text:
                // Returning true marks the tap as handled, so the base class does not also process
                // it.
                PageNavigator.openWebPage(this, UrlConstants.TECHNICIAN_QUICK_ANSWER_RULES_URL);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<PostCard> data) {
        // The two booleans go to the shared post adapter unchanged; they are the same values the
        // answer record fragment passes.
        return new BasePostListFragment.PostListAdapter(this, data, false, true);
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int pageIndex, int pageSize) {
        // The page index and size come from the base refresh presenter, and this call forwards
        // them unchanged.
        return service.getTechnicianQuickAnswerPostList(pageIndex, pageSize);
    }

    @Override
    public BaseListPresenter<PostCard> createRefreshController() {
        BaseListPresenter<PostCard> refreshController = super.createRefreshController();
        // The empty text is resolved here with getString, whereas the answer record fragment
        // passes a resource id through setEmptyTextRes.
        return refreshController.setEmptyText(getString(R.string.technician_no_quick_answer_tips))
                .setEmptyIconRes(R.drawable.ic_empty_answer);
    }
}

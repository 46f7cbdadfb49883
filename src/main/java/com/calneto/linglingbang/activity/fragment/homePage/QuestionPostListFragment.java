/*
 * A community post list whose pages come from either the hot-issue endpoint or the QA post
 * endpoint, chosen by the fragment's "sort_type" argument. The list presenter lowers the
 * empty-state top block by 50dp. On every pull-to-refresh after the first load it notifies an
 * optional OnQuestionChangedListener, which QuestionAnsweringFragment uses to reload its header
 * counts.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.community.post.BasePostListFragment;
import com.calneto.linglingbang.app.util.DisplayUtil;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * 社区帖子列表，列表获取：getQAPost
 */
public class QuestionPostListFragment extends BasePostListFragment {

    private OnQuestionChangedListener listener;

    @Override
    public BaseListPresenter<PostCard> createRefreshController() {
        return new BaseListPresenter<PostCard>(this) {
            @Override
            public void initViews(View root) {
                super.initViews(root);
                // emptyLayout comes from the base presenter, which must already have inflated it
                // by the time super.initViews returns.
                RelativeLayout rlTop = (RelativeLayout) emptyLayout.findViewById(R.id.rl_top);
                // The 50dp top margin is applied only when the parent gives margin-capable params;
                // otherwise the layout is left as it is.
                if (rlTop.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlTop.getLayoutParams();
                    params.setMargins(0, DisplayUtil.dp2px(QuestionPostListFragment.this.getContext(), 50.0F), 0, 0);
                    rlTop.setLayoutParams(params);
                }
            }

            @Override
            public void onRefresh() {
                // The first load is excluded, so only later user refreshes notify. The listener
                // runs before the base refresh starts the reload.
                if (listener != null && !this.isFirstLoad()) {
                    listener.onQuestionChanged();
                }
                super.onRefresh();
            }
        };
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
        Bundle args = getArguments();
        // Missing arguments or any sort_type other than 1 fall through to the QA post endpoint.
        if (args != null && (args.getInt("sort_type") == 1)) {//sort_type=1 需要热点推荐列表
            return service.getHotIssue("channel", page, pageSize);
        } else {
            return service.getQAPost("channel", null, null, page, pageSize);
        }
    }

    public OnQuestionChangedListener getListener() {
        return listener;
    }

    public void setListener(OnQuestionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Notified from onRefresh; QuestionAnsweringFragment implements it to reload its QA counts.
     */
    public interface OnQuestionChangedListener {
        void onQuestionChanged();
    }
}

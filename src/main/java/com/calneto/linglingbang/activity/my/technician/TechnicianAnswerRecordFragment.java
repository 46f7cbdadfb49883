/*
 * Shows one page of a technician's question record, either unanswered or answered posts, chosen by
 * the pageType argument that newInstance stores. onAttach copies that argument into a field, and
 * getListDataFormNet picks the service call from it. Rows use the shared post list adapter, and an
 * empty list shows a no-answer message and icon.
 */
package com.calneto.linglingbang.activity.my.technician;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.activity.community.post.BasePostListFragment;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * Description: <TechnicianAnswerRecordFragment> 技师答题记录
 */
public class TechnicianAnswerRecordFragment extends BaseRecyclerViewRefreshFragment<PostCard> {
    public static final int PAGE_TYPE_UNANSWERED = 1;
    public static final int PAGE_TYPE_ANSWERED = 2;
    private int pageType;

    /**
     * Use this factory to build instances: it stores pageType under the key "pageType", which is
     * the key onAttach reads back.
     */
    public static Fragment newInstance(int pageType) {
        Fragment fragment = new TechnicianAnswerRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<PostCard> data) {
        return new BasePostListFragment.PostListAdapter(getContext(), data, false, true);
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int pageIndex, int pageSize) {
        // Any value other than PAGE_TYPE_ANSWERED loads the unanswered list. This includes 0,
        // which is what pageType holds when no argument was set.
        if (pageType == PAGE_TYPE_ANSWERED) {
            //获取已经答复
            return service.getTechnicianAnswerRecord("tech", pageIndex, pageSize);
        } else {
            return service.getMyUnansweredProblemPost(pageIndex, pageSize);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without arguments, pageType stays 0 and the unanswered request is used.
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType");
        }
    }

    @Override
    public BaseListPresenter<PostCard> createRefreshController() {
        BaseListPresenter<PostCard> refreshController = super.createRefreshController();
        return refreshController.setEmptyTextRes(R.string.technician_un_answer_list_empty)
                .setEmptyIconRes(R.drawable.ic_empty_answer);
    }
}

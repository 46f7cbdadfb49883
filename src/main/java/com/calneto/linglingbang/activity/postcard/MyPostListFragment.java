/*
 * Lists one kind of the user's posts, page by page, in a refreshable recycler view; the kind comes
 * from the type argument set by newInstance. onAttach copies that argument into postType. postType
 * then picks the request in getListDataFormNet and the empty-state text in
 * createRefreshController. Tapping a row opens that post's detail page.
 */
package com.calneto.linglingbang.activity.postcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.adapter.postCard.PostCardAdapter;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.EmptySupportedRecyclerView;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

public class MyPostListFragment extends BaseRecyclerViewRefreshFragment<PostCard> {
    private int postType;

    public static Fragment newInstance(int type) {
        Fragment fragment = new MyPostListFragment();

        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The click handler reads the list handed to createAdapter, so it sees that list's contents at
     * click time. A negative position or a null entry is ignored.
     */
    @Override
    public RecyclerView.Adapter createAdapter(final List<PostCard> list) {
        PostCardAdapter adapter = new PostCardAdapter(getContext(), list);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (position >= 0 && list.get(position) != null) {
                    PageNavigator.openPostDetail(getContext(), list.get(position).getPostId());
                }
            }
        });
        return adapter;
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int pageNo, int pageSize) {
        // TYPE_HOMEWORK requests the buy-car posts from the shared service instance. Every other
        // type, including 0 when no arguments were set, requests the general list with a third
        // argument of 0.
        return postType == MyPostListActivity.TYPE_HOMEWORK ?
                L00bangRequestManager2.getServiceInstance().getMyPostBuyCar(pageNo, pageSize) :
                L00bangRequestManager2.getServiceInstance().getMyPost(pageNo, pageSize, 0);
    }

    @Override
    public BaseListPresenter<PostCard> createRefreshController() {
        int emptyText = postType == MyPostListActivity.TYPE_HOMEWORK ?
                R.string.empty_my_post_buy_car : R.string.empty_my_post;
        return new BaseListPresenter<PostCard>(this) {
            @Override
            protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
                // Returning null gives the list no item decoration.
                return null;
            }

            @Override
            public EmptySupportedRecyclerView getRecyclerView() {
                return super.getRecyclerView();
            }
        }.setEmptyTextRes(emptyText).setEmptyIconRes(R.drawable.ic_empty_post);
    }

    @Override
    public void onAttach(Activity activity) {
        // postType is read before super.onAttach, so it is already set for anything the base class
        // does from attach onward. Without arguments it stays 0 and behaves like TYPE_POSTS.
        if (getArguments() != null) {
            postType = getArguments().getInt("type");
        }

        super.onAttach(activity);
    }
}

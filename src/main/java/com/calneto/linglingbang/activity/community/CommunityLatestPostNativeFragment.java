/*
 * Shows the newest community posts in the base class's refreshable list. The base class asks
 * getListDataFormNet for each page by offset and page size and builds the list adapter through
 * createAdapter. Tapping a row opens the detail page for that post's id.
 */
package com.calneto.linglingbang.activity.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.adapter.community.CommunityLatestPostAdapter;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * 最新帖子，原生调用。
 **/
public class CommunityLatestPostNativeFragment extends BaseRecyclerViewRefreshFragment<PostCard> {

    public CommunityLatestPostNativeFragment() {

    }

    @Override
    public RecyclerView.Adapter createAdapter(final List<PostCard> list) {
        CommunityLatestPostAdapter adapter = new CommunityLatestPostAdapter(getActivity(), list);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped position indexes the same list instance that was handed to the
                // adapter, so the row and the post it opens refer to the same entry.
                PageNavigator.openPostDetail(getContext(), list.get(position).getPostId());
            }
        });
        return adapter;
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int currentoffset, int pagesize) {
        // The request goes through the service instance from L00bangRequestManager2 rather than
        // the service argument. Offset and page size are passed through unchanged.
        return L00bangRequestManager2.getServiceInstance().getLatestPost(currentoffset, pagesize);
    }
}

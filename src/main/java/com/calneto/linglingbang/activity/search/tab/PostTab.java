/*
 * Search tab for posts. It requests results through searchPost with a fixed first argument of 1,
 * the current keyword and paging values, and shows them with SearchPostAdapter. Tapping a row
 * opens the detail page for that post's id.
 */
package com.calneto.linglingbang.activity.search.tab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calneto.linglingbang.activity.search.adapter.SearchPostAdapter;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * Description: 搜索帖子
 */
public class PostTab extends BaseSearchTab<PostCard> {

    public PostTab(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<PostCard> datas) {
        // Clicks look up the post at the tapped position in the refresh controller's current
        // items.
        BaseListAdapter<PostCard> adapter = new SearchPostAdapter(context, datas);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PageNavigator.openPostDetail(context, getRefreshController().getItems().get(position).getPostId());
            }
        });
        return adapter;
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 SStore, int pageNo, int rows) {
        // Reads the keyword stored by setKeyword; pageNo and rows come from the presenter.
        return SStore.searchPost(1, keyword, pageNo, rows);
    }

}

/*
 * Search tab for channels. It requests results through searchCommunity with a fixed first argument
 * of 2, the current keyword and paging values, and shows them with SearchCommunityAdapter. Tapping
 * a row opens that channel's community page by its channel id.
 */
package com.calneto.linglingbang.activity.search.tab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calneto.linglingbang.activity.search.adapter.SearchCommunityAdapter;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * Description: 搜索车友会
 */
public class CommunityTab extends BaseSearchTab<Channel> {


    public CommunityTab(Context context, ViewGroup container) {
        super(context, container);
    }

    /**
     * The click listener reads the item from the refresh controller's list, not from the datas
     * passed in, so positions map to the controller's current items.
     */
    @Override
    public RecyclerView.Adapter createAdapter(List<Channel> datas) {
        BaseListAdapter<com.calneto.linglingbang.model.channel.Channel> adapter =
                new SearchCommunityAdapter(context, datas);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PageNavigator.openCommunityChannel(context, getRefreshController().getItems().get(position).getChannelId());
            }
        });
        return adapter;
    }

    @Override
    public Observable<BaseResponse<List<Channel>>> getListDataFormNet(L00bangService2 SStore, int pageNo, int rows) {
        // The keyword field is set by setKeyword before the refresh that triggers this call.
        return SStore.searchCommunity(2, keyword, pageNo, rows);
    }

}

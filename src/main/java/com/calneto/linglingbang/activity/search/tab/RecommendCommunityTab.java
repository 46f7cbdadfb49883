/*
 * Variant of CommunityTab for the recommended type. It uses the same channel adapter, but a tap
 * opens the car club detail page instead of the community channel. It queries searchCommunity with
 * 4 as the first argument. It is the first tab created by SearchTypeManager, so it is the one
 * selected when the screen opens.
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

public class RecommendCommunityTab extends CommunityTab{

	public RecommendCommunityTab(Context context, ViewGroup container) {
		super(context, container);
	}

	@Override
	public RecyclerView.Adapter createAdapter(List<Channel> datas) {
		BaseListAdapter<com.calneto.linglingbang.model.channel.Channel> adapter =
				new SearchCommunityAdapter(context, datas);
		adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
                // The tap is ignored unless the controller, its item list and the tapped item are
                // all non-null; only then is the car club detail opened.
                if (getRefreshController() != null &&
                        getRefreshController().getItems() != null &&
                        getRefreshController().getItems().get(position) != null)
				PageNavigator.openCarClubDetail(context, getRefreshController().getItems().get(position).getChannelId());
			}
		});
		return adapter;
	}

    @Override
    public Observable<BaseResponse<List<Channel>>> getListDataFormNet(L00bangService2 SStore, int pageNo, int rows) {
        // Same endpoint as CommunityTab, with 4 instead of 2 as the first argument.
        return SStore.searchCommunity(4, keyword, pageNo, rows);
    }

}

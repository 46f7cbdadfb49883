/*
 * Search tab for users. It requests results through searchUser with a fixed first argument of 3,
 * the current keyword and paging values, and shows them with SearchUserAdapter. Tapping a row
 * opens the user or technician profile page.
 */
package com.calneto.linglingbang.activity.search.tab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calneto.linglingbang.activity.search.adapter.SearchUserAdapter;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.user.User;

import java.util.List;

import rx.Observable;

/**
 * Description: 搜索用户
 */
public class UserTab extends BaseSearchTab<User> {



	public UserTab(Context context, ViewGroup container) {
		super(context, container);

	}

	@Override
	public RecyclerView.Adapter createAdapter(List<User> datas) {
		BaseListAdapter<User> adapter =
				new SearchUserAdapter(context, datas);
		adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Passes both the user id string and the getTechUser value of the tapped item;
				// PageNavigator uses them to pick the page.
				PageNavigator.openUserOrTechnicianInfo(context,
						getRefreshController().getItems().get(position).getUserIdStr(),
						getRefreshController().getItems().get(position).getTechUser());
			}
		});
		return adapter;
	}

	@Override
	public Observable<BaseResponse<List<User>>> getListDataFormNet(L00bangService2 SStore, int pageNo, int rows) {
		// Reads the keyword field set by setKeyword before the presenter refreshes.
		return SStore.searchUser(3, keyword, pageNo, rows);
	}

}

/*
 * Shows a paged list of posts from a single column, identified by the HotType passed in the
 * intent, using the shared post card adapter with finding set to true.
 */
package com.calneto.linglingbang.activity.community.post;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.model.community.HotType;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

public class ColumnPostListActivity extends BaseRecyclerViewRefreshActivity<PostCard> {

    private long columnId;

    @Override
    public RecyclerView.Adapter createAdapter(List<PostCard> beans) {
        return new BasePostListFragment.PostListAdapter(this, beans, true);
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int pageNo, int pageSize) {
        // columnId has been set in initialize before the base class asks for pages.
        return service.getColumnPostList(columnId, pageNo, pageSize);
    }

    @Override
    protected void initialize() {
        super.initialize();
        HotType column = (HotType) getIntentExtra(null);
        // A missing extra or an empty column id ends setup through onIntentExtraError.
        if (column == null || TextUtils.isEmpty(column.getColumnId())) {
            onIntentExtraError();
            return;
        }
        try {
            // A non-numeric id such as "abc" throws, so columnId stays 0, and the zero check below
            // then reports it as an extra error too.
            columnId = Long.parseLong(column.getColumnId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (columnId == 0) {
            onIntentExtraError();
            return;
        }

        // The column's name is used as the title.
        setLeftTitle(column.getColumnName());
    }
}

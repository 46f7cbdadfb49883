/*
 * Shows one paged list of posts for a single column id, used as a tab page inside the new vehicle
 * zone. newInstance stores the id in the arguments, initViews reads it back, and
 * getListDataFormNet passes it with the paging values to the service call for each load. The
 * presenter built in createRefreshController also loads from cache, and on any refresh after the
 * first load it first notifies the RefreshCallback set by the parent. Rows are drawn by the inner
 * adapter and view holder, which bind cover, title, author and counts and open the post or the
 * author on click.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DisplayUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.banner.AdRoundImageView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.community.HotTypeItem;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

public class NewVehicleColumnListFragment extends BaseRecyclerViewRefreshFragment<HotTypeItem> {

    /**
     * Set by the parent through setColumnListener; it may stay null, and then a refresh only
     * reloads this list.
     */
    private RefreshCallback columnListener;
    /**
     * Stays 0 when the fragment was created without arguments, since initViews only reads it from
     * a non-null bundle.
     */
    private long columnId;

    private static final String ARG_COLUMN_ID = "columnId";

    public interface RefreshCallback {
        void onRefresh();
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<HotTypeItem> data) {
        return new NewVehicleColumnListAdapter(getContext(), data);
    }

    /**
     * Gets list data from the network.
     */
    @Override
    public Observable<BaseResponse<List<HotTypeItem>>> getListDataFormNet(L00bangService2 service, int pageNumber, int pageCount) {
        // Both paging values are passed through unchanged from the base refresh fragment.
        return service.getBeforeColumns(columnId, pageNumber, pageCount);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnId = bundle.getLong(ARG_COLUMN_ID);
        }
    }

    @Override
    public BaseListPresenter<HotTypeItem> createRefreshController() {
        return new BaseListPresenter<HotTypeItem>(this) {

            @Override
            protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
                // No item decoration is supplied for this list.
                return null;
            }

            @Override
            protected boolean shouldLoadFromCache() {
                return true;
            }

            @Override
            public void onRefresh() {
                // The isFirstLoad check keeps the initial load from calling the parent, so only
                // later pull-to-refresh actions make it reload its own content.
                if (columnListener != null && !isFirstLoad()) {
                    columnListener.onRefresh();
                }
                super.onRefresh();
            }

            @Override
            public void initViews(final View v) {
                super.initViews(v);
                // emptyLayout comes from the base presenter; its top block is pushed down 50 dp,
                // converted to pixels for the current screen, and only when its layout params
                // support margins.
                RelativeLayout mRLTop = (RelativeLayout) emptyLayout.findViewById(R.id.rl_top);
                if (mRLTop.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) mRLTop.getLayoutParams();
                    layoutParams.setMargins(0, DisplayUtil.dipToPx(NewVehicleColumnListFragment.this.getContext(), 50), 0, 0);
                    mRLTop.setLayoutParams(layoutParams);
                }
            }
        };
    }

    /**
     * Use this instead of the constructor so the column id lives in the arguments bundle and is
     * kept when the system recreates the fragment.
     */
    public static NewVehicleColumnListFragment newInstance(long columnId) {
        NewVehicleColumnListFragment fragment = new NewVehicleColumnListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_COLUMN_ID, columnId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unused")
    public RefreshCallback getcolumnListener() {
        return columnListener;
    }

    public void setColumnListener(RefreshCallback columnListener) {
        this.columnListener = columnListener;
    }

    /**
     * Declared as an inner class, so the holder can call the fragment's getString for the count
     * labels.
     */
    class NewVehicleColumnListAdapter extends BaseListAdapter<HotTypeItem> {

        public NewVehicleColumnListAdapter(Context context, List<HotTypeItem> data) {
            super(context, data);
        }

        @Override
        protected BaseViewHolder<HotTypeItem> createViewHolder(View itemView) {
            return new ColumnListViewHolder(itemView);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_new_vehicle_column;
        }

        class ColumnListViewHolder extends BaseViewHolder<HotTypeItem> {

            @InjectView(R.id.iv_column_cover)
            AdRoundImageView iv_column_cover;   //封面图

            @InjectView(R.id.tv_column_title)
            TextView tv_column_title;   //标题

            @InjectView(R.id.iv_column_user_head)
            ImageView iv_column_user_head;  //用户头像

            @InjectView(R.id.tv_column_user_name)
            TextView tv_column_user_name;   //用户昵称

            @InjectView(R.id.tv_column_praise_count)
            TextView tv_column_praise_count;    //点赞数

            @InjectView(R.id.tv_column_comment_count)
            TextView tv_column_comment_count;   //评论数

            @Override
            public void bindTo(HotTypeItem item, int position) {
                bindItem(item, position);
            }

            public ColumnListViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                // Injection has to happen here, before bindTo reads any of the six view fields.
                ButterKnife.inject(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is negative when the row is no longer bound to a
                        // position, so a late click is ignored instead of indexing mData with -1.
                        int position = getAdapterPosition();
                        if (position >= 0) {
                            HotTypeItem data = mData.get(position);
                            PageNavigator.openPostDetail(mContext, data.getPostId());
                        }
                    }
                });
            }

            /**
             * Reached through bindTo; runs the base binding first, then sets every view, including
             * the counts rounded by formatRoundedCount and placed into their format strings, so a
             * reused holder never keeps values from an earlier item.
             */
            public void bindItem(final HotTypeItem item, int position) {
                super.bindTo(item, position);
                //封面图
                new ImageLoad(mContext, iv_column_cover, item.getCoverImage(), ImageLoad.LoadMode.URL)
                        .setPlaceholder(R.drawable.card_one_pic_bg).setError(R.drawable.card_one_pic_bg)
                        .dontAnimate().load();

                //用户头像
                new ImageLoad(mContext, iv_column_user_head, item.getPhoto(), ImageLoad.LoadMode.URL)
                        .setPlaceholder(R.drawable.user_head_default_130x130).setError(R.drawable.user_head_default_130x130)
                        .setTransform(true).load();
                // The listener is replaced on every bind so it captures the current item's user
                // id.
                iv_column_user_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PageNavigator.openUserOrTechnicianInfo(mContext, item.getUserIdStr(), 0);
                    }
                });

                //标题
                tv_column_title.setText(item.getTitle());

                //昵称
                tv_column_user_name.setText(item.getNickname());

                //评论数
                tv_column_comment_count.setText(
                        getString(R.string.new_vehicle_column_comment_count, AppCommonUtil.formatRoundedCount(item.getPostCommentCount())));

                //点赞数
                tv_column_praise_count.setText(
                        getString(R.string.new_vehicle_column_praise_count, AppCommonUtil.formatRoundedCount(item.getPostPraiseCount())));
            }
        }
    }
}

/*
 * Lists the earlier posts of one column as a refreshable, paged list. initialize reads the column
 * id from the intent's string extra and sets the title from EXTRA_COLUMN_NAME. Each page request
 * is then made with that column id. The adapter inflates one row layout per item, fills it with
 * the post's title, author, rounded counts and a thumbnail, and opens the post detail when a row
 * is tapped.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.ExpressionTextView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.community.HotTypeItem;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * Description:
 * 专栏列表
 */
public class ColumnListActivity extends BaseRecyclerViewRefreshActivity<HotTypeItem> {

    /**
     * Bundle key for the column name shown as the title. It defaults to an empty string when
     * absent.
     */
    public static final String EXTRA_COLUMN_NAME = "INTENT_EXTRA_COLUMN_NAME";

    /**
     * Stays 0 when the string extra is missing or cannot be parsed, and that value is still sent
     * in page requests.
     */
    private long columnId;

    @Override
    protected void initialize() {
        super.initialize();
        try {
            // Any parse failure, including a null or non-numeric extra, is caught and printed, and
            // columnId keeps its default.
            columnId = Long.parseLong(getIntentStringExtra());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String columnName = (String) ActivityLauncher.getExtraFromBundle(getIntent().getExtras(), EXTRA_COLUMN_NAME, "");
        setLeftTitle(columnName);
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<HotTypeItem> postItems) {
        return new ColumnPostAdapter(this, postItems);
    }

    @Override
    public Observable<BaseResponse<List<HotTypeItem>>> getListDataFormNet(L00bangService2 service, int Page, int
            size) {
        // Both the page number and the size come from the base activity's paging and are passed
        // through unchanged.
        return service.getBeforeColumns(columnId, Page, size);
    }

    /**
     * Every position uses the same row layout and the same holder type.
     */
    class ColumnPostAdapter extends BaseListAdapter<HotTypeItem> {

        public ColumnPostAdapter(Context context, List<HotTypeItem> data) {
            super(context, data);
        }

        @Override
        protected BaseViewHolder<HotTypeItem> createViewHolder(View view) {
            return new ColumnPostViewHolder(view);
        }

        @Override
        protected int getItemLayoutRes(int position) {
            return R.layout.item_column_post;
        }

        class ColumnPostViewHolder extends BaseViewHolder<HotTypeItem> {
            @InjectView(R.id.iv_image)
            ImageView iv_image;

            @InjectView(R.id.tv_title)
            ExpressionTextView tv_title;

            @InjectView(R.id.tv_author)
            TextView tv_author;

            @InjectView(R.id.tv_view_count)
            TextView tv_view_count;

            @InjectView(R.id.tv_reply_count)
            TextView tv_reply_count;

            @InjectView(R.id.tv_praise_count)
            TextView tv_praise_count;

            public ColumnPostViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                // Binds the six view fields before any bindTo call uses them.
                ButterKnife.inject(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is negative while the row has no current position,
                        // for example after removal, so the guard avoids indexing mData with -1.
                        int index = getAdapterPosition();
                        if (index >= 0) {
                            PageNavigator.openPostDetail(mContext, mData.get(index).getPostId());
                        }
                    }
                });
            }

            @Override
            public void bindTo(HotTypeItem data, int position) {
                super.bindTo(data, position);
                tv_title.setText(data.getTitle());
                tv_author.setText(data.getNickname());
                // Each count is formatted with formatRoundedCount before it is shown.
                tv_view_count.setText(AppCommonUtil.formatRoundedCount(data.getPostShowCount()));
                tv_reply_count.setText(AppCommonUtil.formatRoundedCount(data.getPostCommentCount()));
                tv_praise_count.setText(AppCommonUtil.formatRoundedCount(data.getPostPraiseCount()));

                // appendThumbnailSuffix adds the "_220X165" suffix to the cover URL, so the
                // request asks for that thumbnail size.
                String imageUrl = AppCommonUtil.appendThumbnailSuffix(data.getCoverImage(), "_220X165");
                // The same drawable serves as placeholder and error image, so a failed load looks
                // like a pending one.
                new ImageLoad(mContext, iv_image, imageUrl, ImageLoad.LoadMode.URL)
                        .setPlaceholder(R.drawable.card_two_pic_bg)
                        .setError(R.drawable.card_two_pic_bg)
                        .load();
            }
        }
    }
}

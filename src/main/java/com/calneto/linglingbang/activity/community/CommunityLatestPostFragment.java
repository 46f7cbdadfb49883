/*
 * Shows the latest-post feed as a pull-to-refresh list, topped by a header view with an ad banner
 * and a grid of up to three top columns, and with at most one "chosen column" row placed above the
 * posts. createAdapter wraps the post adapter in a header adapter and builds the header at zero
 * height. Each refresh fires separate requests for ads, top columns and chosen columns alongside
 * the paged post load. Each reply stores its list in a field, updateHeaderLayout then sizes the
 * header from what has arrived, and the chosen row is inserted both when it arrives and when page
 * 1 loads, so it stays on top whichever comes first. Banner autoplay follows the fragment's
 * visibility through lifecycle callbacks.
 */
package com.calneto.linglingbang.activity.community;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.activity.community.experience.CarBuyingExperiencePostListActivity;
import com.calneto.linglingbang.activity.community.post.ColumnPostListActivity;
import com.calneto.linglingbang.activity.fragment.homePage.ColumnListActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.CommunityCardView;
import com.calneto.linglingbang.app.widget.banner.BannerView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.adapter.HeaderAndFooterAdapter;
import com.calneto.linglingbang.model.community.HotType;
import com.calneto.linglingbang.model.community.HotTypeItem;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.server.Ad.Ad2;
import com.calneto.linglingbang.model.server.Ad.AdRequestUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CommunityLatestPostFragment extends BaseRecyclerViewRefreshFragment<Object> {

    /**
     * A null or empty list hides the banner and removes its height from the header.
     */
    private List<Ad2> ads;
    /**
     * Holds at most one entry after trimming; page 1 results are prefixed with it.
     */
    private List<HotType> chosenColumns;
    /**
     * Holds at most three entries, one per grid column.
     */
    private List<HotType> topColumns;
    private BannerView bannerView;
    private RecyclerView columnRecyclerView;
    /**
     * Starts at height 0; updateHeaderLayout resizes it.
     */
    private View headerView;
    /**
     * All change notifications go through this wrapper so that the header stays part of the list.
     */
    private HeaderAndFooterAdapter<Object> headerAdapter;

    @Override
    public RecyclerView.Adapter createAdapter(List<Object> data) {
        LatestPostAdapter adapter = new LatestPostAdapter(getActivity(), data);

        headerAdapter = new HeaderAndFooterAdapter<>(adapter);

        // Inflated with no parent, so layout params are set explicitly. A height of 0 keeps the
        // header invisible until data arrives.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_latest_header, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        headerView.setLayoutParams(layoutParams);
        headerAdapter.addHeaderView(headerView);

        bannerView = (BannerView) headerView.findViewById(R.id.banner_view);
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Keeps a 750:380 width-to-height ratio. For example, a 1080 px wide screen gives
        // 1080*380/750 = 547.2, truncated to 547 px.
        params.height = (int) (1f * DeviceUtils.getSystemScreenWidth() * 380 / 750);
        bannerView.setLayoutParams(params);
        PostCarouselTransformer.setupPager(bannerView.getViewPager());

        columnRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        // Three columns, matching the trim to three top columns in loadTopColumns.
        columnRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        return headerAdapter;
    }

    class LatestPostAdapter extends BaseListAdapter<Object> {

        private static final int TYPE_CARD = 0;
        private static final int TYPE_HOT_TYPE = 1;

        public LatestPostAdapter(Context context, List<Object> data) {
            super(context, data);
        }

        @Override
        protected BaseViewHolder<Object> createViewHolderWithViewType(View itemView, int viewType) {
            if (viewType == TYPE_HOT_TYPE) {
                return new HotTypeRowViewHolder(itemView);
            }
            return new PostCardViewHolder(itemView);
        }

        @Override
        protected BaseViewHolder<Object> createViewHolder(View itemView) {
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // HotType entries, the chosen columns, get the horizontal row layout; every other item
            // is shown as a post card.
            if (mData.get(position) instanceof HotType) {
                return TYPE_HOT_TYPE;
            }
            return TYPE_CARD;
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            if (viewType == TYPE_HOT_TYPE) {
                return R.layout.item_community_latest_chosen_post_layout;
            }
            return R.layout.community_card_item;
        }

        class PostCardViewHolder extends BaseViewHolder<Object> {

            private CommunityCardView cardView;

            public PostCardViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is checked against the data size before use. Clicks on
                        // items that are not PostCards, or that have no post id, are ignored.
                        int position = getPositionOfData();
                        if (position > -1 && position < LatestPostAdapter.this.mData.size()) {
                            Object object = LatestPostAdapter.this.mData.get(position);
                            if (object != null && object instanceof PostCard) {
                                PostCard postCard = (PostCard) object;
                                if (!TextUtils.isEmpty(postCard.getPostId())) {
                                    PageNavigator.openPostDetail(CommunityLatestPostFragment.this.getContext(),
                                            postCard.getPostId());
                                }
                            }
                        }
                    }
                });

                cardView = (CommunityCardView) itemView.findViewById(R.id.card_view);
                cardView.setIsFinding(true);
                // Reply and content taps both open the post detail page when the card has a post
                // id.
                cardView.setICallbackListener(new CommunityCardView.PostCardListener() {
                    @Override
                    public void onFollowClick(PostCard postCard) {

                    }

                    @Override
                    public void onReplyClick(PostCard postCard) {
                        if (postCard != null && !TextUtils.isEmpty(postCard.getPostId())) {
                            PageNavigator.openPostDetail(CommunityLatestPostFragment.this.getContext(),
                                    postCard.getPostId());
                        }
                    }

                    @Override
                    public void onContentClick(PostCard postCard) {
                        if (postCard != null && !TextUtils.isEmpty(postCard.getPostId())) {
                            PageNavigator.openPostDetail(CommunityLatestPostFragment.this.getContext(),
                                    postCard.getPostId());
                        }
                    }

                    @Override
                    public void delete(PostCard postCard) {

                    }

                    @Override
                    public void onTopped(PostCard postCard) {

                    }

                    @Override
                    public void onUntopped(PostCard postCard) {

                    }

                    @Override
                    public void onNoticed(PostCard postCard) {

                    }

                    @Override
                    public void onNoticeCancelled(PostCard postCard) {

                    }
                });
            }

            @Override
            public void bindTo(Object data, int position) {
                super.bindTo(data, position);
                // The card is bound only when the item is a PostCard.
                if (data != null && data instanceof PostCard) {
                    cardView.setObject(data);
                }
            }
        }

        class HotTypeRowViewHolder extends BaseViewHolder<Object> {

            private RecyclerView postsRecycler;

            public HotTypeRowViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                postsRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_view);
                postsRecycler.setLayoutManager(new LinearLayoutManager(CommunityLatestPostFragment.this.getContext(),
                        LinearLayoutManager.HORIZONTAL, false));
            }

            @Override
            public void bindTo(Object data, int position) {
                super.bindTo(data, position);
                // Each bind builds a new horizontal adapter from the column's posts. A null post
                // list leaves whatever adapter the row already had.
                if (data != null && data instanceof HotType) {
                    List<HotTypeItem> items = ((HotType) data).getPosts();
                    if (items != null) {
                        ChosenPostAdapter adapter = new ChosenPostAdapter(CommunityLatestPostFragment.this.getContext(),
                                items);
                        postsRecycler.setAdapter(adapter);
                    }
                }

            }
        }
    }

    class ChosenPostAdapter extends BaseListAdapter<HotTypeItem> {

        public ChosenPostAdapter(Context context, List<HotTypeItem> data) {
            super(context, data);
        }

        @Override
        protected BaseViewHolder<HotTypeItem> createViewHolder(View itemView) {
            ChosenPostViewHolder holder = new ChosenPostViewHolder(itemView);
            holder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The position given by the holder's click listener indexes mData directly.
                    HotTypeItem item = mData.get(position);
                    if(item != null && !TextUtils.isEmpty(item.getPostId())){
                        PageNavigator.openPostDetail(v.getContext(),item.getPostId());
                    }
                }
            });
            return holder;
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_community_latest_chosen_post;
        }

        class ChosenPostViewHolder extends BaseViewHolder<HotTypeItem> {

            private TextView titleView;
            private TextView replyCountView;

            public ChosenPostViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                replyCountView = (TextView) itemView.findViewById(R.id.tv_reply_count);
            }

            @Override
            public void bindTo(HotTypeItem item, int position) {
                super.bindTo(item, position);
                if (item != null) {
                    titleView.setText(item.getTitle());
                    // Fills the reply count string resource with the comment count after
                    // formatRoundedCount.
                    replyCountView.setText(CommunityLatestPostFragment.this.getString(
                            R.string.item_community_latest_chosen_post_reply_count,
                            AppCommonUtil.formatRoundedCount(item.getPostCommentCount())));
                }
            }
        }
    }

    class TopColumnAdapter extends BaseListAdapter<HotType> {

        public TopColumnAdapter(Context context, List<HotType> data) {
            super(context, data);
        }

        @Override
        protected BaseViewHolder<HotType> createViewHolder(View itemView) {
            return new TopColumnViewHolder(itemView);
        }

        class TopColumnViewHolder extends BaseViewHolder<HotType> {

            public TopColumnViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition gives -1 while the holder is not bound, and the range
                        // check drops that case.
                        int position = TopColumnViewHolder.this.getAdapterPosition();
                        if (position > -1 && position < TopColumnAdapter.this.mData.size()) {
                            HotType type = TopColumnAdapter.this.mData.get(position);
                            if (type != null) {
                                // Type 1 opens the car-buying experience list, type 2 opens the
                                // column post list with the HotType as extra, and any other type
                                // opens the column list by id and name.
                                if (type.getType() == 1) {
                                    ActivityLauncher.startActivity(CommunityLatestPostFragment.this.getContext(),
                                            CarBuyingExperiencePostListActivity.class);
                                } else if (type.getType() == 2) {
                                    ActivityLauncher.startActivityWithExtra(CommunityLatestPostFragment.this.getContext(),
                                            ColumnPostListActivity.class, type);
                                } else {
                                    openColumnList(type.getColumnId(), type.getColumnName());
                                }
                            }
                        }
                    }
                });
            }

            private void openColumnList(String columnId, String columnName) {
                // The column id goes under the common extra key and the name under its own key.
                Intent intent = ActivityLauncher.createIntent(TopColumnAdapter.this.mContext, ColumnListActivity.class,
                        "INTENT_EXTRA_COMMON", columnId);
                intent.putExtra("INTENT_EXTRA_COLUMN_NAME", columnName);
                ActivityLauncher.startIntent(TopColumnAdapter.this.mContext, intent);
            }

            @Override
            public void bindTo(HotType hotType, int position) {
                bindColumn(hotType, position);
            }

            public void bindColumn(HotType type, int position) {
                // The item view is cast to TextView, so the top-column layout's root must be a
                // TextView.
                super.bindTo(type, position);
                if (type != null) {
                    ((TextView) itemView).setText(type.getColumnName());
                }
            }
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_community_latest_top_column;
        }
    }

    @Override
    public Observable<BaseResponse<List<Object>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
        // Rewraps the typed post list as List<Object> so that HotType rows can share the list with
        // PostCards. cloneWithData builds the returned response around the new list.
        return service.getLatestPost(page, pageSize).map(new Func1<BaseResponse<List<PostCard>>, BaseResponse<List<Object>>>() {
            @Override
            public BaseResponse<List<Object>> call(BaseResponse<List<PostCard>> dataBaseResponse) {
                List<Object> list = new ArrayList<Object>();
                list.addAll(dataBaseResponse.getData());
                BaseResponse<List<Object>> listBaseResponse = dataBaseResponse.cloneWithData(list);
                return listBaseResponse;
            }
        });
    }

    @Override
    public BaseListPresenter<Object> createRefreshController() {
        return new BaseListPresenter<Object>(this) {

            @Override
            public void onRefresh() {
                // These three requests are started but not awaited, so they can finish before or
                // after the post page.
                loadAds();
                loadTopColumns();
                loadChosenColumns();
                super.onRefresh();
            }

            @Override
            protected void handleLoadResult(int page, List<Object> data, int totalItemCount) {
                // Only page 1 gets the chosen columns in front, which keeps them above the posts
                // after a refresh. Later pages are appended unchanged.
                if (page == 1) {
                    if (chosenColumns != null) data.addAll(0, chosenColumns);
                }
                super.handleLoadResult(page, data, totalItemCount);
            }

            @Override
            public void initViews(View rootView) {
                super.initViews(rootView);
                getRecyclerView().setBackgroundResource(R.color.app_bg);
            }
        };
    }

    private void loadAds() {
        // A failure leaves the banner and header as they were.
        AdRequestUtil2.getAdByPageCode(getActivity(), 5, true, new AdRequestUtil2
                .OnLoadAdListener() {
            @Override
            public void onLoadSuccess(List<Ad2> adList, int totalNum) {
                showAds(adList);
            }

            @Override
            public void onFailure(Throwable e, int errorNo) {

            }
        });
    }

    private void showAds(List<Ad2> adList) {
        // Stored before updateHeaderLayout runs, because that method reads this field.
        ads = adList;
        updateHeaderLayout();

        // With no ads the banner is cleared and autoplay stops. Otherwise it turns pages every
        // 3000 ms.
        if (adList == null || adList.isEmpty()) {
            bannerView.setAdListAndShow(null, true);
            bannerView.stopAutoPlay();
        } else {
            bannerView.setAutoTurningTime(3000L);
            bannerView.setAdListAndShow(adList, true);
        }
        // Notifies the whole wrapped adapter so that the header's new height is laid out.
        headerAdapter.notifyDataSetChanged();
    }

    private void loadChosenColumns() {
        L00bangRequestManager2.getServiceInstance()
                .getColumnsWithTypeAndPosition(1, 2)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber(getContext()) {
                    @Override
                    public void onSuccess(Object o) {
                        List<HotType> data = (List<HotType>) o;
                        handleChosenColumns(data);
                    }

                    public void handleChosenColumns(List<HotType> data) {
                        // The base subscriber handling runs first, on the untrimmed list.
                        super.onSuccess(data);
                        if (data != null) {
                            // Keeps only the first entry, trimming the reply list in place. For
                            // example, a reply of 3 columns loses index 1 twice, leaving 1.
                            while (data.size() > 1) {
                                data.remove(1);
                            }
                        }
                        setChosenColumns(data);
                    }
                });
    }

    private void setChosenColumns(List<HotType> data) {
        chosenColumns = data;
        // Existing HotType items are removed from the controller's list before the new ones go in
        // at index 0, so repeated refreshes do not stack rows.
        if (getRefreshController() != null) {
            List<Object> items = getRefreshController().getItems();
            if (items == null) items = new ArrayList<>();
            Iterator<Object> it = items.iterator();
            while (it.hasNext()) {
                Object object = it.next();
                if (object instanceof HotType) it.remove();
            }
            if (data != null) items.addAll(0, data);
            headerAdapter.notifyDataSetChanged();
        }
    }

    private void loadTopColumns() {
        L00bangRequestManager2.getServiceInstance()
                .getCommunityTopColumns(1, 3)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber(getContext()) {
                    @Override
                    public void onSuccess(Object o) {
                        List<HotType> data = (List<HotType>) o;
                        handleTopColumns(data);
                    }

                    public void handleTopColumns(List<HotType> data) {
                        super.onSuccess(data);
                        if (data != null) {
                            // Keeps the first three entries to fill the three-column grid. For
                            // example, 5 entries lose index 3 twice.
                            while (data.size() > 3) {
                                data.remove(3);
                            }
                        }
                        setTopColumns(data);
                    }
                });
    }

    private void setTopColumns(List<HotType> data) {
        topColumns = data;
        updateHeaderLayout();
        // The grid adapter is replaced only for a non-empty list. An empty list keeps the old
        // adapter, but updateHeaderLayout hides the grid.
        if (data != null && data.size() > 0) {
            TopColumnAdapter columnAdapter = new TopColumnAdapter(getContext(), data);
            columnRecyclerView.setAdapter(columnAdapter);
        }
        headerAdapter.notifyDataSetChanged();
    }

    private void updateHeaderLayout() {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) headerView.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }

        // Each part is shown only when its list is non-empty.
        bannerView.setVisibility(ads != null && !ads.isEmpty() ? View.VISIBLE : View.GONE);
        columnRecyclerView.setVisibility(topColumns != null && !topColumns.isEmpty() ? View.VISIBLE : View.GONE);

        // Header height depends on four cases. With ads and columns it is banner height plus
        // normal_140, with a normal_30 margin under the grid. With ads only it is banner height
        // plus activity_set_text_40. With columns only it is normal_120. With neither, height and
        // margin are 0, collapsing the header.
        if (ads != null && !ads.isEmpty()) {
            if (topColumns != null && !topColumns.isEmpty()) {
                // Adds the banner height in float to the dimension, then truncates the sum. For
                // example, at a 1080 px width, 547.2 plus the dimension.
                params.height = (int) (1f * DeviceUtils.getSystemScreenWidth() * 380 / 750 + getContext()
                        .getResources().getDimension(R.dimen.normal_140));
                params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.normal_10);
                headerView.setLayoutParams(params);

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                        columnRecyclerView.getLayoutParams();
                marginLayoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.normal_30);
                columnRecyclerView.setLayoutParams(marginLayoutParams);
            } else {
                params.height = (int) (1f * DeviceUtils.getSystemScreenWidth() * 380 / 750 + getContext()
                        .getResources().getDimension(R.dimen.activity_set_text_40));
                params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.normal_10);
                headerView.setLayoutParams(params);
            }
        } else {
            if (topColumns != null && !topColumns.isEmpty()) {
                params.height = getContext().getResources().getDimensionPixelSize(R.dimen.normal_120);
                params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.normal_10);
                headerView.setLayoutParams(params);

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                        columnRecyclerView.getLayoutParams();
                marginLayoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.normal_10);
                columnRecyclerView.setLayoutParams(marginLayoutParams);
            } else {
                params.height = 0;
                params.bottomMargin = 0;
                headerView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Inside a pager the visibility hint starts or stops the banner.
        super.setUserVisibleHint(isVisibleToUser);
        setBannerActive(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setBannerActive(!hidden);
    }

    @Override
    public void onPause() {
        // Autoplay stops while paused and restarts in onResume.
        super.onPause();
        setBannerActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setBannerActive(true);
    }

    public void setBannerActive(boolean active) {
        // bannerView is null until createAdapter runs, so earlier calls do nothing.
        if (bannerView != null) {
            if (active) {
                bannerView.startAutoPlay();
            } else {
                bannerView.stopAutoPlay();
            }
        }
    }

    /**
     * Turns the banner pager into a carousel: pages away from the centre shrink to MIN_SCALE and
     * are shifted so that neighbours peek in from the sides.
     */
    public static class PostCarouselTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.8f;
        private float offset;

        public PostCarouselTransformer(float offset) {
            this.offset = offset;
        }

        public static void setupPager(ViewPager pager) {
            if (pager != null) {
                ViewParent parent = pager.getParent();
                // Turning off clipping on the parent lets neighbour pages draw in the pager's side
                // margins. An offscreen limit of 2 keeps those pages created.
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).setClipChildren(false);
                }
                pager.setPageTransformer(false, new PostCarouselTransformer(pager.getResources().getDimension
                        (R.dimen.normal_20)));
                pager.setOffscreenPageLimit(2);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)pager.getLayoutParams();
                if(params != null){
                    // The side margins leave room for the neighbouring pages to show.
                    params.leftMargin = params.rightMargin = pager.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.normal_40);
                    pager.setLayoutParams(params);
                }
            }
        }

        @Override
        public void transformPage(View page, float position) {
            // Pages beyond one position from centre stay at MIN_SCALE.
            float scaleFactor = MIN_SCALE;
            if (position >= -1 && position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                // [1,MIN_SCALE],[0,0.2]
                scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            }

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // Worked example: at position 0.5 the scale is 0.8+0.2*0.5 = 0.9, so dx = 0.1*width.
            // position0 = 0.1*offset/0.2 = 0.5*offset, giving a translation of 0.5*offset -
            // 0.05*width. At position 0 the scale is 1 and the translation is 0.
            float dx = (1 - scaleFactor) * page.getWidth();

            float position0 = (1 - scaleFactor) * offset / (1 - MIN_SCALE);
            // Pages left of centre move right by half the width lost to scaling, and pages right
            // of centre move left by the same amount. Each is then pushed back outward by
            // position0, which grows from 0 at centre to the full offset at MIN_SCALE.
            float dxTran = (position < 0) ? dx / 2 - position0 : position0 - dx / 2;
            page.setTranslationX(dxTran);
        }
    }
}

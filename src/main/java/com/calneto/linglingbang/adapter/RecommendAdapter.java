/*
 * Drives the home-page recommend list, where position 0 is a banner, position 1 is a header card,
 * and every later position renders the HotType stored at that same index of mData. Position 1
 * shows the user info card when the current user is authenticated and an ad card otherwise; both
 * draw the function-entrance grid from functionResult or a built-in default. Banner and
 * ad-container data arrive later through setters that record a loaded flag and bind straight into
 * the cached holder if it exists, so data and views can come in either order. Content rows choose
 * among car club grid, single post, horizontal post strip and plain column header from fields of
 * HotType.
 */
package com.calneto.linglingbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.fragment.homePage.ColumnListActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DisplayUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.UserUtils;
import com.calneto.linglingbang.app.widget.AutoVerticalScrollTextView;
import com.calneto.linglingbang.app.widget.ExpressionTextView;
import com.calneto.linglingbang.app.widget.banner.BannerView;
import com.calneto.linglingbang.app.widget.imagetext.ImageTextGroup;
import com.calneto.linglingbang.app.widget.imagetext.ImageTextItem;
import com.calneto.linglingbang.app.widget.imagetext.ImageTextViewHolder;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.NoPassEventRecyclerView;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.community.HotType;
import com.calneto.linglingbang.model.community.HotTypeItem;
import com.calneto.linglingbang.model.entrance.FunctionEntrance;
import com.calneto.linglingbang.model.entrance.FunctionEntranceEnum;
import com.calneto.linglingbang.model.entrance.HomeFunctionResult;
import com.calneto.linglingbang.model.server.Ad.Ad2;
import com.calneto.linglingbang.model.server.Ad.AdRequestUtil2;
import com.calneto.linglingbang.model.user.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseListAdapter<HotType> {
    /**
     * The one banner holder, kept so setBannerAds and setBannerPlaying can reach the banner after
     * it is created.
     */
    private BannerViewHolder bannerHolder;
    /**
     * Set by setBannerAds even for a null list, so the banner holder can tell "not yet delivered"
     * apart from "delivered".
     */
    private boolean bannerAdLoaded;
    private List<Ad2> bannerAds;
    /**
     * Read by getItemViewType and shouldHideDivider and by UserInfoViewHolder. Setting it does not
     * refresh anything by itself.
     */
    private User user;
    private HomeFunctionResult functionResult;
    /**
     * Mirrors bannerAdLoaded for the ad container inside AdViewHolder.
     */
    private boolean adContainerLoaded;
    private List<Ad2> adContainerAds;
    /**
     * The single ad holder, kept so setAdContainerAds can bind into its container once ads arrive.
     */
    private AdViewHolder adHolder;

    public void setUser(User user) {
        this.user = user;
    }

    public RecommendAdapter(Context context, List<HotType> datas) {
        super(context, datas);
    }

    /**
     * Stores the result either way. It calls refreshHeader only when the new result is null or not
     * equal to the stored one. For example, passing an equal result twice refreshes once, while
     * passing null refreshes every time.
     */
    public void setFunctionResult(HomeFunctionResult functionResult) {
        //功能入口有变化时才刷新
        if (functionResult != null && functionResult.equals(this.functionResult)) {
            storeFunctionResult(functionResult);
        } else {
            storeFunctionResult(functionResult);
            refreshHeader();
        }
    }

    public void storeFunctionResult(HomeFunctionResult functionResult) {
        this.functionResult = functionResult;
    }

    /**
     * Position 1 is the header that draws the function entrances, so only that item is rebound.
     */
    public void refreshHeader() {
        notifyItemChanged(1);
    }

    /**
     * If the banner holder already exists, the ads are bound right away. Otherwise bindBanner uses
     * the stored list and the flag when the holder is first bound.
     */
    public void setBannerAds(List<Ad2> bannerAds) {
        bannerAdLoaded = true;
        this.bannerAds = bannerAds;
        if (bannerHolder != null && bannerHolder.bannerView != null) {
            AdRequestUtil2.bindBannerView(bannerHolder.bannerView, bannerAds);
        }
    }

    /**
     * Binds with the same column value 3 that bindAd uses, so ads look the same whether they
     * arrive before or after the holder.
     */
    public void setAdContainerAds(List<Ad2> adContainerAds) {
        adContainerLoaded = true;
        this.adContainerAds = adContainerAds;
        if (adHolder != null && adHolder.getAdContainer() != null) {
            AdRequestUtil2.bindAdContainer(adHolder.getAdContainer(), 3, adContainerAds);
        }
    }

    /**
     * Banner and ad holders are created once and then reused. On any later request for those
     * types, the first holder is returned and the view passed in is not used. This keeps
     * bannerHolder and adHolder pointing at the holder that is actually shown.
     */
    @Override
    protected BaseViewHolder<HotType> createViewHolderWithViewType(View view, int viewType) {
        BaseViewHolder<HotType> viewHolder;
        if (viewType == ViewType.TYPE_BANNER) {
            if (bannerHolder == null) {
                bannerHolder = new BannerViewHolder(view);
            }
            viewHolder = bannerHolder;
        } else if (viewType == ViewType.TYPE_USER_INFO) {
            viewHolder = new UserInfoViewHolder(view);
        } else if (viewType == ViewType.TYPE_AD) {
            if (adHolder == null) {
                adHolder = new AdViewHolder(view);
            }
            viewHolder = adHolder;
        } else if (viewType == ViewType.TYPE_HORIZONTAL) {
            viewHolder = new HotTypeHorizontalViewHolder(view);
        } else if (viewType == ViewType.TYPE_CAR_CLUB_BODY) {
            viewHolder = new HotTypeItemViewHolder(view);
        } else if (viewType == ViewType.TYPE_CAR_CLUB) {
            viewHolder = new CarClubViewHolder(view);
        } else {
            // TYPE_NORMAL, and any type value not matched above, gets the plain column header
            // holder.
            viewHolder = new HotTypeViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Holders are built in createViewHolderWithViewType, which needs the view type. This type-less
     * variant only returns null.
     */
    @Override
    protected BaseViewHolder<HotType> createViewHolder(View view) {
        return null;
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        if (viewType == ViewType.TYPE_BANNER) {
            return R.layout.view_holder_recommend_ad_header;
        } else if (viewType == ViewType.TYPE_USER_INFO) {
            return R.layout.view_holder_recommend_info_header;
        } else if (viewType == ViewType.TYPE_AD) {
            return R.layout.view_holder_recommend_info_header_2;
        } else if (viewType == ViewType.TYPE_HORIZONTAL) {
            return R.layout.listview_item_home_hot_type_horizontal;
        } else if (viewType == ViewType.TYPE_CAR_CLUB_BODY) {
            return R.layout.listview_item_home_hot_type_body;
        } else if (viewType == ViewType.TYPE_CAR_CLUB) {
            return R.layout.listview_item_home_hot_type_car_club;
        } else {
            return R.layout.listview_item_home_hot_type;
        }
    }

    /**
     * Position 2 is the first content row. Its top divider is hidden only when the header above it
     * is the ad card, that is, when the user is not authenticated.
     */
    private boolean shouldHideDivider(int position) {
        return position == 2 && !UserUtils.isAuthenticated(user);
    }

    /**
     * Rows 0 and 1 are fixed. For later rows the checks run in order: contentType 1, then a
     * relative item, then layout 1. For example, an item with contentType 1 and layout 1 is a car
     * club row, not a horizontal strip.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = ViewType.TYPE_BANNER;
        } else if (position == 1) {
            viewType = UserUtils.isAuthenticated(user)
                    ? ViewType.TYPE_USER_INFO
                    : ViewType.TYPE_AD;
        } else {
            // The adapter position is used as the mData index with no header offset, matching how
            // the holders and getHotTypeItem read mData.
            HotType type = mData.get(position);
            if (type != null) {
                if (type.getContentType() == 1) {
                    viewType = ViewType.TYPE_CAR_CLUB;
                } else if (type.getRelativeHotTypeItem() != null) {
                    viewType = ViewType.TYPE_CAR_CLUB_BODY;
                } else if (type.getLayout() == 1) {
                    viewType = ViewType.TYPE_HORIZONTAL;
                } else {
                    viewType = ViewType.TYPE_NORMAL;
                }
            } else {
                // A null HotType falls back to the plain column header type.
                viewType = ViewType.TYPE_NORMAL;
            }
        }
        return viewType;
    }

    /**
     * Returns null for -1, which getAdapterPosition gives for a detached holder, and for any index
     * past the end of the list.
     */
    private HotTypeItem getHotTypeItem(int position) {
        if (position > -1 && position < mData.size()) {
            return mData.get(position).getRelativeHotTypeItem();
        }
        return null;
    }

    /**
     * Does nothing until the banner holder has been created.
     */
    public void setBannerPlaying(boolean play) {
        if (play) {
            if (bannerHolder != null) {
                bannerHolder.startBanner();
            }
        } else {
            if (bannerHolder != null) {
                bannerHolder.stopBanner();
            }
        }
    }

    /**
     * The values returned by getItemViewType and matched in createViewHolderWithViewType and
     * getItemLayoutRes. Each value must be distinct.
     */
    class ViewType {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_HORIZONTAL = 1;
        public static final int TYPE_BANNER = 2;
        public static final int TYPE_USER_INFO = 3;
        public static final int TYPE_AD = 4;
        public static final int TYPE_CAR_CLUB_BODY = 5;
        public static final int TYPE_CAR_CLUB = 6;
    }

    /**
     * Header card at position 1 for authenticated users. The annotated fields are filled by
     * ButterKnife.inject in the constructor.
     */
    class UserInfoViewHolder extends BaseViewHolder<HotType> {
        @InjectView(R.id.iv_user_photo)
        ImageView iv_user_photo;
        @InjectView(R.id.tv_user_name)
        TextView tv_user_name;
        @InjectView(R.id.tv_integration_count)
        TextView tv_integration_count;
        @InjectView(R.id.tv_coin_count)
        TextView tv_coin_count;
        @InjectView(R.id.st_residue_time)
        AutoVerticalScrollTextView st_residue_time;
        @InjectView(R.id.rl_authentication_info)
        RelativeLayout rl_authentication_info;

        private ImageTextGroup imageTextGroup;

        public UserInfoViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // The function grid is not an injected field, so it is looked up directly.
            imageTextGroup = (ImageTextGroup) view.findViewById(R.id.image_text_group);
        }

        @Override
        public void bindTo(HotType data, int position) {
            bindUserInfo(data, position);
        }

        /**
         * Reads the adapter's user, not data. When user is null, the profile views keep whatever
         * they last showed and only the function grid is bound.
         */
        public void bindUserInfo(HotType data, int position) {
            super.bindTo(data, position);
            if (user != null) {
                // The photo URL gets the "_120x120" suffix through appendThumbnailSuffix before it
                // is loaded.
                ImageLoader.getInstance().displayImage(AppCommonUtil.appendThumbnailSuffix(user.getPhoto(), "_120x120"), iv_user_photo, ImageOptions.userPhotoOptions());
                // The real name wins over the nickname. If both are null, a fixed fallback text is
                // shown.
                if (user.getApproveRealName() != null) {
                    tv_user_name.setText(user.getApproveRealName());
                } else if (user.getNickname() != null) {
                    tv_user_name.setText(user.getNickname());
                } else {
                    tv_user_name.setText("获取昵称失败");
                }
                tv_coin_count.setText(String.valueOf(user.getConsumeGoldCoins()));
                tv_integration_count.setText(String.valueOf(user.getIntegral()));
                // Only authGrade 2 gets the golden badge; every other grade gets the standard
                // badge.
                if (user.getAuthGrade() == 2) {
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.authentication_car_owner_golden_icon, 0);
                } else {
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.authentication_car_owner_icon, 0);
                }
                // The listener is set again on each bind and replaces the previous one.
                rl_authentication_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageNavigator.openWebPage(mContext, UrlConstants.AUTHENTICATION_INFO_URL);
                    }
                });

                Integer insuranceDiffdays = user.getInsuranceDiffdays();
                Integer maintainDiffdays = user.getMaintainDiffdays();
                // A null or negative day count turns into the text 未知, which later marks the
                // notice as unknown.
                final String insurance = insuranceDiffdays == null || insuranceDiffdays < 0 ? "未知" : String.valueOf(insuranceDiffdays);
                final String maintain = maintainDiffdays == null || maintainDiffdays < 0 ? "未知" : String.valueOf(maintainDiffdays);
                int insuranceLength = insurance.length();
                int maintainLength = maintain.length();
                Spannable maintainSpannable = new SpannableString("距离您下次保养还有" + maintain + "天");
                // 9 is the length of the nine-character prefix, so the spans cover just the
                // number. For example, maintain "15" gets red, bold, 12dp text over characters 9
                // to 11, and the "天" suffix stays plain.
                int start = 9;
                maintainSpannable.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(mContext, 12.0F)), start, start + maintainLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                maintainSpannable.setSpan(new ForegroundColorSpan(Color.RED), start, start + maintainLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                maintainSpannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, start + maintainLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Spannable insuranceSpannable = new SpannableString("距离您保险到期还有" + insurance + "天");
                // The insurance prefix also has nine characters, so the same start offset applies.
                start = 9;
                insuranceSpannable.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(mContext, 12.0F)), start, start + insuranceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                insuranceSpannable.setSpan(new ForegroundColorSpan(Color.RED), start, start + insuranceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                insuranceSpannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, start + insuranceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Only known counts are shown. The maintenance notice comes before the insurance
                // one, and if neither is known the scroller is hidden.
                List<Spannable> spannableList = new ArrayList<>();
                if (!maintain.equals("未知")) {
                    spannableList.add(maintainSpannable);
                }
                if (!insurance.equals("未知")) {
                    spannableList.add(insuranceSpannable);
                }
                if (spannableList.size() > 0) {
                    st_residue_time.setVisibility(View.VISIBLE);
                    st_residue_time.showSpannableNotices(spannableList);
                } else {
                    st_residue_time.setVisibility(View.GONE);
                }
            }
            // true selects the ten-entry default list when no server result is usable.
            bindFunctionEntrances(imageTextGroup, true);

        }
    }

    /**
     * 无认证显示广告
     */
    private class AdViewHolder extends BaseViewHolder<HotType> {
        /**
         * Ad header card for users who are not authenticated. Its views are found in initItemView
         * rather than the constructor.
         */
        private ImageTextGroup imageTextGroup;
        private LinearLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindTo(HotType data, int position) {
            bindAd(data, position);
        }

        @Override
        protected void initItemView(View view) {
            super.initItemView(view);
            imageTextGroup = (ImageTextGroup) view.findViewById(R.id.image_text_group);
            adContainer = (LinearLayout) view.findViewById(R.id.ll_ad_container);
        }

        /**
         * false selects the five-entry default list. The ads are bound only after
         * setAdContainerAds has run at least once.
         */
        public void bindAd(HotType data, int position) {
            super.bindTo(data, position);
            bindFunctionEntrances(imageTextGroup, false);
            if (adContainerLoaded) {
                AdRequestUtil2.bindAdContainer(adContainer, 3, adContainerAds);
            }
        }

        /**
         * Used by setAdContainerAds to bind into the container when ads arrive after the holder.
         */
        public LinearLayout getAdContainer() {
            return adContainer;
        }
    }

    /**
     * The banner at position 0. Only one instance is created, and the adapter keeps it in
     * bannerHolder.
     */
    class BannerViewHolder extends BaseViewHolder<HotType> {

        private BannerView bannerView;

        @Override
        public void bindTo(HotType data, int position) {
            bindBanner(data, position);
        }

        public BannerViewHolder(View view) {
            super(view);
            bannerView = (BannerView) view.findViewById(R.id.banner_view);
        }

        /**
         * Both start and stop check bannerView, so they are no-ops if the layout had no
         * banner_view.
         */
        public void startBanner() {
            if (bannerView != null) {
                bannerView.startAutoPlay();
            }
        }

        public void stopBanner() {
            if (bannerView != null) {
                bannerView.stopAutoPlay();
            }
        }

        /**
         * Before setBannerAds is called, the banner is left unchanged on bind.
         */
        public void bindBanner(HotType data, int position) {
            super.bindTo(data, position);
            if (bannerAdLoaded) {
                bannerView.setAdListAndShow(bannerAds, true);
            }
        }
    }

    /**
     * Uses the server result only when it is non-null, has a non-empty entrance list and has more
     * than 0 columns. Otherwise it builds a default list shown in 5 columns. For example, a result
     * with 8 entries but 0 columns falls back to the defaults.
     */
    private void bindFunctionEntrances(ImageTextGroup fuctionGroup, boolean withServiceMm) {

        final List<FunctionEntrance> entrances;
        int columns;
        if (functionResult != null && functionResult.getFunctionEntranceList() != null
                && functionResult.getFunctionEntranceList().size() != 0 && functionResult.getColumns() > 0) {
            columns = functionResult.getColumns();
            entrances = functionResult.getFunctionEntranceList();
        } else {
            // The default entries are created fresh on every bind, so the click listener below
            // refers to this call's list.
            columns = 5;
            entrances = new ArrayList<>();
            if (withServiceMm) {
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.TECH));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.SERVICE_MM, 0, 0, 134));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.SERVICE_COMMENT));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.INSURANCE_ACTIVE));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.ILLEGAL_QUERY));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.LIFE_SERVICE));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.ELECTRONIC_MANUAL));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.DAILY_SIGN));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.CREDITS_EXCHANGE));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.MEMBER_SERVICE));
            } else {
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.SELECT_CAR));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.SERVICE_MM, 0, 0, 134));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.DAILY_SIGN));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.INSURANCE_ACTIVE));
                entrances.add(FunctionEntrance.create(mContext, FunctionEntranceEnum.MEMBER_SERVICE));
            }
        }
        // The click handler reads the clicked index from the same entrances list that was passed
        // to setItems, so indexes line up.
        fuctionGroup.setItems(entrances, columns, new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PageNavigator.handleFunctionEntrance(mContext, entrances.get(position));
            }
        });
    }

    /**
     * Column row whose posts scroll horizontally, with a title and an optional "more" control.
     */
    public class HotTypeHorizontalViewHolder extends BaseViewHolder<HotType> {

        @InjectView(R.id.tv_column_title)
        TextView tv_column_title;
        @InjectView(R.id.iv_isShowMore)
        ImageView iv_isShowMore;
        @InjectView(R.id.rv_hot_type)
        NoPassEventRecyclerView rv_hot_type;
        @InjectView(R.id.rl_item_head)
        RelativeLayout rl_item_head;
        @InjectView(R.id.view_divider)
        View view_divider;

        private LinearLayoutManager layoutManager;
        private HotTypeHorizontalAdapter adapter;

        public HotTypeHorizontalViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        @Override
        public void bindTo(HotType data, final int position) {
            bindHotType(data, position);
        }

        public void bindHotType(final HotType hotType, final int position) {
            super.bindTo(hotType, position);
            // The divider follows the same position-2 rule as HotTypeViewHolder.
            view_divider.setVisibility(shouldHideDivider(position) ? View.GONE : View.VISIBLE);
            // The title is set even when the posts are empty, although the header holding it is
            // hidden then.
            final String columnName = hotType.getColumnName();
            // A null or empty post list hides both the strip and the header. The more control is
            // then left as it was on the holder's last bind.
            if (hotType.getPosts() == null || hotType.getPosts().size() == 0) {
                rv_hot_type.setVisibility(View.GONE);
                rl_item_head.setVisibility(View.GONE);
            } else {
                rv_hot_type.setVisibility(View.VISIBLE);
                rl_item_head.setVisibility(View.VISIBLE);
                if (hotType.getMore() == 1) {
                    ((View) iv_isShowMore.getParent()).setVisibility(View.VISIBLE);
                    // Visibility and the click go to the icon's parent, so the whole container
                    // acts as the "more" button.
                    iv_isShowMore.setVisibility(View.VISIBLE);
                    ((View) iv_isShowMore.getParent()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The event id uses the 1-based row position. For example, the row at
                            // position 3 logs "sylm_4".
                            MobclickAgent.onEvent(mContext, "sylm_" + (position + 1));
                            openColumnList(hotType.getColumnId(), columnName);
                        }
                    });

                } else {
                    ((View) iv_isShowMore.getParent()).setVisibility(View.GONE);
                }
            }
            tv_column_title.setText(columnName);
            final List<HotTypeItem> posts = hotType.getPosts();
            // A new layout manager and inner adapter are made on every bind, so a recycled holder
            // never keeps the previous column's posts.
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_hot_type.setLayoutManager(layoutManager);
            adapter = new HotTypeHorizontalAdapter(mContext, posts);
            rv_hot_type.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // This position is the index inside posts, not the outer row position that it
                    // shadows.
                    PageNavigator.openPostDetail(mContext, posts.get(position).getPostId());
                }
            });
        }

    }

    /**
     * Content row showing the single post from the HotType's relative item.
     */
    class HotTypeItemViewHolder extends BaseViewHolder<HotType> {
        ImageView itemImage;
        TextView author;
        ExpressionTextView content;
        TextView onLook;
        TextView reply;
        TextView praise;
        View divider;

        public HotTypeItemViewHolder(View view) {
            super(view);
        }

        @Override
        protected void initItemView(View view) {
            super.initItemView(view);
            // The click looks up the item at the holder's current adapter position. A detached
            // holder gets -1, which makes getHotTypeItem return null, so nothing opens.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotTypeItem hotTypeItem = getHotTypeItem(getAdapterPosition());
                    if (hotTypeItem != null) {
                        PageNavigator.openPostDetail(mContext, hotTypeItem.getPostId());
                    }
                }
            });
            itemImage = (ImageView) view.findViewById(R.id.iv_image);
            content = (ExpressionTextView) view.findViewById(R.id.tv_content);
            author = (TextView) view.findViewById(R.id.tv_author);
            onLook = (TextView) view.findViewById(R.id.tv_onLook);
            reply = (TextView) view.findViewById(R.id.tv_reply);
            praise = (TextView) view.findViewById(R.id.tv_praise);
            divider = view.findViewById(R.id.view_line);
        }

        @Override
        public void bindTo(HotType data, int position) {
            bindItem(data, position);
        }

        public void bindItem(HotType hotType, int position) {
            super.bindTo(hotType, position);
            // The item is read through getHotTypeItem at this position, not from the hotType
            // parameter. If it is null, every view keeps its previous content.
            HotTypeItem item = getHotTypeItem(position);
            if (item == null) {
                return;
            }
            //晒图
            String imageUrl = AppCommonUtil.appendThumbnailSuffix(item.getCoverImage(), "_220X165");
            // The same drawable is used as placeholder and as error image, so a failed load looks
            // like a load still in progress.
            new ImageLoad(mContext, itemImage, imageUrl, ImageLoad.LoadMode.URL).setPlaceholder(R.drawable.card_two_pic_bg).setError(R.drawable.card_two_pic_bg).load();
            //帖子内容
            content.setText(item.getTitle());
            //用户昵称
            author.setText(item.getNickname());
            //浏览数
            onLook.setText(String.valueOf(" " + AppCommonUtil.formatRoundedCount(item.getPostShowCount())));
            //评论数
            reply.setText(String.valueOf(" " + AppCommonUtil.formatRoundedCount(item.getPostCommentCount())));
            //点赞数
            praise.setText(String.valueOf(" " + AppCommonUtil.formatRoundedCount(item.getPostPraiseCount())));
            // Only the last row of the whole list hides its bottom divider.
            if (position == mData.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Plain column header row: a title plus an optional "more" link when the column has posts.
     */
    public class HotTypeViewHolder extends BaseViewHolder<HotType> {

        @InjectView(R.id.tv_column_title)
        TextView tv_column_title;
        @InjectView(R.id.iv_isShowMore)
        ImageView iv_isShowMore;
        @InjectView(R.id.ll_more)
        LinearLayout ll_more;
        @InjectView(R.id.rl_item_head)
        RelativeLayout rl_item_head;
        @InjectView(R.id.view_divider)
        View view_divider;

        public HotTypeViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // The listener is set once here and reads the position at click time, so recycling the
            // holder does not leave it on a stale row.
            ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // -1 is what getAdapterPosition returns for a holder no longer bound to a row.
                    if (position != -1) {
                        // Same unshifted index into mData as in getItemViewType.
                        HotType hotType = mData.get(position);
                        MobclickAgent.onEvent(mContext, "sylm_" + (position + 1));
                        String columnName = hotType.getColumnName();
                        openColumnList(hotType.getColumnId(), columnName);
                    }
                }
            });
        }

        @Override
        public void bindTo(HotType data, int position) {
            bindHotType(data, position);
        }

        public void bindHotType(final HotType hotType, final int position) {
            super.bindTo(hotType, position);
            view_divider.setVisibility(shouldHideDivider(position) ? View.GONE : View.VISIBLE);
            final String columnName = hotType.getColumnName();
            tv_column_title.setText(columnName);
            // With no posts, the whole header including the more link is hidden. The title text is
            // still set above.
            if (hotType.getPosts() == null || hotType.getPosts().size() == 0) {
                rl_item_head.setVisibility(View.GONE);
            } else {
                rl_item_head.setVisibility(View.VISIBLE);
                if (hotType.getMore() == 1) {
                    ll_more.setVisibility(View.VISIBLE);
                } else {
                    ll_more.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * Car club row that shows a column's channels in a grid of 3 columns. The grid's height is
     * sized to the number of rows.
     */
    class CarClubViewHolder extends BaseViewHolder<HotType> {
        TextView title;
        ImageTextGroup carClubGroup;
        LinearLayout moreLayout;
        /**
         * Rebuilt on every bind. openChannel indexes it, so it always matches the grid currently
         * shown.
         */
        List<ChannelItem> carClubChannels;

        /**
         * Wraps a Channel as an ImageTextItem that takes its name and favicon, and keeps the
         * Channel so a click can reach its id.
         */
        class ChannelItem extends ImageTextItem {
            private Channel channel;

            public ChannelItem(Channel data) {
                super(data.getChannelName(), data.getChannelFavicon());
                this.channel = data;
            }

            public Channel getChannel() {
                return channel;
            }
        }

        /**
         * Every grid cell uses the same layout and an ImageTextViewHolder.
         */
        class CarClubAdapter extends BaseListAdapter<ChannelItem> {

            public CarClubAdapter(Context context, List<ChannelItem> models) {
                super(context, models);
            }

            @Override
            protected BaseViewHolder<ChannelItem> createViewHolder(View view) {
                return new ImageTextViewHolder<>(view);
            }

            @Override
            protected int getItemLayoutRes(int viewType) {
                return R.layout.item_recommend_car_club;
            }
        }

        @Override
        public void bindTo(HotType data, int position) {
            bindCarClubs(data, position);
        }

        public CarClubViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View view) {
            super.initItemView(view);
            title = (TextView) view.findViewById(R.id.tv_column_title);
            carClubGroup = (ImageTextGroup) view.findViewById(R.id.image_text_group);
            moreLayout = (LinearLayout) view.findViewById(R.id.ll_more);
            // The listener is attached once here. Visibility is then switched on each bind from
            // getMore.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClicked();
                }
            });
        }

        public void bindCarClubs(final HotType hotType, final int position) {
            super.bindTo(hotType, position);
            title.setText(hotType.getColumnName());
            int more = hotType.getMore();
            // Only a getMore value of 1 shows the more link.
            moreLayout.setVisibility(more == 1 ? View.VISIBLE : View.GONE);
            carClubChannels = new ArrayList<>();
            List<Channel> channels = hotType.getCarClubs();
            ViewGroup.LayoutParams layoutParams = carClubGroup.getLayoutParams();
            if (channels != null && !channels.isEmpty()) {
                for (Channel channel : hotType.getCarClubs()) {
                    carClubChannels.add(new ChannelItem(channel));
                }
                int column = 3;
                CarClubAdapter adapter = new CarClubAdapter(mContext, carClubChannels);
                carClubGroup.setItems(carClubChannels, column, adapter, new BaseViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openChannel(position);
                    }
                });
                // Height is the row count times the normal_196 dimension, with rows = ceil(size /
                // 3). For example, 7 channels give ceil(2.33) = 3 rows, so three times normal_196.
                layoutParams.height = (int) Math.ceil(carClubChannels.size() / (column * 1f)) * mContext.getResources().getDimensionPixelSize(R.dimen.normal_196);
            } else {
                // With no channels, the group collapses to zero height while the title still
                // shows.
                layoutParams.height = 0;
            }
            carClubGroup.setLayoutParams(layoutParams);
        }

        private void onMoreClicked() {
            // Only works when the context is a HomeActivity. Any other context ignores the click.
            if (mContext instanceof HomeActivity) {
                ((HomeActivity) mContext).switchToCommunity();
            }
        }

        /**
         * Guards the index against carClubChannels and requires a non-empty channel id before
         * opening the detail page.
         */
        private void openChannel(int position) {
            if (carClubChannels != null && position > -1 && position < carClubChannels.size()) {
                ChannelItem item = carClubChannels.get(position);
                if (item != null) {
                    Channel channel = item.getChannel();
                    if (channel != null && !TextUtils.isEmpty(channel.getChannelId())) {
                        PageNavigator.openCarClubDetail(mContext, carClubChannels.get(position).getChannel().getChannelId());
                    }
                }
            }
        }
    }

    /**
     * The column id goes under "INTENT_EXTRA_COMMON" and the display name under
     * "INTENT_EXTRA_COLUMN_NAME", for ColumnListActivity to read.
     */
    private void openColumnList(String columnId, String columnName) {
        Intent intent = ActivityLauncher.createIntent(mContext, ColumnListActivity.class, "INTENT_EXTRA_COMMON", columnId);
        intent.putExtra("INTENT_EXTRA_COLUMN_NAME", columnName);
        ActivityLauncher.startIntent(mContext, intent);
    }
}

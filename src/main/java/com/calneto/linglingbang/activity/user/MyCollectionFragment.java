/*
 * Lists the user's collected posts in a refreshable, paged list. The data source and the row style
 * both depend on a type passed as the "type" argument. newInstance stores the type, onAttach reads
 * it into collectionType, and createAdapter and getListDataFormNet branch on it. Type 2 uses
 * PostCardAdapter and the buy-car collection endpoint; any other value uses the nested
 * MyCollectionAdapter and the general collection endpoint. The nested view holder shows a post's
 * first text and lays out one, two or three images, with heights worked out from the screen width.
 * An empty list shows a collection-specific message and icon.
 */
package com.calneto.linglingbang.activity.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.adapter.postCard.PostCardAdapter;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.DisplayUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.ExpressionTextView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

public class MyCollectionFragment extends BaseRecyclerViewRefreshFragment<PostCard> {

    /**
     * Set in onAttach; it stays 0 when the fragment has no arguments, and 0 selects the non-2
     * branches.
     */
    private int collectionType;

    public MyCollectionFragment() {
        super();
    }

    /**
     * The type goes into the arguments bundle, which Android restores when it recreates the
     * fragment. MyCollectionActivity passes 1 or 2.
     */
    public static Fragment newInstance(int type) {
        Fragment fragment = new MyCollectionFragment();

        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RecyclerView.Adapter createAdapter(final List<PostCard> list) {
        final BaseListAdapter adapter;
        // Depends on onAttach having already set collectionType; before that the field is 0 and
        // the MyCollectionAdapter branch is taken.
        if (collectionType == 2) {
            adapter = new PostCardAdapter(getContext(), list);
            adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The click is ignored for a negative position or a null entry. list is the
                    // captured parameter, read when the click happens.
                    if (position >= 0 && list.get(position) != null) {
                        PageNavigator.openPostDetail(getContext(), list.get(position).getPostId());
                    }
                }
            });
        } else {
            // Row clicks for this adapter are attached to each holder in createViewHolder.
            adapter = new MyCollectionAdapter(getContext(), list);
        }
        return adapter;
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
        // page and pageSize pass unchanged to the endpoint picked by the same type test as
        // createAdapter, so the rows and the data come from matching branches.
        return (collectionType == 2) ?
                service.getMyCollectionBuyCar(page, pageSize) : service.getMyCollection(page, pageSize);
    }

    @Override
    public BaseListPresenter<PostCard> createRefreshController() {
        // Keeps the base controller's settings and adds the empty-list text and icon for
        // collections.
        return super.createRefreshController()
                .setEmptyTextRes(R.string.post_empty_my_collect)
                .setEmptyIconRes(R.drawable.ic_empty_favorite);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without arguments collectionType keeps its current value, which is 0 on a new instance.
        if (getArguments() != null) {
            collectionType = getArguments().getInt("type");
        }
    }


    /**
     * Non-static inner class, so each adapter holds a reference to the enclosing fragment. Every
     * view type uses the single item_my_collection row layout.
     */
    public class MyCollectionAdapter extends BaseListAdapter<PostCard> {


        public MyCollectionAdapter(Context context, List<PostCard> data) {
            super(context, data);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_my_collection;
        }

        @Override
        protected BaseViewHolder<PostCard> createViewHolder(View view) {
            MyCollectionViewHolder holder = new MyCollectionViewHolder(view);
            // Each holder gets its own listener, which opens the post found at the clicked
            // position in mData when the click happens.
            holder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    PageNavigator.openPostDetail(mContext, mData.get(position).getPostId());
                }
            });
            return holder;
        }

        /**
         * Extends the raw BaseViewHolder, so bindTo receives an Object and casts it to PostCard.
         */
        public class MyCollectionViewHolder extends BaseViewHolder {

            @InjectView(R.id.tv_content)
            ExpressionTextView tv_content;

            // 帖子图片块
            @InjectView(R.id.ll_pic)
            LinearLayout ll_pic;
            // 单图
            @InjectView(R.id.iv_one_pic)
            ImageView iv_one_pic;
            // 双图
            @InjectView(R.id.ll_two_pic)
            LinearLayout ll_two_pic;
            @InjectView(R.id.iv_one_of_two)
            ImageView iv_one_of_two;
            @InjectView(R.id.iv_two_of_two)
            ImageView iv_two_of_two;
            // 三图
            @InjectView(R.id.ll_three_pic)
            LinearLayout ll_three_pic;
            @InjectView(R.id.iv_one_of_three)
            ImageView iv_one_of_three;
            @InjectView(R.id.iv_two_of_three)
            ImageView iv_two_of_three;
            @InjectView(R.id.iv_three_of_three)
            ImageView iv_three_of_three;

            @Override
            public void bindTo(Object data, int position) {
                // An item that is not a PostCard fails the cast here.
                bindPostCard((PostCard) data, position);
            }

            public MyCollectionViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                // Binds the annotated fields to views inside this row through the holder's
                // ViewInjector.
                ButterKnife.inject(this, itemView);
            }

            public void bindPostCard(PostCard item, int position) {
                // The base binding runs before the row-specific views are set.
                super.bindTo(item, position);

                // 显示帖子内容文字
                String[] texts = item.getTexts();
                // Only the first text is shown. The view is hidden when the array is null, empty,
                // or starts with an empty string.
                if (texts == null || texts.length == 0 || TextUtils.isEmpty(texts[0])) {
                    tv_content.setVisibility(View.GONE);
                } else {
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(texts[0]);
                }

                // 显示图片
                String[] images = item.getImages();
                //无图
                if (images == null || images.length <= 0) {
                    // Only the outer block is hidden here; the three inner layouts keep the
                    // visibility set by an earlier bind.
                    ll_pic.setVisibility(View.GONE);
                    // 有图
                } else {
                    ll_pic.setVisibility(View.VISIBLE);

                    //单图
                    if (images.length == 1) {
                        // Each image branch sets the visibility of all three layouts, so a
                        // recycled row bound earlier with another image count shows only the
                        // matching layout.
                        iv_one_pic.setVisibility(View.VISIBLE);
                        ll_two_pic.setVisibility(View.GONE);
                        ll_three_pic.setVisibility(View.GONE);

                        float ratio = 0.6f;
                        int horizontalPadding = 12; // dp
                        int screenW = DeviceUtils.getSystemScreenWidth();

                        // Screen width minus 12 dp of padding on each side, times 0.6, becomes the
                        // image height. Example: on a 1080 px screen where 24 dp converts to 72
                        // px, (1080 - 72) * 0.6 = 604.8, truncated to 604.
                        int width = (int) ((screenW - DisplayUtil.dpToPx(mContext, horizontalPadding * 2)) * ratio);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_one_pic.getLayoutParams();
                        // The height is written into the view's existing LinearLayout params; the
                        // width is left as the layout gives it.
                        params.height = width;
                        // The single image is requested with the _670X400 suffix and the
                        // card_one_pic_bg placeholder.
                        String imageUrl1 = AppCommonUtil.appendThumbnailSuffix(images[0], "_670X400");
                        new ImageLoad(mContext, iv_one_pic, imageUrl1, ImageLoad.LoadMode.URL)
                                .setPlaceholder(R.drawable.card_one_pic_bg)
                                .load();

                        //双图
                    } else if (images.length == 2) {
                        iv_one_pic.setVisibility(View.GONE);
                        ll_two_pic.setVisibility(View.VISIBLE);
                        ll_three_pic.setVisibility(View.GONE);

                        float ratio = 0.6f;
                        int horizontalPadding = 12; // dp
                        int horizontalSpace = 5; // dp
                        int screenW = DeviceUtils.getSystemScreenWidth();

                        // Subtracts two 12 dp side paddings and one 5 dp gap, halves the rest,
                        // then scales it by 0.6. Example: on a 1080 px screen where 29 dp is 87
                        // px, 1080 - 87 = 993, halved to 496 if both values are int, times 0.6 =
                        // 297.6, truncated to 297.
                        int width = (int) ((screenW - DisplayUtil.dpToPx(mContext, horizontalPadding + horizontalPadding + horizontalSpace)) / 2 * ratio);
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) iv_one_of_two.getLayoutParams();
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iv_two_of_two.getLayoutParams();
                        params1.height = width;
                        params2.height = width;
                        // Both images use the _330X200 suffix and share the card_two_pic_bg
                        // placeholder.
                        String imageUrl1 = AppCommonUtil.appendThumbnailSuffix(images[0], "_330X200");
                        String imageUrl2 = AppCommonUtil.appendThumbnailSuffix(images[1], "_330X200");
                        new ImageLoad(mContext, iv_one_of_two, imageUrl1, ImageLoad.LoadMode.URL)
                                .setPlaceholder(R.drawable.card_two_pic_bg)
                                .load();
                        new ImageLoad(mContext, iv_two_of_two, imageUrl2, ImageLoad.LoadMode.URL)
                                .setPlaceholder(R.drawable.card_two_pic_bg)
                                .load();
                        //三图
                    } else {
                        // Reached for three or more images; only images[0] to images[2] are shown.
                        iv_one_pic.setVisibility(View.GONE);
                        ll_two_pic.setVisibility(View.GONE);
                        ll_three_pic.setVisibility(View.VISIBLE);
                        float ratio = 0.75f;
                        int horizontalPadding = 12; // dp
                        int horizontalSpace = 5; // dp
                        int screenW = DeviceUtils.getSystemScreenWidth();
                        // Subtracts two paddings and two 5 dp gaps, splits the rest in three and
                        // scales it by 0.75. Example: on a 1080 px screen where 34 dp is 102 px,
                        // 978 / 3 = 326, times 0.75 = 244.5, truncated to 244.
                        int width = (int) ((screenW - DisplayUtil.dpToPx(mContext, horizontalPadding + horizontalPadding + horizontalSpace + horizontalSpace)) / 3 * ratio);
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) iv_one_of_three.getLayoutParams();
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iv_two_of_three.getLayoutParams();
                        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) iv_three_of_three.getLayoutParams();
                        params1.height = width;
                        params2.height = width;
                        params3.height = width;
                        // All three images use the _220X165 suffix and the card_three_pic_bg
                        // placeholder.
                        String imageUrl1 = AppCommonUtil.appendThumbnailSuffix(images[0], "_220X165");
                        String imageUrl2 = AppCommonUtil.appendThumbnailSuffix(images[1], "_220X165");
                        String imageUrl3 = AppCommonUtil.appendThumbnailSuffix(images[2], "_220X165");
                        new ImageLoad(mContext, iv_one_of_three, imageUrl1, ImageLoad.LoadMode.URL)
                                .setPlaceholder(R.drawable.card_three_pic_bg)
                                .load();
                        new ImageLoad(mContext, iv_two_of_three, imageUrl2, ImageLoad.LoadMode.URL)
                                .setPlaceholder(R.drawable.card_three_pic_bg)
                                .load();
                        new ImageLoad(mContext, iv_three_of_three, imageUrl3, ImageLoad.LoadMode.URL)
                                .setPlaceholder(R.drawable.card_three_pic_bg)
                                .load();
                    }
                }
            }
        }
    }

}

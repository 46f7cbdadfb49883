/*
 * Shows user search results as rows with an avatar, a nickname, a province and city line, and a
 * car type. The adapter supplies one layout and a ViewHolder whose initItemView injects the four
 * views. Binding casts the model to User and loads the photo through ImageLoad with the adapter's
 * context. It fills each text with fromHtml, or hides it while keeping its space when the text is
 * null or empty.
 */
package com.calneto.linglingbang.activity.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.user.User;

import java.util.List;

public class SearchUserAdapter extends BaseListAdapter<User> {


    public SearchUserAdapter(Context context, List<User> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createViewHolder(View itemView) {
        // Delegates to newViewHolder, which a subclass can override to change the holder created
        // for every row.
        return newViewHolder(itemView);
    }

    protected ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutRes(int position) {
        // position is ignored, so all rows use item_search_user.
        return R.layout.item_search_user;
    }

    /**
     * Inner so that bindUser can read SearchUserAdapter.this.mContext.
     */
    class ViewHolder extends BaseViewHolder{

        @InjectView(R.id.iv_icon)
        ImageView iv_icon;
        @InjectView(R.id.tv_name)
        TextView tv_name;
        @InjectView(R.id.tv_address)
        TextView tv_address;
        @InjectView(R.id.tv_car_type)
        TextView tv_car_type;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindTo(Object dataModel, int imgPos) {
             // Unchecked cast; a model that is not a User throws ClassCastException.
             bindUser((User) dataModel, imgPos);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            // ButterKnife.inject applies SearchUserAdapter$ViewHolder$$ViewInjector to this
            // holder; the four view fields are null before it runs.
            ButterKnife.inject(this, itemView);
        }

        public void bindUser(User user, int imgPos) {
            // Uses the base bindTo explicitly, because the override would call bindUser again
            // without end.
            super.bindTo(user, imgPos);
            if (user != null) {
                // The avatar asks for the "_120x120" suffix, whereas channel icons and post images
                // use "_200x200".
                String url = AppCommonUtil.appendThumbnailSuffix(user.getPhoto(), "_120x120");
                new ImageLoad(SearchUserAdapter.this.mContext, iv_icon, url, ImageLoad.LoadMode.URL)
                        .setPlaceholder(R.drawable.user_head_default_100x100)
                        .setError(R.drawable.user_head_default_100x100)
                        .setTransform(true)
                        .load();
                String authorName = user.getNickname();
                if (!TextUtils.isEmpty(authorName)) {
                    tv_name.setVisibility(View.VISIBLE);
                    tv_name.setText(Html.fromHtml(authorName));
                } else {
                    tv_name.setVisibility(View.INVISIBLE);
                }
                // The address is whatever joinNonEmpty returns from province and city; a null or
                // empty result hides tv_address.
                String address = AppCommonUtil.joinNonEmpty(user.getProvinceStr(), user.getCityStr());
                if (!TextUtils.isEmpty(address)) {
                    tv_address.setVisibility(View.VISIBLE);
                    tv_address.setText(Html.fromHtml(address));
                } else {
                    tv_address.setVisibility(View.INVISIBLE);
                }

                String carTypeStr = user.getCarTypeStr();
                if (!TextUtils.isEmpty(carTypeStr)) {
                    tv_car_type.setVisibility(View.VISIBLE);
                    tv_car_type.setText(Html.fromHtml(carTypeStr));
                } else {
                    // INVISIBLE keeps the row's height stable; the VISIBLE branch restores the
                    // view for a reused holder.
                    tv_car_type.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}

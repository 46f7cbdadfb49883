/*
 * Shows channel search results as rows of an icon, a name and a description. The adapter supplies
 * one row layout and a ViewHolder. The holder's initItemView injects the three views. Each bind
 * casts the model to Channel, loads the favicon through ImageLoad with the adapter's context, and
 * fills or hides each text.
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
import com.calneto.linglingbang.model.channel.Channel;

import java.util.List;

public class SearchCommunityAdapter extends BaseListAdapter<Channel> {

    public SearchCommunityAdapter(Context context, List<Channel> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createViewHolder(View itemView) {
        // Goes through newViewHolder, so a subclass can override that one method to change the
        // holder used for every row.
        return newViewHolder(itemView);
    }

    protected ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }


    @Override
    protected int getItemLayoutRes(int position) {
        // position is ignored, so all rows share item_search_community.
        return R.layout.item_search_community;
    }

    /**
     * Inner rather than static so that bindChannel can read the outer adapter's mContext.
     */
    class ViewHolder extends BaseViewHolder {

        @InjectView(R.id.iv_icon)
        ImageView iv_icon;
        @InjectView(R.id.tv_name)
        TextView tv_name;
        @InjectView(R.id.tv_description)
        TextView tv_description;

        @Override
        public void bindTo(Object dataModel, int imgPos) {
            bindChannel((Channel) dataModel, imgPos);
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            // ButterKnife.inject finds SearchCommunityAdapter$ViewHolder$$ViewInjector by this
            // holder's class and assigns the three views from itemView; until then those fields
            // are null.
            ButterKnife.inject(ViewHolder.this, itemView);
        }

        public void bindChannel(Channel channel, int pos) {
            // Calls the base bindTo directly; this.bindTo would re-enter the override above and
            // recurse without end.
            super.bindTo(channel,pos);
            if (channel != null) {
                String url = AppCommonUtil.appendThumbnailSuffix(channel.getChannelFavicon(),
                        "_200x200");
                // The same default drawable is given as both placeholder and error image.
                new ImageLoad(SearchCommunityAdapter.this.mContext, iv_icon, url, ImageLoad.LoadMode.URL)
                        .setPlaceholder(R.drawable.user_head_default_100x100)
                        .setError(R.drawable.user_head_default_100x100)
                        .setTransform(true)
                        .load();

                String channelName = channel.getChannelName();
                // isEmpty treats null and "" alike; fromHtml renders markup, so "a &amp; b" shows
                // as "a & b".
                if (!TextUtils.isEmpty(channelName)) {
                    tv_name.setVisibility(View.VISIBLE);
                    tv_name.setText(Html.fromHtml(channelName));
                } else {
                    // INVISIBLE keeps the row height fixed; the VISIBLE branch restores the view
                    // when a holder that hid it is bound again.
                    tv_name.setVisibility(View.INVISIBLE);
                }

                String channelDesc = channel.getChannelDesc();
                if (!TextUtils.isEmpty(channelDesc)) {
                    tv_description.setVisibility(View.VISIBLE);
                    tv_description.setText(Html.fromHtml(channelDesc));
                } else {
                    tv_description.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


}

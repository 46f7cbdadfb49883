/*
 * Fills one car club row with a channel's icon, name, and post, member and activity counts. bindTo
 * casts the item to Channel, and bindChannel can be called directly by holders that wrap this one
 * on the same view. initItemView looks up the child views before any bind uses them.
 */
package com.calneto.linglingbang.activity.club.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.channel.Channel;

/**
 * 车会子元素视图holder
 */
public class ChannelViewHolder extends BaseViewHolder {
    private ImageView faviconView;
    private TextView nameView;
    private TextView postCountView;
    private TextView memberCountView;
    private TextView activityCountView;

    public ChannelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initItemView(View itemView) {
        super.initItemView(itemView);
        faviconView = (ImageView) itemView.findViewById(R.id.iv_image);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        postCountView = (TextView) itemView.findViewById(R.id.tv_post_count);
        memberCountView = (TextView) itemView.findViewById(R.id.tv_member_count);
        activityCountView = (TextView) itemView.findViewById(R.id.tv_activity_count);
    }

    @Override
    public void bindTo(Object item, int position) {
        // The item must be a Channel or this cast fails.
        bindChannel((Channel) item, position);
    }

    public void bindChannel(Channel channel, int position) {
        // The base bind runs first even for a null channel. A null channel then returns before any
        // view is touched, so the row keeps whatever it showed before.
        super.bindTo(channel, position);
        if(channel == null) {
            return;
        }

        loadFavicon(faviconView, channel.getChannelFavicon());
        Context context = faviconView.getContext();
        nameView.setText(channel.getChannelName());
        // Each count is formatted by formatCountWithSign and then inserted into its own string
        // resource.
        postCountView.setText(context.getString(R.string.item_car_club_post_count,
                AppCommonUtil.formatCountWithSign(channel.getPostCount())));
        memberCountView.setText(context.getString(R.string.item_car_club_member_count,
                AppCommonUtil.formatCountWithSign(channel.getMemberCount())));
        activityCountView.setText(context.getString(R.string.item_car_club_activity_count,
                AppCommonUtil.formatCountWithSign(channel.getActivityCount())));
    }

    protected void loadFavicon(ImageView faviconView, String faviconUrl) {
        // The thumbnail suffix is added with an empty second argument. The same default head
        // drawable serves as both placeholder and error image.
        String url = AppCommonUtil.appendThumbnailSuffix(faviconUrl, "");
        new ImageLoad(faviconView.getContext(), faviconView, url, ImageLoad.LoadMode.URL)
                .setPlaceholder(R.drawable.community_default_head)
                .setError(R.drawable.community_default_head)
                .load();
    }
}

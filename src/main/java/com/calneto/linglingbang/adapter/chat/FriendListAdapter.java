/*
 * Shows a list of User entries as rows with each user's nickname and avatar. The adapter supplies
 * only the row layout and the holder; the list handling lives in BaseListAdapter. The holder
 * injects its views in initItemView and fills them in bindTo.
 */
package com.calneto.linglingbang.adapter.chat;

import android.content.Context;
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

public class FriendListAdapter extends BaseListAdapter<User>
{


    public FriendListAdapter(Context context, List<User> dataList)
    {
        super(context, dataList);
    }

    @Override
    protected BaseViewHolder<User> createViewHolder(View itemView)
    {
        return new FriendListAdapter.ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutRes(int viewType)
    {
        // Every viewType gets the same row layout.
        return R.layout.chat_friend_item;
    }

    class ViewHolder extends BaseViewHolder<User>
    {

        @InjectView(R.id.iv_icon)
        ImageView iv_icon;
        @InjectView(R.id.tv_name)
        TextView tv_name;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        protected void initItemView(View itemView)
        {
            super.initItemView(itemView);
            // Views are injected after the base setup. Both fields are required, so inject throws
            // if the row layout lacks either id.
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindTo(User user, int position)
        {
            super.bindTo(user, position);

            tv_name.setText(user.getNickname());

            // The "_120x120" thumbnail suffix is appended to the photo URL, which is then loaded
            // as a URL with the default head drawable as placeholder and the transform flag on.
            String imNumPhoto = AppCommonUtil.appendThumbnailSuffix(user.getPhoto(), "_120x120");
            new ImageLoad(mContext, iv_icon,
                    imNumPhoto, ImageLoad.LoadMode.URL).setPlaceholder(R.drawable.user_head_default_130x130)
                    .setTransform(true).load();

        }
    }

}

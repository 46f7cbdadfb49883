/*
 * Shows a grid of car photo URLs. The base list adapter inflates item_car_type_photo for each row,
 * and ViewHolder gets its image view through ButterKnife and loads a 200x200 thumbnail of the URL
 * into it. A tap on a photo reports the row position to the OnPhotoClickListener set through
 * setListener.
 */
package com.calneto.linglingbang.adapter.store;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.banner.AutoResizeHeightImageView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;

import java.util.List;

/**
 * 车型图片
 */
public class CarTypePhotoGridAdapter extends BaseListAdapter<String> {

    /**
     * Null until setListener is called, and while it stays null, photo taps do nothing.
     */
    private OnPhotoClickListener listener;

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public CarTypePhotoGridAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    protected BaseViewHolder<String> createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutRes(int type) {
        return R.layout.item_car_type_photo;
    }


    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.iv_car_photo)
        AutoResizeHeightImageView ivCarPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindTo(Object data, final int position) {
            String carPhoto = (String) data;
            super.bindTo(carPhoto, position);
            // Only the image request uses the thumbnail URL; super.bindTo has already received the
            // raw URL.
            carPhoto = AppCommonUtil.appendThumbnailSuffix(carPhoto, "_200x200");
            new ImageLoad(mContext, this.ivCarPhoto, carPhoto, ImageLoad.LoadMode.URL)
                    .setPlaceholder(R.drawable.community_default_head)
                    .setError(R.drawable.community_default_head)
                    .load();
            // The listener field is read at tap time, so a listener set after binding still gets
            // clicks, but it gets the position captured at bind time.
            ivCarPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onPhotoClick(position);
                }
            });
        }
    }

    /**
     * Receives the position of the tapped photo.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

}

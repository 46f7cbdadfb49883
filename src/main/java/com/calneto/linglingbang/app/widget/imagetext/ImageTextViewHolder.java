/*
 * Fills one row from an ImageTextItem. The icon comes from a URL through ImageLoad when one is
 * set, and otherwise from a drawable resource. The label comes from a CharSequence, and otherwise
 * from a string resource. initItemView caches both views before any binding. Either view may be
 * absent from the layout, and that half of the row is then skipped.
 */
package com.calneto.linglingbang.app.widget.imagetext;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;

public class ImageTextViewHolder<T extends ImageTextItem> extends BaseViewHolder {
    protected ImageView imageView;
    protected TextView textView;

    public ImageTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initItemView(View itemView) {
        super.initItemView(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        textView = (TextView) itemView.findViewById(R.id.tv_text);
    }

    /**
     * A URL that already contains "!" is loaded unchanged, and any other URL first goes through
     * AppCommonUtil.appendThumbnailSuffix. imageUrl must be non-null because contains is called on
     * it, and bindItem only calls this after a null check.
     */
    protected void loadImage(ImageView imageView, String imageUrl) {
        if (!imageUrl.contains("!")) {
            imageUrl = AppCommonUtil.appendThumbnailSuffix(imageUrl, null);
        }
        new ImageLoad(imageView.getContext(), imageView, imageUrl, ImageLoad
                .LoadMode.URL).load();
    }

    @Override
    public void bindTo(Object item, int position) {
        bindItem((T)item, position);
    }

    public void bindItem(T item, int position) {
        // The base binding runs before the null check, so it still happens for a null item.
        super.bindTo(item, position);
        if (item == null) {
            return;
        }
        if (imageView != null) {
            String imageUrl = item.getImageUrl();
            if (imageUrl != null) {
                loadImage(imageView, imageUrl);
            } else {
                int imageResId = item.getImageResId();
                // With no URL and no id above 0 the image is not touched, so a recycled row keeps
                // the previous item's icon. The text branch below behaves the same way.
                if (imageResId > 0) {
                    imageView.setImageResource(imageResId);
                }
            }
        }
        if (textView != null) {
            CharSequence text = item.getText();
            if (text != null) {
                textView.setText(text);
            } else {
                int textResId = item.getTextResId();
                if (textResId > 0) {
                    textView.setText(textResId);
                }
            }
        }
    }
}

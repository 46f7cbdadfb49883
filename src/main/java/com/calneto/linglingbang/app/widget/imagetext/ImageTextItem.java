/*
 * Holds the label and icon for one ImageTextViewHolder row, each as a direct value or as a
 * resource id. The holder prefers the URL over the image id and the text over the text id. It
 * treats ids of 0 or less as absent, which is what an unset int field holds. Each setter returns
 * this, so calls can be chained.
 */
package com.calneto.linglingbang.app.widget.imagetext;

/**
 * Bean for ImageTextAdapter
 */
public class ImageTextItem {
    private String mImageUrl;
    private int mImageResId;
    private CharSequence mText;
    private int mTextResId;

    /**
     * Leaves mText and mImageUrl null, so the holder falls back to both resource ids.
     */
    public ImageTextItem(int textResId, int imageResId) {
        mTextResId = textResId;
        mImageResId = imageResId;
    }

    public ImageTextItem(CharSequence text, String imageUrl) {
        mText = text;
        mImageUrl = imageUrl;
    }

    public ImageTextItem(CharSequence text, int imageResId) {
        mText = text;
        mImageResId = imageResId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public ImageTextItem setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        return this;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public ImageTextItem setImageResId(int imageResId) {
        mImageResId = imageResId;
        return this;
    }

    public CharSequence getText() {
        return mText;
    }

    public ImageTextItem setText(CharSequence text) {
        mText = text;
        return this;
    }

    public int getTextResId() {
        return mTextResId;
    }

    public ImageTextItem setTextResId(int textResId) {
        this.mTextResId = textResId;
        return this;
    }
}

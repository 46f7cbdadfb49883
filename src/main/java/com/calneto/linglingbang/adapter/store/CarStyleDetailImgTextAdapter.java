/*
 * Lists the blocks of an image-and-text post, each item_post_detail_header_3 row showing an
 * optional picture and an optional text. bindPost sizes the view and loads with Glide when the
 * item carries a positive width and height, and otherwise loads with Universal Image Loader and
 * resizes the view to the decoded bitmap. Tapping a picture looks up its URL in the array passed
 * to setImageUrls and opens ScanImageActivity at that index, so taps do nothing until that array
 * is set. A long press on the text opens a dialog for copying it.
 */
package com.calneto.linglingbang.adapter.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.BitmapUtil;
import com.calneto.linglingbang.app.widget.dialog.ConfirmDialogs;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCardItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 图文帖列表
 */
public class CarStyleDetailImgTextAdapter extends BaseListAdapter<PostCardItem> {
    
    /**
     * All image URLs of the post, shared by every row; openImage searches it to turn a tapped
     * picture into a gallery index. It stays null until setImageUrls is called.
     */
    private String[] imageUrls;

    public CarStyleDetailImgTextAdapter(Context context, List<PostCardItem> data) {
        super(context, data);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.item_post_detail_header_3;
    }

    @Override
    protected BaseViewHolder<PostCardItem> createViewHolder(View itemView) {
        return new ImageTextHolder(itemView);
    }

    class ImageTextHolder extends BaseViewHolder {

        @InjectView(R.id.iv_picture)
        ImageView ivPicture;
        @InjectView(R.id.tv_content)
        TextView tvContent;

        public ImageTextHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View view) {
            super.initItemView(view);
            ButterKnife.inject(this, view);
        }

        public void bindPost(final PostCardItem post, int position) {
            super.bindTo(post, position);

            if (post == null) return;

            // A row without an image hides the view and also clears its drawable, so a recycled
            // row does not keep the previous item's picture.
            if (TextUtils.isEmpty(post.getImg())) {
                ivPicture.setImageDrawable(null);
                ivPicture.setVisibility(View.GONE);
            } else {
                ivPicture.setVisibility(View.VISIBLE);

                // The suffixed URL is used only for display; openImage matches the raw getImg
                // value against imageUrls.
                String thumbUrl = AppCommonUtil.appendThumbnailSuffix(post.getImg(), null);
                // Caches in memory and on disk, shows post_pic while loading and on failure,
                // subsamples by an integer factor (IN_SAMPLE_INT), and decodes as RGB_565, which
                // uses two bytes per pixel instead of four for ARGB_8888.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.post_pic)
                        .showImageOnFail(R.drawable.post_pic)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                // setSuc records whether the Glide path took the image; only when it stays false
                // does the Universal Image Loader path run.
                boolean setSuc = false;
                if (!TextUtils.isEmpty(post.getWidth()) && !TextUtils.isEmpty(post.getHeight())) {
                    int width = 0;
                    int height = 0;
                    // Sizes can arrive as decimal strings, so they are parsed as float and
                    // truncated, e.g. "375.6" becomes 375. A parse failure keeps the zeros, which
                    // then fall through to sizing from the loaded bitmap.
                    try {
                        width = (int) Float.parseFloat(post.getWidth());
                        height = (int) Float.parseFloat(post.getHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (width > 0 && height > 0) {
                        setSuc = true;
                        // The view gets its final size from the item before the load starts, so
                        // the row already has its height when the image arrives.
                        BitmapUtil.setSize(ivPicture, width, height);
                        // Cancels any Universal Image Loader task still bound to this view from an
                        // earlier bind, which could otherwise finish later and replace the Glide
                        // image in a recycled row.
                        ImageLoader.getInstance().cancelDisplayTask(ivPicture);
                        Glide.with(CarStyleDetailImgTextAdapter.this.mContext).load(thumbUrl).placeholder(R.drawable.post_pic).override(width, height).fitCenter().into(ivPicture);
                    }
                }

                // 没有有效的宽高时，加载完成后按图片尺寸设置大小
                if (!setSuc) {
                    // Without item dimensions, the view is resized to the decoded bitmap in
                    // onLoadingComplete. The other callbacks do nothing, so on failure the view
                    // keeps the post_pic image at its current size.
                    ImageLoader.getInstance().displayImage(thumbUrl, ivPicture, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            BitmapUtil.setSize((ImageView) view, bitmap.getWidth(), bitmap.getHeight());
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
                }

                // The listener is set again on every bind that has an image and captures that
                // bind's post, so a tap opens the picture of the item currently shown.
                ivPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(post.getImg());
                    }
                });
            }

            if (TextUtils.isEmpty(post.getText())) {
                tvContent.setVisibility(View.GONE);
                tvContent.setText("");
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(post.getText());

                // The listener captures this bind's post and passes its text to showTextDialog.
                tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showTextDialog(post.getText());
                        return false;
                    }
                });
            }
        }

        /**
         * Does nothing when imageUrls is unset, the URL is null, or the URL is not in the array.
         * Otherwise the first equal entry gives the index, e.g. a match at imageUrls[2] opens the
         * viewer on the third image.
         */
        private void openImage(String url) {
            if (imageUrls == null || url == null) return;
            for (int i = 0; i < imageUrls.length; i++) {
                if (url.equals(imageUrls[i])) {
                    startScanImage(imageUrls,i);
                    return;
                }
            }
        }

        /**
         * ScanImageActivity receives the whole URL array under "image_urls" and the starting
         * position under "image_index".
         */
        private void startScanImage(String[] imageUrls, int index) {
            Intent intent = new Intent(CarStyleDetailImgTextAdapter.this.mContext, ScanImageActivity.class);
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("image_index", index);
            CarStyleDetailImgTextAdapter.this.mContext.startActivity(intent);
        }

        /**
         *  显示文字提示窗
         */
        public void showTextDialog(String text) {

            // Null or empty text opens no dialog.
            if (!TextUtils.isEmpty(text)) {
                ConfirmDialogs.showCopyTextConfirm(CarStyleDetailImgTextAdapter.this.mContext, text);
            }
        }

        @Override
        public void bindTo(Object data, int position) {
            bindPost((PostCardItem) data, position);
        }
    }

    /**
     * 设置图片URL，处理图片点击
     */
    public void setImageUrls(String[] imageUrls) {
        // imageUrls is read at tap time, not bind time, so setting it after rows are bound still
        // applies to later taps.
        this.imageUrls = imageUrls;
    }
}

/*
 * Collects app feedback made of a description, contact text and up to five picked photos, shown in
 * a three-column grid whose first cell is an add tile. mImagePaths holds a null at index 0
 * followed by the picker's paths, so it is one longer than the picker's list; a removal drops
 * index n here and n-1 there. On submit both fields are validated, any photos are uploaded first,
 * and the upload results are posted with the text. Success shows a dialog that closes the screen,
 * and backing out with entered text or photos asks for confirmation.
 */
package com.calneto.linglingbang.activity.my.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.PhotoUploadTask;
import com.calneto.linglingbang.app.util.Validators;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.FeedbackBean;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * App反馈
 * </p>
 */
public class AppFeedbackActivity extends BaseActivity {

    /**
     * Number of grid columns; also the divisor for tile size and row count in
     * updateRecyclerHeight.
     */
    private static final int SPAN_COUNT = 3;

    @InjectView(R.id.et_description)
    EditText mEtDescription;
    @InjectView(R.id.et_contact)
    EditText mEtContact;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Adapter data: index 0 is a null placeholder for the add tile, and indices 1..n mirror the
     * picker's images at 0..n-1.
     */
    private List<String> mImagePaths;
    private ImageAdapter mAdapter;

    private ImagePicker mImagePicker;
    private PhotoUploadTask mImageUploader;

    /**
     * Side length in pixels of each square tile, computed in updateRecyclerHeight and read by each
     * holder's initItemView.
     */
    private int mItemSize;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_app_feedback);
    }

    @Override
    protected void initialize() {
        // Starts with only the null placeholder, so the grid shows just the add tile.
        mImagePaths = new ArrayList<>();
        mImagePaths.add(null);

        mAdapter = new ImageAdapter(this, mImagePaths);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        mRecyclerView.setAdapter(mAdapter);

        // Sets mItemSize and sizes the grid to one row, since list size 1 gives (1-1)/3+1 = 1.
        updateRecyclerHeight();
    }

    /**
     * Creates the picker on first use, capped at five images. Later calls return the same
     * instance, which is what onActivityResult and onPermissionResult forward to.
     */
    private ImagePicker getImagePicker(){
        if (mImagePicker == null) {
            mImagePicker = new ImagePicker(this)
                    .setMaxCount(5)
                    .setResultListener(new ImagePicker.ResultListener() {
                        @Override
                        public void onImagesSelected(List<String> imagePaths) {
                            // Rebuilds the list from the picker's own images rather than the
                            // callback argument, and puts the null placeholder back at index 0 so
                            // both lists stay offset by one.
                            mImagePaths.clear();
                            mImagePaths.add(null);
                            mImagePaths.addAll(mImagePicker.getImages());
                            mAdapter.notifyDataSetChanged();
                            updateRecyclerHeight();
                        }
                    });
        }
        return mImagePicker;
    }

    /**
     * position is an adapter index of at least 1 because the close button is hidden on the add
     * tile, and the matching picker image sits one slot earlier. This uses mImagePicker directly,
     * which is set whenever images exist because only its callback adds them.
     */
    private void removeImage(int position){
        mImagePaths.remove(position);
        mImagePicker.getImages().remove(position-1);
        mAdapter.notifyItemRemoved(position);
        updateRecyclerHeight();
    }

    /**
     * Fits SPAN_COUNT square tiles across the screen width minus the grid's side padding, then
     * sets the height to whole rows. For example, at 1080 px wide with no padding each tile is
     * 360. With the add tile plus 5 images (size 6) there are (6-1)/3+1 = 2 rows, so the height is
     * 720.
     */
    private void updateRecyclerHeight(){
        mItemSize = (DeviceUtils.getSystemScreenWidth()
                - mRecyclerView.getPaddingLeft()
                - mRecyclerView.getPaddingRight()) / SPAN_COUNT;

        int lineCount = (mImagePaths.size()-1)/SPAN_COUNT + 1;
        int recyclerHeight = lineCount * mItemSize;
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        params.height = recyclerHeight;
        mRecyclerView.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker exists only after the add tile was tapped; before that there is nothing to
        // forward to.
        if (mImagePicker != null) {
            mImagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPermissionResult(boolean isAllGranted, int requestCode) {
        super.onPermissionResult(isAllGranted, requestCode);
        if (mImagePicker != null) {
            mImagePicker.onPermissionResult(isAllGranted, requestCode);
        }
    }

    /**
     * Asks before leaving when either field passes validation or photos are picked; otherwise it
     * leaves through the base handler.
     */
    @Override
    protected void onBack() {
        if (Validators.TextViewValidator.isValidView(mEtDescription)
                || Validators.TextViewValidator.isValidView(mEtContact)
                || (mImagePicker != null && mImagePicker.hasImages())) {
            String text = getString(R.string.feedback_dialog_quit_msg);
            String okButton = getString(R.string.feedback_dialog_quit_btn_ok);
            String cancelButton = getString(R.string.feedback_dialog_quit_btn_cancel);

            // The listener passed last dismisses the dialog and finishes the activity.
            MessageDialog dialog = new MessageDialog(this,text, okButton, cancelButton, null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            dialog.show();
            // Centers the dialog's message view horizontally once the dialog is shown.
            dialog.getController().getView().setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            super.onBack();
        }
    }

    @OnClick(R.id.btn_submit)
    void onClickBtnSubmit(){
        // Because && short-circuits, the contact field is validated only after the description
        // passes. Each validate call is given the toast text for its own failure.
        if (Validators.TextViewValidator.validate(mEtDescription,
                getString(R.string.feedback_toast_require_description), true)
                && Validators.TextViewValidator.validate(mEtContact,
                getString(R.string.feedback_toast_require_contact), true)) {
            // Records an analytics event through MobclickAgent before sending.
            MobclickAgent.onEvent(this, "141");

            // With photos, they are uploaded first and the feedback is posted from the upload
            // callback. Without photos, it is posted at once with a null image list.
            if (mImagePicker !=null && mImagePicker.hasImages()) {
                // The uploader is built once and reused on later submits, always routing its
                // results to postFeedback.
                if (mImageUploader == null) {
                    mImageUploader = new PhotoUploadTask(this)
                            .setUploadImmediately(true)
                            .setResultListener(new PhotoUploadTask.ListResultListener() {
                                @Override
                                public void onResults(List<String> results) {
                                    postFeedback(results);
                                }
                            });
                }
                mImageUploader.uploadList(mImagePicker.getImages());
            } else {
                postFeedback(null);
            }
        }
    }

    /**
     * images is the upload result list or null; it goes into the bean beside the current text of
     * both fields.
     */
    private void postFeedback(List<String> images){
        FeedbackBean feedbackBean = new FeedbackBean(mEtDescription.getText().toString(),
                mEtContact.getText().toString(),
                images);

        // Only success is overridden here: it runs ProgressSubscriber's own success handling, then
        // shows the success dialog.
        L00bangRequestManager2.getServiceInstance()
                .postAppFeedback(feedbackBean)
                .compose(L00bangRequestManager2.<Object>setSchedulers())
                .subscribe(new ProgressSubscriber<Object>(this){
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        showSuccessDialog();
                    }
                });
    }

    private void showSuccessDialog(){
        String text = getString(R.string.feedback_dialog_success_message);
        String button = getString(R.string.feedback_dialog_success_button);

        MessageDialog dialog = new MessageDialog(this, text, button, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                null);
        dialog.getController().setTitle(getString(R.string.feedback_dialog_success_title));
        // Neither the back key nor an outside touch can dismiss it, so the button's finish() is
        // the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getController().getView().setGravity(Gravity.CENTER_HORIZONTAL);
    }


    /**
     * Grid adapter over mImagePaths; every item uses the same layout and an ImageViewHolder.
     */
    class ImageAdapter extends BaseListAdapter<String> {

        public ImageAdapter(Context context, List<String> dataList) {
            super(context, dataList);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_feedback_add_image;
        }

        @Override
        protected BaseViewHolder<String> createViewHolder(View itemView) {
            return new ImageViewHolder(itemView);
        }

        class ImageViewHolder extends BaseViewHolder<String> {

            private ImageView mImageView;
            private ImageView mCloseView;

            public ImageViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.iv_image);
                // Only the add tile at data position 0 opens the chooser, creating the picker on
                // the first tap; taps on photos do nothing.
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getPositionOfData() == 0) {
                            getImagePicker().showImageChooser();
                        }
                    }
                });

                mCloseView = (ImageView) itemView.findViewById(R.id.iv_close);
                // getAdapterPosition can be NO_POSITION while the item is being removed or the
                // data is changing, and such clicks are ignored.
                mCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            removeImage(position);
                        }
                    }
                });

                // Makes each tile an mItemSize square so that three fit across the grid.
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = mItemSize;
                params.height = mItemSize;
                itemView.setLayoutParams(params);
            }

            public void bindImage(String imageUrl, int positionOfData){
                super.bindTo(imageUrl, positionOfData);
                // Data position 0 is the add tile: it shows a fixed icon and no close button.
                if (positionOfData == 0) {
                    mImageView.setImageResource(R.drawable.ic_feedback_add_image);
                    mCloseView.setVisibility(View.GONE);
                } else {
                    mCloseView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        String uri = "file://" + imageUrl;
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .considerExifParams(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        ImageLoader.getInstance().displayImage(uri, mImageView,options);
                    }
                }
            }

            @Override
            public void bindTo(String dataBean, int positionOfData) {
                // Routes generic binding through bindImage, which also calls the base bindTo.
                bindImage((String)dataBean, positionOfData);
            }
        }
    }
}

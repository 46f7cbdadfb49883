/*
 * Guides an activity through picking images. A bottom list dialog offers album or camera, and the
 * host passes permission outcomes to onPermissionResult and activity results to onActivityResult.
 * A granted permission opens the system gallery, StoreImgFolderActivity for multi-select, or the
 * camera writing to a new MediaStore URI. Single picks and photos go through the crop library to a
 * fixed cropped.jpg when a crop size is set, and then addImage records the path and notifies the
 * listeners. selectedImages builds up across picks, and maxCount limits when the chooser may open
 * again.
 */
package com.calneto.linglingbang.app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.postcard.StoreImgFolderActivity;
import com.calneto.linglingbang.app.widget.dialog.BottomCancelListDialog;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Expected flows:
 * 1. selecting an image from album/camera,
 * 2. receives the image path and dispatch it to listener
 */
public class ImagePicker {
    /**
     * 从相册选择照片请求码
     */
    public static final int REQUEST_PICK_IMAGE = 1001;
    /**
     * 拍照返回请求码
     */
    public static final int REQUEST_CAPTURE_IMAGE = 1002;
    /**
     * 裁剪图片请求码
     */
    private static final int REQUEST_CROP = 6709;
    /**
     * 存取卡权限
     */
    public static final int PERMISSION_STORAGE = 103;
    /**
     * 相机权限
     */
    public static final int PERMISSION_CAMERA = 104;
    /**
     * An opaque value the caller can attach and read back; nothing here uses it.
     */
    private Object tag;
    /**
     * Built on the first chooser call and only shown again on later calls.
     */
    private Dialog dialog;
    /**
     * The MediaStore row inserted before a capture. It is cleared after the result is read, or
     * deleted and cleared when the capture is cancelled.
     */
    private Uri cameraUri;
    private ResultListener resultListener;
    private CancelListener cancelListener;
    private AddImageListener addImageListener;
    /**
     * Stays null until the first image arrives and is returned by getImages as it is, so callers
     * see later changes.
     */
    private List<String> selectedImages;
    /** 图片选择最大个数 */
    private int maxCount = 1;
    // 裁剪后图片的大小
    private int cropWidth = 0, cropHeight = 0;
    /**
     * Used both to start activities and to run the permission checks.
     */
    private BaseActivity activity;


    public interface CancelListener {
        void onCancel();
    }

    public interface ResultListener {
        /**
         * 返回所选择的图片
         *
         * @param images list of image paths
         */
        void onImagesSelected(List<String> images);
    }

    public interface AddImageListener {
        /**
         * 添加图片
         * @param path 图片路径
         */
        void onAddImage(String path);
    }

    public ImagePicker(BaseActivity activity) {
        this.activity = activity;
    }

    public ImagePicker(BaseActivity activity, AddImageListener listener) {
        this.activity = activity;
        this.addImageListener = listener;
    }

    /**
     * 选择图片
     */
    public Dialog showImageChooser() {
        Dialog dialog = null;
        // The chooser opens in single mode, when nothing is selected, or while the count is below
        // maxCount. For example, with maxCount 9 and 9 images it shows the limit toast and returns
        // null.
        if (maxCount <= 1 || selectedImages == null || selectedImages.size() < maxCount) {
            if (this.dialog != null) {
                this.dialog.show();
            } else {
                this.dialog = showChoiceDialog(activity, new ListDialog.ChoiceListener() {
                    @Override
                    @SuppressLint("InlinedApi")
                    public boolean onChoiceClick(int position, String item) {
                        // Matches the tapped item by its text, so the entries of the array
                        // resource must equal these two strings exactly.
                        if (item.equals(activity.getString(R.string.dialog_choose_image_from_album))) {
                            activity.checkPermissions(PERMISSION_STORAGE, activity.getString(R.string.permission_picture_pre), activity.getString(R.string.permission_picture_setting), Manifest.permission.READ_EXTERNAL_STORAGE);
                        } else if (item.equals(activity.getString(R.string.dialog_choose_image_take_photo))) {
                            // Camera capture asks for read-storage permission as well as camera
                            // permission.
                            activity.checkPermissions(PERMISSION_CAMERA, activity.getString(R.string.permission_camera_pre), activity.getString(R.string.permission_camera_setting), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                        return false;
                    }
                });
            }
            dialog = this.dialog;
        } else {
            MessageToast.showMessage(activity, activity.getString(R.string.dynamic_choose_img_count_error, maxCount));
        }
        return dialog;
    }

    public static Dialog showChoiceDialog(Context context, ListDialog.ChoiceListener choiceListener) {
        Dialog dialog = new BottomCancelListDialog(context, R.array.dialog_choose_image_chosen_array, choiceListener);

        dialog.show();
        return dialog;
    }

    /**
     * 检查权限
     */
    public void onPermissionResult(boolean granted, int requestCode) {
        // A denied permission does nothing, and an unknown request code is ignored.
        if (granted) {
            if (requestCode == PERMISSION_STORAGE) {
                pickFromAlbum();
            } else if (requestCode == PERMISSION_CAMERA) {
                takePhoto();
            }
        }
    }

    /**
     * 从相册中选择图片
     */
    public void pickFromAlbum() {
        // Single mode uses the system picker. Multi mode opens the in-app folder screen with the
        // number still allowed, e.g. maxCount 9 with 3 selected passes residuePic 6.
        if (maxCount <= 1) {
            Intent pickIntent = new Intent();
            pickIntent.setAction(Intent.ACTION_PICK);
            pickIntent.setType("image/*");

            try {
                activity.startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
            } catch (Exception e) {
                // Reports a failure to start the picker, such as no activity handling ACTION_PICK,
                // with a toast instead of crashing.
                ErrorReporter.reportError(activity, e, R.string.error_choose_image);
            }
        } else {
            Intent intent = new Intent(activity, StoreImgFolderActivity.class);
            intent.putExtra("fromType", "3");
            intent.putExtra("residuePic", maxCount - (selectedImages == null ? 0 : selectedImages.size()));
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Capture needs mounted external storage because its output row is inserted into the
        // external images table.
        if (!DeviceUtils.isSdCardMounted()) {
            MessageToast.showMessage(activity, activity.getResources().getString(R.string.no_sdcard));
        } else {
            ContentValues values = new ContentValues();
            // 使用ContentValues获取Uri
            cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    if (data != null) {
                        if (maxCount <= 1) {
                            // A single pick is turned into a file path and may then be cropped
                            // before addImage runs.
                            handleImage(BitmapUtil.getPathFromUri(activity, data.getData()));
                        } else {
                            // Multi-select results skip cropping and addImage: they are appended
                            // as returned, and only resultListener, not addImageListener, receives
                            // this batch.
                            ArrayList<String> imgList = data.getStringArrayListExtra("selected_list");
                            if (imgList != null) {
                                if (selectedImages == null) {
                                    selectedImages = new ArrayList<>();
                                }
                                selectedImages.addAll(imgList);
                                if (resultListener != null) {
                                    resultListener.onImagesSelected(imgList);
                                }
                            }
                        }
                    } else if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    break;
                case REQUEST_CAPTURE_IMAGE://拍照返回值处理
                    ContentResolver resolver = activity.getContentResolver();
                    // 获取拍照的图片路径
                    if (cameraUri != null) {
                        Cursor cursor = resolver.query(cameraUri, null, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToNext()) {
                                // Column index 1 of the inserted row is used as the photo path.
                                String photoPath = cursor.getString(1);
                                handleCapturedImage(photoPath);
                            }
                            cursor.close();
                        }
                        // Cleared so that a later cancelled result cannot delete this now-filled
                        // row.
                        cameraUri = null;
                    }
                    break;
                case REQUEST_CROP:
                    // The crop output is a fixed file, so its existence is the only check that
                    // this crop produced something.
                    File croppedFile = getCropOutputFile(activity);
                    if (croppedFile.exists()) {
                        String photoPath = getCropOutputPath(activity);
                        onCropped(photoPath);
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_CAPTURE_IMAGE && cameraUri != null) {
                // A cancelled capture deletes the empty MediaStore row inserted before it.
                activity.getContentResolver().delete(cameraUri, null, null);
                cameraUri = null;
            }
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        } else if (resultCode == 404) {
            if (requestCode == REQUEST_CROP) {
                // A 404 result for the crop request is reported as a crop error, with the
                // throwable taken from the result intent.
                ErrorReporter.reportError(activity, Crop.getError(data), R.string.error_crop_image);
            }
        }
    }


    /**
     * 处理所选择的图片
     */
    private void handleImage(final String path) {
        cropOrAddImage(path);
    }

    /**
     * 相机所拍摄的照片
     */
    private void handleCapturedImage(final String path) {
        cropOrAddImage(path);
    }

    /**
     * 裁剪或添加图片
     */
    private void cropOrAddImage(final String path) {
        // Crops only when both dimensions are positive; setting only one dimension adds the image
        // uncropped.
        if (cropWidth > 0 && cropHeight > 0) {
            cropImage(path, cropWidth, cropHeight);
        } else {
            addImage(path);
        }
    }

    /**
     * 裁剪后之后通知
     */
    private void onCropped(String path) {
        addImage(path);
    }

    public void addImage(String path) {
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        // Single mode replaces the list. Multi mode removes an equal path before appending it, so
        // adding a to [a, b] gives [b, a] without a duplicate.
        if (maxCount <= 1) {// 只能选择一个
            selectedImages.clear();
        } else {// 选多个时先移除重复的
            selectedImages.remove(path);
        }
        selectedImages.add(path);
        if (addImageListener != null) {
            addImageListener.onAddImage(path);
        }
        if (resultListener != null) {
            // Listeners get only the newly added path, not the whole selection.
            List<String> resultList = new ArrayList<>();
            resultList.add(path);
            resultListener.onImagesSelected(resultList);
        }
    }

    public boolean hasImages() {
        return selectedImages != null && !selectedImages.isEmpty();
    }

    public List<String> getImages() {
        return selectedImages;
    }

    /**
     * 剪切图片
     */
    private void cropImage(String path, int width, int height) {
        if (!TextUtils.isEmpty(path)) {
            // minSize holds the larger of the two sides, and when it is under 500 both sides are
            // scaled so that this side becomes 500. For example, 200x100 gives a multiple of 2.5
            // and 500x250.
            int minSize = (width > height) ? width : height;
            //最小图片 直接设定为最小输出图片
            if (minSize < 500) {
                float multiple = 500.0f / minSize;
                width = (int) (width * multiple);
                height = (int) (height * multiple);
            }
            try {
                // The scaled size is used both as the aspect ratio and as the maximum output size,
                // and the result is written to the shared cropped.jpg.
                Crop.of(Uri.fromFile(new File(path)), Uri.fromFile(getCropOutputFile(activity)))
                        .withAspect(width, height)
                        .withMaxSize(width, height)
                        .start(activity);
            } catch (Exception e) {
                ErrorReporter.reportError(activity, e, R.string.error_crop_image);
            }
        }
    }

    public static String getCropOutputPath(Context context) {
        // Each crop overwrites the same file, so a later crop replaces the image that an earlier
        // path points to.
        return getTempDir(context) + "cropped.jpg";
    }

    private static File getCropOutputFile(Context context) {
        File croppedFile = new File(getCropOutputPath(context));
        return croppedFile;
    }

    /**
     * 获取临时文件存储路径
     */
    public static String getTempDir(Context context) {
        // Uses a folder on external storage when it is mounted and the app cache directory
        // otherwise. Both end with a slash, so a file name can be appended directly, and the
        // folder is created if missing.
        String tempDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            tempDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/linglingbang/tmp/";
        } else {
            tempDir = context.getCacheDir().getAbsolutePath() + "/";
        }
        File dir = new File(tempDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return tempDir;
    }


    public ImagePicker setCropSize(int width) {
        // A single size requests a square crop.
        return setCropSize(width, width);
    }

    public ImagePicker setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public ImagePicker setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setAddImageListener(AddImageListener listener) {
        this.addImageListener = listener;
        return this;
    }

    public ImagePicker setResultListener(ResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    public ImagePicker setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

}

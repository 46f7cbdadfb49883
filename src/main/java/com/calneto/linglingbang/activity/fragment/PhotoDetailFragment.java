/*
 * Displays a single image from a URL with zoom and tap handling from PhotoViewAttacher. URLs
 * ending in "gif" are decoded by GifDecodeTask; all others go through Universal Image Loader,
 * optionally after a thumbnail suffix is added. Either loader shows a toast for the failure reason
 * and then falls back to ImageLoad. On the gif path that fallback goes through the handler
 * message. Tapping the photo finishes the activity. A long press after a successful load offers to
 * save, requests storage permission, and writes the image through AppCommonUtil.loadImageIntoCache
 * once the permission is granted.
 */
package com.calneto.linglingbang.activity.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.photoview.PhotoViewAttacher;
import com.calneto.linglingbang.app.widget.photoview.gifdecoder.GifDecodeTask;
import com.calneto.linglingbang.app.widget.photoview.gifdecoder.GifImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PhotoDetailFragment extends BaseFragment {

    public static final int PERMISSION_REQUEST_CODE = 1;
    private GifImageView imageView;
    private ProgressBar progressBar;

    private FrameLayout imageContainer;
    private LinearLayout retryLayout;
    private String url;
    private PhotoViewAttacher photoViewAttacher;

    /**
     * Caches in memory and on disk, downsamples large images by an integer factor, and decodes to
     * RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private static final String KEY_URL = "url";
    /**
     * Created on the main thread, so it runs the fallback load on that thread's looper; any
     * message triggers the load, because msg.what is not checked.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            loadWithImageLoader(url, imageView); // 加载图片

        }

    };
    /**
     * Taken from the arguments in onCreate; newInstance always passes true.
     */
    private boolean useWebp = true;  // 默认使用
    private static final String SET_WEBP_URL = "set_webp";


    public static PhotoDetailFragment newInstance(String url) {
        return newInstanceWithWebp(url, true);
    }

    public static PhotoDetailFragment newInstanceWithWebp(String url, boolean setWebp) {
        PhotoDetailFragment fragment = new PhotoDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(SET_WEBP_URL, setWebp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // url stays null without arguments, and loadImage dereferences it, so instances should
        // come from newInstance or newInstanceWithWebp.
        this.url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
        if (getArguments() != null) {
            useWebp = getArguments().getBoolean(SET_WEBP_URL, true);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Detaches the root view from any parent it still has; Android throws
        // IllegalStateException when a view that already has a parent is added to another.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        imageView = (GifImageView) mRootView.findViewById(R.id.image);
        retryLayout = (LinearLayout) mRootView.findViewById(R.id.request_lost_show);
        imageContainer = (FrameLayout) mRootView.findViewById(R.id.image_show_container);
        photoViewAttacher = new PhotoViewAttacher(imageView);
        // The view and the attacher are wired both ways, so zoom gestures and matrix updates reach
        // the displayed drawable.
        imageView.setAttacher(photoViewAttacher);
        photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });

        progressBar = (ProgressBar) mRootView.findViewById(R.id.loading);
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying repeats the whole load, using the same gif or non-gif branch selection
                // as the first attempt.
                loadImage();
            }
        });

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.image_detail_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadImage();
    }

    private void loadImage() {
        // The suffix check is case-sensitive, so "photo.GIF" takes the ImageLoader branch.
        if (url.endsWith("gif")) {
            GifDecodeTask task = new GifDecodeTask(
                    new GifDecodeTask.GifLoadingListener() {
                        @Override
                        public void onStart() {
                            progressBar.setVisibility(View.VISIBLE);
                            showImage();
                        }

                        @Override
                        public void onSuccess(byte[] b) {
                            progressBar.setVisibility(View.GONE);
                            // The container is only shown when decoding produced bytes, but
                            // long-press saving is enabled either way.
                            if (b != null) {
                                showImage();
                            }
                            // Recomputes the zoom matrix for the newly set drawable so scaling
                            // starts from the fitted size.
                            photoViewAttacher.update();
                            photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    showSaveDialog();
                                    return true;
                                }
                            });
                        }

                        @Override
                        public void onFailure(FailReason reason) {
                            showLoadError(reason);
                            // 加载失败，采用ImageLoader加载
                            handler.sendEmptyMessage(0x100);
                        }
                    }, imageView);
            task.execute(url);

        } else {
            // Overwrites the url field, so a retry, fallback load or save uses the suffixed URL;
            // URLs already containing "!" or with webp disabled are used unchanged.
            if (!url.contains("!") && useWebp) {
                url = AppCommonUtil.appendThumbnailSuffix(url, null);
            }
            ImageLoader.getInstance().displayImage(url, imageView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                    showImage();
                    // Saving is disabled while loading, so a long press cannot save a half-loaded
                    // or failed image.
                    photoViewAttacher.setOnLongClickListener(null);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    showLoadError(failReason);
                    // 加载失败，采用ImageLoader加载
                    loadWithImageLoader(url, imageView);
                    photoViewAttacher.setOnLongClickListener(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    showImage();
                    photoViewAttacher.update();
                    photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showSaveDialog();
                            return true;
                        }
                    });
                }

            });
        }
    }

    private void showSaveDialog() {
        // Confirming only asks for WRITE_EXTERNAL_STORAGE; the save itself happens in
        // onPermissionResult once the grant arrives.
        new MessageDialog(getActivity(), R.string.dialog_save_picture_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkPermissions(PERMISSION_REQUEST_CODE, getString(R.string.permission_share_pre), getString(R.string.permission_share_setting),
                        "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }).show();
    }


    private void showImage() {
        retryLayout.setVisibility(View.GONE);
        imageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 错误提示
     */
    private void showLoadError(FailReason failReason) {

        // Skipped once the fragment is detached, because the message strings are read through the
        // activity's resources.
        if (getActivity() != null) {

            String message = "";
            switch (failReason.getType()) {
                case DECODING_ERROR:  // 解码错误
                    message = getActivity().getResources().getString(R.string.DECODING_ERROR);
                    break;
                case IO_ERROR:  // IO 错误
                    message = getActivity().getResources().getString(R.string.IO_ERROR);
                    break;
                case NETWORK_DENIED: // 网络错误
                    message = getActivity().getResources().getString(R.string.NETWORK_DENIED);
                    break;
                case OUT_OF_MEMORY: // 内存溢出
                    message = getActivity().getResources().getString(R.string.OUT_OF_MEMORY);
                    break;
                case UNKNOWN: // 未知错误
                    message = getActivity().getResources().getString(R.string.UNKNOWN);
                    break;
                // Any fail type not listed above also gets the unknown-error text.
                default:
                    message = getActivity().getResources().getString(R.string.UNKNOWN);
                    break;
            }
            MessageToast.showMessage(getActivity(), message);
        }
    }

    /**
     * 通过imageLoader加载图片加载
     */
    private void loadWithImageLoader(String url, GifImageView imageView) {
        // The getActivity() check also stops a late handler message from loading into the view
        // after onDetach has recycled it.
        if (getActivity() != null && url != null && imageView != null) {
            // The fallback load shows no spinner, so the bar left visible by the failed attempt is
            // hidden here.
            progressBar.setVisibility(View.GONE);

            new ImageLoad(getActivity(), imageView, url, ImageLoad.LoadMode.URL).load();

        }
    }

    @Override
    protected void onPermissionResult(boolean isAllGranted, int requestCode) {
        super.onPermissionResult(isAllGranted, requestCode);
        // Saves only when every requested permission was granted for this fragment's request code;
        // a denial does nothing here.
        if (isAllGranted && requestCode == PERMISSION_REQUEST_CODE) {
            AppCommonUtil.loadImageIntoCache(getActivity(), url);  // 将图片存储
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the attacher first, then frees the image view; neither is usable after detach,
        // so later callbacks must not touch them.
        photoViewAttacher.cleanup();
        imageView.recycle();
    }
}

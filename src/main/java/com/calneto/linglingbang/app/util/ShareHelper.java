/*
 * Builds and opens a social share board for a web link, then reports successful shares. setup
 * fills in the link, text, title and thumbnail, using defaults for blank values, and opens the
 * board. QQ and Qzone choices go through the QQ SDK, and other platforms go through the Umeng
 * share action. Both listeners end in onShareSuccess. The hosting activity must forward
 * onActivityResult to handleActivityResult so the SDKs receive their results.
 */
package com.calneto.linglingbang.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    private String title;
    private String content;
    private UMImage thumb;
    private String url;
    private Context context;
    private Tencent tencent;
    private QQShareListener qqListener;
    /**
     * The image URL sent to QQ and Qzone. buildImage resets it to a default and replaces it only
     * when the first image is a URL string, so a Bitmap thumbnail still sends the default URL to
     * QQ.
     */
    private String imageUrl;
    /**
     * Zero means no server report on success; set it with setShareId before sharing.
     */
    private int shareId;


    private Long userId;

    private ShareCallback callback;

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // A save to WeChat favorites also reports a result, but it is not counted as a share.
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                onShareSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MessageToast.showMessage(context,context.getString(R.string.share_cancel));
        }
    };

    public void setCallback2(ShareCallback callback2) {
        this.callback = callback2;
    }

    /**
     * context is stored first because buildImage uses it. A null or all-whitespace content or
     * title is replaced by a string resource, and an empty url is replaced by a default link.
     */
    public void setup(Context context, String url, String content, Object image, String title, boolean teleFlag) {

        this.context = context;

        Resources resources = context.getResources();

        thumb = buildImage(image);

        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        } else {
            this.url = "http://www.sharehost.example/";
        }

        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            this.content = resources.getString(R.string.share_default_content);
        } else {
            this.content = content;
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
            this.title = resources.getString(R.string.app_name);
        } else {
            this.title = title;
        }

        showShareBoard(teleFlag);

    }

    private void showShareBoard(boolean teleFlag) {
        final UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(content);
        if(context!=null){
            // The board is attached to the application's current activity. The chosen share runs
            // against context, which must be an Activity, or the cast throws ClassCastException.
            new ShareAction(ApplicationLLB.currentActivity)
                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            // With teleFlag set, a WeChat Moments share uses the description as
                            // its title. This changes the same UMWeb object that the other
                            // branches send.
                            if (teleFlag && share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                web.setTitle(content);
                            }
                            if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                                shareToTencent(share_media);
                            } else {
                                new ShareAction((Activity) context).setCallback(shareListener)
                                        .setPlatform(share_media).withMedia(web).share();
                            }
                        }
                    }).open();
        }
    }

    private void shareToTencent(SHARE_MEDIA share_media) {

        // A new QQ client and listener are made for each QQ or Qzone share. qqListener is kept so
        // handleActivityResult can pass the result to it.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);

        Bundle params = new Bundle();

        qqListener = new QQShareListener();
        // Qzone takes a list of image URLs while QQ takes a single one. Both use request type 1
        // with the same title, summary and target link.
        if (share_media.equals(SHARE_MEDIA.QZONE)) {
            ArrayList<String> imgUrls = new ArrayList<>();
            imgUrls.add(imageUrl);
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", content);
            params.putString("targetUrl", url);
            params.putStringArrayList("imageUrl", imgUrls);
            tencent.shareToQzone((Activity) context, params, qqListener);
        } else {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", content);
            params.putString("targetUrl", url);
            params.putString("imageUrl", imageUrl);
            tencent.shareToQQ((Activity) context, params, qqListener);
        }

    }


    /**
     * The argument must be a List or null, or the cast throws ClassCastException. Only its first
     * element is used: a String becomes both the thumbnail and imageUrl, and a Bitmap becomes the
     * thumbnail. Any other element, a null list or an empty list falls back to the share_logo
     * drawable.
     */
    public UMImage buildImage(Object image) {//传进来的是列表，第一项可能是bitmap对象，也可能是图片的url地址
        imageUrl = "https://df.sharehost.example/images/T1NXJTB_D_1RCvBVdK.png";
        List<Object> images = (List<Object>) image;
        UMImage umImage;
        if (images != null && images.size() > 0) {
            Object object = images.get(0);
            if (object instanceof String) {
                umImage = new UMImage(context, (String) object);
                imageUrl = (String) object;
            } else if (object instanceof Bitmap) {
                umImage = new UMImage(context, (Bitmap) object);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
                umImage = new UMImage(context, bitmap);
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
            umImage = new UMImage(context, bitmap);
        }
        return umImage;
    }


    /**
     * Receives QQ and Qzone results. Completion counts as success, cancel shows the same toast as
     * the Umeng listener, and errors are ignored.
     */
    public class QQShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            onShareSuccess();
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
            MessageToast.showMessage(context,context.getString(R.string.share_cancel));
        }

    }


    /**
     * The callback runs on every counted success. The toast and the server call happen only when
     * shareId is nonzero and context is set, and the request's result goes to a background
     * subscriber.
     */
    private void onShareSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }

        if (shareId != 0 && context != null) {
            MessageToast.showMessage(context, context.getString(R.string.share_success));
            (L00bangRequestManager2.getServiceInstance().share(shareId, userId))
                    .compose(L00bangRequestManager2.setSchedulers())
                    .subscribe(new BackgroundSubscriber(context));
        }
    }


    public static ShareHelper newInstance() {
        return new ShareHelper();
    }

    public interface ShareCallback {
        void onSuccess();
    }


    /**
     * Uses the context set by setup, so it must run after setup. Umeng and QQ each receive the
     * same result.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }


    public static final int SHARE_TYPE_ONE = 1;

    public static final int SHARE_TYPE_TWO = 2;

    public static final int SHARE_TYPE_THREE = 3;


    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }


}

/*
 * Fetches the ads for a page code and hands them to a listener, a BannerView or a container of ad
 * image views. With useCache, both a cache-backed request and a network request are sent, so the
 * listener can be called twice: requestType 1 marks the cache result and 0 the network result.
 * Both requests use BackgroundSubscriber, so errors raise no toast and reach the listener only
 * through onFailure.
 */
package com.calneto.linglingbang.model.server.Ad;

import android.content.Context;
import android.view.View;

import com.calneto.linglingbang.app.widget.banner.AdImageView;
import com.calneto.linglingbang.app.widget.banner.BannerView;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;

import java.util.List;

/**
 * 广告请求辅助类
 */
public class AdRequestUtil2 {

    /**
     * The banner is bound on each success, so with useCache it may be filled from the cache first
     * and then again from the network; failures leave it unchanged.
     */
    public static void getAdByPageCode(Context context, final int pageCode, boolean useCache, final BannerView bannerView) {
        getAdByPageCode(context, pageCode, useCache, new OnLoadAdListener() {
            @Override
            public void onLoadSuccess(List<Ad2> ads, int requestType) {
                bindBannerView(bannerView, ads);
            }

            @Override
            public void onFailure(Throwable throwable, int requestType) {

            }
        });
    }

    /**
     * Fills up to count slots in the container; failures leave the container as it was.
     */
    public static void getAdByPageCode(Context context, final int pageCode, boolean useCache, final View container, final int count){
        getAdByPageCode(context, pageCode, useCache, new OnLoadAdListener() {
            @Override
            public void onLoadSuccess(List<Ad2> ads, int requestType) {
                bindAdContainer(container, count, ads);

            }

            @Override
            public void onFailure(Throwable throwable, int requestType) {

            }
        });
    }

    /**
     * 通过Page Code 获取广告列表
     *
     * @param context            上下文
     * @param pageCode           页面code
     * @param useCache           是否使用缓存进行显示
     * @param onLoadAdListener   加载回调接口
     */
    public static void getAdByPageCode(Context context, final int pageCode, boolean useCache, final OnLoadAdListener onLoadAdListener) {
        // 缓存
        if (useCache) {
            L00bangRequestManager2.createUseCacheService(true)
                    .getAdvertiseByPageCode(pageCode)
                    .compose(L00bangRequestManager2.setSchedulers(true))
                    .subscribe(new BackgroundSubscriber<List<Ad2>>(context) {
                        @Override
                        public void onSuccess(List<Ad2> adList) {
                            // The super call is the empty BackgroundSubscriber hook.
                            super.onSuccess(adList);
                            // Null or empty cache replies are dropped, so only a non-empty cache
                            // result reaches the listener; a cache failure is still reported with
                            // requestType 1.
                            if (adList != null && adList.size() > 0) {
                                if (onLoadAdListener != null)
                                    onLoadAdListener.onLoadSuccess(adList, 1);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            if (onLoadAdListener != null)
                                onLoadAdListener.onFailure(e, 1);
                        }
                    });
        }
        // The network request runs whether or not the cache was used, and its result goes to the
        // listener even when it is null or empty.
        L00bangRequestManager2.getServiceInstance()
                .getAdvertiseByPageCode(pageCode)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber<List<Ad2>>(context) {
                    @Override
                    public void onSuccess(List<Ad2> adList) {
                        super.onSuccess(adList);
                        if (onLoadAdListener != null)
                            onLoadAdListener.onLoadSuccess(adList, 0);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (onLoadAdListener != null)
                            onLoadAdListener.onFailure(e, 0);
                    }
                });
    }

    /**
     * 绑定BannerView广告数据
     */
    public static void bindBannerView(BannerView bannerView, List<Ad2> adList) {
        if (bannerView != null) {
            bannerView.setAdListAndShow(adList, true);
        }
    }

    /**
     * 绑定容器内广告控件的数据
     */
    public static void bindAdContainer(View container, int count, List<Ad2> adList) {
        if (container != null) {
            // A null or empty list hides the whole container.
            if (adList == null || adList.size() == 0) {
                // 没有广告不显示元素信息
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                for (int i = 0; i < count; i++) {
                    // Slots are found by name: slot i uses the id iv_ad_(i+1), and getIdentifier
                    // returns 0 for a missing name, which the check below skips. With count 3 and
                    // two ads, iv_ad_1 and iv_ad_2 get the ads and iv_ad_3 gets a blank Ad2.
                    int resId = container.getResources().getIdentifier("iv_ad_" + (i + 1), "id", container.getContext().getPackageName());
                    if (resId > 0) {
                        View adView = container.findViewById(resId);
                        if (adView != null) {
                            Ad2 ad = null;
                            if (adList.size() > i) {
                                ad = adList.get(i);
                            } else {
                                // Slots beyond the end of the list get a blank Ad2, so they are
                                // still refreshed.
                                ad = new Ad2();
                            }
                            // Views with a matching id that are not AdImageView instances are left
                            // untouched.
                            if (ad != null && adView instanceof AdImageView) {
                                ((AdImageView) adView).setAdAndRefresh(ad);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Private constructor; the class holds only static methods and a nested interface.
     */
    private AdRequestUtil2() {
    }

    /**
     * 加载广告的回调接口
     */
    public interface OnLoadAdListener {
        /**
         * requestType is 1 for the cache-backed request and 0 for the network request.
         */
        void onLoadSuccess(List<Ad2> adList, int requestType);

        void onFailure(Throwable throwable, int requestType);
    }
}

/*
 * Loads webinar details for a watch session and holds the state that live and on-demand subclasses
 * share: the loaded info, a display mode and a refresh callback. initWatch fetches the info
 * through the repository singleton built on the remote data source and passes success or the error
 * code and message on to the caller. Pull-URL refresh only ever reports an error through the
 * refresh callback, and subclasses supply start, stop, destory and the DLNA address.
 */
package com.pelvador.business_support;

import com.pelvador.business.Watch;
import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.data.source.WebinarInfoDataSource;
import com.pelvador.business.data.source.WebinarInfoRepository;
import com.pelvador.business.data.source.remote.WebinarInfoRemoteDataSource;

/**
 * 观看基类（直播、点播）：活动信息、显示模式、拉流地址刷新
 */
public abstract class Watch_Support {
    protected WebinarInfo webinarInfo;
    /** 显示模式 */
    protected int scaleType = 0;
    private Watch.RefreshCallback refreshCallback;

    /**
     * 获取活动信息，成功后即可 start()
     */
    public void initWatch(String webinarId, String name, final RequestCallback callback) {
        WebinarInfoRepository.getInstance(WebinarInfoRemoteDataSource.getInstance()).getWatchWebinarInfo(webinarId, name, "",
                new WebinarInfoDataSource.LoadWebinarInfoCallback() {
                    @Override
                    public void onWebinarInfoLoaded(WebinarInfo info) {
                        // Stored before onSuccess, so a start() called from the caller's callback
                        // already finds isAvaliable() true.
                        setWebinarInfo(info);
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onError(errorCode, msg);
                    }
                });
    }

    protected void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    protected void setRefreshCallback(Watch.RefreshCallback callback) {
        this.refreshCallback = callback;
    }

    public boolean isAvaliable() {
        return webinarInfo != null;
    }

    /**
     * 请求拉流地址。没有调度服务可用，回调 onError，由子类按活动信息中的地址播放。
     */
    protected void refreshPullURL() {
        // refreshCallback must have been set through setRefreshCallback first; it is called with
        // no null check.
        refreshCallback.onError(20206, "调度服务不可用");
    }

    public abstract void start();

    public abstract void stop();

    public abstract void destory();

    public abstract String getDLNAURI();
}

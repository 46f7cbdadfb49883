/*
 * Starts or stops a BannerView's auto-play to follow its host's lifecycle. onResume and a visible
 * state start it, and onPause and a hidden state stop it. A null banner makes every call do
 * nothing.
 */
package com.calneto.linglingbang.model.server.Ad;

import com.calneto.linglingbang.app.widget.banner.BannerView;

/**
 * 生命周期回调辅助类
 */
public class AdLifecycleUtils {

    private BannerView mBannerView;

    public AdLifecycleUtils(BannerView bannerView) {
        this.mBannerView = bannerView;
    }

    public void onPause() {
        changeAdTurning(false);
    }

    public void onResume() {
        changeAdTurning(true);
    }

    /**
     * Fragment类型使用
     */
    public void onHiddenChanged(boolean hidden) {
        // The flag is inverted because true means the fragment is no longer shown.
        changeAdTurning(!hidden);
    }

    /**
     * Fragment类型使用
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        changeAdTurning(isVisibleToUser);
    }

    public void changeAdTurning(boolean isStart) {
        if (mBannerView != null) {
            if (isStart) {
                mBannerView.startAutoPlay();
            } else {
                mBannerView.stopAutoPlay();
            }
        }
    }

}

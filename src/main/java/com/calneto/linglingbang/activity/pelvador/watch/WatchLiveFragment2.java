/*
 * Play-area fragment shared by live and replay: it finds the video container and control buttons
 * in its layout, routes taps to the presenter or the host activity, and starts watching as soon as
 * its views are ready. Its lifecycle drives the presenter, stopping playback in onStop and
 * destroying the watch in onDestroy. The presenter has to be set before initViews runs, because
 * initViews checks its type and calls start.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.view.View;
import android.widget.Button;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.pelvador.business.widget.ContainerLayout;

/**
 * 直播播放区域：视频容器、播放/暂停、全屏、清晰度（仅直播）、投屏、分享（回放fragment共用）
 */
public class WatchLiveFragment2 extends BaseFragment implements WatchContract2.PlayView, View.OnClickListener {
    /**
     * Protected so subclasses can reach the presenter.
     */
    protected WatchContract2.WatchPresenter mPresenter;
    private ContainerLayout mContainer;
    private Button mBtnPlay;

    public static WatchLiveFragment2 newInstance() {
        return new WatchLiveFragment2();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_watch_play;
    }

    @Override
    protected void initViews() {
        mContainer = (ContainerLayout) mRootView.findViewById(R.id.watch_container);
        mBtnPlay = (Button) mRootView.findViewById(R.id.btn_play);
        mBtnPlay.setOnClickListener(this);
        mRootView.findViewById(R.id.btn_fullscreen).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_devices).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_share).setOnClickListener(this);
        View definition = mRootView.findViewById(R.id.btn_definition);
        definition.setOnClickListener(this);
        // The definition button appears only with the live presenter, the only one that offers
        // definitions.
        definition.setVisibility(mPresenter instanceof WatchLivePresenter2 ? View.VISIBLE : View.GONE);
        // Starting here means the container already exists when getWatch builds the player with
        // it.
        mPresenter.start();
    }

    @Override
    public void setPresenter(WatchContract2.WatchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public ContainerLayout getWatchLayout() {
        return mContainer;
    }

    @Override
    public void setPlayPicture(boolean playing) {
        mBtnPlay.setText(playing ? "暂停" : "播放");
    }

    @Override
    public void onClick(View v) {
        // The fullscreen button has no case and falls to default, as does any other clicked view.
        switch (v.getId()) {
            case R.id.btn_play:
                mPresenter.onPlayClick();
                break;
            // This button is only visible with the live presenter, which the cast relies on.
            case R.id.btn_definition:
                ((WatchLivePresenter2) mPresenter).showDefinitions();
                break;
            // Devices and share go to the host activity, which has to be WatchActivity2.
            case R.id.btn_devices:
                ((WatchActivity2) getActivity()).showDevices();
                break;
            case R.id.btn_share:
                ((WatchActivity2) getActivity()).share();
                break;
            default:
                mPresenter.changeScreenOri();
                break;
        }
    }

    /** 回到页面时重新开始观看 */
    public void restart() {
        // Since the watch is already available, start resumes playback without initializing again.
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback whenever the fragment stops; restart resumes it.
        mPresenter.stopWatch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the watch object after the fragment's own teardown.
        mPresenter.destroy();
    }
}

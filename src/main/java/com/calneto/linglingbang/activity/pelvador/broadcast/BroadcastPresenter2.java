/*
 * Drives the push screen through its view. start sets the initial button states, and the first
 * action that needs a Broadcast builds one from the camera view and Param. The start button stops
 * an active push, starts an available one, or first initializes the SDK with the broadcast id and
 * token. Broadcast callbacks update the start button, show error messages and show the upload
 * speed. Finishing stops the push and tells the server the webinar changed.
 */
package com.calneto.linglingbang.activity.pelvador.broadcast;

import com.calneto.linglingbang.activity.pelvador.Param;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.pelvador.business.Broadcast;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.RequestCallback;

/**
 * 发起直播：初始化广播、推流开始/停止、声音、摄像头、闪光灯
 */
public class BroadcastPresenter2 implements BroadcastContract2.Presenter {
    private final Param param;
    private final BroadcastContract2.View view;
    private Broadcast broadcast;
    /**
     * Audio starts on, matching setAudioBtnImage(true) in start; changeAudio flips it.
     */
    private boolean isAudioOn = true;

    public BroadcastPresenter2(Param param, BroadcastContract2.View view) {
        this.param = param;
        this.view = view;
        // The presenter registers itself with the view during construction, so creating it is
        // enough to connect the pair.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.initCamera(param.pixel_type);
        view.setStartBtnImage(true);
        view.setAudioBtnImage(true);
        view.setFlashBtnImage(false);
    }

    private Broadcast getBroadcast() {
        // Built on first use and cached, so every call shares one Broadcast configured with
        // Param's frame rate and bitrate.
        if (broadcast == null) {
            broadcast = new Broadcast.Builder().cameraView(view.getCameraView()).frameRate(param.videoFrameRate)
                    .videoBitrate(param.videoBitrate).callback(new Broadcast.BroadcastEventCallback() {
                        @Override
                        public void onStateChanged(int state) {
                            // Any state other than connected shows the not-pushing image.
                            view.setStartBtnImage(state != Broadcast.STATE_CONNECTED);
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            view.setStartBtnImage(true);
                            view.showMsg(msg);
                        }

                        @Override
                        public void uploadSpeed(String kbps) {
                            view.setSpeedText(kbps + "kbps");
                        }
                    }).build();
        }
        return broadcast;
    }

    @Override
    public void onstartBtnClick() {
        // Calling getBroadcast() in this first test ensures the field is set for the later
        // branches that use it directly.
        if (getBroadcast().isBroadcasting()) {
            broadcast.stop();
        } else if (broadcast.isAvaliable()) {
            broadcast.start();
        } else {
            // 首次推流先用广播ID和token初始化
            PelvadorSDK.initBroadcast(param.broId, param.broToken, broadcast, new RequestCallback() {
                @Override
                public void onSuccess() {
                    broadcast.start();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    view.showMsg(msg);
                }
            });
        }
    }

    @Override
    public void setVolumeAmplificateSize(float size) {
        getBroadcast().setVolumeAmplificateSize(size);
    }

    @Override
    public void changeAudio() {
        isAudioOn = !isAudioOn;
        getBroadcast().changeAudioState(isAudioOn);
        view.setAudioBtnImage(isAudioOn);
    }

    @Override
    public void changeCamera() {
        view.getCameraView().changeCamera();
        // 切换摄像头后闪光灯关闭
        view.setFlashBtnImage(false);
    }

    @Override
    public void changeFlash() {
        // The camera view returns the new flash state, and the button mirrors it.
        view.setFlashBtnImage(view.getCameraView().changeFlash());
    }

    @Override
    public void stopBroadcast() {
        // Stops only while pushing, so repeated calls are harmless.
        if (getBroadcast().isBroadcasting()) {
            broadcast.stop();
        }
    }

    /** 结束直播：停止推流并通知服务器直播状态变化 */
    @Override
    public void finishBroadcast() {
        stopBroadcast();
        // The server update is sent even if nothing was pushing; its subscriber uses the camera
        // view's context.
        L00bangRequestManager2.getServiceInstance().updateWebinar(param.broId)
                .compose(L00bangRequestManager2.<Object>setSchedulers())
                .subscribe(new BackgroundSubscriber<Object>(view.getCameraView().getContext()));
    }

    @Override
    public void destoryBroadcast() {
        stopBroadcast();
    }
}

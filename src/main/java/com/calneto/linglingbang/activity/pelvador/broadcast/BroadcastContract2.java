/*
 * Declares the view and presenter pair for pushing a live broadcast. The view exposes the camera
 * preview and setters for button images and enablement; the presenter handles start/stop, audio,
 * camera, flash and ending. BroadcastPresenter2 implements Presenter and drives View.
 */
package com.calneto.linglingbang.activity.pelvador.broadcast;

import com.calneto.linglingbang.activity.pelvador.BasePresenter;
import com.calneto.linglingbang.activity.pelvador.BaseView;
import com.pelvador.vhalllive.pushlive.CameraFilterView;

/**
 * 发起直播
 */
public interface BroadcastContract2 {

    interface View extends BaseView<Presenter> {
        CameraFilterView getCameraView();

        void initCamera(int pixelType);

        /**
         * isStop true shows the not-pushing image. BroadcastPresenter2 passes true at start and on
         * errors, and false only when the state becomes connected.
         */
        void setStartBtnImage(boolean isStop);

        void setFlashBtnImage(boolean isOpen);

        void setAudioBtnImage(boolean isOpen);

        void setFlashBtnEnable(boolean enabled);

        void setCameraBtnEnable(boolean enabled);

        void showMsg(String msg);

        void setSpeedText(String msg);
    }

    interface Presenter extends BasePresenter {
        void onstartBtnClick();

        void setVolumeAmplificateSize(float size);

        void changeAudio();

        void changeCamera();

        void changeFlash();

        void stopBroadcast();

        void finishBroadcast();

        void destoryBroadcast();
    }
}

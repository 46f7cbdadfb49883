/*
 * Defines the contract between the watch screen's views and its presenter: a play-area view that
 * exposes the video container and play button state, an activity-level view for dialogs, popups,
 * toasts and orientation, and a presenter that drives playback, sign-in, surveys and casting. Both
 * presenters implement WatchPresenter through BaseWatchPresenter2, and both play fragments
 * implement PlayView.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.app.Activity;

import com.calneto.linglingbang.activity.pelvador.BasePresenter;
import com.calneto.linglingbang.activity.pelvador.BaseView;
import com.calneto.linglingbang.activity.pelvador.util.emoji.InputUser;
import com.pelvador.business.MessageServer;
import com.pelvador.business.data.Survey;
import com.pelvador.business.widget.ContainerLayout;
import com.pelvador.business_support.dlna.DeviceDisplay;

import org.fourthline.cling.android.AndroidUpnpService;

/**
 * 观看页（直播、回放）
 */
public interface WatchContract2 {

    interface DetailView extends BaseView<BasePresenter> {
    }

    /** 播放区域（直播、回放fragment） */
    interface PlayView extends BaseView<WatchPresenter> {
        /**
         * Container the SDK player draws the video into.
         */
        ContainerLayout getWatchLayout();

        /**
         * true while playing, so the button offers pause; false offers play.
         */
        void setPlayPicture(boolean playing);
    }

    interface WatchView extends BaseView<WatchPresenter> {
        void showChatView(boolean emoji, InputUser user, int limit);

        /**
         * signId is handed back through signIn; the live presenter passes the message's
         * sign_show_time as timeout.
         */
        void showSignIn(String signId, int timeout);

        void dismissSignIn();

        void showSurvey(Survey survey);

        void dismissSurvey();

        int changeOrientation();

        void showToast(String toast);

        void showToast(int res);

        Activity getActivity();

        void showLottery(MessageServer.MsgInfo msgInfo);

        void onLiveStateChange();

        void showDevices();

        void dismissDevices();

        void showNotice(String notice);

        void dismissNotice();

        /**
         * The live presenter passes FINISH_TYPE_PLAY_BACK here when the live event ends.
         */
        void showFinishDialog(int finishType);
    }

    interface WatchPresenter extends BasePresenter {
        void onPlayClick();

        void stopWatch();

        void destroy();

        void changeScreenOri();

        void signIn(String signId);

        void submitSurvey(Survey survey, String content);

        /**
         * Casts to the chosen device through the given UPnP service; a null service leads to a
         * toast.
         */
        void dlnaPost(DeviceDisplay device, AndroidUpnpService upnpService);
    }
}

/*
 * Shared presenter for live and replay watching that binds a play-area view, the watch activity
 * view and an optional chat view. Subclasses supply the SDK watch object through getWatch; start
 * initializes it once with the watch id and the user's nickname and then plays, while later calls
 * go straight to playback. Sign-in, survey submission and chat sends report back through
 * ResultCallback toasts. Casting sends the stream URI to a UPnP renderer and then asks it to play.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import com.calneto.linglingbang.activity.pelvador.Param;
import com.calneto.linglingbang.activity.pelvador.chat.ChatContract;
import com.calneto.linglingbang.activity.pelvador.util.emoji.InputUser;
import com.calneto.linglingbang.model.user.User;
import com.pelvador.business.ChatServer;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.Survey;
import com.pelvador.business_support.Watch_Support;
import com.pelvador.business_support.dlna.DeviceDisplay;

import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;

/**
 * 直播、回放观看共用：初始化观看、聊天、签到、问卷、投屏
 */
public abstract class BaseWatchPresenter2 implements WatchContract2.WatchPresenter, ChatContract.ChatPresenter {
    protected final WatchContract2.PlayView playView;
    protected final WatchContract2.WatchView watchView;
    protected final Param param;
    protected ChatContract.ChatView chatView;

    /**
     * Shared by both subclasses to push loaded chat history into the chat view; load failures are
     * ignored.
     */
    protected final ChatServer.ChatRecordCallback recordCallback = new ChatServer.ChatRecordCallback() {
        @Override
        public void onDataLoaded(List<ChatServer.ChatInfo> list) {
            chatView.notifyDataChanged(list);
        }

        @Override
        public void onFailed(int errorNo, String msg) {
        }
    };

    /**
     * Both views receive this presenter here, so it has to be built before a view's setup calls
     * the presenter, as the play fragment does in initViews.
     */
    BaseWatchPresenter2(WatchContract2.PlayView playView, WatchContract2.WatchView watchView, Param param) {
        this.playView = playView;
        this.watchView = watchView;
        this.param = param;
        playView.setPresenter(this);
        watchView.setPresenter(this);
    }

    protected abstract Watch_Support getWatch();

    /** 活动信息获取成功后、开始播放前 */
    protected void onWatchReady() {
    }

    /** 首次获取活动信息后开始播放，之后直接开始 */
    @Override
    public void start() {
        // After a successful init the watch reports itself available, so later calls skip
        // initialization.
        if (getWatch().isAvaliable()) {
            getWatch().start();
            return;
        }
        // The user's nickname becomes the viewer name; on failure ResultCallback shows the error
        // and nothing plays.
        getWatch().initWatch(param.watchId, User.shareInstance().getNickname(), new ResultCallback(null) {
            @Override
            public void onSuccess() {
                // Subclass hook runs before playback; the live presenter connects its message and
                // chat servers here.
                onWatchReady();
                ((WatchActivity2) watchView.getActivity()).addHitCount();
                getWatch().start();
                // Chat history loads only if a chat view was attached through setDetailView before
                // init finished.
                if (chatView != null) {
                    acquireChatRecord();
                }
            }
        });
    }

    @Override
    public void stopWatch() {
        getWatch().stop();
    }

    @Override
    public void destroy() {
        getWatch().destory();
    }

    @Override
    public void changeScreenOri() {
        watchView.changeOrientation();
    }

    /**
     * Also registers this presenter with the chat view, so chat actions come back here.
     */
    public void setDetailView(ChatContract.ChatView chatView) {
        this.chatView = chatView;
        chatView.setPresenter(this);
    }

    @Override
    public void showChatView(boolean emoji, InputUser user, int limit) {
        watchView.showChatView(emoji, user, limit);
    }

    @Override
    public void signIn(String signId) {
        // On success the toast is shown and then the sign-in dialog closes; on error only the
        // error toast appears and the dialog stays open.
        PelvadorSDK.performSignIn(param.watchId, signId, new ResultCallback("签到成功") {
            @Override
            public void onSuccess() {
                super.onSuccess();
                watchView.dismissSignIn();
            }
        });
    }

    @Override
    public void submitSurvey(Survey survey, String content) {
        // Same pattern: the survey popup closes only after the server accepts the answer.
        PelvadorSDK.submitSurveyInfo(survey, content, new ResultCallback("提交成功") {
            @Override
            public void onSuccess() {
                super.onSuccess();
                watchView.dismissSurvey();
            }
        });
    }

    /** 通过 DLNA 让设备播放当前视频 */
    @Override
    public void dlnaPost(DeviceDisplay device, final AndroidUpnpService upnpService) {
        // Casting needs the AVTransport service; a device without it, or a missing UPnP service,
        // gets a toast and nothing is sent.
        final Service service = device.getDevice().findService(new UDAServiceType("AVTransport"));
        if (service == null || upnpService == null) {
            watchView.showToast("该设备不支持投屏");
            return;
        }
        // Two steps in order: set the transport URI to the watch's DLNA address, and only after
        // that succeeds send Play to the same service. A failure at either step shows its message
        // on the UI thread.
        upnpService.getControlPoint().execute(new SetAVTransportURI(service, getWatch().getDLNAURI()) {
            @Override
            public void success(ActionInvocation invocation) {
                upnpService.getControlPoint().execute(new Play(service) {
                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        toastOnUi(defaultMsg);
                    }
                });
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                toastOnUi(defaultMsg);
            }
        });
    }

    /** 投屏回调不在主线程 */
    private void toastOnUi(final String msg) {
        // Posts to the activity's UI thread because showToast touches views.
        watchView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                watchView.showToast(msg);
            }
        });
    }

    /** 成功时提示 successToast（可为null），失败时提示错误信息 */
    class ResultCallback implements RequestCallback {
        /**
         * null keeps success silent, as with init and live chat sends.
         */
        private final String successToast;

        ResultCallback(String successToast) {
            this.successToast = successToast;
        }

        @Override
        public void onSuccess() {
            if (successToast != null) {
                watchView.showToast(successToast);
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            watchView.showToast(msg);
        }
    }
}

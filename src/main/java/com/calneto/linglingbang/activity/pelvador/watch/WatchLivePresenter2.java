/*
 * Presenter for live viewing. It lazily builds one WatchLive player bound to the play area's
 * container, wiring player state to the play button, player errors to toasts, live-room messages
 * to the activity's dialogs and chat messages to the chat view. After the first successful init it
 * connects the message and chat servers, then playback starts, and the play button toggles between
 * stop and start. It also offers the definitions the stream reports and sets the scale mode by
 * orientation.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;

import com.calneto.linglingbang.activity.pelvador.Param;
import com.pelvador.business.ChatServer;
import com.pelvador.business.MessageServer;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.Survey;
import com.pelvador.business_support.WatchLive;
import com.pelvador.vhalllive.common.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看直播：播放、聊天室、直播间消息（公告、签到、问卷、抽奖、结束）
 */
public class WatchLivePresenter2 extends BaseWatchPresenter2 {
    /** WatchLive 的停止状态 */
    private static final int STATE_STOP = 20256;
    /**
     * Labels looked up by definition value in showDefinitions.
     */
    private static final String[] DEFINITION_NAMES = {"默认", "标清", "高清", "超清", "音频"};
    /**
     * Created on the first getWatch call and reused afterwards.
     */
    private WatchLive watchLive;

    public WatchLivePresenter2(WatchLiveFragment2 liveView, WatchActivity2 watchView, Param param) {
        super(liveView, watchView, param);
    }

    @Override
    protected WatchLive getWatch() {
        // The builder needs the play view's container, so the first call has to come after the
        // fragment's views exist.
        if (watchLive == null) {
            watchLive = new WatchLive.Builder().context(watchView.getActivity()).containerLayout(playView.getWatchLayout())
                    .bufferDelay(param.bufferSecond).callback(new WatchLive.WatchEventCallback() {
                        @Override
                        public void onStateChanged(int state) {
                            // Any state other than stop shows the pause label.
                            playView.setPlayPicture(state != STATE_STOP);
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            watchView.showToast(msg);
                        }

                        @Override
                        public void videoInfo(int width, int height) {
                        }

                        @Override
                        public void uploadSpeed(String s) {
                        }
                    }).messageCallback(new MessageCallback()).chatCallback(new ChatServer.Callback() {
                        @Override
                        public void onChatServerConnected() {
                        }

                        @Override
                        public void onChatServerClosed() {
                        }

                        @Override
                        public void onChatMessageReceived(ChatServer.ChatInfo chatInfo) {
                            if (chatView != null) {
                                chatView.notifyDataChanged(chatInfo);
                            }
                        }
                    }).build();
        }
        return watchLive;
    }

    @Override
    protected void onWatchReady() {
        // Uses the field directly because getWatch has already built it during start.
        watchLive.connectMsgServer();
        watchLive.connectChatServer();
    }

    @Override
    public void onPlayClick() {
        // Playing leads to stop; otherwise start, which skips init after the first run and plays
        // directly.
        if (getWatch().isPlaying()) {
            watchLive.stop();
        } else {
            start();
        }
    }

    @Override
    public void sendChat(String text) {
        // Success is silent; a failure shows the error message.
        getWatch().sendChat(text, new ResultCallback(null));
    }

    @Override
    public void acquireChatRecord() {
        // Results go to the shared recordCallback, which refreshes the chat view.
        getWatch().acquireChatRecord(true, recordCallback);
    }

    /** 可选的清晰度（默认总可选），选中后切换 */
    public void showDefinitions() {
        // available keeps definition values in the same order as names, so a dialog item index
        // maps back to its value; e.g. if only DPI_DEFAULT and DPI_AUDIO are available, item 1
        // selects DPI_AUDIO.
        final List<Integer> available = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        for (int dpi = WatchLive.DPI_DEFAULT; dpi <= WatchLive.DPI_AUDIO; dpi++) {
            // Nothing is listed while the watch is not yet available, which leaves the dialog
            // empty.
            if (getWatch().isAvaliable() && watchLive.isDifinitionAvailable(dpi)) {
                available.add(dpi);
                names.add(DEFINITION_NAMES[dpi]);
            }
        }
        new AlertDialog.Builder(watchView.getActivity()).setItems(names.toArray(new String[names.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        watchLive.setDefinition(available.get(which));
                    }
                }).show();
    }

    /** 横屏铺满，竖屏等比 */
    public void ChangeOrientationStatus(int orientation) {
        // Landscape fills the view and crops as needed; any other orientation fits the whole frame
        // inside it.
        getWatch().setScaleType(orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Constants.DrawMode.kPelvaDorDrawModeAspectFill.getValue()
                : Constants.DrawMode.kPelvaDorDrawModeAspectFit.getValue());
    }

    private class MessageCallback implements MessageServer.Callback {
        @Override
        public void onMsgServerConnected() {
        }

        @Override
        public void onMsgServerClosed() {
        }

        @Override
        public void onEvent(MessageServer.MsgInfo msgInfo) {
            // Events not listed here are ignored.
            switch (msgInfo.event) {
                case MessageServer.EVENT_OVER:
                    // When the live event ends, the activity updates its state first and then
                    // shows a replay-type finish dialog.
                    watchView.onLiveStateChange();
                    watchView.showFinishDialog(WatchActivity2.FINISH_TYPE_PLAY_BACK);
                    break;
                case MessageServer.EVENT_NOTICE:
                    watchView.showNotice(msgInfo.content);
                    break;
                case MessageServer.EVENT_SIGNIN:
                    // Shows sign-in with the message id and its show time.
                    watchView.showSignIn(msgInfo.id, msgInfo.sign_show_time);
                    break;
                case MessageServer.EVENT_SIGNEND:
                    watchView.dismissSignIn();
                    break;
                case MessageServer.EVENT_QUESTION:
                    // The message carries only the survey id, so the survey is fetched before the
                    // popup shows; a failed fetch shows a toast.
                    PelvadorSDK.getSurveyInfo(msgInfo.id, new PelvadorSDK.SurveyInfoCallback() {
                        @Override
                        public void onSuccess(Survey survey) {
                            watchView.showSurvey(survey);
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            watchView.showToast(msg);
                        }
                    });
                    break;
                case MessageServer.EVENT_START_LOTTERY:
                // Start and end both go to one lottery display, which picks its text by event.
                case MessageServer.EVENT_END_LOTTERY:
                    watchView.showLottery(msgInfo);
                    break;
                default:
                    break;
            }
        }
    }
}

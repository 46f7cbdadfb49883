// Stand-in for the Pelvador live SDK (not served by any registry): the broadcast's message channel; no broadcaster sends events here.
package com.pelvador.business;

import com.pelvador.business.data.WebinarInfo;
import com.pelvador.vhalllive.playlive.PelvadorPlayLive;

import java.util.HashMap;

public class MessageServer {
    public static final int EVENT_OVER = 1;
    public static final int EVENT_NOTICE = 2;
    public static final int EVENT_SIGNIN = 3;
    public static final int EVENT_SIGNEND = 4;
    public static final int EVENT_QUESTION = 5;
    public static final int EVENT_START_LOTTERY = 7;
    public static final int EVENT_END_LOTTERY = 8;

    private Callback callback;
    private boolean connected;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setmPlayLive(PelvadorPlayLive playLive) {
    }

    public void setWebinarInfo(WebinarInfo webinarInfo) {
    }

    public void connect() {
        connected = true;
        if (callback != null) callback.onMsgServerConnected();
    }

    public void disconnect() {
        if (connected && callback != null) callback.onMsgServerClosed();
        connected = false;
    }

    public interface Callback {
        void onMsgServerConnected();

        void onMsgServerClosed();

        void onEvent(MsgInfo msgInfo);
    }

    public static class MsgInfo {
        public int event;
        public int created_at;
        public int showType;
        public String doc;
        public String page;
        public Step step;
        public String id;
        public String content;
        public int sign_show_time;
    }

    public static class Step {
        public String pageID;
    }

    public static class SwitchVideoCallback {
        private static final SwitchVideoCallback INSTANCE = new SwitchVideoCallback();

        public static SwitchVideoCallback getInstance() {
            return INSTANCE;
        }

        public void setCommonCallback(CommonCallback callback) {
        }

        public interface CommonCallback {
            void onCommon(String event, HashMap data);
        }
    }
}

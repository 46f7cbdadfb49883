// Stand-in for the Pelvador live SDK (not served by any registry): the broadcast's message channel; what the
// broadcaster's console sends (broadcast) reaches the viewers connected to that webinar.
package com.pelvador.business;

import com.pelvador.business.data.WebinarInfo;
import com.pelvador.vhalllive.playlive.PelvadorPlayLive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageServer {
    public static final int EVENT_OVER = 1;
    public static final int EVENT_NOTICE = 2;
    public static final int EVENT_SIGNIN = 3;
    public static final int EVENT_SIGNEND = 4;
    public static final int EVENT_QUESTION = 5;
    public static final int EVENT_START_LOTTERY = 7;
    public static final int EVENT_END_LOTTERY = 8;

    private static final Map<String, List<MessageServer>> connectedByWebinar = new HashMap<String, List<MessageServer>>();
    private Callback callback;
    private boolean connected;
    private String webinarId;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setmPlayLive(PelvadorPlayLive playLive) {
    }

    public void setWebinarInfo(WebinarInfo webinarInfo) {
        webinarId = webinarInfo == null ? null : webinarInfo.webinar_id;
    }

    public void connect() {
        connected = true;
        synchronized (connectedByWebinar) {
            List<MessageServer> servers = connectedByWebinar.get(webinarId);
            if (servers == null) {
                servers = new ArrayList<MessageServer>();
                connectedByWebinar.put(webinarId, servers);
            }
            servers.add(this);
        }
        if (callback != null) callback.onMsgServerConnected();
    }

    public void disconnect() {
        if (connected && callback != null) callback.onMsgServerClosed();
        connected = false;
        synchronized (connectedByWebinar) {
            List<MessageServer> servers = connectedByWebinar.get(webinarId);
            if (servers != null) servers.remove(this);
        }
    }

    /** The broadcaster's side: sends an event (notice, sign-in, survey, lottery, end) to the webinar's viewers. */
    public static void broadcast(String webinarId, MsgInfo msgInfo) {
        List<MessageServer> servers;
        synchronized (connectedByWebinar) {
            servers = connectedByWebinar.get(webinarId) == null ? new ArrayList<MessageServer>()
                    : new ArrayList<MessageServer>(connectedByWebinar.get(webinarId));
        }
        for (MessageServer server : servers) {
            if (server.callback != null) server.callback.onEvent(msgInfo);
        }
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

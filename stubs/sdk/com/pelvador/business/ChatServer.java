// Stand-in for the Pelvador live SDK (not served by any registry): a broadcast's chat, kept in memory.
package com.pelvador.business;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatServer {
    private static final Map<String, List<ChatInfo>> records = new HashMap<String, List<ChatInfo>>();
    private Callback callback;
    private WebinarInfo webinarInfo;
    private boolean connected;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
    }

    public void connect() {
        connected = true;
        if (callback != null) callback.onChatServerConnected();
    }

    public void disconnect() {
        if (connected && callback != null) callback.onChatServerClosed();
        connected = false;
    }

    public void sendChat(String text, RequestCallback requestCallback) {
        send("msg", text, requestCallback);
    }

    public void sendCustom(String text, RequestCallback requestCallback) {
        send("custom", text, requestCallback);
    }

    public void sendQuestion(String userId, String text, RequestCallback requestCallback) {
        send("question", text, requestCallback);
    }

    private void send(String event, String text, RequestCallback requestCallback) {
        if (!connected || webinarInfo == null || PelvadorSDK.user == null) {
            PelvadorCallback.ErrorCallback(requestCallback, 20001, "chat server not connected");
            return;
        }
        ChatInfo info = store(webinarInfo.webinar_id, PelvadorSDK.user.user_id, event, text);
        requestCallback.onSuccess();
        if (callback != null) callback.onChatMessageReceived(info);
    }

    /** Kept by webinar id; comments on a playback are stored here too. */
    public static ChatInfo store(String webinarId, String userId, String event, String text) {
        ChatInfo info = new ChatInfo();
        info.user_id = userId;
        info.event = event;
        info.text = text;
        info.time = System.currentTimeMillis();
        synchronized (records) {
            List<ChatInfo> list = records.get(webinarId);
            if (list == null) {
                list = new ArrayList<ChatInfo>();
                records.put(webinarId, list);
            }
            list.add(info);
        }
        return info;
    }

    /** A copy of what was said in a webinar, oldest first. */
    public static List<ChatInfo> record(String webinarId) {
        synchronized (records) {
            List<ChatInfo> list = records.get(webinarId);
            return list == null ? new ArrayList<ChatInfo>() : new ArrayList<ChatInfo>(list);
        }
    }

    public void acquireChatRecord(boolean refresh, ChatRecordCallback recordCallback) {
        if (webinarInfo == null) {
            recordCallback.onFailed(20001, "no webinar info");
            return;
        }
        recordCallback.onDataLoaded(record(webinarInfo.webinar_id));
    }

    public interface Callback {
        void onChatServerConnected();

        void onChatMessageReceived(ChatInfo chatInfo);

        void onChatServerClosed();
    }

    public static class ChatInfo {
        public String user_id;
        public String event;
        public String text;
        public long time;
    }

    public interface ChatRecordCallback {
        void onDataLoaded(List<ChatInfo> list);

        void onFailed(int errorNo, String msg);
    }
}

// Stand-in for the Pelvador live SDK (not served by any registry): webinar information and comments, kept in memory.
package com.pelvador.business.data.source;

import android.text.TextUtils;

import com.pelvador.business.ChatServer;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.data.source.remote.WebinarInfoRemoteDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebinarInfoRepository {
    private static final WebinarInfoRepository INSTANCE = new WebinarInfoRepository();
    private final Map<String, WebinarInfo> webinars = new HashMap<String, WebinarInfo>();

    public static WebinarInfoRepository getInstance(WebinarInfoRemoteDataSource remote) {
        return INSTANCE;
    }

    /**
     * A webinar is described as the app's back end created it on the live service (create); one it
     * never created is known by its id alone, with no stream addresses.
     */
    public void getWatchWebinarInfo(String webinarId, String name, String password, WebinarInfoDataSource.LoadWebinarInfoCallback callback) {
        if (TextUtils.isEmpty(webinarId)) {
            callback.onError(20001, "webinar id is empty");
            return;
        }
        WebinarInfo info;
        synchronized (webinars) {
            info = webinars.get(webinarId);
            if (info == null) {
                info = new WebinarInfo();
                info.webinar_id = webinarId;
                info.join_id = webinarId;
                webinars.put(webinarId, info);
            }
        }
        callback.onWebinarInfoLoaded(info);
    }

    /** The live service's side: a webinar the app's back end created, its HLS address ({definition} in it) and recording. */
    public static void create(String webinarId, String hlsSrc, String hlsDefinition, String video) {
        WebinarInfo info = new WebinarInfo();
        info.webinar_id = webinarId;
        info.join_id = webinarId;
        info.video = video;
        if (hlsSrc != null) {
            WebinarInfo.Stream stream = new WebinarInfo.Stream();
            stream.src = hlsSrc;
            info.hlsStreams.add(stream);
            info.HLS_HD.valid = 1;
            info.HLS_HD.value = hlsDefinition;
        }
        synchronized (INSTANCE.webinars) {
            INSTANCE.webinars.put(webinarId, info);
        }
    }

    /** id is a webinar's join id (its webinar id here); pos counts from 1; key is not used. */
    public void getCommentHistory(String id, String key, String pos, String limit, ChatServer.ChatRecordCallback callback) {
        List<ChatServer.ChatInfo> all = ChatServer.record(id);
        int from = Math.min(all.size(), Integer.parseInt(pos) - 1);
        callback.onDataLoaded(new ArrayList<ChatServer.ChatInfo>(all.subList(from, Math.min(all.size(), from + Integer.parseInt(limit)))));
    }
}

// Stand-in for the Pelvador live SDK (not served by any registry): documents of a playback.
package com.pelvador.business.data.source;

import com.pelvador.business.MessageServer;
import com.pelvador.business.data.WebinarInfo;

import java.util.List;

public interface PlaybackDocumentDataSource {
    interface LoadDocumentCallback {
        void onLoaded(WebinarInfo webinarInfo, List<MessageServer.MsgInfo> documents);

        void onDataNotAvailable(String error);
    }
}

// Stand-in for the Pelvador live SDK (not served by any registry): no broadcaster documents are kept for playbacks.
package com.pelvador.business.data.source;

import com.pelvador.business.MessageServer;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.data.source.local.PlaybackDocumentLocalDataSource;
import com.pelvador.business.data.source.remote.PlaybackDocumentRemoteDataSource;

import java.util.ArrayList;

public class PlaybackDocumentRepository {
    private static final PlaybackDocumentRepository INSTANCE = new PlaybackDocumentRepository();

    public static PlaybackDocumentRepository getInstance(PlaybackDocumentLocalDataSource local, PlaybackDocumentRemoteDataSource remote) {
        return INSTANCE;
    }

    public void getDocumentList(WebinarInfo webinarInfo, PlaybackDocumentDataSource.LoadDocumentCallback callback) {
        callback.onLoaded(webinarInfo, new ArrayList<MessageServer.MsgInfo>());
    }
}

// Stand-in for the Pelvador live SDK (not served by any registry): a data source the repositories are built from.
package com.pelvador.business.data.source.local;

public class PlaybackDocumentLocalDataSource {
    private static final PlaybackDocumentLocalDataSource INSTANCE = new PlaybackDocumentLocalDataSource();

    public static PlaybackDocumentLocalDataSource getInstance() {
        return INSTANCE;
    }
}

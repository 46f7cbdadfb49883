// Stand-in for the Pelvador live SDK (not served by any registry): a data source the repositories are built from.
package com.pelvador.business.data.source.remote;

public class PlaybackDocumentRemoteDataSource {
    private static final PlaybackDocumentRemoteDataSource INSTANCE = new PlaybackDocumentRemoteDataSource();

    public static PlaybackDocumentRemoteDataSource getInstance() {
        return INSTANCE;
    }
}

// Stand-in for the Pelvador live SDK (not served by any registry): a data source the repositories are built from.
package com.pelvador.business.data.source.remote;

public class WebinarInfoRemoteDataSource {
    private static final WebinarInfoRemoteDataSource INSTANCE = new WebinarInfoRemoteDataSource();

    public static WebinarInfoRemoteDataSource getInstance() {
        return INSTANCE;
    }
}

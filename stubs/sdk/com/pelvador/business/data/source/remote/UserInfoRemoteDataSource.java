// Stand-in for the Pelvador live SDK (not served by any registry): a data source the repositories are built from.
package com.pelvador.business.data.source.remote;

public class UserInfoRemoteDataSource {
    private static final UserInfoRemoteDataSource INSTANCE = new UserInfoRemoteDataSource();

    public static UserInfoRemoteDataSource getInstance() {
        return INSTANCE;
    }
}

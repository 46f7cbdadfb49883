// Stand-in for the Pelvador live SDK (not served by any registry): a data source the repositories are built from.
package com.pelvador.business.data.source.local;

public class UserInfoLocalDataSource {
    private static final UserInfoLocalDataSource INSTANCE = new UserInfoLocalDataSource();

    public static UserInfoLocalDataSource getInstance() {
        return INSTANCE;
    }
}

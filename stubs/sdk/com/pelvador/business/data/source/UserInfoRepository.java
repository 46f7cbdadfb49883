// Stand-in for the Pelvador live SDK (not served by any registry): comments on a playback, kept in memory.
package com.pelvador.business.data.source;

import com.pelvador.business.ChatServer;
import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.source.local.UserInfoLocalDataSource;
import com.pelvador.business.data.source.remote.UserInfoRemoteDataSource;

public class UserInfoRepository {
    private static final UserInfoRepository INSTANCE = new UserInfoRepository();

    public static UserInfoRepository getInstance(UserInfoRemoteDataSource remote, UserInfoLocalDataSource local) {
        return INSTANCE;
    }

    public void sendComment(String webinarId, String msg, String userId, RequestCallback callback) {
        ChatServer.store(webinarId, userId, "comment", msg);
        callback.onSuccess();
    }
}

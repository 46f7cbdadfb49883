// Stand-in for the Pelvador live SDK (not served by any registry): viewer sign-in result.
package com.pelvador.business.data.source;

import com.pelvador.business.data.UserInfo;

public interface UserInfoDataSource {
    interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void onError(int errorCode, String msg);
    }
}

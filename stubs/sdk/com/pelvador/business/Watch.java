// Stand-in for the Pelvador live SDK (not served by any registry): holder of the pull-address callback.
package com.pelvador.business;

import com.pelvador.business.data.DisPatchUrl;

public class Watch {
    public interface RefreshCallback {
        void refreshSuccess(DisPatchUrl disPatchUrl, String token);

        void onError(int errorCode, String msg);
    }
}

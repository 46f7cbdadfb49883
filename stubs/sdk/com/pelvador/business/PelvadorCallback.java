// Stand-in for the Pelvador live SDK (not served by any registry): reports an error to a request callback.
package com.pelvador.business;

import com.pelvador.business.data.RequestCallback;

public class PelvadorCallback {
    public static void ErrorCallback(RequestCallback callback, int errorCode, String msg) {
        if (callback != null) callback.onError(errorCode, msg);
    }
}

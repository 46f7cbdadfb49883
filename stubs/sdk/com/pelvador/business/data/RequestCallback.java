// Stand-in for the Pelvador live SDK (not served by any registry): result of a request.
package com.pelvador.business.data;

public interface RequestCallback {
    void onSuccess();

    void onError(int errorCode, String reason);
}

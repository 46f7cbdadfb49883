// Stand-in for the Pelvador live SDK (not served by any registry): webinar information result.
package com.pelvador.business.data.source;

import com.pelvador.business.data.WebinarInfo;

public interface WebinarInfoDataSource {
    interface LoadWebinarInfoCallback {
        void onWebinarInfoLoaded(WebinarInfo webinarInfo);

        void onError(int errorCode, String msg);
    }
}

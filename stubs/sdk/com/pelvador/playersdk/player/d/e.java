// Stand-in for the Pelvador player SDK (not served by any registry; short names as its callers use them): builder for other streams.
package com.pelvador.playersdk.player.d;

import android.content.Context;

public class e implements g.g_2 {
    public e(Context context, String userAgent, String url, f callback) {
    }
}

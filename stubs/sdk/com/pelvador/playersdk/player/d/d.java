// Stand-in for the Pelvador player SDK (not served by any registry; short names as its callers use them): builder for HLS playback.
package com.pelvador.playersdk.player.d;

import android.content.Context;

public class d implements g.g_2 {
    public d(Context context, String userAgent, String url) {
    }
}

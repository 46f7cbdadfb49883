// Stand-in for the Pelvador player SDK (not served by any registry; short names as its callers use them): builder for MP4 playback.
package com.pelvador.playersdk.player.d;

import android.content.Context;
import android.net.Uri;

public class c implements g.g_2 {
    public c(Context context, String userAgent, Uri uri) {
    }
}

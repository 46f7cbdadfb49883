// Stand-in for the Pelvador player SDK (not served by any registry; short names as its callers use them): the callback the stream builder takes.
package com.pelvador.playersdk.player.d;

public class f {
}

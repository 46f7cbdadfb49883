// Stand-in for the Pelvador live SDK (not served by any registry): the native encoder, absent here.
package com.pelvador.vhalllive.common;

public class NativeLive {
    /** The native token transform can't be had; the token is used as it is. */
    public static String TokenTransition(String token) {
        return token;
    }
}

// Stand-in for the Pelvador live SDK (not served by any registry): hands out the native push encoder.
package com.pelvador.vhalllive.common;

public class NativeLiveHelper {
    private static final NativeLive PUSH = new NativeLive();

    public static NativeLive getNativeLivePush() {
        return PUSH;
    }
}

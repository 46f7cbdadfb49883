// Stand-in for the Pelvador live SDK (not served by any registry): player parameters and video sizes.
package com.pelvador.vhalllive.common;

public class LiveParam {
    private static final int[][] SIZES = {{640, 480}, {960, 540}, {1280, 720}, {1920, 1080}};

    public static WatchParam getWarchParam() {
        return new WatchParam();
    }

    public static int getVideoWidth(int pixelType) {
        return size(pixelType)[0];
    }

    public static int getVideoHeight(int pixelType) {
        return size(pixelType)[1];
    }

    private static int[] size(int pixelType) {
        return pixelType >= 0 && pixelType < SIZES.length ? SIZES[pixelType] : SIZES[1];
    }

    public static class WatchParam {
        public int buffer_time = 2;
        public int watch_reconnect_times = 5;
        public int watch_timeout = 5000;
    }
}

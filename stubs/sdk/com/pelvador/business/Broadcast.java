// Stand-in for the Pelvador live SDK (not served by any registry): publishing a broadcast. No push server can be
// reached, so starting reports a connection error and the broadcast never reaches the connected state.
package com.pelvador.business;

import android.view.View;

public class Broadcast {
    public static final int STATE_CONNECTED = 20151;

    private final BroadcastEventCallback callback;
    String broadcastId;

    private Broadcast(Builder builder) {
        callback = builder.callback;
    }

    public boolean isAvaliable() {
        return broadcastId != null;
    }

    public boolean isBroadcasting() {
        return false;
    }

    public void start() {
        callback.onError(20102, "无法连接推流服务器");
    }

    public void stop() {
    }

    public void setVolumeAmplificateSize(float size) {
    }

    public void changeAudioState(boolean on) {
    }

    public interface BroadcastEventCallback {
        void onStateChanged(int state);

        void onError(int errorCode, String msg);

        void uploadSpeed(String kbps);
    }

    public static class Builder {
        private BroadcastEventCallback callback;

        public Builder cameraView(View cameraView) {
            return this;
        }

        public Builder frameRate(int frameRate) {
            return this;
        }

        public Builder videoBitrate(int bitrate) {
            return this;
        }

        public Builder callback(BroadcastEventCallback callback) {
            this.callback = callback;
            return this;
        }

        public Broadcast build() {
            return new Broadcast(this);
        }
    }
}

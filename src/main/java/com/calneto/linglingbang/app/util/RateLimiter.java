/*
 * Throttles events by time: trigger calls the listener only when more than interval has passed
 * since the last accepted call, and then records that call's time.
 */
package com.calneto.linglingbang.app.util;

public class RateLimiter {
    private long lastTime = 0;
    /*
     * 节流时间
	 */
    private final int interval;

    /**
     * 带时间间隔的节流
     *
     * @param interval 节流时间
     */
    public RateLimiter(int interval) {
        this.interval = interval;
        // Starting at minus interval lets a first call with now above 0 pass: interval 500 sets
        // lastTime to -500, and now 1 gives 501 > 500.
        lastTime = lastTime - interval;
    }

    /**
     * 没有时间间隔的节流
     * 两次触发时间相同时才会拦截
     */
    public RateLimiter() {
        this(0);
    }

    /**
     * 设置触发事件监听器
     *
     * @param _listener 事件
     */
    public void setListener(ThrottleListener _listener) {
        listener = _listener;
    }

    /**
     * 按照节流时间来决定是否触发事件
     *
     * @param now 当前时间
     */
    public void trigger(long now) {
        // The comparison is strict, so with interval 0 a call at the same now is dropped. A
        // rejected call leaves lastTime unchanged.
        if ((now - lastTime) > interval) {
            lastTime = now;
            if (listener != null) {
                listener.onTriggered();
            }
        }
    }

    public ThrottleListener listener;

    public interface ThrottleListener {
        void onTriggered();
    }
}

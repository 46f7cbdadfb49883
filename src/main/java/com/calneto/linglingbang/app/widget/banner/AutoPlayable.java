/*
 * Autoplay driver contract: start, stop, page-turn hook, touch forwarding.
 */
package com.calneto.linglingbang.app.widget.banner;

import android.view.MotionEvent;

public interface AutoPlayable {
	void start();
	void stop();
	void onPageTurned(int fromPage, int toPage);
	void onTouchEvent(MotionEvent ev);
}

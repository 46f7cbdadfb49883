/*
 * Scroller that replaces whatever duration it is asked for with its own: scrollDuration
 * milliseconds, 800 by default, or 0 when instantScroll is set, which ends the scroll at once.
 * BannerView swaps it into its ViewPager, so the pager's smooth page turns, autoplay turns
 * included, use this timing.
 */
package com.calneto.linglingbang.app.widget.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class BannerScroller extends Scroller {
	private int scrollDuration = 800;
	private boolean instantScroll;

	public BannerScroller(Context context) {
		super(context);
	}

	public BannerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public BannerScroller(Context context, Interpolator interpolator, boolean flywheel) {
		super(context, interpolator, flywheel);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is ignored.
		super.startScroll(startX, startY, dx, dy, instantScroll ? 0 : scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, instantScroll ? 0 : scrollDuration);
	}

	public int getScrollDuration() {
		return scrollDuration;
	}

	public void setScrollDuration(int scrollDuration) {
		this.scrollDuration = scrollDuration;
	}

	public boolean isInstantScroll() {
		return instantScroll;
	}

	public void setInstantScroll(boolean instantScroll) {
		this.instantScroll = instantScroll;
	}
}

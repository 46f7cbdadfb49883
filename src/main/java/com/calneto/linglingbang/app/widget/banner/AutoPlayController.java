/*
 * Moves a BannerView's pager one page forward every interval milliseconds by posting a runnable on
 * the banner that reposts itself while running is set. The banner is held through a WeakReference,
 * so once it is collected start, stop and the tick all do nothing. start sets autoPlayWanted, and
 * touch events pause on press and restart on release only when it is set, so a banner whose
 * autoplay was never started stays still.
 */
package com.calneto.linglingbang.app.widget.banner;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class AutoPlayController implements AutoPlayable {
	private boolean running;
	private long interval; // ms
	private final WeakReference<BannerView> bannerRef;
	private Runnable scrollRunnable;
	private boolean autoPlayWanted;

	public AutoPlayController(final BannerView banner, long interval) {
		bannerRef = new WeakReference<>(banner);
		this.interval = interval;
		scrollRunnable = new Runnable() {
			@Override
			public void run() {
				// Checked on each tick so that after stop the chain of reposts ends.
				if (isRunning()) {
					BannerView ib = bannerRef.get();
					if (ib != null) {
						ViewPager vp = ib.getViewPager();
						if (vp != null) {
							int currentPage = vp.getCurrentItem();
							// No bound check here: item 5 simply goes to 6.
							vp.setCurrentItem(currentPage + 1);

							onPageTurned(currentPage, currentPage+1);

							// continue
							ib.postDelayed(scrollRunnable, AutoPlayController.this.interval);
						}
					}
				}
			}
		};
	}

	@Override
	public void start() {
		// Stopping first removes any queued tick, so a second start never leaves two chains
		// running.
		if (isRunning()) {
			stop();
		}
		BannerView ib = bannerRef.get();
		if (ib != null) {
			autoPlayWanted = true;
			setRunning(true);
			ib.postDelayed(scrollRunnable, interval);
		}
	}

	@Override
	public void stop() {
		BannerView ib = bannerRef.get();
		if (ib != null) {
			// NOTE : stop 不改变 autoPlayWanted
			setRunning(false);
			ib.removeCallbacks(scrollRunnable);
		}
	}

	@Override
	public void onPageTurned(int fromPage, int toPage) {
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	@Override
	public void onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 这里使用主动的autoPlayWanted判断
				if (autoPlayWanted) stop();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				if (autoPlayWanted) start();
				break;
		}
	}
}

/*
 * Wraps the library banner for ad pages. setup stores the item list and interval, makes each page
 * an AdImageHolder that shares one ImageLoader, sets the two indicator drawables centered, then
 * runs updatePages. refresh reruns updatePages on the stored list, so it picks up changes made to
 * that same list object. Items are drawn by AdImageHolder, so they must be Ad2 instances.
 */
package com.calneto.linglingbang.app.widget.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.calneto.linglingbang.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConvenientBanner<T> extends com.bigkoo.convenientbanner.ConvenientBanner<T> {
    private List<T> items;
    private long intervalMillis;

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param imageLoader    for Ads
     * @param items          ads data
     * @param intervalMillis loop interval in milliSeconds
     */
    public void setup(final ImageLoader imageLoader, List<T> items, long intervalMillis) {
        this.items = items;
        this.intervalMillis = intervalMillis;
        super.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new AdImageHolder(imageLoader);
            }
        }, items);
        super.setPageIndicator(new int[]{R.drawable.page_indicator, R.drawable.page_indicator_focused})
                .setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
        updatePages();
    }

    /**
     * update pages
     */
    public void refresh() {
        updatePages();
    }

    public void resumeLoop() {
        c();
    }

    public void setLoopEnabled(boolean canLoop) {
        if (!canLoop) {
            stopTurning();
        } else {
            super.c();
        }
    }

    /**
     * refresh pages; looping is only enabled for more than one item
     */
    private void updatePages() {
        // Before setup has run, items is null and nothing happens.
        if (items == null) {
            return;
        }

        super.a();
        int size = items.size();
        // With one page or none there is nothing to rotate, so looping stays off. Two or more
        // pages loop and start turning every intervalMillis, for example 3000 for three seconds.
        if (size == 0 || size == 1) {
            setCanLoop(false);
            a(false);
        } else {
            setCanLoop(true);
            a(true);
            startTurning(intervalMillis);
        }
    }

}

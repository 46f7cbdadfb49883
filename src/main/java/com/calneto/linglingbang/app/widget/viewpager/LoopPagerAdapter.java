package com.calneto.linglingbang.app.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter that, while looping is enabled, repeats its items {@link #LOOP_MULTIPLIER} times
 * and moves the ViewPager away from the first or last page after each update, so it never
 * stops at either end.
 */

public abstract class LoopPagerAdapter<T> extends PagerAdapter {
    private static final int LOOP_MULTIPLIER = 10;
    private boolean loopEnabled = true;//default to show loop affect.

    private ViewPager viewPager;
    private List<T> items;

    private Context context;

    public LoopPagerAdapter(Context context, ViewPager pager, List<T> items) {
        this.context = context;
        viewPager = pager;
        this.items = items;
    }

    @Override
    public int getCount() {
        // With looping, 3 items give 30 pages; without it, 3 pages.
        return isLoopEnabled() ? getRealCount() * LOOP_MULTIPLIER : (getRealCount());
    }

    public int getRealCount() {
        return (items == null) ? 0 : items.size();
    }

    public int getRealPosition(int position) {
        int count = getRealCount();
        // Maps a loop page to its item: page 14 of 3 items gives 2. Zero items give 0.
        return (count == 0) ? 0 : (position % count);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        int position = getRealPosition(i);
        View view = createView(context, container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object obj) {
        container.removeView((View) obj);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (isLoopEnabled() && (viewPager != null)) {
            int position = viewPager.getCurrentItem();
            // Leaving page 0 with no page before it, jump without animation to the first item of
            // the second cycle: page 3 for 3 items.
            if (position == 0) {
                viewPager.setCurrentItem(getRealCount(), false);
            } else {
                // For 3 items, page 29 jumps to page 2.
                if (position == (getCount() - 1)) {
                    //jump back to the last item of the first cycle, so the pager can keep scrolling instead of getting stuck
                    viewPager.setCurrentItem(getRealCount() - 1, false);
                }
            }
        }
    }

    /**
     * The position passed here is already the real item index, 0 to getRealCount() - 1.
     */
    public abstract View createView(Context context, ViewGroup container, int position);

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public void setLoopEnabled(boolean enabled) {
        loopEnabled = enabled;
    }

    public List<T> getItems() {
        return items;
    }
}

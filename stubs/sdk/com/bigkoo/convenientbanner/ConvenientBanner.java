// Stand-in for ConvenientBanner (not served by any registry; its callers use both its readable and its short names):
// a ViewPager of the holders' views with page indicators, turning pages on its own once started.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.b.a_2;
import com.bigkoo.convenientbanner.b.b_2;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign { ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL }

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private Object creator;
    private List<T> data = new ArrayList<T>();
    private int[] indicatorIds;
    private boolean canLoop = true;
    private long interval;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = data.size();
            if (!turning || count < 2) return;
            int next = viewPager.getCurrentItem() + 1;
            // Looping wraps from the last page back to page 0 with a visible scroll, whereas the
            // library loops through a repeated adapter, so turning keeps moving forward.
            viewPager.setCurrentItem(canLoop ? next % count : Math.min(next, count - 1));
            postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
        viewPager.setAdapter(new PageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markIndicators();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        return pages(creator, data);
    }

    /** setPages */
    public ConvenientBanner<T> a(a_2 creator, List<T> data) {
        return pages(creator, data);
    }

    private ConvenientBanner<T> pages(Object creator, List<T> data) {
        this.creator = creator;
        this.data = data;
        a();
        return this;
    }

    /** notifyDataSetChanged */
    public void a() {
        viewPager.getAdapter().notifyDataSetChanged();
        if (indicatorIds != null) setPageIndicator(indicatorIds);
    }

    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicators.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            indicators.addView(new ImageView(getContext()));
        }
        markIndicators();
        return this;
    }

    /** setPageIndicator */
    public ConvenientBanner<T> a(int[] ids) {
        return setPageIndicator(ids);
    }

    private void markIndicators() {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ((ImageView) indicators.getChildAt(i)).setImageResource(indicatorIds[i == viewPager.getCurrentItem() ? 1 : 0]);
        }
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicators.getLayoutParams();
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        indicators.setLayoutParams(params);
        return this;
    }

    /** setPageIndicatorAlign */
    public ConvenientBanner<T> a(PageIndicatorAlign align) {
        return setPageIndicatorAlign(align);
    }

    /** setPointViewVisible */
    public void a(boolean visible) {
        indicators.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public ConvenientBanner<T> startTurning(long interval) {
        this.interval = interval;
        removeCallbacks(turnTask);
        turning = true;
        postDelayed(turnTask, interval);
        return this;
    }

    /** resume turning, if it was ever started */
    public void c() {
        if (interval > 0) startTurning(interval);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        turning = false;
        removeCallbacks(turnTask);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (creator instanceof CBViewHolderCreator) {
                Holder<T> holder = (Holder<T>) ((CBViewHolderCreator) creator).createHolder();
                view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, data.get(position));
            } else {
                b_2<T> holder = (b_2<T>) ((a_2) creator).a();
                view = holder.a(getContext());
                holder.a(getContext(), position, data.get(position));
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}

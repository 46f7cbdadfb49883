/*
 * Looping advertisement carousel: a pager of AdImageView pages, a row of dots along the bottom and
 * timed autoplay. setAdListAndShow or refresh builds a new adapter from the ad list. The adapter's
 * createView calls createItemView and then bindItemView, which binds an ad and tags the page with
 * its position so a click can be reported through OnItemClickListener. Page changes move the
 * indicator, every touch goes to AutoPlayController to pause and resume, and a BannerScroller is
 * put into the pager by reflection to set the scroll speed. Height can follow width through a
 * width/height ratio.
 */
package com.calneto.linglingbang.app.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.ViewUtils;
import com.calneto.linglingbang.app.widget.viewpager.LoopPagerAdapter;
import com.calneto.linglingbang.app.widget.viewpager.ScrollControllableViewPager;
import com.calneto.linglingbang.model.server.Ad.Ad2;

import java.lang.reflect.Field;
import java.util.List;

public class BannerView extends RelativeLayout {
    private ScrollControllableViewPager viewPager;
    private List<Ad2> adList;
    private LoopPagerAdapter<Ad2> pagerAdapter;
    private IndicatorView indicator;
    private AutoPlayController autoPlayController;
    /**
     * Autoplay interval in ms, 4 s by default; startAutoPlay reads it again on each start.
     */
    private long autoTurningTime = 4 * 1000;
    private boolean canLoop = true;
    private Scroller scroller;
    private View.OnClickListener itemClickListener;
    private OnItemClickListener onItemClickListener;
    private AutoResizeHeightHelper resizeHelper;

    public BannerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reports the Integer stored under tag_position on the clicked page; a page without such a
        // tag reports nothing.
        itemClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    Object position = v.getTag(R.id.tag_position);
                    if (position != null && position instanceof Integer) {
                        int pos = (int) position;
                        onItemClickListener.onItemClick(pos);
                    }
                }
            }
        };
        resizeHelper = new AutoResizeHeightHelper(context, attrs, defStyleAttr);
        // Built with the interval known at construction; startAutoPlay copies any later
        // setAutoTurningTime value before starting.
        autoPlayController = new AutoPlayController(this, getAutoTurningTime());
        // The pager is added before the indicator so the dots are drawn over the pages, and it
        // must exist before hookScroller patches it.
        setupViewPager(context);
        setupIndicator(context);
        hookScroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量前先刷新适配器
        if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With a ratio, children are measured a second time at the same width and an exact height
        // from computeItemHeight, so they lay out at the derived height.
        if (resizeHelper.getRatio() != 0) {
            int w = getMeasuredWidth();
            int h = ViewUtils.computeItemHeight(this, w, resizeHelper.getRatio());
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    /*
          || ViewPager
     */
    private void setupViewPager(Context context) {
        viewPager = new ScrollControllableViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    // The pager position is mapped through the adapter's getRealPosition so the
                    // selected dot matches the ad index.
                    indicator.setCurrentPage(pagerAdapter.getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        addView(viewPager, getViewPagerLayoutParams());
    }

    protected ViewGroup.LayoutParams getViewPagerLayoutParams() {
        return new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /*
          || Indicator
     */
    private void setupIndicator(Context context) {
        indicator = new IndicatorView(context);
        addView(indicator.getView(), getIndicatorLayoutParams());
    }

    /*
          || Scroller --- 反射取得对象并修改其属性
     */
    private void hookScroller(Context context) {
        try {
            Class<?> viewpager = ViewPager.class;
            // Swaps ViewPager's private mScroller for a BannerScroller; if the field is missing,
            // getDeclaredField throws and the catch leaves the default scroller in place.
            Field scroller = viewpager.getDeclaredField("mScroller");
            if (scroller != null) {
                scroller.setAccessible(true);
                if (this.scroller == null) {
                    this.scroller = new BannerScroller(context);
                }
                scroller.set(viewPager, this.scroller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int[] getIndicatorImageResId() {
        // Order is [unselected, selected]; IndicatorView.setup throws unless exactly two ids are
        // given.
        return new int[]{R.drawable.page_indicator, R.drawable.page_indicator_focused};
    }

    protected ViewGroup.LayoutParams getIndicatorLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT equals -1, the same value as RelativeLayout.TRUE, so both rules are
        // switched on: bottom edge, horizontally centred.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.normal_10);
        return params;
    }

    public void setAdListAndShow(List<Ad2> adList, boolean needCheckVisibility) {
        setAdList(adList);

        refresh();

        // With false the visibility is left as the caller set it; with true a null or empty list
        // hides the whole banner.
        if (needCheckVisibility) {
            if (adList != null && !adList.isEmpty()) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    public void refresh() {
        // A new adapter is built on every call, so the pager gets fresh pages from the current
        // list.
        pagerAdapter = createPagerAdapter(getContext(), viewPager, getAdList());
        if (pagerAdapter != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        // Two or more ads turn on looping, autoplay, one dot per ad and swiping; one ad or none
        // turns looping, dots and swiping off.
        if (getAdList() != null && getAdList().size() > 1) {
            setCanLoop(true);
            startAutoPlay();
            indicator.getView().setVisibility(View.VISIBLE);
            indicator.setup(adList.size(), getIndicatorImageResId());
            viewPager.setCanScroll(true);
        } else {
            setCanLoop(false);
            indicator.getView().setVisibility(View.GONE);
            viewPager.setCanScroll(false);
        }
        pagerAdapter.setLoopEnabled(isCanLoop());
        pagerAdapter.notifyDataSetChanged();
    }

    protected LoopPagerAdapter<Ad2> createPagerAdapter(Context context, ViewPager viewPager, List<Ad2> dataList) {
        return new BannerPagerAdapter(context, viewPager, dataList);
    }

    /**
     * Override together with bindItemView to change the page views; the default is an AdImageView
     * stretched over the page.
     */
    protected View createItemView(Context context, ViewGroup container, int position) {
        AdImageView item = new AdImageView(context);
        item.setScaleType(ImageView.ScaleType.FIT_XY);
        return item;
    }

    /**
     * position must be a valid index into adList; only AdImageView pages are bound, and their
     * extra click listener fires after the ad jump.
     */
    protected void bindItemView(View view, int position) {
        if (view != null && view instanceof AdImageView) {
            AdImageView item = (AdImageView) view;
            item.setAdAndRefresh(adList.get(position));
            item.setTag(R.id.tag_position, position);
            item.setExtraOnClickListener(itemClickListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch in the banner, pages included, reaches the controller first, so autoplay
        // pauses on press and resumes on release.
        autoPlayController.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void startAutoPlay() {
        // A timer that is already running is left alone, so refresh does not restart its
        // countdown; a list of fewer than two ads never starts it.
        if (!autoPlayController.isRunning()) {
            autoPlayController.setInterval(getAutoTurningTime());
            if (adList != null && adList.size() > 1) {
                autoPlayController.start();
            }
        }
    }

    public void stopAutoPlay() {
        autoPlayController.stop();
    }

    public List<Ad2> getAdList() {
        return adList;
    }

    public void setAdList(List<Ad2> adList) {
        this.adList = adList;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public long getAutoTurningTime() {
        return autoTurningTime;
    }

    public void setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    /**
     * Applied to the current adapter now; refresh recomputes it from the list size anyway.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pagerAdapter != null) {
            pagerAdapter.setLoopEnabled(this.canLoop);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public AutoResizeHeightHelper getAutoResizeHeightHelper() {
        return resizeHelper;
    }

    /**
     * Takes effect at the next measure pass; no layout is requested here.
     */
    public void setWhRate(float rate) {
        if (resizeHelper != null) {
            resizeHelper.setRatio(rate);
        }
    }

    public void reload() {
        refresh();
    }

    public void pauseAutoPlay() {
        stopAutoPlay();
    }

    public void setPaused(boolean paused) {
        // Unpausing rebuilds the adapter through refresh, which starts autoplay again for two or
        // more ads; pausing only stops the timer.
        if (!paused) {
            refresh();
        } else {
            stopAutoPlay();
        }
    }

    /**
     * An inner class, so page creation goes through BannerView's overridable createItemView and
     * bindItemView.
     */
    class BannerPagerAdapter extends LoopPagerAdapter<Ad2> {

        public BannerPagerAdapter(Context context, ViewPager viewPager, List<Ad2> dataList) {
            super(context, viewPager, dataList);
        }

        @Override
        public View createView(Context parentContext, ViewGroup container, int viewPosition) {
            View item = createItemView(parentContext, container, viewPosition);
            bindItemView(item, viewPosition);
            return item;
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}

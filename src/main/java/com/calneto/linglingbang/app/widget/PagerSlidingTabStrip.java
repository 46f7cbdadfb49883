/*
 * A horizontally scrolling tab row for a ViewPager, with one TextView per adapter page titled from
 * getPageTitle. A page-change listener on the pager records the scroll position, keeps the current
 * tab centred, redraws the indicator and recolours the tabs, then forwards each callback to an
 * optional delegate. Badges are kept by position apart from the tab views, so notifyDataSetChanged
 * can rebuild the tabs and apply them again.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的可滚动标签栏: 每页一个标签(取自adapter的页标题), 选中标签下画指示线并跟随滑动.
 * 标签右侧可显示未读红点(选中该标签后消失)或一个角标图片.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The orange is used for the selected tab's text and for the indicator bar; other tabs use the
     * grey.
     */
    private static final int SELECTED_COLOR = 0xFFF58700;
    private static final int NORMAL_COLOR = 0xFF666666;
    /**
     * Child i is the tab for page i. applyBadge, updateTabStyles, scrollToChild and onDraw all
     * index it by page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts dp sizes: 12 dp tab padding, a 6 dp dot and a 2 dp indicator.
     */
    private final float density;
    /**
     * Badge per tab position: 0 is the unread dot, a positive value is a drawable resource.
     */
    private final SparseIntArray badges = new SparseIntArray();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * The position and fraction from the last onPageScrolled; onDraw uses them to place the
     * indicator between two tabs.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * When true, each tab gets width 0 and weight 1, so tabs share the strip equally. Otherwise
     * each tab is sized to its text.
     */
    private boolean shouldExpand;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Fill-viewport stretches the container to the strip's width when tabs are narrower, which
        // gives shouldExpand's weights space to fill.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager should already have its adapter; with none, no tabs are built.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // Scrolls on every frame of a swipe, so the tab row follows the drag smoothly.
                scrollToChild(position, positionOffset);
                invalidate();
                if (delegatePageListener != null)
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // 未读红点在看过该标签后消失
                if (badges.get(position, -1) == 0) {
                    // Only the red dot, value 0, is cleared on selection; drawable badges stay.
                    badges.delete(position);
                    applyBadge(position);
                }
                updateTabStyles();
                if (delegatePageListener != null)
                    delegatePageListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null)
                    delegatePageListener.onPageScrollStateChanged(state);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from the adapter and reapplies its badge. Call it after page count or
     * titles change. It reads pager, so setViewPager must come first.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final position, so tapping tab i selects page
                    // i.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, createTabLayoutParams());
            applyBadge(i);
        }
        // Sets the indicator position before any scroll callback arrives, so it is drawn under the
        // current page at once.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        return shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        for (int i = 0; i < tabsContainer.getChildCount(); i++)
            tabsContainer.getChildAt(i).setLayoutParams(createTabLayoutParams());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Shows a red dot on the tab until it is selected.
     */
    public void setUnreadBadgeItem(int position) {
        badges.put(position, 0);
        applyBadge(position);
    }

    /**
     * Shows the drawable resource badge on the tab; 0 or less removes the tab's badge.
     */
    public void setTabBadge(int position, int badgeRes) {
        if (badgeRes > 0)
            badges.put(position, badgeRes);
        else
            badges.delete(position);
        applyBadge(position);
    }

    /**
     * Returns quietly for a position with no tab yet; the badge stays stored and is applied when
     * the tabs are rebuilt.
     */
    private void applyBadge(int position) {
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        if (tab == null)
            return;
        int badge = badges.get(position, -1);
        Drawable drawable = null;
        if (badge == 0) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            dot.setSize((int) (6 * density), (int) (6 * density));
            drawable = dot;
        } else if (badge > 0) {
            drawable = getResources().getDrawable(badge);
        }
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tab.setCompoundDrawables(null, null, drawable, null);
    }

    private void updateTabStyles() {
        // Colours follow the pager's current item, not currentPosition, so text changes colour
        // only when a page is selected while the indicator follows the drag.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++)
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null)
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null)
            return;
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentPositionOffset > 0f) {
            // Slides both edges toward the next tab. For example, current 0 to 100, next 100 to
            // 250 and offset 0.4 give 40 to 160.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        paint.setColor(SELECTED_COLOR);
        // The indicator is a 2 dp bar along the bottom edge of the strip.
        canvas.drawRect(left, getHeight() - 2 * density, right, getHeight(), paint);
    }
}

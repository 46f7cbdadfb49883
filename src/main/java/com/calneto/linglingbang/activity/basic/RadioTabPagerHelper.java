/*
 * Links a RadioGroup of tab buttons to a ViewPager and slides an indicator view under the tabs
 * while pages scroll. setup pulls titles, adapter data and the pager adapter from the
 * ViewPagerTabHost source, attaches the adapter, registers this helper as the page listener, then
 * builds one RadioButton per title whose id equals its index. Checking a button moves the pager,
 * and selecting a page checks its button and notifies the source. Each scroll frame measures the
 * two tabs around the position, caches them by index and sets the indicator's width and left
 * margin, optionally feeding track progress to ColorTrackRadioButton tabs.
 */
package com.calneto.linglingbang.activity.basic;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.widget.textview.ColorTrackRadioButton;

import java.util.Arrays;
import java.util.List;

/**
 * RadioButton和PageView的联动辅助类
 */
public class RadioTabPagerHelper<T> implements ViewPager.OnPageChangeListener {
    /* 指代的Radio拥有跟踪选中线*/
    public final static int TRACK_SINGLE = 1;
    /* 指代的Radio拥有进度范围跟踪选中线*/
    public final static int TRACK_RANGE = 2;
    /* 兼容支持模式。*/
    @Deprecated
    public final static int MODE_LEGACY = 3;
    /** 指定的宽度为match */
    public final static int WIDTH_MATCH = -1;
    /** 指定的宽度为wrap_content */
    public final static int WIDTH_WRAP_CONTENT = -2;


    /**
     * Indicator width rule: WIDTH_MATCH spans the whole tab, WIDTH_WRAP_CONTENT spans text plus
     * icons, and any other value is a fixed width in pixels. updateIndicator may switch it from
     * wrap to match, and that change is stored.
     */
    private int tabWidthMode = WIDTH_WRAP_CONTENT;
    /* 默认为0即不支持。*/
    private int trackMode = 0;
    /**
     * Tab labels; their count sets how many buttons buildTabs creates. setup overwrites this with
     * the source's array, so a setTitles call only takes effect after setup, once refresh rebuilds
     * the tabs.
     */
    protected String[] titles;
    /**
     * Optional left icons applied by index; a shorter array leaves the remaining tabs without
     * icons. Must be set before buildTabs runs to be used.
     */
    protected int[] iconResIds;
    private ViewPagerTabHost<T> source;
    protected View indicatorView;
    protected ViewPager viewPager;
    protected RadioGroup radioGroup;
    protected PagerAdapter pagerAdapter;
    protected List<T> adapterData;

    /**
     * Tab measurements keyed by tab index, built lazily on the first scroll that needs them and
     * cleared in refresh because they hold positions of the previous buttons.
     */
    private SparseArray<TabItemMetrics> itemInfoCache = new SparseArray<>();

    /**
     * 构造器
     *
     * @param source      源
     * @param radioGroup  底部Tab区
     * @param viewPager   用于切换的ViewPager
     * @param indicatorView 选中状态指示View
     */
    public RadioTabPagerHelper(ViewPagerTabHost<T> source, RadioGroup radioGroup, View indicatorView,
                               ViewPager viewPager) {
        // Only stores the views; nothing is wired together until setup runs.
        this.source = source;
        this.radioGroup = radioGroup;
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
    }

    /**
     * 初始化。通常用于Activity初始化完毕以后。
     */
    public void setup() {
        titles = source.getRadioButtonTextArray();
        // Without titles setup stops here, so no adapter, page listener or tabs are attached.
        if (titles == null) return;

        adapterData = source.createAdapterData();
        pagerAdapter = source.createViewPagerAdapter(adapterData);

        viewPager.setAdapter(pagerAdapter);
        // Routes scroll and selection callbacks into updateIndicator and onPageSelected.
        viewPager.addOnPageChangeListener(this);

        buildTabs();
    }

    private void buildTabs() {
        // Clears earlier buttons so refresh can call this again without duplicating tabs.
        radioGroup.removeAllViews();

        boolean hasIcons = (iconResIds != null);
        LayoutInflater inflater = LayoutInflater.from(source.getContext());

        for (int i = 0; i < titles.length; i++) {
            RadioButton rb = createTabButton(inflater, i, radioGroup);

            if (hasIcons && iconResIds.length > i) {
                // Icons go on the left side, which TabItemMetrics later counts as leftIconSpace
                // when centring the text.
                Drawable drawableIcon = source.getContext().getResources().getDrawable(iconResIds[i]);
                rb.setCompoundDrawablesWithIntrinsicBounds(drawableIcon, null, null, null);
            }

            radioGroup.addView(rb);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Works because createTabButton gives each button its position as id, so the
                // checked id is the page index.
                viewPager.setCurrentItem(checkedId);
            }
        });
        // Checking the default tab also fires the listener above and moves the pager there; the
        // group must hold a child at getDefaultPosition.
        RadioButton rb = (RadioButton) radioGroup.getChildAt(getDefaultPosition());
        rb.setChecked(true);
    }

    /**
     * 生成每个Tab的实体按钮。子类需要注意处理选中色和未选中色。
     * 此处让RadioButton的Id保持与Position的index相同。仅供内部使用，请注意。
     *
     * @param inflater
     * @param position
     * @param viewGroup
     * @return
     */
    private RadioButton createTabButton(LayoutInflater inflater, int position, ViewGroup viewGroup) {
        int resId = source.getRadioButtonResourceId(position);
        // A positive layout id from the source wins; otherwise getTabLayoutRes supplies it, and
        // either layout must inflate to a RadioButton.
        RadioButton rb = (RadioButton) inflater.inflate(resId > 0 ? resId : getTabLayoutRes(position), viewGroup, false);
        rb.setId(position);// 此处需要设置，滑动指示时需要使用。
        rb.setText(getTabTitle(position));

        // Compatible
        if (rb instanceof ColorTrackRadioButton) {
            ((ColorTrackRadioButton) rb).setNeedTrack(trackMode != 0);
        }

        return rb;
    }

    /**
     * 获取Tab标题
     *
     * @param position
     * @return
     */
    protected String getTabTitle(int position) {
        // Returns an empty string when titles are unset or position is past the end, so a tab
        // never gets null text.
        return (titles == null || (position >= titles.length)) ? "" : titles[position];
    }

    /**
     * 返回显示该Tab的布局。
     *
     * @param position
     * @return
     */
    protected int getTabLayoutRes(int position) {
        return R.layout.item_radio_button;
    }

    /**
     * 返回初始默认选中的分类的position，用于加载默认fragment。0-{@link ViewPager#getCurrentItem()}, default 0.
     *
     * @return current category position.
     */
    public int getDefaultPosition() {
        // Subclasses override this to start on another tab; it must be a valid index into the
        // buttons.
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position is the page on the left and positionOffset its fraction toward the next page,
        // so each frame re-places the indicator between those two tabs.
        updateIndicator(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int s) {
    }

    @Override
    public void onPageSelected(int i) {
        // Checking the button also fires the group listener, which sets the pager to this same
        // index.
        RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
        rb.setChecked(true);
        source.onPageSelected(i);

        // Compatible
        if (trackMode != 0) {
            // Every ColorTrackRadioButton except the selected one is reset to direction 1 with
            // zero progress, so no tab other than the selected one keeps progress from an earlier
            // scroll.
            for (int index = 0; index < titles.length; index++) {
                if (index != i && (trackMode == TRACK_SINGLE || trackMode == TRACK_RANGE)) {
                    RadioButton child = (RadioButton) radioGroup.getChildAt(index);
                    if (child != null && child instanceof ColorTrackRadioButton) {
                        ColorTrackRadioButton buttonChild = (ColorTrackRadioButton) child;
                        buttonChild.setDirection(1);
                        buttonChild.setProgress(0.0f);
                    }
                }
            }
        }

    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public int getTabWidthMode() {
        return tabWidthMode;
    }

    public int getTrackMode() {
        return trackMode;
    }

    /**
     * 指示字条的显示模式。
     *
     * @param tabWidthMode 指示条显示模式参数：{@link #WIDTH_WRAP_CONTENT} or {@link #WIDTH_MATCH} or value。<br>
     *                     其中，value不能小于0，单位为像素。
     */
    public RadioTabPagerHelper<T> setTabWidthMode(int tabWidthMode) {
        // Read on the next scroll callback; a wrap value can be replaced with WIDTH_MATCH there.
        this.tabWidthMode = tabWidthMode;
        return this;
    }

    /**
     * 指定ColorTrackRadioButtonTab的跟随指示模式。
     *
     * @param mode 0, {@link #TRACK_SINGLE}, {@link #TRACK_RANGE} or {@link #MODE_LEGACY}
     */
    public RadioTabPagerHelper<T> setTrackMode(int mode) {
        // Also read by createTabButton, so setNeedTrack only reflects a change on buttons built
        // afterwards.
        trackMode = mode;
        return this;
    }

    public RadioTabPagerHelper<T> setTitles(String[] titles) {
        this.titles = titles;
        return this;
    }

    public RadioTabPagerHelper<T> setIconResIds(int[] iconResIds) {
        this.iconResIds = iconResIds;
        return this;
    }

    protected TabItemMetrics getItemInfo(int index) {
        // A cache miss measures the button now, so the values reflect its layout at the first
        // lookup until refresh clears them.
        TabItemMetrics ii = itemInfoCache.get(index);
        if (ii == null) {
            ii = new TabItemMetrics(index, radioGroup);
            itemInfoCache.put(index, ii);
        }
        return ii;
    }

    private float lerp(float v, float v1, float percent) {
        // Linear interpolation: percent 0 gives v, 1 gives v1; e.g. v=100, v1=60, percent 0.25
        // gives 90.
        return (v1 - v) * percent + v;
    }

    /**
     * @param position            当前靠左的position
     * @param positionOffset      old{0} -> new{1} percent:0.0-1.0
     * @param positionOffsetPixels old{-screenWidth} -> new{0}
     */
    protected void updateIndicator(int position, float positionOffset, int positionOffsetPixels) {
        TabItemMetrics ci = getItemInfo(position);
        // A wrap-mode tab with no measurable text falls back to full-tab width, and since the
        // field is changed, later scrolls stay in match mode.
        if (tabWidthMode == WIDTH_WRAP_CONTENT && ci.textWidth <= 0) {
            tabWidthMode = WIDTH_MATCH;
        }
        ci.updateLayout(positionOffset, tabWidthMode);

        TabItemMetrics ni = null;
        boolean needTrack = false;
        // The last tab has no right neighbour, so ni stays null and the indicator follows the
        // current tab alone.
        if (position < radioGroup.getChildCount() - 1) {
            ni = getItemInfo(position + 1);
            ni.updateLayout(positionOffset, tabWidthMode);
            // True when the two tabs differ in width, text or icon space; only then does
            // layoutIndicator interpolate between their positions.
            needTrack = TabItemMetrics.hasLayoutChanged(ci, ni);
        }

        layoutIndicator(indicatorView, ci, ni, needTrack, positionOffset, positionOffsetPixels);
    }

    /**
     * 选中状态指示View的布局。
     * @param left
     * @param right
     * @param sameValue
     * @param positionOffset
     * @param positionOffsetPixels
     */
    protected void layoutIndicator(View indicator, TabItemMetrics left, TabItemMetrics right, boolean sameValue,
                                   float positionOffset, int positionOffsetPixels) {
        int width;
        int mLeftOffset;
        float mOffset;

        // For equal-sized neighbours or the last tab, the current tab's box is used as is, moved
        // by width times the offset; e.g. in match mode with left 0 and width 200, offset 0.5
        // gives margin 100.
        if (!sameValue || right == null) {
            width = left.layoutWidth;
            mLeftOffset = left.marginLeft;
            mOffset = left.progressOffset;
        } else {
            // Example: widths 100 and 60 at offset 0.25 give 90; leftPositions 460 and 690 give a
            // margin of 517.
            width = (int) lerp(left.layoutWidth, right.layoutWidth, positionOffset);

            mLeftOffset = (int) (lerp(left.leftPosition, right.leftPosition, positionOffset));
            // mOffset becomes the distance moved from the current tab's start, the same quantity
            // progressOffset holds in the other branch.
            mOffset = mLeftOffset - left.leftPosition;// Offset In CurrentPos notify layout
        }

        // The indicator must sit in a RelativeLayout, since its params are cast to
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        lp.width = width;
        lp.leftMargin = mLeftOffset;
        indicator.setLayoutParams(lp);

        // Compatible
        if (trackMode == TRACK_SINGLE) {
            // TRACK_SINGLE uses the raw scroll fraction, ignoring where the indicator lies over
            // the text.
            updateTrackColors(left.index, positionOffset);
        } else if (trackMode == TRACK_RANGE) {
            final float progressLeft;
            // In both branches this equals the indicator's left edge in the group's coordinates.
            float widthToLeft = left.leftPosition + mOffset;// instance distance to left
            if (left.textWidth == 0) {
                progressLeft = 0;
            } else {
                // Share of the left tab's text already passed by the indicator's left edge; e.g.
                // edge 500, text start 480, text width 60 gives about 0.33.
                progressLeft = (widthToLeft - left.textStartOffset) / left.textWidth;
            }

            float progressRight;
            if (right == null || right.textWidth == 0) {
                progressRight = 0;
            } else {
                // Share of the right tab's text reached by the indicator's right edge; before the
                // text start this is negative and is clamped later.
                progressRight = (widthToLeft + width - right.textStartOffset) / right.textWidth;
            }
            updateTrackColorsRange(left.index, progressLeft, progressRight);
        }
    }

    /**
     * 更新ColorTrackRadioButton底下跟随线的渐变。
     *
     * @param position 靠左的Tab下标
     * @param progress 向右的进度
     */
    private void updateTrackColors(int position, float progress) {
        // The left tab gets direction 1 with 1 minus progress and the right tab direction 0 with
        // progress; e.g. offset 0.3 gives 0.7 and 0.3.
        RadioButton child = (RadioButton) radioGroup.getChildAt(position);
        if (child != null && child instanceof ColorTrackRadioButton) {
            ColorTrackRadioButton buttonChild = (ColorTrackRadioButton) child;
            buttonChild.setDirection(1);
            buttonChild.setProgress(1 - progress);
        }
        // Skipped for the last tab, which has no right neighbour.
        if (position < radioGroup.getChildCount() - 1) {
            child = (RadioButton) radioGroup.getChildAt(position + 1);
            if (child != null && child instanceof ColorTrackRadioButton) {
                ColorTrackRadioButton buttonChild = (ColorTrackRadioButton) child;
                buttonChild.setDirection(0);
                buttonChild.setProgress(progress);
            }
        }
    }

    /**
     * 更新ColorTrackRadioButton底下跟随线的渐变。支持左侧进度范围。
     *
     * @param position      靠左的Tab下标
     * @param leftProgress  左侧，从右至左的进度
     * @param rightProgress 右侧，从左至右的进度
     */
    private void updateTrackColorsRange(int position, float leftProgress, float rightProgress) {
        // Negative values arise while the indicator has not reached the text; both are clamped to
        // zero before use.
        if (leftProgress < 0) {
            leftProgress = 0;
        }
        if (rightProgress < 0) {
            rightProgress = 0;
        }

        RadioButton child = (RadioButton) radioGroup.getChildAt(position);
        if (child != null && child instanceof ColorTrackRadioButton) {
            ColorTrackRadioButton buttonChild = (ColorTrackRadioButton) child;
            buttonChild.setDirection(1);
            buttonChild.setProgress(1 - leftProgress);
        }
        if (position < radioGroup.getChildCount() - 1) {
            child = (RadioButton) radioGroup.getChildAt(position + 1);
            if (child != null && child instanceof ColorTrackRadioButton) {
                ColorTrackRadioButton buttonChild = (ColorTrackRadioButton) child;
                buttonChild.setDirection(0);
                buttonChild.setProgress(rightProgress);
            }
        }
    }

    /**
     * 使用场景：删除选中项或者增加条目。
     */
    public void refresh() {
        // Notifies the pager of changed data, then rebuilds the buttons from the current titles.
        pagerAdapter.notifyDataSetChanged();
        buildTabs();
        // The posted task runs on a later UI-thread pass, after the new buttons have a chance to
        // be laid out; it drops stale metrics and places the indicator at rest on the default tab.
        radioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                itemInfoCache.clear();
                onPageScrolled(getDefaultPosition(), 0f, 0);
            }
        }, 1);
    }

    /**
     * 删除位于{@code index}位置的Tab。
     *
     * @param index selection index
     */
    public void removeTab(int index) {
        // Shifts the titles after index one slot left; e.g. [A,B,C] with index 1 becomes [A,C,C],
        // and copyOf then trims it to [A,C]. index must lie within the array.
        System.arraycopy(titles, index + 1, titles, index, titles.length - 1 - index);
        titles = Arrays.copyOf(titles, titles.length - 1);

        // Removes the page's entry from the list handed to createViewPagerAdapter, keeping titles
        // and data aligned by index.
        adapterData.remove(index);

        refresh();
    }

    /**
     * 创建用于填充viewpager的pageradapter的快捷方式
     *
     * @param act
     * @param fragments pages that will be set to viewpager.
     * @return PagerAdapter
     */
    public static PagerAdapter createFragmentPagerAdapter(FragmentActivity act, final List<Fragment> fragments) {
        // Activity pages use the support fragment manager; the next overload uses a fragment's
        // child manager for pages nested in a fragment.
        return createFragmentPagerAdapter(act.getSupportFragmentManager(), fragments);
    }

    public static PagerAdapter createFragmentPagerAdapter(Fragment fragment, final List<Fragment> fragments) {
        return createFragmentPagerAdapter(fragment.getChildFragmentManager(), fragments);
    }

    public static PagerAdapter createFragmentPagerAdapter(FragmentManager fm, final List<Fragment> fragments) {
        // The adapter reads the list on every call, so later edits to it appear after
        // notifyDataSetChanged.
        return new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
    }


    /**
     * Geometry of one tab button plus the indicator box derived from it. The fields above
     * layoutWidth are fixed at construction; the layout fields are rewritten by each updateLayout
     * call.
     */
    static class TabItemMetrics {
        int index;
        int left;
        int width;
        int textWidth;
        int leftIconSpace;
        int rightIconSpace;
        int textStartOffset;
        // layout info
        int layoutWidth;
        float leftPosition;
        float progressOffset;
        int marginLeft;

        public TabItemMetrics(int index, RadioGroup root) {
            this.index = index;

            // A missing child leaves every measurement at zero.
            RadioButton v = (RadioButton) root.getChildAt(index);
            if (v != null) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp != null) {
                    // Width prefers a positive layout width, then the measured width, then an
                    // equal share of DeviceUtils.getSystemScreenWidth(); e.g. 1080 over 4 tabs
                    // gives 270.
                    width = lp.width;
                    if (width <= 0) {
                        width = v.getMeasuredWidth();
                        if (width == 0) {
                            width = DeviceUtils.getSystemScreenWidth() / root.getChildCount();
                        }
                    }
                }

                // Indices 0 and 2 are the left and right compound drawables; each present icon
                // adds its intrinsic width plus the drawable padding.
                Drawable[] icons = v.getCompoundDrawables();
                Drawable leftIcon = icons[0];
                Drawable rightIcon = icons[2];

                left = v.getLeft();

                Paint paint = v.getPaint();
                if (paint != null) {
                    textWidth = (int) paint.measureText(v.getText().toString());
                    if (leftIcon != null) {
                        leftIconSpace = leftIcon.getIntrinsicWidth() + v.getCompoundDrawablePadding();
                    }
                    if (rightIcon != null) {
                        rightIconSpace = rightIcon.getIntrinsicWidth() + v.getCompoundDrawablePadding();
                    }
                }

                // Centres text plus icons in the tab, skips the left icon and adds the tab's left
                // edge: width 200, text 60, left icon 20, left 400 gives 100 - 40 + 20 + 400 =
                // 480.
                textStartOffset = width / 2 - (textWidth + leftIconSpace + rightIconSpace) / 2;
                textStartOffset += leftIconSpace;
                textStartOffset += left;
            }
        }

        private void updateLayout(float positionOffset, int tabWidthMode) {
            if (tabWidthMode == WIDTH_MATCH) {
                // Match mode: the box is the whole tab and its margin moves by width times offset;
                // e.g. left 0, width 200, offset 0.5 gives margin 100.
                layoutWidth = width;
                leftPosition = left;
                progressOffset = width * positionOffset;
                marginLeft = (int) (leftPosition + progressOffset);
            } else {
                if (tabWidthMode == WIDTH_WRAP_CONTENT) {
                    // Wrap and fixed modes centre a box of this width on the tab: left 400, width
                    // 200, box 80 gives leftPosition 460.
                    layoutWidth = textWidth + leftIconSpace + rightIconSpace;
                } else {
                    layoutWidth = tabWidthMode;
                }
                leftPosition = left + width / 2f - layoutWidth / 2f;
                progressOffset = width * positionOffset;
                marginLeft = (int) (leftPosition + progressOffset);
            }
        }

        public static boolean hasLayoutChanged(TabItemMetrics a, TabItemMetrics b) {
            // Compares size inputs only, not positions, so equal-sized tabs at different places
            // count as unchanged.
            return a.width != b.width
                    || a.textWidth != b.textWidth
                    || a.leftIconSpace != b.leftIconSpace
                    || a.rightIconSpace != b.rightIconSpace;
        }
    }
}

/*
 * Fragment base that pairs a ViewPager with a PagerSlidingTabStrip. On the first inflation,
 * initViews asks the subclass for the page data, then the titles, then an adapter built from both.
 * It attaches the adapter to the pager, binds the strip to the pager and forwards page selections
 * to onTabSelected. The badge helpers write through to the strip.
 */
package com.calneto.linglingbang.activity.basic;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.PagerSlidingTabStrip;

import java.util.List;

public abstract class BaseScrollTabViewPagerFragment<T> extends BaseFragment {

    protected ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;

    protected List<T> data;
    protected PagerAdapter adapter;

    protected String[] titles;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base_scroll_tab_view_pager;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        tabStrip = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
        // Order matters: createData and createTitles run before createPagerAdapter, which receives
        // both results.
        data = createData();
        titles = createTitles();
        adapter = createPagerAdapter(data, titles);

        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);

        // Tabs keep their own width instead of stretching to fill the strip.
        tabStrip.setShouldExpand(false);
        // The listener is registered on the strip, not on the pager; only onPageSelected does
        // anything, passing the position on to onTabSelected.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Valid only after initViews has assigned tabStrip.
     */
    protected void showUnreadBadge(int position) {
        tabStrip.setUnreadBadgeItem(position);
    }

    protected void updateTabBadge(int position,int count){
        tabStrip.setTabBadge(position,count);
    }

    protected void onTabSelected(int position) {

    }

    protected abstract PagerAdapter createPagerAdapter(List<T> data, String[] title);

    protected abstract List<T> createData();

    protected abstract String[] createTitles();
}

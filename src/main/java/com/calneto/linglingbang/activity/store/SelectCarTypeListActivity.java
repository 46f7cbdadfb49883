/*
 * Tab-paged screen with two CarTypeListFragment pages, one per brand constant, switched by radio
 * buttons that carry logo icons and labels from a string array. BaseViewPagerActivity asks this
 * class for the page data, the pager adapter and the tab controller. This class also shows a
 * toolbar text item that opens ComparisonCarActivity.
 */
package com.calneto.linglingbang.activity.store;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuItem;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseViewPagerActivity;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.activity.fragment.store.CarTypeListFragment;
import com.calneto.linglingbang.model.CarType;

import java.util.ArrayList;
import java.util.List;

/**
 * 按车型选车页面
 */
public class SelectCarTypeListActivity extends BaseViewPagerActivity<Fragment> {

    /**
     * Filled by createAdapterData; protected so that subclasses can rebuild it with other pages.
     */
    protected ArrayList<Fragment> fragments;

    protected Fragment baojunFragment;
    protected Fragment wuglingFragment;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_select_car_list);
    }

    @Override
    protected void initialize() {
        super.initialize();

        setLeftTitle("选车");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The right text item comes from the base menu. It is relabeled and made visible only when
        // the toolbar, its menu and the item all exist.
        if (mToolbar != null && mToolbar.getMenu() != null) {
            MenuItem rightTextMenuItem = mToolbar.getMenu().findItem(R.id.action_right_text);
            if (rightTextMenuItem != null) {
                rightTextMenuItem.setTitle(getString(R.string.store_commit_contrast));
                rightTextMenuItem.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_right_text:
                ActivityLauncher.startActivity(this, ComparisonCarActivity.class);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public RadioTabPagerHelper<Fragment> createTabController() {
        // The icons are listed in the same order as the pages that createAdapterData builds.
        return super.createTabController().setIconResIds(new int[]{
                R.drawable.ic_baojun_logo,
                R.drawable.ic_wuling_logo
        });
    }

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> data) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, data);
    }

    @Override
    public List<Fragment> createAdapterData() {
        fragments = new ArrayList<>();


        // Both pages get 2 as the second argument; VrCarTypeListActivity passes 3 instead.
        baojunFragment = CarTypeListFragment.newInstance(CarType.CAR_BRAND_BJ, 2);
        wuglingFragment = CarTypeListFragment.newInstance(CarType.CAR_BRAND_WL, 2);

        fragments.add(baojunFragment);
        fragments.add(wuglingFragment);

        return fragments;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        return getResources().getStringArray(R.array.car_brand_array);
    }

    /**
     * Every tab uses the same button layout, whatever the index.
     */
    @Override
    public int getRadioButtonResourceId(int index) {
        return R.layout.item_select_car_radio_button;
    }
}

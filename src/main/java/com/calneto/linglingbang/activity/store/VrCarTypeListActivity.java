/*
 * Same brand-tab car type list as SelectCarTypeListActivity, with its own title and with 3 instead
 * of 2 as the second argument for both pages.
 */
package com.calneto.linglingbang.activity.store;

import android.support.v4.app.Fragment;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.fragment.store.CarTypeListFragment;
import com.calneto.linglingbang.model.CarType;

import java.util.ArrayList;
import java.util.List;

/**
 * VR看车，选车页面
 */
public class VrCarTypeListActivity extends SelectCarTypeListActivity {

    @Override
    protected void initialize() {
        super.initialize();

        setLeftTitle(getString(R.string.store_vr));
    }

    @Override
    public List<Fragment> createAdapterData() {
        // Replaces the inherited list and page fields, so the parent's fields point at these
        // pages.
        fragments = new ArrayList<>();

        baojunFragment = CarTypeListFragment.newInstance(CarType.CAR_BRAND_BJ, 3);
        wuglingFragment = CarTypeListFragment.newInstance(CarType.CAR_BRAND_WL, 3);

        fragments.add(baojunFragment);
        fragments.add(wuglingFragment);

        return fragments;
    }
}

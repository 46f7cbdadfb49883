/*
 * Lets the user pick a car type under one of two brands, each shown by a CarTypeSelectFragment in
 * the same frame. Both fragments are added once, with the second hidden. The radio group switches
 * between them by showing one and hiding the other, so neither is recreated on a switch. The radio
 * views are the fields bound by CarTypeSelectActivity$$ViewInjector.
 */
package com.calneto.linglingbang.activity.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.fragment.store.CarTypeSelectFragment;
import com.calneto.linglingbang.model.CarType;

import java.util.ArrayList;
import java.util.List;

public class CarTypeSelectActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.rb_baojun)
    RadioButton mRbBaojun;
    @InjectView(R.id.rb_wuling)
    RadioButton mRbWuling;
    @InjectView(R.id.rg_car_brand)
    RadioGroup mRgCarBrand;
    @InjectView(R.id.frame_car_type)
    FrameLayout mFrameCarType;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_car_type_select);
    }

    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    @Override
    protected void initialize() {
        setLeftTitle(getString(R.string.store_select_car_type));

        initFragments();
    }

    private void initFragments() {
        // This button is checked before the listener is attached, so the initial check does not
        // call switchFragment while fragmentManager and the list are still unset. The first
        // fragment is shown to match it.
        mRbBaojun.setChecked(true);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragments.add(CarTypeSelectFragment.newInstance(CarType.CAR_BRAND_BJ));
        fragments.add(CarTypeSelectFragment.newInstance(CarType.CAR_BRAND_WL));
        transaction.add(R.id.frame_car_type, fragments.get(0));
        // Both fragments stay attached, and the second one starts hidden.
        transaction.add(R.id.frame_car_type, fragments.get(1)).hide(fragments.get(1));
        transaction.commit();
        mRgCarBrand.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.rb_baojun:
                switchFragment(0);
                break;
            case R.id.rb_wuling:
                switchFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the fragment at index i and hides every other one in a single transaction. For
     * example, i = 1 shows the second fragment and hides index 0. i must be 0 or 1.
     */
    private void switchFragment(int i) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 显示需要切换的Fragment
        transaction.show(fragments.get(i));
        for (int j = 0; j < fragments.size(); j++) {
            if (j != i) {
                transaction.hide(fragments.get(j));
            }
        }
        transaction.commit();

    }
}

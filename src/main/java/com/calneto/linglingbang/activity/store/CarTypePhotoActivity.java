/*
 * Shows a car type's photos in five tabs. Each tab is a CarTypePhotoGridFragment for the same type
 * id and one PhotoType category. The type id arrives as a string extra and is parsed in initialize
 * before the base setup. The tab labels come from car_type_photo_array.
 */
package com.calneto.linglingbang.activity.store;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseViewPagerActivity;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.activity.fragment.store.CarTypePhotoGridFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Car photo
 */
public class CarTypePhotoActivity extends BaseViewPagerActivity<Fragment> {

    @Override
    protected void initialize() {
        // Long.valueOf throws NumberFormatException if the extra is null or not a decimal number,
        // so the caller must pass the id as a numeric string.
        carTypeId = Long.valueOf(getIntentStringExtra());
        setLeftTitle(getString(R.string.store_car_style_pic));
        super.initialize();
    }

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> fragments) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, fragments);
    }

    /**
     * 图片分类，对应各个Tab
     */
    public static class PhotoType {
        /**
         * Category codes passed to each grid fragment; each value equals its tab index, 0 through
         * 4.
         */
        public static final int CATEGORY_0 = 0;
        public static final int CATEGORY_1 = 1;
        public static final int CATEGORY_2 = 2;
        public static final int CATEGORY_3 = 3;
        public static final int CATEGORY_4 = 4;

    }

    private Long carTypeId;
    private ArrayList<Fragment> fragments;

    @Override
    public List<Fragment> createAdapterData() {
        // Paired with car_type_photo_array by index, so tab i shows CATEGORY_i.
        fragments = new ArrayList<>();
        fragments.add(CarTypePhotoGridFragment.newInstance(carTypeId, PhotoType.CATEGORY_0));
        fragments.add(CarTypePhotoGridFragment.newInstance(carTypeId, PhotoType.CATEGORY_1));
        fragments.add(CarTypePhotoGridFragment.newInstance(carTypeId, PhotoType.CATEGORY_2));
        fragments.add(CarTypePhotoGridFragment.newInstance(carTypeId, PhotoType.CATEGORY_3));
        fragments.add(CarTypePhotoGridFragment.newInstance(carTypeId, PhotoType.CATEGORY_4));
        return fragments;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        return getResources().getStringArray(R.array.car_type_photo_array);
    }

    @Override
    public int getRadioButtonResourceId(int i) {
        return R.layout.item_car_style_radio_button;
    }
}

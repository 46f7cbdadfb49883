/*
 * Implemented by the activity and fragment bases that pass themselves to RadioTabPagerHelper: tab
 * labels and ids, page selection, and pager data and adapter.
 */
package com.calneto.linglingbang.activity.basic;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public interface ViewPagerTabHost<T> {

    Context getContext();

    String[] getRadioButtonTextArray();

    int getRadioButtonResourceId(int index);

    void onPageSelected(int position);

    List<T> createAdapterData();

    PagerAdapter createViewPagerAdapter(List<T> data);

}

package com.calneto.linglingbang.activity.fragment.homePage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseScrollTabViewPagerFragment;
import com.calneto.linglingbang.activity.search.SearchActivity;
import com.calneto.linglingbang.activity.pelvador.watch.LiveListFragment;
import com.calneto.linglingbang.app.util.PermissionHelper;
import com.calneto.linglingbang.app.util.PreferenceUtils;
import com.calneto.linglingbang.model.FunctionPointVersion;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.web.active.ActiveHomeFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseScrollTabViewPagerFragment<Fragment> {

    /**
     * Kept so onHiddenChanged can pass visibility changes to it.
     */
    private RecommendFragment recommendFragment;
    private ArrayList<Fragment> fragments;
    /**
     * Preference flag that records the permission prompt has been shown once.
     */
    private static String applyPermissionKey = "apply_permission";


    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadFunctionPoints();
        // Index 4 is the fifth tab, NewVehicleZoneFragment, in the order set by createData.
        updateTabBadge(4, R.drawable.ic_new_vehicle_tab_label);
        requestPhonePermission();
    }

    private void requestPhonePermission() {
        // 申请读取设备ID权限
        if (!PermissionHelper.hasPermissions(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") && !PreferenceUtils.getBoolean(getActivity(), applyPermissionKey, false)) {
            // 若没有该权限且未申请过该权限
            checkPermissions(0, "\u83f1\u83f1\u90a6\u9700\u8981\u8bfb\u53d6\u8bbe\u5907\u4fe1\u606f\uff0c\u662f\u5426\u786e\u5b9a\u5f00\u542f\u8be5\u6743\u9650", null, "android.permission.READ_PHONE_STATE");
            // Saved right after asking and whatever the answer, so this prompt is shown at most
            // once per install.
            PreferenceUtils.save(getActivity(), applyPermissionKey, true);
        }
    }

    @Override
    protected PagerAdapter createPagerAdapter(final List<Fragment> fragments, final String[] titles) {
        // Page order comes from createData and titles from createTitles. Both hold five entries in
        // the same order, and changing one needs the same change in the other.
        return new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
    }

    @Override
    protected void onTabSelected(int position) {
        super.onTabSelected(position);
        //活动页面统计
        if (position == 1) {
            MobclickAgent.onEvent(getContext(), "110");
        }

        //问答页面统计
        else if (position == 2) {
            MobclickAgent.onEvent(getContext(), "111");
        }

        //将最近一次活动版本号记录在本地。
        if (latestVersion > seenVersion && position == 1) {
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit()
                    .putLong(activityListKey, latestVersion)
                    .apply();
            // Keeps the in-memory copy in step so later selections skip the write.
            seenVersion = latestVersion;
        }
    }

    @Override
    protected List<Fragment> createData() {
        fragments = new ArrayList<>();
        recommendFragment = new RecommendFragment();

        fragments.add(recommendFragment);
        fragments.add(new ActiveHomeFragment());
        fragments.add(new QuestionAnsweringFragment());
        fragments.add(new LiveListFragment());
        fragments.add(new NewVehicleZoneFragment());
        return fragments;
    }

    @Override
    protected String[] createTitles() {
        return new String[]{"推荐", "活动", "问答", "直播", "530专区"};
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (recommendFragment != null) {
            // The recommend adapter's login state follows this fragment: false while hidden, true
            // when shown.
            if (hidden) {
                recommendFragment.setAdapterLoginState(false);
            } else {
                recommendFragment.setAdapterLoginState(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //请求返回 RESULT_OK, 则改变选中位置
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result for request 21 switches the pager, to tab 1. viewPager may not
            // exist yet.
            switch (requestCode) {
                case 21:
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.iv_search)
    public void onClickSearch() {
        MobclickAgent.onEvent(getContext(), "search_0");
        ActivityLauncher.startActivity(getActivity(), SearchActivity.class);
    }

    /**
     * -1 means not loaded or never seen. A stored version is only compared once the server
     * response arrives.
     */
    private long latestVersion = -1, seenVersion = -1; // 最近一次的版本号和上次已查看过的版本号
    private final String activityListKey = "ACTIVITY_LIST";

    /**
     * Fetches the version for the activity list. The preference key and the map key are both
     * activityListKey.
     */
    private void loadFunctionPoints() {
        L00bangRequestManager2.getServiceInstance()
                .homeFunctionPoint(activityListKey)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber<Map<String, FunctionPointVersion>>(getContext()) {
                    @Override
                    public void onSuccess(Map<String, FunctionPointVersion> versions) {
                        super.onSuccess(versions);
                        if (versions != null) {
                            FunctionPointVersion versionInfo = versions.get(activityListKey);
                            if (versionInfo != null) {
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

                                seenVersion = preferences.getLong(activityListKey, -1L);
                                latestVersion = versionInfo.getVersion();

                                // The badge on tab 1 appears only when the server switch is 1 and
                                // its version is newer than the last one seen.
                                if (versionInfo.getSwitchFlag() == 1 && latestVersion > seenVersion) {
                                    showUnreadBadge(1);
                                }
                            }
                        }
                    }
                });
    }
}

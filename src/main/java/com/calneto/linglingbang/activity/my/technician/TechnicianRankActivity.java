/*
 * Shows two technician ranking lists, replies and accepts, as pager pages. A radio group switches
 * both lists between this week and this month, and a header shows the current user's own rank.
 * Each period switch rebuilds the two RankingListFragment instances and reassigns the pager
 * adapter. The fragments report the user's rank info back through listeners, which cache it per
 * list and period in four fields and update the header on the UI thread. rankPeriod and the
 * current page together decide which cached info the header shows when pages change.
 */
package com.calneto.linglingbang.activity.my.technician;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseViewPagerActivity;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.model.technician.TechnicianRankInfo;

import java.util.ArrayList;
import java.util.List;

public class TechnicianRankActivity extends BaseViewPagerActivity<Fragment> implements RadioGroup.OnCheckedChangeListener {
    @InjectView(R.id.rg_ranking_list_switch)
    protected RadioGroup mRgSwitchDate;

    @InjectView(R.id.rl_self_info)
    protected RelativeLayout mRlSelfInfo;

    @InjectView(R.id.iv_self_avator)
    protected ImageView mIvSelfAvator;

    @InjectView(R.id.tv_self_name)
    protected TextView mTvSelfName;

    @InjectView(R.id.tv_self_rank)
    protected TextView mTvSelfRank;

    @InjectView(R.id.tv_self_count)
    protected TextView mTvSelfCount;

    private List<Fragment> rankingFragments;

    private TechnicianRankInfo weekReplyInfo;
    private TechnicianRankInfo monthReplyInfo;
    private TechnicianRankInfo weekAcceptInfo;
    private TechnicianRankInfo monthAcceptInfo;

    /**
     * 0 for the weekly lists and 1 for the monthly ones. It is set in onCheckedChanged and
     * compared with each listener's date, so only the period on screen updates the header.
     */
    private long rankPeriod = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_technician_rank);
    }

    @Override
    protected void initialize() {
        setLeftTitle(getString(R.string.title_technican_rank));

        mRgSwitchDate.setOnCheckedChangeListener(this);
        super.initialize();
    }

    @Override
    public PagerAdapter createViewPagerAdapter(final List<Fragment> fragmentList) {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public long getItemId(int position) {
                // The base item id is the position, so adding the checked radio button id gives
                // each period its own item ids. FragmentPagerAdapter finds its existing fragments
                // by item id, so without this it would reuse the previous period's fragment. For
                // example, with button id B, page 1 gets 10 + B.
                return super.getItemId(position) * 10 + mRgSwitchDate.getCheckedRadioButtonId();
            }
        };

        return adapter;
    }

    @Override
    public List<Fragment> createAdapterData() {
        // Starts on the weekly lists. rankingFragments is created and filled here, and later
        // refilled in place by loadRankingFragments.
        loadRankingFragments(0);
        return rankingFragments;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        return new String[]{
                getString(R.string.common_reply_ranking_list),
                getString(R.string.common_accept_ranking_list)
        };
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Shows whatever info is cached for the newly selected list in the current period. Before
        // that list's fragment has reported, the field is null and the header keeps its previous
        // text.
        switch (position) {
            case 0:
                if (rankPeriod == 0) {
                    showSelfRank(weekReplyInfo, 0);
                }
                else if (rankPeriod == 1) {
                    showSelfRank(monthReplyInfo, 0);
                }

                break;
            case 1:
                if (rankPeriod == 0) {
                    showSelfRank(weekAcceptInfo, 1);
                }
                else if (rankPeriod == 1) {
                    showSelfRank(monthAcceptInfo, 1);
                }

                break;
        }
    }

    /**
     * countType 0 shows the comment count and 1 shows the accept count; any other value leaves the
     * count text unchanged. A ranking of 0 means the user is unranked, so the no-rankings text is
     * shown instead of a number.
     */
    private void showSelfRank(TechnicianRankInfo rankInfo, long countType) {
        if (rankInfo == null) {
            return;
        }

        long ranking = rankInfo.getRankings();
        if (ranking == 0) {
            mTvSelfRank.setText(getString(R.string.common_no_rankings));
        }
        else {
            mTvSelfRank.setText(String.format(getString(R.string.technician_self_ranking), String.valueOf(ranking)));
        }

        if (countType == 0) {
            mTvSelfCount.setText(String.valueOf(rankInfo.getCommentCount()));
        }
        else if (countType == 1) {
            mTvSelfCount.setText(String.valueOf(rankInfo.getAcceptCount()));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Either button shows the cached reply info for the new period before its fragments are
        // rebuilt. Any other id leaves rankPeriod and the fragments unchanged, but the pager below
        // is still reset.
        switch (checkedId) {
            case R.id.rb_week_rank:
                //本周的回复数排行
                rankPeriod = 0;
                showSelfRank(weekReplyInfo, 0);

                loadRankingFragments(0);
                break;
            case R.id.rb_month_rank:
                //本月的回复数排行
                rankPeriod = 1;
                showSelfRank(monthReplyInfo, 0);

                loadRankingFragments(1);
                break;
        }

        // Setting the adapter again makes the pager drop its pages and ask for items again. With
        // the new checked id in getItemId, it creates the freshly built fragments. The default
        // tab's button is then checked again.
        RadioTabPagerHelper<Fragment> tabHelper = getTabController();
        if (tabHelper != null) {
            ViewPager viewPager = tabHelper.getViewPager();

            if (viewPager != null) {
                viewPager.setAdapter(getTabController().getPagerAdapter());
            }

            RadioGroup radioGroup = tabHelper.getRadioGroup();
            if (radioGroup != null) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(getTabController().getDefaultPosition());
                if (rb != null) {
                    rb.setChecked(true);
                }
            }
        }
    }

    /**
     * 加载排行榜的fragment页面
     *
     * @param date 排行榜的类型，0表示显示一周的排行榜  1表示显示月排行榜
     */
    private void loadRankingFragments(final long date) {
        // createAdapterData hands out this same list object, so it is cleared and refilled rather
        // than replaced.
        if (rankingFragments == null) {
            rankingFragments = new ArrayList<Fragment>();
        }
        rankingFragments.clear();

        RankingListFragment replyFragment = createRankingFragment(date, 0,
                new RankingListFragment.StaffInfoListener() {
                    @Override
                    public void onStaffInfo(final TechnicianRankInfo info) {
                        // date is captured for each build, so a report from an older period's
                        // fragment still lands in that period's field.
                        if (date == 0) {
                            weekReplyInfo = info;
                        } else if (date == 1) {
                            monthReplyInfo = info;
                        }

                        // The reply list fills the header's self info. This runs on the UI thread
                        // because it touches views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSelfInfo(info);
                            }
                        });
                    }
                });
        RankingListFragment acceptFragment = createRankingFragment(date, 1,
                new RankingListFragment.StaffInfoListener() {
                    @Override
                    public void onStaffInfo(final TechnicianRankInfo info) {
                        if (date == 0) {
                            weekAcceptInfo = info;
                        } else if (date == 1) {
                            monthAcceptInfo = info;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the accept rank only when the accept page is showing and
                                // the report belongs to the current period. This stops a late
                                // report from a replaced fragment from overwriting the header.
                                if (getCurrentPage() == 1 && date == rankPeriod) {
                                    showSelfRank(info, 1);
                                }
                            }
                        });
                    }
                });

        rankingFragments.add(replyFragment);
        rankingFragments.add(acceptFragment);
    }

    /**
     * list selects the ranking, 0 for replies and 1 for accepts; date is the period. Both travel
     * in the arguments bundle, while the listener is set directly on the instance.
     */
    private RankingListFragment createRankingFragment(long date, long list, RankingListFragment.StaffInfoListener listener) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle args = new Bundle();
        args.putLong("date", date);
        args.putLong("list", list);
        fragment.setArguments(args);
        fragment.setStaffListener(listener);

        return fragment;
    }

    /**
     * 显示自己的排名信息
     *
     * @param info 自己的信息
     */
    private void showSelfInfo(final TechnicianRankInfo info) {
        // Null info leaves the header untouched.
        if (info != null) {
            if (mRlSelfInfo.getVisibility() != View.VISIBLE) {
                mRlSelfInfo.setVisibility(View.VISIBLE);
            }

            // The click listener is replaced on each report, so it opens the profile for the user
            // id of the latest info.
            mRlSelfInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入技师信息界面或者用户信息界面
                    PageNavigator.openUserOrTechnicianInfo(TechnicianRankActivity.this, info.getUserIdStr(), 1);
                }
            });
            mTvSelfName.setText(info.getTechnicianName());

            ImageLoad imageLoader = new ImageLoad(this, mIvSelfAvator, info.getAvator(), ImageLoad.LoadMode.URL);
            imageLoader.setDiskCache(true)
                    .setPlaceholder(R.drawable.user_head_default_trans)
                    .setTransform(true)
                    .load();

            // The rank line belongs to the reply page; on the accept page it is left to the accept
            // listener.
            if (getCurrentPage() == 0) {
                showSelfRank(info, 0);
            }
        }
    }

    private int getCurrentPage() {
        RadioTabPagerHelper<Fragment> tabHelper = getTabController();
        if (tabHelper != null && tabHelper.getViewPager() != null) {
            return tabHelper.getViewPager().getCurrentItem();
        }
        // Falls back to page 0 while the tab controller or its pager is not yet available.
        return 0;
    }
}

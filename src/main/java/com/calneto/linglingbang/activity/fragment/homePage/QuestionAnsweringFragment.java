/*
 * Hosts a two-page pager, with the technician question list first and the community question list
 * second, under a header that shows answered-question and accepted-answer totals.
 * createAdapterData builds the pages and hooks the question list's change callback to loadQACount,
 * so refreshing that list also reloads the header totals. The totals also reload each time the
 * pager makes this fragment visible. All reloads go through a one-second throttle kept in
 * lastRequestTime. Header buttons open a post-type chooser after a login check, the technician
 * rank list, or hot questions, and each logs an analytics event first.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseViewPagerFragment;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.activity.my.technician.HotQuestionsActivity;
import com.calneto.linglingbang.activity.my.technician.TechnicianRankActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.blur.ChooseTypeBlurDialog;
import com.calneto.linglingbang.app.widget.dialog.ChoosePostQuestionTypeDialog;
import com.calneto.linglingbang.app.widget.textview.NumberIncreaseTextView;
import com.calneto.linglingbang.model.QACountEntity;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Pagers:
 * 1、AskTechnicianPostListFragment
 * 2、QuestionPostListFragment
 */
public class QuestionAnsweringFragment extends BaseViewPagerFragment<Fragment> {

    /**
     * Filled by the view injector's inject and set back to null by its reset, so they are only
     * usable between the two.
     */
    @InjectView(R.id.tv_count)
    NumberIncreaseTextView mTvAnsweredQuestionCount;
    @InjectView(R.id.tv_accept_count)
    NumberIncreaseTextView mTvAnsweredAcceptCount;
    @InjectView(R.id.tv_answer)
    TextView mTvAnswer;
    @InjectView(R.id.tv_accept)
    TextView mTvAccept;

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> items) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, items);
    }

    @Override
    public List<Fragment> createAdapterData() {
        List<Fragment> items = new ArrayList<>();

        // Page order here must match the order of the tab titles in
        // title_question_answering_array.
        items.add(new AskTechnicianPostListFragment());
        items.add(new QuestionPostListFragment());

        // Only the community question page gets a listener; the ask-technician page never triggers
        // a count reload.
        for (Fragment item : items) {
            if (item instanceof QuestionPostListFragment) {
                ((QuestionPostListFragment) item).setListener(new QuestionPostListFragment.OnQuestionChangedListener() {
                    @Override
                    public void onQuestionChanged() {
                        loadQACount();
                    }
                });
            }
        }

        return items;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        return getActivity().getResources().getStringArray(R.array.title_question_answering_array);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_question_answering;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The font tag colours only the middle word blue; fromHtml turns the markup into styled
        // text.
        mTvAnswer.setText(Html.fromHtml("累计回答<font color=\"#4da2e9\">问题</font>数量"));
        mTvAccept.setText(Html.fromHtml("累计回答<font color=\"#4da2e9\">采纳</font>数量"));
        // The ",###" pattern groups thousands, so a count of 12345 displays as 12,345.
        mTvAnsweredQuestionCount.setNumberFormatPattern(",###");
        mTvAnsweredAcceptCount.setNumberFormatPattern(",###");
    }

    @OnClick(R.id.tv_ask_question)
    protected void askQuestion() {
        // When checkLogin returns false, no event is logged and no dialog opens.
        if (AppCommonUtil.checkLogin(getActivity())) {
            MobclickAgent.onEvent(getActivity(), "112");
            new ChoosePostQuestionTypeDialog(getActivity(), new ChooseTypeBlurDialog.ItemChooseListener() {
                @Override
                public boolean onItemSelected(Dialog dialog, View itemView, int position, CharSequence value) {
                    // The chosen item is matched by its displayed text against the three type
                    // strings; text matching none of them does nothing.
                    if (value.equals(getString(R.string.post_question_type_community))) {
                        MobclickAgent.onEvent(getActivity(), "113");
                        PageNavigator.openCommunityPost(getActivity(), 1, null, 3);
                    } else if (value.equals(getString(R.string.post_question_type_ask_technician))) {
                        MobclickAgent.onEvent(getActivity(), "114");
                        PageNavigator.openCommunityPost(getActivity(), 2, null);
                    } else if (value.equals(getString(R.string.post_question_type_ask_sophisticated_driver))) {
                        MobclickAgent.onEvent(getActivity(), "124");
                        PageNavigator.openCommunityPost(getActivity(), 3, null);
                    }
                    return false;
                }
            }).show();

        }
    }

    @OnClick(R.id.tv_technician_rank_list)
    protected void gotoRankList() {
        MobclickAgent.onEvent(getActivity(), "126");
        ActivityLauncher.startActivity(getContext(), TechnicianRankActivity.class);
    }

    @OnClick(R.id.tv_hot_questions)
    protected void gotoHotQuestions() {
        MobclickAgent.onEvent(getActivity(), "127");
        ActivityLauncher.startActivity(getContext(), HotQuestionsActivity.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this when the page becomes current, so each switch to this tab requests
        // fresh totals, subject to the throttle.
        if (isVisibleToUser) {
            loadQACount();
        }
    }

    /**
     * Starts at 0, so the first loadQACount call always sends a request.
     */
    private long lastRequestTime;
    private static final int refreshIntervalMs = 1000;

    public void loadQACount() {
        //防止短时间做多次刷新
        long now = System.currentTimeMillis();
        // lastRequestTime is updated even when the request is skipped. Calls at 0, 600 and 1200 ms
        // therefore send only the first request, because each gap is measured from the previous
        // call and 600 is not above 1000.
        if (now - lastRequestTime > refreshIntervalMs) {
            L00bangRequestManager2.getServiceInstance().getQACount()
                    .compose(L00bangRequestManager2.setSchedulers()).subscribe(new BackgroundSubscriber(getContext()) {
                @Override
                public void onSuccess(Object o) {
                    // The subscriber hands back Object, so the body is cast to QACountEntity
                    // before use.
                    showQACount((QACountEntity) o);
                }

                public void showQACount(QACountEntity body) {
                    // The base success handling runs before the views are touched. A null body
                    // leaves both counters at their previous values.
                    super.onSuccess(body);
                    if (body != null) {
                        mTvAnsweredQuestionCount.setNumber(body.getAnswerCount());
                        mTvAnsweredAcceptCount.setNumber(body.getAcceptCount());
                    }
                }
            });
        }
        lastRequestTime = now;
    }

}

/*
 * Hosts two answer-record pages for a technician, unanswered first and answered second, each a
 * TechnicianAnswerRecordFragment built by its factory. The toolbar's right-hand text item, titled
 * refresh, is visible only while the first page is selected. Tapping it asks for confirmation,
 * then calls the service to clear the unanswered list. On success it shows a toast and refreshes
 * the first page through the fragment kept in answerRecordFragment.
 */
package com.calneto.linglingbang.activity.my.technician;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuItem;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseViewPagerActivity;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <TechnicianQuestionAnswerActivity> 我的技师答题界面
 */
public class TechnicianQuestionAnswerActivity extends BaseViewPagerActivity<Fragment> {

    @Override
    protected void initialize() {
        super.initialize();
        setMiddleTitle(getResources().getString(R.string.technical_answer_record));
    }

    @Override
    public String[] getRadioButtonTextArray() {
        // The labels follow the same order as createAdapterData: unanswered, then answered.
        return new String[]{getString(R.string.technician_unanswered), getString(R.string.technician_answered)};
    }


    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // refreshMenuItem is null until onCreateOptionsMenu finds the item, so a page change
        // before then leaves visibility untouched. Position 0 is the unanswered page, the only one
        // the clear action applies to.
        if (refreshMenuItem != null) {
            if (position == 0) {
                refreshMenuItem.setVisible(true);
            } else {
                refreshMenuItem.setVisible(false);
            }
        }
    }

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> list) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, list);
    }

    private MenuItem refreshMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item is looked up in the toolbar's own menu, not the menu passed in. If the toolbar,
        // menu or item is absent, refreshMenuItem stays null.
        if (mToolbar != null && mToolbar.getMenu() != null) {
            refreshMenuItem = mToolbar.getMenu().findItem(R.id.action_right_text);
            if (refreshMenuItem != null) {
                // The item is titled refresh, but its handler below clears the unanswered list
                // after confirmation.
                refreshMenuItem.setTitle(getString(R.string.refresh));
                refreshMenuItem.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            case R.id.action_right_text:
                // Nothing is sent to the server until the user confirms in the dialog.
                MessageDialog messageDialog = new MessageDialog(this, R.string.technician_record_clear_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request runs on the schedulers from setSchedulers, with progress
                        // shown by ProgressSubscriber. Only onSuccess is overridden, so failures
                        // go to that subscriber's own handling.
                        L00bangRequestManager2.getServiceInstance().clearMyUnansweredProblemPost()
                                .compose(L00bangRequestManager2.setSchedulers())
                                .subscribe(new ProgressSubscriber<Object>(TechnicianQuestionAnswerActivity.this) {
                                    @Override
                                    public void onSuccess(Object o) {
                                        MessageToast.showMessage(TechnicianQuestionAnswerActivity.this, TechnicianQuestionAnswerActivity.this.getString(R.string.technician_list_clear_success));
                                        // answerRecordFragment is assigned only in
                                        // createAdapterData, from
                                        // TechnicianAnswerRecordFragment.newInstance, so the cast
                                        // matches. It is null if pager data was never created.
                                        if (answerRecordFragment != null) {
                                            //刷新列表
                                            ((TechnicianAnswerRecordFragment) answerRecordFragment).getRefreshController().onRefresh();
                                        }
                                    }
                                });
                    }
                });
                messageDialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private Fragment answerRecordFragment;

    @Override
    public List<Fragment> createAdapterData() {
        List<Fragment> list = new ArrayList<>();
        // The unanswered fragment is kept in a field so the clear action can refresh it later.
        answerRecordFragment = TechnicianAnswerRecordFragment.newInstance(TechnicianAnswerRecordFragment.PAGE_TYPE_UNANSWERED);
        list.add(answerRecordFragment);
        list.add(TechnicianAnswerRecordFragment.newInstance(TechnicianAnswerRecordFragment.PAGE_TYPE_ANSWERED));
        return list;
    }

}

/*
 * Shows the pending requests to join one club, page by page, using a club id taken from the
 * launching intent. Each row's approve or refuse button calls onApplyResult through the adapter
 * listener. That method asks for confirmation in a dialog, then processApply sends the decision
 * and removes the row once the server accepts it, showing the empty view when no rows are left. On
 * back, the number of requests still pending is returned to the caller.
 */
package com.calneto.linglingbang.activity.club;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.adapter.club.ClubApplyListAdapter;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.model.club.ApplyJoinClubUser;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

import java.util.List;

import rx.Observable;

/**
 * 描述:车友会 申请加入 列表 页面
 */
public class ClubApplyListActivity extends BaseRecyclerViewRefreshActivity<ApplyJoinClubUser> implements ClubApplyListAdapter.ApplyDecisionListener {

    /**
     * Read in initialize and used by both the list request and the decision request, so initialize
     * must run before either of them.
     */
    private Long clubId;
    /**
     * Kept so that a decision that succeeds can remove its row from the list.
     */
    private ClubApplyListAdapter adapter;

    @Override
    protected void initialize() {
        super.initialize();
        setMiddleTitle(getResources().getString(R.string.club_member_apply));
        // The cast assumes the caller stored the extra as a Long.
        clubId = (Long) getIntentExtra(0L);
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<ApplyJoinClubUser> datas) {
        adapter = new ClubApplyListAdapter(this, datas);
        // Registering this activity as the listener is what routes row button taps to
        // onApplyResult.
        adapter.setListener(this);
        return adapter;
    }


    @Override
    public BaseListPresenter<ApplyJoinClubUser> createRefreshController() {
        BaseListPresenter<ApplyJoinClubUser> refreshController = super.createRefreshController().setEmptyIconRes(R.drawable.ic_empty_car_club).setEmptyTextRes(R.string.club_member_apply_empty);
        return refreshController;
    }

    @Override
    public Observable<BaseResponse<List<ApplyJoinClubUser>>> getListDataFormNet(L00bangService2 apiService, int pageNo, int pageSize) {
        // pageNo and pageSize pass straight through, so paging is driven entirely by the base
        // class.
        return apiService.getApplyJoinList(clubId, pageNo, pageSize);
    }

    @Override
    public void onApplyResult(final int position, final boolean pass) {
        String message = pass ? getString(R.string.club_apply_pass) : getString(R.string.club_apply_refuse);
        // Guards against the list shrinking between the tap and this call. For example, with 3
        // rows left, position 3 fails because the size must exceed the position, and a toast is
        // shown instead of the dialog.
        if (getData().size() > position && getData().get(position) != null) {
            // Captured now, so the request acts on this user even if the rows shift while the
            // dialog is open.
            final ApplyJoinClubUser applyUser = getData().get(position);
            new MessageDialog(this, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Checked again on confirm because another decision may have removed rows
                    // while the dialog was showing.
                    if (getData().size() > position && getData().get(position) != null) {
                        processApply(applyUser, pass);
                    }
                }
            }).show();
        } else {
            MessageToast.showMessage(this, "您操作的太快了~");
        }
    }

    private void processApply(final ApplyJoinClubUser applyUser, boolean pass) {
        // Sends the club id, the application's channel apply id, the applicant's id and the pass
        // flag. ProgressSubscriber receives the result on the schedulers set by setSchedulers.
        L00bangRequestManager2.getServiceInstance()
                .processJoinApply(clubId, applyUser.getChannelApplyId(), applyUser.getApplyUserId(), pass)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber<Object>(ClubApplyListActivity.this) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        MessageToast.showMessage(ClubApplyListActivity.this, getString(R.string.club_request_success));
                        // Removes by object rather than by position, so it stays correct if
                        // positions moved.
                        adapter.removeListItem(applyUser);
                        // The list is not reloaded after a decision, so the empty view must be
                        // shown here when the last request is handled.
                        if (getData().size() == 0) {
                            getRefreshController().showEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure only goes to the base handler, and the row stays in the list.
                        super.onFailure(e);
                    }
                });
    }

    @Override
    protected void onBack() {
        // When the data exists, the count of remaining requests goes back under "unReadCount" with
        // RESULT_OK. Otherwise the base back handling runs.
        if (getData() != null) {
            Intent intent=new Intent();
            intent.putExtra("unReadCount",getData().size());
            setResult(Activity.RESULT_OK,intent);
            finish();
        } else {
            super.onBack();
        }
    }

}

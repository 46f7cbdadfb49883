/*
 * Shows a club channel's current vice chairmen, with actions to cancel an appointment or add a new
 * one. initialize reads the channel id, sets up the adapter on the shared viceMembers list and
 * loads it with a level 1 member query. Cancelling asks for confirmation, sends assignVice with
 * flag 1 and removes the row on success. Adding is allowed below three vice chairmen and opens
 * AppointMemberListActivity. When that screen returns RESULT_APPOINTED, the list is loaded again.
 */
package com.calneto.linglingbang.activity.club;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.adapter.club.AppointMemberListAdapter;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.recycler.WrapContentLinearLayoutManager;
import com.calneto.linglingbang.model.club.ChannelMember;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;

import java.util.ArrayList;
import java.util.List;

public class AppointViceChairmanActivity extends BaseActivity implements AppointMemberListAdapter.OnCancelPointListener {
    @InjectView(R.id.rv_member_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.rl_add_vice_chairman)
    RelativeLayout mRlAddViceChairman;
    private AppointMemberListAdapter memberAdapter;
    /**
     * The adapter is built on this same list object, so its contents are replaced in place and
     * never swapped for a new list.
     */
    private List<User> viceMembers = new ArrayList<>();
    private Long channelId;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_appoint_vice_chairman);
    }

    @Override
    protected void initialize() {
        setMiddleTitle(getResources().getString(R.string.club_appoint_vice_chairman));
        channelId = (Long) getIntentExtra(0l);

        // With no channel id, the screen stops before the adapter is created and no members are
        // loaded.
        if (channelId == null || channelId == 0) {
            return;
        }
        // The last argument 1 selects the adapter mode with cancel actions;
        // AppointMemberListActivity passes 0.
        memberAdapter = new AppointMemberListAdapter(this, viceMembers, 1);
        memberAdapter.setCancelListener(this);
        mRecyclerView.setAdapter(memberAdapter);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));

        loadViceMembers();

    }

    private void loadViceMembers() {
        ChannelMember memberQuery = new ChannelMember();
        memberQuery.setChannelId(channelId);
        // Level 1 is the member level shown as current vice chairmen on this screen.
        memberQuery.setMemberLevel(1);
        L00bangRequestManager2.getServiceInstance()
                .getClubMembers(memberQuery)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {

                        // The raw response is cast to a List, and the element type is not checked.
                        List result = (List) o;
                        updateViceMembers(result);
                    }

                    public void updateViceMembers(List<User> users) {
                        super.onSuccess(users);
                        // Clearing and refilling the shared list, then calling
                        // notifyDataSetChanged, shows the new members without creating a new
                        // adapter.
                        viceMembers.clear();
                        viceMembers.addAll(users);
                        memberAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onCancelPoint(final int position) {
        // The request is sent only after the user confirms in the dialog.
        new MessageDialog(this, getString(R.string.club_make_sure_cancel_vice)
                , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChannelMember member = new ChannelMember();
                member.setChannelId(channelId);
                // The position is fixed when the dialog opens and is read again when the request
                // is sent and when it succeeds.
                member.setAssignUserIdStr(viceMembers.get(position).getUserIdStr());
                member.setAssginFlag(1);
                L00bangRequestManager2.getServiceInstance()
                        .assignVice(member)
                        .compose(L00bangRequestManager2.setSchedulers())
                        .subscribe(new ProgressSubscriber<Object>(AppointViceChairmanActivity.this) {
                            @Override
                            public void onSuccess(Object o) {
                                super.onSuccess(o);
                                MessageToast.showMessage(AppointViceChairmanActivity.this, getString(R.string.club_appoint_cancel));
                                // On success only that user's row is removed; the list is not
                                // reloaded from the server.
                                memberAdapter.removeListItem(viceMembers.get(position));
                            }
                        });
            }
        }).show();
    }

    @OnClick(R.id.rl_add_vice_chairman)
    void addViceClick(View view) {
        // Three is the limit: with three or more vice chairmen listed, a toast is shown instead of
        // opening the picker.
        if (viceMembers != null && viceMembers.size() >= 3) {
            MessageToast.showMessage(this, getString(R.string.club_chairman_max_count));
        } else {
            // Request code 0 and the channel id as the extra; AppointMemberListActivity reads the
            // id with getIntentExtra.
            ActivityLauncher.startActivityForResultWithExtra(
                    this
                    , AppointMemberListActivity.class
                    , 0
                    , channelId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child that returns RESULT_APPOINTED triggers a
        // full reload.
        if (resultCode == AppointMemberListActivity.RESULT_APPOINTED) {
            loadViceMembers();
        }
    }
}

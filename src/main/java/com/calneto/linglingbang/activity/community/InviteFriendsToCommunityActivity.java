/*
 * Lets the user pick recommended users and invite them to one community, whose id comes from the
 * intent extra read in initialize. The base class pages the list from the server through
 * getListDataFormNet and holds it in getData. The adapter records each row's check state on its
 * item, and the toolbar's done item sends the ids of the checked items in one request. A
 * successful invite closes the screen; a failed one leaves it open with the selections kept.
 */
package com.calneto.linglingbang.activity.community;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.model.RecommendUser;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class InviteFriendsToCommunityActivity extends BaseRecyclerViewRefreshActivity<RecommendUser> {

    /**
     * Empty until initialize runs; both the list query and the invite request send it.
     */
    private String communityId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initialize() {
        super.initialize();
        setLeftTitle(getString(R.string.invited_friend));
        communityId = getIntentStringExtra();
    }

    /**
     * 更新menu布局
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first stops the done item from being added again each time the menu is
        // prepared.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_done, menu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.next_step:
                        inviteSelectedUsers();
                        break;
                    default:
                        break;
                }
                // Returns true for every item, so the toolbar treats every menu click as handled,
                // not only the done item.
                return true;
            }
        });
        return true;
    }


    /**
     * 邀请已勾选的用户
     */
    public void inviteSelectedUsers() {

        ArrayList<String> invitedUsersList = new ArrayList<>();
        for (RecommendUser recommendUser : getData()) {
            if (recommendUser.isChecked()) {
                invitedUsersList.add(recommendUser.getUserIdStr());
            }
        }

        // An empty selection sends no request and only shows a toast.
        if (invitedUsersList.size() > 0) {
            sendInvitations(invitedUsersList);

        } else {

            MessageToast.showMessage(this, "您没有选择任何人");
        }

    }

    private void sendInvitations(List<String> userIds) {

        L00bangRequestManager2.getServiceInstance()
                .inviteFriendsToCommunity(userIds, communityId)
                .compose(L00bangRequestManager2.<String>setSchedulers())
                .subscribe(new ProgressSubscriber<String>(this) {

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        MessageToast.showMessage(InviteFriendsToCommunityActivity.this, "邀请成功！");
                        // finish runs only on success, so after a failure the checked rows stay
                        // for another attempt.
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        MessageToast.showMessage(InviteFriendsToCommunityActivity.this, "邀请出错，请重新邀请！");
                    }
                });
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<RecommendUser> list) {
        return new InviteFriendsToCommunityAdapter(this, list);
    }

    @Override
    public Observable<BaseResponse<List<RecommendUser>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
        return service.getRecommendUsers(communityId, page, pageSize);
    }
}

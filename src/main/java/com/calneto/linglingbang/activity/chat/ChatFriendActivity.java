/*
 * Friends screen: the toolbar's navigation button and the Back key both set RESULT_OK and finish,
 * so the caller sees the same result either way. Two row click handlers record an analytics event
 * and open the contacts or nearby friend screen. The nested fragment loads friends page by page
 * through getMyFriends and opens a profile when a row is tapped.
 */
package com.calneto.linglingbang.activity.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.OnClick;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.adapter.chat.FriendListAdapter;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observable;

public class ChatFriendActivity extends BaseActivity {

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_chat_friend);
    }

    @Override
    public void initialize() {
        // The navigation arrow finishes with RESULT_OK, matching onBackPressed below.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!ApplicationLLB.isLoggedIn()) {//未登陆
        }
    }

    /**
     * Bound by ButterKnife to the add-friend row; logs the analytics event before opening
     * ContactsFriendActivity.
     */
    @OnClick(R.id.ll_add_friend)
    public void addFriendOnclick(View v) {
        MobclickAgent.onEvent(this, "31");
        Intent intent = new Intent();
        intent.setClass(ChatFriendActivity.this, ContactsFriendActivity.class);
        startActivity(intent);
    }

    /**
     * Bound to the nearby row; same pattern as above, ending in NearbyFriendActivity.
     */
    @OnClick(R.id.ll_friend_around)
    public void friendAroundOnclick(View v) {
        MobclickAgent.onEvent(this, "34");
        Intent intent = new Intent();
        intent.setClass(ChatFriendActivity.this, NearbyFriendActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        // Calls finish directly after setting the result, so a back press always closes this
        // screen with RESULT_OK.
        super.finish();
    }

    public static class ChatFriendFragment extends BaseRecyclerViewRefreshFragment<User> {
        @Override
        public RecyclerView.Adapter createAdapter(final List<User> users) {
            BaseListAdapter<User> adapter = new FriendListAdapter(getActivity(), users);
            adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads from the users list given to createAdapter, so position must index
                    // that list; the id and getTechUser value go to PageNavigator.
                    PageNavigator.openUserOrTechnicianInfo(getActivity(), users.get(position).getUserIdStr()
                            , users.get(position).getTechUser());
                }
            });

            return adapter;
        }

        @Override
        public Observable<BaseResponse<List<User>>> getListDataFormNet(L00bangService2 service, int index, int size) {
            // Same paged friend query as the forward picker, with paging values from the base
            // fragment.
            return service.getMyFriends(index, size);
        }
    }
}

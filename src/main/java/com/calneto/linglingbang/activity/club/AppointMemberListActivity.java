/*
 * Lists a club channel's members so one can be picked for appointment. memberQuery holds the
 * channel id, member level 2, the nickname filter and the paging values, and every page request
 * reuses it. A search changes the filter and refreshes the list. Tapping a row sends assignVice
 * with flag 0 for that user. On success the screen returns RESULT_APPOINTED so
 * AppointViceChairmanActivity reloads its list.
 */
package com.calneto.linglingbang.activity.club;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.adapter.club.AppointMemberListAdapter;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.CancelableEditText;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.club.ChannelMember;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observable;

public class AppointMemberListActivity extends BaseRecyclerViewRefreshActivity<User> {
    /**
     * Result code checked by AppointViceChairmanActivity.onActivityResult to know that it should
     * reload.
     */
    public final static int RESULT_APPOINTED = 1;
    @InjectView(R.id.et_search_content)
    CancelableEditText mEtSearchContent;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    /**
     * One query object shared by search and paging; page number, page size and nickname are
     * written into it before each request.
     */
    private ChannelMember memberQuery = new ChannelMember();
    private Long channelId;

    @Override
    protected void initialize() {
        super.initialize();
        channelId = (Long) getIntentExtra(0l);


        // The query gets its channel id and level 2 filter only when an id is present; otherwise
        // the default object is sent without them.
        if (channelId != null) {
            memberQuery = new ChannelMember();
            setMiddleTitle(getResources().getString(R.string.club_appoint_vice_chairman));
            memberQuery.setChannelId(channelId);
            memberQuery.setMemberLevel(2);
        }

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_appoint_member_list);
    }

    @Override
    public RecyclerView.Adapter createAdapter(final List<User> list) {
        AppointMemberListAdapter adapter = new AppointMemberListAdapter(this, list, 0);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Records an analytics event before the appointment request.
                MobclickAgent.onEvent(AppointMemberListActivity.this, "322");
                // The id comes from the list passed to createAdapter, at the clicked position.
                String assginUserIdStr = list.get(position).getUserIdStr();
                assignVice2(assginUserIdStr);

            }
        });

        return adapter;
    }

    private void assignVice2(String assignUserIdStr) {
        ChannelMember member = new ChannelMember();
        member.setAssignUserIdStr(assignUserIdStr);
        // Flag 0 is used for appointing; AppointViceChairmanActivity sends the same call with flag
        // 1 when it cancels an appointment.
        member.setAssginFlag(0);
        member.setChannelId(channelId);
        L00bangRequestManager2.getServiceInstance()
                .assignVice(member)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        MessageToast.showMessage(AppointMemberListActivity.this, getString(R.string.club_appoint_success));
                        // Finishing with RESULT_APPOINTED makes the caller reload its
                        // vice-chairman list.
                        setResult(RESULT_APPOINTED);
                        finish();

                    }
                });
    }


    @Override
    public Observable<BaseResponse<List<User>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {

        // Paging values are written onto the shared query, so any nickname filter set by a search
        // stays in effect for every page.
        memberQuery.setPageNo(page);
        memberQuery.setPageSize(pageSize);
        return service.getClubMembers(memberQuery);
    }

    @OnClick(R.id.tv_search)
    void onSearchClick(View view) {
        MobclickAgent.onEvent(this, "323");
        // Blank or whitespace-only input clears the filter. Otherwise the untrimmed text is sent
        // as the nickname.
        if (mEtSearchContent.getText() != null && !TextUtils.isEmpty(mEtSearchContent.getText().toString().trim())) {
            memberQuery.setNickName(mEtSearchContent.getText().toString());
        } else {
            memberQuery.setNickName(null);
        }
        // Refreshing reloads from the first page with the updated query.
        getRefreshController().onRefresh();
    }

}

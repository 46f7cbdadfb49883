/*
 * Shows a paged, refreshable list of one club channel's activities, loading each page through the
 * shared refresh base class using the channel id read from the fragment arguments. Tapping a row
 * opens the activity's web page, and tapping a header opens the poster's profile. The operation
 * callback asks for confirmation, deletes the activity on the server, and then drops it from the
 * adapter. The id must be parsed in onAttach before the base class asks for data, because
 * getListDataFormNet passes it straight to the service.
 */
package com.calneto.linglingbang.activity.fragment.club;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.adapter.club.ClubActivityAdapter;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.club.ChannelActivityModel;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.web.CommonWebActivity;

import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * 车会活动列表
 *
 */

public class ClubActivityListFragment extends BaseRecyclerViewRefreshFragment<ChannelActivityModel> {
    /**
     * Parsed from the "channelId" argument in onAttach; stays null if that argument is missing or
     * not a number.
     */
    private Long channelId;

    /**
     * The id travels as a string and becomes a Long only on attach, so callers pass the same
     * string form that ClubDetailIndicatorFragment keeps.
     */
    public static Fragment newInstance(String channelId) {
        Fragment fragment = new ClubActivityListFragment();
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RecyclerView.Adapter createAdapter(final List<ChannelActivityModel> list) {
        final ClubActivityAdapter adapter = new ClubActivityAdapter(getActivity(),list);
        adapter.setListener(new ClubActivityAdapter.OnActivityOperationListener() {
            @Override
            public void onOperation(final int position) {
                MessageDialog dialog;
                dialog = new MessageDialog(getActivity(),
                        getString(R.string.club_make_sure_delete_activity), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request runs only from the dialog's listener. The row is
                        // looked up by the captured position in the captured list, both when the
                        // request is built and again when the response arrives.
                        L00bangRequestManager2.getServiceInstance()
                                .deleteCarClubActivity(list.get(position).getChannelActivityId())
                                .compose(L00bangRequestManager2.setSchedulers())
                                .subscribe(new ProgressSubscriber<Object>(ClubActivityListFragment.this.getActivity()) {

                                    @Override
                                    public void onSuccess(Object obj) {
                                        super.onSuccess(obj);

                                        MessageToast.showMessage(ClubActivityListFragment.this.getActivity(),
                                                ClubActivityListFragment.this.getString(R.string.club_delete_success));
                                        // Removal is by object rather than by index, so the
                                        // adapter drops the matching item only after the server
                                        // reports success.
                                        adapter.removeListItem(list.get(position));
                                    }
                                });
                    }
                });

                dialog.show();
            }

            @Override
            public void onHeaderClick(String userId, int levelNum) {
                // Skips navigation when the row carries no user id.
                if (userId != null) {
                    PageNavigator.openUserOrTechnicianInfo(getActivity(), userId, levelNum);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's activity id is substituted into the URL template, formatted with the
                // device's default locale.
                String url = String.format(Locale.getDefault(), UrlConstants.CHANNEL_ACTIVITY_URL, list.get(position).getChannelActivityId());
                CommonWebActivity.startActivity(getActivity(), url, 0);

            }
        });

        return adapter;
    }

    @Override
    public Observable<BaseResponse<List<ChannelActivityModel>>> getListDataFormNet(L00bangService2 service, int index, int pageSize) {
        // index and pageSize come from the base class's paging; the channel id limits results to
        // this club.
        return service.getChannelActivityByChannelId(channelId, index, pageSize);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            try {
                // Long.valueOf throws NumberFormatException both for non-numeric text and for a
                // null string, so a missing or bad value is caught here and leaves channelId
                // unset.
                channelId = Long.valueOf(getArguments().getString("channelId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}

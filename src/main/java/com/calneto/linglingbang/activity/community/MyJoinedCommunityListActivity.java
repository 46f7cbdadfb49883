/*
 * Lists the channels the current user has joined, reusing BaseCommunityListActivity's list and
 * swapping in the attended-channels request.
 */
package com.calneto.linglingbang.activity.community;

import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

public class MyJoinedCommunityListActivity extends BaseCommunityListActivity {

    @Override
    public Observable<BaseResponse<List<Channel>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
        return service.getAttendedChannels(page, pageSize);
    }

    @Override
    public BaseListPresenter<Channel> createRefreshController() {
        BaseListPresenter<Channel> presenter = super.createRefreshController();
        // A page size of 99 is sent with each request, so up to 99 channels arrive per page.
        presenter.setPageSize(99);
        return presenter;
    }
}

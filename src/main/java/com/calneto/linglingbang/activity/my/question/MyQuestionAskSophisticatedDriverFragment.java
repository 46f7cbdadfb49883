/*
 * Same list as the technician-question fragment, but fetches the user's questions in the "driver"
 * category instead of "tech".
 */
package com.calneto.linglingbang.activity.my.question;

import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * <p>我的提问——请教老司机</p>
 */

public class MyQuestionAskSophisticatedDriverFragment extends MyQuestionAskTechnicianFragment{
    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 serviceInstance, int mPage, int mPageSize) {
        // mPage and mPageSize pass straight through; only the category string differs from the
        // parent.
        return serviceInstance.getMyQuestionPostList("driver",mPage, mPageSize);
    }
}

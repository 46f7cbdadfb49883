/*
 * Post-list fragment for the user's own questions in the "tech" category, supplying the paged
 * request that BasePostListFragment loads its list from.
 */
package com.calneto.linglingbang.activity.my.question;

import com.calneto.linglingbang.activity.community.post.BasePostListFragment;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * <p>我的提问——问技师</p>
 */

public class MyQuestionAskTechnicianFragment extends BasePostListFragment {

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 serviceInstance, int mPage, int mPageSize) {
        // Only builds the request Observable; the driver subclass overrides this method to change
        // the category string.
        return serviceInstance.getMyQuestionPostList("tech", mPage, mPageSize);
    }
}

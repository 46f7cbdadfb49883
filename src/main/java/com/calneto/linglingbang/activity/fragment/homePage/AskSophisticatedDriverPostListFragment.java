/*
 * Supplies the paged post list for the driver (老司机) tab of the Q&A channel. When the fragment's
 * arguments carry sort_type 1 it asks for hot issues, and otherwise it asks for Q&A posts with no
 * car-type or question-type filter.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.os.Bundle;

import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * Description:
 * <p>
 * 问答频道-老司机列表
 */

public class AskSophisticatedDriverPostListFragment extends QuestionPostListFragment {


    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int
            mNextRequestPage, int pagerSize) {
        Bundle bundle = getArguments();
        // Missing arguments, or any sort_type other than 1, fall through to the plain Q&A query
        // with both filter ids null.
        if (bundle != null && bundle.getInt("sort_type") == 1) {
            return service.getHotIssue("driver", mNextRequestPage, pagerSize);
        } else {
            return service.getQAPost("driver", null, null, mNextRequestPage, pagerSize);
        }
    }
}

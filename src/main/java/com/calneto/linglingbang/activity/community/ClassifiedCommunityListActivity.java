/*
 * Lists the communities of one category, paging through getChannelsByType with the category id
 * from the IntentExtra that ChooseCommunityActivity builds. initialize must run before any fetch,
 * since getListDataFormNet reads intentExtra.getId().
 */
package com.calneto.linglingbang.activity.community;

import android.support.v7.widget.RecyclerView;

import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * 社区列表 分类社区列表
 */
public class ClassifiedCommunityListActivity extends BaseCommunityListActivity {
    private IntentExtra intentExtra;

    @Override
    protected void initialize() {
        super.initialize();
        intentExtra = (IntentExtra) getIntentExtra(null);
        // A missing extra goes to onIntentExtraError, and the title is not set.
        if (intentExtra == null) {
            onIntentExtraError();
        } else {
            setLeftTitle(intentExtra.getName());
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<Channel> items) {
        return new CommunityAdapter(this, items, true, false);
    }

    @Override
    public Observable<BaseResponse<List<Channel>>> getListDataFormNet(L00bangService2 service, int currentPage, int pageSize) {
        return service.getChannelsByType(intentExtra.getId(), currentPage, pageSize);
    }
}

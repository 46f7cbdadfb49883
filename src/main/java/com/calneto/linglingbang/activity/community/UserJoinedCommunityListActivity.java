/*
 * Lists the communities joined by the user whose id arrives as the intent extra. It keeps the
 * parent's 99-item page size and replaces only the request.
 */
package com.calneto.linglingbang.activity.community;

import android.text.TextUtils;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.user.User;

import java.util.List;

import rx.Observable;

public class UserJoinedCommunityListActivity extends MyJoinedCommunityListActivity {

    private String userId;

    @Override
    protected void initialize() {
        super.initialize();

        userId = getIntentStringExtra();
        // A missing or empty id goes to onIntentExtraError. An id matching the logged-in user's
        // sets the own-communities title, and any other id keeps the inherited title.
        if (TextUtils.isEmpty(userId)) {
            onIntentExtraError();
        } else if (User.getsUserInstance() != null && userId.equals(User.getsUserInstance().getUserIdStr())) {
            setLeftTitle(getString(R.string.title_my_joined_community));
        }
    }

    @Override
    public Observable<BaseResponse<List<Channel>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
        return service.getUserAttendedChannels(userId, page, pageSize);
    }
}

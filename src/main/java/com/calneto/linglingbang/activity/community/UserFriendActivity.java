/*
 * Shows a paged friends list, either for the logged-in user or for the user whose id arrives in
 * the userId extra. initialize reads the extra once, and both the title and the choice of request
 * in getListDataFormNet depend on whether it is empty. Tapping a row opens that friend's user or
 * technician page, and each row shows the nickname and a thumbnail of the photo.
 */
package com.calneto.linglingbang.activity.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.user.User;

import java.util.List;

import rx.Observable;

public class UserFriendActivity extends BaseRecyclerViewRefreshActivity<User> {

    /**
     * Null or empty means the logged-in user's own friends.
     */
    private String userId;

    @Override
    public void initialize() {
        super.initialize();
        userId = getIntent().getStringExtra("userId");
        String userIdStr = User.shareInstance().getUserIdStr();
        // The title reads "my friends" when the extra is missing or empty, or equals the logged-in
        // user's id. Any other value gets the other title.
        setLeftTitle(TextUtils.isEmpty(userId) || (userIdStr != null && userIdStr.equals(userId)) ? "我的好友" : "他的好友");
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<User> data) {
        UserFriendAdapter adapter = new UserFriendAdapter(this, data);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Guards against a position outside the current data, such as -1.
                if (pos > -1 && pos < getData().size()) {
                    PageNavigator.openUserOrTechnicianInfo(UserFriendActivity.this, getData().get(pos).getUserIdStr(), getData().get(pos).getTechUser());
                }
            }
        });
        return adapter;
    }

    @Override
    public Observable<BaseResponse<List<User>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
        // An empty userId uses the own-friends request, which takes no id. Any other value fetches
        // that user's friends, even when it equals the logged-in user's id.
        return TextUtils.isEmpty(userId) ?
                service.getMyFriends(page, pageSize) : service.getUserFriends(userId, page, pageSize);
    }

    class UserFriendAdapter extends BaseListAdapter<User> {

        @Override
        protected BaseViewHolder createViewHolder(View view) {
            return newViewHolder(view);
        }

        public UserFriendAdapter(Context context, List<User> data) {
            super(context, data);
        }

        protected UserFriendViewHolder newViewHolder(View view) {
            return new UserFriendViewHolder(view);
        }

        @Override
        protected int getItemLayoutRes(int type) {
            return R.layout.chat_friend_item;
        }

        class UserFriendViewHolder extends BaseViewHolder {

            @InjectView(R.id.iv_icon)
            ImageView iv_icon;
            @InjectView(R.id.tv_name)
            TextView tv_name;

            @Override
            public void bindTo(Object t, int position) {
                bindUser((User) t, position);
            }

            public UserFriendViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View view) {
                super.initItemView(view);
                // Fields are bound here once per holder, so bindUser can use them on every later
                // bind.
                ButterKnife.inject(this, view);
            }

            public void bindUser(User user, int position) {
                super.bindTo(user, position);

                tv_name.setText(user.getNickname());
                // The photo URL gets the _120x120 thumbnail suffix before loading, with the
                // default image options.
                ImageOptions.displayImage(AppCommonUtil.appendThumbnailSuffix(user.getPhoto(), "_120x120"), iv_icon, ImageOptions.getDefaultOptions());
            }
        }
    }
}

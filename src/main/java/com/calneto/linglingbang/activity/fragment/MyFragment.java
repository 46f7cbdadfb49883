/*
 * Shows the "my" tab: a header with the user's avatar and nickname, and a vertical list of entry
 * rows. Each row is built by the static addItem, which MessageCenterFragment also uses, and opens
 * its activity through open, which checks login first when the row requires it. showUser refreshes
 * the header and the technician row's visibility from the shared User. It runs on resume, and
 * whenever the tab is shown again after its views exist.
 */
package com.calneto.linglingbang.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.activity.chat.ChatFriendActivity;
import com.calneto.linglingbang.activity.community.MyJoinedCommunityListActivity;
import com.calneto.linglingbang.activity.my.feedback.AppFeedbackActivity;
import com.calneto.linglingbang.activity.my.question.MyQuestionActivity;
import com.calneto.linglingbang.activity.pelvador.watch.LiveListActivity;
import com.calneto.linglingbang.activity.postcard.MyPostListActivity;
import com.calneto.linglingbang.activity.user.CarOwnerAuthenticationActivity;
import com.calneto.linglingbang.activity.user.ChooseServiceTypeActivity;
import com.calneto.linglingbang.activity.user.MyCollectionActivity;
import com.calneto.linglingbang.activity.user.MyInfoActivity;
import com.calneto.linglingbang.activity.user.PersonalSetActivity;
import com.calneto.linglingbang.activity.user.TechnicianZoneActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.item.MyInfoItem;
import com.calneto.linglingbang.model.user.User;

/**
 * 首页"我的"tab：头像昵称 + 各个入口
 */
public class MyFragment extends BaseFragment {
    private ImageView mIvAvatar;
    private TextView mTvNickname;
    /**
     * Kept so showUser can toggle its visibility; it is the only row that depends on the user.
     */
    private View mTechnicianItem;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initViews() {
        mIvAvatar = (ImageView) mRootView.findViewById(R.id.iv_my_avatar);
        mTvNickname = (TextView) mRootView.findViewById(R.id.tv_my_nickname);
        // The header opens the profile page and requires login, like most rows.
        mRootView.findViewById(R.id.rl_my_header).setOnClickListener(open(MyInfoActivity.class, true));
        ViewGroup items = (ViewGroup) mRootView.findViewById(R.id.ll_my_items);
        addItem(items, getString(R.string.my_post_title), open(MyPostListActivity.class, true));
        addItem(items, "我的收藏", open(MyCollectionActivity.class, true));
        addItem(items, getString(R.string.title_my_question), open(MyQuestionActivity.class, true));
        addItem(items, "我的社区", open(MyJoinedCommunityListActivity.class, true));
        addItem(items, "我的好友", open(ChatFriendActivity.class, true));
        addItem(items, "车主认证", open(CarOwnerAuthenticationActivity.class, true));
        mTechnicianItem = addItem(items, "帅师傅专区", open(TechnicianZoneActivity.class, true));
        // The live list, service type and settings rows pass false, so they open without a login
        // check.
        addItem(items, getString(R.string.live_list_title), open(LiveListActivity.class, false));
        addItem(items, getString(R.string.home_choose_service_type), open(ChooseServiceTypeActivity.class, false));
        addItem(items, "意见反馈", open(AppFeedbackActivity.class, true));
        addItem(items, getString(R.string.person_personal_setting), open(PersonalSetActivity.class, false));
    }

    /** 加一行 MyInfoItem */
    public static MyInfoItem addItem(ViewGroup parent, String title, View.OnClickListener listener) {
        // Creates the row with the parent's context, sets its left text and click listener, and
        // appends it to the end of parent, so rows appear in call order. The row is returned so
        // callers can update it later, as MessageCenterFragment does with the right-hand text.
        MyInfoItem item = new MyInfoItem(parent.getContext());
        item.getTvLeft().setText(title);
        item.setOnClickListener(listener);
        parent.addView(item);
        return item;
    }

    private View.OnClickListener open(final Class<?> target, final boolean needLogin) {
        // When needLogin is true, AppCommonUtil.checkLogin decides, and target starts only if it
        // returns true; when false, target starts directly.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!needLogin || AppCommonUtil.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), target));
                }
            }
        };
    }

    private void showUser() {
        // A logged-out user sees the login/register text and the image loads with a null URL. The
        // default head drawable serves as both the placeholder and the error image.
        User user = User.shareInstance();
        boolean login = user.hasLogin();
        mTvNickname.setText(login ? user.getNickname() : "登录/注册");
        new ImageLoad(this, mIvAvatar, login ? user.getPhoto() : null, ImageLoad.LoadMode.URL)
                .setPlaceholder(R.drawable.user_head_default_100x100).setError(R.drawable.user_head_default_100x100)
                .setTransform(true).load();
        // The technician row is visible only when logged in and getTechUser() returns 1.
        mTechnicianItem.setVisibility(login && user.getTechUser() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The mRootView check keeps showUser from touching views when the hidden state changes
        // before initViews has run.
        if (!hidden && mRootView != null) {
            showUser();
        }
    }
}

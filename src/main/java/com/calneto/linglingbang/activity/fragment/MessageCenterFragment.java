/*
 * Builds the message tab: one row per message type, each showing that type's latest content, plus
 * a recent-chat list embedded as a child fragment. A row opens BaseMsgActivity with its type as
 * the extra, but only after a login check passes. loadLastMessage fetches every type in one
 * request and writes the results into the rows by position. It runs on resume while the tab is
 * visible, when the tab becomes visible, and when HomeActivity receives a message broadcast. The
 * chat child is hidden and shown together with this fragment.
 */
package com.calneto.linglingbang.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.activity.msg.BaseMsgActivity;
import com.calneto.linglingbang.activity.msg.BaseMsgActivity.MsgConfig;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.widget.item.MyInfoItem;
import com.calneto.linglingbang.model.chat.LastMessage;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.user.LastAllTypeMessage;
import com.calneto.linglingbang.model.user.User;

/**
 * 首页"消息"tab：消息中心（各类消息的最后一条）+ 最近聊天
 */
public class MessageCenterFragment extends BaseFragment {
    /**
     * TYPES, TITLES and mItems are parallel by index, and their order must match the array built
     * in loadLastMessage: news, echo, praise, system, friend.
     */
    private static final String[] TYPES = {MsgConfig.TYPE_NEWS, MsgConfig.TYPE_ECHO, MsgConfig.TYPE_PRAISE,
            MsgConfig.TYPE_SYSTEM, MsgConfig.TYPE_FRIEND};
    private static final String[] TITLES = {"新闻播报", "回复", "赞", "系统消息", "新朋友"};
    private final MyInfoItem[] mItems = new MyInfoItem[TYPES.length];
    private Fragment mChatFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_message_center;
    }

    @Override
    protected void initViews() {
        ViewGroup header = (ViewGroup) mRootView.findViewById(R.id.ll_message_center);
        for (int i = 0; i < TYPES.length; i++) {
            final String type = TYPES[i];
            mItems[i] = MyFragment.addItem(header, TITLES[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppCommonUtil.checkLogin(getActivity())) {
                        ActivityLauncher.startActivityWithExtra(getActivity(), BaseMsgActivity.class, type);
                    }
                }
            });
        }
        // The child is looked up by container id first, so one restored after recreation is reused
        // instead of a second one being added.
        mChatFragment = getChildFragmentManager().findFragmentById(R.id.fl_recently_chat);
        if (mChatFragment == null) {
            mChatFragment = new RecentlyChatFragment();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction().add(R.id.fl_recently_chat, mChatFragment);
            // If this tab is already hidden when its views are created, the child starts hidden
            // too, matching what onHiddenChanged would do.
            if (isHidden()) {
                ft.hide(mChatFragment);
            }
            ft.commit();
        }
    }

    /** 请求各类消息的最后一条 */
    public void loadLastMessage() {
        // Skips when views do not exist yet, since mItems would still be empty, and when no user
        // is logged in.
        if (mRootView == null || !User.shareInstance().hasLogin()) {
            return;
        }
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().getLastMessage())
                .subscribe(new BackgroundSubscriber<LastAllTypeMessage>(getActivity()) {
                    @Override
                    public void onSuccess(LastAllTypeMessage all) {
                        super.onSuccess(all);
                        // Any getter may return null; a null type clears its row text rather than
                        // leaving an old value in place.
                        LastMessage[] last = {all.getNews(), all.getEcho(), all.getPraise(), all.getSystem(), all.getFriend()};
                        for (int i = 0; i < last.length; i++) {
                            mItems[i].getTvRight().setText(last[i] == null ? "" : last[i].getContent());
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab does not request on resume; it requests when it is shown.
        if (!isHidden()) {
            loadLastMessage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 最近聊天列表随本tab显示/隐藏，它在 onHiddenChanged 中刷新
        if (mChatFragment != null) {
            if (hidden) {
                getChildFragmentManager().beginTransaction().hide(mChatFragment).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().show(mChatFragment).commitAllowingStateLoss();
                loadLastMessage();
            }
        }
    }
}

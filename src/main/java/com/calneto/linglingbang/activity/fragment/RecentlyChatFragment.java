package com.calneto.linglingbang.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.activity.chat.ChatActivity;
import com.calneto.linglingbang.activity.msg.text.MessageNotifier;
import com.calneto.linglingbang.app.receiver.MsgUpdateReceiver;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.UserUtils;
import com.calneto.linglingbang.app.util.ViewUtils;
import com.calneto.linglingbang.app.util.chat.KeFuConstants;
import com.calneto.linglingbang.app.util.chat.MessageTextFormatter;
import com.calneto.linglingbang.app.widget.ExpressionTextView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.user.User;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import rx.Observable;

/**
 * 最近聊天列表
 */
public class RecentlyChatFragment extends BaseRecyclerViewRefreshFragment<EMConversation> {
    private final MessageNotifier messageNotifier = MessageNotifier.getInstance();
    private final String kefuId = KeFuConstants.getKefuId();
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Refreshes the list on message-update broadcasts, but only while this fragment is shown and
     * resumed and HomeActivity.isConflict is false. Updates arriving at any other time are
     * dropped, and the next onResume or onHiddenChanged reload picks them up.
     */
    private final BroadcastReceiver messageReceiver = new MsgUpdateReceiver() {

        @Override
        public void onMsgUpdate() {
            refreshIfVisible();
        }

        private void refreshIfVisible() {
            if (!isHidden() && isResumed() && !HomeActivity.isConflict) {
                getRefreshController().onRefresh();
            }
        }
    };
    /**
     * Only local broadcasts carrying exactly this action reach messageReceiver.
     */
    private final IntentFilter intentFilter = new IntentFilter("MsgUpdateReceiver.ACTION");

    @Override
    public RecyclerView.Adapter createAdapter(List<EMConversation> list) {
        return new ConversationAdapter(getContext(), list);
    }

    @Override
    public Observable<BaseResponse<List<EMConversation>>> getListDataFormNet(L00bangService2 service, int index, int pageSize) {
        return null;
    }

    @Override
    public BaseListPresenter<EMConversation> createRefreshController() {
        // The list comes from locally stored conversations, not from the network, so every page
        // request reloads the whole list.
        return new BaseListPresenter<EMConversation>(this) {
            @Override
            public void loadPage(int page) {
                // Page numbers below 1 are clamped to 1. The same full list is returned for any
                // page number.
                if (page < 1) page = 1;
                List<EMConversation> conversations = loadRecentConversations();
                handleLoadResult(page, conversations, 0);
            }
        }
                .setEmptyTextRes(R.string.chat_recently_add_friends)
                .setEmptyIconRes(R.drawable.ic_empty_msg_echo);
    }

    /**
     * Returns one-to-one chats that have at least one message, leaving out the conversation whose
     * user name equals kefuId. The newest last message comes first. Returns an empty list when
     * nothing matches.
     */
    private List<EMConversation> loadRecentConversations() {
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Filtering holds this fragment's monitor, so it never overlaps with other code
        // synchronized on the same fragment.
        synchronized (this) {
            for (EMConversation conversation : conversations.values()) {
                // The size check comes first, so getLastMessage is only read from conversations
                // that have messages.
                if (conversation.getAllMessages().size() != 0 && conversation.getType() == EMConversation.EMConversationType.Chat
                        && !kefuId.equals(conversation.getUserName())) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the error is only logged and the list keeps the hash table's
        // unordered iteration order.
        try {
            sortByTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    // 按最后消息时间倒序
    private void sortByTime(List<Pair<Long, EMConversation>> sortList) {
        // Sorts in descending order of timestamp, so times 100, 300, 200 become 300, 200, 100.
        // Equal times compare as 0, and because Collections.sort is stable they keep their
        // relative order.
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                if (con1.first.equals(con2.first))
                    return 0;
                return con2.first > con1.first ? 1 : -1;
            }

        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onResume registers the receiver through it and onPause unregisters
        // it.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext().getApplicationContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While in conflict, the receiver is not registered and no refresh runs.
        if (!HomeActivity.isConflict) {
            localBroadcastManager.registerReceiver(messageReceiver, intentFilter);
            // A hidden fragment is refreshed later, when onHiddenChanged reports it shown.
            if (!super.isHidden()) {
                getRefreshController().onRefresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        localBroadcastManager.unregisterReceiver(messageReceiver);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time the fragment becomes visible, because broadcasts received while
        // hidden were ignored.
        if (!hidden) {
            getRefreshController().onRefresh();
        }
    }



    private class ConversationAdapter extends BaseListAdapter<EMConversation> {
        private PopupWindow popupWindow; // 长按菜单
        private EMConversation selectedConversation; // 长按选中的会话

        public ConversationAdapter(Context context, List<EMConversation> data) {
            super(context, data);
        }

        @Override
        protected BaseViewHolder<EMConversation> createViewHolder(View itemView) {
            return new ConversationViewHolder(itemView);
        }

        @Override
        protected BaseViewHolder.OnItemClickListener getDefaultOnItemClickListener() {
            return new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    EMConversation conversation = mData.get(position);
                    openChat(conversation);
                }
            };
        }

        /**
         * 打开聊天窗口
         */
        private void openChat(EMConversation conversation) {
            // Nothing opens unless checkLogin returns true. Group conversations and the current
            // user's own id are refused with a toast.
            if (AppCommonUtil.checkLogin(mContext)) {
                if (conversation.isGroup()) {
                    MessageToast.showMessageRes(mContext,R.string.chat_recently_only_chat);
                } else {
                    String userName = conversation.getUserName();
                    if (userName.equals(User.shareInstance().getUserId())) {
                        MessageToast.showMessageRes(mContext,R.string.chat_recently_cannot_yourself);
                    } else {
                        Intent intent = ChatActivity.createIntent(mContext.getApplicationContext(), userName);
                        startActivity(intent);
                    }
                }
            }
        }

        /**
         * 长按菜单
         */
        private void showContextMenu(View v, final EMConversation conversation) {
            // The popup and its delete listener are built once and then reused, so the listener
            // reads this field instead of the captured parameter. This field must therefore be set
            // before every show.
            selectedConversation = conversation;
            if (popupWindow == null) {
                LinearLayout view = (LinearLayout) ViewUtils.inflate(LayoutInflater.from(mContext),
                        R.layout.context_menu_for_delete);
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteConversation(selectedConversation);
                    }
                });
                // 监听掉框消失事件
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // 设置背景恢复正常亮度
                        WindowManager.LayoutParams lp = getActivity().getWindow()
                                .getAttributes();
                        lp.alpha = 1.0f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                });
            }
            // 弹窗的时候，背景亮度降低。
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // Dims the window to 70% while the menu is open. The dismiss listener restores 1.0, so
            // every path that closes the menu has to go through dismiss.
            lp.alpha = 0.7f;
            getActivity().getWindow().setAttributes(lp);
            popupWindow.showAsDropDown(v);
        }

        /**
         * 删除会话
         */
        private void deleteConversation(EMConversation conversation) {
            // Without a login the menu just closes and the conversation stays.
            if (!AppCommonUtil.checkLogin(mContext)) {
                popupWindow.dismiss();
                return;
            }
            // The conversation is removed from the chat manager and from the adapter's list. The
            // popup closes last, which restores the window brightness.
            EMChatManager.getInstance()
                    .deleteConversation(conversation.getUserName(), conversation.isGroup(), true);
            removeListItem(conversation);
            messageNotifier.sendPraiseUpdate();// 通知会话列表刷新
            popupWindow.dismiss();
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_recently_chat;
        }

        private class ConversationViewHolder extends BaseViewHolder<EMConversation> {
            ImageView avatarView;
            TextView nameView;
            TextView unreadCountView;
            ExpressionTextView lastContentView;
            TextView timeView;

            public ConversationViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View convertView) {
                super.initItemView(convertView);
                avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
                nameView = (TextView) convertView.findViewById(R.id.tv_name);
                unreadCountView = (TextView) convertView.findViewById(R.id.tv_unread_count);
                lastContentView = (ExpressionTextView) convertView.findViewById(R.id.tv_last_content);
                timeView = (TextView) convertView.findViewById(R.id.tv_time);
                // The position is read at long-press time rather than at bind time, so it follows
                // later inserts and removals. Returning true consumes the event, so no item click
                // follows the long press.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                        showContextMenu(v, mData.get(getAdapterPosition()));
                        return true;
                    }
                });
            }

            @Override
            public void bindTo(EMConversation data, int position) {
                bind(data,position);
            }

            /**
             * Calls super.bindTo before filling the views; bindTo routes here.
             */
            public void bind(EMConversation conversation, int position) {
                super.bindTo(conversation, position);
                String userName = conversation.getUserName();
                EMConversation.EMConversationType convType = conversation.getType();
                // Groups and chat rooms show the default avatar and fall back to the raw user name
                // when no group or room name is found.
                if (convType == EMConversation.EMConversationType.GroupChat) {
                    avatarView.setImageResource(R.drawable.user_head_default_130x130);
                    EMGroup emGroup = EMGroupManager.getInstance().getGroup(userName);
                    nameView.setText(emGroup != null ? emGroup.getGroupName() : userName);
                } else if (convType == EMConversation.EMConversationType.ChatRoom) {
                    avatarView.setImageResource(R.drawable.user_head_default_130x130);
                    EMChatRoom chatRoom = EMChatManager.getInstance().getChatRoom(userName);
                    nameView.setText(chatRoom != null && !TextUtils.isEmpty(chatRoom.getName())
                            ?
                            chatRoom.getName()
                            :
                            userName);
                } else {
                    // 显示用户头像和昵称
                    UserUtils.loadAvatar(userName, avatarView);
                    UserUtils.showNickname(userName, nameView);
                }
                int unreadMsgCount = conversation.getUnreadMsgCount();
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift when the count changes.
                if (unreadMsgCount > 0) {
                    unreadCountView.setText(String.valueOf(unreadMsgCount));
                    unreadCountView.setVisibility(android.view.View.VISIBLE);
                } else {
                    unreadCountView.setVisibility(android.view.View.INVISIBLE);
                }
                // The last message text and its time are set only when the conversation has at
                // least one message.
                if (conversation.getMsgCount() != 0) {
                    // 显示与此用户的消息内容
                    EMMessage lastMessage = conversation.getLastMessage();
                    lastContentView.setText(MessageTextFormatter.getMessageText(lastMessage));

                    // 显示消息时间
                    String timeStr = AppCommonUtil.formatTimeAgo(lastMessage.getMsgTime());
                    timeView.setText(timeStr);
                }
            }
        }
    }
}

/*
 * Shows one category of user messages, chosen by a type string from the launching Intent.
 * MsgConfig turns that type into resource ids by name, and the same type is sent with each page
 * request and with the clear-all request. Row binding and click routing both branch on the type
 * and on the message's msgType, mapped to a ServerUserMessageType. Rows whose msgType is not an
 * integer show plain content and give a toast when tapped. After any refresh that changes the item
 * count, a broadcast goes out through HomeActivity; clearing messages or accepting a friend
 * reloads the list.
 */
package com.calneto.linglingbang.activity.msg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.activity.msg.bean.ServerUserMessageType;
import com.calneto.linglingbang.activity.msg.text.MessageTextBuilder;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.Message;
import com.calneto.linglingbang.web.CommonWebActivity;

import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * 消息基类
 */
public class BaseMsgActivity extends BaseRecyclerViewRefreshActivity<Message> {
    /**
     * Created on first use and reused afterwards; dismissed in onDestroy.
     */
    private Dialog clearDialog;
    private MsgConfig config;
    /**
     * Obtained lazily, on the first refresh that needs to broadcast.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Item count after the previous refresh. Starting at -1 makes the first refresh always
     * broadcast, because a list size is never negative.
     */
    private int lastCount = -1;

    @Override
    protected void initialize() {
        super.initialize();
        // The type from the Intent drives the title, empty state, row layout and every request. An
        // empty value is reported through onIntentExtraError.
        String type = getIntentStringExtra();
        if (TextUtils.isEmpty(type)) {
            super.onIntentExtraError();
        }
        config = new MsgConfig(this, type);
        // getIdentifier returns 0 when no resource matches, so a type without a title_msg_ string
        // keeps the default title.
        if (config.getTitleRes() > 0) {
            setLeftTitle(getString(config.getTitleRes()));
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<Message> data) {
        return new MessageAdapter(this, data);
    }

    @Override
    public Observable<BaseResponse<List<Message>>> getListDataFormNet(L00bangService2 service,
                                                                      int pageIndex, int pageCount) {
        // Page index and page size go to the service as strings, together with the type.
        return service.getAllMessage(config.getType(),
                String.valueOf(pageIndex), String.valueOf(pageCount));
    }

    @Override
    public BaseListPresenter<Message> createRefreshController() {
        return new BaseListPresenter<Message>(this) {
            @Override
            protected void finishRefresh() {
                super.finishRefresh();
                // Broadcasts only when the count has changed. For example, counts 0, 5, 5, 3 over
                // four refreshes broadcast on the first, second and fourth refresh only.
                if(lastCount != items.size()) {
                    if(localBroadcastManager == null) {
                        localBroadcastManager = LocalBroadcastManager.getInstance(BaseMsgActivity.this);
                    }
                    HomeActivity.broadcastJpushResponse(localBroadcastManager);
                }
                lastCount = items.size();
            }
        }.setEmptyTextRes(config.getEmptyRes())
                .setEmptyIconRes(config.getEmptyIconRes());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        // Only types with a msg_clear_confirm_ string get this menu action. It takes the first
        // menu item, so the menu built by the superclass must hold at least one. Its title is set
        // to R.string.refresh, and tapping it opens the clear confirmation.
        if (config.getClearConfirmRes() > 0) {
            MenuItem item = menu.getItem(0);
            item.setVisible(true);
            item.setTitle(R.string.refresh);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showClearDialog();
                    return true;
                }
            });
        }
        return result;
    }

    /**
     * Builds the confirmation only once; confirming it calls deleteAllMessages.
     */
    private void showClearDialog() {
        if (clearDialog == null) {
            clearDialog = new MessageDialog(this,
                    getString(config.getClearConfirmRes()),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteAllMessages();
                        }
                    });
        }
        clearDialog.show();
    }

	/**
	 * 清除所有消息
	 */
	private void deleteAllMessages() {
		// Deletes every message of the current type on the server. On success it shows a toast and
		// reloads the list.
		L00bangRequestManager2
				.getServiceInstance()
				.deleteMessage(config.getType())
				.compose(L00bangRequestManager2.setSchedulers())
				.subscribe(new ProgressSubscriber<String>(this) {

					@Override
					public void onSuccess(String object) {
						onClearSuccess(object);
					}

					public void onClearSuccess(String response) {
						MessageToast.showMessageRes(BaseMsgActivity.this,
								R.string.msg_toast_clear_message_success);
						getRefreshController().onRefresh();
						super.onSuccess(response);
					}
				});
	}

    @Override
    protected void onDestroy() {
        // Dismissing here stops a dialog that is still showing from outliving its activity's
        // window.
        if (clearDialog != null) {
            clearDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Row adapter. Rows use the item_msg_ layout for the type, and tapping a row passes its
     * message to onMessageClick.
     */
    public class MessageAdapter extends BaseListAdapter<Message> {

        public MessageAdapter(Context context, List<Message> data) {
            super(context, data);
        }

        @Override
        protected BaseViewHolder<Message> createViewHolder(View view) {
            BaseViewHolder viewHolder = new MessageViewHolder(view);
            viewHolder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Message item = mData.get(position);
                    onMessageClick(mContext, item);
                }
            });
            return viewHolder;
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return config.getItemLayoutRes2();
        }

        /**
         * Holds the row views. addFriendButton is looked up only for the friend type and is null
         * for every other type.
         */
        private class MessageViewHolder extends BaseViewHolder {
            ImageView avatarView;
            TextView titleView;
            TextView contentView;
            TextView timeView;
            Button addFriendButton;

            @Override
            public void bindTo(Object item, int position) {
                bindMessage((Message) item, position);
            }

            public MessageViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);

                avatarView = (ImageView) itemView.findViewById(R.id.iv_icon);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);

                // Listeners are attached once per holder and read the current position when
                // tapped, because a recycled holder shows different messages over time.
                if (config.getType().equals(MsgConfig.TYPE_ECHO)
                        || config.getType().equals(MsgConfig.TYPE_PRAISE)) {
                    //回响、赞
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = getAdapterPosition();
                            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the
                            // holder has no bound position, so taps in that state are ignored.
                            if (position >= 0) {
                                Message item = mData.get(getAdapterPosition());
                                PageNavigator.openUserOrTechnicianInfo(BaseMsgActivity.this.getContext(),
                                        item.getSendUserIdStr(), item.getTechUser());
                            }
                        }
                    });
                } else if (config.getType().equals(MsgConfig.TYPE_FRIEND)) {
                    //好友
                    addFriendButton = (Button) itemView.findViewById(R.id.btn_add_friend);
                    addFriendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = getAdapterPosition();
                            if (position >= 0) {
                                Message item = mData.get(position);
                                addFriend(item.getSendUserIdStr());
                            }
                        }
                    });
                }
            }

            /**
             * Accepts the sender's friend request. On success it shows a toast and reloads the
             * list.
             */
            private void addFriend(String userId) {
                L00bangRequestManager2.getServiceInstance()
                        .accedeFriend(userId)
                        .compose(L00bangRequestManager2.setSchedulers())
                        .subscribe(new ProgressSubscriber<String>(mContext) {
                            @Override
                            public void onSuccess(String object) {
                                onFriendAdded(object);
                            }

                            public void onFriendAdded(String response) {
                                super.onSuccess(response);
                                MessageToast.showMessageRes(mContext, R.string.add_success);
                                getRefreshController().onRefresh();
                            }
                        });
            }

            /**
             * Sets every view that depends on the message at each bind, because holders are
             * reused. A missing creation date clears the time text rather than leaving the
             * previous row's value.
             */
            public void bindMessage(Message item, int position) {
                super.bindTo(item, position);

                contentView.setText(getMessageText(mContext, item));

                Long time = item.getCreationDate();
                if (time != null) {
                    timeView.setText(AppCommonUtil.formatTimeAgo(time));
                } else {
                    timeView.setText(null);
                }

                // The nickname is the default title. News and system rows use R.string.user_xiaoLL
                // when the nickname is empty.
                String title = item.getNickname();
                switch (config.getType()) {
                    case MsgConfig.TYPE_NEWS:
                    case MsgConfig.TYPE_SYSTEM:
                        if (TextUtils.isEmpty(title)) {
                            title = mContext.getString(R.string.user_xiaoLL);
                        }
                        break;
                    case MsgConfig.TYPE_FRIEND:
                        String head = item.getPhoto();
                        // The photo URL gets the _120x120 thumbnail suffix. The default head image
                        // is shown both while loading and on error.
                        String avatarUrl = AppCommonUtil
                                .appendThumbnailSuffix(head, "_120x120");
                        new ImageLoad(mContext, avatarView, avatarUrl, ImageLoad.LoadMode.URL)
                                .setPlaceholder(R.drawable.user_head_default_130x130)
                                .setError(R.drawable.user_head_default_130x130)
                                .setTransform(true)
                                .load();
                        break;
                    case MsgConfig.TYPE_ECHO:
                    case MsgConfig.TYPE_PRAISE:
                        String typeId = item.getMsgType();
                        // Echo and praise rows expect msgType to hold an integer. Any other value
                        // is shown like the default case below.
                        int msgTypeId;
                        try {
                            msgTypeId = Integer.parseInt(typeId);
                        } catch (NumberFormatException e) {
                            avatarView.setVisibility(View.GONE);
                            titleView.setText(title);
                            return;
                        }
                        // Echo and praise rows return from inside this switch after setting the
                        // title. Every path sets the avatar's visibility, so a recycled row never
                        // keeps another row's tag icon.
                        ServerUserMessageType type = ServerUserMessageType
                                .valueOfAndGroup(msgTypeId);
                        // PRAISED shows the post tag and QUESTION_PRAISED shows the question tag;
                        // every other type hides the icon.
                        switch (type) {
                            case PRAISED:
                                avatarView.setVisibility(View.VISIBLE);
                                avatarView.setImageResource(R.drawable.tag_post);
                                titleView.setText(title);
                                return;
                            case QUESTION_PRAISED:
                                avatarView.setVisibility(View.VISIBLE);
                                avatarView.setImageResource(R.drawable.tag_question);
                                titleView.setText(title);
                                return;
                            default:
                                avatarView.setVisibility(View.GONE);
                                titleView.setText(title);
                                return;
                        }
                }
                // Reached by news, system and friend rows, and by any type that matches no case.
                titleView.setText(title);
            }
        }
    }

    /**
     * Used both for row binding and for the detail page, so both show the same text. Friend rows
     * always use the fixed msg_friend_added_me text.
     */
    private String getMessageText(Context context, Message item) {
        String content;
        if (config.getType().equals(MsgConfig.TYPE_FRIEND)) {
            content = context.getString(R.string.msg_friend_added_me);
        } else {
            try {
                content = MessageTextBuilder.buildText(item);
            } catch (NumberFormatException e) {
                // A msgType that is not an integer shows the message's own content.
                content = item.getContent();
            }
        }
        return content;
    }

    /**
     * 处理消息点击跳转事件
     */
    private void onMessageClick(Context context, Message item) {
        // A msgType that is not an integer cannot be routed, so the tap shows the not-supported
        // toast.
        int typeId;
        try {
            typeId = Integer.parseInt(item.getMsgType());
        } catch (NumberFormatException e) {
            MessageToast.showMessageRes(context, R.string.message_text_not_support_jump);
            return;
        }

        // Each message type opens its own page. For example, a msgType that maps to ORDER with
        // relationId 42 opens the order detail URL formatted with 42; a relationId of 0 or null
        // opens nothing.
        ServerUserMessageType type = ServerUserMessageType.valueOfAndGroup(typeId);
        switch (type) {
            case PRAISED:
            case QUESTION_PRAISED:
                jumpToPost(context, item);
                break;
            case ATTEND_CHANNEL:
                String channelId = item.getChannelId();
                // An empty channel id shows a toast instead of opening the channel.
                if (TextUtils.isEmpty(channelId)) {
                    MessageToast.showMessage(context, "社区ID为空");
                    return;
                }
                PageNavigator.openCommunityChannel(context, channelId);
                break;
            case USER_VEHICLE_APPROVE://身份认证审核
                PageNavigator.openAuthentication(context);
                break;
            case USER_VEHICLE_APPROVE_SUCCESS:
                PageNavigator.openAuthenticationInfoEdit(context);
                break;
            case ORDER:
                Long orderId = item.getRelationId();
                if(orderId != null && orderId != 0) {
                    String url = String.format(Locale.getDefault(), UrlConstants.URL_ORDER_DETAIL, orderId);
                    CommonWebActivity.startActivity(context, url, 0);
                }
                break;
            case CLUB:
                PageNavigator.openCarClubDetail(this, item.getChannelId());
                break;
            default:
                // SYSTEM messages that carry a post id open the post. Other messages open the
                // detail page with their built text, except on the friend list, where such taps do
                // nothing.
                if (type == ServerUserMessageType.SYSTEM && !TextUtils.isEmpty(item.getPostId())) {
                    //跳转到帖子详情
                    jumpToPost(context, item);
                } else {
                    if (!config.getType().equals(MsgConfig.TYPE_FRIEND)) {
                        MsgSystemDetailActivity.start(context, getMessageText(context, item));
                    }
                }
                break;
        }
    }

    /**
     * Nothing opens without a post id. Echo messages also pass their relationId to the post page;
     * every other type opens the post alone.
     */
    private void jumpToPost(Context context, Message message) {
        if (message != null) {
            String postId = message.getPostId();
            if (!TextUtils.isEmpty(postId)) {
                if (config.getType().equals(MsgConfig.TYPE_ECHO)) {
                    PageNavigator.openPostDetail(context, postId, message.getRelationId());
                } else {
                    PageNavigator.openPostDetail(context, postId);
                }
            }
        }
    }

    /**
     * Turns a message type into resource ids by naming convention. For example, type "echo" looks
     * up the strings title_msg_echo, msg_clear_confirm_echo and msg_empty_echo, the drawable
     * ic_empty_msg_echo and the layout item_msg_echo. Each id is 0 when its resource does not
     * exist.
     */
    public static class MsgConfig {
        /**
         * The Intent's type is compared with these values to choose row and click behavior; the
         * same string is also sent to the server.
         */
        public static final String TYPE_NEWS = "news";
        public static final String TYPE_ECHO = "echo";
        public static final String TYPE_PRAISE = "praise";
        public static final String TYPE_SYSTEM = "system";
        public static final String TYPE_FRIEND = "friend";

        private String type;
        private int titleRes;
        private int clearConfirmRes;
        private int emptyRes;
        private int emptyIconRes;
        private int itemLayoutRes;

        public MsgConfig(Context context, String type) {
            this.type = type;
            titleRes = context.getResources()
                    .getIdentifier("title_msg_" + type, "string", context.getPackageName());
            clearConfirmRes = context.getResources().getIdentifier("msg_clear_confirm_" + type,
                    "string", context.getPackageName());
            emptyRes = context.getResources()
                    .getIdentifier("msg_empty_" + type, "string", context.getPackageName());
            emptyIconRes = context.getResources()
                    .getIdentifier("ic_empty_msg_" + type, "drawable", context.getPackageName());
            itemLayoutRes = context.getResources()
                    .getIdentifier("item_msg_" + type, "layout", context.getPackageName());
        }

        public int getEmptyRes() {
            return emptyRes;
        }

        public int getEmptyIconRes() {
            return emptyIconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getClearConfirmRes() {
            return clearConfirmRes;
        }

        public String getType() {
            return type;
        }

        public int getItemLayoutRes2() {
            return itemLayoutRes;
        }
    }
}

/*
 * A one-to-one chat screen built on the Easemob chat SDK. It loads the peer's conversation into
 * `messages`, the same list the ChatActivityAdapter displays. Text, voice, image, location and
 * collection sends all end in sendMessage2, which appends the message locally before sending it
 * asynchronously. Incoming events arrive through a listener registered in onResume and removed in
 * onPause. List reloads and scrolls are queued on messageHandler as what-codes 0, 1 and 2, so a
 * reload always runs before the scroll queued after it. The input bar switches between text,
 * voice, emoji pager and "more" panel by flipping view visibility. Voice recording is driven by
 * touch events plus the countdown's onFinish, coordinated by isVoiceCancelled and
 * isVoiceSendOnRelease.
 */
package com.calneto.linglingbang.activity.chat;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.adapter.chat.ChatActivityAdapter;
import com.calneto.linglingbang.app.log.Logger;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.UserUtils;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.util.chat.ClipboardUtils;
import com.calneto.linglingbang.app.util.chat.CountdownHandler;
import com.calneto.linglingbang.app.util.chat.EmojiResources;
import com.calneto.linglingbang.app.util.chat.ExpressionSpans;
import com.calneto.linglingbang.app.util.chat.VoicePlayer;
import com.calneto.linglingbang.app.widget.dialog.ConfirmDialogs;
import com.calneto.linglingbang.model.chat.realmModle.UserInfoAttribute;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DensityUtil;
import com.easemob.util.VoiceRecorder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversation Activity.
 *
 */
public class ChatActivity extends BaseActivity implements ChatActivityAdapter.ChatActionListener,
        CountdownHandler.CountdownListener, EMEventListener {

    /**
     * Key of the peer-id extra. It must be non-empty: createIntentWithNotification throws
     * otherwise, and initialize finishes the screen.
     */
    public static final String EXTRA_TO_ID = "toID";

    /** 通知栏点击聊天项目 */
    public static final String EXTRA_FROM_NOTIFIER = "isFromNotifler";

	/** 语音录制状态 */
	private static final int VOICE_STATE_START = 1;
	/**
	 * setRecordingState compares only against VOICE_STATE_RECORDING. Any other value, such as IDLE
	 * passed on an upward drag, selects the release-to-cancel look and clears send-on-release.
	 */
	private static final int VOICE_STATE_IDLE = 0;
	private static final int VOICE_STATE_RECORDING = 1;
	private static final int VOICE_STATE_CANCEL = 2;


    public static final int PAGE_SIZE = 20;
    public static final int REQUEST_FORWARD = 16;
    public static final int REQUEST_CHAT_DETAIL = 18;

    /**
     * Result code that, for REQUEST_CHAT_DETAIL, makes onActivityResult re-fetch the conversation
     * and rebuild the list.
     */
    public static final int RESULT_REFRESH = 7;
    /**
     * These action codes come back as result codes with request code 20 and a "position" extra.
     * ACTION_COLLECT has no branch in onActivityResult.
     */
    public static final int ACTION_COPY = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_FORWARD = 3;
    public static final int ACTION_COLLECT = 4;
    public static final int ACTION_SHARE = 5;
    /**
     * The result for this request carries "latitude", "longitude" and "address" extras; a null or
     * empty address is not sent.
     */
    public static final int REQUEST_LOCATION = 8;

    /**
     * The raw id is used for the conversation lookup, receipts and sender matching. The Base64
     * form in encodedToId goes to the friend check and the add-friend dialog.
     */
    protected String toId;
    protected String encodedToId;


    /**
     * 发送分享消息时因为需求需要读取存储的权限将分享的信息暂存
     */
    private EMMessage pendingShareMessage;
    /**
     * This is the same list object handed to ChatActivityAdapter. Every change must be followed by
     * notifyDataSetChanged on the main thread, as ListView adapters require.
     */
    protected List<EMMessage> messages = new ArrayList<EMMessage>();
    protected ChatActivityAdapter messageAdapter;

    /**
     * Set true only when the friend check returns a value other than 1. While it is true,
     * onPrepareOptionsMenu shows the add-attention menu instead of the default one.
     */
    private boolean isTemporarySession;//是否是临时对话  不是好友就是临时对话

    @InjectView(R.id.chat_swipe_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /* 输入框 */
    @InjectView(R.id.et_sendmessage)
    protected EditText mEditTextContent;
    @InjectView(R.id.listView)
    protected ListView mListView;


    /**
     * 录音按钮相关
     */
    @InjectView(R.id.timelong)
    protected Button spanButton;

    /**
     * Created in initialize with voiceTouchHelper as its handler.
     */
    private VoiceRecorder voiceRecorder;
    /**
     * Built over spanButton with this activity as listener; its onFinish below ends a recording
     * when the countdown expires.
     */
    protected CountdownHandler voiceTouchHelper;
    /**
     * Cleared by setRecordingState when the finger drags above the button, and by ACTION_CANCEL.
     * Restored to true after each release or countdown finish.
     */
    protected boolean isVoiceSendOnRelease = true;
    /**
     * Set true by onFinish so that the ACTION_UP arriving after an expired countdown does not stop
     * and send the clip a second time.
     */
    protected boolean isVoiceCancelled = false;

    @InjectView(R.id.recording_container)
    protected LinearLayout recordingLayout;
    @InjectView(R.id.progress)
    protected ProgressBar progressBar;
    @InjectView(R.id.mic)
    protected ImageView mic;
    @InjectView(R.id.alert)
    protected TextView alert;


    /* 表情页面 */
    @InjectView(R.id.chat_selectoper)
    protected RelativeLayout relSelectOpe;
    @InjectView(R.id.viewpager)
    protected ViewPager viewPager;
    @InjectView(R.id.page_select)
    protected LinearLayout selectLayout;

    /* 更多功能 */
    @InjectView(R.id.btn_moresend)
    protected ImageButton moreButton;
    @InjectView(R.id.btn_closemorebt)
    protected ImageButton closeButton;

    /* 说话 */
    @InjectView(R.id.chatting_voice_btn)
    protected ImageButton chatting_voice_btn;

    @InjectView(R.id.chatting_keyboard_btn)
    protected ImageButton keyboardBtn;

    /* 发送消息 */
    @InjectView(R.id.chat_bottom_center)
    protected LinearLayout sendLayout;

    /* 更多发送 */
    @InjectView(R.id.ll_yuyin)
    protected LinearLayout voiceLayout;
    @InjectView(R.id.btn_audiomoresend)
    protected ImageButton moreAudioButton;

    /**
     * Fetched in loadConversationMessages and replaced after a chat-detail refresh. Messages
     * loaded through it reach the list only when markAllAndReload recopies getAllMessages().
     */
    EMConversation conversation;


    /**
     * Cleared when a page comes back empty or shorter than pageSize. After that, pull-to-refresh
     * only shows the no-more-messages toast.
     */
    private boolean hasMoreMessages = true;

    @InjectView(R.id.chatting_fasong_btn)
    protected Button sendButton;

    /* 按住说话 */
    @InjectView(R.id.btn_yuyin)
    protected Button voiceButton;


    @InjectView(R.id.chat_explain)
    LinearLayout chat_explain;


    /**
     * Number of older messages requested per pull-to-refresh, and the target for the initial fill
     * in loadConversationMessages.
     */
    private final int pageSize = 20;//分页大小


    /* 表情页面 */

    protected ArrayList<GridView> emojiPages;

    /**
     * Each page's images and names are paired by index. Every name is shown without its first and
     * last character, so each must be at least two characters long.
     */
    protected int[] emojiImagesPage1 ;
    protected  String[] emojiNamesPage1 ;
    protected int[] emojiImagesPage2 ;
    protected  String[] emojiNamesPage2 ;
    protected int[] emojiImagesPage3 ;
    protected  String[] emojiNamesPage3 ;
    protected int[] emojiImagesPage4 ;
    protected  String[] emojiNamesPage4 ;
    protected int[] emojiImagesPage5 ;
    protected  String[] emojiNamesPage5 ;

    /**
     * Created lazily in pickImage. onActivityResult and onPermissionResult forward to it only once
     * it exists.
     */
    private ImagePicker imagePicker;

    /** 标题 */
    private String title;

    /**
     * initialize sets this to Chat before loadConversationMessages reads it; the group-load
     * branches apply only to other values.
     */
    private EMMessage.ChatType chatType;

    /** 发送者名字 */
    private String senderName = null;


    /** 是否是从通知栏过来 */
    private boolean isFromNotification = false;

    /**
     * 静态获取启动当前页面的Intent
     *
     * @param context 当前上下文
     * @param toId 对方的ID
     * @return 启动当前页面对应的Intent
     */
    public static Intent createIntent(Context context, String toId) {
        // Same as the notification variant with the flag false, so back and up navigation simply
        // finish.
        return createIntentWithNotification(context, toId, false);
    }

    /**
     * 静态获取启动当前页面的Intent
     *
     * @param context 当前上下文
     * @param toId 对方的ID
     * @param isFromNotifer 是否是从从通知栏点进入
     * @return 启动当前页面对应的Intent
     */
    public static Intent createIntentWithNotification(Context context, String toId,
                                                      boolean isFromNotifer) {
        // Rejects a null or empty id when the intent is built, before any activity starts.
        if (TextUtils.isEmpty(toId))
            throw new IllegalArgumentException("toID is Illegal");
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_TO_ID, toId);
        intent.putExtra(EXTRA_FROM_NOTIFIER, isFromNotifer);
        return intent;
    }

    /**
     * Every id that the generated injector looks up must exist in this layout.
     */
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_chat);
    }

    /**
     * Order matters here. Extras and login are checked first, then the title, friend check and
     * emoji pages are set up. Messages are loaded before the adapter is built so the initial
     * selection lands on the newest one, and listeners are attached last.
     */
    @Override
    public void initialize() {
        //获取之前的Extra
        Bundle data = getIntent().getExtras();
        // Each of the three early exits calls finish() and returns, so nothing below runs without
        // extras, a logged-in chat session and a non-empty toId.
        if (data == null) {
            MessageToast.showMessageRes(this, R.string.chat_list_empty_name);
            finish();
            return;
        }
        if(!EMChat.getInstance().isLoggedIn()){
            MessageToast.showMessage(getApplicationContext(), "聊天账号登录失败, 请重试");
            finish();
            return;
        }

        toId = data.getString(EXTRA_TO_ID);
        encodedToId = AppCommonUtil.encodeBase64(toId);

        isFromNotification = data.getBoolean(EXTRA_FROM_NOTIFIER, false);

        if (TextUtils.isEmpty(toId)){
            MessageToast.showMessageRes(this,R.string.chat_list_empty_name);
            finish();
            return;
        }
        // The cached nickname is used when known; otherwise the raw id becomes the title.
        UserInfoAttribute attribute = UserUtils.getUserInfo(toId);
        if (attribute != null) {
            title = attribute.getNickName();
        } else {
            title = toId;
        }
        super.setTitle(title);

        // A true "isFriend" extra skips the network check. Otherwise checkFriendStatus sets the
        // banner, title and menu asynchronously.
        if (data.getBoolean("isFriend", false)) {
            chat_explain.setVisibility(View.GONE);
        } else {
            //检查是否是好友
            checkFriendStatus();
        }


        //use chatType as an identifier between groupchat and single chat
        chatType = EMMessage.ChatType.Chat;

        //从通知栏切换过来, 点击导航返回时需要先打开HomeActivity
        if (isFromNotification) {
            // Opened from a notification, toolbar up opens HomeActivity and finishes, the same as
            // onBackPressed.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }


            /*
         * 准备表情信息.
         */
        emojiImagesPage1 = EmojiResources.page1Images;
        emojiNamesPage1 = EmojiResources.page1Names;
        emojiImagesPage2 = EmojiResources.page2Images;
        emojiNamesPage2 = EmojiResources.page2Names;
        emojiImagesPage3 = EmojiResources.page3Images;
        emojiNamesPage3 = EmojiResources.page3Names;
        emojiImagesPage4 = EmojiResources.page4Images;
        emojiNamesPage4 = EmojiResources.page4Names;
        emojiImagesPage5 = EmojiResources.page5Images;
        emojiNamesPage5 = EmojiResources.page5Names;
        // initEmojiPages reads the page arrays, so the assignments above must come first.
        initEmojiPages();

        hideSoftKeyboard();

        loadConversationMessages();

        messageAdapter = new ChatActivityAdapter(this, messages, this);
        mListView.setAdapter(messageAdapter);
        mListView.setSelection(messages.size() - 1);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The load runs 300 ms later on messageHandler's thread. That is the main thread,
                // because the Handler was built with the activity.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Older messages are loaded only when the list is scrolled to its very top
                        // and paging has not ended; otherwise only a toast is shown.
                        if (mListView.getFirstVisiblePosition() == 0 && hasMoreMessages) {
                            // An empty adapter has no first message id to page back from, so
                            // paging stops here.
                            if (messageAdapter.getCount() == 0) {
                                hasMoreMessages = false;
                                mSwipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            List<EMMessage> messageList;
                            try {
                                //获取消息
                                if (chatType == EMMessage.ChatType.Chat) {
                                    // Asks for pageSize messages older than the current first
                                    // message, identified by its id.
                                    messageList = conversation.loadMoreMsgFromDB(messageAdapter
                                            .getItem(0).getMsgId(), pageSize);
                                } else
                                    messageList = conversation.loadMoreGroupMsgFromDB(
                                            messageAdapter.getItem(0).getMsgId(), pageSize);
                            } catch (Exception e) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            // Worked example: a batch of 7 is shorter than 20, so paging ends and
                            // index 6, the newest of the loaded batch, is selected. A full batch
                            // of 20 keeps hasMoreMessages true.
                            int size = messageList.size();
                            if (size > 0) {
                                // This notify runs before messages is refilled. The refill comes
                                // from scrollToPosition's what-0 message, which is queued ahead of
                                // the what-2 scroll.
                                messageAdapter.notifyDataSetChanged();
                                //定位到新加载消息的最后一条
                                scrollToPosition(size - 1);
                                if (size != pageSize) {
                                    hasMoreMessages = false;
                                }
                            } else {
                                hasMoreMessages = false;
                                Toast.makeText(ChatActivity.this, R.string.no_more_messages,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ChatActivity.this, R.string.no_more_messages,
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Reached on every path except the two early returns above, which stop the
                        // spinner themselves.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 300);
            }
        });

        // Enter on key-down with non-empty text sends the message; any other key returns false and
        // reaches the EditText normally.
        mEditTextContent.setOnKeyListener(new View.OnKeyListener() {// 回车键发送消息
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN
                        && mEditTextContent.getText().length() > 0) {
                    sendTextBtnOnClick(null);
                    handled = true;
                }
                return handled;
            }
        });

        // The send button is visible only while the input holds text.
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = mEditTextContent.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the input closes the emoji pager and the more panel and brings back the more
        // button.
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setVisibility(View.GONE);
                selectLayout.setVisibility(View.GONE);
                relSelectOpe.setVisibility(View.GONE);
                moreButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            }
        });

        // The countdown gets spanButton to update and this activity as its listener; onFinish is
        // its callback.
        voiceTouchHelper = new CountdownHandler(spanButton, this);
        voiceRecorder = new VoiceRecorder(voiceTouchHelper);

        mToolbar.setOnMenuItemClickListener(menuItemListener);
        //限制ToolBar第一个子View(标题)的宽度
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                View subTitle = mToolbar.getChildAt(0);
                if (subTitle != null && subTitle instanceof TextView ){
                    ((TextView) subTitle).setMaxEms(1);
                    if (Build.VERSION.SDK_INT >= 16) {
                        mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }});

        // 把此事件的消息转发给其他人
        String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
        // When a non-empty "forward_msg_id" extra is present, a copy of that message is sent to
        // toId as soon as the screen opens.
        if (forward_msg_id != null && !"".equals(forward_msg_id)) {
            // 显示发送要转发的消息给某个人
            forwardMessageById(forward_msg_id);
        }
    }


    /**
     * The same peer keeps this instance and only updates the notification flag. A different or
     * missing id finishes this screen and starts a fresh one with the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String toId = intent.getStringExtra(EXTRA_TO_ID);
        if (this.toId.equals(toId)) {
            super.onNewIntent(intent);
            this.isFromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFIER, false);
        } else {
            this.finish();
            startActivity(intent);
        }
    }

    /**
     * 返回事件, 从通知栏进入时先打开首页
     */
    @Override
    public void onBackPressed() {
        // Starting HomeActivity before finish() leaves it in place of this screen.
        if (isFromNotification) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 检查 对话者是否是好友
     */
    private void checkFriendStatus(){
        // A result of 1 means friend. Any other value marks the session temporary, appends a
        // suffix to the title and shows the banner. Both outcomes refresh the menu so
        // onPrepareOptionsMenu sees the final flag.
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().isFriend(encodedToId))
                .subscribe(new BackgroundSubscriber<Integer>(this) {
            @Override
            public void onSuccess(Integer result) {
                super.onSuccess(result);
                if (result == 1){
                    chat_explain.setVisibility(View.GONE);
                }else {
                    isTemporarySession = true;
                    title = title.concat("-临时对话");
                    ChatActivity.super.setTitle(title);
                    chat_explain.setVisibility(View.VISIBLE);
                }
                refreshOptionsMenu();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // A failed check is treated like a friend: the banner is hidden and no
                // add-attention menu appears.
                chat_explain.setVisibility(View.GONE);
                isTemporarySession = false;
                refreshOptionsMenu();
            }
        });
    }

    /**
     * Invalidating both the panel menu and the options menu makes onPrepareOptionsMenu run again.
     */
    private void refreshOptionsMenu(){
        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        invalidateOptionsMenu();
    }

    /**
     * Text is re-sent as new text. An image is re-sent from its local file, or from the
     * image-loader disk cache entry for its thumbnail URL when the local file is gone. Other types
     * send nothing. A chat-room source is left afterwards.
     */
    protected void forwardMessageById(String forward_msg_id) {
        EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                // 获取消息内容，发送消息
                String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
                sendTextMessage(content);
                break;

            case IMAGE:
                // 发送图片
                ImageMessageBody imgBody = (ImageMessageBody) forward_msg.getBody();
                String filePath = imgBody.getLocalUrl();
                File file = new File(filePath);
                if (!file.exists()) {
                    file = ImageLoader.getInstance().getDiskCache().get(imgBody.getThumbnailUrl());
                }
                sendImageMessage(file);
                break;
        }

        // 聊天室消息，退出该聊天室
        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMChatManager.getInstance().leaveChatRoom(forward_msg.getTo());
        }
    }

    /**
     * 读取聊天记录
     */
    protected void loadConversationMessages() {
        // 获取conversation对象
        conversation = EMChatManager.getInstance().getConversationByType(toId,
                EMConversation.EMConversationType.Chat);
        // 把此会话的未读数置为0
        conversation.markAllMessagesAsRead();
        // 已加载的消息不足一页时，从数据库多加载一些
        final List<EMMessage> msgs = conversation.getAllMessages();
        // Tops up the SDK cache to one page. Example: 5 cached of 50 stored gives msgCount 5, so
        // 15 more are requested before the oldest cached id. With nothing cached, msgId stays
        // null.
        int msgCount = msgs != null ? msgs.size() : 0;
        if (msgCount < conversation.getAllMsgCount()//从缓存中获取的数量小于预计有的数量
                && msgCount < pageSize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            if (chatType == EMMessage.ChatType.Chat) {
                conversation.loadMoreMsgFromDB(msgId, pageSize - msgCount);
            } else {
                conversation.loadMoreGroupMsgFromDB(msgId, pageSize - msgCount);
            }
        }

        // Copies the cached messages into the adapter's list; nothing is added when the SDK
        // returns null.
        if (msgs != null)
            messages.addAll(msgs);

    }



    /**
     * 显示语音图标按钮
     *
     *
     */
    protected void restoreInputLayout() {
        // Text-input mode: the input row and voice toggle are visible, the voice row and keyboard
        // toggle hidden.
        voiceLayout.setVisibility(View.GONE);
        moreAudioButton.setVisibility(View.VISIBLE);
        sendLayout.setVisibility(View.VISIBLE);
        chatting_voice_btn.setVisibility(View.VISIBLE);
        keyboardBtn.setVisibility(View.GONE);
    }

    /**
     * 显示或隐藏图标按钮页
     *
     *
     */
     @OnClick({R.id.btn_moresend,R.id.btn_audiomoresend})
    protected void moreSendBtnOnClick(View v) {
        // Opens the more panel and hides the emoji pager. restoreInputLayout also forces
        // text-input mode, even when this was pressed from the voice row.
        hideSoftKeyboard();
        viewPager.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        relSelectOpe.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        restoreInputLayout();
    }

    /**
     * 隐藏图标按钮页
     *
     *
     */
    @OnClick(R.id.btn_closemorebt)
    protected void closeBtnOnClick(View v) {

        // Reverses only the panel part of moreSendBtnOnClick and leaves the input mode as it was.
        viewPager.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        relSelectOpe.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);


    }

    /**
     * 点击说话按钮 隐藏键盘
     *
     *
     */
    @OnClick(R.id.chatting_voice_btn)
    protected void chattingVoiceBtnOnClick(View v) {
        // Switches to hold-to-talk mode and closes every panel.
        viewPager.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        relSelectOpe.setVisibility(View.GONE);

        chatting_voice_btn.setVisibility(View.GONE);
        keyboardBtn.setVisibility(View.VISIBLE);
        sendLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.VISIBLE);

        hideSoftKeyboard();

    }

    /**
     * 发送文本消息
     *
     *
     */
    @OnClick(R.id.chatting_fasong_btn)
    protected void sendTextBtnOnClick(View v) {
        // The text is read before the field is cleared. v is null when the Enter-key path calls
        // this method.
        String content = mEditTextContent.getText().toString();
        //Clear edittext
        mEditTextContent.setText("");
        sendTextMessage(content);
    }


    /**
     * 创建并发送一个文本消息
     *
     * @param content
     *            消息内容
     */
    protected void sendTextMessage(String content) {
        // Each send helper builds a typed message with one body and hands it to sendMessage2.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(content);
        // 设置消息body
        message.addBody(txtBody);

        sendMessage2(message);
    }

    /**
     * 发送语音消息
     *
     * @param filePath
     * @param length
     *
     *
     */
    protected void sendVoiceMessage(String filePath, int length) {
        // length is the value stopRecoding returned; callers only get here when it is at least 1.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        VoiceMessageBody body = new VoiceMessageBody(new File(filePath), length);
        message.addBody(body);
        sendMessage2(message);
    }


    /**
     * 发送位置信息
     *
     * @param latitude
     * @param longitude
     * @param locationAddress
     *
     *
     */
    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        // The address comes first in the body constructor, followed by latitude and longitude.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
        message.addBody(locBody);
        sendMessage2(message);
    }


    /**
     * 发送图片
     *
     * @param file
     *
     *
     */
    protected void sendImageMessage(File file) {
        // The File may come from the image picker or from the image-loader disk cache in
        // forwardMessageById.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        ImageMessageBody body = new ImageMessageBody(file);
        message.addBody(body);

        sendMessage2(message);
    }

    /**
     * 创建并发送一个标记为收藏的文本消息
     *
     * @param content
     *            消息内容
     */
    protected void sendCollectionMessage(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(content);
        // 设置消息body
        message.addBody(txtBody);
        // Same as a text message except for the boolean attribute "isCollection".
        message.setAttribute("isCollection", true);
        sendMessage2(message);
    }

    /**
     * 发送消息
     *
     * @param message
     *
     *
     */
    protected void sendMessage2(EMMessage message) {
        // The message is added to the conversation and to the list and shown immediately. The
        // sender's name and photo attributes are set after that but before sendMessage, so they
        // travel with it. The callback only logs, so a failed send leaves the list unchanged.
        message.setReceipt(toId);
        conversation.addMessage(message);

        messages.add(message);
        messageAdapter.notifyDataSetChanged();
        mListView.setSelection(messages.size() - 1);

        // Step3.把自己的用户信息包装进消息
        String name = User.shareInstance().getNickname();
        if (name != null) {
            message.setAttribute("name", name);
        }

        String icon = User.shareInstance().getPhoto();
        if (icon != null) {
            message.setAttribute("icon", icon);
        }

        //Step4: 发送消息.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                Logger.debug("发送消息成功");
            }

            @Override
            public void onError(int code, String error) {
                Logger.debug("发送消息失败");
            }

            @Override
            public void onProgress(int progress, String status) {
                Logger.debug("发送消息中...");
            }

        });
    }

    /**
     * 点击文字输入框
     *
     * @param v
     */
    @OnClick(R.id.chatting_keyboard_btn)
    protected void keyboardBtnOnClick(View v) {
        // Back to text-input mode, with every panel closed and the more button restored.
        viewPager.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        relSelectOpe.setVisibility(View.GONE);


        chatting_voice_btn.setVisibility(View.VISIBLE);
        keyboardBtn.setVisibility(View.GONE);
        sendLayout.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.GONE);

        moreButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);

    }

    /**
     * 点击表情按钮
     *
     *
     */
    @OnClick(R.id.chat_selfacebtn)
    protected void emojiOnClick(View v) {

        // Shows the emoji pager; the page selector stays hidden.
        relSelectOpe.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.GONE);

    }

    /**
     * 点击地图位置
     *
     *
     */
    @OnClick(R.id.chat_selcolbtn1)
    protected void sendCollectionOnClick1(View v) {

        // The picked location comes back through onActivityResult under REQUEST_LOCATION.
        startActivityForResult(new Intent(this, EaseBaiduMapActivity.class), REQUEST_LOCATION);

    }

    /**
     * 点击选择图片
     *
     *
     */
    @OnClick(R.id.chat_selpicbtn)
    protected void selectPicOnClick(View v) {
        pickImage();
    }

    /**
     * 按住说话listener
     *
     *
     */
    @OnTouch(R.id.btn_yuyin)
    protected boolean voicButtonOnTouch(View v, MotionEvent event) {
        // DOWN resets the cancel flag and countdown, shows the overlay and starts recording; a
        // start failure discards the clip and hides the overlay. Returning true on DOWN makes the
        // button receive the following MOVE and UP events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isVoiceCancelled = false;
                spanButton.setText("");
                setRecordingState(true, VOICE_STATE_RECORDING);
                voiceButton.setText("松开  结束");
                voiceTouchHelper.reset();
                try {
                    voiceRecorder.startRecording(null, toId,
                            getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    setRecordingState(false, VOICE_STATE_RECORDING);
                    MessageToast.showMessageRes(getApplicationContext(), R.string.recoding_fail);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!isVoiceCancelled) {
                    // getY is relative to the button, so a negative value means the finger is
                    // above its top edge. The IDLE state then clears isVoiceSendOnRelease.
                    if (event.getY() < 0) {// 手指移到按钮上方, 提示松开取消
                        setRecordingState(true, VOICE_STATE_IDLE);
                    } else {
                        setRecordingState(true, VOICE_STATE_RECORDING);
                    }

                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // After onFinish has already run, a release only clears isVoiceCancelled.
                if (!isVoiceCancelled) {
                    setRecordingState(false, VOICE_STATE_RECORDING);
                    voiceButton.setText("按住  说话");

                    if (isVoiceSendOnRelease) {
                        try {
                            int length = voiceRecorder.stopRecoding();
                            // A length below 1 shows a toast and sends nothing.
                            if (length < 1) {
                                Toast.makeText(getApplicationContext(), "时长不能小于1秒",
                                        Toast.LENGTH_SHORT).show();
                            } else {

                                sendVoiceMessage(voiceRecorder.getVoiceFilePath(), length);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MessageToast.showMessageRes(getApplicationContext(), R.string.recoding_fail);
                        }
                    }
                    voiceRecorder.discardRecording();
                    isVoiceSendOnRelease = true;
                }
                isVoiceCancelled = false;
                return true;
            // Any other action hides the overlay and resets the label; a cancel also discards the
            // recording. Returning false leaves the event unconsumed.
            default:
                setRecordingState(false, VOICE_STATE_RECORDING);
                voiceButton.setText("按住  说话");
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isVoiceSendOnRelease = false;
                    voiceRecorder.discardRecording();
                }
                return false;
        }
    }


    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // Hides the keyboard only when the window's soft-input mode isn't STATE_HIDDEN and some
        // view currently has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                InputMethodManager manager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * 点击语音播放录音
     */
    @Override
    public void onVoicePlay(EMMessage message, ChatActivityAdapter.ViewHolder holder) {
        // Plays the clip from its remote URL, passing the row holder along to VoicePlayer.
        VoiceMessageBody body = (VoiceMessageBody) message.getBody();
        VoicePlayer.getInstance().play(body.getRemoteUrl(), holder);
    }

    /**
     * 点击语音停止播放
     */
    @Override
    public void onVoiceStop() {
        VoicePlayer.getInstance().stop2();
    }

    /**
     * 点击图片查看大图
     */
    @Override
    public void onImageClick(EMMessage message) {
        ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
        String[] imgUrl = new String[1];
        if (message.direct == EMMessage.Direct.RECEIVE) {
            imgUrl[0] = imageBody.getThumbnailUrl();
        } else {
            imgUrl[0] = "file://" + imageBody.getLocalUrl();
        }
        Intent intent = new Intent(this, ScanImageActivity.class);
        intent.putExtra("image_urls", imgUrl);
        intent.putExtra("image_index", 0);
        intent.putExtra("set_webp", false);
        startActivity(intent);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Events may be delivered off the main thread, so all list work is routed through
        // runOnUiThread or messageHandler. Offline messages trigger a full reload.
        switch (event.getEvent()) {
            case EventNewMessage:
                final EMMessage message = (EMMessage) event.getData();
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    if (ChatMessageFilter.shouldIgnore(message))
                        return;
                    // senderName is a field shared across events, so it is reset per message. The
                    // finally block saves user info even when reading the attributes throws,
                    // storing null for whatever could not be read.
                    senderName = null;//重置
                    String iconUrl = null;
                    try {
                        senderName = message.getStringAttribute("name");
                        iconUrl = message.getStringAttribute("icon");
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    } finally {
                        //读取失败时头像存为空
                        ChatManager.getInstance().saveUserInfo(new UserInfoAttribute(message.getFrom(),
                                senderName, iconUrl));
                    }

                    if (isFromCurrentChat(message)) {
                        // The title and list are changed through runOnUiThread rather than
                        // directly in the listener callback. senderName is copied before the
                        // runnable is queued.
                        final String currentSenderName = senderName;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                //修改Title的名字
                                if (currentSenderName != null) {
                                    ChatActivity.super.setTitle(currentSenderName);
                                }
                                notifyNewMessage();
                                ChatManager.getKefuHelper().onCurrentChatMessage(message);
                            }
                        });
                    } else {
                        ChatManager.getKefuHelper().onOtherChatMessage(message);
                    }
                }
                break;
            case EventOfflineMessage:
                refreshMessages();
                break;
            default:
                break;
        }
    }

    /**
     * A message counts as current when its sender id equals toId exactly.
     */
    protected boolean isFromCurrentChat(EMMessage message) {
        return message.getFrom().equals(toId);
    }

    /**
     * 初始化表情列表
     */
    protected void initEmojiPages() {

        // Pages are added in order one to five, which is their order in the pager.
        emojiPages = new ArrayList<GridView>();

        emojiPages.add(buildEmojiGrid(emojiImagesPage1, emojiNamesPage1));
        emojiPages.add(buildEmojiGrid(emojiImagesPage2, emojiNamesPage2));
        emojiPages.add(buildEmojiGrid(emojiImagesPage3, emojiNamesPage3));
        emojiPages.add(buildEmojiGrid(emojiImagesPage4, emojiNamesPage4));
        emojiPages.add(buildEmojiGrid(emojiImagesPage5, emojiNamesPage5));

        // Each page is its own GridView, built once. The adapter adds and removes that same view,
        // so isViewFromObject is an identity check.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View v, Object obj) {
                return v == obj;
            }

            @Override
            public int getCount() {
                return emojiPages.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(emojiPages.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(emojiPages.get(position));
                return emojiPages.get(position);
            }
        };

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Shows at most 24 icons per page; extra entries in images are ignored.
     */
    protected GridView buildEmojiGrid(final int[] images, final String[] names) {
        GridView grid = (GridView) LayoutInflater.from(this).inflate(R.layout.chat_emoji_gride,
                null);

        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 24; i++) {
            if (images.length > i) {
                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("image", images[i]);
                listItems.add(listItem);
            }
        }

        SimpleAdapter simpleAdapter = new SimpleAdapter(
                this,
                listItems,
                R.layout.chat_singleexpression,
                new String[]{"image"},
                new int[]{R.id.image});
        grid.setAdapter(simpleAdapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The span covers the name minus its delimiters. Example: a 6-character name
                // becomes substring(1,5), four characters, and the span runs from 0 to 6-2=4,
                // covering all of them. position is always below images.length here, so the modulo
                // leaves it unchanged.
                ImageSpan image = ExpressionSpans.createImageSpan(ChatActivity.this,
                        images[position % images.length], mEditTextContent);

                SpannableString spannableString = new SpannableString(names[position].substring(1,
                        names[position].length() - 1));
                spannableString.setSpan(image, 0, names[position].length() - 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mEditTextContent.append(spannableString);

            }
        });

        return grid;
    }


    /**
     * tag true shows the overlay: RECORDING sets send-on-release and the swipe-up-to-cancel look,
     * any other state clears it and shows the release-to-cancel look. tag false hides the overlay
     * with INVISIBLE, clears spanButton and restores the recording look without touching
     * isVoiceSendOnRelease.
     */
    protected void setRecordingState(boolean tag, int state) {
        if (tag) {
            recordingLayout.setVisibility(View.VISIBLE);
            if (state == VOICE_STATE_RECORDING) {
                isVoiceSendOnRelease = true;
                mic.setBackgroundResource(R.drawable.ly);
                alert.setText("上划  取消");
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.rotate_loading_github1);
                if (drawable1 != null) {
                    drawable1.setBounds(0, 0, DensityUtil.dip2px(this, 200),
                            DensityUtil.dip2px(this, 200));
                }
                progressBar.setIndeterminateDrawable(drawable1);
            } else {
                isVoiceSendOnRelease = false;
                mic.setBackgroundResource(R.drawable.sc);
                alert.setText("松开  取消");
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.rotate_loading_github2);
                if (drawable1 != null) {
                    drawable1.setBounds(0, 0, DensityUtil.dip2px(this, 200),
                            DensityUtil.dip2px(this, 200));
                }
                progressBar.setIndeterminateDrawable(drawable1);
            }
        } else {
            recordingLayout.setVisibility(View.INVISIBLE);
            spanButton.setText("");
            mic.setBackgroundResource(R.drawable.ly);
            alert.setText("上划  取消");
            Drawable drawable1 = getResources().getDrawable(
                    R.drawable.rotate_loading_github1);
            if (drawable1 != null) {
                drawable1.setBounds(0, 0, DensityUtil.dip2px(this, 200),
                        DensityUtil.dip2px(this, 200));
            }
            progressBar.setIndeterminateDrawable(drawable1);
        }
    }


    /**
     * 选择图片
     */
    public void pickImage() {
        // The picker is built once. Its callback sends the image only if the returned path exists;
        // otherwise it shows a not-found toast.
        if (imagePicker == null) {
            imagePicker = new ImagePicker(ChatActivity.this, new ImagePicker.AddImageListener() {
                @Override
                public void onAddImage(String imagePath) {
                    if (new File(imagePath).exists()){
                        ChatActivity.this.sendImageMessage(new File(imagePath));
                    }else {
                        MessageToast.showMessageRes(ChatActivity.this, R.string.cant_find_pictures);
                    }
                }
            });

        }
        imagePicker.showImageChooser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The event listener is active only while the screen is resumed. refreshMessages reloads
        // the list to pick up anything stored while the screen was paused.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage});

        refreshMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null)
            imagePicker.onActivityResult(requestCode, resultCode, data);

        // 对某条消息的操作(复制/删除/转发/分享)返回
        if (requestCode == 20 && data != null
                && -1 != data.getIntExtra("position", -1)) {
            switch (resultCode) {
                case ChatActivity.ACTION_COPY:
                    ClipboardUtils.copy(((TextMessageBody) messageAdapter.getItem(
                            data.getIntExtra("position", -1)).getBody()).getMessage(), this);
                    break;
                case ChatActivity.ACTION_DELETE:
                    EMMessage deleteMsg = messageAdapter.getItem(
                            data.getIntExtra("position", -1));

                    //accroding message to conversation to delete message
                    conversation.removeMessage(deleteMsg.getMsgId());
                    // The message is removed from the conversation by id, then from the list by
                    // the same position the adapter reported.
                    messages.remove(data.getIntExtra("position", -1));
                    messageAdapter.notifyDataSetChanged();
                    break;
                case ChatActivity.ACTION_FORWARD:
                    // Opens the forward picker for the chosen message id; its result returns under
                    // REQUEST_FORWARD.
                    ActivityLauncher.startActivityForResultWithExtra(this, ChatForwardActivity.class,
                            REQUEST_FORWARD, messageAdapter.getItem(data.getIntExtra("position", 0)).getMsgId());
                    break;
                case ChatActivity.ACTION_SHARE:
                    // Share keeps the message until storage permission is answered. Permission
                    // flag 1 then caches its thumbnail in onPermissionResult.
                    pendingShareMessage = messageAdapter.getItem(data.getIntExtra("position", 0));
                    checkPermissions(1, getString(R.string.permission_share_pre), getString(R.string.permission_share_setting), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
            }
        }
        // Re-fetches the conversation and replaces the whole list.
        if (requestCode == REQUEST_CHAT_DETAIL && resultCode == RESULT_REFRESH) {
            //刷新聊天记录
            conversation = EMChatManager.getInstance().getConversationByType(toId,
                    EMConversation.EMConversationType.Chat);
            messages.clear();
            messages.addAll(conversation.getAllMessages());
            messageAdapter.notifyDataSetChanged();
        }
        if (requestCode == REQUEST_FORWARD
                && resultCode == ChatForwardActivity.selectModeMulti) {
            //多个转发选择页返回, Activity 直接结束
            finish();
        }

        // Missing coordinate extras fall back to 0; only the address decides whether the location
        // is sent.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String locationAddress = data.getStringExtra("address");
            if (locationAddress != null && !locationAddress.equals("")) {
                sendLocationMessage(latitude, longitude, locationAddress);
            } else {
                MessageToast.showMessage(this, "获取位置失败！");
            }
        }
    }

    @Override
    protected void onPermissionResult(boolean isOpen, int flag) {
        // Flag 1 is the storage request made for ACTION_SHARE. Its branch casts the pending
        // message's body to ImageMessageBody.
        super.onPermissionResult(isOpen, flag);
        if (imagePicker != null)
            imagePicker.onPermissionResult(isOpen, flag);
        if (isOpen) {
            //read_and_write_external_storage
            switch (flag) {
                case 1: {
                    //获取存储权限之后更新pending message 里的资源文件
                    //能存储之后需要再次更新图片
                    AppCommonUtil.loadImageIntoCache(this, ((ImageMessageBody)pendingShareMessage.getBody()).getThumbnailUrl());
                    break;
                }
                default:
            }
        }
    }

    /**
     * add_attention opens the add-friend confirmation. Every item click returns true, marking it
     * as handled.
     */
    protected Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.add_attention:{
                   showAttentionDialog();
                    break;
                }
                default:
            }
            return true;
        }
    };

    /**
     * 打开添加好友提示框
     */
    private void showAttentionDialog(){
        ConfirmDialogs.showAddFriendConfirm(encodedToId, ChatActivity.this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // For a temporary session, the menu is cleared and rebuilt from menu_add_attention.
        if (isTemporarySession) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_add_attention, menu);
            return true;
        } else {
            return super.onPrepareOptionsMenu(menu);
        }
    }

    /**
     * 长按说话录音完成
     */
    @Override
    public void onFinish() {
        //录音时间到, 直接发送消息
        isVoiceCancelled = true;
        // This is the countdown-expiry path. isVoiceCancelled is set true just before this line,
        // so the later ACTION_UP skips stopping and sending. The clip is otherwise sent the same
        // way as on release.
        setRecordingState(false, VOICE_STATE_RECORDING);
        voiceButton.setText("按住  说话");

        if (isVoiceSendOnRelease) {
            try {
                int length = voiceRecorder.stopRecoding();
                if (length < 1) {
                    Toast.makeText(getApplicationContext(), "时长不能小于1秒",
                            Toast.LENGTH_SHORT).show();
                } else {

                    sendVoiceMessage(voiceRecorder.getVoiceFilePath(), length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MessageToast.showMessageRes(getApplicationContext(), R.string.recoding_fail);
            }

        }
        isVoiceSendOnRelease = true;
        voiceRecorder.discardRecording();
    }

    /**
     * 通知ListView刷新数据
     */
    private void refreshMessages(){
        // Does nothing before the adapter exists. The reload is posted to the UI thread, where
        // scheduleReload coalesces repeated calls.
        if (messageAdapter != null){
            //有新的消息更新下显示的信息
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scheduleReload();
                }
            });
        }
    }

    /**
     * 当前会话收到新消息时刷新Listview并移动到底部
     */
    private void notifyNewMessage(){
        // Reloads the list and then scrolls to the newest message; it is called from the UI
        // runnable in onEvent.
        if (messageAdapter != null){
            reloadMessages();
        }
    }

    /**
     * what 0 reloads messages from the conversation, 1 scrolls to the last row, and 2 selects the
     * row in arg1. Messages are handled in the order they were queued.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0://全部刷新
                    markAllAndReload();
                    break;
                case 1://移动到底部
                    int size = messages.size();
                    if (size > 0){
                        mListView.setSelection(size - 1);
                    }
                    break;
                // arg1 holds the row index set by scrollToPosition.
                case 2:
                    int position = msg.arg1;
                    mListView.setSelection(position);
                default:

            }
        }

        // Marks everything read, then replaces the list contents with the conversation's current
        // messages.
        private void markAllAndReload(){
            conversation.markAllMessagesAsRead();
            messages.clear();
            List<EMMessage> messageList = conversation.getAllMessages();
            messages.addAll(messageList);
            messageAdapter.notifyDataSetChanged();
        }
    };

    private void scheduleReload(){
        // A burst of refresh requests queues only one reload while an earlier one is still
        // pending.
        if (!messageHandler.hasMessages(0)){
            messageHandler.sendEmptyMessage(0);
        }
    }

    private void reloadMessages(){
        // The reload is queued ahead of the scroll, so the scroll uses the refilled size.
        messageHandler.sendEmptyMessage(0);
        messageHandler.sendEmptyMessage(1);
    }

    private void scrollToPosition(int position){
        // Example: after 7 older messages load, a reload is queued, then a select of row 6.
        messageHandler.sendEmptyMessage(0);
        Message msg = messageHandler.obtainMessage(2);
        msg.arg1 = position;
        messageHandler.sendMessage(msg);
    }



}

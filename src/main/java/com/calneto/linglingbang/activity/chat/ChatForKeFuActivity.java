/*
 * Runs a one-to-one chat screen on the Easemob SDK with the peer named by the "toID" extra; the
 * factory methods fill that extra from KeFuConstants.getKefuId(). initialize needs the views
 * already injected. It checks the intent and the login, loads the stored conversation into the
 * shared messages list, and wires the adapter, pull-to-refresh paging, the input listeners, the
 * voice recorder and the new-message listener. Each text, voice and image send goes through
 * sendMessage3, which adds the message locally before passing it to EMChatManager. The Handler
 * reloads or scrolls the list, while SDK callbacks and incoming events switch to the UI thread
 * with runOnUiThread. Rating, copy, delete, forward and share arrive as adapter callbacks or
 * activity results.
 */
package com.calneto.linglingbang.activity.chat;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.calneto.linglingbang.adapter.chat.ChatActivityForKeFuAdapter;
import com.calneto.linglingbang.app.log.Logger;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.util.chat.ClipboardUtils;
import com.calneto.linglingbang.app.util.chat.CountdownHandler;
import com.calneto.linglingbang.app.util.chat.EmojiResources;
import com.calneto.linglingbang.app.util.chat.ExpressionSpans;
import com.calneto.linglingbang.app.util.chat.KeFuConstants;
import com.calneto.linglingbang.app.util.chat.KeFuVoicePlayer;
import com.calneto.linglingbang.app.widget.dialog.RankKeFuDialogFragment;
import com.calneto.linglingbang.model.user.User;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ChatForKeFuActivity extends BaseActivity implements ChatActivityForKeFuAdapter.ChatActionListener, CountdownHandler.CountdownListener,EMEventListener {
    /**
     * setRecordingState compares its state only with MODE_RECORD. Any other value, such as
     * MODE_CANCEL, selects the release-to-cancel display and turns sending off.
     */
    private static final int MODE_CANCEL = 0;
    private static final int MODE_RECORD = 1;
    private final static int MODE_SEND = 1;
    private final static int MODE_PREVIEW = 2;

    /**
     * Request code that onActivityResult checks first. The result code then selects one of the
     * ACTION_ values, and the "position" extra names the list row.
     */
    public static final int ACTION_CODE_FOR_CHAT = 20;
    public static final int REQUEST_FORWARD = 16;//消息转发
    public static final int REQUEST_REFRESH_CHAT = 18;

	/**
	 * Result codes expected with ACTION_CODE_FOR_CHAT; each one has its own case in
	 * onActivityResult.
	 */
	public static final int ACTION_COPY = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_FORWARD = 3;
    public static final int ACTION_SHARE = 5;

    /**
     * Together with REQUEST_REFRESH_CHAT, this result code makes onActivityResult rebuild messages
     * from a fresh conversation lookup.
     */
    public static final int RESULT_REFRESH = 7;


    private ImagePicker imagePicker;
    protected String toUserId;
    /**
     * When true, both the back key and the toolbar navigation start HomeActivity before the screen
     * finishes.
     */
    private boolean fromNotification = false;
    /**
     * One GridView page is built from each pair of id and name arrays. A tapped cell uses ids and
     * names at the same index, so each names array needs at least as many entries as its grid has
     * cells.
     */
    protected ArrayList<GridView> emojiPages;
    protected int[] emojiIds1;
    protected String[] emojiNames1;
    protected int[] emojiIds2;
    protected String[] emojiNames2;
    protected int[] emojiIds3;
    protected String[] emojiNames3;
    protected int[] emojiIds4;
    protected String[] emojiNames4;
    protected int[] emojiIds5;
    protected String[] emojiNames5;
    protected ChatActivityForKeFuAdapter adapter;
    @InjectView(R.id.et_sendmessage)
    protected EditText mEditTextContent;
    @InjectView(R.id.listView)
    protected ListView mListView;
    @InjectView(R.id.btn_moresend)
    protected ImageButton moreButton;
    @InjectView(R.id.chat_selectoper)
    protected RelativeLayout relSelectOpe;
    @InjectView(R.id.viewpager)
    protected ViewPager viewPager;
    @InjectView(R.id.page_select)
    protected LinearLayout selectLayout;
    @InjectView(R.id.btn_closemorebt)
    protected ImageButton closeButton;
    @InjectView(R.id.chatting_voice_btn)
    protected ImageButton chatting_voice_btn;
    @InjectView(R.id.chatting_fasong_btn)
    protected Button sendButton;
    @InjectView(R.id.btn_yuyin)
    protected Button voiceButton;
    @InjectView(R.id.timelong)
    protected Button spanButton;
    @InjectView(R.id.chatting_keyboard_btn)
    protected ImageButton keyboardBtn;
    @InjectView(R.id.chat_bottom_center)
    protected LinearLayout sendLayout;
    @InjectView(R.id.btn_audiomoresend)
    protected ImageButton moreAudioButton;
    @InjectView(R.id.ll_yuyin)
    protected LinearLayout voiceLayout;
    protected VoiceRecorder voiceRecorder;
    /**
     * The same list object is handed to the adapter. Every change to it is followed by
     * adapter.notifyDataSetChanged, and both happen on the main thread.
     */
    protected List<EMMessage> messages = new ArrayList<>();
    /**
     * Turned off while the finger is in the cancel area. The release and onFinish paths stop and
     * send only while it is true, and both turn it back on afterwards.
     */
    protected boolean canSendVoice = true;
    /**
     * Set by onFinish, so that a later ACTION_UP skips a second stop and send and ACTION_MOVE
     * stops changing the overlay. It is cleared on ACTION_DOWN and at the end of ACTION_UP.
     */
    protected boolean voiceCancelled = false;
    /**
     * Built over spanButton with this activity as its listener, and passed to the VoiceRecorder
     * constructor. Its onFinish callback ends the recording.
     */
    protected CountdownHandler voiceRecordView;
    @InjectView(R.id.recording_container)
    protected LinearLayout recordingLayout;
    @InjectView(R.id.progress)
    protected ProgressBar progressBar;
    @InjectView(R.id.mic)
    protected ImageView mic;
    @InjectView(R.id.alert)
    protected TextView alert;
    /**
     * Set by loadMessages and again by the refresh result. onEvent checks it for null before use.
     */
    private EMConversation conversation;
    @InjectView(R.id.chat_explain)
    LinearLayout chat_explain;
    @InjectView(R.id.ll_face)
    LinearLayout ll_face;
    @InjectView(R.id.ll_chat_position)
    LinearLayout ll_chat_position;
    @InjectView(R.id.chat_swipe_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Turns false when the adapter is empty, when a page comes back empty, or when a page is
     * shorter than pageSize. After that, pull-to-refresh only shows the no-more toast.
     */
    private boolean hasMoreMessages = true;
    /**
     * Size of one DB page. loadMessages tops the history up to this many messages, and refresh
     * paging asks for this many older ones.
     */
    private final int pageSize = 20;
    /**
     * Created during activity construction on the main thread, so its messages run there. what 0
     * reloads the list from the conversation, 1 scrolls to the last row, and 2 scrolls to arg1.
     */
    private Handler handler = new Handler() {

        // Replaces messages with everything the conversation now holds and marks it all read.
        // Refresh paging relies on this, so that pages added by loadMoreMsgFromDB appear in the
        // list.
        private void reloadMessages() {
            conversation.markAllMessagesAsRead();
            final List<EMMessage> list = conversation.getAllMessages();
            messages.clear();
            messages.addAll(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    reloadMessages();
                    break;
                case 1:
                    // 设置listView显示最后一条
                    int size = messages.size();
                    // Skipped for an empty list, so no negative row is selected.
                    if (size > 0) {
                        mListView.setSelection(size - 1);
                    }
                    break;
                case 2:
                    // 跳转到特定位置
                    int position = msg.arg1;
                    mListView.setSelection(position);
                    break;
                default:
                    break;
            }
        }
    };

    private ProgressDialog progressDialog;

    /**
     * Opens the chat as a normal launch, so back simply finishes.
     */
    public static Intent createIntent(Context context) {
        return createIntentWithSource(context, false);
    }

    /**
     * initialize reads both extras back under the same keys. The notification flag changes what
     * back and toolbar navigation do.
     */
    public static Intent createIntentWithSource(Context context, boolean fromNotification) {
        Intent intent = new Intent(context, ChatForKeFuActivity.class);
        intent.putExtra("toID", KeFuConstants.getKefuId());
        intent.putExtra("isFromNotifler", fromNotification);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_chat_for_kefu);
    }

    @Override
    public void initialize() {
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        // Without extras there is no peer id, so the screen shows a toast and closes before any
        // view is wired.
        if (null == bundle) {
            MessageToast.showMessageRes(this, R.string.chat_list_empty_name);
            finish();
            return;
        }


        // Closing here also means the event listener at the end of this method is never
        // registered.
        if (!EMChat.getInstance().isLoggedIn()) {
            MessageToast.showMessage(getApplicationContext(), "聊天账号登录失败, 请重试");
            finish();
            return;
        }


        toUserId = bundle.getString("toID");
        fromNotification = bundle.getBoolean("isFromNotifler", false);
        emojiIds1 = EmojiResources.IDS_PAGE_1;
        emojiNames1 = EmojiResources.NAMES_PAGE_1;

        emojiIds2 = EmojiResources.IDS_PAGE_2;
        emojiNames2 = EmojiResources.NAMES_PAGE_2;

        emojiIds3 = EmojiResources.IDS_PAGE_3;
        emojiNames3 = EmojiResources.NAMES_PAGE_3;

        emojiIds4 = EmojiResources.IDS_PAGE_4;
        emojiNames4 = EmojiResources.NAMES_PAGE_4;

        emojiIds5 = EmojiResources.IDS_PAGE_5;
        emojiNames5 = EmojiResources.NAMES_PAGE_5;
        // initEmojiPages reads the five array pairs, so it has to follow their assignment.
        initEmojiPages();
        hideKeyboard();
        // messages is filled before the adapter is created, so the first layout already shows the
        // stored history.
        loadMessages();
        adapter = new ChatActivityForKeFuAdapter(this, messages, this);
        mListView.setAdapter(adapter);
        mListView.setSelection(messages.size() - 1);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // Each pull waits 300 ms and then runs its DB paging on the main thread through handler.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Older messages are fetched only when the top row is visible and earlier
                        // pages came back full. Otherwise the pull just shows the no-more toast.
                        if (mListView.getFirstVisiblePosition() == 0 && hasMoreMessages) {
                            // An empty adapter has no oldest message id to page back from, so
                            // paging is switched off for good.
                            if (adapter.getCount() == 0) {
                                hasMoreMessages = false;
                                mSwipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            // This local list holds only the fetched page and hides the field of
                            // the same name. The shared list is refreshed afterwards through
                            // refreshAndScrollTo.
                            List<EMMessage> messages;
                            // Pages backwards from the id of the oldest row shown. Any exception
                            // just stops the spinner and leaves hasMoreMessages unchanged, so a
                            // later pull tries again.
                            try {
                                //获取更多聊天记录
                                messages = conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(),pageSize);

                            } catch (Exception e) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            // Example: 20 results form a full page, so more may exist; 7 results
                            // form a short page, so hasMoreMessages turns false. In both cases the
                            // list is reloaded and row loadCount-1, the newest of the fetched
                            // messages, is scrolled to the top, with the previous top row just
                            // below it.
                            int loadCount = messages.size();
                            if (loadCount > 0) {
                                adapter.notifyDataSetChanged();
                                refreshAndScrollTo(loadCount - 1);
                                //判断是否还有更早的聊天记录
                                if (loadCount != pageSize) {
                                    hasMoreMessages = false;
                                }
                            } else {
                                hasMoreMessages = false;
                                Toast.makeText(ChatForKeFuActivity.this, R.string.no_more_messages, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ChatForKeFuActivity.this, R.string.no_more_messages, Toast.LENGTH_SHORT).show();
                        }
                        // Runs on each path that did not return early, so the spinner always
                        // stops.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 300);

            }
        });

        // 聊天内容选中监听器
        mEditTextContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down sends non-empty text and returns true to consume the key.
                // Empty text, and every other key or action, returns false so normal handling goes
                // on.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (mEditTextContent.getText().length() > 0) {
                        // null is passed as the view; sendTextBtnOnClick does not read it.
                        sendTextBtnOnClick(null);
                        return true;
                    }
                }
                return false;
            }
        });

        //判断输入框是否有内容显示发送按钮
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button's visibility follows the text: shown when the field is
                // non-empty, gone when it is empty.
                if (!TextUtils.isEmpty(mEditTextContent.getText().toString())) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the field closes the emoji pager and the more panel and puts the more button
        // back in place of the close button.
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
        // The countdown writes into spanButton and calls onFinish on this activity. The recorder
        // is built on the countdown, so the countdown has to exist first.
        voiceRecordView = new CountdownHandler(spanButton, this);
        voiceRecorder = new VoiceRecorder(voiceRecordView);
        // Limits the toolbar's first child, when it is a TextView, to one em. On API 16 and above
        // the listener removes itself after the first pass that finds such a child. On older
        // versions it stays and runs again on each layout.
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                final View child = mToolbar.getChildAt(0);
                if (child != null && child instanceof TextView) {
                    ((TextView) child).setMaxEms(1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        chat_explain.setVisibility(View.GONE);
        // show forward message if the message is not null
        String forward_msg_id = i.getStringExtra("forward_msg_id");
        // A non-empty "forward_msg_id" extra makes the screen resend that message to this peer as
        // soon as it opens.
        if (forward_msg_id != null && !"".equals(forward_msg_id)) {
            // 显示发送要转发的消息
            showForwardedMessage(forward_msg_id);
        }

        if (fromNotification) {
            // For notification launches, the toolbar navigation click starts HomeActivity and then
            // finishes this screen.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatForKeFuActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

        ll_face.setVisibility(View.GONE);
        ll_chat_position.setVisibility(View.GONE);

        // Only new-message events are delivered to onEvent. onDestroy unregisters this listener.
        EMChatManager.getInstance().registerEventListener(this,new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage
        });
    }

    /**
     * A new intent for the same peer goes to the base class. For another peer, this screen
     * finishes and relaunches with the new intent, so a single chat screen stays open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // 点击notification bar进入聊天页面，保证只有一个聊天页面
        String username = intent.getStringExtra("toID");
        if (toUserId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    /**
     * Does not call super and always finishes. When the screen was opened from a notification, it
     * starts HomeActivity first.
     */
    @Override
    public void onBackPressed() {
        if (fromNotification) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();

    }

    /**
     * 显示要转发的消息
     */
    private void showForwardedMessage(String forward_msg_id) {
        // Fetches the stored message by id and resends its content through the normal send paths.
        // Types other than TXT and IMAGE are skipped without sending.
        EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);

        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
                sendText(content);
                break;
            case IMAGE:
                ImageMessageBody imgBody = (ImageMessageBody) forward_msg.getBody();
                File file = new File(imgBody.getLocalUrl());
                if (file.exists()) {
                    // send local image
                    sendImage(file);
                } else {
                    // the local image is missing, send the cached thumbnail instead
                    sendImage(ImageLoader.getInstance().getDiskCache().get(imgBody.getThumbnailUrl()));
                }
                break;
            default:
                break;
        }

        // If the forwarded message came from a chat room, this client leaves that room after
        // resending it.
        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMChatManager.getInstance().leaveChatRoom(forward_msg.getTo());
        }
    }

    /**
     * When fewer than pageSize messages are in memory but the DB holds more, enough older messages
     * are requested to reach pageSize. Example: with 5 in memory and 80 stored, this calls
     * loadMoreMsgFromDB(oldestId, 15). With none in memory, msgId stays null and 20 are requested.
     */
    protected void loadMessages() {
        // 从数据库加载最近的聊天记录
        conversation = EMChatManager.getInstance().getConversationByType(toUserId,
                EMConversation.EMConversationType.Chat);
        conversation.markAllMessagesAsRead();
        List<EMMessage> list = conversation.getAllMessages();
        // A null list counts as zero messages and adds nothing to messages.
        int msgCount = list != null ? list.size() : 0;
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            String msgId = null;
            if (list != null && list.size() > 0) {
                msgId = list.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pageSize - msgCount);
        }
        if (list != null) {
            messages.addAll(list);
        }
    }

    /**
     * Restores the text row: the voice row and keyboard toggle are hidden, and the voice toggle
     * and the audio more button are shown.
     */
    protected void showTextInput() {
        voiceLayout.setVisibility(View.GONE);
        moreAudioButton.setVisibility(View.VISIBLE);
        sendLayout.setVisibility(View.VISIBLE);
        chatting_voice_btn.setVisibility(View.VISIBLE);
        keyboardBtn.setVisibility(View.GONE);
    }

    /**
     * Opens the more panel (relSelectOpe) in place of the emoji pager and swaps moreButton for
     * closeButton. It also switches back to text input if voice input was showing.
     */
    @OnClick({R.id.btn_moresend, R.id.btn_audiomoresend})
    protected void moreSendBtnOnClick(View v) {
        hideKeyboard();
        viewPager.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        relSelectOpe.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        showTextInput();
    }

    /**
     * Closes the panel and the pager, then focuses the text field. toggleSoftInput flips the
     * keyboard's current state, so the keyboard shows only if it was hidden.
     */
    @OnClick(R.id.btn_closemorebt)
    protected void closeBtnOnClick(View v) {
        viewPager.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        relSelectOpe.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        mEditTextContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Switches the bottom bar to hold-to-talk: the text row and voice toggle are hidden, the voice
     * row and keyboard toggle are shown, and the keyboard is dismissed.
     */
    @OnClick(R.id.chatting_voice_btn)
    protected void chattingVoiceBtnOnClick(View v) {
        viewPager.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        relSelectOpe.setVisibility(View.GONE);
        chatting_voice_btn.setVisibility(View.GONE);
        keyboardBtn.setVisibility(View.VISIBLE);
        sendLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    /**
     * The field is cleared before the send. The text goes out as is, with no trimming. The only
     * callers here are the Enter key with non-empty text and the send button, which is visible
     * only when there is text.
     */
    @OnClick(R.id.chatting_fasong_btn)
    protected void sendTextBtnOnClick(View v) {
        String s = mEditTextContent.getText().toString();
        mEditTextContent.setText("");
        sendText(s);
    }

    protected void sendText(String s) {
        // create a instance of EMMessage
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // add text
        message.addBody(new TextMessageBody(s));
        // set who you will send to
        message.setReceipt(toUserId);
        // Only text messages get the visitor nickname and phone; the voice and image sends do not
        // call attachVisitorInfo.
        User user = User.shareInstance();
        attachVisitorInfo(message, user);
        // send the message
        sendMessage3(message);
    }

    /**
     * Adds the message to the conversation, to messages and to the visible list before sending, so
     * it shows at once. The send callback only logs, and touches neither the list nor the adapter.
     */
    protected void sendMessage3(EMMessage message) {
        conversation.addMessage(message);
        messages.add(message);
        adapter.notifyDataSetChanged();
        mListView.setSelection(messages.size() - 1);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                Logger.log("发送消息成功");
            }

            @Override
            public void onError(int code, String error) {
                Logger.log("发送消息失败" + code + error);
            }

            @Override
            public void onProgress(int progress, String status) {
                Logger.log("发送消息中...");

            }
        });
    }

    /**
     * Reverses chattingVoiceBtnOnClick: the text row and voice toggle come back, the panels close
     * and the more button is restored. Unlike closeBtnOnClick, it does not raise the keyboard.
     */
    @OnClick(R.id.chatting_keyboard_btn)
    protected void keyboardBtnOnClick(View v) {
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
     * Shows the emoji pager and hides the more panel; selectLayout stays gone.
     */
    @OnClick(R.id.chat_selfacebtn)
    protected void emojiOnClick(View v) {
        relSelectOpe.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.chat_selpicbtn)
    protected void selectPicOnClick(View v) {
        pickImage();
    }

    /**
     * Drives recording from the press: DOWN starts it, MOVE switches cancel mode by finger
     * position, UP stops and sends unless cancelled, and CANCEL discards. Each handled action
     * returns true so the button keeps receiving the rest of the gesture.
     */
    @OnTouch(R.id.btn_yuyin)
    protected boolean voicButtonOnTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any cancel left by an earlier countdown, so this press is handled
                // normally.
                voiceCancelled = false;
                spanButton.setText("");
                setRecordingState(true, MODE_RECORD);
                voiceButton.setText("松开  结束");
                // The countdown restarts on each new press.
                voiceRecordView.reset();
                try {
                    // If starting fails, the partial recording is discarded, the overlay is hidden
                    // and a toast is shown. true is still returned, so the rest of the gesture
                    // keeps arriving.
                    voiceRecorder.startRecording(null, toUserId, getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }
                    setRecordingState(false, MODE_RECORD);
                    MessageToast.showMessageRes(getApplicationContext(), R.string.recoding_fail);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Skipped when onFinish has already ended this recording, so it is not stopped and
                // sent twice.
                if (!voiceCancelled) {
                    setRecordingState(false, MODE_RECORD);
                    voiceButton.setText("按住  说话");
                    // canSendVoice is false when the finger was last in the cancel area, so a
                    // release there sends nothing.
                    if (canSendVoice) {
                        try {
                            int length = voiceRecorder.stopRecoding();
                            // stopRecoding returns the recorded length. A value below 1, such as 0
                            // for a quick tap, gives a toast instead of a send.
                            if (length < 1) {
                                Toast.makeText(getApplicationContext(), "时长不能小于1秒",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                sendVoice(voiceRecorder.getVoiceFilePath(), length);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            MessageToast.showMessageRes(getApplicationContext(), R.string.recoding_fail);
                        }
                    }
                    // Runs after both the send and the no-send path, so each release discards the
                    // recorder and turns sending back on for the next press.
                    voiceRecorder.discardRecording();
                    canSendVoice = true;
                }
                voiceCancelled = false;
                setRecordingState(false, MODE_RECORD);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!voiceCancelled) {
                    // getY is relative to the button, so a negative value means the finger slid
                    // above its top edge. Example: y = -30 selects MODE_CANCEL and turns sending
                    // off; sliding back below the edge turns it on again.
                    if (motionEvent.getY() < 0) {
                        setRecordingState(true, MODE_CANCEL);
                    } else {
                        setRecordingState(true, MODE_RECORD);
                    }
                }
                return true;


            // Other actions hide the overlay and return false. A cancel also discards the recording.
            case MotionEvent.ACTION_CANCEL:
                // CANCEL has no break, so after discarding it also runs the default branch and
                // hides the overlay.
                voiceRecorder.discardRecording();
                canSendVoice = false;
            default:
                // Hiding the overlay leaves canSendVoice as it was, so the false set by CANCEL
                // stays until the next press turns it on.
                setRecordingState(false, MODE_RECORD);
                voiceButton.setText("按住  说话");
                return false;
        }
    }

    /**
     * The path and length come from voiceRecorder right after stopRecoding. No visitor info is
     * attached.
     */
    protected void sendVoice(String filePath, int length) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.addBody(new VoiceMessageBody(new File(filePath), length));
        message.setReceipt(toUserId);
        sendMessage3(message);
    }

    /**
     * Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, or when no
     * view has focus to supply a window token.
     */
    protected void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // ========================================接口实现

    @Override
    public void playVoice(EMMessage message, ChatActivityForKeFuAdapter.ViewHolder holder) {
        // Only sent voice messages are played, from their local file through the shared
        // KeFuVoicePlayer. A received voice message only shows a toast.
        VoiceMessageBody body = (VoiceMessageBody) message.getBody();
        if (message.direct == EMMessage.Direct.SEND) {
            KeFuVoicePlayer.getInstance().play(body.getLocalUrl(), holder);
        } else {
            Toast.makeText(this, "播放语音功能暂开放", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void stopVoice() {
        KeFuVoicePlayer.getInstance().stop();
    }

    @Override
    public void onImageClick(EMMessage message) {
        ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
        String uri;
        if (message.direct == EMMessage.Direct.RECEIVE) {
            uri = imgBody.getThumbnailUrl();
        } else {
            uri = "file://" + imgBody.getLocalUrl();
        }
        Intent intent = new Intent(this, ScanImageActivity.class);
        intent.putExtra("image_urls", new String[]{uri});
        intent.putExtra("image_index", 0);
        startActivity(intent);
    }

    /**
     * Shows the rating dialog. When a value is picked, the rated message's weichat attribute is
     * turned into an enquiry reply, which is sent back to that message's sender.
     */
    @Override
    public void onEvaluate(final String messageId) {
        RankKeFuDialogFragment rankKeFuDialogFragment = new RankKeFuDialogFragment();
        rankKeFuDialogFragment.setStyle(android.support.v4.app.DialogFragment.STYLE_NORMAL, R.style.Dialog);
        rankKeFuDialogFragment.setOnRankListener(new RankKeFuDialogFragment.OnRankListener() {
            @Override
            public void onRank(int value) {
                // The rated message is looked up again by id when the rating arrives, not when the
                // dialog opens.
                final EMMessage message = EMChatManager.getInstance().getMessage(messageId);
                try {
                    // The rated message's weichat JSON is reused: ctrlArgs gets the rating as a
                    // string in summary plus an empty detail, and ctrlType becomes "enquiry".
                    // Example: rating 4 gives summary "4". A missing attribute or ctrlArgs lands
                    // in the catches below, which only print the stack trace, before the progress
                    // dialog is shown.
                    JSONObject weichat = message.getJSONObjectAttribute("weichat");
                    JSONObject ctrlArgs = weichat.getJSONObject("ctrlArgs");
                    ctrlArgs.put("summary", String.valueOf(value));
                    ctrlArgs.put("detail", "");
                    weichat.put("ctrlType", "enquiry");
                    // The reply is a text message with an empty body; its content travels in the
                    // weichat attribute.
                    final EMMessage evaluate = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    evaluate.setAttribute("weichat", weichat);
                    evaluate.setReceipt(message.getFrom());
                    evaluate.addBody(new TextMessageBody(""));
                    // A single ProgressDialog is created on first use and reused for later
                    // ratings.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(ChatForKeFuActivity.this);
                        progressDialog.setMessage("正在提交评价");
                    }
                    progressDialog.show();
                    EMChatManager.getInstance().sendMessage(evaluate, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // The SDK callback switches to the UI thread before it touches the
                            // dialog or shows a toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // On success the rated message goes to
                                    // MessageEvaluationHelper.markEvaluated, and the enquiry reply
                                    // is removed from the sender's stored conversation. The screen
                                    // then closes.
                                    MessageEvaluationHelper.markEvaluated(message);
                                    EMChatManager.getInstance().getConversation(message.getFrom()).removeMessage(evaluate.getMsgId());
                                    Toast.makeText(getApplicationContext(),
                                            "评价成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(int errCode, String arg1) {
                            // On failure only the dialog closes and a toast asks for a retry; the
                            // screen stays open.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(getApplicationContext(),
                                            "评价失败, 请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onProgress(int arg0, String arg1) {
                        }

                    });
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        });
        rankKeFuDialogFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Accepts only one-to-one messages that carry weichat data and come from the KeFuConstants id;
     * all others are ignored here. The work is posted to the UI thread, where messages and the
     * adapter may be changed.
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: {
                final EMMessage message = (EMMessage) event.getData();
                if (message.getChatType() != EMMessage.ChatType.Chat) {
                    return;
                }
                if (MessageEvaluationHelper.hasWeichatData(message)  && KeFuConstants.getKefuId().equals(message.getFrom())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When a conversation exists, the message is marked read, stored,
                            // appended and smoothly scrolled to. ChatManager's helper receives the
                            // message in either case.
                            if (conversation != null) {
                                conversation.markMessageAsRead(message.getMsgId());
                                conversation.addMessage(message);
                                messages.add(message);
                                adapter.notifyDataSetChanged();
                                mListView.smoothScrollToPosition(messages.size() - 1);
                            }
                            ChatManager.getKefuHelper().onNewMessage(message);
                        }
                    });
                } else {
                    return;
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds one GridView per emoji page and keeps them all in emojiPages. instantiateItem adds
     * the stored view back and destroyItem removes it, so pages are reused and never rebuilt.
     */
    protected void initEmojiPages() {
        emojiPages = new ArrayList<>();
        emojiPages.add(createEmojiGrid(emojiIds1, emojiNames1));
        emojiPages.add(createEmojiGrid(emojiIds2, emojiNames2));
        emojiPages.add(createEmojiGrid(emojiIds3, emojiNames3));
        emojiPages.add(createEmojiGrid(emojiIds4, emojiNames4));
        emojiPages.add(createEmojiGrid(emojiIds5, emojiNames5));


        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page's key object is the GridView itself, so identity comparison matches a
                // view to its page.
                return arg0 == arg1;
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
     * A grid shows at most 24 icons: ids past index 23 are not listed, and a shorter page lists
     * every id. Example: 30 ids give 24 cells, 10 ids give 10 cells.
     */
    protected GridView createEmojiGrid(final int[] ids, final String[] names) {
        GridView view = (GridView) LayoutInflater.from(this).inflate(R.layout.chat_emoji_gride, null);
        List<Map<String, Integer>> data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (ids.length > i) {
                Map<String, Integer> map = new HashMap<>();
                map.put("image", ids[i]);
                data.add(map);
            }
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
                R.layout.chat_singleexpression, new String[]{"image"},
                new int[]{R.id.image});
        view.setAdapter(simpleAdapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid never has more cells than ids, so position % len equals position. A tap
                // appends the name without its first and last characters, covered by the icon's
                // ImageSpan. Example: a 7-character name keeps its middle 5 characters, spanned
                // from 0 to 5.
                int len = ids.length;
                ImageSpan imageSpan = ExpressionSpans.createImageSpan(ChatForKeFuActivity.this, ids[position % len], mEditTextContent);
                SpannableString spannableString = new SpannableString(names[position].substring(1, names[position].length() - 1));
                spannableString.setSpan(imageSpan, 0, names[position].length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mEditTextContent.append(spannableString);
            }
        });
        return view;
    }

    /**
     * With visibility true, the overlay is shown and state sets canSendVoice: MODE_RECORD turns
     * sending on with the slide hint, and any other value turns it off with the release hint. With
     * false, the overlay becomes INVISIBLE and keeps its space, spanButton is cleared, and the
     * slide hint returns without changing canSendVoice.
     */
    protected void setRecordingState(boolean visibility, int state) {
        if (visibility) {
            recordingLayout.setVisibility(View.VISIBLE);
            if (state == MODE_RECORD) {
                canSendVoice = true;
                showSlideToCancelHint();
            } else {
                canSendVoice = false;
                showReleaseToCancelHint();
            }
        } else {
            recordingLayout.setVisibility(View.INVISIBLE);
            spanButton.setText("");
            showSlideToCancelHint();
        }
    }

    /**
     * Both hints set a 200 dp square indeterminate drawable, converted to pixels for the device.
     * Example: at density 2, 200 dp becomes 400 px.
     */
    private void showSlideToCancelHint() {
        mic.setBackgroundResource(R.drawable.ly);
        alert.setText("上划  取消");
        Drawable drawable = getResources().getDrawable(R.drawable.rotate_loading_github1);
        if (drawable != null) {
            int len = DensityUtil.dip2px(this, 200);
            drawable.setBounds(0, 0, len, len);
            progressBar.setIndeterminateDrawable(drawable);
        }

    }

    private void showReleaseToCancelHint() {
        mic.setBackgroundResource(R.drawable.sc);
        alert.setText("松开  取消");
        Drawable drawable = getResources().getDrawable(R.drawable.rotate_loading_github2);
        if (drawable != null) {
            int len = DensityUtil.dip2px(this, 200);
            drawable.setBounds(0, 0, len, len);
            progressBar.setIndeterminateDrawable(drawable);
        }
    }


    /**
     * The picker is created once and reused, and onPermissionResult forwards permission answers to
     * it. Its callback sends the chosen file when the file exists, and shows a toast otherwise.
     */
    public void pickImage() {
        if (imagePicker == null) {
            imagePicker = new ImagePicker(this, new ImagePicker.AddImageListener() {
                @Override
                public void onAddImage(String path) {
                    File file = new File(path);
                    if (file.exists()) {
                        sendImage(file);
                    } else {
                        MessageToast.showMessageRes(ChatForKeFuActivity.this, R.string.cant_find_pictures);
                    }
                }
            });
        }

        imagePicker.showImageChooser();
    }

    /**
     * With a cursor, the path comes from the MediaStore DATA column, and a null path or the text
     * "null" gives a centered toast instead of a send. Without a cursor, the URI's own path is
     * used, and a file that does not exist gives the same toast.
     */
    protected void sendImageFromUri(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        String picturePath;
        String st8 = getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImage(new File(picturePath));
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImage(file);
        }

    }

    /**
     * Wraps the file for toUserId and passes it to sendMessage3. No visitor info is attached, and
     * the file is not checked here.
     */
    protected void sendImage(File file) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.setReceipt(toUserId);
        ImageMessageBody body = new ImageMessageBody(file);
        message.addBody(body);
        sendMessage3(message);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reports each resume of this screen to EMChatManager.
        EMChatManager.getInstance().activityResumed();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerEventListener call at the end of initialize.
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The "position" extra indexes both adapter and messages, so both must hold the same rows.
        // Missing data or a position of -1 does nothing.
        if (ACTION_CODE_FOR_CHAT == requestCode) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                if (-1 != position) {
                    switch (resultCode) {
                        case ACTION_COPY: // 复制消息
                            // Copy casts the row's body to TextMessageBody, so it expects a text
                            // message.
                            final TextMessageBody textBody = (TextMessageBody) adapter.getItem(position).getBody();
                            ClipboardUtils.copy(textBody.getMessage(), this);
                            break;
                        case ACTION_DELETE: // 删除消息
                            // Delete removes the message from the stored conversation by id and
                            // from messages by index.
                            EMMessage deleteMsg = adapter.getItem(position);
                            conversation.removeMessage(deleteMsg.getMsgId());
                            messages.remove(position);
                            adapter.notifyDataSetChanged();
                            break;
                        case ACTION_FORWARD:
                            EMMessage forwardMessage = adapter.getItem(position);
                            Intent forwardIntent = new Intent();
                            forwardIntent.setClass(this,ChatForwardActivity.class);
                            forwardIntent.putExtra("forward_msg_id", forwardMessage.getMsgId());
                            startActivityForResult(forwardIntent, REQUEST_FORWARD);
                            break;
                        case ACTION_SHARE:
                            // Share keeps the message and asks for storage write permission with
                            // request code 1. onPermissionResult completes the share when that
                            // permission is granted.
                            pendingShareMessage = adapter.getItem(position);
                            checkPermissions(1, getString(R.string.permission_share_pre),getString(R.string.permission_share_setting), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            break;
                    }
                }
            }
        } else if (requestCode == REQUEST_REFRESH_CHAT && resultCode == RESULT_REFRESH) {
            messages.clear();
            conversation = EMChatManager.getInstance().getConversationByType(toUserId, EMConversation.EMConversationType.Chat);
            messages.addAll(conversation.getAllMessages());
            adapter.notifyDataSetChanged();
        }else if(requestCode == REQUEST_FORWARD && resultCode == ChatForwardActivity.selectModeMulti){
            finish();
        }
    }



    /**
     * Called when the countdown ends. It stops and sends as a release would, after setting
     * voiceCancelled so that the eventual ACTION_UP skips a second stop.
     */
    @Override
    public void onFinish() {
        voiceCancelled = true;
        setRecordingState(false, MODE_RECORD);
        voiceButton.setText("按住  说话");
        // If the finger was in the cancel area (canSendVoice false), the recording is dropped.
        if (canSendVoice) {
            try {
                int length = voiceRecorder.stopRecoding();
                if (length < 1) {
                    Toast.makeText(getApplicationContext(), "时长不能小于1秒",
                            Toast.LENGTH_SHORT).show();
                } else {
                    sendVoice(voiceRecorder.getVoiceFilePath(), length);
                }

            } catch (Exception e) {
                e.printStackTrace();
                MessageToast.showMessageRes(getApplicationContext(), R.string.recoding_fail);
            }
        }
        canSendVoice = true;
        voiceRecorder.discardRecording();
    }

    /**
     * The message picked for sharing, kept until the permission answer arrives.
     */
    private EMMessage pendingShareMessage;

    /**
     * Puts nickname and mobile under "visitor" in the weichat JSON from MessageEvaluationHelper
     * and stores the JSON back as the weichat attribute. A JSON error leaves that attribute unset.
     */
    private void attachVisitorInfo(EMMessage message, User user) {
        JSONObject weichatJson = MessageEvaluationHelper.getWeichatJson(message);
        JSONObject visitorInfo;
        try {
            visitorInfo = new JSONObject();
            visitorInfo.put("userNickname", user.getNickname());
            visitorInfo.put("phone", user.getMobile());
            weichatJson.put("visitor", visitorInfo);
            message.setAttribute("weichat", weichatJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * 刷新消息列表，并跳转到tarPosition的位置
     */
    private void refreshAndScrollTo(int tarPosition) {
        // Posts what 0 before what 2. The handler runs them in that order, so the list is reloaded
        // before it scrolls to tarPosition.
        handler.sendEmptyMessage(0);
        Message msg = handler.obtainMessage(2);
        msg.arg1 = tarPosition;
        handler.sendMessage(msg);
    }

    @Override
    protected void onPermissionResult(boolean allow, int requestCode) {
        super.onPermissionResult(allow, requestCode);
        // Every permission answer also goes to the image picker, if one has been created.
        if(imagePicker!=null){
            imagePicker.onPermissionResult(allow,requestCode);
        }

        if (allow && requestCode ==1){
            // Request code 1 marks the pending share. Its body is cast to ImageMessageBody, so a
            // share expects an image message, and its thumbnail URL is loaded into the cache.
            ImageMessageBody imgBody = (ImageMessageBody) pendingShareMessage.getBody();
            String imgUrl = imgBody.getThumbnailUrl();
            AppCommonUtil.loadImageIntoCache(this, imgUrl);
        }
    }
}

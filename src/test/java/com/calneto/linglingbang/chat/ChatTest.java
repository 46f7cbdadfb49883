/*
 * Exercises chat end to end against Host's server and the EMChatManager client. Different users
 * take turns in one process by logging the chat client out and back in, so a message sent by one
 * user is read after switching to another. The helpers build each step the way the app reaches it,
 * each followed by host.settle. loginAs does the app login and then the chat login,
 * chatFromHomepage opens a chat from a user's homepage, and send types and sends a message.
 * Screens started for a result are followed with host.follow, and their result is passed back by
 * hand with receiveResult. tearDown logs the chat client out and stops the server, so no session
 * carries over to the next test.
 */
package com.calneto.linglingbang.chat;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.chat.ChatActivity;
import com.calneto.linglingbang.activity.chat.ChatForKeFuActivity;
import com.calneto.linglingbang.activity.chat.ContextMenu;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.util.chat.KeFuConstants;
import com.calneto.linglingbang.activity.user.ChooseServiceTypeActivity;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.user.UserHomepageTest;
import com.easemob.EMCallBack;
import com.google.gson.JsonObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        EMChatManager.getInstance().logout(true, null);
        host.server.stop();
    }

    /** Logs in as the app does: the app's login, then the chat login that follows it. */
    private void loginAs(String mobile) {
        // Logging out first keeps the previous user's chat session from carrying over. The chat
        // login must come after the app login, because it reads the user id that the app login
        // stores in User.
        EMChatManager.getInstance().logout(true, null);
        host.loginAs(mobile, "pass1234");
        ChatManager.getInstance().login3(User.shareInstance().getUserId());
        host.settle();
    }

    /**
     * Opens the given user's homepage, taps its talk button and follows the activity it starts,
     * which must be a ChatActivity or the cast fails.
     */
    private ChatActivity chatFromHomepage(String userIdStr) throws Exception {
        Activity page = UserHomepageTest.open(host, userIdStr, 0);
        page.findViewById(R.id.bt_talk).performClick();
        host.settle();
        return (ChatActivity) host.follow(page);
    }

    /**
     * The text goes into the input field and the send button is pressed, as a user would do, and
     * settle lets the send finish before the caller checks anything.
     */
    private void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.chatting_fasong_btn).performClick();
        host.settle();
    }

    @Test
    public void aTextAndAPictureReachThePartnerWhoseReplyReachesTheSender() throws Exception {
        loginAs("13800002601");
        ChatActivity chat = chatFromHomepage("MjkwMg==");
        assertEquals("小白-临时对话", chat.getTitle().toString());
        send(chat, "你好，车还在吗");
        // Storage permission is granted before the picture button is tapped, so the album choice
        // goes ahead to the picker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.chat_selpicbtn).performClick();
        host.settle();
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.dialog_choose_image_from_album));
        host.settle();
        // The picker is not run. Its intent is taken from the queue and answered below with an 8
        // by 8 JPEG written to the cache directory.
        Intent pick = Shadows.shadowOf(chat).getNextStartedActivity();
        File photo = new File(chat.getCacheDir(), "car.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.settle();
        chat.finish();

        loginAs("13800002602");
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((RadioButton) home.findViewById(R.id.rb_home_tab_message)).performClick();
        host.settle();
        View row = conversationRow(home, "阿强");
        // The unread count of "2" covers both messages from the first user, the text and the
        // picture.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_unread_count)).getText().toString());
        row.performClick();
        ChatActivity reply = (ChatActivity) host.follow(home);
        send(reply, "在的");

        loginAs("13800002601");
        chat = chatFromHomepage("MjkwMg==");
        // Index 0 is the first user's text, index 1 the picture and index 2 the reply, so the
        // order shows all three arrived in sequence.
        List<EMMessage> shown = EMChatManager.getInstance().getConversation("2902").getAllMessages();
        assertEquals(EMMessage.Type.IMAGE, shown.get(1).getType());
        assertEquals("在的", ((TextMessageBody) shown.get(2).getBody()).getMessage());
        assertTrue(Host.texts(chat).contains("在的"));
    }

    /**
     * Climbs from the view showing the name up through its parents to the first one that holds an
     * unread counter, taken as the conversation's row. It returns null when the name is not shown
     * or no ancestor has that counter.
     */
    private View conversationRow(Activity home, String name) {
        View row = Host.find(home.getWindow().getDecorView(), name);
        while (row != null && row.findViewById(R.id.tv_unread_count) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aNewMessageRefreshesTheListAndALongPressDeletesItsConversation() throws Exception {
        loginAs("13800002602");
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((RadioButton) home.findViewById(R.id.rb_home_tab_message)).performClick();
        host.settle();
        EMMessage note = EMMessage.createSendMessage(EMMessage.Type.TXT);
        note.addBody(new TextMessageBody("备忘"));
        // The note goes to the conversation id whose row, when tapped, gives the
        // no-chat-with-yourself toast instead of opening a chat.
        note.setReceipt("2902");
        EMChatManager.getInstance().sendMessage(note, new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        host.settle();
        View row = conversationRow(home, "备忘");
        row.performClick();
        host.settle();
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        row.performLongClick();
        // The long press opens a popup window, and its "删除" item is clicked by its text.
        Host.clickText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        host.settle();
        assertNull(conversationRow(home, "备忘"));
        // Deleting must remove the row and also the client's stored conversation, leaving none at
        // all.
        assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
    }

    @Test
    public void aMessageIsForwardedToAFriend() throws Exception {
        // A friends record with accepted set to 1 is inserted first, so the forwarding user has a
        // friend to choose in the list.
        JsonObject follows = new JsonObject();
        follows.addProperty("userId", "MjkwMw==");
        follows.addProperty("friendId", "MjkwMQ==");
        follows.addProperty("accepted", 1);
        host.server.db.insert("friends", "id", follows);
        loginAs("13800002603");
        ChatActivity chat = chatFromHomepage("MjkwNA==");
        send(chat, "周末自驾去吗");
        View message = Host.find(chat.getWindow().getDecorView(), "周末自驾去吗");
        // The text itself does not take long presses. The walk climbs to the nearest ancestor that
        // does, the message's bubble.
        while (!message.isLongClickable()) {
            message = (View) message.getParent();
        }
        message.performLongClick();
        // peek leaves the intent in the queue, so host.follow can still start the menu from it.
        // The same intent is later used to route the menu's result back to the chat.
        Intent asked = Shadows.shadowOf(chat).peekNextStartedActivity();
        ContextMenu menu = (ContextMenu) host.follow(chat);
        // forward is called directly with a null view, as its click handler would be. The result
        // it sets is passed back to the chat below.
        menu.forward(null);
        Shadows.shadowOf(chat).receiveResult(asked, Shadows.shadowOf(menu).getResultCode(), Shadows.shadowOf(menu).getResultIntent());
        Activity friends = host.follow(chat);
        Host.clickText(friends.getWindow().getDecorView(), "阿强");
        UserHomepageTest.confirm();
        host.follow(friends);
        // The forwarded text must be the last message in the friend's conversation.
        EMMessage forwarded = EMChatManager.getInstance().getConversation("2901").getLastMessage();
        assertEquals("周末自驾去吗", ((TextMessageBody) forwarded.getBody()).getMessage());
    }

    @Test
    public void thePartnerIsFollowedFromTheChatMenu() throws Exception {
        loginAs("13800002601");
        ChatActivity chat = chatFromHomepage("MjkwMg==");
        ((Toolbar) chat.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.add_attention, 0);
        UserHomepageTest.confirm();
        host.settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("MjkwMg==", host.server.db.find("friends", "userId", "MjkwMQ==").get("friendId").getAsString());
        // After the follow, the reopened chat shows the partner's plain name, without the suffix
        // the first chat's title had.
        assertEquals("小白", chatFromHomepage("MjkwMg==").getTitle().toString());
    }

    @Test
    public void aVoiceUnderASecondIsNotSent() throws Exception {
        loginAs("13800002601");
        ChatActivity chat = chatFromHomepage("MjkwMg==");
        View hold = chat.findViewById(R.id.btn_yuyin);
        // Down and up share event time 0, so the press lasts no time at all. It falls under the
        // one-second minimum, and no voice message may be stored.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("时长不能小于1秒", ShadowToast.getTextOfLatestToast());
        assertTrue(EMChatManager.getInstance().getConversation("2902").getAllMessages().isEmpty());
    }

    /**
     * Opens the map from the location button, presses its send item and passes the map's result
     * code and intent back to the chat as its activity result.
     */
    private void sendTheMapsLocation(ChatActivity chat) throws Exception {
        chat.findViewById(R.id.chat_selcolbtn1).performClick();
        Intent asked = Shadows.shadowOf(chat).peekNextStartedActivity();
        Activity map = host.follow(chat);
        ((Toolbar) map.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.next_send, 0);
        Shadows.shadowOf(chat).receiveResult(asked, Shadows.shadowOf(map).getResultCode(), Shadows.shadowOf(map).getResultIntent());
        host.settle();
    }

    @Test
    public void theLocatedPlaceIsSent() throws Exception {
        loginAs("13800002603");
        ChatActivity chat = chatFromHomepage("MjkwNA==");
        sendTheMapsLocation(chat);
        EMMessage sent = EMChatManager.getInstance().getConversation("2904").getLastMessage();
        // With no location properties set, the map sends its default place, whose address is
        // checked here.
        assertEquals("北京市东城区", ((LocationMessageBody) sent.getBody()).getAddress());
    }

    @Test
    public void aPlaceWithoutAnAddressIsNotSent() throws Exception {
        loginAs("13800002603");
        ChatActivity chat = chatFromHomepage("MjkwNA==");
        // The properties are cleared in the finally block even if sending throws, so later tests
        // get the default place again.
        System.setProperty("location.address", "");
        System.setProperty("location.latitude", "31.2"); // not the default place: the map keeps its last fix (static)
        try {
            sendTheMapsLocation(chat);
        } finally {
            System.clearProperty("location.address");
            System.clearProperty("location.latitude");
        }
        assertEquals("获取位置失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDroppedChatLoginIsRenewedInsteadOfOpeningTheChat() throws Exception {
        loginAs("13800002601");
        EMChatManager.getInstance().logout(true, null);
        Activity page = UserHomepageTest.open(host, "MjkwMg==", 0);
        page.findViewById(R.id.bt_talk).performClick();
        host.settle();
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
        assertTrue(EMChatManager.getInstance().isConnected());
    }

    @Test
    public void customerServiceShowsTheAppsDialogWhileQiyuIsUnavailable() throws Exception {
        loginAs("13800002601");
        Activity choose = host.launch(ChooseServiceTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChooseServiceTypeActivity.class));
        choose.findViewById(R.id.iv_qiyu_service).performClick();
        assertEquals("未成功绑定 AppKey 无法联系客服", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void noChatWithOneself() throws Exception {
        loginAs("13800002601");
        Activity from = org.robolectric.Robolectric.setupActivity(Activity.class);
        com.calneto.linglingbang.app.util.PageNavigator.startChatWithUser(from, "MjkwMQ==", "阿强", null);
        host.settle();
        assertEquals("自己不能和自己对话哦~", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A callback that ignores every outcome. Tests that use it check results through the stored
     * conversations or the screen instead.
     */
    private static final EMCallBack NONE = new EMCallBack() {
        public void onSuccess() { }
        public void onError(int code, String error) { }
        public void onProgress(int progress, String status) { }
    };

    /** The service agent asks A for a rating while the app is in the background; the notification opens the service chat. */
    private ChatForKeFuActivity customerServiceChatFromItsNotification() throws Exception {
        // The service account logs in first and sends the rating invite to the user. Only
        // afterwards does loginAs switch the client over to the user, so the invite is waiting in
        // the user's conversation.
        EMChatManager.getInstance().login(KeFuConstants.getKefuId(), "kefu", NONE);
        EMMessage invite = EMMessage.createSendMessage(EMMessage.Type.TXT);
        invite.addBody(new TextMessageBody("请评价"));
        // The weichat attribute with ctrlType inviteEnquiry is what marks this text as a rating
        // invite rather than a plain message.
        invite.setAttribute("weichat", new JSONObject("{ctrlType: 'inviteEnquiry', ctrlArgs: {}}"));
        invite.setReceipt("2901");
        EMChatManager.getInstance().sendMessage(invite, NONE);
        loginAs("13800002601");
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // The app's process is reported as cached before the message is handed to the helper, so
        // it is treated as a message arriving while the app is in the background.
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(away));
        ChatManager.getKefuHelper().onNewMessage(EMChatManager.getInstance().getConversation("kefu").getLastMessage());
        Notification note = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The first posted notification is opened by launching its content intent's saved intent,
        // just as tapping it would.
        return host.launch(ChatForKeFuActivity.class, Shadows.shadowOf(note.contentIntent).getSavedIntent());
    }

    /**
     * Taps the rating button and returns the view of the first fragment in the manager. This
     * relies on the rating dialog being the first fragment the chat holds.
     */
    private View rankDialog(ChatForKeFuActivity chat) {
        chat.findViewById(R.id.btn_rank).performClick();
        host.settle();
        return ((DialogFragment) chat.getSupportFragmentManager().getFragments().get(0)).getView();
    }

    @Test
    public void theCustomerServiceChatSendsMessagesAndTheRating() throws Exception {
        ChatForKeFuActivity chat = customerServiceChatFromItsNotification();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("保养多少钱");
        chat.findViewById(R.id.chatting_fasong_btn).performClick();
        host.settle();
        assertTrue(Host.texts(chat).contains("保养多少钱"));
        View rank = rankDialog(chat);
        ((RatingBar) rank.findViewById(R.id.rank_bar)).setRating(4);
        rank.findViewById(R.id.ok).performClick();
        host.settle();
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        EMChatManager.getInstance().logout(true, null);
        // Logging back in as the service account lets the test read what the agent's side
        // received.
        EMChatManager.getInstance().login(KeFuConstants.getKefuId(), "kefu", NONE);
        List<EMMessage> got = EMChatManager.getInstance().getConversation("2901").getAllMessages();
        // The second-to-last message is the user's text. The last one carries the rating, and its
        // ctrlArgs.summary holds the 4 stars as the string "4".
        assertEquals("保养多少钱", ((TextMessageBody) got.get(got.size() - 2).getBody()).getMessage());
        assertEquals("4", got.get(got.size() - 1).getJSONObjectAttribute("weichat").getJSONObject("ctrlArgs").getString("summary"));
    }

    @Test
    public void aRatingNeedsAStar() throws Exception {
        View rank = rankDialog(customerServiceChatFromItsNotification());
        // The ok button starts disabled, and setting even one star enables it.
        assertFalse(rank.findViewById(R.id.ok).isEnabled());
        ((RatingBar) rank.findViewById(R.id.rank_bar)).setRating(1);
        assertTrue(rank.findViewById(R.id.ok).isEnabled());
    }
}

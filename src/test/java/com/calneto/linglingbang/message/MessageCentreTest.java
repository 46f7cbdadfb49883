/*
 * Builds messages in the server database through MessageRoutes.record and checks how the message
 * centre lists, opens and clears them for user 2002. In the first test the app itself makes a
 * friend request: user 2001 follows 2002 from the user homepage, and then a comment is recorded.
 * Other tests record a message of a given type and category and open BaseMsgActivity on that
 * category. Opening a row is checked through the intent the list starts or the toast it shows.
 * Each test gets a fresh Host whose server is stopped afterwards.
 */
package com.calneto.linglingbang.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.chat.ChatFriendActivity;
import com.calneto.linglingbang.activity.msg.BaseMsgActivity;
import com.calneto.linglingbang.activity.msg.MsgSystemDetailActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.server.MessageRoutes;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.calneto.linglingbang.user.UserHomepageTest;

/** The message centre's lists, clearing one, accepting a friend request. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /** What the server records when 车友小王 (2001) comments on 老司机小李's post 3001. */
    private void commentFromWang(long commentId) {
        JsonObject fields = new JsonObject();
        fields.addProperty("sendUserIdStr", "2001");
        fields.addProperty("nickname", "车友小王");
        fields.addProperty("postId", "3001");
        fields.addProperty("relationId", commentId);
        fields.addProperty("content", "海边哪里好玩？");
        // Records a type-2 message to 2002 from sender 2001 about post 3001. relationId is the
        // comment id, stored as a number, so the post intent later carries it as the Long 3601L.
        MessageRoutes.record(host.server.db, "2002", 2, fields);
    }

    private HomeActivity messageTab() {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Launches the home screen and switches to its message tab.
        home.findViewById(R.id.rb_home_tab_message).performClick();
        host.settle();
        return home;
    }

    private BaseMsgActivity list(Activity home, String title) throws Exception {
        ((View) Host.find(home.getWindow().getDecorView(), title).getParent()).performClick();
        return (BaseMsgActivity) host.follow(home);
    }

    private static View row(Activity list, int position) {
        // getChildAt takes a laid-out child, so position 0 is the first visible row, not an
        // adapter position.
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    @Test
    public void requestAndCommentShowInTheCentreCommentOpensPostAcceptMakesFriends() throws Exception {
        host.loginAs("13800000001", "pass1234");
        Activity page = UserHomepageTest.open(host, "2002", 0);
        // Following 2002 from the homepage and confirming is what puts the friend request into
        // 2002's message centre.
        Host.find(page.getWindow().getDecorView(), "关注").performClick();
        host.settle();
        UserHomepageTest.confirm();
        host.settle();
        commentFromWang(3601);

        // Switches the login to 2002 before opening the centre, which must show both the request
        // and the comment.
        host.loginAs("13800000002", "pass1234");
        HomeActivity home = messageTab();
        List<String> texts = Host.texts(home);
        assertTrue(texts.toString(), texts.contains("车友小王添加你为好友"));
        assertTrue(texts.contains("海边哪里好玩？"));

        BaseMsgActivity echo = list(home, "回复");
        // A comment row opens the post, passing postId 3001 and relationId 3601; the row's title
        // opens the sender's page with id 2001.
        row(echo, 0).performClick();
        Intent post = Shadows.shadowOf(echo).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("3001", post.getStringExtra("postId"));
        assertEquals(3601L, post.getSerializableExtra("relationId"));
        row(echo, 0).findViewById(R.id.tv_title).performClick();
        assertEquals("2001", Shadows.shadowOf(echo).getNextStartedActivity().getStringExtra("INTENT_EXTRA_COMMON"));

        BaseMsgActivity friends = list(home, "新朋友");
        assertTrue(Host.texts(friends).contains("车友小王"));
        // Accepting is expected to make the two users friends, and each user's friend list is
        // checked after switching logins.
        row(friends, 0).findViewById(R.id.btn_add_friend).performClick();
        host.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        Activity mine = host.launch(ChatFriendActivity.class, new Intent(home, ChatFriendActivity.class));
        assertTrue(Host.texts(mine).toString(), Host.texts(mine).contains("车友小王"));
        host.loginAs("13800000001", "pass1234");
        mine = host.launch(ChatFriendActivity.class, new Intent(home, ChatFriendActivity.class));
        assertTrue(Host.texts(mine).contains("老司机小李"));
    }

    /** A message of the given type to 老司机小李, and his list of it as the message centre opens it. */
    private BaseMsgActivity listOf(String list, int type, String channelId) throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("channelId", channelId);
        fields.addProperty("content", "邀请你加入社区");
        JsonObject message = MessageRoutes.record(host.server.db, "2002", type, fields);
        // category decides which list shows the message; every message built here has the same
        // content text.
        message.addProperty("category", list);
        host.loginAs("13800000002", "pass1234");
        return host.launch(BaseMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseMsgActivity.class)
                .putExtra("INTENT_EXTRA_COMMON", list));
    }

    @Test
    public void systemMessageOpensItsText() throws Exception {
        BaseMsgActivity list = listOf("system", 100, "");
        row(list, 0).performClick();
        Intent detail = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(MsgSystemDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void systemMessagesOpenTheirPages() throws Exception {
        // Types 104, 103, 37 and 13 are recorded in that order; 104 gets channel 9002, the others
        // 9001, and all get relationId 55. Row i must open opened[i], so the list is expected to
        // keep recording order.
        int[] types = {104, 103, 37, 13};
        for (int type : types) {
            JsonObject fields = new JsonObject();
            fields.addProperty("channelId", type == 104 ? "9002" : "9001");
            fields.addProperty("relationId", 55);
            MessageRoutes.record(host.server.db, "2002", type, fields);
        }
        host.loginAs("13800000002", "pass1234");
        BaseMsgActivity list = host.launch(BaseMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseMsgActivity.class)
                .putExtra("INTENT_EXTRA_COMMON", "system"));
        String[] opened = {"CommunityDetailActivity", "AuthenticationInfoEditActivity", "CommonWebActivity", "CarClubDetailActivity"};
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        for (int i = 0; i < opened.length; i++) {
            // Scrolling and settling lay the row out first, because
            // findViewHolderForAdapterPosition returns null for a row that is not laid out.
            rows.scrollToPosition(i);
            host.settle();
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = Shadows.shadowOf(list).getNextStartedActivity();
            assertTrue(next.toString(), next.getComponent().getClassName().endsWith("." + opened[i]));
        }
    }

    @Test
    public void invitationWithoutCommunityTellsSo() throws Exception {
        // Type 13 with an empty channelId gives a toast that the community id is empty, while with
        // channel 9001 the same type opened a page above.
        row(listOf("system", 13, ""), 0).performClick();
        host.settle();
        assertEquals("社区ID为空", ShadowToast.getTextOfLatestToast());
    }

    /** The list of the given kind, reloaded after its message took a type of no known kind. */
    private BaseMsgActivity listOfUnknownKind(String kind) throws Exception {
        // Records a type-29 message, then sets its msgType to x in the database and refreshes, so
        // the list reloads a type that no known kind matches.
        BaseMsgActivity list = listOf(kind, 29, "");
        host.server.db.find("messages", "toUserIdStr", "2002").addProperty("msgType", "x");
        list.getRefreshController().onRefresh();
        host.settle();
        return list;
    }

    @Test
    public void messageOfUnknownKindDoesNotJump() throws Exception {
        BaseMsgActivity list = listOfUnknownKind("friend");
        row(list, 0).performClick();
        host.settle();
        // In the friend list, such a row shows a toast that it cannot jump instead of opening a
        // page.
        assertEquals("该消息不支持跳转", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void praiseOfUnknownKindStillShows() throws Exception {
        BaseMsgActivity list = listOfUnknownKind("praise");
        // In the praise list, such a row is still shown with its content text.
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("邀请你加入社区"));
    }

    @Test
    public void clearingAListEmptiesIt() throws Exception {
        BaseMsgActivity list = listOf("system", 100, "");
        host.wait(Duration.ofMillis(50));
        ((Toolbar) list.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.action_right_text, 0);
        ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(0, host.server.db.where("messages", "toUserIdStr", "2002").size());
        assertEquals(0, list.getRefreshController().getItems().size());
    }
}

/*
 * Sends broadcasts shaped like the push SDK's to the app and checks what each notification does.
 * Opening one starts a screen chosen by the JSON "type" field, and a payload that can't be read
 * shows a toast and starts nothing. One received while HomeActivity runs changes that screen or
 * the logged-in user instead. push() sends a broadcast and settles the host, open() then takes the
 * next started activity, and each test gets a fresh Host whose server is stopped afterwards.
 */
package com.calneto.linglingbang.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.msg.BaseMsgActivity;
import com.calneto.linglingbang.activity.welcome.WelcomeActivity;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.web.user.ApplyAuthenticationWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Notifications as JPush delivers them to JpushReceiver, opened or received while the app runs. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Created for each test and stopped in tearDown; login, launching screens and settling all go
     * through it.
     */
    private Host host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /** A JPush broadcast: the action and the bundle keys the SDK uses. */
    private void push(String action, String extra) {
        // setPackage limits delivery of the broadcast to receivers in this app.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        // The whole payload travels as one JSON string; a nested messageContent object has to be
        // escaped into a string first, see content().
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        intent.putExtra("cn.jpush.android.ALERT", "新消息");
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        app.sendBroadcast(intent);
        // Settling after every broadcast lets the receiver's work finish before callers look at
        // started activities, toasts or views.
        host.settle();
    }

    private Intent open(String extra) {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra);
        // Null when the receiver started nothing, which is how the error tests see a rejected
        // payload.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /**
     * Escapes quotes so a JSON object can be the string value of messageContent, for example
     * {"relationId":88} becomes {\"relationId\":88}.
     */
    private static String content(String json) {
        return json.replace("\"", "\\\"");
    }

    @Test
    public void eachTypeOpensItsScreen() {
        // Type 1 takes an object whose postId is a string and whose relationId is a number; the
        // relationId comes out as a Long extra, hence 3601L.
        Intent post = open("{\"type\":\"1\",\"messageContent\":\"" + content("{\"postId\":\"3001\",\"relationId\":3601}") + "\"}");
        assertEquals("com.calneto.linglingbang.activity.community.post.PostDetailActivity", post.getComponent().getClassName());
        assertEquals("3001", post.getStringExtra("postId"));
        assertEquals(3601L, post.getSerializableExtra("relationId"));
        // Types 2 and 7 use messageContent itself as the id, while type 12 parses an object and
        // passes its channelId on as a Long.
        assertEquals("3002", open("{\"type\":\"2\",\"messageContent\":\"3002\"}").getStringExtra("postId"));
        assertEquals("9001", open("{\"type\":\"7\",\"messageContent\":\"9001\"}").getStringExtra("channelId"));
        assertEquals(9002L, open("{\"type\":\"12\",\"messageContent\":\"" + content("{\"channelId\":\"9002\"}") + "\"}").getSerializableExtra("channelId"));
        // Type 4 with this content opens BaseMsgActivity on "friend"; type 100 needs no content
        // and opens it on "system", marked as coming from a notification.
        Intent friends = open("{\"type\":\"4\",\"messageContent\":\"" + content("{\"msgType\":\"29\"}") + "\"}");
        assertEquals(BaseMsgActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals("friend", friends.getStringExtra("INTENT_EXTRA_COMMON"));
        Intent system = open("{\"type\":\"100\"}");
        assertEquals("system", system.getStringExtra("INTENT_EXTRA_COMMON"));
        assertEquals(true, system.getBooleanExtra("isFromNotifler", false));
        Intent order = open("{\"type\":\"11\",\"messageContent\":\"" + content("{\"relationId\":88}") + "\"}");
        assertEquals("com.calneto.linglingbang.web.CommonWebActivity", order.getComponent().getClassName());
        Intent authentication = open("{\"type\":\"9\"}");
        assertEquals(ApplyAuthenticationWebActivity.class.getName(), authentication.getComponent().getClassName());
        assertEquals(UrlConstants.OWNER_AUTHENTICATION_URL, authentication.getStringExtra("INTENT_EXTRA_COMMON"));
        assertTrue(authentication.getBooleanExtra("isFromNotifler", false));
        // Each open() above took exactly one started activity off the queue, so nothing may be
        // left.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void homeNotificationOpensTheAppWhenNoScreenIsOpen() {
        // With no current activity recorded, a type 10 notification starts WelcomeActivity.
        ApplicationLLB.currentActivity = null;
        Intent home = open("{\"type\":\"10\"}");
        assertEquals(WelcomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void unreadableNotificationTellsSo() {
        // Malformed JSON and JSON without a type both give the same parse-failure toast.
        assertNull(open("{not json"));
        assertEquals("消息解析失败", ShadowToast.getTextOfLatestToast());
        assertNull(open("{\"title\":\"x\"}"));
        assertEquals("消息解析失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderWithoutIdTellsSo() {
        // A relationId of 0 is treated as no order id, so no web screen opens.
        assertNull(open("{\"type\":\"11\",\"messageContent\":\"" + content("{\"relationId\":0}") + "\"}"));
        assertEquals("解析订单id失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushWhileRunningShowsTheBadgeAndUpdatesAuthentication() {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = host.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        // The dot starts hidden, so only the type 6 push can make it visible.
        assertEquals(View.GONE, home.findViewById(R.id.view_home_message_dot).getVisibility());
        // NOTIFICATION_RECEIVED starts no screen; the running HomeActivity changes in place.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"6\"}");
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_home_message_dot).getVisibility());

        // A type 10 message whose content has msgType 36 sets the user's check status to 2.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"10\",\"messageContent\":\"" + content("{\"msgType\":\"36\",\"content\":\"车主认证已通过\"}") + "\"}");
        assertEquals(2, User.shareInstance().getCheckStatus());
    }
}

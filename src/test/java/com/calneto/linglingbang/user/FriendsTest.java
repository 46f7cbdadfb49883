/*
 * Tests the friend screens for the logged-in user 13800000002. These cover the friend list and its
 * two finders, phone contacts matched with registered users and followed or invited by SMS, and
 * nearby users grouped by distance. Contacts, registered in setUp under the contacts authority,
 * answers any query from the static contacts table each test sets. SmsPhone, a Robolectric shadow
 * of SmsManager, is turned on per test through @Config and keeps the number a text went to.
 */
package com.calneto.linglingbang.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.chat.ChatFriendActivity;
import com.calneto.linglingbang.activity.chat.ContactsFriendActivity;
import com.calneto.linglingbang.activity.chat.NearbyFriendActivity;
import com.calneto.linglingbang.activity.user.UserInfoActivity;
import com.calneto.linglingbang.host.Host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/** My friends, friends from the phone's contacts, nearby users. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private Host host;
    /**
     * Static so the provider instance that Robolectric builds reads what the test set. Each
     * contacts test assigns it before launching.
     */
    static String[][] contacts = {};

    /** The phone's contacts, as the contacts provider answers a query of phone numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection. addRow requires one value per column, so
            // the query must ask for four columns, filled with name, number, then 1 and 0.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] contact : contacts) {
                cursor.addRow(new Object[]{contact[0], contact[1], 1L, 0L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A phone that sends SMS (Robolectric's SDK 35 has no SMS service). */
    @Implements(SmsManager.class)
    public static class SmsPhone {
        static String sentTo;

        @Implementation
        protected static SmsManager getDefault() {
            // newInstanceOf builds an SmsManager without its constructor, so getDefault returns an
            // instance on an SDK with no SMS service.
            return Shadow.newInstanceOf(SmsManager.class);
        }

        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            // The text is never split; it goes as one part.
            return new ArrayList<String>(Collections.singletonList(text));
        }

        @Implementation
        protected void sendTextMessage(String to, String centre, String text, PendingIntent sent, PendingIntent delivered) {
            // Keeps only the recipient; the sent and delivered intents are never fired.
            sentTo = to;
        }
    }

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // 13800000002 is the user whose id, 2002, the server assertions below look for.
        host.loginAs("13800000002", "pass1234");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registered before any screen launches, because the contacts screen reads the provider as
        // it opens.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private ChatFriendActivity myFriends() {
        return host.launch(ChatFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatFriendActivity.class));
    }

    private static View row(Activity activity, int position) {
        // getChildAt counts laid-out rows only, which is enough for the short lists these tests
        // use.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    @Test
    public void myFriendsOpenProfilesAndTheFinders() throws Exception {
        ChatFriendActivity friends = myFriends();
        // The texts on screen are the failure message, so a miss shows what was listed.
        assertTrue(Host.texts(friends).toString(), Host.texts(friends).contains("车友阿美"));
        row(friends, 0).performClick();
        Intent profile = Shadows.shadowOf(friends).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        friends.findViewById(R.id.ll_add_friend).performClick();
        host.settle();
        assertEquals(ContactsFriendActivity.class.getName(), Shadows.shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
        friends.findViewById(R.id.ll_friend_around).performClick();
        host.settle();
        assertEquals(NearbyFriendActivity.class.getName(), Shadows.shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = SmsPhone.class)
    public void contactsFollowRegisteredAndInviteOthers() throws Exception {
        // The first number carries a country code and dashes. The page must still match it to a
        // registered user, shown as 车友小王, while 表哥 stays a plain contact.
        contacts = new String[][]{{"小王", "+86 138-0000-0001"}, {"表哥", "13900000009"}};
        Activity page = host.launch(ContactsFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContactsFriendActivity.class));
        List<String> texts = Host.texts(page);
        assertTrue(texts.toString(), texts.contains("车友小王"));
        assertTrue(texts.contains("表哥"));

        // Row 0 is the matched user. Its button sends a friend request, stored as a message from
        // 2002 to 2001.
        row(page, 0).findViewById(R.id.btn_add_friend).performClick();
        host.settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2002", host.server.db.find("messages", "toUserIdStr", "2001").get("sendUserIdStr").getAsString());

        // Row 1 is unmatched. Its button sends an SMS through SmsPhone, records exactly one invite
        // by 2002, and marks the row 已邀请.
        row(page, 1).findViewById(R.id.btn_add_friend).performClick();
        host.settle();
        assertEquals("13900000009", SmsPhone.sentTo);
        assertEquals(1, host.server.db.where("invites", "userIdStr", "2002").size());
        assertTrue(Host.texts(page).contains("已邀请"));
    }

    @Test
    public void anInviteWhoseSmsFailsIsNotRecorded() throws Exception {
        // This test has no @Config, so SmsPhone is not active. The invite must be neither recorded
        // nor marked.
        contacts = new String[][]{{"表哥", "13900000009"}};
        Activity page = host.launch(ContactsFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContactsFriendActivity.class));
        row(page, 0).findViewById(R.id.btn_add_friend).performClick();
        host.settle();
        assertEquals(0, host.server.db.where("invites", "userIdStr", "2002").size());
        assertFalse(Host.texts(page).contains("已邀请"));
    }

    @Test
    public void noContactsTellsSo() throws Exception {
        // An empty table gives a cursor with no rows. The toast must appear during launch, with no
        // settle.
        contacts = new String[][]{};
        host.launch(ContactsFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContactsFriendActivity.class));
        assertEquals("通讯录为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nearbyUsersNearestFirst() throws Exception {
        Activity page = host.launch(NearbyFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), NearbyFriendActivity.class));
        host.settle();
        List<String> texts = Host.texts(page);
        // Order is checked only by the relative position of two names, so other users may sit
        // between them.
        assertTrue(texts.toString(), texts.indexOf("车友阿美") < texts.indexOf("技师老张"));
        assertTrue(texts.contains("300米以内"));
    }

    @Test
    public void aNearbyUserFartherThan1000mIsShownAsBeyondIt() throws Exception {
        Activity page = host.launch(NearbyFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), NearbyFriendActivity.class));
        host.settle();
        List<String> texts = Host.texts(page);
        // A user beyond 1000 m must show 1000米以外, and no row may read 1000米以内.
        assertTrue(texts.toString(), texts.contains("1000米以外"));
        assertFalse(texts.contains("1000米以内"));
    }
}

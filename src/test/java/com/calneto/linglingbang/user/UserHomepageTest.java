/*
 * Exercises the user homepage, opened by user id and type, both logged in and logged out, against
 * Host's local server. It covers following through a confirm dialog, unfollowing, reporting with a
 * reason, hiding those controls on one's own page, and the community and friend counters. The
 * static helpers open and confirm are shared with TechnicianHomepageTest, so changing them changes
 * both suites. Most steps go: click, confirm the latest BaseDialog when one is expected, settle,
 * then read the toasts or the server's friends, messages and complaints tables.
 */
package com.calneto.linglingbang.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.community.UserFriendActivity;
import com.calneto.linglingbang.activity.community.UserJoinedCommunityListActivity;
import com.calneto.linglingbang.activity.user.UserInfoActivity;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.host.Host;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's homepage, follow / unfollow, report, their communities and friends. */
@RunWith(RobolectricTestRunner.class)
public class UserHomepageTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // No login happens here. Tests that need a user call loginAs themselves, which lets
        // followWithoutLoginAsksToLogInAndSendsNothing run logged out.
        host = new Host();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /** Opens a homepage as an avatar tap does (PageNavigator.openUserOrTechnicianInfo). */
    public static Activity open(Host host, String userId, int type) throws Exception {
        // A plain started Activity gives PageNavigator a context to start from. host.follow then
        // launches whatever that context started and returns it, which is the homepage.
        Activity from = Robolectric.setupActivity(Activity.class);
        PageNavigator.openUserOrTechnicianInfo(from, userId, type);
        return host.follow(from);
    }

    /**
     * Clicks the positive button of the most recent dialog, which must be a BaseDialog or the cast
     * throws. Callers settle afterwards so the request the button sends can finish.
     */
    public static void confirm() {
        ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Looks the view up by its shown text anywhere in the window, so it depends on labels, for
     * example the follow label turning into the followed label once a follow is stored.
     */
    private static void tap(Activity activity, String text) {
        Host.find(activity.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void homepageShowsHeaderThenPosts() throws Exception {
        host.loginAs("13800000001", "pass1234");
        Activity page = open(host, "2002", 0);
        List<String> texts = Host.texts(page);
        assertTrue(texts.toString(), texts.contains("老司机小李的主页"));
        assertTrue(texts.contains("老司机小李"));
        // Posts live in the RecyclerView, which lays out only rows on screen. Each position is
        // therefore scrolled to and settled before its texts are collected. Repeated texts from
        // overlapping screens do no harm, since only contains is checked.
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        texts = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.settle();
            texts.addAll(Host.texts(page));
        }
        assertTrue(texts.toString(), texts.contains("换机油"));
        assertTrue(texts.contains("风景很好"));
    }

    @Test
    public void followSendsARequestAndUnfollowRemovesIt() throws Exception {
        host.loginAs("13800000001", "pass1234");
        Activity page = open(host, "2002", 0);
        tap(page, "关注");
        confirm();
        host.settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // One friends row for viewer 2001 and one message to 2002 show that the follow went out as
        // a request. The message type is compared as the string 29.
        assertEquals(1, host.server.db.where("friends", "userId", "2001").size());
        assertEquals("29", host.server.db.find("messages", "toUserIdStr", "2002").get("msgType").getAsString());

        // Reopened so the button reads as already followed, taken from the server state left by
        // the first follow.
        page = open(host, "2002", 0);
        tap(page, "已关注");
        confirm();
        host.settle();
        assertEquals("取消关注成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.db.where("friends", "userId", "2001").size());
        ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().notifyDataSetChanged();
        host.settle();
        assertEquals("关注", ((TextView) page.findViewById(R.id.bt_attention)).getText().toString());
    }

    @Test
    public void followWithoutLoginAsksToLogInAndSendsNothing() throws Exception {
        Activity page = open(host, "2002", 0);
        tap(page, "关注");
        host.settle();
        // A dialog appears in place of a request, and no friends row is written for 2001.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(0, host.server.db.where("friends", "userId", "2001").size());
    }

    @Test
    public void ownPageHidesFollowAndReport() throws Exception {
        // Logs in as the owner of page 2002, so the follow button and the report menu item must
        // both be hidden.
        host.loginAs("13800000002", "pass1234");
        UserInfoActivity page = (UserInfoActivity) open(host, "2002", 0);
        // a frame passes (the toolbar menu is built), then the user pulls to refresh
        host.wait(Duration.ofMillis(50));
        // Refreshing after the 50 ms wait, with the toolbar menu already built, means visibility
        // is checked on the state that a reload sets.
        page.getRefreshController().onRefresh();
        host.settle();
        assertEquals(View.GONE, page.findViewById(R.id.bt_attention).getVisibility());
        assertTrue(!((Toolbar) page.findViewById(R.id.common_toolbar)).getMenu().findItem(R.id.next_send).isVisible());
    }

    private BaseDialog report(Activity page) {
        ((Toolbar) page.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.next_send, 0);
        host.settle();
        return (BaseDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void reportSendsTheChosenReason() throws Exception {
        host.loginAs("13800000001", "pass1234");
        Activity page = open(host, "2002", 0);
        BaseDialog dialog = report(page);
        ((View) Host.find(dialog.getWindow().getDecorView(), "色情").getParent()).performClick();
        dialog.getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JsonObject complaint = host.server.db.find("complaints", "userIdStr", "2002");
        // The chosen reason reaches the server as code 2, and the reporter is the logged-in user,
        // 2001.
        assertEquals(2, complaint.get("complaintsReason").getAsInt());
        assertEquals("2001", complaint.get("reporterIdStr").getAsString());
    }

    @Test
    public void reportWithoutReasonSendsNothing() throws Exception {
        host.loginAs("13800000001", "pass1234");
        Activity page = open(host, "2002", 0);
        // Confirming with no reason chosen only shows a toast, and the complaints table stays
        // empty.
        report(page).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.db.all("complaints").size());
    }

    @Test
    public void countersOpenTheUsersCommunitiesAndFriends() throws Exception {
        host.loginAs("13800000001", "pass1234");
        Activity page = open(host, "2002", 0);
        page.findViewById(R.id.ll_community_count).performClick();
        // follow launches whatever the counter click started, so each counter's target screen is
        // loaded and its list text can be checked.
        Activity communities = host.follow(page);
        assertTrue(communities instanceof UserJoinedCommunityListActivity);
        assertTrue(Host.texts(communities).toString(), Host.texts(communities).contains("海边自驾群"));

        page.findViewById(R.id.ll_friend_count).performClick();
        Activity friends = host.follow(page);
        assertTrue(friends instanceof UserFriendActivity);
        assertTrue(Host.texts(friends).toString(), Host.texts(friends).contains("车友阿美"));
    }

    @Test
    public void myOwnFriendListIsTitledMyFriends() throws Exception {
        host.loginAs("13800000001", "pass1234");
        // The intent carries no extras, so the friend list shown is the logged-in user's own and
        // takes the my-friends title.
        Activity friends = host.launch(UserFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserFriendActivity.class));
        assertEquals("我的好友", friends.getTitle().toString());
    }
}

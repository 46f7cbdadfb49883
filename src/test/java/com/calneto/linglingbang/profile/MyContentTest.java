/*
 * Drives the signed-in user's own-content screens in Robolectric against the Host's in-memory
 * server. setUp logs in, seeds three posts into the server's "posts" collection and launches
 * HomeActivity, and each test then opens one screen from there. The post helper writes records in
 * the shape the server stores them. The open helper climbs from a matched text to its list row,
 * clicks it and checks that a PostDetailActivity was started. tearDown settles pending work before
 * it stops the server.
 */
package com.calneto.linglingbang.profile;

import static com.calneto.linglingbang.account.LogoutAndResetTest.openMyEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.activity.postcard.MyPostListActivity;
import com.calneto.linglingbang.activity.user.MyCollectionActivity;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.entrance.FunctionEntrance;
import com.calneto.linglingbang.model.entrance.FunctionEntranceEnum;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** My collections, my posts, daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MyContentTest {
    /**
     * Harness holding the fake server, the login and activity launching; a new one is built for
     * each test.
     */
    private Host host;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.loginAs("13800000011", "pass1234");
        // Seeding happens before HomeActivity is launched, so whatever the screen loads on start
        // already includes these posts; 7001 belongs to user 2002, while 7002 and 7003 belong to
        // 2101, the logged-in user as the daily-sign test's signs lookup shows.
        post("7001", "2002", "周末自驾去阳朔，风景太美了", false);
        post("7002", "2101", "新车提车一周感受", false);
        post("7003", "2101", "我的宝骏510提车作业", true);
        home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Each getNextStartedActivity call removes one queued intent, so this empty loop drains
        // them all; afterwards the next started activity a test reads comes from its own action.
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }
    }

    @After
    public void tearDown() {
        host.settle();
        host.server.stop();
    }

    /** A post as the community stores it; a 提车作业 post is of type 4 and carries its car. */
    private void post(String id, String userId, String text, boolean buyCar) {
        // Every seeded post shares an empty title, no images and one fixed creationDate, so only
        // id, owner, type and text tell them apart.
        JsonObject post = new JsonParser().parse("{\"postTitle\": \"\", \"images\": [], \"creationDate\": 1700000000000}").getAsJsonObject();
        post.addProperty("postId", id);
        post.addProperty("userId", userId);
        post.addProperty("postTypeId", buyCar ? "4" : "1");
        // The author is the stored user record looked up by userId, so that user must already
        // exist in the server db.
        post.add("author", host.server.db.find("users", "userId", userId));
        // The text is spliced into JSON source, so it must not hold a double quote or backslash.
        post.add("texts", new JsonParser().parse("[\"" + text + "\"]"));
        if (buyCar) {
            post.add("postCarVo", new JsonParser().parse("{\"carTypeName\": \"宝骏 510\", \"shopName\": \"柳州宝骏4S店\"}"));
        }
        // Appends straight to the stored list, keeping the id passed in rather than having one
        // assigned.
        host.server.db.all("posts").add(post);
    }

    /** Taps the list row showing text; returns the post it opens. */
    private String open(Activity list, String text) {
        View row = Host.find(list.getWindow().getDecorView(), text);
        // Climbs until the parent is the RecyclerView, so the view clicked is the row item itself,
        // where the list's click handling sits; a text outside any RecyclerView would end in a
        // ClassCastException once the climb passes the top View.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Returns the whole intent as a URI string, so callers can check the post id with contains
        // whichever extra carries it.
        return detail.toUri(0);
    }

    @Test
    public void aCollectedPostIsListedInMyCollectionsAndOpens() throws Exception {
        // Collects post 7001 through the app's own request service and blocks until the server
        // answers, so the collection exists before the screen loads.
        L00bangRequestManager2.getServiceInstance().collectPost(7001).toBlocking().single();
        openMyEntry(home, "我的收藏");
        Activity collections = host.follow(home);
        assertTrue(collections instanceof MyCollectionActivity);
        assertTrue(open(collections, "周末自驾去阳朔，风景太美了").contains("7001"));
        // 7002 was never collected, so no view may carry its text; Host.find yields null in that
        // case.
        assertNull(Host.find(collections.getWindow().getDecorView(), "新车提车一周感受"));
    }

    @Test
    public void myPostsListWhatIPublishedByKind() throws Exception {
        openMyEntry(home, "我的帖子");
        Activity posts = host.follow(home);
        assertTrue(posts instanceof MyPostListActivity);
        // 7001 belongs to another user, so it must not appear among my posts.
        assertNull(Host.find(posts.getWindow().getDecorView(), "周末自驾去阳朔，风景太美了"));
        assertTrue(open(posts, "新车提车一周感受").contains("7002"));
        // The type-4 post 7003 is opened here only after switching to this tab and settling.
        Host.find(posts.getWindow().getDecorView(), "提车作业贴").performClick();
        host.settle();
        assertTrue(open(posts, "我的宝骏510提车作业").contains("7003"));
    }

    @Test
    public void dailySignGivesTheAwardOnceADay() throws Exception {
        // Opens daily sign-in the way a function entrance tile would; the dialog's positive button
        // performs the sign.
        PageNavigator.handleFunctionEntrance(home, FunctionEntrance.create(home, FunctionEntranceEnum.DAILY_SIGN));
        host.settle();
        Dialog sign = ShadowDialog.getLatestDialog();
        ((BaseDialog) sign).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // After one sign-in, the latest dialog reports a count of 1.
        assertEquals("恭喜获得车载香薰碎片，当前共1个",
                ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getMessageView().getText().toString());
        assertEquals(1, host.server.db.where("signs", "userId", "2101").size());
        // The first dialog's positive button now leads to the game centre instead of signing
        // again.
        assertEquals("去游戏中心", ((BaseDialog) sign).getController().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // A second entry on the same day shows the game centre button straight away.
        PageNavigator.handleFunctionEntrance(home, FunctionEntrance.create(home, FunctionEntranceEnum.DAILY_SIGN));
        host.settle();
        assertEquals("去游戏中心", ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}

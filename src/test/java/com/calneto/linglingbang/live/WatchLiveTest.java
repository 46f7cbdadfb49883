/*
 * Covers the live tab and list screen, opening a live, a replay or a web-only live, the room's
 * chat and intro, picking a definition, and sharing. Each test runs against a fresh Host whose
 * server is stopped afterwards. Tests read the server database to check what the app changed, such
 * as a live's hitCount and type or the live service's users, and use Robolectric shadows for the
 * activities, dialogs and toasts. watchLive logs in the first seeded user and opens position 3 of
 * the live tab, the live in progress. setUp logs out of the live SDK first, so every test logs in
 * anew.
 */
package com.calneto.linglingbang.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.pelvador.watch.WatchActivity2;
import com.calneto.linglingbang.activity.pelvador.watch.LiveListActivity;
import com.calneto.linglingbang.activity.pelvador.watch.WatchWebActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.server.StubServer;
import com.google.gson.JsonObject;
import com.pelvador.business.ChatServer;
import com.pelvador.business.MessageServer;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;

import java.time.Duration;
import java.util.Arrays;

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

/** The live list, watching a live, a replay or a web page, the room's chat and intro, sharing. */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        Live.provideDevice();
        PelvadorSDK.logout();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    @Test
    public void liveTabListsLivesAndReplaysNewestFirst() {
        HomeActivity home = Live.tab(host);
        RecyclerView list = Live.list(home);
        // There are four seeded entries: position 0 is the not-yet-started preview and position 3
        // is the live in progress with 120 viewers.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = Live.item(host, list, 0);
        assertEquals("保养讲座预告", ((TextView) first.findViewById(R.id.tv_live_title)).getText().toString());
        assertEquals("未开始", ((TextView) first.findViewById(R.id.btn_live_status)).getText().toString());
        View live = Live.item(host, list, 3);
        assertEquals("新车发布会直播", ((TextView) live.findViewById(R.id.tv_live_title)).getText().toString());
        assertEquals("直播中", ((TextView) live.findViewById(R.id.btn_live_status)).getText().toString());
        assertEquals("120人观看", ((TextView) live.findViewById(R.id.tv_count)).getText().toString());
    }

    /** A logged-in user taps the seeded live on the 直播 tab; the watch screen it opens. */
    private WatchActivity2 watchLive() throws Exception {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = Live.tab(host);
        Live.item(host, Live.list(home), 3).performClick();
        host.settle();
        return Live.follow(host, home, WatchActivity2.class);
    }

    @Test
    public void aLiveShowsItsTitleViewerCountNoticeAndEndsWithTheReplayOffer() throws Exception {
        WatchActivity2 watch = watchLive();
        host.wait(Duration.ofSeconds(2));
        assertTrue(PelvadorSDK.isLogin());
        // Opening the live is expected to add one view: the list showed 120, and the stored
        // hitCount of webinar 1 reads 121.
        assertEquals(121, host.server.db.find("lives", "webinarId", "1").get("hitCount").getAsInt());
        host.wait(Duration.ofSeconds(10));
        // After a further ten seconds the screen text must include the title, the host's name and
        // the new count 121.
        assertTrue(Host.texts(watch).containsAll(Arrays.asList("新车发布会直播", "老司机小李", "121")));

        MessageServer.broadcast("1", Live.event(MessageServer.EVENT_NOTICE, null, "主播马上回来"));
        assertTrue(Host.texts(watch).contains("主播马上回来"));

        // The over event is expected to store type 3 for live 1 and show a finish dialog; its
        // replay button starts WatchWebActivity and finishes the watch screen.
        MessageServer.broadcast("1", Live.event(MessageServer.EVENT_OVER, null, null));
        host.settle();
        assertEquals(3, host.server.db.find("lives", "webinarId", "1").get("type").getAsInt());
        Dialog finish = ShadowDialog.getLatestDialog();
        Live.click(Host.find(finish.getWindow().getDecorView(), "观看回放"));
        Intent web = Shadows.shadowOf(watch).getNextStartedActivity();
        assertEquals(WatchWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(watch.isFinishing());
    }

    @Test
    public void definitionsOfferedAreThoseTheLiveHas() throws Exception {
        WatchActivity2 watch = watchLive();
        watch.findViewById(R.id.btn_definition).performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // This live offers a single definition, "默认", so the choice list has one entry.
        assertEquals(1, choices.getListView().getCount());
        assertEquals("默认", choices.getListView().getItemAtPosition(0));
    }

    @Test
    public void offlineTheListSaysTheNetworkIsUnavailable() {
        HomeActivity home = Live.tab(host);
        // Clearing the active network info makes the device look offline before the live is
        // tapped.
        Shadows.shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Live.item(host, Live.list(home), 3).performClick();
        host.settle();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLiveNotYetStartedCanNotBeWatched() {
        HomeActivity home = Live.tab(host);
        // Position 0 is the live that has not started, and tapping it only gives a toast.
        Live.item(host, Live.list(home), 0).performClick();
        host.settle();
        assertEquals("该直播不支持观看！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLiveServiceLoginIsToldAfterRegistering() {
        JsonObject user = StubServer.GSON.fromJson("{userId: '2009', userIdStr: '2009', mobile: '13800000009', password: 'pass1234', nickname: '新车友'}", JsonObject.class);
        // At first user 2009 exists only in the app's users table, not with the live service.
        host.server.db.all("users").add(user);
        host.loginAs("13800000009", "pass1234");
        // the live service already holds this viewer with another password
        PelvadorSDK.login(AppCommonUtil.getEnvPrefixedUserId(), "another", new UserInfoDataSource.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
        // Logging out here means the tap below starts a new live-service login for user 2009 with
        // the app's own password, which the service rejects.
        PelvadorSDK.logout();
        HomeActivity home = Live.tab(host);
        Live.item(host, Live.list(home), 3).performClick();
        host.settle();
        // The tap is expected to leave 2009 registered in the live service's user table and then
        // to toast the failure, which joins a fixed prefix with the service's message.
        assertNotNull(host.server.db.find("pelvadorUsers", "userId", "2009"));
        assertEquals("直播服务登录失败wrong password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageSentInTheRoomShowsInItsChatAndTheIntroIsShown() throws Exception {
        WatchActivity2 watch = watchLive();
        Live.say(host, watch, "大家好");
        ListView chat = (ListView) watch.findViewById(R.id.lv_chat);
        // The last chat row shows the sender's live-service id and the text separated by a
        // full-width colon, and room 1's chat record keeps the text as its first entry.
        assertEquals("prod_2001：大家好", chat.getItemAtPosition(chat.getCount() - 1));
        assertEquals("大家好", ChatServer.record("1").get(0).text);
        Live.click(Host.find(watch.getWindow().getDecorView(), "简介"));
        // Opening the intro tab is expected to show the live's description.
        host.settle();
        assertTrue(Host.texts(watch).contains("新款车型现场发布，主播带你看细节"));
    }

    @Test
    public void aReplayFromTheLiveListPlaysBackAndTakesComments() throws Exception {
        host.loginAs("13800000001", "pass1234");
        LiveListActivity lives = host.launch(LiveListActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class));
        // In LiveListActivity, position 2 is the replay of webinar 2. It opens the playback
        // fragment, uses the comment prompt as its input hint, and is checked at hitCount 87 after
        // opening.
        Live.item(host, (RecyclerView) lives.findViewById(R.id.recycler_view), 2).performClick();
        host.settle();
        WatchActivity2 watch = Live.follow(host, lives, WatchActivity2.class);
        assertTrue(watch.playbackFragment.isAdded());
        assertEquals("发表评论…", ((TextView) watch.findViewById(R.id.tv_chat_input)).getText().toString());
        assertEquals(87, host.server.db.find("lives", "webinarId", "2").get("hitCount").getAsInt());
        Live.say(host, watch, "路线很棒");
        ListView chat = (ListView) watch.findViewById(R.id.lv_chat);
        assertEquals("prod_2001：路线很棒", chat.getItemAtPosition(chat.getCount() - 1));

        // the first tap only fixes the unspecified orientation to portrait
        watch.findViewById(R.id.btn_fullscreen).performClick();
        watch.findViewById(R.id.btn_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, watch.getRequestedOrientation());
        // The test builds a landscape configuration from the current one and delivers it itself;
        // in landscape the detail area fl_detail must be hidden.
        Configuration landscape = new Configuration(watch.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        watch.onConfigurationChanged(landscape);
        assertEquals(View.GONE, watch.findViewById(R.id.fl_detail).getVisibility());
    }

    @Test
    public void aWebOnlyLiveOpensInAWebPage() throws Exception {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = Live.tab(host);
        // Position 1 is a web-only live in room 3, and its page URL carries the room id and the
        // viewer's nickname.
        Live.item(host, Live.list(home), 1).performClick();
        host.settle();
        WatchWebActivity web = Live.follow(host, home, WatchWebActivity.class);
        assertTrue(web.getCurrentUrl().endsWith("vh_radio.html?roomid=3&userName=车友小王"));

        // a link to another site goes to the browser, away from the page's jsObj
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.web_view)).getView();
        WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        // False lets the web view load its own page URL; true means the client took over, and here
        // it does so by starting an activity for the other site.
        assertFalse(client.shouldOverrideUrlLoading(page, web.getCurrentUrl()));
        assertTrue(client.shouldOverrideUrlLoading(page, "https://other.example.org/"));
        assertEquals("https://other.example.org/", Shadows.shadowOf(web).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNicknameWithAnAmpersandReachesTheWebPageWhole() throws Exception {
        host.server.db.find("users", "mobile", "13800000001").addProperty("nickname", "小王&小李");
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = Live.tab(host);
        Live.item(host, Live.list(home), 1).performClick();
        host.settle();
        WatchWebActivity web = Live.follow(host, home, WatchWebActivity.class);
        // The ampersand must arrive encoded as %26, so that userName stays one query value and the
        // part after & is not read as a new parameter.
        assertTrue(web.getCurrentUrl(), web.getCurrentUrl().endsWith("vh_radio.html?roomid=3&userName=小王%26小李"));
    }

    @Test
    public void sharingALiveHandsItsLinkToThePickedPlatform() throws Exception {
        WatchActivity2 watch = watchLive();
        watch.findViewById(R.id.btn_share).performClick();
        // Picking position 3 of the share list is expected to start a chooser that wraps the send
        // intent under EXTRA_INTENT, with the live's title as subject and room 1's page link
        // ending the text.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
        Intent chooser = Shadows.shadowOf(watch).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("新车发布会直播", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("vh_radio.html?roomid=1"));
    }
}

/*
 * Tests the home feed's function entrances under Robolectric against the local server that Host
 * runs over a JSON store. Each test puts an entrance (name, triggerType, triggerValue, needLogin)
 * into the server's home-function data, launches HomeActivity and taps the entrance by its label.
 * It then checks what follows: a started intent, a web page's address, a dialog or a toast. setUp
 * clears the static user before each Host is built and tearDown stops the server, so no login or
 * server carries over between tests.
 */
package com.calneto.linglingbang.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.community.CommunityDoPostImageTextActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.activity.service.MembershipServiceActivity;
import com.calneto.linglingbang.activity.store.CarStyleActivity;
import com.calneto.linglingbang.activity.store.ComparisonCarActivity;
import com.calneto.linglingbang.app.widget.dialog.AdviserTypeDialog;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.web.active.JiayoubaoActivity;
import com.calneto.linglingbang.web.active.WeizhangActivity;
import com.calneto.linglingbang.web.user.CommonWebWithGradeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member service page and the function entrances of the home feed. */
@RunWith(RobolectricTestRunner.class)
public class EntranceJobsTest {
    /**
     * A new Host is made for each test in setUp. Its server field is the data store that tests
     * edit before launching screens.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        // The user is kept in a static instance. Clearing it before building the Host keeps a
        // login from an earlier test out of this one.
        User.setsUserInstance(null);
        host = new Host();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /** Adds an entrance to both home-feed function groups (owners' and others'), then opens home. */
    private HomeActivity homeWith(String name, int triggerType, String value, int needLogin) {
        // The entrance has to be in the server data before the launch so that the feed's first
        // load already includes it. Entrances added with add() before this call appear on the same
        // screen.
        add(name, triggerType, value, needLogin);
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Every intent started during the launch is popped and discarded until null comes back.
        // After this, next(home) in a test returns only what a tap started.
        while (next(home) != null) {
            // the one-time permission prompt
        }
        return home;
    }

    /**
     * The same entrance is appended to the appFunctionIcons of both groups, categories "1" and
     * "2", so it shows whichever group the user gets. For example, add("理财顾问", 20, "", 1) adds
     * {"functionIconName": "理财顾问", "triggerType": 20, "triggerValue": "", "needLogin": 1}. Values
     * are spliced into the JSON unescaped, so a double quote in a name or value would break the
     * parse.
     */
    private void add(String name, int triggerType, String value, int needLogin) {
        for (String category : new String[]{"1", "2"}) {
            host.server.db.find("homeFunctions", "iconCategoryId", category).getAsJsonArray("appFunctionIcons")
                    .add(new Gson().fromJson("{\"functionIconName\": \"" + name + "\", \"triggerType\": " + triggerType
                            + ", \"triggerValue\": \"" + value + "\", \"needLogin\": " + needLogin + "}", JsonObject.class));
        }
    }

    /**
     * host.settle runs the work the click queued, including server answers, before any assertion
     * reads the result.
     */
    private void tap(Activity activity, String text) {
        Host.clickText(activity.getWindow().getDecorView(), text);
        host.settle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one started
     * activity. Null means nothing is left.
     */
    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The cast assumes the page has a WebView with id web_view. The result is the last address
     * that view was asked to load.
     */
    private static String webUrl(Activity page) {
        return Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void verifiedOwnerBooksAServiceFromTheHomeEntrance() throws Exception {
        // The tests use this account as a verified owner and 13800000001 as an unverified one.
        host.loginAs("13800000002", "pass1234");
        HomeActivity home = homeWith("服务预约", 7, "", 1);
        tap(home, "服务预约");
        // host.follow gives back the activity that home started, already launched.
        Activity page = host.follow(home);
        assertTrue(page instanceof CommonWebWithGradeActivity);
        assertEquals(UrlConstants.APPOINTMENT_SERVICE_URL, webUrl(page));
    }

    @Test
    public void unverifiedUserIsPromptedToAuthenticateInsteadOfBooking() {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = homeWith("服务预约", 7, "", 1);
        tap(home, "服务预约");
        // For an unverified user, tapping the entrance starts nothing. The warning appears in a
        // dialog instead.
        assertNull(next(home));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有认证车主，不能预约哦！") != null);
    }

    @Test
    public void ownerUnderReviewIsAskedToWait() {
        // The server's user row is edited before login, so the session gets checkStatus 1. That
        // status gives the please-wait toast in place of the authentication dialog.
        host.server.db.find("users", "mobile", "13800000001").addProperty("checkStatus", 1);
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = homeWith("服务预约", 7, "", 1);
        tap(home, "服务预约");
        assertNull(next(home));
        assertEquals(home.getString(R.string.audit_please_wait), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postEntranceOpensItsPost() {
        // No login is made here, and the entrance is marked needLogin 0. Its triggerValue "8202"
        // has to reach PostDetailActivity as the postId extra.
        HomeActivity home = homeWith("热帖推荐", 2, "8202", 0);
        tap(home, "热帖推荐");
        Intent intent = next(home);
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("8202", intent.getStringExtra("postId"));
    }

    @Test
    public void memberServiceShowsTheOwnersCarAndDiscountInfoTakesHomeToTheActivitiesTab() throws Exception {
        host.loginAs("13800000002", "pass1234");
        HomeActivity home = homeWith("会员中心", 15, "", 1);
        tap(home, "会员中心");
        Intent intent = next(home);
        // This intent is launched by hand rather than through follow. The same intent object is
        // needed later to deliver the result back to home.
        MembershipServiceActivity service = host.launch(MembershipServiceActivity.class, intent);
        assertTrue(Host.texts(service).contains("沪A·12345 2016款 自动豪华型"));
        // The authentication button is hidden for a verified owner. The unverified-user test below
        // expects bt_authentication_right_now to be visible.
        assertEquals(View.GONE, service.findViewById(R.id.ll_authentication_button).getVisibility());
        tap(service, "优惠资讯");
        assertTrue(service.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(service).getResultCode());
        // RESULT_OK is handed back to home as the answer to the member-service intent. Home reacts
        // by moving its view pager to item 1.
        Shadows.shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void memberServiceOpensViolationsFuelAndRescueForAnUnverifiedUser() throws Exception {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = homeWith("会员中心", 15, "", 1);
        tap(home, "会员中心");
        MembershipServiceActivity service = (MembershipServiceActivity) host.follow(home);
        // This is a different view from ll_authentication_button above. For the unverified account
        // it has to be visible.
        assertEquals(View.VISIBLE, service.findViewById(R.id.bt_authentication_right_now).getVisibility());
        tap(service, "违章查询");
        Intent query = next(service);
        assertEquals(WeizhangActivity.class.getName(), query.getComponent().getClassName());
        // The violation address is UrlConstants.ILLEGAL_QUERY_URL formatted with "2001". That is
        // the id the server data gives this account, the same userId the complaint test finds
        // stored.
        assertEquals(String.format(UrlConstants.ILLEGAL_QUERY_URL, "2001"), webUrl(host.launch(WeizhangActivity.class, query)));
        tap(service, "加油优惠");
        Intent fuel = next(service);
        assertEquals(JiayoubaoActivity.class.getName(), fuel.getComponent().getClassName());
        assertEquals(UrlConstants.DISCOUNT_GAS_URL, webUrl(host.launch(JiayoubaoActivity.class, fuel)));
        tap(service, "紧急救援");
        // The rescue entrance opens a dialog. Tapping its number line must start ACTION_DIAL with
        // a tel: address, not place a call.
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "道路救援：12122");
        Intent dial = next(service);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12122", dial.getDataString());
    }

    @Test
    public void webEntranceOpensItsLinkAndAnEmptyLinkIsComingSoon() throws Exception {
        // This entrance has an empty triggerValue. It is added before homeWith so that both
        // entrances are on the one home screen.
        add("理财顾问", 20, "", 1);
        HomeActivity home = homeWith("车主讲堂", 1, "https://www.example.com/h5", 0);
        tap(home, "车主讲堂");
        // There is no login, and the web entrance has needLogin 0. The page that follow launches
        // has to load the triggerValue address unchanged.
        assertEquals("https://www.example.com/h5", webUrl(host.follow(home)));
        tap(home, "理财顾问");
        assertNull(next(home));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jumpEntrancesReachTheirScreens() {
        host.loginAs("13800000001", "pass1234");
        add("问个技师", 4, "", 1);
        add("对比车型", 23, "", 0);
        // The triggerValue "47" is read as a number and sent as the long extra EXTRA_CAR_TYPE_ID,
        // checked as 47L below.
        HomeActivity home = homeWith("看看车型", 25, "47", 0);
        tap(home, "看看车型");
        Intent car = next(home);
        assertEquals(CarStyleActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(47L, car.getLongExtra(CarStyleActivity.EXTRA_CAR_TYPE_ID, 0));
        tap(home, "问个技师");
        assertEquals(CommunityDoPostImageTextActivity.class.getName(), next(home).getComponent().getClassName());
        tap(home, "对比车型");
        assertEquals(ComparisonCarActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void aNonNumericCarIdDoesNothingAndLiveTestDriveAwaitsItsAddress() {
        // "abc" has the same trigger type as "47" above but does not parse as a number. The tap
        // must start nothing.
        add("车型详情页", 25, "abc", 0);
        HomeActivity home = homeWith("直播试驾", 17, "", 0);
        tap(home, "车型详情页");
        assertNull(next(home));
        tap(home, "直播试驾");
        // Type 17 with an empty value shows 等待地址 and opens no screen.
        assertEquals("等待地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void almightyAdviserAsksADriverOrOpensANamedEntrance() {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = homeWith("万能顾问", 22, "", 1);
        tap(home, "万能顾问");
        // Type 22 opens AdviserTypeDialog. Each option is then clicked inside that dialog's
        // window, followed by a settle.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdviserTypeDialog);
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "问老司机");
        host.settle();
        assertEquals(CommunityDoPostImageTextActivity.class.getName(), next(home).getComponent().getClassName());
        tap(home, "万能顾问");
        // The dialog is opened again by a second tap. The 金融顾问 option must start nothing and show
        // the coming-soon toast.
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "金融顾问");
        host.settle();
        assertNull(next(home));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}

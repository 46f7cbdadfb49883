/*
 * Tests HomeActivity's recommended feed under Robolectric against Host's local server and its JSON
 * store. Its static helpers (newHost, home, webUrl, scrollToEnd, adView) are shared with
 * ColumnPostsTest. Tests launch home directly or through WelcomeActivity, then read the rendered
 * texts and tap items. They check started intents, web view addresses, dialogs, preference values
 * and permission requests. Rows inserted into server.db during a test show up on the next load or
 * refresh.
 */
package com.calneto.linglingbang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout2;
import com.calneto.linglingbang.BuildConfig;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.club.CarClubDetailActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.activity.fragment.homePage.ColumnListActivity;
import com.calneto.linglingbang.activity.search.SearchActivity;
import com.calneto.linglingbang.activity.welcome.WelcomeActivity;
import com.calneto.linglingbang.app.util.PreferenceUtils;
import com.calneto.linglingbang.app.widget.banner.AdImageView;
import com.calneto.linglingbang.app.widget.banner.BannerView;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The recommended feed, opening its items, the activities tab badge, search, the one-time permission prompt and the activity notice. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * A new Host is made for each test through newHost, so every test starts with no user loaded.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = newHost();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /**
     * Each call launches a new HomeActivity. The badge and permission tests call it twice to check
     * state kept between launches.
     */
    public static HomeActivity home(Host host) {
        return host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** A new process on a fresh device: no user loaded yet. */
    public static Host newHost() throws Exception {
        // The user is kept in a static instance, so it is cleared before each Host is built.
        User.setsUserInstance(null);
        return new Host();
    }

    /**
     * The next started intent is popped. A NullPointerException means nothing was started.
     */
    static String started(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The address the first web view under root has loaded. */
    static String webUrl(View root) {
        if (root instanceof WebView) {
            return Shadows.shadowOf((WebView) root).getLastLoadedUrl();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String url = webUrl(((ViewGroup) root).getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }

    static void scrollToEnd(Host host, Activity home) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The list is moved to its last adapter position so the final items get bound, and settle
        // lets any load this causes finish.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
    }

    @Test
    public void afterTheSplashTheFeedShowsServerColumnsRefreshesAndLoadsMore() throws Exception {
        // Both splash tests store the build's versionCode under "versionCode" before launching
        // WelcomeActivity.
        PreferenceUtils.putValue(RuntimeEnvironment.getApplication(), "versionCode", BuildConfig.VERSION_CODE);
        WelcomeActivity splash = host.launch(WelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // The clock moves on four seconds so the splash starts its next screen, which follow then
        // launches.
        host.wait(Duration.ofSeconds(4));
        Activity home = host.follow(splash);
        List<String> texts = Host.texts(home);
        assertTrue(texts.containsAll(java.util.Arrays.asList("精选车源", "车型对比", "精华推荐", "冬季轮胎怎么选", "热门车友会", "北京530车友会")));
        assertEquals("夏季保养节", ((BannerView) home.findViewById(R.id.banner_view)).getAdList().get(0).getAdvertiseName());
        scrollToEnd(host, home);
        assertTrue(Host.texts(home).contains("五万公里保养清单"));
        // The first page stops before 行车记录仪安装记. The load-more below has to bring it in.
        assertFalse(Host.texts(home).contains("行车记录仪安装记"));

        ((SwipeToLoadLayout2) home.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // setLoadingMore(true) sets off a load of the next page. settle waits for the server's
        // answer before scrolling again.
        host.settle();
        scrollToEnd(host, home);
        assertTrue(Host.texts(home).contains("行车记录仪安装记"));

        JsonObject post = new JsonObject();
        post.addProperty("columnId", "8101");
        post.addProperty("postTitle", "刚发的自驾攻略");
        post.addProperty("userId", "2001");
        post.addProperty("creationDate", System.currentTimeMillis());
        // The new post is timestamped now in column 8101. A refresh from the top of the list must
        // then show it.
        host.server.db.insert("posts", "postId", post);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The list goes back to position 0 before refreshing.
        list.scrollToPosition(0);
        ((SwipeToLoadLayout2) home.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        host.settle();
        assertTrue(Host.texts(home).contains("刚发的自驾攻略"));
    }

    @Test
    public void aStartShowsTheActivityNoticeWhoseLookOpensItsPage() throws Exception {
        PreferenceUtils.putValue(RuntimeEnvironment.getApplication(), "versionCode", BuildConfig.VERSION_CODE);
        host.loginAs("13800000001", "pass1234");
        WelcomeActivity splash = host.launch(WelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        host.wait(Duration.ofSeconds(4));
        Activity home = host.follow(splash);
        // The notice is a DialogFragment found by the tag activity_notice. Its dialog must already
        // be showing when home opens after the splash.
        Dialog notice = ((DialogFragment) ((HomeActivity) home).getSupportFragmentManager().findFragmentByTag("activity_notice")).getDialog();
        assertTrue(notice.isShowing());
        Host.clickText(notice.getWindow().getDecorView(), "去看看");
        // The 去看看 button starts a page whose web view loads the notice's own address.
        assertEquals("https://www.example.com/activity/spring-drive", webUrl(host.follow(home).getWindow().getDecorView()));
    }

    @Test
    public void verifiedUserSeesTheInfoHeaderWithOwnerFunctions() throws Exception {
        host.loginAs("13800000002", "pass1234");
        HomeActivity home = home(host);
        List<String> texts = Host.texts(home);
        // These two texts appear only for the verified account 13800000002.
        assertTrue(texts.contains("老司机小李"));
        assertTrue(texts.contains("技师答疑"));
        home.findViewById(R.id.rl_authentication_info).performClick();
        assertEquals(UrlConstants.AUTHENTICATION_INFO_URL, webUrl(host.follow(home).getWindow().getDecorView()));
    }

    @Test
    public void feedItemsOpenPostColumnClubAndTheClubPage() {
        HomeActivity home = home(host);
        Host.clickText(home.getWindow().getDecorView(), "冬季轮胎怎么选");
        Intent detail = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8202", detail.getStringExtra("postId"));

        // iv_isShowMore's parent row is the clickable view. Its tap sends the column id 8101 in
        // the INTENT_EXTRA_COMMON extra.
        View more = ((View) Host.find(home.getWindow().getDecorView(), "精华推荐").getParent()).findViewById(R.id.iv_isShowMore);
        ((View) more.getParent()).performClick();
        Intent columns = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ColumnListActivity.class.getName(), columns.getComponent().getClassName());
        assertEquals("8101", columns.getStringExtra("INTENT_EXTRA_COMMON"));

        Host.clickText(home.getWindow().getDecorView(), "北京530车友会");
        assertEquals(CarClubDetailActivity.class.getName(), started(home));

        ((View) Host.find(home.getWindow().getDecorView(), "热门车友会").getParent()).findViewById(R.id.ll_more).performClick();
        // The club section's "more" starts no activity. Home shows the fragment tagged home_tab_1
        // with its pager on page index 2.
        host.settle();
        Fragment community = home.getSupportFragmentManager().findFragmentByTag("home_tab_1");
        assertFalse(community.isHidden());
        assertEquals(2, ((ViewPager) community.getView().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void activitiesTabShowsTheNewBadgeUntilSeen() {
        HomeActivity home = home(host);
        TextView tab = (TextView) Host.find(home.getWindow().getDecorView(), "活动");
        // Index 2 of getCompoundDrawables is the right-hand drawable, which carries the new badge.
        assertTrue(tab.getCompoundDrawables()[2] != null);
        tab.performClick();
        host.settle();
        assertNull(tab.getCompoundDrawables()[2]);
        // Opening the tab stores 3 under ACTIVITY_LIST. The default -1 would mean nothing was
        // stored.
        assertEquals(3, android.preference.PreferenceManager.getDefaultSharedPreferences(home).getLong("ACTIVITY_LIST", -1));
        assertEquals(UrlConstants.ACTIVITY_LIST_URL, webUrl(home.findViewById(R.id.web_view)));

        // The second launch reads the stored value and shows no badge.
        HomeActivity again = home(host);
        assertNull(((TextView) Host.find(again.getWindow().getDecorView(), "活动")).getCompoundDrawables()[2]);
    }

    @Test
    public void aCarStyleBannerAdWithoutALinkIgnoresATap() {
        JsonObject ad = new JsonObject();
        // The ad has pageCode 2, linkType 6 and an empty image, with no link field. Inserting it
        // into "ads" makes the banner include it.
        ad.addProperty("pageCode", 2);
        ad.addProperty("advertiseName", "新款SUV");
        ad.addProperty("advertiseImage", "");
        ad.addProperty("linkType", 6);
        ad.addProperty("advertisePositionId", 2);
        host.server.db.insert("ads", "advertiseId", ad);
        HomeActivity home = home(host);
        AdImageView banner = adView(home.findViewById(R.id.banner_view), "新款SUV");
        // Intents started during launch are cleared so that only what the banner tap starts is
        // checked.
        Shadows.shadowOf(home).clearNextStartedActivities();
        banner.performClick();
        host.settle();
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    /**
     * The search is depth first by advertise name. An AdImageView without an ad is passed over,
     * not matched.
     */
    static AdImageView adView(View root, String name) {
        if (root instanceof AdImageView && ((AdImageView) root).getAd() != null
                && name.equals(((AdImageView) root).getAd().getAdvertiseName())) {
            return (AdImageView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AdImageView found = adView(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anOutsidePageOpenedFromTheActivitiesTabIsNotGivenTheLogin() {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = home(host);
        ((TextView) Host.find(home.getWindow().getDecorView(), "活动")).performClick();
        host.settle();
        WebView web = (WebView) home.findViewById(R.id.web_view);
        // onPageFinished is called directly with an outside address. The web view must not load
        // the token script for it, so the last address stays ACTIVITY_LIST_URL.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.example.com/outside.html");
        host.settle();
        assertEquals(UrlConstants.ACTIVITY_LIST_URL, webUrl(web));
        // For the activity-list page, a javascript: address calling messageToken with the user's
        // token is loaded.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, UrlConstants.ACTIVITY_LIST_URL);
        host.settle();
        assertTrue(webUrl(web).startsWith("javascript: messageToken('" + User.shareInstance().getToken()));

        // a link to another site goes to the browser, and other sites get no location
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example.org/"));
        // shouldOverrideUrlLoading returning true keeps the web view from loading the link itself.
        // The address goes out as the data of a started intent.
        assertEquals("https://other.example.org/", Shadows.shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The one-element array lets the lambda record the allow value the callback gets.
        final boolean[] allowed = {true};
        Shadows.shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example.org/", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
    }

    @Test
    public void searchIconOpensSearch() {
        HomeActivity home = home(host);
        home.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), started(home));
    }

    @Test
    public void phoneStatePermissionIsAskedOncePerInstall() {
        // The first launch asks for READ_PHONE_STATE. A second launch in the same install asks for
        // nothing.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(home(host)).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        assertNull(Shadows.shadowOf(home(host)).getLastRequestedPermission());
    }
}

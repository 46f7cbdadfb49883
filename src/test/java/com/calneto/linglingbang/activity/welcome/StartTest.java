/*
 * Drives WelcomeActivity through Host in its start-up paths and checks where each one leads. These
 * are the ad splash with its timer, an early tap on enter, a tap on the ad itself, the no-ad
 * fallback, the first-run guide and a service-notification launch. Time moves only through
 * host.wait, so each test can check the moment just before a timer fires as well as just after.
 * Storing the current version code under "versionCode" marks this version as already started,
 * which skips the guide, and each test builds a fresh Host whose server is stopped afterwards.
 */
package com.calneto.linglingbang.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calneto.linglingbang.BuildConfig;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.app.util.PreferenceUtils;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.web.CommonWebActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash with and without an ad, the guide once per version, the service notification. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private WelcomeActivity splash(Intent intent) {
        return host.launch(WelcomeActivity.class, intent);
    }

    private Intent welcome() {
        return new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
    }

    private void laterStart() {
        // Writing BuildConfig.VERSION_CODE makes the splash treat this start as a later one, so it
        // goes home rather than to the guide.
        PreferenceUtils.putValue(RuntimeEnvironment.getApplication(), "versionCode", BuildConfig.VERSION_CODE);
    }

    @Test
    public void adOfPageOneShowsAndLeadsHomeThreeSecondsAfterLoading() {
        laterStart();
        WelcomeActivity splash = splash(welcome());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_ad).getVisibility());
        // 2.5 s after launch nothing has started yet. The total of 3.1 s reached at the next wait
        // passes the 3 s mark, at which home is expected.
        host.wait(Duration.ofMillis(2500));
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());
        host.wait(Duration.ofMillis(600));
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enteringBeforeTheAdTimerLeadsHomeOnlyOnce() {
        laterStart();
        WelcomeActivity splash = splash(welcome());
        splash.findViewById(R.id.iv_in).performClick();
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // After the early tap, 4 s covers the ad timer's 3 s. An empty queue here shows the timer
        // did not start home a second time.
        host.wait(Duration.ofSeconds(4));
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void tappingTheAdOpensItsTargetAndReturnLeadsHome() throws Exception {
        laterStart();
        WelcomeActivity splash = splash(welcome());
        splash.findViewById(R.id.iv_adv).performClick();
        Activity target = host.follow(splash);
        assertEquals(CommonWebActivity.class, target.getClass());
        assertEquals("https://www.example.com/new-car",
                Shadows.shadowOf((WebView) target.findViewById(R.id.web_view)).getLastLoadedUrl());
        // While the ad's page is in front, the timer's time passes without home being started.
        // Home is started only once the splash resumes.
        host.wait(Duration.ofSeconds(4));
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());
        splash.onResume();
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAnAdTheFallbackTimerLeadsHome() {
        laterStart();
        // Removing the server's ad record whose pageCode is "1" leaves the splash with no ad to
        // show.
        host.server.db.all("ads").remove(host.server.db.find("ads", "pageCode", "1"));
        WelcomeActivity splash = splash(welcome());
        assertEquals(View.GONE, splash.findViewById(R.id.rl_ad).getVisibility());
        host.wait(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideShowsOnFirstStartOfAVersionOnlyAndItsLastPageLeadsHome() throws Exception {
        // laterStart is not called, so this start is the first one for this version.
        WelcomeActivity splash = splash(welcome());
        host.wait(Duration.ofSeconds(4));
        Activity guide = host.follow(splash);
        assertTrue(guide instanceof FirstStartActivity);
        // The guide's pager is read as the first child of the content view, and it is moved to its
        // last page before the picture is tapped.
        ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        host.settle();
        guide.findViewById(R.id.iv_pic).performClick();
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The second splash in the same test gets no version from the test, yet it goes home. The
        // first run must therefore have marked this version as seen.
        WelcomeActivity again = splash(welcome());
        host.wait(Duration.ofSeconds(4));
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerServiceNotificationReachesTheUnavailablePath() {
        laterStart();
        // A launch intent carrying this notification extra makes the splash show the alert whose
        // message is checked below.
        splash(welcome().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "1"));
        assertEquals("未成功绑定 AppKey 无法联系客服",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

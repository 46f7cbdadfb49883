/*
 * Robolectric tests for the home screen's 530专区 tab, each run against a fresh stub server from
 * HomeFeedTest.newHost that is stopped again afterwards. zone() opens the tab and lets its
 * requests finish. The tests check the shown entrances and column posts, the welfare image's web
 * page, and posting. A guest who taps 发帖 gets a dialog; once logged in, the same tap starts the
 * editor with post type 11 and channel "3076".
 */
package com.calneto.linglingbang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.community.CommunityDoPostImageTextActivity;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.host.Host;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The 530 zone tab: zone image, entrances, column tabs of posts, welfare page, posting into the zone's channel. */
@RunWith(RobolectricTestRunner.class)
public class NewVehicleZoneTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = HomeFeedTest.newHost();
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so each one is stopped here.
        host.server.stop();
    }

    /**
     * Taps the tab by its label, then settles so the zone's server requests and rendering finish
     * before any test reads the screen.
     */
    private HomeActivity zone() {
        HomeActivity home = HomeFeedTest.home(host);
        Host.clickText(home.getWindow().getDecorView(), "530专区");
        host.settle();
        return home;
    }

    @Test
    public void zoneShowsEntrancesAndColumnTabsWithTheirPostsAndOpensWelfare() throws Exception {
        HomeActivity home = zone();
        List<String> texts = Host.texts(home);
        // containsAll ignores order and extra texts, so this checks only that the entrances and
        // both sample post titles are shown somewhere.
        assertTrue(texts.containsAll(Arrays.asList("车型详情", "立即购买", "预约试驾", "我的订单", "新车资讯", "车主口碑", "用车指南", "530新款到店实拍", "530提车一个月感受")));

        home.findViewById(R.id.iv_welfare_zone).performClick();
        // follow launches the screen the home started last, and the URL is read from that screen's
        // web view.
        assertEquals(UrlConstants.WELFARE_ZONE_URL, HomeFeedTest.webUrl(host.follow(home).getWindow().getDecorView()));
    }

    @Test
    public void postingAsksAGuestToLogInAndOpensTheEditorForTheZoneChannel() throws Exception {
        HomeActivity home = zone();
        Host.clickText(home.getWindow().getDecorView(), "发帖");
        // The guest's tap only raises the login dialog; no editor intent is checked here.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        host.loginAs("13800000001", "pass1234");
        host.settle();
        Host.clickText(home.getWindow().getDecorView(), "发帖");
        // getNextStartedActivity pops the queued intents in order, so this is the editor started
        // by the second tap.
        Intent editor = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CommunityDoPostImageTextActivity.class.getName(), editor.getComponent().getClassName());
        // The extra's type is only reached through reflection, so its getters are read with
        // call().
        Object extra = editor.getSerializableExtra("INTENT_EXTRA_COMMON");
        assertEquals(11, call(extra, "getPostType"));
        assertEquals("3076", call(extra, "getChannelId"));
    }

    /**
     * getMethod finds only public getters, including inherited ones, and throws
     * NoSuchMethodException if the name is absent.
     */
    private static Object call(Object target, String getter) throws Exception {
        Method method = target.getClass().getMethod(getter);
        method.setAccessible(true);
        return method.invoke(target);
    }
}

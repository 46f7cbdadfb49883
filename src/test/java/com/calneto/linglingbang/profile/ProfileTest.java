/*
 * Checks editing of the signed-in user's profile and the routes of the authentication entry, with
 * one Host per test driving Robolectric activities against its fake server. The static helpers
 * take the host as a parameter: myInfo logs in, launches home, drains its startup intents and taps
 * the 我的 tab and then the header to reach MyInfoActivity, while confirm fires the first toolbar
 * menu item. Tests assert both on the server database and on the intents the screens start.
 */
package com.calneto.linglingbang.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.account.LoginTest;
import com.calneto.linglingbang.account.RegisterTest;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.user.AuthenticationInfoEditActivity;
import com.calneto.linglingbang.activity.user.FillInformationToRegActivity;
import com.calneto.linglingbang.activity.user.MyInfoActivity;
import com.calneto.linglingbang.activity.user.PreAuthenticationActivity;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.web.user.ApplyAuthenticationWebActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Edit my profile, the authentication entry. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Login is left to each test, because carTypeLocked must change the stored checkStatus
        // before logging in.
        host = new Host();
    }

    @After
    public void tearDown() {
        host.settle();
        host.server.stop();
    }

    /** Logs in, then Home › 我的 › header: my info screen. */
    static Activity myInfo(Host host, String mobile) throws Exception {
        host.loginAs(mobile, "pass1234");
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Drains the intents home started on its own, so that the follow call reads the one the
        // header tap started.
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }
        home.findViewById(R.id.rb_home_tab_my).performClick();
        home.findViewById(R.id.rl_my_header).performClick();
        Activity info = host.follow(home);
        assertTrue(info instanceof MyInfoActivity);
        return info;
    }

    /** Taps the toolbar's first menu item, as the edit screens' "确认"/"提交" buttons. */
    static void confirm(Activity screen) {
        Menu menu = ((Toolbar) screen.findViewById(R.id.common_toolbar)).getMenu();
        // Runs the item's action as a tap would; a toolbar with no menu items makes getItem(0)
        // throw.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
    }

    @Test
    public void editedProfileIsSavedAndShownWhenReopened() throws Exception {
        Activity info = myInfo(host, "13800000011");
        info.findViewById(R.id.rl_info_base).performClick();
        Activity edit = host.follow(info);
        assertTrue(edit instanceof FillInformationToRegActivity);
        // Fills the form with the new nickname; the car type asserted below is the one this helper
        // selects.
        RegisterTest.fillProfile(host, edit, "阿强改名");
        confirm(edit);
        host.settle();
        // A successful save finishes the edit screen with RESULT_OK and writes the new nickname
        // and car type to the stored user.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        JsonObject user = host.server.db.find("users", "mobile", "13800000011");
        assertEquals("阿强改名", user.get("nickname").getAsString());
        assertEquals("宝骏 510", user.get("carTypeStr").getAsString());

        // Reopening the same entry must show the values read back, not the ones just typed.
        info.findViewById(R.id.rl_info_base).performClick();
        Activity again = host.follow(info);
        assertTrue(Host.texts(again).contains("阿强改名"));
        assertTrue(Host.texts(again).contains("宝骏 510"));
    }

    private void carTypeLocked(int checkStatus, String message) throws Exception {
        // The stored user is changed before logging in, so the state the app receives at login
        // carries this checkStatus.
        host.server.db.find("users", "mobile", "13800000011").addProperty("checkStatus", checkStatus);
        host.loginAs("13800000011", "pass1234");
        // as my info › rl_info_base opens it
        Activity edit = host.launch(FillInformationToRegActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FillInformationToRegActivity.class).putExtra("fill_info_type", 4));
        // Tapping the car row while locked shows a toast instead of opening a car picker; the
        // expected text differs per status.
        edit.findViewById(R.id.ll_my_message_car).performClick();
        host.settle();
        assertEquals(message, LoginTest.toast(host, message));
    }

    @Test
    public void carTypeIsLockedWhileTheAuthenticationIsReviewed() throws Exception {
        // Status 1: the authentication is under review.
        carTypeLocked(1, "审核期间不能修改车型哦~");
    }

    @Test
    public void carTypeIsLockedForAnAuthenticatedOwner() throws Exception {
        // Status 2: the owner is already authenticated.
        carTypeLocked(2, "抱歉~认证车主暂时不能修改车型！");
    }

    private Intent authenticationEntry(Activity info, int checkStatus) {
        // Sets the status on the in-memory User singleton with no server round trip, so one info
        // screen can be tapped again for each status.
        User.shareInstance().setCheckStatus(checkStatus);
        info.findViewById(R.id.rl_info_authentication).performClick();
        host.settle();
        // Returns and consumes the intent the tap started, so consecutive calls don't see each
        // other's intents.
        return Shadows.shadowOf(info).getNextStartedActivity();
    }

    @Test
    public void authenticationEntryRoutesByCheckStatus() throws Exception {
        Activity info = myInfo(host, "13800000011");
        // Status 2 opens the authentication info editor, 1 the in-review web page, 3 the failure
        // page, and 0 the pre-authentication screen, whose button leads on to the application web
        // page.
        assertEquals(AuthenticationInfoEditActivity.class.getName(), authenticationEntry(info, 2).getComponent().getClassName());
        assertTrue(authenticationEntry(info, 1).toUri(0).contains("inAuthentication.html"));
        assertTrue(authenticationEntry(info, 3).toUri(0).contains("authenticationFail.html"));
        Intent pre = authenticationEntry(info, 0);
        assertEquals(PreAuthenticationActivity.class.getName(), pre.getComponent().getClassName());
        Activity preScreen = host.launch(PreAuthenticationActivity.class, pre);
        preScreen.findViewById(R.id.bt_authentication_right_now).performClick();
        assertEquals(ApplyAuthenticationWebActivity.class.getName(),
                Shadows.shadowOf(preScreen).getNextStartedActivity().getComponent().getClassName());
    }
}

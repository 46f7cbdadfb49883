/*
 * Robolectric tests of logging out from PersonalSetActivity and of resetting a forgotten password
 * with an SMS code before logging in again. Setup and teardown match LoginTest: a fresh Host and a
 * logged-out User per test, then settle before stopping the server. Field typing and code lookup
 * come from LoginTest's static helpers, while the dialog and 我的-entry helpers here are public
 * static.
 */
package com.calneto.linglingbang.account;

import static com.calneto.linglingbang.account.LoginTest.smsCode;
import static com.calneto.linglingbang.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.user.LoginActivity2;
import com.calneto.linglingbang.activity.user.PersonalSetActivity;
import com.calneto.linglingbang.activity.user.ResetPassActivity2;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.app.widget.item.MyInfoItem;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.easemob.chat.EMChatManager;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Log out from the settings; reset a forgotten password and log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class LogoutAndResetTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // User is static, so logging out here keeps tests independent.
        host = new Host();
        User.logout();
    }

    @After
    public void tearDown() {
        host.settle();
        host.server.stop();
    }

    /** Taps the "我的" tab's entry titled title. */
    public static void openMyEntry(HomeActivity home, String title) {
        home.findViewById(R.id.rb_home_tab_my).performClick();
        // If Host.find lands on a view inside the entry, the loop climbs parents until it reaches
        // the MyInfoItem that takes the click; with no such ancestor, the cast of a non-View
        // parent throws.
        View item = Host.find(home.findViewById(R.id.ll_my_items), title);
        while (!(item instanceof MyInfoItem)) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    /**
     * Presses the positive button of the latest dialog, which must be a BaseDialog.
     */
    public static void ok() {
        ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logoutClearsTheUserPushAliasAndChatAndGatedActionsAskForLoginAgain() throws Exception {
        host.loginAs("13800000011", "pass1234");
        // as "我的" › 个人设置 opens it
        Activity settings = host.launch(PersonalSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalSetActivity.class));
        // Exit asks for confirmation, and ok() accepts it.
        settings.findViewById(R.id.ll_exit).performClick();
        ok();
        assertEquals("登出成功！", LoginTest.toast(host, "登出成功！"));
        assertTrue(settings.isFinishing());
        assertFalse(User.shareInstance().hasLogin());
        // Logout must clear the push alias to empty and disconnect chat, not only the User.
        assertEquals("", ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
        assertFalse(EMChatManager.getInstance().isConnected());
        // A new home screen checks that the 我的 header asks for login again.
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.rb_home_tab_my).performClick();
        home.findViewById(R.id.rl_my_header).performClick();
        ok();
        assertTrue(host.follow(home) instanceof LoginActivity2);
    }

    /**
     * Launches the login screen directly, types both fields and submits; callers read the outcome
     * from toasts and User.
     */
    private Activity login(String mobile, String password) {
        Activity login = host.launch(LoginActivity2.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class));
        type(login, R.id.login_et_phone, mobile);
        type(login, R.id.login_et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        host.settle();
        return login;
    }

    @Test
    public void resetPasswordWithTheSentCodeThenOnlyTheNewPasswordLogsIn() throws Exception {
        Activity login = host.launch(LoginActivity2.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class));
        login.findViewById(R.id.login_forgot_password).performClick();
        Activity reset = host.follow(login);
        assertTrue(reset instanceof ResetPassActivity2);
        type(reset, R.id.register_et_phone, "13800000011");
        // The code is requested first so smsCode finds a record for 13800000011.
        reset.findViewById(R.id.register_verification_code).performClick();
        host.settle();
        type(reset, R.id.register_et_number, smsCode(host, "13800000011"));
        type(reset, R.id.reset_new_pwd, "newpass9");
        reset.findViewById(R.id.btn_register).performClick();
        host.settle();
        assertEquals("密码修改成功，请重新登录", LoginTest.toast(host, "密码修改成功，请重新登录"));
        assertTrue(reset.isFinishing());

        // The old password must now be refused and the new one accepted, showing the server's
        // record was changed.
        login("13800000011", "pass1234");
        assertEquals("手机号或密码错误", LoginTest.toast(host, "手机号或密码错误"));
        assertFalse(User.shareInstance().hasLogin());
        login("13800000011", "newpass9");
        assertEquals("车友阿强", User.shareInstance().getNickname());
        assertTrue(User.shareInstance().hasLogin());
    }
}

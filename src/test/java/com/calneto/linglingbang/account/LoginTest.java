/*
 * Robolectric tests of the login paths: password login reached from the home screen's 我的 tab,
 * quick login with an SMS code, play-star login, and the forced logout that follows once the
 * user's token is removed from the server's records. Each test gets a fresh Host and a logged-out
 * User, drives the screens by view id, and checks the server's db records, the User singleton, the
 * next started Intent and toasts. The static helpers type, tab, toast and smsCode are also
 * imported by the register and reset tests, so changing their signatures affects those too.
 */
package com.calneto.linglingbang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.user.FillInformationToRegActivity;
import com.calneto.linglingbang.activity.user.LoginActivity2;
import com.calneto.linglingbang.activity.user.LoginWithPhoneFragment;
import com.calneto.linglingbang.activity.user.LoginWithPlayStarFragment;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.CancelableEditText;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.server.StubServer;

import cn.jpush.android.api.JPushInterface;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Log in with phone and password from the "my" tab's login prompt. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Replaced in each setUp, so no test reuses another's screens or server.
     */
    private Host host;

    /**
     * User is reached through the static shareInstance(), so logging out here keeps a login from
     * an earlier test out of the next one.
     */
    @Before
    public void setUp() throws Exception {
        host = new Host();
        User.logout();
    }

    /**
     * settle runs while the server is still up; the server is stopped only afterwards, once per
     * test.
     */
    @After
    public void tearDown() {
        host.settle();
        host.server.stop();
    }

    /** Home › 我的 › header: not logged in, so the prompt; "去登录" opens the login screen. */
    private Activity openLogin(HomeActivity home) throws Exception {
        // Works only while logged out: the header tap must raise the BaseDialog whose positive
        // button is pressed next, and host.follow must return LoginActivity2 or the assert fails.
        home.findViewById(R.id.rb_home_tab_my).performClick();
        home.findViewById(R.id.rl_my_header).performClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = host.follow(home);
        assertTrue(login instanceof LoginActivity2);
        return login;
    }

    /**
     * Looks the field up from the decor view, so any id in the window can be typed into; the view
     * must be a CancelableEditText or the cast throws.
     */
    static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    private HomeActivity home() {
        return host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /**
     * Starts from home so the login screen has a screen that asked for it; returns the login
     * activity so tests can read the Intent it starts next and whether it is finishing.
     */
    private Activity logIn(String mobile, String password) throws Exception {
        Activity login = openLogin(home());
        type(login, R.id.login_et_phone, mobile);
        type(login, R.id.login_et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        host.settle();
        return login;
    }

    @Test
    public void passwordLoginSavesTheUserAndReturnsToTheScreenThatAsked() throws Exception {
        // Account 13800000011 must already exist on the server with password pass1234 and nickname
        // 车友阿强; the token held by User must equal the one in that record.
        Activity login = logIn("13800000011", "pass1234");
        assertEquals("车友阿强", User.shareInstance().getNickname());
        assertEquals(host.server.db.find("users", "mobile", "13800000011").get("token").getAsString(), User.shareInstance().getToken());
        Intent back = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("from_login_success", false));
        assertTrue(login.isFinishing());
        // Both the push alias and the chat user are read back by reflection and must hold the same
        // value, 2101.
        assertEquals("2101", ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
        assertEquals("2101", ReflectionHelpers.getField(EMChatManager.getInstance(), "currentUser"));
    }

    @Test
    public void aUserWithMedalsIsStillLoggedInAfterARestart() throws Exception {
        // The medals array is added to the server's record before login, so the login response
        // carries exactly one medal.
        host.server.db.find("users", "mobile", "13800000011").add("medals",
                StubServer.GSON.fromJson("[{medalType: 1, medal_name: '认证车主'}]", JsonArray.class));
        logIn("13800000011", "pass1234");
        host.wait(Duration.ofSeconds(1));
        // Clearing the static sUserInstance makes the next shareInstance() build a new User, as
        // after a restart; the nickname and the single medal must come back from what the login
        // saved.
        ReflectionHelpers.setStaticField(User.class, "sUserInstance", null);
        assertEquals("车友阿强", User.shareInstance().getNickname());
        assertEquals(1, User.shareInstance().getMedals().size());
    }

    @Test
    public void anIncompleteProfileGoesOnToFillItIn() throws Exception {
        // 13800000001 logs in but its profile is incomplete, so instead of returning home the
        // screen starts FillInformationToRegActivity with fill_info_type 1 and that record's
        // token.
        Activity login = logIn("13800000001", "pass1234");
        Intent fill = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(FillInformationToRegActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals(1, fill.getIntExtra("fill_info_type", -1));
        assertEquals(host.server.db.find("users", "mobile", "13800000001").get("token").getAsString(), fill.getStringExtra("token"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // Opened directly, without going through home, since this case checks only the failure
        // path.
        Activity login = loginScreen();
        type(login, R.id.login_et_phone, "13800000011");
        type(login, R.id.login_et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        host.settle();
        // toast returns the text it waited for or, failing that, the latest toast, so a mismatch
        // prints the message that did appear.
        assertEquals("手机号或密码错误", LoginTest.toast(host, "手机号或密码错误"));
        assertFalse(User.shareInstance().hasLogin());
        // The button must be usable again for another try.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void loginButtonStaysDisabledUntilBothFieldsAreFilled() throws Exception {
        Activity login = openLogin(home());
        type(login, R.id.login_et_phone, "13800000011");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.login_et_password, "pass1234");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void tappingTheRightEndOfAFieldWithoutFocusKeepsItsText() throws Exception {
        // Focus is given, the text typed, then focus cleared; the click on child 1, the field's
        // right end, must then leave the text as it was.
        Activity login = loginScreen();
        CancelableEditText phone = (CancelableEditText) login.findViewById(R.id.login_et_phone);
        phone.getEditText().requestFocus();
        type(login, R.id.login_et_phone, "13800000011");
        phone.getEditText().clearFocus();
        phone.getChildAt(1).performClick();
        assertEquals("13800000011", phone.getText().toString());
    }

    private Activity loginScreen() {
        return host.launch(LoginActivity2.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class));
    }

    /** Taps the tab titled title and returns the view of its page. */
    static View tab(Activity login, String title, Class<? extends Fragment> page) {
        // The title is matched by Host.find on the decor view; after the click, the first fragment
        // that is an instance of page supplies the view, and null comes back if none is attached.
        Host.find(login.getWindow().getDecorView(), title).performClick();
        for (Fragment fragment : ((FragmentActivity) login).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Unlike the Activity overload, searches only inside page, so a field with the same id on
     * another tab is not reached.
     */
    static void type(View page, int id, String text) {
        ((CancelableEditText) page.findViewById(id)).getEditText().setText(text);
    }

    /** Runs the app's work one task at a time until it toasts text (late toasts of other screens may follow). */
    public static String toast(Host host, String text) {
        // Steps the main looper by hand, one task per round and at most 500 rounds, stopping as
        // soon as text has been toasted.
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && !ShadowToast.showedToast(text); i++) {
            MessageToast.resetToast();
            // An idle looper may still receive work posted from other threads, so the loop sleeps
            // 10 ms; 500 such sleeps bound the wait near 5 seconds.
            if (looper.isIdle()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early; the result is then read as usual.
                    break;
                }
            } else {
                looper.runOneTask();
            }
        }
        return ShadowToast.showedToast(text) ? text : ShadowToast.getTextOfLatestToast();
    }

    /** The code the server last sent to mobile. */
    static String smsCode(Host host, String mobile) {
        // Takes the last code sent to mobile, so after repeated requests the newest wins; with
        // none sent, get(-1) throws, so a code must have been requested first.
        List<JsonObject> sent = host.server.db.where("smsCodes", "mobile", mobile);
        return sent.get(sent.size() - 1).get("code").getAsString();
    }

    @Test
    public void quickLoginOfANewPhoneSendsTheLocationAndGoesOnToFillInTheProfile() throws Exception {
        // Coarse location is granted so the quick login can read a position; the stored longitude
        // must then differ from 0.0.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity login = loginScreen();
        View page = tab(login, "快捷登录", LoginWithPhoneFragment.class);
        type(page, R.id.register_et_phone, "13700000031");
        Button getCode = (Button) page.findViewById(R.id.register_verification_code);
        getCode.performClick();
        host.settle();
        // A sent code disables the button for its countdown.
        assertFalse(getCode.isEnabled());
        // The code is read from the server's smsCodes records, as a user would read the SMS.
        type(page, R.id.register_et_number, smsCode(host, "13700000031"));
        page.findViewById(R.id.btn_register).performClick();
        host.settle();
        JsonObject user = host.server.db.find("users", "mobile", "13700000031");
        assertNotEquals("0.0", user.get("longitude").getAsString());
        Intent fill = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(FillInformationToRegActivity.class.getName(), fill.getComponent().getClassName());
        // Quick login of a new phone hands on fill_info_type 2 and the new record's token.
        assertEquals(2, fill.getIntExtra("fill_info_type", -1));
        assertEquals(user.get("token").getAsString(), fill.getStringExtra("token"));
        // The started Intent is launched by hand and the shared RegisterTest.fillProfile fills the
        // form, so committing must raise userInfoCompletion to 2 and log the user in with the same
        // token.
        Activity profile = host.launch(FillInformationToRegActivity.class, fill);
        RegisterTest.fillProfile(host, profile, "快登车主");
        profile.findViewById(R.id.commit_btn).performClick();
        host.settle();
        assertEquals(2, user.get("userInfoCompletion").getAsInt());
        assertEquals("快登车主", User.shareInstance().getNickname());
        assertEquals(user.get("token").getAsString(), User.shareInstance().getToken());
    }

    @Test
    public void codeButtonCountsDownSixtySecondsAndRefusesARepeat() throws Exception {
        View page = tab(loginScreen(), "快捷登录", LoginWithPhoneFragment.class);
        type(page, R.id.register_et_phone, "13700000031");
        Button getCode = (Button) page.findViewById(R.id.register_verification_code);
        getCode.performClick();
        host.settle();
        // A second tap during the countdown is refused with a toast, and only one code is stored.
        getCode.performClick();
        host.settle();
        assertEquals("不能重复获取验证码", LoginTest.toast(host, "不能重复获取验证码"));
        assertEquals(1, host.server.db.where("smsCodes", "mobile", "13700000031").size());
        // 61 seconds passes the 60-second countdown by one, after which the button is enabled
        // again and reads 重新发送.
        host.wait(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("重新发送", getCode.getText().toString());
    }

    /**
     * Each check must be refused on the client: no smsCodes record exists afterwards, so no code
     * was sent. button picks the get-code or the login button.
     */
    private void quickCheck(String phone, String code, int button, String message) {
        View page = tab(loginScreen(), "快捷登录", LoginWithPhoneFragment.class);
        type(page, R.id.register_et_phone, phone);
        type(page, R.id.register_et_number, code);
        page.findViewById(button).performClick();
        host.settle();
        assertEquals(message, toast(host, message));
        assertEquals(0, host.server.db.all("smsCodes").size());
    }

    @Test
    public void quickLoginRefusesAnEmptyPhone() {
        quickCheck("", "", R.id.register_verification_code, "请输入手机号");
    }

    @Test
    public void quickLoginRefusesAShortPhone() {
        // Ten digits, one short of 11.
        quickCheck("1380000001", "", R.id.register_verification_code, "手机号长度不足11位");
    }

    @Test
    public void quickLoginRefusesAPhoneOfTheWrongFormat() {
        // Eleven digits beginning with 2 fail the format check.
        quickCheck("23800000011", "", R.id.register_verification_code, "手机号格式不正确");
    }

    @Test
    public void quickLoginRefusesAnEmptyCode() {
        // A valid phone passes its checks, so the empty code is what is refused.
        quickCheck("13800000011", "", R.id.btn_register, "验证码不能为空");
    }

    @Test
    public void playStarLoginOfAFirstTimerGoesOnToFillInTheProfile() throws Exception {
        Activity login = loginScreen();
        // The account found by playStarMobile 13900000021 logs in for the first time, so the
        // profile screen gets fill_info_type 3, the nickname 星球玩家 and that record's token.
        View page = tab(login, "玩乐星球", LoginWithPlayStarFragment.class);
        type(page, R.id.register_et_phone, "13900000021");
        type(page, R.id.login_et_password, "star1234");
        page.findViewById(R.id.btn_register).performClick();
        host.settle();
        Intent fill = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(3, fill.getIntExtra("fill_info_type", -1));
        assertEquals("星球玩家", fill.getStringExtra("extra_nick_name"));
        assertEquals(host.server.db.find("users", "playStarMobile", "13900000021").get("token").getAsString(), fill.getStringExtra("token"));
    }

    @Test
    public void aRequestAnsweredNotLoggedInLogsOutAndTheNextGatedActionAsksForLogin() throws Exception {
        // After loginAs, the stored token is removed on the server, so requests carrying the app's
        // token are answered as not logged in.
        host.loginAs("13800000011", "pass1234");
        host.server.db.find("users", "mobile", "13800000011").remove("token");
        // Launching home must meet that answer, log out and clear the push alias; openLogin then
        // proves the header asks for login again.
        HomeActivity home = home();
        assertFalse(User.shareInstance().hasLogin());
        assertEquals("", ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
        openLogin(home);
    }
}

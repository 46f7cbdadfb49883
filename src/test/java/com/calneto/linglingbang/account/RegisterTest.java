/*
 * Robolectric tests of registration: step one on RegisterNickActivity2 takes phone, SMS code,
 * password and the agreement tick, then FillInformationToRegActivity collects the profile and
 * commits it. The static stepOne and fillProfile are reused, fillProfile also by LoginTest's
 * quick-login case. Tests check the server's users record and files, the User singleton and the
 * next started Intent, while the refused cases check toasts and that nothing moves on.
 */
package com.calneto.linglingbang.account;

import static com.calneto.linglingbang.account.LoginTest.smsCode;
import static com.calneto.linglingbang.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.user.FillInformationToRegActivity;
import com.calneto.linglingbang.activity.user.LoginActivity2;
import com.calneto.linglingbang.activity.user.RegisterNickActivity2;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.web.user.ApplyAuthenticationWebActivity;
import com.google.gson.JsonObject;
import com.soundcloud.android.crop.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Register a phone (code, password, agreement), then complete the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        User.logout();
    }

    @After
    public void tearDown() {
        host.settle();
        host.server.stop();
    }

    /** Login screen › toolbar "注册". */
    private Activity registerScreen() throws Exception {
        // The register screen is reached from the login screen's toolbar item action_right_text,
        // and host.follow must return RegisterNickActivity2.
        Activity login = host.launch(LoginActivity2.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class));
        Shadows.shadowOf(login).clickMenuItem(R.id.action_right_text);
        Activity register = host.follow(login);
        assertTrue(register instanceof RegisterNickActivity2);
        return register;
    }

    /** Step 1 with the code the server sent; returns the profile screen it opens. */
    static Activity stepOne(Host host, Activity register, String mobile, String password) throws Exception {
        // The code must be requested before smsCode can read it; the agreement is ticked because
        // next stays disabled without it. Returns whatever screen host.follow finds after the
        // click.
        type(register, R.id.register_et_phone, mobile);
        register.findViewById(R.id.register_verification_code).performClick();
        host.settle();
        type(register, R.id.register_et_number, smsCode(host, mobile));
        type(register, R.id.reset_new_pwd, password);
        ((CheckBox) register.findViewById(R.id.register_notagreed)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        host.settle();
        return host.follow(register);
    }

    /**
     * Casts the latest dialog and fails if it is not a BaseDialog.
     */
    private static BaseDialog latestDialog() {
        return (BaseDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(Dialog dialog) {
        ((BaseDialog) dialog).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search of the view tree; returns the first DatePicker found or null, so a caller
     * dereferencing the result fails when there is none.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills every field of the profile screen: nickname, 宝骏 510, 广西 柳州市, 1990-03-15, male. */
    public static void fillProfile(Host host, Activity fill, String nickname) {
        ((EditText) fill.findViewById(R.id.et_nick_name)).setText(nickname);
        // The car wheel, then the province and city wheels, are each set to index 1 and confirmed
        // with ok; the register test's assertions show what those indexes must map to.
        fill.findViewById(R.id.ll_my_message_car).performClick();
        host.settle();
        ((WheelView) latestDialog().findViewById(R.id.wheel_view_2)).setCurrentItem(1);
        ok(latestDialog());
        fill.findViewById(R.id.ll_my_message_province).performClick();
        host.settle();
        ((WheelView) latestDialog().findViewById(R.id.wheel_view_province)).setCurrentItem(1);
        ((WheelView) latestDialog().findViewById(R.id.wheel_view_city)).setCurrentItem(1);
        ok(latestDialog());
        fill.findViewById(R.id.rl_choose_age).performClick();
        // DatePicker months start at 0, so month 2 is March and the stored birthday reads
        // 1990-03-15.
        datePicker(latestDialog().getWindow().getDecorView()).updateDate(1990, 2, 15);
        ok(latestDialog());
        // Picking rb_sex_man is expected to be stored as sex 1.
        fill.findViewById(R.id.rb_sex_man).performClick();
        host.settle();
    }

    @Test
    public void registeringAPhoneAndCompletingTheProfileCreatesTheAccountAndLogsIn() throws Exception {
        // A new phone, so step one ends on the profile screen.
        Activity fill = stepOne(host, registerScreen(), "13700000041", "mypass1");
        assertTrue(fill instanceof FillInformationToRegActivity);
        fillProfile(host, fill, "新车主");
        fill.findViewById(R.id.commit_btn).performClick();
        host.settle();
        JsonObject user = host.server.db.find("users", "mobile", "13700000041");
        assertEquals("mypass1", user.get("password").getAsString());
        assertEquals("宝骏 510", user.get("carTypeStr").getAsString());
        assertEquals("柳州市", user.get("cityStr").getAsString());
        assertEquals("1990-03-15", user.get("birthdayStr").getAsString());
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals("新车主", User.shareInstance().getNickname());
        assertEquals(user.get("token").getAsString(), User.shareInstance().getToken());
        assertEquals(ApplyAuthenticationWebActivity.class.getName(),
                Shadows.shadowOf(fill).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCroppedAlbumPhotoIsUploadedAsTheNewUsersAvatar() throws Exception {
        Activity fill = stepOne(host, registerScreen(), "13700000042", "mypass1");
        // Album access needs READ_EXTERNAL_STORAGE granted before the header tap.
        Shadows.shadowOf(fill.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        fill.findViewById(R.id.ll_add_header).performClick();
        host.settle();
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent pick = Shadows.shadowOf(fill).getNextStartedActivity();
        // A 300x300 RGB image with no pixels set, so all black, is written as JPEG to the cache
        // dir and returned as the album pick result.
        File photo = new File(fill.getCacheDir(), "me.jpg");
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Shadows.shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The pick result makes the screen start cropping; that Intent is launched by hand as
        // CropImageActivity, done is pressed, and its result code and Intent are fed back to the
        // profile screen under the same request.
        Intent cropping = Shadows.shadowOf(fill).getNextStartedActivity();
        CropImageActivity crop = host.launch(CropImageActivity.class, cropping);
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        host.settle();
        Shadows.shadowOf(fill).receiveResult(cropping, Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());
        fillProfile(host, fill, "有头像");
        fill.findViewById(R.id.commit_btn).performClick();
        host.settle();
        String avatar = host.server.db.find("users", "mobile", "13700000042").get("photo").getAsString();
        // The stored photo value ends in a file name after its last /, and that name must be a key
        // of the server's files.
        assertTrue(host.server.files.containsKey(avatar.substring(avatar.lastIndexOf('/') + 1)));
        assertEquals(avatar, User.shareInstance().getPhoto());
    }

    @Test
    public void nextStaysDisabledUntilTheAgreementIsTicked() throws Exception {
        Activity register = registerScreen();
        type(register, R.id.register_et_phone, "13700000041");
        type(register, R.id.register_et_number, "123456");
        type(register, R.id.reset_new_pwd, "mypass1");
        ((CheckBox) register.findViewById(R.id.register_notagreed)).setChecked(false);
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        ((CheckBox) register.findViewById(R.id.register_notagreed)).setChecked(true);
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() throws Exception {
        Activity register = registerScreen();
        type(register, R.id.register_et_phone, "13700000041");
        register.findViewById(R.id.register_verification_code).performClick();
        host.settle();
        // A code is requested, but wrong is typed in its place.
        type(register, R.id.register_et_number, "wrong");
        type(register, R.id.reset_new_pwd, "mypass1");
        ((CheckBox) register.findViewById(R.id.register_notagreed)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        host.settle();
        assertEquals("验证码错误", LoginTest.toast(host, "验证码错误"));
        assertNull(Shadows.shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void anEmptyPasswordIsRefused() throws Exception {
        Activity register = registerScreen();
        type(register, R.id.register_et_phone, "13700000041");
        type(register, R.id.register_et_number, "123456");
        // No password is typed, so the refusal must be the one for an empty initial password.
        register.findViewById(R.id.btn_register).performClick();
        host.settle();
        assertEquals("初始密码不能为空", LoginTest.toast(host, "初始密码不能为空"));
    }

    @Test
    public void theProfileIsNotSentUntilEveryFieldIsFilled() throws Exception {
        Activity fill = stepOne(host, registerScreen(), "13700000041", "mypass1");
        fillProfile(host, fill, "新车主");
        ((EditText) fill.findViewById(R.id.et_nick_name)).setText("");
        // Only the nickname is emptied after a full fill, so the refusal comes from that one
        // field.
        fill.findViewById(R.id.commit_btn).performClick();
        host.settle();
        assertEquals("请完善信息后再提交", LoginTest.toast(host, "请完善信息后再提交"));
        // No users record exists even after step one succeeded, so the account is written only
        // when the profile is committed.
        assertNull(host.server.db.find("users", "mobile", "13700000041"));
    }
}

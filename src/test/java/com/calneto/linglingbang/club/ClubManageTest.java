/*
 * Robolectric tests that drive a car club's chairman and owner screens by tapping real views, then
 * check the resulting toasts and the records in the host's in-memory server database. Each test
 * gets a fresh Host and starts logged out. Helpers chain into longer flows: manage() logs in as
 * club 3501's chairman and opens the management screen. stepOne() and fillStepOne() walk the first
 * page of club creation, and publish() fills in a new club activity. Activities that a tap would
 * start are captured as intents, launched through host.launch or host.follow, and their results
 * are fed back with receiveResult, because the test itself plays the framework's part of moving
 * between screens.
 */
package com.calneto.linglingbang.club;

import static com.calneto.linglingbang.club.ClubTest.club;
import static com.calneto.linglingbang.club.ClubTest.confirm;
import static com.calneto.linglingbang.club.ClubTest.join;
import static com.calneto.linglingbang.club.ClubTest.menu;
import static com.calneto.linglingbang.club.ClubTest.more;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.club.CarClubDetailActivity;
import com.calneto.linglingbang.activity.club.create.ChooseRelatedCarTypeActivity;
import com.calneto.linglingbang.activity.club.create.CreateCarClubStepTwoActivity;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.app.widget.item.CommonItem;
import com.calneto.linglingbang.activity.club.ClubInfoEditActivity;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.web.CommonWebActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating and running a car club as its chairman. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ClubManageTest {
    /**
     * Created anew for every test in setUp and stopped in tearDown, so no server data written by
     * one test is seen by the next.
     */
    private Host host;

    /**
     * User.logout() is a static call, so login state lives outside the Host instance and would
     * otherwise carry over from an earlier test; every test therefore begins logged out and logs
     * in explicitly.
     */
    @Before
    public void setUp() throws Exception {
        host = new Host();
        User.logout();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /**
     * Settles the host before reading, so that a toast raised after the preceding tap's work
     * finishes is the one returned rather than an older one.
     */
    private String toast() {
        host.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Formats a string resource with optional arguments, so an expected message such as
     * validator_please_input with "车会名称" is built from resources instead of being hard-coded.
     */
    private String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The chairman of club 3501 opens its management screen from the club's "more" menu. */
    private Activity manage() throws Exception {
        // This account is treated throughout as the chairman of club 3501; the manage entry in the
        // "more" popup is what the following follow() picks up.
        host.loginAs("13800000101", "pass1234");
        CarClubDetailActivity club = club(host, "3501");
        more(club).tap(R.id.ll_manage_club);
        return host.follow(club);
    }

    /**
     * Inserts a pending join request (status 0) for club 3501 directly into the clubApplies table
     * under the channelApplyId key. It must run before manage() opens the request list so that the
     * list loads it.
     */
    private void apply(String userId) {
        JsonObject apply = new JsonObject();
        apply.addProperty("channelId", "3501");
        apply.addProperty("applyUserId", userId);
        apply.addProperty("remark", "我也开L3");
        apply.addProperty("status", 0);
        host.server.db.insert("clubApplies", "channelApplyId", apply);
    }

    @Test
    public void editingClubInfoIsSentForReview() throws Exception {
        // Three submissions in order: a name of only a space is rejected as empty, the club's
        // current name is rejected as unchanged, and only a new name is accepted.
        Activity manage = manage();
        manage.findViewById(R.id.item_data_edit).performClick();
        Activity edit = host.follow(manage);
        TextView name = (TextView) edit.findViewById(R.id.et_channel_name);
        name.setText(" ");
        menu(edit, R.id.next_step);
        assertEquals(string(R.string.club_input_channel_name), toast());
        name.setText("北京零零L3车友会");
        menu(edit, R.id.next_step);
        assertEquals(string(R.string.club_no_change), toast());
        name.setText("北京零零L3车主俱乐部");
        menu(edit, R.id.next_step);
        // The extra settle lets the submit request complete before the success toast is read.
        host.settle();
        assertEquals(string(R.string.club_commit_to_check), toast());
        // The edit lands in clubEdits, the review queue, rather than changing the channels record
        // itself.
        assertEquals("北京零零L3车主俱乐部", host.server.db.find("clubEdits", "channelId", "3501").get("channelName").getAsString());
        assertEquals(CarClubDetailActivity.class.getName(), Shadows.shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void approvingAJoinRequestMakesAMemberAndASecondTapIsTooFast() throws Exception {
        // The request exists before the list screen opens, so the applicant's row appears on first
        // load.
        apply("2001");
        Activity manage = manage();
        manage.findViewById(R.id.item_member_apply).performClick();
        Activity list = host.follow(manage);
        assertNotNull(Host.find(list.getWindow().getDecorView(), "车友小王"));
        View pass = list.findViewById(R.id.btn_pass);
        pass.performClick();
        // Approval goes through a confirmation dialog; without confirm() no request is sent.
        confirm();
        host.settle();
        assertEquals(string(R.string.club_request_success), toast());
        // The approved applicant now has a channelMembers row with roleId 2, the same role that
        // join() gives a plain member.
        assertEquals("2", host.server.db.where("channelMembers", "userId", "2001").get(0).get("roleId").getAsString());
        // The same button view is tapped again immediately, which yields the rate-limit toast
        // instead of a second approval.
        pass.performClick();
        assertEquals("您操作的太快了~", toast());
    }

    @Test
    public void theChairmanAppointsAndRemovesAViceChairman() throws Exception {
        // User 2001 must already be a member (roleId 2) to appear in the list of candidates for
        // appointment.
        join(host, "3501", "2001");
        Activity manage = manage();
        manage.findViewById(R.id.item_appoint_vice_chairman).performClick();
        Activity vices = host.follow(manage);
        vices.findViewById(R.id.rl_add_vice_chairman).performClick();
        // The picker is captured as an intent and launched by hand; the same intent is later used
        // with receiveResult so the vice-chairman screen can match the result to its request.
        Intent picking = Shadows.shadowOf(vices).getNextStartedActivity();
        Activity members = host.launch(com.calneto.linglingbang.activity.club.AppointMemberListActivity.class, picking);
        ClubTest.click(members.getWindow().getDecorView(), "车友小王");
        host.settle();
        assertEquals(string(R.string.club_appoint_success), toast());
        // Appointment raises the member's roleId from 2 to 3.
        assertEquals("3", host.server.db.where("channelMembers", "userId", "2001").get(0).get("roleId").getAsString());
        // Only the result code is returned, with no data, which is enough to make the list reload
        // and show the new vice chairman.
        Shadows.shadowOf(vices).receiveResult(picking, Shadows.shadowOf(members).getResultCode(), null);
        host.settle();
        assertNotNull(Host.find(vices.getWindow().getDecorView(), "车友小王"));

        // Removing the appointment also needs confirmation, and it brings roleId back to 2.
        vices.findViewById(R.id.btn_cancel_point).performClick();
        confirm();
        host.settle();
        assertEquals(string(R.string.club_appoint_cancel), toast());
        assertEquals("2", host.server.db.where("channelMembers", "userId", "2001").get(0).get("roleId").getAsString());
    }

    @Test
    public void atMostThreeViceChairmen() throws Exception {
        // Three members are set to roleId 3 on the object that join() returns, which fills the
        // vice-chairman limit before the screen opens.
        for (String user : new String[]{"2001", "2002", "2192"}) {
            join(host, "3501", user).addProperty("roleId", 3);
        }
        Activity manage = manage();
        manage.findViewById(R.id.item_appoint_vice_chairman).performClick();
        Activity vices = host.follow(manage);
        vices.findViewById(R.id.rl_add_vice_chairman).performClick();
        assertEquals(string(R.string.club_chairman_max_count), toast());
        // At the limit the add button only shows a toast and starts no picker.
        assertNull(Shadows.shadowOf(vices).getNextStartedActivity());
    }

    @Test
    public void anActivityOpensItsPageAndTheChairmanDeletesIt() {
        // Opens the club's activity tab, checks that tapping the seeded activity starts a web
        // page, then deletes it through the moderator popup.
        host.loginAs("13800000101", "pass1234");
        CarClubDetailActivity club = club(host, "3501");
        ClubTest.click(club.getWindow().getDecorView(), "活动");
        host.settle();
        ClubTest.click(club.getWindow().getDecorView(), "十月自驾游");
        assertEquals(CommonWebActivity.class.getName(), Shadows.shadowOf(club).getNextStartedActivity().getComponent().getClassName());
        View item = Host.find(club.getWindow().getDecorView(), "十月自驾游");
        // Climbs from the title text to the first ancestor that contains the moderator button,
        // which is the list item holding that activity.
        while (item.findViewById(R.id.rl_moderator_operation) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.rl_moderator_operation).performClick();
        // The delete entry sits in the popup window that the moderator button opens, not in the
        // item itself.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_delete).performClick();
        confirm();
        host.settle();
        assertEquals(string(R.string.club_delete_success), toast());
        // The seeded activity record 3301 is gone from clubActivities after the delete is
        // confirmed.
        assertNull(host.server.db.find("clubActivities", "channelActivityId", "3301"));
    }

    /**
     * Writes straight into a CommonItem's right-hand TextView, the field the screens read back
     * when validating, without going through any picker or dialog.
     */
    private static void input(Activity activity, int itemId, String value) {
        ((CommonItem) activity.findViewById(itemId)).getTvRight().setText(value);
    }

    /**
     * Returns the most recent code stored for the mobile, so a repeated request yields the newest
     * one; it throws if no code was ever sent to that number.
     */
    private String smsCode(String mobile) {
        List<JsonObject> sent = host.server.db.where("smsCodes", "mobile", mobile);
        return sent.get(sent.size() - 1).get("code").getAsString();
    }

    /** Answers the album pick and the crop that follows it with a small photo. */
    private static void pickImage(Activity activity) throws Exception {
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivity();
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        writeJpeg(photo);
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = Shadows.shadowOf(activity).getNextStartedActivity();
        File cropped = new File(ImagePicker.getCropOutputPath(activity));
        cropped.getParentFile().mkdirs();
        writeJpeg(cropped);
        Shadows.shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /**
     * Writes an 8x8 ARGB bitmap as a quality-90 JPEG, just enough for the image code to decode and
     * upload.
     */
    private static void writeJpeg(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * Clears earlier started activities so that follow() returns the screen opened by the add
     * button, not one started while the home screen loaded. For an owner who may not create a club
     * nothing is started, and the result is null.
     */
    private Activity stepOne(String mobile) throws Exception {
        host.loginAs(mobile, "pass1234");
        HomeActivity home = ClubTest.home(host);
        Shadows.shadowOf(home).clearNextStartedActivities();
        ClubTest.clubList(home).findViewById(R.id.iv_add_car_club).performClick();
        host.settle();
        return host.follow(home);
    }

    /** Step one filled in as a user does: name, region, a related car type, QQ group and icon. */
    private Activity fillStepOne(Activity one) throws Exception {
        input(one, R.id.item_name, "京城零零X5俱乐部");
        // The region picker is confirmed at whatever it shows first; no wheel is moved.
        one.findViewById(R.id.item_location).performClick();
        host.settle();
        confirm();
        one.findViewById(R.id.item_car_type).performClick();
        Intent choosing = Shadows.shadowOf(one).getNextStartedActivity();
        Activity types = host.launch(ChooseRelatedCarTypeActivity.class, choosing);
        Host.find(types.getWindow().getDecorView(), "宝骏730").performClick();
        menu(types, R.id.action_right_text);
        // The chooser's result code and intent are returned to step one under the original
        // request, the same way the framework would return them.
        Shadows.shadowOf(one).receiveResult(choosing, Shadows.shadowOf(types).getResultCode(), Shadows.shadowOf(types).getResultIntent());
        input(one, R.id.item_qq_group, "12345678");
        // Storage permission is granted before the icon tap, so the icon tap goes straight to the
        // image-source dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        one.findViewById(R.id.item_icon).performClick();
        host.settle();
        ClubTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.dialog_choose_image_from_album));
        pickImage(one);
        return one;
    }

    @Test
    public void aVerifiedOwnerCreatesAClubInTwoSteps() throws Exception {
        // Runs both creation steps end to end and checks the stored club, then checks that step
        // one finishes once step two reports back.
        Activity one = fillStepOne(stepOne("13800000002"));
        menu(one, R.id.action_right_text);
        host.settle();
        Intent next = Shadows.shadowOf(one).getNextStartedActivity();
        Activity two = host.launch(CreateCarClubStepTwoActivity.class, next);
        input(two, R.id.item_name, "李强");
        two.findViewById(R.id.rb_sex_man).performClick();
        input(two, R.id.item_tel, "13900000009");
        // The first request sends a code, and an immediate second request is refused with a toast.
        two.findViewById(R.id.btn_get).performClick();
        host.settle();
        two.findViewById(R.id.btn_get).performClick();
        assertEquals("不能重复获取验证码", toast());
        input(two, R.id.item_validate_code, smsCode("13900000009"));
        input(two, R.id.item_qq, "87654321");
        menu(two, R.id.action_right_text);
        host.settle();
        // The final dialog after submitting must be confirmed before the club record is checked.
        confirm();
        JsonObject club = host.server.db.find("channels", "channelName", "京城零零X5俱乐部");
        assertEquals("[102]", club.get("carTypeIds").toString());
        assertEquals("110100", club.get("cityId").getAsString());
        // The uploaded icon is stored as a server image path beginning with "img".
        assertTrue(club.get("channelFavicon").getAsString().startsWith("img"));
        // The creator is the club's first member row, with roleId 1.
        assertEquals("1", host.server.db.where("channelMembers", "channelId", club.get("channelId").getAsString()).get(0).get("roleId").getAsString());
        Shadows.shadowOf(one).receiveResult(next, Shadows.shadowOf(two).getResultCode(), null);
        assertTrue(one.isFinishing());
    }

    @Test
    public void onlyALoggedInOwnerInNoClubSeesCreate() throws Exception {
        // Covers two cases: logged out, and logged in as the chairman, who already belongs to a
        // club. In both the add button is hidden.
        assertEquals(View.GONE, ClubTest.clubList(ClubTest.home(host)).findViewById(R.id.iv_add_car_club).getVisibility());
        host.loginAs("13800000101", "pass1234");
        assertEquals(View.GONE, ClubTest.clubList(ClubTest.home(host)).findViewById(R.id.iv_add_car_club).getVisibility());
    }

    @Test
    public void anUnverifiedOwnerCannotCreate() throws Exception {
        // For this account only a toast appears, and stepOne returns null because no creation
        // screen was started.
        Activity none = stepOne("13800000001");
        assertEquals(string(R.string.car_club_list_toast_not_authentication), toast());
        assertNull(none);
    }

    @Test
    public void stepOneShowsTheFirstFailingCheck() throws Exception {
        Activity one = stepOne("13800000002");
        menu(one, R.id.action_right_text);
        assertEquals(string(R.string.validator_please_input, "车会名称"), toast());
        input(one, R.id.item_name, "京城X5");
        menu(one, R.id.action_right_text);
        assertEquals(string(R.string.create_car_club_step_1_name_prompt), toast());
        fillStepOne(one);
        input(one, R.id.item_qq_group, "123");
        menu(one, R.id.action_right_text);
        assertEquals(string(R.string.create_car_club_step_1_qq_group_prompt), toast());
    }

    @Test
    public void atMostThreeRelatedCarTypes() throws Exception {
        host.loginAs("13800000002", "pass1234");
        // Round-tripping through toString and parse gives an independent copy of car type 103, so
        // changing the id and name does not alter the original record.
        JsonObject fourth = new com.google.gson.JsonParser().parse(host.server.db.find("carTypes", "carTypeId", "103").toString()).getAsJsonObject();
        fourth.addProperty("carTypeId", 104);
        fourth.addProperty("fullName", "五菱宏光V");
        host.server.db.all("carTypes").add(fourth);
        Activity types = host.launch(ChooseRelatedCarTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChooseRelatedCarTypeActivity.class));
        // Four types are tapped in turn; the fourth is refused with the limit prompt.
        for (String type : new String[]{"宝骏510", "宝骏730", "五菱宏光S", "五菱宏光V"}) {
            Host.find(types.getWindow().getDecorView(), type).performClick();
        }
        assertEquals(string(R.string.choose_related_car_type_prompt), toast());
    }

    @Test
    public void stepTwoChecksNamePhoneAndSmsCode() throws Exception {
        Activity one = fillStepOne(stepOne("13800000002"));
        menu(one, R.id.action_right_text);
        host.settle();
        Activity two = host.follow(one);
        // A one-character name fails the length check, while the two-character "李强" passes.
        input(two, R.id.item_name, "李");
        menu(two, R.id.action_right_text);
        assertEquals(string(R.string.create_car_club_step_2_name_length_prompt), toast());
        input(two, R.id.item_name, "李强");
        two.findViewById(R.id.rb_sex_man).performClick();
        // A seven-digit number fails the mobile format check before any code is looked at.
        input(two, R.id.item_tel, "1390000");
        menu(two, R.id.action_right_text);
        assertEquals(string(R.string.error_mobile_format), toast());
        input(two, R.id.item_tel, "13900000009");
        // This code was never sent, so the server rejects it and no channel record is created.
        input(two, R.id.item_validate_code, "000000");
        input(two, R.id.item_weichat, "lq2024");
        menu(two, R.id.action_right_text);
        host.settle();
        assertEquals("验证码错误", toast());
        assertNull(host.server.db.find("channels", "channelName", "京城零零X5俱乐部"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Offsets the current time by whole hours and keeps its minute; inHours(48), for example, is
     * the same minute two days ahead.
     */
    private static Calendar inHours(int hours) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, hours);
        return time;
    }

    /**
     * Tapping the item's value opens a dialog that holds a DatePicker and a TimePicker; both are
     * set from the given Calendar, and confirm() accepts them.
     */
    private void chooseTime(Activity activity, int itemId, Calendar time) {
        ((CommonItem) activity.findViewById(itemId)).getTvRight().performClick();
        host.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(dialog, DatePicker.class).updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        first(dialog, TimePicker.class).setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
        first(dialog, TimePicker.class).setCurrentMinute(time.get(Calendar.MINUTE));
        confirm();
    }

    /** The chairman opens "publish activity" from the club's management and fills it in. */
    private Activity publish() throws Exception {
        Activity manage = manage();
        manage.findViewById(R.id.item_add_activity).performClick();
        Activity publish = host.follow(manage);
        input(publish, R.id.item_title, "国庆自驾长城");
        ((RadioGroup) publish.findViewById(R.id.radio_group)).getChildAt(0).performClick();
        chooseTime(publish, R.id.item_start_time, inHours(48));
        chooseTime(publish, R.id.item_end_time, inHours(52));
        chooseTime(publish, R.id.item_apply_end_time, inHours(24));
        input(publish, R.id.item_people_number, "30");
        publish.findViewById(R.id.item_city).performClick();
        host.settle();
        confirm();
        input(publish, R.id.item_address, "八达岭停车场");
        input(publish, R.id.item_description, "一起看长城");
        return publish;
    }

    /**
     * Opens the contact-mobile dialog, enters the number and asks for a code; an invalid number is
     * refused here with a format toast.
     */
    private Dialog verifyMobile(Activity publish, String mobile) {
        publish.findViewById(R.id.item_contact_mobile).performClick();
        host.settle();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.et_mobile)).setText(mobile);
        verify.findViewById(R.id.btn_get).performClick();
        host.settle();
        return verify;
    }

    @Test
    public void theChairmanPublishesAnActivityThatMembersSee() throws Exception {
        Activity publish = publish();
        publish.findViewById(R.id.iv_cover).performClick();
        pickImage(publish);
        Dialog verify = verifyMobile(publish, "13900000008");
        ((EditText) verify.findViewById(R.id.et_verification_code)).setText(smsCode("13900000008"));
        ((BaseDialog) verify).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        menu(publish, R.id.action_right_text);
        host.settle();
        assertEquals("发布活动成功", toast());
        JsonObject activity = host.server.db.find("clubActivities", "title", "国庆自驾长城");
        assertEquals("13900000008", activity.get("contactMobile").getAsString());
        assertEquals("北京市", activity.get("meetingCityName").getAsString());
        assertTrue(activity.get("coverImg").getAsString().startsWith("img"));

        // User 2001 is made a member and logs in, which shows that the new activity is listed for
        // members and not only for the chairman.
        join(host, "3501", "2001");
        host.loginAs("13800000001", "pass1234");
        CarClubDetailActivity club = club(host, "3501");
        ClubTest.click(club.getWindow().getDecorView(), "活动");
        host.settle();
        assertTrue(Host.texts(club).contains("国庆自驾长城"));
    }

    @Test
    public void publishingChecksTimesPhoneAddressAndCover() throws Exception {
        Activity publish = publish();
        chooseTime(publish, R.id.item_start_time, inHours(5));
        menu(publish, R.id.action_right_text);
        assertEquals(string(R.string.publish_car_club_activity_start_time_should_not_before_current_time), toast());
        chooseTime(publish, R.id.item_start_time, inHours(48));
        chooseTime(publish, R.id.item_end_time, inHours(48));
        menu(publish, R.id.action_right_text);
        assertEquals(string(R.string.publish_car_club_activity_end_time_should_not_before_start_time), toast());
        chooseTime(publish, R.id.item_end_time, inHours(52));
        chooseTime(publish, R.id.item_apply_end_time, inHours(2));
        menu(publish, R.id.action_right_text);
        assertEquals(string(R.string.publish_car_club_activity_apply_end_time_should_not_before_current_time), toast());
        chooseTime(publish, R.id.item_apply_end_time, inHours(49));
        menu(publish, R.id.action_right_text);
        assertEquals(string(R.string.publish_car_club_activity_apply_end_time_should_not_before_start_time), toast());
        chooseTime(publish, R.id.item_apply_end_time, inHours(24));
        input(publish, R.id.item_address, "");
        menu(publish, R.id.action_right_text);
        assertEquals(string(R.string.publish_car_club_activity_address_prompt), toast());
        ((RadioGroup) publish.findViewById(R.id.radio_group)).getChildAt(2).performClick();
        menu(publish, R.id.action_right_text);
        assertEquals(string(R.string.publish_car_club_activity_cover_prompt), toast());
        // The seven-digit number fails inside the verify dialog, before any code is sent.
        verifyMobile(publish, "1390000");
        assertEquals(string(R.string.error_mobile_format), toast());
        // Only the one activity already seeded for club 3501 remains, so none of the rejected
        // attempts was stored.
        assertEquals(1, host.server.db.where("clubActivities", "channelId", "3501").size());
    }
}

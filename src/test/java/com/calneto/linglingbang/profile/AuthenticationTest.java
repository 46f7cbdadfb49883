/*
 * Robolectric tests that drive the car-owner authentication form, the appeal screen it links to
 * and the editor for already approved details, all against a local Host and its in-memory server
 * database. Each test gets a fresh Host, logs in as a seeded user, and launches or follows into an
 * activity. It then taps views and settles the host so dialogs and requests finish. Finally it
 * checks the toast text, the activity state and the rows the server stored. Shared helpers fill
 * the form, pick album photos and tap dialog rows, so tests differ only in the step under test.
 */
package com.calneto.linglingbang.profile;

import static com.calneto.linglingbang.account.LogoutAndResetTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.user.AppealAuthenticationActivity;
import com.calneto.linglingbang.activity.user.AuthenticationInfoEditActivity;
import com.calneto.linglingbang.activity.user.CarOwnerAuthenticationActivity;
import com.calneto.linglingbang.activity.user.MyInfoActivity;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.account.LoginTest;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Owner authentication form, editing the approved details. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
    /**
     * Created anew for every test in setUp, so no server rows or login state carry over between
     * tests.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        // Settled before stopping so that queued work finishes while the server can still answer
        // it.
        host.settle();
        host.server.stop();
    }

    /** Taps the list row showing text in the dialog shown last. */
    static void tapRow(String text) {
        // The search starts from the newest dialog's decor view, so the dialog must already be
        // shown, which is why callers settle first.
        View row = Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // Climbs from the matched text view to the RecyclerView's direct child, so the click lands
        // on the row itself rather than on the text inside it.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** As "我的" › 车主认证 opens it. */
    private Activity form() {
        // The tests below look up rows written after this login under userId "2101".
        host.loginAs("13800000011", "pass1234");
        return host.launch(CarOwnerAuthenticationActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarOwnerAuthenticationActivity.class));
    }

    /** Name, ID, 宝骏 510 (a car on sale: plate, date and full VIN), its model, plate, today, VIN. */
    private void fillForm(Activity form, String idNumber) {
        ((EditText) form.findViewById(R.id.et_car_owner_name)).setText("王强");
        ((EditText) form.findViewById(R.id.et_input_license)).setText(idNumber);
        // Opens the car type picker; settling lets the dialog appear before its wheel is read.
        form.findViewById(R.id.tv_choose_car_type_input).performClick();
        host.settle();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view_2)).setCurrentItem(1);
        ok();
        host.settle();
        // The model list is only offered once a type is chosen, as theModelAsksForTheCarTypeFirst
        // shows, so this must follow the type step.
        form.findViewById(R.id.tv_choose_car_model_input).performClick();
        host.settle();
        tapRow("2018款 1.5L 手动优享型");
        host.settle();
        ((EditText) form.findViewById(R.id.et_car_id)).setText("A12345");
        // The date dialog is confirmed without moving it, which keeps its initial date.
        form.findViewById(R.id.tv_car_buy_time).performClick();
        ok();
        host.settle();
        ((EditText) form.findViewById(R.id.et_vin_code)).setText("LZWADAGA1HB000002");
    }

    @Test
    public void submittedFormIsStoredAndTheReviewStarts() throws Exception {
        Activity form = form();
        fillForm(form, "11010519491231002X");
        ((EditText) form.findViewById(R.id.et_referrer_mobile)).setText("13800000001");
        // The referrer is optional, so it is set here rather than in fillForm.
        form.findViewById(R.id.bt_submit).performClick();
        assertEquals("提交成功！", LoginTest.toast(host, "提交成功！"));
        assertTrue(form.isFinishing());
        JsonObject approve = host.server.db.find("vehicleApproves", "userId", "2101");
        assertEquals("11010519491231002X", approve.get("certificateNum").getAsString());
        assertEquals("京A12345", approve.get("plateNo").getAsString());
        // The stored plate is the province prefix shown on the form plus the typed "A12345", so
        // the prefix comes from the view and is not typed in the test.
        assertEquals(((TextView) form.findViewById(R.id.tv_license_number_province)).getText() + "A12345", approve.get("plateNo").getAsString());
        // 3021 is the style id behind the model row tapped in fillForm.
        assertEquals(3021, approve.get("carStyleId").getAsInt());
        assertEquals("13800000001", approve.get("referrerMobile").getAsString());
        // Submitting moves checkStatus to 1 both in the server row and in the cached User
        // singleton, so the app does not need to reload the user.
        assertEquals(1, host.server.db.find("users", "userId", "2101").get("checkStatus").getAsInt());
        assertEquals(1, User.shareInstance().getCheckStatus());
    }

    @Test
    public void submitStaysDisabledUntilTheRequiredFieldsAreFilled() {
        Activity form = form();
        ((EditText) form.findViewById(R.id.et_car_owner_name)).setText("王强");
        ((EditText) form.findViewById(R.id.et_input_license)).setText("11010519491231002X");
        // Name and ID alone are not enough to enable submit.
        assertFalse(form.findViewById(R.id.bt_submit).isEnabled());
        fillForm(form, "11010519491231002X");
        assertTrue(form.findViewById(R.id.bt_submit).isEnabled());
    }

    @Test
    public void anInvalidIdNumberIsRefused() {
        Activity form = form();
        // This differs from the accepted number only in its last character, and the form refuses
        // it before anything reaches the server.
        fillForm(form, "110105194912310021");
        form.findViewById(R.id.bt_submit).performClick();
        host.settle();
        assertEquals("请输入正确的身份证号码！", LoginTest.toast(host, "请输入正确的身份证号码！"));
        assertEquals(null, host.server.db.find("vehicleApproves", "userId", "2101"));
    }

    @Test
    public void theModelAsksForTheCarTypeFirst() {
        Activity form = form();
        form.findViewById(R.id.tv_choose_car_model_input).performClick();
        host.settle();
        assertEquals("您还没有选择车型~", LoginTest.toast(host, "您还没有选择车型~"));
    }

    @Test
    public void aReferrerMobileOfTheWrongFormatIsRefused() {
        Activity form = form();
        fillForm(form, "11010519491231002X");
        ((EditText) form.findViewById(R.id.et_referrer_mobile)).setText("12345");
        form.findViewById(R.id.bt_submit).performClick();
        host.settle();
        assertEquals("手机号格式不正确", LoginTest.toast(host, "手机号格式不正确"));
        assertEquals(null, host.server.db.find("vehicleApproves", "userId", "2101"));
    }

    private Activity appeal() throws Exception {
        Activity form = form();
        // The appeal link sits on the authentication form, and host.follow returns the activity it
        // starts.
        form.findViewById(R.id.tv_apply_authentication).performClick();
        Activity appeal = host.follow(form);
        assertTrue(appeal instanceof AppealAuthenticationActivity);
        return appeal;
    }

    /** Picks a photo from the album as the device's gallery answers the app. */
    private void pickPhoto(Activity appeal, int button, String name) throws Exception {
        // Granted before the click, so the permission check does not stop the album pick.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        appeal.findViewById(button).performClick();
        host.settle();
        tapRow("从相册选择");
        // The pick intent is captured rather than run, and the test answers it itself below.
        Intent pick = Shadows.shadowOf(appeal).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a real JPEG at quality 80 from a bundled drawable, and closes the stream before
        // the result is sent so the file is complete when the screen reads it.
        BitmapFactory.decodeResource(appeal.getResources(), R.drawable.fill_info_header).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // Returns the file's Uri as the intent's data, in the same shape a gallery reply has.
        Shadows.shadowOf(appeal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.settle();
    }

    private void submitAppeal(Activity appeal, String message) {
        appeal.findViewById(R.id.bt_submit).performClick();
        host.settle();
        // The message is matched against the toasts shown, so a different refusal makes this fail.
        assertEquals(message, LoginTest.toast(host, message));
    }

    @Test
    public void anAppealWithoutTheIdPhotoIsRefused() throws Exception {
        // No photo has been picked, so the ID photo check fails first.
        submitAppeal(appeal(), "请添加身份证照片");
    }

    @Test
    public void anAppealWithoutTheLicencePhotoIsRefused() throws Exception {
        Activity appeal = appeal();
        // With only the ID photo present, the licence photo check is the one that fails.
        pickPhoto(appeal, R.id.btn_upload_id_card, "id.jpg");
        submitAppeal(appeal, "请添加行驶证照片");
    }

    /** The OCR service (an outside Alibaba cloud API) can't be reached here, so the ID photo is not recognised. */
    @Test
    public void anUnrecognisedIdPhotoIsRefused() throws Exception {
        Activity appeal = appeal();
        pickPhoto(appeal, R.id.btn_upload_id_card, "id.jpg");
        pickPhoto(appeal, R.id.btn_upload_driver_card, "licence.jpg");
        submitAppeal(appeal, "身份证照片识别失败，请重新上传");
        // A recognition failure stops the appeal before any vehicleAppeals row is written.
        assertEquals(null, host.server.db.find("vehicleAppeals", "userId", "2101"));
    }

    private Activity approvedDetails() throws Exception {
        // This user's approved details are seeded under userId "2002".
        host.loginAs("13800000002", "pass1234");
        // as "我的" › header opens it
        Activity info = host.launch(MyInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class));
        // The info row opens the edit screen for already approved details.
        info.findViewById(R.id.rl_info_authentication).performClick();
        Activity edit = host.follow(info);
        assertTrue(edit instanceof AuthenticationInfoEditActivity);
        return edit;
    }

    @Test
    public void approvedDetailsAreLoadedEditedAndSaved() throws Exception {
        Activity edit = approvedDetails();
        // Shows that the seeded address is loaded into the form before any edit.
        assertTrue(Host.texts(edit).contains("上海市浦东新区"));
        ((EditText) edit.findViewById(R.id.et_address)).setText("上海市徐汇区");
        ProfileTest.confirm(edit);
        host.settle();
        assertEquals("提交成功~", LoginTest.toast(host, "提交成功~"));
        // Only contactAddress is checked, and it is read back from the stored row.
        assertEquals("上海市徐汇区", host.server.db.find("vehicleApproves", "userId", "2002").get("contactAddress").getAsString());
    }

    @Test
    public void savingWithoutAChangeIsRefused() throws Exception {
        Activity edit = approvedDetails();
        // Confirming with every field untouched is caught before saving.
        ProfileTest.confirm(edit);
        host.settle();
        assertEquals("您没有任何更改", LoginTest.toast(host, "您没有任何更改"));
    }

    @Test
    public void aMissingDetailLeftEmptyIsNoChange() throws Exception {
        // Removing "interest" from the stored row makes the form show that field empty, and
        // leaving it empty still counts as no change.
        host.server.db.find("vehicleApproves", "userId", "2002").remove("interest");
        Activity edit = approvedDetails();
        ProfileTest.confirm(edit);
        host.settle();
        assertEquals("您没有任何更改", LoginTest.toast(host, "您没有任何更改"));
    }
}

/*
 * Tests the complaint form and the app-feedback screen under Robolectric against Host's local
 * server, with account 13800000001 logged in before each test. The complaint form is reached from
 * ChooseServiceTypeActivity. Its validation is checked one field at a time by submitting through
 * the toolbar's first menu item and reading the toast. The stored complaint is then read from the
 * server's "complaints" data. App-feedback tests cover the required fields, attaching an image
 * through the album dialog and picker result, and the confirmation shown when leaving with input.
 */
package com.calneto.linglingbang.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.my.feedback.AppFeedbackActivity;
import com.calneto.linglingbang.activity.user.ChooseServiceTypeActivity;
import com.calneto.linglingbang.activity.user.FeedbackActivity;
import com.calneto.linglingbang.host.Host;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A complaint, app feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * A new Host is made for each test. Its server.db is where submitted complaints and feedback
     * are looked up.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Every test runs logged in. This is why the stored complaint carries userId "2001".
        host.loginAs("13800000001", "pass1234");
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private FeedbackActivity openFeedback() throws Exception {
        ChooseServiceTypeActivity choose = host.launch(ChooseServiceTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseServiceTypeActivity.class));
        // Clicking iv_feedback starts FeedbackActivity, and follow launches and returns it.
        choose.findViewById(R.id.iv_feedback).performClick();
        return (FeedbackActivity) host.follow(choose);
    }

    /**
     * The text of the field is replaced, not appended to. The cast fails if the id is not an
     * EditText.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The value returned is the text of the latest toast. If a submit showed none, the toast from
     * an earlier step comes back, so each validation step must toast a message different from the
     * one before it.
     */
    private String submit(FeedbackActivity feedback) {
        Toolbar toolbar = (Toolbar) feedback.findViewById(R.id.common_toolbar);
        // performIdentifierAction runs the first toolbar menu item as a user tap would.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        host.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void complaintIsCheckedFieldByFieldThenStored() throws Exception {
        FeedbackActivity feedback = openFeedback();
        // Submitting before choosing a type gives the choose-type toast. The type dialog used next
        // is whatever dialog is the latest one shown.
        assertEquals(feedback.getString(R.string.toast_choose_feedback_type), submit(feedback));
        Dialog types = ShadowDialog.getLatestDialog();
        Host.clickText(types.getWindow().getDecorView(), "维修质量");
        host.settle();
        assertEquals(feedback.getString(R.string.tips_input_contact_name), submit(feedback));
        type(feedback, R.id.et_contact_name, "王先生");
        assertEquals(feedback.getString(R.string.tips_input_contact_number), submit(feedback));
        type(feedback, R.id.et_contact_number, "12345");
        // "12345" fails the mobile format check. The 11-digit "13912345678" passes and moves
        // validation on to the content.
        assertEquals(feedback.getString(R.string.error_mobile_format), submit(feedback));
        type(feedback, R.id.et_contact_number, "13912345678");
        assertEquals(feedback.getString(R.string.toast_input_feedback_content), submit(feedback));
        type(feedback, R.id.et_feedback_content, "保养等了太久时间啊");
        // "保养等了太久时间啊" has 9 characters and is refused with a toast that mentions 10, and the
        // complaints list stays empty. The 11-character text below is accepted.
        assertTrue(submit(feedback).contains("10"));
        assertEquals(0, host.server.db.all("complaints").size());

        type(feedback, R.id.et_feedback_content, "保养等了太久时间了啊啊");
        assertEquals(feedback.getString(R.string.post_feedback_toast_success), submit(feedback));
        JsonObject stored = host.server.db.all("complaints").get(0).getAsJsonObject();
        // The type picked in the dialog, 维修质量, is stored as complaintsType "2".
        assertEquals("2", stored.get("complaintsType").getAsString());
        assertEquals("王先生", stored.get("contact").getAsString());
        assertEquals("13912345678", stored.get("mobile").getAsString());
        assertEquals("2001", stored.get("userId").getAsString());
    }

    @Test
    public void emptyTypeListShowsItsToast() throws Exception {
        // Index 1 is removed before index 0, so the first removal does not shift the entry the
        // second one targets. With the two seeded types gone, the list is empty.
        host.server.db.all("complaintTypes").remove(1);
        host.server.db.all("complaintTypes").remove(0);
        FeedbackActivity feedback = openFeedback();
        feedback.findViewById(R.id.item_feedback_type).performClick();
        host.settle();
        assertEquals(feedback.getString(R.string.dialog_choose_feedback_type_toast_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appFeedbackNeedsDescriptionAndContactAndIsStoredWithItsScreenshot() throws Exception {
        AppFeedbackActivity feedback = host.launch(AppFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppFeedbackActivity.class));
        View submit = feedback.findViewById(R.id.btn_submit);
        submit.performClick();
        host.settle();
        assertEquals(feedback.getString(R.string.feedback_toast_require_description), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_description, "首页加载有点慢");
        submit.performClick();
        host.settle();
        assertEquals(feedback.getString(R.string.feedback_toast_require_contact), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_contact, "13912345678");

        // The storage read permission is granted before the image slot is tapped, so the tap leads
        // to the choose-image dialog.
        Shadows.shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ((RecyclerView) feedback.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_image).performClick();
        host.settle();
        // Choosing the album option starts the picker. The picker's intent is taken next so a
        // result can be sent back against it.
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                feedback.getString(R.string.dialog_choose_image_from_album));
        host.settle();
        Intent pick = Shadows.shadowOf(feedback).getNextStartedActivity();
        // A real three-byte file is made so the picked path points at something the upload can
        // read.
        File screenshot = File.createTempFile("shot", ".jpg");
        Files.write(screenshot.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(screenshot.getPath());
        // The path comes back in the selected_list extra as the picker's RESULT_OK answer, and the
        // screen adds it as an image.
        Shadows.shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_list", chosen));
        submit.performClick();
        host.settle();
        // After submit a dialog is showing. The stored feedback has the description, and its JSON
        // text contains img1.jpg.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        JsonObject stored = host.server.db.all("feedbacks").get(0).getAsJsonObject();
        assertEquals("首页加载有点慢", stored.get("content").getAsString());
        assertTrue(stored.toString().contains("img1.jpg"));
    }

    @Test
    public void leavingAppFeedbackWithInputAsksToConfirm() {
        AppFeedbackActivity feedback = host.launch(AppFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppFeedbackActivity.class));
        type(feedback, R.id.et_description, "草稿");
        // The clock moves on one second after typing, before back is pressed. Back then has to
        // show a dialog and leave the screen open.
        host.wait(Duration.ofSeconds(1));
        feedback.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!feedback.isFinishing());
    }
}

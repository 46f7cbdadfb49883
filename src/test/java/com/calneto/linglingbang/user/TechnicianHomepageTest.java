/*
 * Drives a technician's homepage under Robolectric against the local server that Host keeps. Each
 * test logs in as the user whom the server records as 2001, opens technician 2403 through
 * UserHomepageTest.open, and clicks views. It then checks the started intents, the toasts or the
 * server's database rows. Host.settle runs pending work after each click, so requests and their
 * callbacks finish before the assertions read their effects.
 */
package com.calneto.linglingbang.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.activity.my.technician.TechnicianRankActivity;
import com.calneto.linglingbang.host.Host;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A technician's homepage, follow / unfollow, sharing the card. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianHomepageTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.loginAs("13800000001", "pass1234");
    }

    @After
    public void tearDown() {
        // setUp builds a new Host for every test, so stopping its server here keeps one test's
        // server from outliving that test.
        host.server.stop();
    }

    @Test
    public void homepageShowsCardAnswersAndOpensRankAndPhoto() throws Exception {
        // Without this line the stored technician has no avatar, as photoWithoutAvatarTellsSo
        // relies on. The URL added here must come back as the first image_urls entry when the
        // photo is clicked below.
        host.server.db.find("technicians", "userIdStr", "2403").addProperty("avator", "http://127.0.0.1/files/zhang.jpg");
        Activity page = UserHomepageTest.open(host, "2403", 1);
        List<String> texts = Host.texts(page);
        assertTrue(texts.toString(), texts.contains("张师傅"));
        assertTrue(texts.contains("发动机"));
        assertTrue(texts.contains("从业12年"));
        // This is an answer's text, not a card field, so the page's answers must already be shown
        // when open returns.
        assertTrue(texts.toString(), texts.contains("冷车启动有异响"));

        // Each click is followed by settle and then getNextStartedActivity, which takes intents
        // off the queue in order, so every check sees only the activity its own click started.
        page.findViewById(R.id.tv_technician_shop_name).performClick();
        host.settle();
        Intent shop = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("com.calneto.linglingbang.web.CommonWebActivity", shop.getComponent().getClassName());
        page.findViewById(R.id.ll_last_week_rank).performClick();
        host.settle();
        assertEquals(TechnicianRankActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.iv_technician_photo).performClick();
        host.settle();
        Intent photo = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ScanImageActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/zhang.jpg", photo.getStringArrayExtra("image_urls")[0]);
    }

    @Test
    public void photoWithoutAvatarTellsSo() throws Exception {
        Activity page = UserHomepageTest.open(host, "2403", 1);
        page.findViewById(R.id.iv_technician_photo).performClick();
        host.settle();
        assertEquals("技师还没有上传头像", ShadowToast.getTextOfLatestToast());
        // Null means the click started nothing, because with no avatar the page only shows the
        // toast.
        assertEquals(null, Shadows.shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void followThenUnfollow() throws Exception {
        Activity page = UserHomepageTest.open(host, "2403", 1);
        View follow = page.findViewById(R.id.tv_attention_technician);
        follow.performClick();
        host.settle();
        // The follow stores a collects row keyed by the viewer, 2001, that points at 2403, and the
        // button can still be clicked afterwards.
        assertEquals("2403", host.server.db.find("collects", "userIdStr", "2001").get("hisUserIdStr").getAsString());
        assertTrue(follow.isClickable());

        // Reopening makes the page load the followed state from the server, so the same button now
        // unfollows and removes every collects row of 2001.
        page = UserHomepageTest.open(host, "2403", 1);
        page.findViewById(R.id.tv_attention_technician).performClick();
        host.settle();
        assertEquals(0, host.server.db.where("collects", "userIdStr", "2001").size());
    }

    @Test
    public void shareCardThroughTheShareBoard() throws Exception {
        Activity page = UserHomepageTest.open(host, "2403", 1);
        // The right-text menu item opens the share board as an AlertDialog. Item 3 leads to the
        // system chooser, whose wrapped EXTRA_INTENT carries text containing the technician id.
        Shadows.shadowOf(page).clickMenuItem(R.id.action_right_text);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(board).clickOnItem(3);
        Intent chooser = Shadows.shadowOf(page).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("2403"));
        assertEquals("邻邻邦技师", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}

/*
 * Robolectric tests for starting a live broadcast from the 直播 tab against a fresh stub server. The
 * user logging in as 13800000002 (userId 2002) may broadcast; 13800000001 and guests get no start
 * button. createForm grants the runtime permissions and opens the form. publish presses the
 * toolbar item, and pickCover feeds the album and crop results the form waits for. Checks read the
 * server's "lives" and "livePermits" records directly. setUp also registers the device cameras and
 * DLNA service and logs the SDK out so no session carries over between tests.
 */
package com.calneto.linglingbang.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.pelvador.Param;
import com.calneto.linglingbang.activity.pelvador.broadcast.BroadcastActivity2;
import com.calneto.linglingbang.activity.pelvador.broadcast.CreateLiveActivity;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.widget.item.CommonItem;
import com.calneto.linglingbang.host.Host;
import com.google.gson.JsonObject;
import com.pelvador.business.PelvadorSDK;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starting a broadcast from the 直播 tab; who may, what the form needs, the broadcast screen. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        Live.provideDevice();
        // Without this, an SDK session left over from an earlier test could change how the tab
        // behaves.
        PelvadorSDK.logout();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private static void grant(String... permissions) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static Button startButton(HomeActivity home) {
        return (Button) Live.fragment(home).getView().findViewById(R.id.btn_start_live);
    }

    /** The broadcast form, opened with the start button by the permitted user. */
    private CreateLiveActivity createForm() {
        host.loginAs("13800000002", "pass1234");
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Live.tab(host);
        // The button is only shown to a permitted user; clicking a hidden one would prove nothing.
        assertEquals(View.VISIBLE, startButton(home).getVisibility());
        startButton(home).performClick();
        host.settle();
        // Live.follow skips intents that have no component or another class, such as permission
        // requests, until it finds the form.
        return Live.follow(host, home, CreateLiveActivity.class);
    }

    private static void fill(Activity form, int item, String text) {
        ((CommonItem) form.findViewById(item)).getTvRight().setText(text);
    }

    private void publish(Activity form) {
        Shadows.shadowOf(form).clickMenuItem(R.id.action_right_text);
        host.settle();
    }

    /** Picks a photo from the album for the cover, and crops it as the crop screen would. */
    private void pickCover(CreateLiveActivity form) throws Exception {
        // A real 160x90 JPEG file is needed because the form reads the picked file's Uri.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        form.findViewById(R.id.iv_cover).performClick();
        host.settle();
        Live.click(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), form.getString(R.string.dialog_choose_image_from_album)));
        host.settle();
        // The album pick must be answered first; the crop intent only exists after the form gets
        // that result.
        Intent pick = Shadows.shadowOf(form).getNextStartedActivity();
        Shadows.shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = Shadows.shadowOf(form).getNextStartedActivity();
        // No crop screen runs, so the test writes the crop output file itself before answering
        // with an empty RESULT_OK intent.
        Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(ImagePicker.getCropOutputPath(form)));
        Shadows.shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void aPermittedUserCreatesAWebinarBroadcastsAndStopsItAndItIsListed() throws Exception {
        CreateLiveActivity form = createForm();
        fill(form, R.id.item_title, "周末试驾直播");
        fill(form, R.id.item_description, "带大家试驾新车");
        pickCover(form);
        publish(form);
        BroadcastActivity2 broadcast = Live.follow(host, form, BroadcastActivity2.class);
        JsonObject live = host.server.db.find("lives", "subject", "周末试驾直播");
        assertEquals("带大家试驾新车", live.get("introduction").getAsString());
        // The cover is uploaded before the live is created, so the stored URL ends with the
        // uploaded file's .jpg name.
        assertTrue(live.get("coverUrl").getAsString().endsWith(".jpg"));
        assertEquals("2002", live.getAsJsonObject("author").get("userId").getAsString());

        broadcast.findViewById(R.id.btn_publish).performClick();
        host.settle();
        // With no reachable streaming server, starting the stream only shows this toast, while the
        // controls stay usable.
        assertEquals("无法连接推流服务器", ShadowToast.getTextOfLatestToast());
        // Flash starts closed and toggles open; audio starts on and toggles to closed.
        assertBackground(broadcast, R.id.btn_changeFlash, R.drawable.img_round_flash_close);
        broadcast.findViewById(R.id.btn_changeFlash).performClick();
        assertBackground(broadcast, R.id.btn_changeFlash, R.drawable.img_round_flash_open);
        broadcast.findViewById(R.id.btn_changeAudio).performClick();
        assertBackground(broadcast, R.id.btn_changeAudio, R.drawable.img_round_audio_close);

        // Back asks for confirmation; confirming finishes the screen and ends the live on the
        // server.
        broadcast.findViewById(R.id.btn_back).performClick();
        Live.click(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), broadcast.getString(R.string.common_ok_queren)));
        host.settle();
        assertTrue(broadcast.isFinishing());
        // live is not fetched again, so this relies on the server updating the same stored object,
        // which now has type 3.
        assertEquals(3, live.get("type").getAsInt());

        // A freshly launched tab reloads the list; the ended broadcast is its first item.
        HomeActivity home = Live.tab(host);
        assertEquals("周末试驾直播", ((TextView) Live.item(host, Live.list(home), 0).findViewById(R.id.tv_live_title)).getText().toString());
    }

    @Test
    public void theBroadcastScreenSwitchesCameraFlashAndFilter() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Adds a front camera next to the back one from provideDevice, so switching cameras has
        // somewhere to go.
        ShadowCamera.addCameraInfo(1, front);
        Param param = new Param();
        param.broId = "1";
        param.broToken = "token";
        // Opens the broadcast screen directly with a Param and orientation 0, bypassing the form
        // and the server.
        BroadcastActivity2 broadcast = host.launch(BroadcastActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), BroadcastActivity2.class).putExtra("param", param).putExtra("ori", 0));
        broadcast.findViewById(R.id.btn_changeFlash).performClick();
        assertBackground(broadcast, R.id.btn_changeFlash, R.drawable.img_round_flash_open);
        broadcast.findViewById(R.id.btn_changeCamera).performClick();
        // Switching camera resets the flash to closed.
        assertBackground(broadcast, R.id.btn_changeFlash, R.drawable.img_round_flash_close);
        broadcast.findViewById(R.id.btn_changeFilter).performClick();
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void withoutPermissionOrLoginThereIsNoStartButton() {
        // Live.tab launches a new home each time, so the second check sees the logged-in state
        // from the start.
        assertEquals(View.GONE, startButton(Live.tab(host)).getVisibility());
        host.loginAs("13800000001", "pass1234");
        assertEquals(View.GONE, startButton(Live.tab(host)).getVisibility());
    }

    @Test
    public void aPermissionWithdrawnMeanwhileIsToldOnStart() {
        host.loginAs("13800000002", "pass1234");
        HomeActivity home = Live.tab(host);
        // The button is already visible; the first permit record is removed so the server refuses
        // at click time.
        host.server.db.all("livePermits").remove(0);
        startButton(home).performClick();
        host.settle();
        assertEquals("您没有直播权限", ShadowToast.getTextOfLatestToast());
        // The refusal also hides the button on the open screen.
        assertEquals(View.GONE, startButton(home).getVisibility());
    }

    @Test
    public void aRefusedMicrophoneStopsTheStart() {
        host.loginAs("13800000002", "pass1234");
        HomeActivity home = Live.tab(host);
        startButton(home).performClick();
        host.settle();
        // Nothing was granted before the click, so the fragment asks; here only the camera is
        // granted, and the result is delivered by hand with request code 1 and the microphone
        // denied.
        grant(Manifest.permission.CAMERA);
        Live.fragment(home).onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        host.settle();
        assertEquals("权限被拒绝，无法直播", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleDescriptionAndCoverAreRequired() throws Exception {
        CreateLiveActivity form = createForm();
        // Each publish reports only the first missing field: title, then description, then cover.
        publish(form);
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.item_title, "周末试驾直播");
        publish(form);
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.item_description, "带大家试驾新车");
        publish(form);
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast());
        // None of the refused publishes reached the server.
        assertEquals(null, host.server.db.find("lives", "subject", "周末试驾直播"));
    }

    private static void assertBackground(Activity activity, int button, int drawable) {
        // Compares the resource id the background drawable was created from, so this checks which
        // drawable the button shows, not its pixels.
        assertEquals(drawable, Shadows.shadowOf(activity.findViewById(button).getBackground()).getCreatedFromResId());
    }
}

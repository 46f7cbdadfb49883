/*
 * Exercises image handling across several screens. It covers the full-screen viewer opened from a
 * post's pictures, saving an image by long press, picking or taking a club icon with a crop step,
 * the screenshot limit in app feedback, and a camera that cannot be opened. Images are real JPEG
 * bytes from jpeg; where the server must serve them, they are registered in the Host server's
 * files map, and native graphics mode lets Android decode them. Results from the picker, crop and
 * camera screens are fed back with receiveResult on the activity's shadow. Outcomes are read from
 * the server database, external storage, toasts and started intents.
 */
package com.calneto.linglingbang.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.activity.club.ClubInfoEditActivity;
import com.calneto.linglingbang.activity.my.feedback.AppFeedbackActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.app.widget.photoview.PhotoViewPager;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.ocr.CameraUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The full-screen image viewer, picking or taking photos (crop, no SD card, the count limit), a busy camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageJobsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a 40 by 30 RGB image as JPEG, so decoding and upload paths get a valid image
        // rather than arbitrary bytes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** A post with two pictures the server serves. */
    private String postWithTwoPictures() throws Exception {
        // Post 8202 must be among the seeded posts; its imgTexts rows and images list are replaced
        // so both point at the two files served under files/.
        JsonObject post = host.server.db.find("posts", "postId", "8202");
        JsonArray rows = new JsonArray();
        JsonArray images = new JsonArray();
        for (String name : new String[]{"sea.jpg", "hill.jpg"}) {
            // Each file's bytes are stored before its URL is added, so the detail rows and the
            // viewer's image list both resolve.
            host.server.files.put(name, jpeg());
            JsonObject row = new JsonObject();
            row.addProperty("img", host.server.baseUrl + "files/" + name);
            rows.add(row);
            images.add(host.server.baseUrl + "files/" + name);
        }
        post.add("imgTexts", rows);
        post.add("images", images);
        return "8202";
    }

    @Test
    public void thePostsSecondPictureOpensInTheViewerAndALongPressSavesIt() throws Exception {
        String postId = postWithTwoPictures();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = Robolectric.setupActivity(Activity.class);
        PageNavigator.openPostDetail(list, postId, null);
        PostDetailActivity detail = (PostDetailActivity) host.follow(list);
        RecyclerView rows = detail.getRefreshController().getRecyclerView();
        int pictures = 0;
        // Counts picture views among the laid-out rows and clicks the second one found, skipping
        // rows with no iv_picture; the started intent's index 1 matches that second picture.
        for (int i = 0; i < rows.getChildCount() && pictures < 2; i++) {
            View picture = rows.getChildAt(i).findViewById(R.id.iv_picture);
            if (picture != null && ++pictures == 2) {
                picture.performClick();
            }
        }
        Intent intent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra(ScanImageActivity.EXTRA_INDEX, -1));
        ScanImageActivity viewer = host.launch(ScanImageActivity.class, intent);
        host.wait(Duration.ofSeconds(1));
        // With index 1 of two images, the position label reads "2/2".
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_position)).getText().toString());
        PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.vPager);
        // instantiateItem for the current page returns the fragment already shown, whose view
        // holds the image.
        View image = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView().findViewById(R.id.image);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; holding it for a second, longer than Android's long-press
        // timeout, triggers the long press that opens the save dialog.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        host.wait(Duration.ofSeconds(1));
        ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.wait(Duration.ofSeconds(1));
        // Confirming saves into a linglingbang folder on external storage, which needs the mounted
        // state and the write permission set above; exactly one non-empty file is expected.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "linglingbang").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    /** The chairman of club 3501 edits its icon, as CarClubManageActivity opens the editor. */
    private ClubInfoEditActivity clubEditor() throws Exception {
        // Logs in as the club's chairman and opens the editor for club id 3501 the way the manage
        // screen starts it.
        host.loginAs("13800000101", "pass1234");
        Activity manage = Robolectric.setupActivity(Activity.class);
        ClubInfoEditActivity.start(manage, "", "北京零零L3车友会", 3501L);
        ClubInfoEditActivity edit = (ClubInfoEditActivity) host.follow(manage);
        // Tapping the header opens the dialog offering album or camera that the tests below click.
        edit.findViewById(R.id.iv_header).performClick();
        host.settle();
        return edit;
    }

    @Test
    public void anAlbumPhotoIsCroppedAndBecomesTheClubIcon() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ClubInfoEditActivity edit = clubEditor();
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        host.settle();
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivity();
        // Choosing the album starts ACTION_PICK, and the test answers it with a file Uri to a JPEG
        // in the cache directory.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        Files.write(photo.toPath(), jpeg());
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = Shadows.shadowOf(edit).getNextStartedActivity();
        // The crop request names its output Uri; the test writes the cropped JPEG there itself, as
        // a crop app would, before returning RESULT_OK with an empty intent.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), jpeg());
        Shadows.shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        ((Toolbar) edit.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.next_step, 0);
        host.settle();
        // next_step submits the edit. The icon URL stored for channel 3501 must end in a file name
        // present in the server's files, which shows the cropped image was uploaded.
        String icon = host.server.db.find("clubEdits", "channelId", "3501").get("channelFavicon").getAsString();
        assertTrue(host.server.files.containsKey(icon.substring(icon.lastIndexOf('/') + 1)));
    }

    @Test
    public void takingAPhotoWithoutAnSdCardIsRefused() throws Exception {
        // Storage is reported removed while the camera and read permissions are granted, so the
        // refusal comes from the missing card; no activity may start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ClubInfoEditActivity edit = clubEditor();
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        host.settle();
        assertEquals("没有SD卡", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void noMoreThanFiveScreenshotsArePicked() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppFeedbackActivity feedback = host.launch(AppFeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppFeedbackActivity.class));
        View add = ((RecyclerView) feedback.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_image);
        add.performClick();
        host.settle();
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        host.settle();
        ArrayList<String> chosen = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            // Five paths reach the limit; the picker result returns them under selected_list.
            chosen.add("/sdcard/DCIM/shot" + i + ".jpg");
        }
        Shadows.shadowOf(feedback).receiveResult(Shadows.shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_list", chosen));
        host.settle();
        ((RecyclerView) feedback.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_image).performClick();
        host.settle();
        assertEquals("最多只能选择5张图片", ShadowToast.getTextOfLatestToast());
    }

    /** A camera another app holds: Android refuses to connect to it. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            // Every open call fails with a RuntimeException, so any camera start in the test meets
            // a busy camera.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aBusyCameraIsToldAndTheIdCardScreenCloses() throws Exception {
        Activity page = Robolectric.setupActivity(Activity.class);
        // FEATURE_CAMERA is reported as present before the camera screen is started.
        Shadows.shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        new CameraUtil().startCamera(page, 12314);
        Activity camera = host.follow(page);
        assertEquals("相机正在被占用或没有权限，请检查后重试", ShadowToast.getTextOfLatestToast());
        // The started camera screen is expected to toast the busy-or-no-permission message and
        // finish itself.
        assertTrue(camera.isFinishing());
    }
}

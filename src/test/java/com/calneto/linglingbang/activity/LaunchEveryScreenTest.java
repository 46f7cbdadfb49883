/*
 * Builds one test case per activity declared in the app manifest. Each case launches its screen
 * with the intent its callers would use, and fails if inflation, a resource or a class lookup
 * throws. screens() reads the manifest into class names. intentOf builds the intent for each case,
 * either directly or by calling the app's own start helpers from a throwaway Activity and
 * capturing what they start. provideDevice registers a camera and a UPnP binder before the launch,
 * and letAnswersLand drains late main-looper work after each case.
 */
package com.calneto.linglingbang.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.community.BaseCommunityListActivity;
import com.calneto.linglingbang.activity.community.CommunityDoPostImageTextActivity;
import com.calneto.linglingbang.activity.msg.BaseMsgActivity;
import com.calneto.linglingbang.activity.pelvador.Param;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

/**
 * Launches each Activity the manifest declares, as its callers start it, and shows it.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LaunchEveryScreenTest {

    /**
     * name = "{0}" labels each case with its class name, so a failure report names the screen.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() throws Exception {
        // The path is relative to the working directory, so the test must run from the module's
        // directory. The file is read as UTF-8 text rather than parsed as XML.
        String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
        // Only an activity tag whose first attribute, after exactly one space, is android:name is
        // matched. An activity written any other way yields no case.
        Matcher matcher = Pattern.compile("<activity android:name=\"([^\"]+)\"").matcher(manifest);
        List<Object[]> names = new ArrayList<Object[]>();
        while (matcher.find()) {
            String name = matcher.group(1);
            // A relative name gets the package prefixed, so ".activity.HomeActivity" becomes
            // "com.calneto.linglingbang.activity.HomeActivity". Fully qualified names pass through
            // unchanged.
            names.add(new Object[]{name.startsWith(".") ? "com.calneto.linglingbang" + name : name});
        }
        return names;
    }

    private final String name;

    public LaunchEveryScreenTest(String name) {
        this.name = name;
    }

    /** The intent each screen's callers start it with. */
    private static Intent intentOf(Class<? extends Activity> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A plain Activity serves as the caller, so the app's start helpers can run. The intent
        // they start is then read back from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Object extra = null;
        // Screens not listed here get a bare intent with no extras. The cases that break fall
        // through to ActivityLauncher with the extra chosen here.
        switch (type.getSimpleName()) {
            case "ChooseClassifiedCommunityActivity":
            case "ClassifiedCommunityListActivity":
                extra = new BaseCommunityListActivity.IntentExtra("1", "车型社区");
                break;
            case "CommunityDoPostImageTextActivity":
                // This screen has its own launch helper. The intent it starts is returned directly
                // rather than going through ActivityLauncher.
                CommunityDoPostImageTextActivity.launch(host, 1, "1", 0);
                return Shadows.shadowOf(host).getNextStartedActivity();
            case "BaseMsgActivity":
                extra = BaseMsgActivity.MsgConfig.TYPE_SYSTEM;
                break;
            case "CarTypePhotoActivity":
                extra = "1";
                break;
            case "BroadcastActivity2":
            case "WatchActivity2":
                Param param = new Param();
                param.broId = "1";
                param.watchId = "1";
                param.type = 1;
                return new Intent(app, type).putExtra("param", param).putExtra("ori", 0);
            case "ImgChooserActivity":
                // The app's cache directory stands in for the "data" path. residuePic is 9 and
                // fromType is 0.
                return new Intent(app, type).putExtra("data", app.getCacheDir().getPath())
                        .putExtra("fromType", 0).putExtra("residuePic", 9);
            default:
                return new Intent(app, type);
        }
        // Only cases that break reach this point. The extra they set is wrapped by
        // ActivityLauncher, and the intent it records is returned.
        ActivityLauncher.startActivityWithExtra(host, type, extra);
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    /** The host's part: the device's camera, and the DLNA service that Android would bind. */
    private static void provideDevice() {
        // A single back-facing camera is registered under id 0, for screens that query cameras
        // while they are being created.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent upnp = new Intent(RuntimeEnvironment.getApplication(), AndroidUpnpServiceImpl.class);
        // Binding to AndroidUpnpServiceImpl is answered with the binder of a service built and
        // created here, because Robolectric does not bind real services on its own.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(upnp,
                upnp.getComponent(), Robolectric.buildService(AndroidUpnpServiceImpl.class).create().get().onBind(upnp));
    }

    /** Lets the screen's failing requests answer within its own case, not in the next one's set-up. */
    @After
    public void letAnswersLand() throws InterruptedException {
        // Five rounds of a 50 ms sleep followed by a main-looper idle give background answers
        // about 250 ms to post back and run.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsWithoutMissingResourceViewOrClass() throws Exception {
        // The device is registered before the activity is built, so it already exists when the
        // screen's creation runs.
        provideDevice();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Intent intent = intentOf(type);
        // setup() drives the activity through its start-up lifecycle, so a layout that refers to a
        // missing resource or view throws here.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getWindow().getDecorView());
    }
}

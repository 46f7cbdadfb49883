/*
 * Checks app-wide jobs against the Host's server. These include the update check asked through a
 * web page's script bridge, offering and downloading a newer package, closing the app when a
 * forced update is declined, logging a failed request and uploading it as the server's log config
 * says, registering a missing chat account again, and counting an entrance tap. Tests put records
 * into the host's database before launching screens, because those screens send their requests on
 * launch. tearDown stops the server without settling first.
 */
package com.calneto.linglingbang.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;

import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.welcome.WelcomeActivity;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.widget.UpdateService;
import com.calneto.linglingbang.app.widget.dialog.UpdateDialog;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.entrance.FunctionEntrance;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.web.BaseJavaScriptObj;
import com.calneto.linglingbang.web.CommonWebActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Update check and download, request logs and their upload, chat account recovery, entrance statistics. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
    private Host host;
    /**
     * The application context, used to build the intents that launch screens here.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private void newerVersionOnServer(boolean force) {
        // Adds version 538 whose forceUpdate comes from the argument. Its package bytes are stored
        // under the file name the record names, so a download returns exactly these four bytes.
        host.server.db.all("versions").add(new Gson().fromJson("{\"versionCode\": 538, \"versionName\": \"betaV6.2.6\", "
                + "\"note\": \"修复问题\", \"forceUpdate\": " + force + ", \"fileName\": \"app-538.apk\"}", JsonObject.class));
        host.server.files.put("app-538.apk", new byte[]{9, 8, 7, 6});
    }

    private HomeActivity home() {
        return host.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    /** The update dialog on screen (the home's activity notice shows beside it). */
    private static UpdateDialog updateDialog() {
        // Returns the first UpdateDialog shown, skipping any other dialog, or null when there is
        // none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateDialog) {
                return (UpdateDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void pageAsksForAnUpdateCheckAndIsToldNoNeed() throws Exception {
        HomeActivity home = home();
        PageNavigator.openWebPage(home, "https://www.example.com/about");
        // follow launches the screen home just started, here the common web page for the address.
        CommonWebActivity page = (CommonWebActivity) host.follow(home);
        // The page's script bridge is fetched by the name jsObj, and checkUpdate is called on it
        // directly, as the page's script would.
        BaseJavaScriptObj bridge = (BaseJavaScriptObj) Shadows.shadowOf(
                (WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("jsObj");
        bridge.checkUpdate();
        host.settle();
        // No newer version was added, so the toast must report that no upgrade is needed.
        assertEquals("您的软件不需要升级！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionIsOfferedAndItsPackageDownloadedForInstall() throws Exception {
        newerVersionOnServer(false);
        // Storage is mounted and write permission granted before home opens, so the package can be
        // written under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = home();
        UpdateDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        // Confirming starts the update service. Its intent is then run by hand through
        // buildService, since Robolectric only records started services.
        dialog.getController().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        Intent download = Shadows.shadowOf(home).getNextStartedService();
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // Gives the download a second to finish before the install intent is read.
        host.wait(Duration.ofSeconds(1));
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package is saved as linglingbang/linglingbang.apk, not under the server's file name,
        // and must hold the four added bytes.
        File apk = new File(Environment.getExternalStorageDirectory(), "linglingbang/linglingbang.apk");
        assertArrayEquals(new byte[]{9, 8, 7, 6}, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void decliningAForcedUpdateClosesTheApp() {
        newerVersionOnServer(true);
        HomeActivity home = home();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(home, HomeActivity.class);
        // The activity manager is made to report home as the top of its only task before the
        // negative button is tapped.
        Shadows.shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        updateDialog().getController().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining a forced update must finish the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void failedRequestsAreLoggedAndUploadedAsTheServerConfigures() {
        // Error level, upload on, seven days of storage and a size cap of 100, added before the
        // welcome screen launches.
        host.server.db.all("logConfigs").add(new Gson().fromJson("{\"logLevel\": \"error\", "
                + "\"isUpload\": 1, \"clientStorageDays\": 7, \"clientStorageSize\": 100}", JsonObject.class));
        host.launch(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        // A wrong password; toBlocking().single() waits on the test thread for the login answer,
        // so the request is logged before home opens.
        L00bangRequestManager2.getServiceInstance().login("13800000001", "wrong").toBlocking().single();
        host.settle();
        home();
        // The upload happens after home opens; the one-second wait lets it reach the server's
        // logs.
        host.wait(Duration.ofSeconds(1));
        boolean uploaded = false;
        for (Object log : host.server.db.all("logs")) {
            // The |= keeps uploaded true once any log names the login path at error level.
            uploaded |= log.toString().contains("account/userLogin") && log.toString().contains("\"logLevel\":\"error\"");
        }
        assertTrue(uploaded);
    }

    @Test
    public void missingChatAccountIsRegisteredAgainOnTheServer() {
        host.loginAs("13800000001", "pass1234");
        home();
        // The user logged in above has no chat account yet. After login3, the server must mark
        // that user chatRegistered.
        ChatManager.getInstance().login3("");
        host.settle();
        assertTrue(host.server.db.find("users", "mobile", "13800000001").get("chatRegistered").getAsBoolean());
    }

    @Test
    public void entranceTapIsCountedOnTheServer() {
        HomeActivity home = home();
        // The entrance for trigger type 6 is handled as if tapped, and its count must reach the
        // server as anchor code 17.
        PageNavigator.handleFunctionEntrance(home, FunctionEntrance.getFunctionEntranceByTriggerType(home, 6));
        host.settle();
        // Reads only the first anchor record, so the database must hold no earlier one.
        JsonObject anchor = host.server.db.all("anchors").get(0).getAsJsonObject();
        assertEquals("17", anchor.get("anchorCode").getAsString());
        ApplicationLLB app = ApplicationLLB.getInstance();
        // Each field must equal what ApplicationLLB reports for this run, so the test does not
        // depend on the device's values.
        assertEquals(app.getVersion(), anchor.get("appVersionCode").getAsString());
        assertEquals(app.getImei(), anchor.get("imei").getAsString());
        assertEquals(app.getImsi(), anchor.get("imsi").getAsString());
        assertEquals(app.getChannel(), anchor.get("channel").getAsString());
    }
}

package com.calneto.linglingbang.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.CameraActivity;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.activity.community.CommunityDetailActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.activity.store.CarStyleActivity;
import com.calneto.linglingbang.activity.user.UserInfoActivity;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.calneto.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** A web page, its calls into native screens, sharing, scanning, an ID card, device helpers, goApprove. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private Host host;
    private Activity home;
    /**
     * This is the web activity under test. bridge is the object registered on its WebView under
     * jsObj, so its methods are called directly, as page script would call them.
     */
    private CommonWebActivity page;
    private BaseJavaScriptObj bridge;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.loginAs("13800000001", "pass1234");
        // home is the activity every openWebPage call starts from. It is also the one whose
        // connectivity is switched off in the offline test.
        home = host.launch(Activity.class, new Intent());
        PageNavigator.openWebPage(home, "https://www.example.com/activity.html");
        page = (CommonWebActivity) host.follow(home);
        bridge = (BaseJavaScriptObj) Shadows.shadowOf(webView()).getJavascriptInterface("jsObj");
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private WebView webView() {
        return (WebView) page.findViewById(R.id.web_view);
    }

    /**
     * Settles first so work posted by a bridge call has started its activity. It returns null when
     * nothing was started, which the permission test relies on.
     */
    private Intent next() {
        host.settle();
        return Shadows.shadowOf(page).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void pageLoadsItsUrlAndOfflineOffersReload() throws Exception {
        assertEquals("https://www.example.com/activity.html", Shadows.shadowOf(webView()).getLastLoadedUrl());

        // With a null active network, the newly opened page shows the reload button, and a reload
        // while still offline only shows the no-network toast.
        Shadows.shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PageNavigator.openWebPage(home, "https://www.example.com/other.html");
        Activity offline = host.follow(home);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.bt_reload).getVisibility());
        offline.findViewById(R.id.bt_reload).performClick();
        host.settle();
        assertEquals(offline.getString(R.string.message_not_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheOpenedSiteKeepsTheBridgeAndGetsTheLocation() {
        WebViewClient client = Shadows.shadowOf(webView()).getWebViewClient();
        // false keeps a URL on the opened host inside the WebView. true hands another host off as
        // a started intent whose data is that URL, which next() then reads.
        assertFalse(client.shouldOverrideUrlLoading(webView(), "https://www.example.com/rule.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://other.example.org/"));
        assertEquals("https://other.example.org/", next().getDataString());
        // The WebView settings must never allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView().getSettings().getMixedContentMode());
        final List<String> allowed = new ArrayList<String>();
        // Records only the origins that were granted. The list afterwards shows the opened site's
        // origin was allowed and the other origin was not.
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                if (allow) allowed.add(origin);
            }
        };
        Shadows.shadowOf(webView()).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com/", callback);
        Shadows.shadowOf(webView()).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example.org/", callback);
        assertEquals(Arrays.asList("https://www.example.com/"), allowed);
    }

    @Test
    public void pageCallsOpenNativeScreens() {
        // Each bridge call here starts one activity. Calling next() after each keeps the queue
        // aligned, so every assertion reads the intent from its own call.
        bridge.goPost("5001");
        Intent post = next();
        assertEquals(PostDetailActivity.class.getName(), target(post));
        assertEquals("5001", post.getStringExtra("postId"));
        bridge.goCommunity("3001");
        assertEquals(CommunityDetailActivity.class.getName(), target(next()));
        bridge.goToUserHomePage("2002", 0);
        assertEquals(UserInfoActivity.class.getName(), target(next()));
        bridge.goCommonOthersWeb("https://www.example.com/rule.html", "规则");
        // This intent is launched rather than only inspected, to check that the new
        // CommonWebActivity loads the URL it was given.
        CommonWebActivity rule = host.launch(CommonWebActivity.class, next());
        assertEquals("https://www.example.com/rule.html",
                Shadows.shadowOf((WebView) rule.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The comma-separated list goes to the image viewer with index 1, which is the second
        // picture.
        bridge.viewPic("https://a/1.jpg,https://a/2.jpg", 1);
        Intent pictures = next();
        assertEquals(ScanImageActivity.class.getName(), target(pictures));
        assertEquals(1, pictures.getIntExtra("image_index", 0));
        bridge.goCarTypeDetail("11", "21");
        assertEquals(CarStyleActivity.class.getName(), target(next()));
        bridge.goRootPage();
        assertEquals(HomeActivity.class.getName(), target(next()));
        bridge.toast("已收藏");
        host.settle();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        bridge.goCustomerService();
        host.settle();
        // Customer service starts nothing; it shows an alert with the message used when no AppKey
        // is bound.
        assertEquals("未成功绑定 AppKey 无法联系客服",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        bridge.closePage();
        host.settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageSharesThroughTheChosenPlatform() {
        // The null argument goes through without error. The share board is a list dialog, and its
        // first row leads to a chooser whose wrapped ACTION_SEND intent carries the link.
        bridge.goShare("周末自驾", null, "https://www.example.com/trip.html", "自驾游", "3");
        host.settle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent chooser = next();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.example.com/trip.html"));
    }

    @Test
    public void scannedTextGoesBackToThePage() {
        // With camera permission already granted, scanCode starts the capture screen directly. The
        // scan_result extra returned to the page is passed into setScanCode as a quoted string.
        Shadows.shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge.scanCode();
        Intent scan = next();
        assertEquals(CaptureActivity.class.getName(), target(scan));
        Shadows.shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan_result", "VIN:LS123"));
        assertEquals("javascript: setScanCode(\"VIN:LS123\")", Shadows.shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void anIdCardTheServiceCantReadIsToldAndNothingReachesThePage() {
        // The camera feature, one camera and both permissions are set up, so getIdCardInfo goes
        // straight to CameraActivity instead of asking for permission.
        Shadows.shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Shadows.shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.getIdCardInfo();
        Intent shoot = next();
        assertEquals(CameraActivity.class.getName(), target(shoot));
        CameraActivity camera = host.launch(CameraActivity.class, shoot);
        // The gateway client c shown in this build answers every request with HTTP 400 and an
        // X-Ca-Error-Message header. The shot therefore ends in the failure toast, and the shutter
        // button is enabled again for a retry.
        camera.findViewById(R.id.img_take_photo).performClick();
        host.settle();
        assertEquals("身份证识别失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.findViewById(R.id.img_take_photo).isEnabled());
        camera.findViewById(R.id.ic_btn_close).performClick();
        // Whatever result the closed camera set is delivered to the page. The last loaded URL is
        // still the page's own, which shows no javascript call was made.
        Shadows.shadowOf(page).receiveResult(shoot, Shadows.shadowOf(camera).getResultCode(), Shadows.shadowOf(camera).getResultIntent());
        assertEquals("https://www.example.com/activity.html", Shadows.shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void theIdCardCameraNeedsCameraAndStoragePermission() {
        Shadows.shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge.getIdCardInfo();
        host.settle();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(page).getLastRequestedPermission();
        // Only camera was granted, yet both permissions are requested together, with camera first.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Answering with storage denied is enough to show the denied alert, after which the
        // permission request action is started. The final next() confirms nothing else was
        // started.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("相机权限已被禁止，请到设置中开启", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        assertNull(next());
    }

    @Test
    public void deviceHelpersHandOnToTheDevice() {
        bridge.addCalendarEvent("试驾", "到店试驾", "4S店", 1000L, 2000L);
        // The calendar insert targets the events content URI, and the SMS goes to an smsto URI
        // built from the number.
        assertEquals(CalendarContract.Events.CONTENT_URI, next().getData());
        bridge.sendSMS("13912345678", "你好");
        Intent sms = next();
        assertEquals("smsto:13912345678", sms.getData().toString());
        Shadows.shadowOf(page.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location permission is granted first. One second of simulated time then lets the
        // position arrive and be passed back to the page through getCoordinate.
        bridge.getPosition();
        host.wait(java.time.Duration.ofSeconds(1));
        assertTrue(Shadows.shadowOf(webView()).getLastLoadedUrl().startsWith("javascript: getCoordinate("));
    }

    @Test
    public void approveFromThePageMarksTheUserUnderReview() {
        bridge.goApprove();
        // goApprove's work runs on the main looper, which is idled here instead of settled.
        // Afterwards the user singleton's check status reads 1 and a success toast has been shown.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, User.shareInstance().getCheckStatus());
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
    }
}

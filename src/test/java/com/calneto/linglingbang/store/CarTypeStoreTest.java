/*
 * Drives the store screens end to end under Robolectric. Each test builds a fresh Host, whose
 * server and database answer the app's requests, and a StoreScreens that keeps only car types
 * 101-103. Tests then tap through screens and check texts, started intents, toasts and loaded
 * addresses. Each screen is reached by launching the intent the previous one started, so the order
 * of taps, settle calls and started() reads matters. tearDown settles pending work before stopping
 * the server.
 */
package com.calneto.linglingbang.store;

import static com.calneto.linglingbang.store.StoreScreens.click;
import static com.calneto.linglingbang.store.StoreScreens.shown;
import static com.calneto.linglingbang.store.StoreScreens.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.activity.fragment.store.LockCarDialog;
import com.calneto.linglingbang.activity.fragment.store.ShopSelectDialog;
import com.calneto.linglingbang.activity.store.CarStyleActivity;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.host.Host;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The store tab, a car type's detail, parameters, reviews and photos, locking a car, test drive, dealer, share. */
@RunWith(RobolectricTestRunner.class)
public class CarTypeStoreTest {
    /**
     * A new one per test. Its server's database is what the screens read, and tests edit that
     * database directly to change the answers.
     */
    private Host host;
    private StoreScreens screens;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Must come after the Host, because its constructor removes every car type above 103 from
        // this host's database before any screen reads it.
        screens = new StoreScreens(host);
    }

    @After
    public void tearDown() {
        // Lets answers still on their way and Butter Knife's queued re-enabling of taps land in this test.
        host.settle();
        // Runs only after settle, so no answer is still on its way when the server stops.
        host.server.stop();
    }

    @Test
    public void storeTabShowsBannerEntrancesAndCarTypesAndOpensOne() throws Exception {
        // storeTab launches home, taps the store radio button and settles, so the grid is already
        // filled when texts are read.
        HomeActivity home = screens.storeTab();
        List<String> texts = Host.texts(home);
        assertTrue(texts.contains("宝骏510"));
        assertTrue(texts.contains("购车送三年免费保养"));
        assertTrue(texts.contains("￥5000"));
        // click climbs from the view showing the text to its first clickable ancestor, so this
        // taps the whole car type card.
        click(home.getWindow().getDecorView(), "宝骏510");
        // started skips system permission-request intents, so this is the car type screen and not
        // a prompt.
        Intent next = started(home);
        assertEquals(CarStyleActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail rather than pass by accident.
        assertEquals(101L, next.getLongExtra(CarStyleActivity.EXTRA_CAR_TYPE_ID, 0));
    }

    /** A seeded car type opened from the store tab. */
    private CarStyleActivity carType(String name) throws Exception {
        // The cast fails if the tapped text opens some other screen.
        return (CarStyleActivity) screens.fromStore(name);
    }

    @Test
    public void carTypeShowsDetailParametersReviewsAndPhotosInTheViewer() throws Exception {
        CarStyleActivity car = carType("宝骏510");
        List<String> texts = Host.texts(car);
        assertTrue(texts.contains("参考价：5.48-7.18万"));
        assertTrue(texts.contains("4张图片"));
        assertTrue(texts.contains("购车送三年免费保养"));
        // The parameters page is the second fragment's web view. Opened from the store tab rather
        // than at a shop, its address carries shopId=-1.
        WebView parameters = (WebView) car.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.web_view);
        assertEquals(UrlConstants.CAR_COMPARISON_URL + "?carTypeId=101&shopId=-1", Shadows.shadowOf(parameters).getLastLoadedUrl());

        // The reviews load after the tap, hence the settle. The 宝骏730 review must be absent, so
        // only this car type's reviews may be listed.
        click(car.getWindow().getDecorView(), "车主说");
        host.settle();
        assertTrue(Host.texts(car).contains("宝骏510提车一个月，油耗6.5"));
        assertFalse(Host.texts(car).contains("730跑长途很舒服"));

        car.findViewById(R.id.iv_car_pic).performClick();
        // Launches the intent the car screen started when the picture was tapped, as a user's tap
        // would.
        Activity photos = screens.open(started(car));
        photos.findViewById(R.id.iv_car_photo).performClick();
        host.settle();
        Intent viewer = started(photos);
        assertEquals(ScanImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The header counts four pictures, yet the viewer must get exactly these two addresses, in
        // this order.
        assertArrayEquals(new String[]{"https://img.example/car/bj510-out1.jpg", "https://img.example/car/bj510-out2.jpg"},
                viewer.getStringArrayExtra("image_urls"));
    }

    @Test
    public void photosGoneFromTheServerToastTheFailure() throws Exception {
        CarStyleActivity car = carType("宝骏510");
        car.findViewById(R.id.iv_car_pic).performClick();
        Activity photos = screens.open(started(car));
        // Each removal shifts the rest down, so two removals of index 0 drop the first two photo
        // records. This happens after the photos screen opened and before the tap that fetches
        // them.
        host.server.db.all("carPhotos").remove(0);
        host.server.db.all("carPhotos").remove(0);
        photos.findViewById(R.id.iv_car_photo).performClick();
        host.settle();
        assertEquals("获取图片失败~", ShadowToast.getTextOfLatestToast());
        // A failed fetch must only toast; no viewer may start.
        assertNull(started(photos));
    }

    @Test
    public void lockingAStyleAtALocatedFlagshipDealerOpensTheOrderPage() throws Exception {
        // Granted before the car screen opens, so the dealer picker can read a location and show
        // 北京市.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        CarStyleActivity car = carType("宝骏510");
        car.findViewById(R.id.btn_lock_car_type).performClick();
        host.settle();
        Dialog lock = shown(LockCarDialog.class);
        View sheet = lock.getWindow().getDecorView();
        // Picking a style updates the price line in the same sheet. Here 7.18万 is the top of the
        // 5.48-7.18万 range shown on the detail.
        click(sheet, "2018款 1.5L 自动豪华型");
        assertEquals("售价：7.18万", ((TextView) lock.findViewById(R.id.tv_lock_car_price)).getText().toString());

        // Confirming before any dealer is chosen must toast the select-dealer tip and start
        // nothing.
        lock.findViewById(android.R.id.button1).performClick();
        host.settle();
        assertEquals(car.getString(R.string.store_select_dealer_tips), ShadowToast.getTextOfLatestToast());
        assertNull(started(car));

        lock.findViewById(R.id.tv_select_other_dealer).performClick();
        host.settle();
        Dialog dealers = shown(ShopSelectDialog.class);
        assertEquals("北京市", ((TextView) dealers.findViewById(R.id.tv_location)).getText().toString());
        // The picker must leave out 北京宝骏西三环店 while it lists the flagship store tapped next.
        assertNull(Host.find(dealers.getWindow().getDecorView(), "北京宝骏西三环店"));
        click(dealers.getWindow().getDecorView(), "北京宝骏东四环旗舰店");
        assertEquals("北京宝骏东四环旗舰店", ((TextView) lock.findViewById(R.id.tv_dealer_shop_name)).getText().toString());

        lock.findViewById(android.R.id.button1).performClick();
        // The order address is SHOP_ORDER_URL filled with 3003 and 501 from the host's data for
        // this dealer and style.
        assertEquals(String.format(UrlConstants.SHOP_ORDER_URL, 3003, 501), screens.webPage(started(car)));
    }

    @Test
    public void testDriveAsksThePriceOfTheDefaultStyleAndTheDealerButtonGoesToTheStoreTab() throws Exception {
        CarStyleActivity car = carType("宝骏510");
        car.findViewById(R.id.btn_appointment_drive).performClick();
        // No style was picked, so the request carries style 201 with askPrice=0.
        assertEquals(UrlConstants.ASK_PRICE_URL + "?askPrice=0&carStyleId=201&carTypeId=101", screens.webPage(started(car)));

        car.findViewById(R.id.btn_jump_to_shop).performClick();
        Intent home = started(car);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("jump_to_store_home", false));
        // After starting home with jump_to_store_home set, the car screen must finish itself.
        assertTrue(car.isFinishing());
    }

    @Test
    public void sharingTheCarTypeHandsItsPriceAndPageToTheChosenApp() throws Exception {
        CarStyleActivity car = carType("宝骏510");
        ((Toolbar) car.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.do_share_car, 0);
        // clickOnItem(3) picks the fourth entry of the share dialog. The intent started then
        // carries the actual send intent under EXTRA_INTENT.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent send = started(car).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the name, the price line, a line break, then SHARE_URL_FORMAT filled
        // with car type 101 and shop -1.
        assertEquals("宝骏510 参考价：5.48-7.18万\n" + String.format(UrlConstants.SHARE_URL_FORMAT, 101, -1),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

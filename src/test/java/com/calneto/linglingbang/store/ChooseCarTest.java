/*
 * Covers choosing a car in the store. This includes finding a car type's shops near the device or
 * in a picked city, refusing a car type record without an id, the VR entrance, the two-style
 * comparison list and the manual entrance. Each test uses a fresh Host and StoreScreens, drives
 * screens by taps, and launches the intents they start. Odd data is set up by editing the host's
 * database directly. The comparison test keeps one ActivityController, so picks made on later
 * screens can be delivered back to the same activity with newIntent.
 */
package com.calneto.linglingbang.store;

import static com.calneto.linglingbang.store.StoreScreens.click;
import static com.calneto.linglingbang.store.StoreScreens.find;
import static com.calneto.linglingbang.store.StoreScreens.shown;
import static com.calneto.linglingbang.store.StoreScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.store.CarStyleActivity;
import com.calneto.linglingbang.activity.store.ComparisonCarActivity;
import com.calneto.linglingbang.activity.store.SelectCarTypeListActivity;
import com.calneto.linglingbang.activity.store.ShopListActivity;
import com.calneto.linglingbang.app.widget.SlidingButtonView;
import com.calneto.linglingbang.app.widget.dialog.CityPickerDialog;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.web.store.VrWebViewActivity;
import com.google.gson.JsonObject;

import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 4S shops of a car type, choosing a car by brand, VR, comparing two styles, the manual. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCarTest {
    private Host host;
    private StoreScreens screens;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Its constructor prunes car types above 103 from this host's data, before any test adds
        // records of its own.
        screens = new StoreScreens(host);
    }

    @After
    public void tearDown() {
        // Lets answers still on their way and Butter Knife's queued re-enabling of taps land in this test.
        host.settle();
        // Stopped only after settle, so no late answer reaches a stopped server.
        host.server.stop();
    }

    @Test
    public void shopsNearTheDeviceOrInAPickedCityOpenTheCarTypeAtThatShop() throws Exception {
        // With location granted, the shop list is expected near the device. The Beijing flagship
        // must come before 西三环店, and the Shanghai shop must not be listed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // 门店选车 is the store tab entrance that opens the car type list for choosing by shop.
        Activity choose = screens.fromStore("门店选车");
        assertTrue(choose instanceof SelectCarTypeListActivity);
        click(choose.getWindow().getDecorView(), "宝骏510");
        Activity shops = screens.open(started(choose));
        assertTrue(shops instanceof ShopListActivity);
        List<String> texts = Host.texts(shops);
        assertTrue(texts.indexOf("北京宝骏东四环旗舰店") >= 0);
        assertTrue(texts.indexOf("北京宝骏东四环旗舰店") < texts.indexOf("北京宝骏西三环店"));
        assertFalse(texts.contains("上海宝骏浦东旗舰店"));

        ((View) shops.findViewById(R.id.tv_city_name).getParent()).performClick();
        // Tapping the row holding the city name opens the city picker; settle lets its provinces
        // load.
        host.settle();
        Dialog cities = shown(CityPickerDialog.class);
        WheelView provinces = (WheelView) cities.findViewById(R.id.wheel_view_province);
        // Relies on the wheel listing provinces in the database's order, so a database index
        // selects the same entry. If there is no 上海 record, nothing is selected and the Shanghai
        // assertions fail.
        for (int i = 0; i < host.server.db.all("provinces").size(); i++) {
            if ("上海".equals(host.server.db.all("provinces").get(i).getAsJsonObject().get("provinceName").getAsString())) {
                provinces.setCurrentItem(i);
            }
        }
        // button1 is the dialog's positive button. Confirming must reload the list with only the
        // picked city's shops.
        cities.findViewById(android.R.id.button1).performClick();
        host.settle();
        texts = Host.texts(shops);
        assertTrue(texts.contains("上海宝骏浦东旗舰店"));
        assertFalse(texts.contains("北京宝骏东四环旗舰店"));

        click(shops.getWindow().getDecorView(), "上海宝骏浦东旗舰店");
        CarStyleActivity car = (CarStyleActivity) screens.open(started(shops));
        // Opened at the Shanghai shop, the price range narrows to one value, 5.43万.
        assertTrue(Host.texts(car).contains("参考价：5.43-5.43万"));
        car.findViewById(R.id.btn_jump_to_shop).performClick();
        // SH0503 is that shop's code, filled into SHOP_PAGE_URL. So the dealer button here goes to
        // the shop's page, not to the store tab.
        assertEquals(String.format(UrlConstants.SHOP_PAGE_URL, "SH0503"), screens.webPage(started(car)));
    }

    @Test
    public void carTypeWithoutIdIsRefused() throws Exception {
        // Added after setUp built StoreScreens, whose constructor reads carTypeId from every
        // record and would stop on this one.
        JsonObject noId = new JsonObject();
        noId.addProperty("carBrandCode", "SGMW-WL");
        noId.addProperty("fullName", "五菱之光");
        host.server.db.all("carTypes").add(noId);
        // Launched directly, since the store tab is not needed to reach the brand list.
        Activity choose = host.launch(SelectCarTypeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectCarTypeListActivity.class));
        // Tapping the 五菱 brand loads its car types, which now include the record without an id.
        click(choose.getWindow().getDecorView(), "五菱");
        host.settle();
        click(choose.getWindow().getDecorView(), "五菱之光");
        host.settle();
        // Tapping it must toast the fetch-failure string and start no screen.
        assertEquals(choose.getString(R.string.store_get_car_type_fail), ShadowToast.getTextOfLatestToast());
        assertNull(started(choose));
    }

    @Test
    public void vrBannerListsCarTypesAndOpensTheVrPageOfOneThatHasIt() throws Exception {
        HomeActivity home = screens.storeTab();
        // The VR banner page has no text to tap, so it is found as the first visible view carrying
        // a tag under tag_position.
        View page = find(home.getWindow().getDecorView(), null, R.id.tag_position);
        page.performClick();
        Activity vr = screens.open(started(home));
        click(vr.getWindow().getDecorView(), "宝骏730");
        host.settle();
        // 宝骏730 must produce the VR error toast and start nothing, while 宝骏510 opens its own VR
        // address.
        assertEquals(vr.getString(R.string.store_get_vr_error), ShadowToast.getTextOfLatestToast());
        assertNull(started(vr));
        click(vr.getWindow().getDecorView(), "宝骏510");
        Intent next = started(vr);
        assertEquals(VrWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://vr.example/car/bj510", screens.webPage(next));
    }

    @Test
    public void twoChosenStylesAreComparedAndKeptAThirdIsRefused() throws Exception {
        Activity choose = host.launch(SelectCarTypeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectCarTypeListActivity.class));
        ((Toolbar) choose.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.action_right_text, 0);
        // The toolbar's right text item starts the comparison screen. Its intent is kept so the
        // screen can be relaunched later with the same start.
        Intent start = started(choose);
        // Built with Robolectric rather than through host.launch, so the controller can hand picks
        // back through newIntent.
        ActivityController<ComparisonCarActivity> controller = Robolectric.buildActivity(ComparisonCarActivity.class, start).setup();
        ComparisonCarActivity comparison = controller.get();
        // Comparing with nothing chosen must ask for two styles.
        comparison.findViewById(R.id.btn_comparison).performClick();
        host.settle();
        assertEquals(comparison.getString(R.string.store_comparison_choose_two), ShadowToast.getTextOfLatestToast());

        add(controller, "2018款 1.5L 手动舒适型");
        // Adding the same style twice must toast that it already exists and keep a single copy.
        add(controller, "2018款 1.5L 手动舒适型");
        assertEquals(comparison.getString(R.string.store_car_style_exist), ShadowToast.getTextOfLatestToast());
        add(controller, "2018款 1.5L 自动豪华型");
        // With two styles chosen, the add menu must refuse a third and start nothing.
        menu(comparison);
        host.settle();
        assertEquals(comparison.getString(R.string.store_choose_only_two_car), ShadowToast.getTextOfLatestToast());
        assertNull(started(comparison));

        comparison.findViewById(R.id.btn_comparison).performClick();
        // The two style ids are joined by '+' in the order they were added: 201, then 202.
        assertEquals(UrlConstants.CAR_COMPARISON_URL + "?carStyleIds=201+202", screens.webPage(started(comparison)));

        // A new launch from the same intent still lists both styles, so the choice outlives the
        // screen.
        ComparisonCarActivity again = host.launch(ComparisonCarActivity.class, start);
        assertTrue(Host.texts(again).contains("2018款 宝骏510 1.5L 手动舒适型"));
        assertTrue(Host.texts(again).contains("2018款 宝骏510 1.5L 自动豪华型"));

        SlidingButtonView row = (SlidingButtonView) find(again.getWindow().getDecorView(), SlidingButtonView.class);
        // Scrolls the sliding row fully open, then sends a finger lift, so the swipe ends with the
        // delete button shown for the tap that follows.
        row.scrollTo(10000, 0);
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        click(row, "删除");
        // After the delete, a new launch must list only the automatic style.
        ComparisonCarActivity third = host.launch(ComparisonCarActivity.class, start);
        assertFalse(Host.texts(third).contains("2018款 宝骏510 1.5L 手动舒适型"));
        assertTrue(Host.texts(third).contains("2018款 宝骏510 1.5L 自动豪华型"));
    }

    /**
     * The do_contrast item is the comparison screen's add entry. With two styles already chosen,
     * it refuses instead.
     */
    private static void menu(Activity activity) {
        ((Toolbar) activity.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.do_contrast, 0);
    }

    /** 添加 → 宝骏510 → the style; the pick comes back to the comparison screen on top of the task. */
    private void add(ActivityController<ComparisonCarActivity> controller, String style) throws Exception {
        // Each pick walks menu, car types, then styles, launching each screen from the intent the
        // previous one started.
        menu(controller.get());
        Activity types = screens.open(started(controller.get()));
        click(types.getWindow().getDecorView(), "宝骏510");
        Activity styles = screens.open(started(types));
        click(styles.getWindow().getDecorView(), style);
        // Delivers the styles screen's result intent to the same comparison activity, as when it
        // comes back to the top of the task. settle lets the pick be processed.
        controller.newIntent(started(styles));
        host.settle();
    }

    @Test
    public void manualEntranceOpensTheManualPage() throws Exception {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = screens.storeTab();
        click(home.getWindow().getDecorView(), "电子手册");
        Intent manual = started(home);
        assertEquals(VrWebViewActivity.class.getName(), manual.getComponent().getClassName());
        // The manual opens in the VR web screen, loading ELECTRONIC_MANUAL_URL unchanged.
        assertEquals(UrlConstants.ELECTRONIC_MANUAL_URL, screens.webPage(manual));
    }
}

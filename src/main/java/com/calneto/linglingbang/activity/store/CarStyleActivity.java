/*
 * Shows a car type's details in three paged tabs and offers actions to visit a dealer, book a test
 * drive, lock a car type and share it. The static start helpers put the ids, the name and a
 * jumpFrom source into the intent. initialize copies these into fields, which createAdapterData,
 * the click handlers and the share menu then read. fillFromShopInfo later fills in a style id,
 * shop number or name that the intent lacked, and stores the images and prices the share text
 * uses. The lock dialog and the dealer-selection dialog are created lazily and are cleared
 * together when the lock dialog is dismissed.
 */
package com.calneto.linglingbang.activity.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.BaseViewPagerActivity;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.activity.fragment.store.CarOwnerPostFragment;
import com.calneto.linglingbang.activity.fragment.store.CarStyleDetailFragment;
import com.calneto.linglingbang.activity.fragment.store.LockCarDialog;
import com.calneto.linglingbang.activity.fragment.store.ShopSelectDialog;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.LocationHelper;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.ShareHelper;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.store.Shop4S;
import com.calneto.linglingbang.model.store.ShopCarTypeInfo;
import com.calneto.linglingbang.web.store.ParameterConfigWebFragment;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 车型详情
 */
public class CarStyleActivity extends BaseViewPagerActivity<Fragment> {

    /**
     * startWithName and startWithBuyAtOnce use this value and set shopId to -1, so the test drive
     * request is sent without a shop.
     */
    public static final int JUMP_FROM_NONE = -1;

    public static final int JUMP_FROM_SHOP = 0;

    public static final int JUMP_FROM_CAR_TYPE = 1;

    public static String EXTRA_CAR_TYPE_ID = "carTypeId";
    public static String EXTRA_CAR_TYPE_NAME = "carTypeName";
    public static String EXTRA_CAR_STYLE_ID = "carStyleId";
    public static String EXTRA_SHOP_NUM = "shopNum";
    public static String EXTRA_SHOP_ID = "shopId";
    public static String EXTRA_JUMP_FROM = "jumpFrom";
    public static String EXTRA_IS_BUY_CAR_AT_ONCE = "isBuyCarAtOnce";

    private Long carTypeId;
    private Long carStyleId;
    private String shopNum;
    private Long shopId;
    private String carTypeName;
    private String showImages;
    private BigDecimal minSellPrice;
    private BigDecimal maxSellPrice;

    /**
     * initialize uses the same default when the extra is absent, so a launch without it acts as if
     * it came from a shop.
     */
    private int jumpFrom = JUMP_FROM_SHOP;

    private LockCarDialog lockDialog;
    private ShopSelectDialog shopSelectDialog;

    private ShareHelper shareHelper;

    /**
     * Long extras default to 0 when missing. For example, startWithCarType puts no style id, so
     * carStyleId is 0 until fillFromShopInfo replaces it. The fields are assigned before
     * super.initialize(), and createAdapterData builds its fragments from shopId, carTypeId and
     * jumpFrom.
     */
    @Override
    protected void initialize() {
        carTypeId = getIntent().getLongExtra(EXTRA_CAR_TYPE_ID, 0L);
        carStyleId = getIntent().getLongExtra(EXTRA_CAR_STYLE_ID, 0L);
        shopNum = getIntent().getStringExtra(EXTRA_SHOP_NUM);
        shopId = getIntent().getLongExtra(EXTRA_SHOP_ID, 0L);
        jumpFrom = getIntent().getIntExtra(EXTRA_JUMP_FROM, JUMP_FROM_SHOP);
        carTypeName = getIntent().getStringExtra(EXTRA_CAR_TYPE_NAME);

        // 设置车型名称
        if (!TextUtils.isEmpty(carTypeName)) {
            setLeftTitle(carTypeName);
        } else {
            setLeftTitle(getString(R.string.car_style_title));
        }

        super.initialize();

        // 立即购车时直接显示锁定车型弹窗
        if (getIntent().getBooleanExtra(EXTRA_IS_BUY_CAR_AT_ONCE, false)) {
            showLockDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_car, menu);
        // Clicks on the share item are handled by menuItemClickListener; returning true lets the
        // menu show.
        mToolbar.setOnMenuItemClickListener(menuItemClickListener);
        return true;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_car_style);
    }

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> fragments) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, fragments);
    }

    @Override
    public List<Fragment> createAdapterData() {
        // The tab labels come from getRadioButtonTextArray, and each page is paired with a label
        // by its index in that array.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CarStyleDetailFragment.newInstance(shopId, carTypeId, jumpFrom));
        fragments.add(ParameterConfigWebFragment.newInstance(carTypeId, shopId));
        fragments.add(CarOwnerPostFragment.newInstance(carTypeId));
        return fragments;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        return getResources().getStringArray(R.array.car_model_array);
    }

    @Override
    public int getRadioButtonResourceId(int i) {
        return R.layout.item_car_style_radio_button;
    }

    @OnClick(R.id.btn_jump_to_shop)
    public void onClickJumpToShop() {
        MobclickAgent.onEvent(this, "403");
        // A launch that did not come from a shop (NONE or CAR_TYPE) returns to HomeActivity with
        // the store flag and closes this screen. A launch from a shop opens that shop's web page
        // built from SHOP_NUM_URL_FORMAT, and does nothing if shopNum is still empty.
        if (jumpFrom != JUMP_FROM_SHOP) {
            // 跳转到首页经销商Tab
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("jump_to_store_home", true);
            startActivity(intent);
            finish();
        } else {
            // Open shop home page
            if (!TextUtils.isEmpty(shopNum)) {
                PageNavigator.openWebPage(this, String.format(Locale.getDefault(),
                        UrlConstants.SHOP_NUM_URL_FORMAT, shopNum));
            }
        }
    }

    @OnClick(R.id.btn_appointment_drive)
    public void onClickAppointmentDrive() {
        MobclickAgent.onEvent(this, "404");
        // Without a shop context (NONE, where shopId is -1), the shop argument is null; otherwise
        // the current shopId is passed. carStyleId is still 0 if no style id was given and
        // fillFromShopInfo has not set one.
        if (jumpFrom == JUMP_FROM_NONE) {
            PageNavigator.openAskPriceWeb(this, 0, carStyleId, carTypeId, null);
        } else {
            PageNavigator.openAskPriceWeb(this, 0, carStyleId, carTypeId, shopId);
        }
    }

    @OnClick(R.id.btn_lock_car_type)
    public void onClickLockCarType() {
        MobclickAgent.onEvent(this, "405");
        showLockDialog();
    }

    /**
     * 显示锁定车型弹窗
     */
    public void showLockDialog() {
        // The dialog is built once and reused while it is open. The dismiss listener clears it, so
        // the next call builds a fresh dialog with the current shopId, carTypeId and jumpFrom.
        if (lockDialog == null) {
            lockDialog = new LockCarDialog(this, shopId, carTypeId, jumpFrom,
                    new LockCarDialog.OnOtherDealerClickListener() {
                        @Override
                        public void onOtherDealerClick() {
                            // show other dealer list
                            if (shopSelectDialog == null) {
                                shopSelectDialog = new ShopSelectDialog(getContext(),
                                        getContext().getString(R.string.store_flagship_dealer),
                                        carTypeId, new ShopSelectDialog.OnShopSelectedListener() {
                                    @Override
                                    public void onShopSelected(Shop4S shop) {
                                        lockDialog.setDealer(shop);
                                    }
                                });
                            }

                            // 发起定位
                            shopSelectDialog.show();
                            LocationHelper.getInstance().requestLocation(CarStyleActivity.this, shopSelectDialog);
                        }
                    });

            lockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MobclickAgent.onEvent(CarStyleActivity.this, "406");
                    // The select dialog's callback reads the lockDialog field when a shop is
                    // chosen. For this reason both fields are cleared together and rebuilt as a
                    // pair on the next showLockDialog.
                    lockDialog = null;
                    shopSelectDialog = null;
                }
            });
        }
        lockDialog.show();
    }

    @Override
    protected void onPermissionResult(boolean isGranted, int permissionRequestCode) {
        super.onPermissionResult(isGranted, permissionRequestCode);
        // The base class receives every result first. Results with request code 105 are also
        // forwarded to the shared LocationHelper instance.
        if (permissionRequestCode == 105) {
            LocationHelper.getInstance().onPermissionResult(isGranted, permissionRequestCode);
        }
    }

    /**
     * Start activity with shop info
     */
    public static void startWithShopInfo(Context context, Long carTypeId, Long shopId, String carTypeName, Long carStyleId, String shopNum) {
        Intent intent = new Intent(context, CarStyleActivity.class);
        intent.putExtra(EXTRA_CAR_TYPE_ID, carTypeId);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        intent.putExtra(EXTRA_CAR_TYPE_NAME, carTypeName);
        intent.putExtra(EXTRA_CAR_STYLE_ID, carStyleId);
        intent.putExtra(EXTRA_SHOP_NUM, shopNum);

        intent.putExtra(EXTRA_JUMP_FROM, CarStyleActivity.JUMP_FROM_SHOP);

        context.startActivity(intent);
    }

    /**
     * Start activity with no jumpFrom
     */
    public static void startWithName(Context context, Long carTypeId, String carTypeName) {
        Intent intent = new Intent(context, CarStyleActivity.class);
        intent.putExtra(EXTRA_CAR_TYPE_ID, carTypeId);
        intent.putExtra(EXTRA_SHOP_ID, -1L);
        intent.putExtra(EXTRA_CAR_TYPE_NAME, carTypeName);

        intent.putExtra(EXTRA_JUMP_FROM, CarStyleActivity.JUMP_FROM_NONE);
        context.startActivity(intent);
    }

    /**
     * Start activity with buy car at once
     */
    public static void startWithBuyAtOnce(Context context, Long carTypeId, boolean buyAtOnce,
                                          String carTypeName) {
        Intent intent = new Intent(context, CarStyleActivity.class);
        intent.putExtra(EXTRA_CAR_TYPE_ID, carTypeId);
        intent.putExtra(EXTRA_SHOP_ID, -1L);
        intent.putExtra(EXTRA_CAR_TYPE_NAME, carTypeName);

        intent.putExtra(EXTRA_JUMP_FROM, CarStyleActivity.JUMP_FROM_NONE);
        intent.putExtra(EXTRA_IS_BUY_CAR_AT_ONCE, buyAtOnce);
        context.startActivity(intent);
    }

    /**
     * Start activity with car type
     */
    public static void startWithCarType(Context context, Long carTypeId, Long shopId) {
        Intent intent = new Intent(context, CarStyleActivity.class);
        intent.putExtra(EXTRA_CAR_TYPE_ID, carTypeId);
        intent.putExtra(EXTRA_SHOP_ID, shopId);

        intent.putExtra(EXTRA_JUMP_FROM, CarStyleActivity.JUMP_FROM_CAR_TYPE);
        context.startActivity(intent);
    }

    /**
     * A null argument is ignored. Otherwise the images and prices are replaced on each call, while
     * the style id, shop number and name are taken from shopInfo only when the intent did not
     * supply them. Example: after startWithCarType, carStyleId is 0, so the default style id from
     * shopInfo is used by later test drive requests.
     */
    public void fillFromShopInfo(ShopCarTypeInfo shopInfo) {
        if (shopInfo != null) {
            showImages = shopInfo.getShowImages();
            minSellPrice = shopInfo.getMinSellPrice();
            maxSellPrice = shopInfo.getMaxSellPrice();

            // 没有车款ID时使用接口返回的默认车款
            if (carStyleId == null || carStyleId == 0L) {
                carStyleId = shopInfo.getDefaultCarStyleId();
            }

            // 没有店铺编号时使用接口返回的店铺编号
            if (TextUtils.isEmpty(shopNum)) {
                shopNum = shopInfo.getShopNum();
            }

            // 没有车型名称时使用接口返回的车型名称并更新标题
            if (TextUtils.isEmpty(carTypeName) &&
                    !TextUtils.isEmpty(shopInfo.getCarTypeName())) {
                carTypeName = shopInfo.getCarTypeName();
                setMiddleTitle(carTypeName);
            }
        }
    }

    protected Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.do_share_car:
                    MobclickAgent.onEvent(CarStyleActivity.this, "402");
                    // carTypeName, minSellPrice, maxSellPrice and showImages come from the intent
                    // or from fillFromShopInfo, so sharing before that call uses whatever they
                    // hold at that moment.
                    String shareTitle = carTypeName;

                    String priceLabel = AppCommonUtil.formatTenThousandAmount(minSellPrice);
                    String priceRight = AppCommonUtil.formatTenThousandAmount(maxSellPrice);
                    String shareContent = getString(R.string.store_share_reference_price,
                            shareTitle, priceLabel, priceRight);

                    String shareTargetUrl = String.format(Locale.getDefault(),
                            UrlConstants.SHARE_URL_FORMAT, carTypeId, shopId);
                    List<String> sharePictureUrlList = new ArrayList<>();
                    sharePictureUrlList.add(showImages);

                    if (shareTargetUrl == null) {
                        shareTargetUrl = UrlConstants.DEFAULT_SHARE_URL;
                    }
                    // A new helper is made for each share and kept in the field so
                    // onActivityResult can pass results to it.
                    shareHelper = ShareHelper.newInstance();
                    shareHelper.setShareId(0);
                    shareHelper.setup(CarStyleActivity.this,
                            shareTargetUrl,
                            shareContent,
                            sharePictureUrlList,
                            shareTitle,
                            true);
                    break;
                default:
                    break;
            }
            // Returns true for every item, including ids that no case handles.
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

}

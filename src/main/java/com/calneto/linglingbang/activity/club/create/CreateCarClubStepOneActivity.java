/*
 * First step of creating a car club: collects a club name, a city, up to three related car types,
 * a QQ group number and an icon image. initialize wires the location, car type and icon rows to
 * the city picker, ChooseRelatedCarTypeActivity and the image picker, and builds an ordered list
 * of validators. The toolbar's right-hand item runs checkInputs, which stops at the first failing
 * validator, then has the server check the name, then packs everything into a CreateCarClubBean
 * and starts step two. cityId, carTypeIds and iconPath are filled by the picker callbacks and read
 * when the bean is built. onActivityResult stores the chosen car types, finishes this screen once
 * step two reports success, and forwards results to the image picker.
 */
package com.calneto.linglingbang.activity.club.create;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.Validators;
import com.calneto.linglingbang.app.widget.dialog.CityPickerDialog;
import com.calneto.linglingbang.app.widget.item.CommonItem;
import com.calneto.linglingbang.model.CityModel;
import com.calneto.linglingbang.model.ProvinceModel;
import com.calneto.linglingbang.model.club.CreateCarClubBean;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateCarClubStepOneActivity extends BaseActivity {

    /**
     * Request codes used to route results in onActivityResult; results under other codes go only
     * to the image picker.
     */
    private static final int REQUEST_CHOOSE_CAR_TYPE = 21;
    private static final int REQUEST_STEP_TWO = 22;

    private CommonItem nameItem;
    private CommonItem locationItem;
    private CommonItem carTypeItem;
    private CommonItem qqGroupItem;
    private CommonItem iconItem;

    private ImagePicker imagePicker;
    /**
     * Local file path of the chosen icon; it must be non-empty to pass validation, and it is
     * passed to step two as the favicon path, where it is uploaded.
     */
    private String iconPath;

    private List<Validators.Validatable> validators;
    /**
     * Boxed and null until a city is chosen in the region picker.
     */
    private Long cityId;
    /**
     * Null until the chooser returns; it is sent back to the chooser on each visit so earlier
     * picks start checked.
     */
    private long[] carTypeIds;
    private CityPickerDialog.CityPickerLauncher regionDialog;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_create_car_club_step_1);
    }

    @Override
    protected void initialize() {
        imagePicker = new ImagePicker(this, new ImagePicker.AddImageListener() {
            @Override
            public void onAddImage(String path) {
                iconPath = path;
                // The right-hand image is cleared before the new file is loaded, with disk caching
                // off and the choose-image drawable as the error image.
                iconItem.getIvRight().setImageURI(null);
                new ImageLoad(CreateCarClubStepOneActivity.this, iconItem.getIvRight(),
                        Uri.fromFile(new File(path)))
                        .setDiskCache(false)
                        .setError(R.drawable.ic_create_car_club_choose_image)
                        .load();
            }
        }).setCropSize(150);

        nameItem = (CommonItem) findViewById(R.id.item_name);
        locationItem = (CommonItem) findViewById(R.id.item_location);
        carTypeItem = (CommonItem) findViewById(R.id.item_car_type);
        qqGroupItem = (CommonItem) findViewById(R.id.item_qq_group);
        iconItem = (CommonItem) findViewById(R.id.item_icon);

        locationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionPicker();
            }
        });
        carTypeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCarTypeChooser();
            }
        });
        iconItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.showImageChooser();
            }
        });

        // checkInputs walks this list in order and stops at the first failure, so the order here
        // is the order in which the user is prompted: name (required, length bounds 7 and 13),
        // location, car types, QQ group (required, length bounds 4 and 15), icon.
        validators = new ArrayList<>();
        validators.add(new Validators.ItemValidator(nameItem));
        validators.add(new Validators.LengthValidator(nameItem.getTvRight(), 7, 13)
                .setToast(getString(R.string.create_car_club_step_1_name_prompt)));
        // After the base failure handling, a missing location opens the city picker straight away.
        validators.add(new Validators.ItemValidator(locationItem) {
            @Override
            public void onValidateFail() {
                super.onValidateFail();
                showRegionPicker();
            }
        });
        // Valid only with one to three ids; a null or empty array, or four ids, fails.
        validators.add(new Validators.ItemValidator(carTypeItem) {
            @Override
            public boolean isValidInner() {
                return carTypeIds != null && carTypeIds.length > 0 && carTypeIds.length <= 3;
            }
        });
        validators.add(new Validators.ItemValidator(qqGroupItem));
        validators.add(new Validators.LengthValidator(qqGroupItem.getTvRight(), 4, 15)
                .setToast(getString(R.string.create_car_club_step_1_qq_group_prompt)));
        // The icon is valid once a path has been picked; a failure opens the image chooser.
        validators.add(new Validators.ItemValidator(iconItem) {
            @Override
            public boolean isValidInner() {
                return !TextUtils.isEmpty(iconPath);
            }

            @Override
            public void onValidateFail() {
                super.onValidateFail();
                imagePicker.showImageChooser();
            }
        });
    }

    /**
     * Relabels the shared right-hand toolbar item to the "next step" string and makes it visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (mToolbar != null && mToolbar.getMenu() != null) {
            MenuItem menuItem = mToolbar.getMenu().findItem(R.id.action_right_text);
            if (menuItem != null) {
                menuItem.setTitle(getString(R.string.next_step));
                menuItem.setVisible(true);
            }
        }
        return true;
    }

    /**
     * The right-hand item starts validation instead of acting directly; other items go to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_right_text:
                checkInputs();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The picker is built on first use and reused afterwards. Its callback stores the city id and
     * shows the province and city names joined by joinNonEmpty.
     */
    private void showRegionPicker() {
        if (regionDialog == null) {
            regionDialog = new CityPickerDialog.CityPickerLauncher(this,
                    new CityPickerDialog.OnCitySelectedListener() {
                        @Override
                        public boolean onCitySelected(ProvinceModel province, CityModel city) {
                            cityId = city.getCityId();
                            String location = AppCommonUtil.joinNonEmpty(
                                    province.getProvinceName(), city.getCityName());
                            locationItem.getTvRight().setText(location);
                            return false;
                        }
                    });
        }
        regionDialog.show();
    }

    /**
     * Passes the current ids, which are null before the first pick, so the chooser can pre-check
     * them.
     */
    private void openCarTypeChooser() {
        Intent intent = new Intent(this, ChooseRelatedCarTypeActivity.class);
        intent.putExtra("INTENT_EXTRA_COMMON", carTypeIds);
        startActivityForResult(intent, REQUEST_CHOOSE_CAR_TYPE);
    }

    /**
     * The server name check runs only when every local validator has passed.
     */
    private void checkInputs() {
        for (Validators.Validatable validatable : validators) {
            if (!validatable.isValid()) {
                return;
            }
        }
        validateNameOnServer();
    }

    /**
     * Sends the typed club name for a server check; only a successful response moves on to step
     * two.
     */
    private void validateNameOnServer() {
        L00bangRequestManager2.getServiceInstance()
                .validateCreateCarClubParam(nameItem.getTvRight().getText().toString())
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        goToStepTwo();
                    }
                });
    }

    /**
     * The bean carries the icon's local path, not an uploaded address; step two uploads the file
     * before it submits.
     */
    private void goToStepTwo() {
        MobclickAgent.onEvent(this, "305");
        CreateCarClubBean bean = new CreateCarClubBean();
        bean.setChannelName(nameItem.getTvRight().getText().toString());
        bean.setCityId(cityId);
        bean.setCarTypeIds(carTypeIds);
        bean.setGroupNum(qqGroupItem.getTvRight().getText().toString());
        bean.setChannelFaviconPath(iconPath);
        ActivityLauncher.startActivityForResultWithExtra(this, CreateCarClubStepTwoActivity.class,
                REQUEST_STEP_TWO, bean);
    }

    /**
     * A successful chooser result with data replaces both the ids and the label; a successful
     * result without data clears only the label and keeps the old ids. When step two succeeds,
     * this screen also finishes and returns early. Every other result, the chooser's included, is
     * then passed to imagePicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_CAR_TYPE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    carTypeIds = data.getLongArrayExtra("INTENT_EXTRA_COMMON");
                    carTypeItem.getTvRight().setText(data.getStringExtra("INTENT_EXTRA_FROM"));
                } else {
                    carTypeItem.getTvRight().setText(null);
                }
            }
        } else if (requestCode == REQUEST_STEP_TWO) {
            if (resultCode == RESULT_OK) {
                finish();
                return; // 完成俱乐部创建流程，退出
            }
        }

        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Permission results are forwarded so the image picker receives the outcome of the permission
     * requests it makes.
     */
    @Override
    protected void onPermissionResult(boolean granted, int requestCode) {
        super.onPermissionResult(granted, requestCode);
        if (imagePicker != null) {
            imagePicker.onPermissionResult(granted, requestCode);
        }
    }
}

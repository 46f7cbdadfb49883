/*
 * Collects a car owner's name and certificate, car type and style, and then either plate, purchase
 * date and full VIN or a short VIN, and submits them as one VehicleApproveUser request. Edits to
 * watched fields and most picker results rerun validateAndFillInput. That method decides whether
 * submit is enabled and also copies the checked values into the shared vehicleApproveUser, so
 * submit sends whatever validation last stored. Choosing a car type sets carCategory, which
 * selects both the visible field set and the validation branch, and clears the chosen style.
 * Submitting checks the optional referrer phone and, for identity cards, the card number before
 * calling the server.
 */
package com.calneto.linglingbang.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.receiver.UserStatusChangeReceiver;
import com.calneto.linglingbang.app.util.CertificateUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.Validators;
import com.calneto.linglingbang.app.widget.dialog.BottomDatePickerDialog;
import com.calneto.linglingbang.app.widget.dialog.CarStyleDialog;
import com.calneto.linglingbang.app.widget.dialog.CarTypeDialog;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.app.widget.dialog.common.StringListDialog;
import com.calneto.linglingbang.model.CarStyle;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.model.user.VehicleApproveUser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The injected view fields are package-visible so the ButterKnife injector can assign them.
 * initialize and the handlers read them, so they must be bound first.
 */
public class CarOwnerAuthenticationActivity extends BaseActivity {

    private static final int REQUEST_CODE = 12314;

    @InjectView(R.id.et_car_owner_name)
    EditText mEtCarOwnerName;
    @InjectView(R.id.et_input_license)
    EditText mEtInputLicense;
    @InjectView(R.id.bt_submit)
    Button mBtSubmit;
    @InjectView(R.id.et_referrer_mobile)
    EditText mEtReferrerMobile;
    @InjectView(R.id.tv_choose_car_type_input)
    TextView mTvChooseCarType;
    @InjectView(R.id.tv_choose_car_model_input)
    TextView mTvChooseCarModelInput;

    @InjectView(R.id.tv_license_number_province)
    TextView mTvLicenseNumberProvince;
    @InjectView(R.id.tv_car_buy_time)
    TextView mTvCarBuyTime;
    @InjectView(R.id.et_vin_code)
    EditText mEtVinCode;
    @InjectView(R.id.et_vin_code_7)
    EditText mEtVinCode7;
    @InjectView(R.id.et_car_id)
    EditText mEtCarId;
    @InjectView(R.id.rl_car_id)
    RelativeLayout mRlCarId;
    @InjectView(R.id.rl_buy_car_time)
    RelativeLayout mRlBuyCarTime;
    @InjectView(R.id.rl_vin_code)
    RelativeLayout mRlVinCode;
    @InjectView(R.id.rl_vin_code_7)
    RelativeLayout mRlVinCode7;
    @InjectView(R.id.line_5)
    View line_5;
    @InjectView(R.id.line_7)
    View line_7;
    @InjectView(R.id.line_8)
    View line_8;
    @InjectView(R.id.line_9)
    View line_9;
    @InjectView(R.id.img_camera)
    ImageView mImgCamera;
    @InjectView(R.id.tv_camera)
    TextView mTvCamera;
    @InjectView(R.id.ll_btn_camera)
    LinearLayout mLlBtnCamera;
    @InjectView(R.id.rb_identity_card)
    Button mRbIdentityCard;
    @InjectView(R.id.rb_officers_card)
    Button mRbOfficersCard;

    /**
     * Request body filled in by validation and the pickers and kept across submits. Certificate
     * type 1 goes with the identity card button and type 2 with the other card button, as
     * onCameraClick sets them.
     */
    private VehicleApproveUser vehicleApproveUser;
    /**
     * Created on first use and then kept, so the car type picker is built once per activity.
     */
    private CarTypeDialog.CarTypeDialogLauncher carTypeDialog;
    /**
     * Style picker cached for the current car type. It is set to null when the type changes so
     * that the next tap fetches styles again.
     */
    private Dialog carStyleDialog;
    private List<String> provinceList;
    /**
     * Plate prefix from the province picker, prepended to the car id when the plate number is
     * stored.
     */
    private String licensePlateProvince = "京";
    /**
     * Stays -1 until a date is picked and then holds the last chosen date, which goes back to the
     * picker on the next open. The month is 1-based.
     */
    private int selectedYear = -1;
    private int selectedMonth = 1;
    private int selectedDay = 1;
    /**
     * Starts at 0, so validation takes the plate, purchase date and full VIN branch until a car
     * type is chosen.
     */
    private int carCategory = 0;// 车型的 isNew 值，1 为新车

    private Button mBtnFirst;
    private Button mBtnSecond;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_car_owner_authentication);
    }

    /**
     * Submit starts disabled because the form is empty. The layout starts in mode 1 while
     * carCategory is 0, but validation cannot pass before a car type is picked, and picking one
     * sets both values together.
     */
    @Override
    protected void initialize() {
        setLeftTitle("车主认证");
        mBtSubmit.setEnabled(false);
        vehicleApproveUser = new VehicleApproveUser();
        vehicleApproveUser.setCertificateType(1);
        // Input is forced to upper case and capped at 6 characters for the car id, 17 for the full
        // VIN and 7 for the short VIN.
        mEtCarId.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});
        mEtVinCode.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(17)});
        mEtVinCode7.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(7)});
        // The province list comes from a string array resource and feeds the province picker.
        provinceList = Arrays.asList(getResources().getStringArray(R.array.authentication_province_array));
        updateLayoutForMode(1);
        mRbIdentityCard.setSelected(true);
        mRbOfficersCard.setSelected(false);
    }

    /**
     * Runs after watched text changes and picker results. The enabled state simply mirrors the
     * validation result.
     */
    private void updateSubmitButton() {
        if (validateAndFillInput()) {
            mBtSubmit.setEnabled(true);
        } else {
            mBtSubmit.setEnabled(false);
        }
    }

    /**
     * Checks fields in a fixed order and returns false at the first one that is null or blank
     * after trimming. It also writes checked values into vehicleApproveUser. Name and certificate
     * number are written once the four shared fields pass, and each branch's fields only when that
     * whole branch passes. Category 0 needs car id, purchase date and full VIN; any other value
     * needs only the short VIN.
     */
    private boolean validateAndFillInput() {
        boolean result = true;
        if (mEtCarOwnerName.getText() == null || "".equals(mEtCarOwnerName.getText().toString().trim())) {
            result = false;
        } else {
            if (mEtInputLicense.getText() == null || "".equals(mEtInputLicense.getText().toString().trim())) {
                result = false;
            } else {
                if (mTvChooseCarType.getText() == null || "".equals(mTvChooseCarType.getText().toString().trim())) {
                    result = false;
                } else {
                    if (mTvChooseCarModelInput.getText() == null || "".equals(mTvChooseCarModelInput.getText().toString().trim())) {
                        result = false;
                    } else {
                        // Reached only when name, certificate, car type and model are all
                        // non-blank, so these two values are stored even if a branch check below
                        // fails.
                        vehicleApproveUser.setCertificateNum(mEtInputLicense.getText().toString().trim());
                        vehicleApproveUser.setRealName(mEtCarOwnerName.getText().toString().trim());
                        if (carCategory == 0) {
                            if (mEtCarId.getText() == null || "".equals(mEtCarId.getText().toString().trim())) {
                                result = false;
                            } else {
                                if (mTvCarBuyTime.getText() == null || "".equals(mTvCarBuyTime.getText().toString().trim())) {
                                    result = false;
                                } else {
                                    if (mEtVinCode.getText() == null || "".equals(mEtVinCode.getText().toString().trim())) {
                                        result = false;
                                    } else {
                                        // Example: with province P chosen and the car id typed as
                                        // a1b2c3, the AllCaps filter gives A1B2C3 and the plate
                                        // becomes P followed by A1B2C3.
                                        vehicleApproveUser.setPlateNo(licensePlateProvince + mEtCarId.getText().toString().trim());
                                        vehicleApproveUser.setPurchaseDateStr(mTvCarBuyTime.getText().toString().trim());
                                        vehicleApproveUser.setVinCode(mEtVinCode.getText().toString().trim());
                                    }
                                }
                            }
                        } else {
                            // Any category other than 0 takes this branch.
                            if (mEtVinCode7.getText() == null || "".equals(mEtVinCode7.getText().toString().trim())) {
                                result = false;
                            } else {
                                vehicleApproveUser.setSimpleVinCode(mEtVinCode7.getText().toString().trim());
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Bound to the form's edit texts and the picker-filled text views, so any change to them
     * revalidates the whole form.
     */
    @OnTextChanged({R.id.et_car_owner_name, R.id.et_input_license, R.id.et_car_id, R.id.et_vin_code, R.id.et_vin_code_7, R.id.tv_choose_car_model_input,
            R.id.tv_car_buy_time,R.id.tv_choose_car_type_input})
    void onTextChange() {
        updateSubmitButton();
    }

    /**
     * Choosing the other card disables the camera row, sets type 2 and allows 20 characters.
     * Choosing the identity card re-enables the camera row, sets type 1 and caps the number at 18
     * characters.
     */
    @OnClick({R.id.rb_identity_card, R.id.rb_officers_card, R.id.ll_btn_camera})
    public void onCameraClick(View v) {
        switch (v.getId()) {
            case R.id.rb_officers_card:
                mRbIdentityCard.setSelected(false);
                mRbOfficersCard.setSelected(true);
                mLlBtnCamera.setEnabled(false);
                mImgCamera.setEnabled(false);
                mTvCamera.setEnabled(false);
                vehicleApproveUser.setCertificateType(2);
                // Replacing the filters does not refilter text already entered, so a longer number
                // stays until it is edited.
                mEtInputLicense.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                break;
            case R.id.rb_identity_card:
                mRbIdentityCard.setSelected(true);
                mRbOfficersCard.setSelected(false);
                mLlBtnCamera.setEnabled(true);
                mImgCamera.setEnabled(true);
                mTvCamera.setEnabled(true);
                vehicleApproveUser.setCertificateType(1);
                mEtInputLicense.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                break;

        }
    }


    /**
     * The referrer mobile is optional: a blank value skips it, and a non-blank value must pass the
     * phone check or submission stops with a toast. Only type 1 numbers go through
     * CertificateUtil's validity check, and other certificate types are sent unchecked.
     */
    @OnClick({R.id.bt_submit})
    protected void subOnclick() {
        if (mEtReferrerMobile.getText() != null && !"".equals(mEtReferrerMobile.getText().toString().trim())) {
            if (Validators.RegexUtils.isPhoneNumber(mEtReferrerMobile.getText().toString().trim())) {
                vehicleApproveUser.setReferrerMobile(mEtReferrerMobile.getText().toString().trim());
            } else {
                MessageToast.showMessageRes(this, R.string.error_mobile_format);
                return;
            }
        }

        if (vehicleApproveUser.getCertificateType() == 1) {
            //检测身份证是否合法
            if (!CertificateUtil.isValidIdCard(vehicleApproveUser.getCertificateNum())) {
                MessageToast.showMessage(this, "请输入正确的身份证号码！");
                return;
            }
        }
        // Disabled before the request so further taps cannot send it again. onFailure enables it
        // again, and onSuccess closes the screen instead.
        mBtSubmit.setEnabled(false);
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2
                .getInstance().getService().vehicleApprove(vehicleApproveUser)).subscribe(new ProgressSubscriber<String>(this) {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                // Records check status 1, saves the user and broadcasts change type 2 locally, so
                // local receivers of user status changes can react before this screen finishes.
                User.shareInstance().setCheckStatus(1);
                User.save();
                Intent intent = UserStatusChangeReceiver.createChangeUserIntent(2);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                MessageToast.showMessage(CarOwnerAuthenticationActivity.this, "提交成功！");
                CarOwnerAuthenticationActivity.this.finish();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mBtSubmit.setEnabled(true);
            }
        });


    }

    // 申诉认证
    @OnClick({R.id.tv_apply_authentication})
    void applyAuthenticationOnclick() {
        ActivityLauncher.startActivity(this, AppealAuthenticationActivity.class);
    }

    // 选择车型
    @OnClick({R.id.tv_choose_car_type_input, R.id.iv_choose_car_type})
    void chooseCarType() {
        // The launcher and its listener are created on the first tap and reused afterwards.
        if (carTypeDialog == null) {
            carTypeDialog = new CarTypeDialog.CarTypeDialogLauncher(this, new CarTypeDialog.OnCarTypeChosenListener() {
                @Override
                public boolean onCarTypeChosen(CarType carType) {
                    // The label updates on every pick, but the reset below runs only when the id
                    // differs, so picking the same type again keeps the chosen style.
                    mTvChooseCarType.setText(carType.getFullName());
                    if (vehicleApproveUser.getCarTypeId() == null || !vehicleApproveUser.getCarTypeId().equals(carType.getCarTypeId())) {
                        vehicleApproveUser.setCarTypeId(carType.getCarTypeId());
                        // These setText calls have already revalidated with the old category.
                        // carCategory and the layout are updated first so that the explicit
                        // updateSubmitButton below checks the correct branch.
                        carCategory = carType.getIsNew();
                        updateLayoutForMode(carCategory);
                        mTvChooseCarModelInput.setText(null);
                        // Dropping the cached style dialog makes carStyleOnclick fetch styles for
                        // the new type.
                        carStyleDialog = null;
                        updateSubmitButton();
                    }
                    return false;
                }
            });
        }
        carTypeDialog.show();
    }

    // 选择车型款式
    @OnClick({R.id.tv_choose_car_model_input, R.id.iv_choose_car_model})
    void carStyleOnclick() {
        // A car type must be chosen first. A cached dialog is simply reopened; otherwise styles
        // are fetched for the current type, and the dialog is built from the reply, cached and
        // shown.
        if (vehicleApproveUser.getCarTypeId() == null) {
            MessageToast.showMessage(this, "您还没有选择车型~");
            return;
        }
        if (carStyleDialog != null) {
            carStyleDialog.show();
            return;
        }
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2
                .getInstance().getService().getCarStyleByCarTypeId(vehicleApproveUser.getCarTypeId())).subscribe(new ProgressSubscriber<List<CarStyle>>(this) {
            @Override
            public void onSuccess(final List<CarStyle> carStyle) {
                super.onSuccess(carStyle);
                // A null reply shows a toast and caches nothing, so the next tap tries the fetch
                // again.
                if (carStyle != null) {
                    carStyleDialog = new CarStyleDialog(CarOwnerAuthenticationActivity.this, carStyle, new ListDialog.ChoiceListener() {
                        @Override
                        public boolean onChoiceClick(int which, String value) {
                            mTvChooseCarModelInput.setText(value);
                            // which indexes the same list the dialog was built from, so the stored
                            // style id matches the label shown.
                            vehicleApproveUser.setCarStyleId(carStyle.get(which).getCarStyleId());
                            updateSubmitButton();
                            return false;
                        }
                    });
                    carStyleDialog.show();
                } else {
                    MessageToast.showMessage(getApplication(), "服务器返回车型为空");
                }
            }
        });
    }

    //选择车牌号
    @OnClick({R.id.tv_license_number_province, R.id.iv_arrow})
    void provinceOnclick() {
        // A new picker is built on each tap. A choice updates the plate prefix and its label
        // without revalidating, so the stored plate number takes the new prefix at the next
        // validation.
        StringListDialog stringListDialog = new StringListDialog(CarOwnerAuthenticationActivity.this, "选择车牌", provinceList, new ListDialog.ChoiceListener() {
            @Override
            public boolean onChoiceClick(int which, String value) {
                licensePlateProvince = value;
                mTvLicenseNumberProvince.setText(value);
                return false;
            }
        });
        stringListDialog.show();
    }


    // 选择购车时间
    @OnClick({R.id.tv_car_buy_time, R.id.iv_car_buy_time_arrow})
    void buyCarTimeOnclick() {
        // Opens the date picker on the last chosen date, or passes -1 as the year before any date
        // has been picked.
        new BottomDatePickerDialog(this,
                2,
                selectedYear,
                selectedMonth,
                selectedDay,
                new BottomDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // The listener's month is 1-based and Calendar's is 0-based, hence the -1
                        // here and the +1 below. Calendar is lenient by default, so an impossible
                        // day rolls over: month 4 with day 31 is stored as month 5, day 1, and the
                        // text shows that normalized date.
                        calendar.set(year, monthOfYear - 1, dayOfMonth);
                        selectedYear = calendar.get(Calendar.YEAR);
                        selectedMonth = calendar.get(Calendar.MONTH) + 1;// Month is 0-based
                        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String text = sdf.format(calendar.getTime());
                        // Setting the text fires this view's watcher, which revalidates the form.
                        mTvCarBuyTime.setText(text);
                    }
                }
        ).show();
    }

    /**
     * Mode 0 shows the plate, purchase date and full VIN rows with dividers 5, 7 and 8, and hides
     * the short VIN row and divider 9. Mode 1 does the reverse. Any other value leaves visibility
     * unchanged, although validation treats every nonzero category the same way.
     */
    private void updateLayoutForMode(int isNew) {
        switch (isNew) {
            case 0:
                mRlCarId.setVisibility(View.VISIBLE);
                mRlBuyCarTime.setVisibility(View.VISIBLE);
                mRlVinCode.setVisibility(View.VISIBLE);
                mRlVinCode7.setVisibility(View.GONE);
                line_5.setVisibility(View.VISIBLE);
                line_7.setVisibility(View.VISIBLE);
                line_8.setVisibility(View.VISIBLE);
                line_9.setVisibility(View.GONE);
                break;
            case 1:
                mRlCarId.setVisibility(View.GONE);
                mRlBuyCarTime.setVisibility(View.GONE);
                mRlVinCode.setVisibility(View.GONE);
                mRlVinCode7.setVisibility(View.VISIBLE);
                line_5.setVisibility(View.GONE);
                line_7.setVisibility(View.GONE);
                line_8.setVisibility(View.GONE);
                line_9.setVisibility(View.VISIBLE);
                break;
        }
    }
}

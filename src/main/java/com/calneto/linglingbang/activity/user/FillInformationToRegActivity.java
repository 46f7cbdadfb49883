/*
 * Collects a nickname, avatar, car type, region, sex and birthday, then either registers an
 * account or updates the current profile, depending on the mode passed in the launching intent.
 * initialize reads the mode and any credentials into userInfo, the shared draft that every picker
 * callback writes into. Submitting, from the button or the toolbar item, checks that userInfo is
 * complete and uploads a newly picked avatar first if there is one. commitByType then sends either
 * a profile update or a register request. The submitting flag blocks a second submission until the
 * request finishes, or until the upload fails or is cancelled.
 */
package com.calneto.linglingbang.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.AgeCalculator;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.PhotoUploadTask;
import com.calneto.linglingbang.app.widget.dialog.BottomDatePickerDialog;
import com.calneto.linglingbang.app.widget.dialog.CarTypeDialog;
import com.calneto.linglingbang.app.widget.dialog.CityPickerDialog;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.model.CityModel;
import com.calneto.linglingbang.model.ProvinceModel;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is the sex radio group's listener, so each check change updates the sex code in
 * userInfo.
 */
public class FillInformationToRegActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Keys for the launching intent's extras. EXTRA_FILL_INFO_TYPE selects one of the TYPE_ values
     * below; the other keys are read only in the modes that use them.
     */
    public static final String EXTRA_FILL_INFO_TYPE = "fill_info_type";
    public static final String EXTRA_MOBILE = "mobile";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_SMS_CODE = "smsCode";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_VEHICLE_APPROVE = "extra_vehicleapprove";
    public static final String EXTRA_NICK_NAME = "extra_nick_name";
    /**
     * TYPE_EDIT_PROFILE hides the welcome header and the submit button and relies on the toolbar
     * confirm item. Every other value is a registration variant.
     */
    public static final int TYPE_NORMAL_REGISTER = 0;
    public static final int TYPE_THIRD_PARTY_REGISTER = 1;
    public static final int TYPE_VEHICLE_APPROVE = 2;
    public static final int TYPE_QUICK_REGISTER = 3;
    public static final int TYPE_EDIT_PROFILE = 4;
    @InjectView(R.id.welcome_title)
    LinearLayout mLayoutWelcomeTitle;
    @InjectView(R.id.iv_head)
    ImageView iv_head;
    @InjectView(R.id.et_nick_name)
    EditText et_nick_name;
    @InjectView(R.id.tv_carType)
    TextView tv_carType;
    @InjectView(R.id.tv_province)
    TextView tv_province;
    @InjectView(R.id.rg_sex_group)
    RadioGroup mSexRadioGroup;
    @InjectView(R.id.rb_sex_man)
    RadioButton mRbSexMan;
    @InjectView(R.id.rb_sex_woman)
    RadioButton mRbSexWoman;
    @InjectView(R.id.commit_btn)
    Button mSubmitBtn;
    @InjectView(R.id.tv_coins_tips)
    TextView coinsTips;
    @InjectView(R.id.tv_age)
    TextView mTv_age;
    /**
     * The dialogs, picker and uploader are created on first use and then kept, so reopening one
     * reuses its loaded data and state.
     */
    private Dialog provinceDialog;
    private CarTypeDialog.CarTypeDialogLauncher carSelectDialog;
    private ImagePicker photoPicker;
    private PhotoUploadTask imageUploader;
    private int type = TYPE_NORMAL_REGISTER;

    /**
     * The birth date parts seed the date picker. The year stays -1 until a birthday is parsed or
     * picked, and the month is 1-based.
     */
    private int birthYear = -1;
    private int birthMonth = 1;
    private int birthDay = 1;
    /**
     * Draft of the values to send. A sex, car type or city id of 0 counts as unset in
     * isInfoIncomplete.
     */
    private User userInfo = new User();
    /**
     * Stops submitInfo from starting again while an upload or request is in flight.
     */
    private boolean submitting = false;

    /**
     * token is set only for third-party, vehicle-approve and quick register, and vehicleApprove
     * only for vehicle-approve. originalNickname is set only in edit mode when the cached user has
     * a nickname.
     */
    private String token;
    private int vehicleApprove;
    private String originalNickname;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_fill_information);
    }

    @Override
    public void initialize() {
        // Without extras nothing is set up: type stays normal register and the sex listener is
        // never attached.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt(EXTRA_FILL_INFO_TYPE, TYPE_NORMAL_REGISTER);
            // Non-edit modes get a transparent navigation icon with no listener, so the toolbar
            // offers no way out of registration.
            if (type != TYPE_EDIT_PROFILE) {
                mToolbar.setNavigationIcon(new ColorDrawable(Color.TRANSPARENT));
                mToolbar.setNavigationOnClickListener(null);
                setMiddleTitle(getString(R.string.fill_info_title));
            } else {
                mSubmitBtn.setVisibility(View.GONE);
                mLayoutWelcomeTitle.setVisibility(View.GONE);
                setMiddleTitle(getString(R.string.edit_profile));
            }
            if (type == TYPE_NORMAL_REGISTER) {
                String mobile = extras.getString(EXTRA_MOBILE);
                // Each credential is stored only when present. An empty one shows an error and
                // ends the screen through validateNotEmpty.
                if (validateNotEmpty(mobile)) {
                    userInfo.setMobile(mobile);
                }
                String pwd = extras.getString(EXTRA_PASSWORD);
                if (validateNotEmpty(pwd)) {
                    userInfo.setPassword(pwd);
                }
                String smsCode = extras.getString(EXTRA_SMS_CODE);
                if (validateNotEmpty(smsCode)) {
                    userInfo.setSmsCode(smsCode);
                }
                mToolbar.setNavigationIcon(null);
            } else if (type == TYPE_VEHICLE_APPROVE) {
                token = extras.getString(EXTRA_TOKEN);
                vehicleApprove = extras.getInt(EXTRA_VEHICLE_APPROVE);
            } else if (type == TYPE_THIRD_PARTY_REGISTER) {
                token = extras.getString(EXTRA_TOKEN);
            }
            //快速注册token
            if (type == TYPE_QUICK_REGISTER) {
                token = extras.getString(EXTRA_TOKEN);
                String mobile = extras.getString(EXTRA_MOBILE);
                if (validateNotEmpty(mobile)) {
                    userInfo.setMobile(mobile);
                }
                String pwd = extras.getString(EXTRA_PASSWORD);
                if (validateNotEmpty(pwd)) {
                    userInfo.setPassword(pwd);
                }
                //快速注册，请填写昵称
                String extraNickName = extras.getString(EXTRA_NICK_NAME);
                et_nick_name.setText(extraNickName);
            } else if (type == TYPE_EDIT_PROFILE) {//编辑个人资料
                fillFromCurrentUser();
            }
            // The listener is attached after fillFromCurrentUser has checked the saved sex button,
            // so that programmatic check does not reach onCheckedChanged. userInfo already got the
            // sex directly.
            mSexRadioGroup.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Returns false for null or empty input after showing an error toast and finishing the
     * activity, so callers only need to skip their setter.
     */
    private boolean validateNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            MessageToast.showMessageRes(this, R.string.commit_param_error);
            finish();
            return false;
        }
        return true;
    }

    /**
     * Copies the cached user's ids, sex, birthday and nickname into userInfo and shows the
     * matching display strings in the views. With no cached user nothing changes.
     */
    private void fillFromCurrentUser() {
        User user = User.shareInstance();
        if (user != null) {
            userInfo.setCarTypeId(user.getCarTypeId());
            userInfo.setCityId(user.getCityId());
            userInfo.setSex(user.getSex());
            userInfo.setBirthdayStr(user.getBirthdayStr());
            userInfo.setNickname(user.getNickname());
            // Keeping the loaded nickname lets submitProfileUpdate leave it out of the request
            // when it is unchanged.
            if (user.getNickname() != null) {
                et_nick_name.setText(user.getNickname());
                et_nick_name.requestFocus(View.FOCUS_RIGHT);
                originalNickname = user.getNickname();
            }
            if (user.getCarTypeStr() != null) {
                tv_carType.setText(user.getCarTypeStr());
            }
            // The region label is filled when either the province or the city string is present.
            if (user.getCityStr() != null || user.getProvinceStr() != null){
                tv_province.setText(AppCommonUtil.joinNonEmpty(user.getProvinceStr(),user.getCityStr()));
            }
            // Sex code 2 checks the woman button and 1 checks the man button. Any other value
            // leaves both unchecked.
            int sex = user.getSex();
            if (sex == 2) {
                mRbSexWoman.setChecked(true);
            } else if (sex == 1){
                mRbSexMan.setChecked(true);
            }
            if (user.getBirthdayStr() != null) {
                mTv_age.setText(user.getBirthdayStr());
                try {
                    // Parses the stored yyyy-MM-dd string to seed the date picker. For example,
                    // 1990-07-15 gives birthYear 1990, birthMonth 7 and birthDay 15, because
                    // Calendar months start at 0. A parse failure is only logged, and the defaults
                    // stay.
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(user.getBirthdayStr());
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    birthYear = c.get(Calendar.YEAR);
                    birthMonth = c.get(Calendar.MONTH) + 1;
                    birthDay = c.get(Calendar.DAY_OF_MONTH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (user.getPhoto() != null) {
                // Shows the 200x200 thumbnail form of the stored photo URL in the avatar.
                String url = AppCommonUtil.appendThumbnailSuffix(user.getPhoto(), "_200x200");
                ImageLoader.getInstance().displayImage(url, iv_head, ImageOptions.getAvatarOptions());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back finishes with OK. During registration, back only moves the task to
        // the background, and this activity is not finished.
        if (type == TYPE_EDIT_PROFILE) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.moveTaskToBack(true);
        }
    }

    @OnClick(R.id.ll_add_header)
    protected void modifyHeadOnView() {
        getPhotoPicker().showImageChooser();
    }

    /**
     * Creates the picker once, with a crop size of 150. A picked file shows in the avatar at once
     * and stays in the picker until submitInfo uploads it.
     */
    private ImagePicker getPhotoPicker() {
        if (photoPicker == null) {
            photoPicker = new ImagePicker(this, new ImagePicker.AddImageListener() {

                @Override
                public void onAddImage(String imagePath) {
                    // Clearing the URI first drops the previous image before the new local file
                    // loads, with disk caching turned off for it.
                    iv_head.setImageURI(null);
                    new ImageLoad(FillInformationToRegActivity.this, iv_head, Uri.fromFile(new File(imagePath)))
                            .setDiskCache(false)
                            .setPlaceholder(R.drawable.fill_info_header)
                            .setTransform(true)
                            .load();
                }
            }).setCropSize(150);
        }
        return photoPicker;
    }

    /**
     * 选择车型
     */
    @OnClick(R.id.ll_my_message_car)
    protected void selectCarView(View view) {
        // In edit mode the car type cannot change while the cached check status is 1 or 2, each
        // case with its own toast. Other modes and statuses open the picker.
        if (type == TYPE_EDIT_PROFILE) { //编辑个人资料，检查车主审核状态
            if (User.shareInstance().getCheckStatus() == 1) {//待审核
                MessageToast.showMessage(this, "审核期间不能修改车型哦~");
                return;
            }
            if (User.shareInstance().getCheckStatus() == 2) {//已认证
                MessageToast.showMessage(this, "抱歉~认证车主暂时不能修改车型！");
                return;
            }
        }
        if (carSelectDialog == null) {
            // The chosen car type updates both the label and the car type id in userInfo.
            carSelectDialog = new CarTypeDialog.CarTypeDialogLauncher(this, new CarTypeDialog.OnCarTypeChosenListener() {
                @Override
                public boolean onCarTypeChosen(CarType type) {
                    tv_carType.setText(type.getFullName());
                    userInfo.setCarTypeId(type.getCarTypeId());
                    return false;
                }
            });
        }
        carSelectDialog.show();
    }

    /**
     * 选择地区省市
     */
    @OnClick(R.id.ll_my_message_province)
    protected void selectAddressOnView(View view) {
        // Region data is fetched only when no dialog exists yet. The first successful fetch builds
        // the dialog, later taps reuse it, and a failed fetch leaves provinceDialog null, so the
        // next tap requests again.
        if (provinceDialog != null) {
            provinceDialog.show();
        } else {
            // 显示省市选择对话框
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().getProvinceAndCity())
                    .subscribe(new ProgressSubscriber(this) {
                        @Override
                        public void onSuccess(Object o) {
                            showProvinceDialog((ArrayList<ProvinceModel>) o);
                        }
                        public void showProvinceDialog(ArrayList<ProvinceModel> data){
                            // Passes the list to the base onSuccess before the dialog is built and
                            // shown.
                            super.onSuccess(data);
                            provinceDialog = new CityPickerDialog(FillInformationToRegActivity.this, getString(R.string.dialog_choose_city_title),
                                    data, new CityPickerDialog.OnCitySelectedListener() {

                                @Override
                                public boolean onCitySelected(ProvinceModel prov, CityModel city) {
                                    // Only the city id goes into userInfo; the province name
                                    // appears only in the label.
                                    tv_province.setText(AppCommonUtil.joinNonEmpty(prov.getProvinceName(), city.getCityName()));
                                    userInfo.setCityId(city.getCityId());
                                    return false;
                                }
                            });
                            provinceDialog.show();
                        }
                    });

        }
    }

    @OnClick(R.id.rl_choose_age)
    protected void selectAge() {
        // Opens the picker at the last known date. The picker's month is 1-based, hence the minus
        // one when filling the Calendar.
        new BottomDatePickerDialog(this, 1, birthYear, birthMonth, birthDay, new BottomDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear - 1, dayOfMonth);
                try {
                    // getAge is called only as a check: if it throws for the chosen date, the date
                    // is replaced by today.
                    AgeCalculator.getAge(calendar.getTime());  //检查出生日期是否合法
                } catch (Exception e) {
                    calendar = Calendar.getInstance();
                }
                // The same yyyy-MM-dd form is displayed, sent to the server and parsed by
                // fillFromCurrentUser. The parts are stored back so the next picker opens on this
                // date.
                String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
                mTv_age.setText(dateStr);
                userInfo.setBirthdayStr(dateStr);
                birthYear = calendar.get(Calendar.YEAR);
                birthMonth = calendar.get(Calendar.MONTH) + 1;
                birthDay = calendar.get(Calendar.DAY_OF_MONTH);
            }


        }).show();
    }

    //提交按钮点击
    @OnClick(R.id.commit_btn)
    public void onSubmitInfoButtonClick() {
        // The nickname is read from the field only at submit time, and it is trimmed, so a field
        // of spaces counts as empty.
        String nickname = et_nick_name.getText().toString().trim();
        userInfo.setNickname(nickname);
        if (isInfoIncomplete()) {
            MessageToast.showMessageRes(FillInformationToRegActivity.this, R.string.check_commit);
        } else {
            submitInfo();
        }
    }

    /**
     * 检查信息是否完整
     */
    private boolean isInfoIncomplete() {
        // Every required value must be set: a non-empty nickname and birthday, and a non-zero car
        // type, city and sex. The avatar is optional.
        return TextUtils.isEmpty(userInfo.getNickname())
                || userInfo.getCarTypeId() == 0
                || userInfo.getCityId() == 0
                || TextUtils.isEmpty(userInfo.getBirthdayStr())
                || userInfo.getSex() == 0;
    }

    /**
     * 提交需要更改的信息
     */
    private void submitInfo() {
        // The flag is set here and cleared by the request and upload callbacks, so repeated taps
        // during a submission return at once.
        if (submitting) {
            return;
        } else {
            submitting = true;
        }
        // A picked avatar is uploaded first. Only a successful upload continues to commitByType
        // with the returned URI; an error or a cancel just re-enables submission.
        if (getPhotoPicker().hasImages()) {
            // The uploader is built once, so its listeners carry over to retries.
            if (imageUploader == null) {
                imageUploader = new PhotoUploadTask(this).setResultListener(new PhotoUploadTask.SingleResultListener() {

                    @Override
                    public void onUploadSuccess(String uri) {
                        userInfo.setPhoto(uri);
                        commitByType();
                    }
                }).setErrorHandler(new PhotoUploadTask.UploadErrorHandler() {

                    @Override
                    public boolean onUploadError(Exception e) {
                        submitting = false;
                        return false;
                    }

                    @Override
                    public boolean onCancelled() {
                        submitting = false;
                        return false;
                    }
                });
            }
            //上传头像
            imageUploader.uploadList(getPhotoPicker().getImages());
        } else {        //跳过头像修改
            commitByType();
        }
    }

    /**
     * 按照类型决定提交方法
     */
    private void commitByType() {
        // Edit mode logs an analytics event and then updates the profile. All other modes
        // register.
        if (type == TYPE_EDIT_PROFILE) {    //修改个人资料
            MobclickAgent.onEvent(this, "27");
            submitProfileUpdate();
        } else {    //个人信息补全
            registerUser();
        }
    }

    /**
     * 提交修改个人资料
     */
    private void submitProfileUpdate() {
        // An unchanged nickname is sent as null. userInfo keeps the null until the next submit
        // reads the field again.
        if (originalNickname != null && userInfo.getNickname().equals(originalNickname)) {
            userInfo.setNickname(null);
        }
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                .modifyUserInfo(userInfo.getNickname(), userInfo.getSex(), userInfo.getPhoto(),
                        userInfo.getCityId(), userInfo.getCarTypeId(), userInfo.getBirthdayStr()))
                .subscribe(new ProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {

                        onProfileUpdated((User) o);
                    }
                    public void onProfileUpdated(User result){
                        super.onSuccess(result);
                        saveUserToCache(result);
                        // A non-zero coin award shows the reward dialog, which finishes the screen
                        // on confirmation. Otherwise the screen closes with OK at once.
                        if (result.getAwardCoin() != 0) {//领取了pp币
                            showRewardDialog(result.getAwardCoin());
                        } else {
                            finishWithOk();
                        }
                        submitting = false;
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        submitting = false;
                    }
                });
    }

    /**
     * 进行注册
     */
    private void registerUser() {
        // Vehicle-approve, third-party and quick register all call registerForQuick with the
        // token. Any other mode calls register with the mobile, password and SMS code instead.
        L00bangRequestManager2.setSchedulers(type == TYPE_VEHICLE_APPROVE || type == TYPE_THIRD_PARTY_REGISTER ?
                L00bangRequestManager2.getInstance().getService().registerForQuick(token, userInfo.getPhoto(), userInfo.getNickname(), userInfo.getCarTypeId(), userInfo.getCityId(), userInfo.getSex(), userInfo.getBirthdayStr())
                : type == TYPE_QUICK_REGISTER ?
                L00bangRequestManager2.getInstance().getService().registerForQuick(token, userInfo.getPhoto(), userInfo.getNickname(), userInfo.getCarTypeId(), userInfo.getCityId(), userInfo.getSex(), userInfo.getBirthdayStr())
                : L00bangRequestManager2.getInstance().getService().register(
                userInfo.getMobile(), userInfo.getPassword(),
                userInfo.getSmsCode(), userInfo.getPhoto(),
                userInfo.getNickname(), userInfo.getCarTypeId(),
                userInfo.getCityId(), userInfo.getSex(),userInfo.getBirthdayStr()))
                .subscribe(new ProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {

                        onUserRegistered((User) o);
                    }

                    public void onUserRegistered(User result){
                        super.onSuccess(result);
                        // The vehicleApprove value from the intent is copied onto the returned
                        // user before the login is recorded, so navigateAfterRegister sees it.
                        if (type == TYPE_VEHICLE_APPROVE) {
                            result.setVehicleApprove(vehicleApprove);
                        }
                        AppCommonUtil.
                                onUserLoggedIn(FillInformationToRegActivity.this, result);
                        submitting = false;
                        navigateAfterRegister(result);
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        submitting = false;
                    }
                });
    }

    /**
     * 注册成功后根据车主审核结果进行跳转
     */
    private void navigateAfterRegister(final User user) {
        // Posted to the UI thread. An approval code of 1 opens the home screen with step_to_home
        // set; any other value opens the owner authentication page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (user.getVehicleApprove() 
                        == 1) { //已通过车主审核，跳到首页
                    Intent intent = new Intent(FillInformationToRegActivity.this, HomeActivity.class);
                    intent.putExtra("step_to_home", true);
                    startActivity(intent);
                } else {                                        //跳到车主审核页面
                    PageNavigator.openAuthenticationWebTypeTwo(FillInformationToRegActivity.this);
                }
            }
        });
    }

    /**
     * 更新到本地缓存
     */
    private void saveUserToCache(User newBaseInfo) {
        // Merges the response into the shared cached user field by field, skipping null strings
        // and zero ids or sex so that absent values do not erase cached ones. It then persists the
        // user with User.save.
        User baseInfo = User.shareInstance();
        if (newBaseInfo.getPhoto() != null) {
            baseInfo.setPhoto(newBaseInfo.getPhoto());
        }
        if (newBaseInfo.getNickname() != null) {
            baseInfo.setNickname(newBaseInfo.getNickname());
        }
        if (newBaseInfo.getCarTypeId() != 0) {
            baseInfo.setCarTypeId(newBaseInfo.getCarTypeId());
        }
        if (newBaseInfo.getCarTypeStr() != null) {
            baseInfo.setCarTypeStr(newBaseInfo.getCarTypeStr());
        }
        if (newBaseInfo.getCityId() != 0) {
            baseInfo.setCityId(newBaseInfo.getCityId());
        }
        if (newBaseInfo.getCityStr() != null) {
            baseInfo.setCityStr(newBaseInfo.getCityStr());
        }
        if (newBaseInfo.getProvinceStr() != null) {
        	baseInfo.setProvinceStr(newBaseInfo.getProvinceStr());
        }
        if (newBaseInfo.getSex() != 0) {
            baseInfo.setSex(newBaseInfo.getSex());
        }
        if (newBaseInfo.getBirthdayStr() != null) {
            baseInfo.setBirthdayStr(newBaseInfo.getBirthdayStr());
        }
        User.save();
    }


    private void showRewardDialog(int coin) {
        String title = getString(R.string.common_save_success);
        // The coin count fills the reward message's format argument. Confirming the dialog
        // finishes the screen with OK.
        String msg = getString(R.string.dialog_fill_info_reward, coin);
        String ok = getString(R.string.common_ok_haode);
        MessageDialog dialog = new MessageDialog(this, msg,
                ok, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishWithOk();
            }
        }, null);
        dialog.getController().setTitle(title);
        dialog.show();
    }

    private void finishWithOk() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results arrive here and are passed on once the picker exists.
        if (photoPicker != null)
            photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPermissionResult(boolean permission, int requestCode) {
        super.onPermissionResult(permission, requestCode);
        // Permission answers are forwarded to the picker in the same way, once it exists.
        if (photoPicker != null) {
            photoPicker.onPermissionResult(permission, requestCode);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps the checked button to the sex code: man gives 1, woman gives 2, and anything else
        // gives 0, which isInfoIncomplete treats as unset.
        if (checkedId == R.id.rb_sex_man) {
            userInfo.setSex(1);
        } else if (checkedId == R.id.rb_sex_woman) {
            userInfo.setSex(2);
        } else {
            userInfo.setSex(0);
        }
    }

    // 修改toolbar右上角相关
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Requires the toolbar menu to have at least one item. The first item becomes the confirm
        // action and shows only in edit mode, where the submit button is hidden.
        MenuItem commitItem = mToolbar.getMenu().getItem(0);
        if (type == TYPE_EDIT_PROFILE) {
            commitItem.setVisible(true);
        } else {
            commitItem.setVisible(false);
        }
        commitItem.setTitle(R.string.common_ok_queren);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Runs the same read, check and submit as the submit button, which is hidden in
                // edit mode.
                String nickname = et_nick_name.getText().toString().trim();
                userInfo.setNickname(nickname);
                if (isInfoIncomplete()) {
                    MessageToast.showMessageRes(FillInformationToRegActivity.this, R.string.check_commit);
                } else {
                    submitInfo();
                }
                return true;
            }
        });
        return result;
    }
}

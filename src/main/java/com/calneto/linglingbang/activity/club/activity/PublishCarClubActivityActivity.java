/*
 * Collects the details of a car club activity, checks them in a fixed order, uploads the chosen
 * cover image and then posts the activity. initialize builds the activity-type radio buttons from
 * a string array and wires up the city picker, the album image picker and the SMS verification
 * dialog. It also registers an ordered list of validators. Tapping the toolbar text item runs
 * submit, which stops at the first failing validator, then uploads coverPath; only a successful
 * upload leads to publishActivity, which builds the request bean, sends it, and on success shows a
 * toast and closes the screen. activityType, cityId and coverPath are filled in by the listeners
 * and read by the validators and by publishActivity.
 */
package com.calneto.linglingbang.activity.club.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PhotoUploadTask;
import com.calneto.linglingbang.app.util.Validators;
import com.calneto.linglingbang.app.widget.dialog.CityPickerDialog;
import com.calneto.linglingbang.app.widget.dialog.VerifyMobileDialog;
import com.calneto.linglingbang.app.widget.item.ChooseDateTimeItem;
import com.calneto.linglingbang.app.widget.item.CommonItem;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveCompoundButton;
import com.calneto.linglingbang.model.CityModel;
import com.calneto.linglingbang.model.ProvinceModel;
import com.calneto.linglingbang.model.SmsTypeEnum;
import com.calneto.linglingbang.model.club.PublishCarClubActivityBean;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 发布车友会活动界面
 */
public class PublishCarClubActivityActivity extends BaseActivity {
    private CommonItem titleItem;

    private CommonItem typeItem;
    private RadioGroup typeGroup;
    /**
     * Holds the id of the checked type button, which is its array index plus one. It stays 0 until
     * a type is checked, which the type validator rejects; the value 3 is treated as the online
     * type.
     */
    private int activityType;

    private ChooseDateTimeItem startTimeItem;
    private ChooseDateTimeItem endTimeItem;
    private ChooseDateTimeItem applyEndTimeItem;
    private CommonItem peopleNumberItem;

    private CommonItem cityItem;
    /**
     * Set only by the city picker callback and sent only for types that are not online; it stays
     * null if no city was ever picked.
     */
    private Long cityId;
    private CommonItem addressItem;

    private CommonItem contactMobileItem;
    private VerifyMobileDialog smsDialog;
    private CommonItem verificationCodeItem;

    private CommonItem descriptionItem;

    private CommonItem coverItem;
    private ImageView coverImage;
    /**
     * Local path of the picked cover image, set by the image picker listener; the cover validator
     * requires it to be non-empty, and submit uploads it.
     */
    private String coverPath;

    private CityPickerDialog.CityPickerLauncher cityPicker;
    private ImagePicker imagePicker;

    /**
     * submit runs these in list order and stops at the first failure, so their order decides which
     * problem the user is told about first.
     */
    private List<Validators.Validatable> validators;
    /**
     * Created on the first submit that passes validation and reused by later submits.
     */
    private PhotoUploadTask uploader;
    /**
     * Read from the launching intent in initialize and passed unchanged into the published bean.
     */
    private Long channelId;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_publish_car_club_activity);
    }

    @Override
    protected void initialize() {
        // Picked images are cropped to 690 by 275. The listener stores the path and clears the
        // current image before loading the new file, with disk caching turned off for that load.
        imagePicker = new ImagePicker(this, new ImagePicker.AddImageListener() {
            @Override
            public void onAddImage(String path) {
                coverPath = path;
                coverImage.setImageURI(null);
                new ImageLoad(PublishCarClubActivityActivity.this, coverImage, Uri.fromFile(new File(path)))
                        .setDiskCache(false)
                        .load();
            }
        }).setCropSize(690, 275);

        channelId = (Long) getIntentExtra(0L);

        titleItem = (CommonItem) findViewById(R.id.item_title);

        typeItem = (CommonItem) findViewById(R.id.item_type);
        typeGroup = (RadioGroup) typeItem.findViewById(R.id.radio_group);

        startTimeItem = (ChooseDateTimeItem) findViewById(R.id.item_start_time);
        endTimeItem = (ChooseDateTimeItem) findViewById(R.id.item_end_time);
        applyEndTimeItem = (ChooseDateTimeItem) findViewById(R.id.item_apply_end_time);
        peopleNumberItem = (CommonItem) findViewById(R.id.item_people_number);

        cityItem = (CommonItem) findViewById(R.id.item_city);
        addressItem = (CommonItem) findViewById(R.id.item_address);
        CommonItem contactItem = (CommonItem) findViewById(R.id.item_contact);
        contactMobileItem = (CommonItem) findViewById(R.id.item_contact_mobile);
        verificationCodeItem = (CommonItem) findViewById(R.id.item_verification_code);

        coverItem = (CommonItem) findViewById(R.id.item_cover);
        descriptionItem = (CommonItem) findViewById(R.id.item_description);
        coverImage = (ImageView) findViewById(R.id.iv_cover);

        // Gives the title text initial focus.
        titleItem.getTvRight().requestFocus();
        coverItem.getIvRight().setVisibility(View.INVISIBLE);
        contactItem.getIvRight().setVisibility(View.INVISIBLE);
        // Contact name and mobile are prefilled from the current user; publishActivity later
        // compares the mobile field with this user mobile to decide whether a verification code is
        // sent.
        contactItem.getTvRight().setText(User.getsUserInstance().getApproveRealName());
        contactMobileItem.getTvRight().setText(User.getsUserInstance().getMobile());

        // Blanks the start time text, so the item shows no value until the user picks one.
        startTimeItem.getTvRight().setText("");

        String[] types = getResources().getStringArray(R.array.publish_car_club_activity_type_array);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each type string becomes one button whose id is i + 1, so ids start at 1 and 0 can mean
        // nothing chosen. For example, the third array entry gets id 3, which isOnlineType treats
        // as online.
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            PressEffectiveCompoundButton radio = (PressEffectiveCompoundButton) inflater.inflate(R.layout.item_publish_car_club_activity_activity_type, typeGroup, false);
            radio.setText(type);
            radio.setId(i + 1);
            radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the newly checked button acts: it records the type and unchecks every
                    // other compound button in the group by hand, so at most one type stays
                    // checked.
                    if (isChecked) {
                        int id = buttonView.getId();
                        activityType = id;

                        // 取消选择其他项
                        int count = typeGroup.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = typeGroup.getChildAt(i);
                            if (child instanceof CompoundButton) {
                                if (child.getId() != id) {
                                    ((CompoundButton) child).setChecked(false);
                                }
                            }
                        }

                        // Online activities have no meeting place, so city and address are hidden;
                        // choosing another type shows them again.
                        cityItem.setVisibility(isOnlineType() ? View.GONE : View.VISIBLE);
                        addressItem.setVisibility(isOnlineType() ? View.GONE : View.VISIBLE);
                    }
                }
            });
            RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) radio.getLayoutParams();
            // The first button is added with its default layout; each later one gets a left margin
            // of normal_26 when it has RadioGroup layout params.
            if (i != 0 && params != null) {
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.normal_26);
                typeGroup.addView(radio, params);
            } else {
                typeGroup.addView(radio);
            }
        }

        // 城市选择监听
        cityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPicker();
            }
        });

        // 封面图选择监听
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickFromAlbum();
            }
        });

        // 短信验证器
        contactMobileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSmsDialog();
            }
        });

        validators = new ArrayList<>();
        validators.add(new Validators.ItemValidator(titleItem));
        // Passes only after some type button has been checked, because activityType starts at 0.
        validators.add(new Validators.ItemValidator(typeItem) {
            @Override
            public boolean isValidInner() {
                return activityType > 0;
            }
        });
        validators.add(new Validators.ItemValidator(startTimeItem)
                .setToast(getString(R.string.publish_car_club_activity_start_time_prompt)));
        // The start must be at least 6 hours after now, with now cut to the whole minute. For
        // example, at 10:15:40 the limit is 16:15:00, so a start of 16:15 passes and 16:14 fails.
        validators.add(new Validators.ToastValidator(this,
                getString(R.string.publish_car_club_activity_start_time_should_not_before_current_time)) {
            @Override
            public boolean isValidInner() {
                Calendar current = GregorianCalendar.getInstance();
                current.set(Calendar.SECOND, 0);
                current.set(Calendar.MILLISECOND, 0);
                current.add(Calendar.HOUR_OF_DAY, 6);
                return !startTimeItem.getChosenCalendar().before(current);
            }
        });

        validators.add(new Validators.ItemValidator(endTimeItem)
                .setToast(getString(R.string.publish_car_club_activity_end_time_prompt)));
        // The end must be at least one hour after the start. The start calendar is cloned so that
        // adding the hour does not change the chosen start time; for a start of 18:00, an end of
        // 19:00 is the earliest that passes.
        validators.add(new Validators.ToastValidator(this,
                getString(R.string.publish_car_club_activity_end_time_should_not_before_start_time)) {
            @Override
            public boolean isValidInner() {
                Calendar startTime = (Calendar) startTimeItem.getChosenCalendar().clone();
                startTime.add(Calendar.HOUR_OF_DAY, 1);
                return !endTimeItem.getChosenCalendar().before(startTime);
            }
        });

        validators.add(new Validators.ItemValidator(applyEndTimeItem)
                .setToast(getString(R.string.publish_car_club_activity_apply_end_time_prompt)));
        // For example, at 10:15:40 the limit is 13:15:00, so an application deadline of 13:15
        // passes.
        validators.add(new Validators.ToastValidator(this,
                getString(R.string.publish_car_club_activity_apply_end_time_should_not_before_current_time)) {
            @Override
            public boolean isValidInner() {
                // 报名结束时间不能早于当前时间后3小时
                Calendar current = GregorianCalendar.getInstance();
                current.set(Calendar.SECOND, 0);
                current.set(Calendar.MILLISECOND, 0);
                current.add(Calendar.HOUR_OF_DAY, 3);
                return !applyEndTimeItem.getChosenCalendar().before(current);
            }
        });
        // The application deadline may equal the start time but may not be later than it.
        validators.add(new Validators.ToastValidator(this,
                getString(R.string.publish_car_club_activity_apply_end_time_should_not_before_start_time)) {
            @Override
            public boolean isValidInner() {
                return !applyEndTimeItem.getChosenCalendar().after(startTimeItem.getChosenCalendar());
            }
        });
        validators.add(new Validators.ItemValidator(peopleNumberItem)
                .setToast(getString(R.string.publish_car_club_activity_people_number_hint)));

        // Online activities skip the city check. On failure, this validator also opens the city
        // picker so the user can choose a city at once.
        validators.add(new Validators.ItemValidator(cityItem) {
            @Override
            public boolean isValidInner() {
                return isOnlineType() || super.isValidInner();
            }

            @Override
            public void onValidateFail() {
                super.onValidateFail();
                showCityPicker();
            }
        });
        // Online activities skip the address check.
        validators.add(new Validators.ItemValidator(addressItem) {
            @Override
            public boolean isValidInner() {
                return isOnlineType() || super.isValidInner();
            }
        }.setToast(getString(R.string.publish_car_club_activity_address_prompt)));
        validators.add(new Validators.ItemValidator(contactMobileItem));
        // Checks the mobile text with the shared phone-number pattern and shows the mobile format
        // error when it does not match.
        validators.add(new Validators.TextViewValidator(contactMobileItem.getTvRight()) {
            @Override
            public boolean isValidInner() {
                return Validators.RegexUtils.isPhoneNumber(getValue().toString());
            }
        }.setToast(getString(R.string.error_mobile_format)));
        // The code item only becomes visible after the SMS dialog reports a verified number, so a
        // code is required only in that case.
        validators.add(new Validators.ItemValidator(verificationCodeItem) {
            @Override
            public boolean isValidInner() {
                return verificationCodeItem.getVisibility() != View.VISIBLE || super.isValidInner();
            }
        });
        validators.add(new Validators.ItemValidator(descriptionItem)
                .setToast(getString(R.string.publish_car_club_activity_description_hint)));
        // A cover image must have been picked; there is no default cover.
        validators.add(new Validators.ToastValidator(this,
                getString(R.string.publish_car_club_activity_cover_prompt)) {
            @Override
            public boolean isValidInner() {
                return !TextUtils.isEmpty(coverPath);
            }
        });
    }

    /**
     * Reuses the toolbar's right text action as the publish button by giving it the publish title
     * and making it visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (mToolbar != null && mToolbar.getMenu() != null) {
            MenuItem rightTextItem = mToolbar.getMenu().findItem(R.id.action_right_text);
            if (rightTextItem != null) {
                rightTextItem.setTitle(getString(R.string.title_publish_car_club_activity_publish));
                rightTextItem.setVisible(true);
            }
        }
        return true;
    }

    /**
     * The publish action logs analytics event "317" before validating and submitting; other items
     * go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_right_text:
                MobclickAgent.onEvent(this, "317");
                submit();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Online is the type with id 3, which is the third entry of the type array.
     */
    private boolean isOnlineType() {
        return activityType == 3;
    }

    /**
     * The picker is built once and reused. Its callback stores the city id and shows the province
     * and city names joined together in the city item.
     */
    private void showCityPicker() {
        if (cityPicker == null) {
            cityPicker = new CityPickerDialog.CityPickerLauncher(this, new CityPickerDialog.OnCitySelectedListener() {
                @Override
                public boolean onCitySelected(ProvinceModel province, CityModel city) {
                    cityId = city.getCityId();
                    String cityName = AppCommonUtil.joinNonEmpty(province.getProvinceName(),
                            city.getCityName());
                    cityItem.getTvRight().setText(cityName);
                    return false;
                }
            });
        }
        cityPicker.show();
    }

    /**
     * The dialog is built once for the create-car-club-activity SMS type. A verified callback
     * writes both the mobile number and the code, and showing the code item turns on the code
     * validator.
     */
    private void showSmsDialog() {
        if (smsDialog == null) {
            smsDialog = new VerifyMobileDialog(this,
                    SmsTypeEnum.CREATE_CAR_CLUB_ACTIVITY.getId(),
                    new VerifyMobileDialog.VerifyCallback() {
                        @Override
                        public void onVerified(String mobile, String code) {
                            contactMobileItem.getTvRight().setText(mobile);
                            verificationCodeItem.getTvRight().setText(code);
                            verificationCodeItem.setVisibility(View.VISIBLE);
                        }
                    });
        }
        smsDialog.show();
    }

    /**
     * Any failing validator ends the submit at once; nothing is uploaded or sent until every check
     * passes.
     */
    private void submit() {
        for (Validators.Validatable validator : validators) {
            if (!validator.isValid()) {
                return;
            }
        }

        if (uploader == null) {
            uploader = new PhotoUploadTask(this)
                    .setUploadImmediately(true)
                    .setResultListener(new PhotoUploadTask.SingleResultListener() {
                        @Override
                        public void onUploadSuccess(String imageUrl) {
                            publishActivity(imageUrl);
                        }
                    });
        }
        // Publishing happens only inside the upload success listener, with the uploaded URL as the
        // cover.
        uploader.uploadPaths(new String[] { coverPath });
    }

    /**
     * Builds the request from the current field values. All three times are sent as epoch
     * milliseconds from the chosen calendars.
     */
    private void publishActivity(String imageUrl) {
        PublishCarClubActivityBean bean = new PublishCarClubActivityBean();

        bean.setTitle(titleItem.getTvRight().getText().toString());
        bean.setActivityType(activityType);
        bean.setActivityStartTime(startTimeItem.getChosenCalendar().getTimeInMillis());
        bean.setActivityEndTime(endTimeItem.getChosenCalendar().getTimeInMillis());
        bean.setApplyEndTime(applyEndTimeItem.getChosenCalendar().getTimeInMillis());
        // If the people-number text does not parse as an integer, the count sent is 0.
        int peopleNumber = 0;
        try {
            peopleNumber = Integer.parseInt(peopleNumberItem.getTvRight().getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        bean.setPeopleNum(peopleNumber);

        // For the online type, neither the meeting address nor the city id is sent.
        if (!isOnlineType()) {
            bean.setMeetingAddress(addressItem.getTvRight().getText().toString());
            bean.setMeetingCityId(cityId);
        }

        // 如果手机号未修改，不需要验证码验证
        bean.setContactMobile(contactMobileItem.getTvRight().getText().toString());
        // The code is attached only when the mobile text differs from the user's own mobile, so an
        // unchanged number is sent without a code.
        if (!User.getsUserInstance().getMobile().equals(contactMobileItem.getTvRight().getText().toString())) {
            bean.setVerificationCode(verificationCodeItem.getTvRight().getText().toString());
        }

        bean.setDescription(descriptionItem.getTvRight().getText().toString());
        bean.setCoverImg(imageUrl);
        bean.setChannelId(channelId);

        // Sends the bean through the shared service with the shared schedulers; ProgressSubscriber
        // handles the request, and only onSuccess closes the screen.
        L00bangRequestManager2.getServiceInstance().publishCarClubActivity(bean)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        finishWithSuccess();
                    }
                });
    }

    private void finishWithSuccess() {
        MessageToast.showMessage(this, "发布活动成功");
        finish();
    }

    /**
     * Forwards activity results to the image picker so that album and crop results reach its
     * add-image listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards permission results to the image picker, which may need them before it can open the
     * album.
     */
    @Override
    protected void onPermissionResult(boolean granted, int requestCode) {
        super.onPermissionResult(granted, requestCode);
        if (imagePicker != null) {
            imagePicker.onPermissionResult(granted, requestCode);
        }
    }
}

/*
 * Screen for applying to create a community or for editing an existing one, chosen by the
 * INTENT_EXTRA_FROM extra (1 edits, 0 or absent creates). initialize installs the text watchers.
 * In edit mode it also hides the create-only rows and loads the channel so its values fill the
 * form. Every text change, checkbox toggle, region or car-type pick and head image choice calls
 * updateCommitButton, which enables the commit button only while isFormValid passes. The pickers
 * write their ids into the shared ApplyChannel, and clickCommit copies the typed text into it.
 * When a new head image has to be sent, the upload runs first and its callback submits the create
 * or modify request.
 */
package com.calneto.linglingbang.activity.community;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.PhotoUploadTask;
import com.calneto.linglingbang.app.util.Validators;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.dialog.CarTypeDialog;
import com.calneto.linglingbang.app.widget.dialog.CityPickerDialog;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.model.CityModel;
import com.calneto.linglingbang.model.ProvinceModel;
import com.calneto.linglingbang.model.channel.ApplyChannel;
import com.calneto.linglingbang.model.channel.EditChannel;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ApplyForCommunityActivity extends BaseActivity {
    /**
     * These are passed to uploadImage to pick which request follows a successful upload; only
     * MODE_MODIFY is compared, so any other value leads to submitCreate.
     */
    private static final String MODE_CREATE = "create";
    private static final String MODE_MODIFY = "modify";

    @InjectView(R.id.ed_circle_name)
    EditText ed_circle_name;// 圈子名称
    @InjectView(R.id.tv_province)
    TextView tv_province;// 选择地区
    @InjectView(R.id.tv_car_type)
    TextView tv_car_type;// 选择车型
    @InjectView(R.id.iv_head_icon)
    ImageView iv_head_icon;// 圈子头像
    @InjectView(R.id.et_car_group)
    EditText et_car_group;// 车友群号
    @InjectView(R.id.et_circle_introduce)
    EditText et_circle_introduce;// 圈子简介
    @InjectView(R.id.ll_province_city)
    LinearLayout ll_province_city;
    @InjectView(R.id.ll_car_type)
    LinearLayout ll_car_type;
    @InjectView(R.id.ll_circle_name)
    LinearLayout ll_circle_name;

    @InjectView(R.id.ll_mobile_no)
    LinearLayout ll_mobile_no;// 手机号
    @InjectView(R.id.et_mobile)
    EditText et_mobile;
    @InjectView(R.id.et_apply_reason)
    EditText et_apply_reason;
    @InjectView(R.id.tv_community_desc_count)
    TextView tv_community_desc_count;
    @InjectView(R.id.tv_apply_reason_count)
    TextView tv_apply_reason_count;
    @InjectView(R.id.bt_commit)
    Button bt_commit;
    @InjectView(R.id.cb_rule)
    CheckBox cb_rule;
    @InjectView(R.id.ll_car_group)
    LinearLayout ll_car_group;
    @InjectView(R.id.ll_apply_reason)
    LinearLayout ll_apply_reason;

    @InjectView(R.id.tv_llb_community_notice)
    TextView tv_llb_community_notice;

    /**
     * Local path of a head image picked but not yet uploaded; null before any pick and again after
     * a successful upload, which is what stops a second commit from uploading it twice.
     */
    private String headImagePath;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Request body collected across the pickers and clickCommit; in edit mode it is replaced by
     * the object loaded from the server.
     */
    private ApplyChannel channel;

    private CarTypeDialog.CarTypeDialogLauncher carTypeDialog;

    private int fromType;// fromType:0 提交申请，1 修改信息

    /**
     * While a flag is false, the next change to its field skips the max-length toast and sets the
     * flag back to true. Edit mode starts with both false so the text filled in from the loaded
     * channel does not raise a toast.
     */
    private boolean checkDescLength = true;
    private boolean checkNameLength = true;

    /**
     * Id of the channel being edited, read from the intent and passed to the details request.
     */
    private String extraString;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_apply_for_community);
    }

    @Override
    public void initialize() {
        channel = new ApplyChannel();
        // A missing extra yields 0, so the screen opens in create mode by default.
        fromType = (Integer) ActivityLauncher.getExtraFromBundle(getIntent().getExtras(),
                "INTENT_EXTRA_FROM", 0);
        bindTextWatchers();
        // The rule string holds HTML markup, which fromHtml turns into styled text.
        tv_llb_community_notice.setText(Html.fromHtml(getString(R.string.community_rule)));
        // Edit mode hides the mobile, group number and apply reason rows with their divider lines;
        // isFormValid skips those same fields when fromType is 1. The flags are cleared before
        // loading because filling the form triggers the watchers.
        if (fromType == 1) {
            setLeftTitle("修改社区信息");
            bt_commit.setText("提交修改");
            checkDescLength = false;
            checkNameLength = false;
            ll_mobile_no.setVisibility(View.GONE);
            findViewById(R.id.view_line_mobile_no).setVisibility(View.GONE);
            ll_car_group.setVisibility(View.GONE);
            findViewById(R.id.view_line_qq_group).setVisibility(View.GONE);
            ll_apply_reason.setVisibility(View.GONE);
            loadChannelDetails();
        } else {
            // 申请创建新社区
            setLeftTitle("申请创建社区");
        }
    }

    /**
     * 加载要修改频道的详情
     */
    private void loadChannelDetails() {
        // An empty or missing id ends the screen with a toast before any request is made.
        extraString = getIntentStringExtra();
        if (TextUtils.isEmpty(extraString)) {
            MessageToast.showMessage(this, "社区信息错误");
            finish();
            return;
        }
        // On success the response fills the form. On failure only a toast is shown and the screen
        // stays open with empty fields.
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance()
                .getEditChannelDetails(extraString))
                .subscribe(new ProgressSubscriber<ApplyChannel>(this) {
                    @Override
                    public void onSuccess(ApplyChannel channel) {
                        super.onSuccess(channel);
                        fillChannelForm(channel);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        MessageToast.showMessage(ApplyForCommunityActivity.this,
                                "社区信息错误");
                    }
                });
    }

    /**
     * A null response leaves the form and the current channel as they are. Otherwise the response
     * becomes the channel that later requests send, including its id for editChannel.
     */
    private void fillChannelForm(ApplyChannel channel) {
        if (channel != null) {
            this.channel = channel;
            et_circle_introduce.setHint("");
            String imgSize = "_200x200";
            // The favicon is shown as a thumbnail by appending the "_200x200" size suffix to its
            // address.
            String thumbnailUrl = AppCommonUtil.appendThumbnailSuffix(
                    this.channel.getChannelFavicon(), imgSize);
            imageLoader.displayImage(thumbnailUrl, iv_head_icon, ImageOptions.getHeadIconOptions());
            if (this.channel.getChannelName() != null) {
                ed_circle_name.setText(this.channel.getChannelName());
            }
            tv_province.setText(AppCommonUtil.joinNonEmpty(
                    this.channel.getProvinceName(),
                    this.channel.getCityName()));
            // Each of these fields is written only when the response holds a non-blank value, so
            // blank values leave the view with its current text.
            if (this.channel.getCarTypeName() != null && !"".equals(this.channel.getCarTypeName().trim())) {
                tv_car_type.setText(this.channel.getCarTypeName());
            }
            if (this.channel.getGroupNum() != null && !"".equals(this.channel.getGroupNum())) {
                et_car_group.setText(this.channel.getGroupNum().trim());
            }
            if (this.channel.getChannelDesc() != null && !"".equals(this.channel.getChannelDesc())) {
                et_circle_introduce.setText(this.channel.getChannelDesc());
            }
            // After display the favicon is cleared on the channel, so submitModify sends a null
            // favicon unless a new image is uploaded during this visit.
            this.channel.setChannelFavicon(null);
        }
    }

    private Dialog cityDialog;

    /**
     * The counters start at "0" before any typing, and every watcher refreshes the commit button
     * in afterTextChanged, once the text has changed.
     */
    private void bindTextWatchers() {
        tv_community_desc_count.setText(String.format(getResources()
                .getString(R.string.community_desc_count), "0"));
        tv_apply_reason_count.setText(String.format(getResources()
                .getString(R.string.apply_reason_count), "0"));
        et_circle_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as 0; otherwise the raw length, spaces included, is
                // shown. For example "   " shows 0 but " ab " shows 4.
                if (s.toString().trim().length() == 0) {
                    tv_community_desc_count.setText(String.format(getResources()
                            .getString(R.string.community_desc_count),
                            s.toString().trim().length() + ""));
                } else {
                    tv_community_desc_count.setText(String.format(getResources()
                            .getString(R.string.community_desc_count), s.length() + ""));
                }
                if (checkDescLength) {
                    // The toast fires only when the length is exactly 20, so a paste that jumps
                    // from 15 to 25 characters shows none.
                    if (s.length() == 20) {
                        MessageToast.showMessage(ApplyForCommunityActivity.this,
                                getString(R.string.has_max_length));
                    }
                } else {
                    // This is the first change after edit mode cleared the flag: it is skipped and
                    // the check is re-armed for later typing.
                    checkDescLength = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });
        et_apply_reason.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().trim().length() == 0) {
                    tv_apply_reason_count.setText(String.format(getResources()
                            .getString(R.string.apply_reason_count), s.toString().trim().length() + ""));
                } else {
                    tv_apply_reason_count.setText(String.format(getResources()
                            .getString(R.string.apply_reason_count), s.length() + ""));
                }
                // Same exact-length rule at 300 characters, with no suppression flag, since this
                // row is hidden in edit mode.
                if (s.length() == 300) {
                    MessageToast.showMessage(ApplyForCommunityActivity.this,
                            getString(R.string.has_max_length));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });

        ed_circle_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Name length check with the same skip-once flag as the description, for the name
                // filled in from a loaded channel.
                if (checkNameLength) {
                    if (s.length() == 20) {
                        MessageToast.showMessage(ApplyForCommunityActivity.this,
                                getString(R.string.has_max_length));
                    }
                } else {
                    checkNameLength = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });
        // Mobile and group number have no counter, so their watchers only refresh the commit
        // button.
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });
        et_car_group.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });

        // Ticking or unticking the rules checkbox changes validity, so it refreshes the button as
        // well.
        cb_rule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCommitButton();
            }
        });
    }

    private void updateCommitButton() {
        if (isFormValid()) {
            bt_commit.setEnabled(true);
        } else {
            bt_commit.setEnabled(false);
        }
    }

    /**
     * Stops editing of name, group number and description and clicks on region, car type, name row
     * and head image. unlockInputs reverses each step except the cleared description hint.
     */
    private void lockInputs() {
        ed_circle_name.setFocusable(false);
        ed_circle_name.setEnabled(false);
        ll_province_city.setClickable(false);
        ll_car_type.setClickable(false);
        et_car_group.setFocusable(false);
        et_car_group.setEnabled(false);
        et_circle_introduce.setFocusable(false);
        et_circle_introduce.setEnabled(false);
        ll_circle_name.setClickable(false);
        iv_head_icon.setClickable(false);
        et_circle_introduce.setHint("");
    }

    private void unlockInputs() {
        ed_circle_name.setFocusable(true);
        ed_circle_name.setEnabled(true);
        ll_province_city.setClickable(true);
        ll_car_type.setClickable(true);
        et_car_group.setFocusable(true);
        et_car_group.setEnabled(true);
        et_circle_introduce.setFocusable(true);
        et_circle_introduce.setEnabled(true);
        ll_circle_name.setClickable(true);
        iv_head_icon.setClickable(true);
    }

    /**
     * The province and city list is fetched on the first tap only, and later taps reopen the same
     * dialog. If the fetch fails, cityDialog stays null and the next tap tries again. A pick
     * stores only the city id on the channel; the province name is only shown.
     */
    @OnClick(R.id.ll_province_city)
    public void showCity(View view) {
        if (cityDialog != null) {
            cityDialog.show();
        } else {
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                    .getProvinceAndCity())
                    .subscribe(new ProgressSubscriber<ArrayList<ProvinceModel>>(this) {
                        @Override
                        public void onSuccess(final ArrayList<ProvinceModel> list) {
                            super.onSuccess(list);
                            cityDialog = new CityPickerDialog(ApplyForCommunityActivity.this,
                                    getString(R.string.dialog_choose_city_title),
                                    list, new CityPickerDialog.OnCitySelectedListener() {
                                @Override
                                public boolean onCitySelected(ProvinceModel province, CityModel city) {
                                    tv_province.setText(AppCommonUtil.joinNonEmpty(
                                            province.getProvinceName(),
                                            city.getCityName()));
                                    channel.setCityId(city.getCityId());
                                    updateCommitButton();
                                    return false;
                                }
                            });
                            cityDialog.show();
                        }
                    });
        }
    }

    /**
     * The car type dialog is built once and reused. Each choice shows the full name and stores the
     * car type id on the channel.
     */
    @OnClick(R.id.ll_car_type)
    public void showCarType(View view) {
        if (carTypeDialog == null) {
            carTypeDialog = new CarTypeDialog.CarTypeDialogLauncher(
                    this, new CarTypeDialog.OnCarTypeChosenListener() {
                @Override
                public boolean onCarTypeChosen(CarType carType) {
                    tv_car_type.setText(carType.getFullName());
                    channel.setCarTypeId(carType.getCarTypeId());
                    updateCommitButton();
                    return false;
                }
            });
        }
        carTypeDialog.show();
    }

    private ImagePicker imagePicker;

    /**
     * 添加头像
     */
    @OnClick(R.id.iv_head_icon)
    public void addHead() {
        // The picker is built on the first tap with a crop size of 150 and then reused. The picked
        // path is kept in headImagePath. Setting the URI to null first makes the view reload even
        // when the new file has the same path, since ImageView ignores a repeated identical URI.
        if (imagePicker == null) {
            imagePicker = new ImagePicker(this, new ImagePicker.AddImageListener() {
                @Override
                public void onAddImage(String imagePath) {
                    headImagePath = imagePath;
                    iv_head_icon.setImageURI(null);
                    iv_head_icon.setImageURI(Uri.fromFile(new File(imagePath)));
                    updateCommitButton();
                }
            }).setCropSize(150);
        }
        imagePicker.showImageChooser();
    }

    /**
     * 社区管理规范
     */
    @OnClick(R.id.tv_llb_community_notice)
    protected void clickCommunityNotice() {
        // Opens the community rules page in a browser.
        PageNavigator.openBrowser(this, UrlConstants.COMMUNITY_RULE_URL);
    }

    /**
     * The image picker is started from this activity, so its camera or gallery results arrive here
     * and must be passed on for onAddImage to fire.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    private PhotoUploadTask uploader;

    /**
     * The upload task and its listener are built on the first call and keep that call's mode;
     * later calls reuse them. The mode stays the same within one screen because it follows
     * fromType. On success the uploaded path becomes the channel favicon before the request is
     * sent.
     */
    private void uploadImage(String imagePath, final String mode) {
        if (uploader == null) {
            uploader = new PhotoUploadTask(this)
                    .setResultListener(new PhotoUploadTask.SingleResultListener() {
                        @Override
                        public void onUploadSuccess(String path) {
                            headImagePath = null;
                            channel.setChannelFavicon(path);
                            if (mode != null && mode.equals(MODE_MODIFY)) {
                                submitModify();
                            } else {
                                submitCreate();
                            }
                        }
                    });
        }
        uploader.uploadPaths(new String[]{imagePath});
    }

    /**
     * Sends the whole channel; on success the dialog shown here closes the screen when confirmed.
     */
    private void submitCreate() {
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance()
                .applyCreateChannel(channel))
                .subscribe(new ProgressSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        showSuccessDialog();
                    }
                });
    }

    /**
     * Returning true lets the options menu be shown without changing its items.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The dialog has only a positive button, and confirming it finishes the activity.
     */
    private void showSuccessDialog() {
        String title = getString(R.string.dialog_apply_for_moderator_success_title);
        String message = getString(R.string.dialog_apply_for_moderator_success_message);
        String positive = getString(R.string.common_ok_haode);
        MessageDialog dialog = new MessageDialog(this, message, positive, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null);
        dialog.getController().setTitle(title);
        dialog.show();
    }

    /**
     * 提交修改
     */
    private void submitModify() {
        // Only favicon, name, city, car type and description go into the edit request; apply
        // reason, mobile and group number are left out. Validity is checked again because this can
        // also be reached from the upload callback. On success the caller gets result code 1793
        // with this screen's own intent.
        EditChannel changes = new EditChannel();
        changes.channelFavicon = channel.getChannelFavicon();
        changes.channelName = channel.getChannelName();
        changes.cityId = channel.getCityId();
        changes.carTypeId = channel.getCarTypeId();
        changes.channelDesc = channel.getChannelDesc();
        if (isFormValid()) {
            L00bangRequestManager2.getServiceInstance()
                    .editChannel(channel.getChannelId(), changes)
                    .compose(L00bangRequestManager2.<Object>setSchedulers())
                    .subscribe(new ProgressSubscriber<Object>(this) {
                        @Override
                        public void onSuccess(Object o) {
                            super.onSuccess(o);
                            MessageToast.showMessage(ApplyForCommunityActivity.this, "修改成功");
                            Intent intent = getIntent();
                            setResult(1793, intent);
                            finish();
                        }
                    });
        }
    }

    /**
     * Every mode needs a non-blank name, region, car type and description, plus the rules
     * checkbox. Create mode also needs an apply reason, mobile, group number and a picked head
     * or already uploaded image. Edit mode skips those because their rows are hidden.
     */
    private boolean isFormValid() {
        // Values are trimmed before comparing, so whitespace-only input counts as empty. The head
        // image check also passes after an earlier upload, because that upload set the channel
        // favicon.
        return ed_circle_name.getText() != null && !"".equals(ed_circle_name.getText().toString().trim())
                && tv_province.getText() != null && !"".equals(tv_province.getText().toString().trim())
                && tv_car_type.getText() != null && !"".equals(tv_car_type.getText().toString().trim())
                && et_circle_introduce.getText() != null && !"".equals(et_circle_introduce.getText().toString().trim())
                && cb_rule.isChecked()
                && ((fromType == 1) || (et_apply_reason.getText() != null && !"".equals(et_apply_reason.getText().toString().trim())
                && et_mobile.getText() != null && !"".equals(et_mobile.getText().toString().trim())
                && et_car_group.getText() != null && !"".equals(et_car_group.getText().toString().trim())
                && (headImagePath != null || !TextUtils.isEmpty(channel.getChannelFavicon()))));
    }

    /**
     * 提交按钮
     */
    @OnClick(R.id.bt_commit)
    public void clickCommit() {
        // Name and apply reason are always copied. Group number and description are copied only
        // when non-blank, so clearing those fields keeps the channel's earlier values.
        channel.setChannelName(ed_circle_name.getText().toString().trim());
        channel.setChannelApplyReason(et_apply_reason.getText().toString().trim());
        if (et_car_group.getText() != null && !"".equals(et_car_group.getText().toString().trim())) {
            channel.setGroupNum(et_car_group.getText().toString().trim());
        }
        if (et_circle_introduce.getText() != null && !"".equals(et_circle_introduce.getText().toString().trim())) {
            channel.setChannelDesc(et_circle_introduce.getText().toString().trim());
        }
        // Create mode checks the phone number first; an invalid one leaves the form as it is and
        // shows a toast.
        if (fromType == 0) {
            // 申请创建
            if (Validators.RegexUtils.isPhoneNumber(et_mobile.getText().toString().trim())) {
                channel.setChannelApplyMobile(et_mobile.getText().toString().trim());
                // An upload runs when an image was picked or when the channel has no favicon yet.
                // Example: if an earlier upload succeeded but the create request failed,
                // headImagePath is null and the favicon is set, so the request is sent again
                // without uploading.
                if (headImagePath != null || TextUtils.isEmpty(channel.getChannelFavicon())) {
                    uploadImage(headImagePath, MODE_CREATE);
                } else {
                    submitCreate();
                }
            } else {
                MessageToast.showMessage(this, "请输入正确的手机号码~");
            }
        } else {
            // Edit mode uploads only when a new image was picked in this visit; otherwise it
            // submits straight away.
            if (headImagePath != null) {
                uploadImage(headImagePath, MODE_MODIFY);
            } else {
                submitModify();
            }
        }
    }

    /**
     * The image picker may need permissions before it opens the camera or gallery, so permission
     * results are passed on to it.
     */
    @Override
    protected void onPermissionResult(boolean permissionGranted, int requestCode) {
        super.onPermissionResult(permissionGranted, requestCode);
        if (imagePicker != null) {
            imagePicker.onPermissionResult(permissionGranted, requestCode);
        }
    }
}

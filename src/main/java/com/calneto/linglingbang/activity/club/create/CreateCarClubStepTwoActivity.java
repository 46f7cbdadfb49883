/*
 * Second step of creating a car club: collects the applicant's name, sex, mobile number with SMS
 * code, WeChat or QQ id, then submits the application. The CreateCarClubBean built in step one
 * arrives as the intent extra, and SmsCodeSender drives the get-code button for the phone and code
 * fields. submitApplication runs the validators in order; if the bean has no uploaded favicon
 * address yet, uploadFavicon uploads the local icon path and on success calls submitApplication
 * again. That second pass copies the form fields into the bean and posts it. The success dialog
 * sets RESULT_OK and finishes, which makes step one finish as well.
 */
package com.calneto.linglingbang.activity.club.create;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.PhotoUploadTask;
import com.calneto.linglingbang.app.util.SmsCodeSender;
import com.calneto.linglingbang.app.util.Validators;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.item.CommonItem;
import com.calneto.linglingbang.model.SmsTypeEnum;
import com.calneto.linglingbang.model.club.CreateCarClubBean;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CreateCarClubStepTwoActivity extends BaseActivity {

    private CommonItem nameItem;
    private CommonItem sexItem;
    private CommonItem telItem;
    private CommonItem validateCodeItem;
    private CommonItem wechatItem;
    private CommonItem qqItem;
    private CommonItem carTypeItem;
    private RadioGroup sexGroup;
    private List<Validators.Validatable> validators;
    private CreateCarClubBean bean;
    private PhotoUploadTask imageUploader;
    private SmsCodeSender smsCodeHelper;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_create_car_club_step_2);
    }

    @Override
    protected void initialize() {
        // A missing bean is reported through onIntentExtraError.
        bean = (CreateCarClubBean) getIntentExtra(null);
        if (bean == null) {
            onIntentExtraError();
        }

        nameItem = (CommonItem) findViewById(R.id.item_name);
        sexItem = (CommonItem) findViewById(R.id.item_sex);
        telItem = (CommonItem) findViewById(R.id.item_tel);
        validateCodeItem = (CommonItem) findViewById(R.id.item_validate_code);
        wechatItem = (CommonItem) findViewById(R.id.item_weichat);
        qqItem = (CommonItem) findViewById(R.id.item_qq);
        carTypeItem = (CommonItem) findViewById(R.id.item_car_type);
        sexGroup = (RadioGroup) sexItem.findViewById(R.id.rg_sex_group);

        nameItem.requestFocus();
        // The car type row shows the user's approved car type name; its right icon is made
        // invisible, which keeps its space in the layout.
        carTypeItem.getTvRight().setText(User.getsUserInstance().getApproveCarTypeName());
        carTypeItem.getIvRight().setVisibility(View.INVISIBLE);

        // The phone and code rows' right-hand views are cast to EditText, so those rows must hold
        // edit fields; the sender is tied to the CREATE_CAR_CLUB SMS type.
        smsCodeHelper = new SmsCodeSender(this, SmsTypeEnum.CREATE_CAR_CLUB.getId(),
                (Button) validateCodeItem.findViewById(R.id.btn_get),
                (EditText) telItem.getTvRight(), (EditText) validateCodeItem.getTvRight());

        // Validators run in this order and stop at the first failure: name required and length
        // bounds 2 and 15; a sex chosen (-1 means no radio is checked); phone required and
        // matching RegexUtils.isPhoneNumber; code required; at least one of WeChat or QQ non-blank
        // after trimming; then each of those, if not empty, within length bounds 4 and 15.
        validators = new ArrayList<>();
        validators.add(new Validators.ItemValidator(nameItem)
                .setToast(getString(R.string.create_car_club_step_2_name_prompt)));
        validators.add(new Validators.LengthValidator(nameItem.getTvRight(), 2, 15)
                .setToast(getString(R.string.create_car_club_step_2_name_length_prompt)));
        validators.add(new Validators.ItemValidator(sexItem) {
            @Override
            public boolean isValidInner() {
                return sexGroup.getCheckedRadioButtonId() != -1;
            }
        }.setToast(getString(R.string.create_car_club_step_2_sex_prompt)));
        validators.add(new Validators.ItemValidator(telItem)
                .setToast(getString(R.string.create_car_club_step_2_tel_prompt)));
        validators.add(new Validators.TextViewValidator(telItem.getTvRight()) {
            @Override
            public boolean isValidInner() {
                return Validators.RegexUtils.isPhoneNumber(getValue().toString());
            }
        }.setToast(getString(R.string.error_mobile_format)));
        validators.add(new Validators.ItemValidator(validateCodeItem));
        validators.add(new Validators.ToastValidator(this,
                getString(R.string.create_car_club_step_2_qq_or_wechat_prompt)) {
            @Override
            public boolean isValidInner() {
                return !TextUtils.isEmpty(wechatItem.getTvRight().getText().toString().trim())
                        || !TextUtils.isEmpty(qqItem.getTvRight().getText().toString().trim());
            }
        });
        // Empty input skips the length rule, so a user may fill only one of WeChat or QQ; with
        // WeChat empty and QQ "123", both the either-or check and the WeChat check pass, and the
        // QQ check fails.
        validators.add(new Validators.LengthValidator(wechatItem.getTvRight(), 4, 15) {
            @Override
            public boolean isValidInner() {
                return TextUtils.isEmpty(getValue()) || super.isValidInner();
            }
        }.setToast(getString(R.string.create_car_club_step_2_wechat_prompt)));
        validators.add(new Validators.LengthValidator(qqItem.getTvRight(), 4, 15) {
            @Override
            public boolean isValidInner() {
                return TextUtils.isEmpty(getValue()) || super.isValidInner();
            }
        }.setToast(getString(R.string.create_car_club_step_2_qq_prompt)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (mToolbar != null && mToolbar.getMenu() != null) {
            MenuItem menuItem = mToolbar.getMenu().findItem(R.id.action_right_text);
            if (menuItem != null) {
                menuItem.setTitle(getString(R.string.create_car_club_step_2_complete));
                menuItem.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_right_text:
                submitApplication();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Runs twice on a first submit: once to start the icon upload, and again from the upload
     * callback, when the validators are re-checked and the bean now has a favicon address. If the
     * upload never succeeds, nothing is sent.
     */
    private void submitApplication() {
        for (Validators.Validatable validatable : validators) {
            if (!validatable.isValid()) {
                return;
            }
        }
        if (TextUtils.isEmpty(bean.getChannelFavicon())) {
            uploadFavicon();
        } else {
            MobclickAgent.onEvent(this, "306");
            bean.setApplyUserName(nameItem.getTvRight().getText().toString());
            // Sex is sent as 1 when the man button is checked and as 2 otherwise; validation has
            // already ensured a button is checked.
            bean.setApplyUserSex(sexGroup.getCheckedRadioButtonId() == R.id.rb_sex_man ? 1 : 2);
            bean.setChannelApplyMobile(telItem.getTvRight().getText().toString());
            bean.setValidateCode(validateCodeItem.getTvRight().getText().toString());
            bean.setWxNum(wechatItem.getTvRight().getText().toString());
            bean.setQqNum(qqItem.getTvRight().getText().toString());

            L00bangRequestManager2.getServiceInstance()
                    .applyCreateCarClub(bean)
                    .compose(L00bangRequestManager2.setSchedulers())
                    .subscribe(new ProgressSubscriber<Object>(this) {
                        @Override
                        public void onSuccess(Object o) {
                            super.onSuccess(o);
                            showSuccessDialog();
                        }
                    });
        }
    }

    /**
     * The dialog cannot be cancelled or dismissed by an outside touch, so its OK button is the way
     * out; it returns RESULT_OK, which step one treats as the end of the flow.
     */
    private void showSuccessDialog() {
        String title = getString(R.string.dialog_apply_for_moderator_success_title);
        String message = getString(R.string.dialog_apply_for_moderator_success_message);
        String ok = getString(R.string.common_ok_haode);
        MessageDialog dialog = new MessageDialog(this, message, ok, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        }, null);
        dialog.getController().setTitle(title);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The upload task is created once and reused on later attempts. Its callback stores the
     * returned address and clears the local path before resubmitting, so the next pass of
     * submitApplication skips the upload.
     */
    private void uploadFavicon() {
        if (imageUploader == null) {
            imageUploader = new PhotoUploadTask(this).setUploadImmediately(true)
                    .setResultListener(new PhotoUploadTask.SingleResultListener() {
                        @Override
                        public void onUploadSuccess(String imageUri) {
                            bean.setChannelFavicon(imageUri);
                            bean.setChannelFaviconPath(null);
                            submitApplication();
                        }
                    });
        }

        // Uploads the single local icon path that step one put into the bean.
        imageUploader.uploadPaths(new String[]{bean.getChannelFaviconPath()});
    }

}

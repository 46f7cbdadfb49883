/*
 * Lets a user review and edit a vehicle-certification profile. initialize loads the income and
 * education option arrays and fetches the stored profile, and fillFormFromUser then copies that
 * profile into the form. Income and education are picked from list dialogs and kept as 1-based
 * codes, while the other editable fields are plain text. When the commit item is tapped,
 * collectChangedFields writes every differing form value into the shared vehicleApproveUser. If
 * anything changed, or an earlier submit is still pending, the whole object is sent and the screen
 * closes on success; owner name, sex and license number are display only and never read back.
 */
package com.calneto.linglingbang.activity.user;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.NetworkUtil;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.app.widget.dialog.common.StringListDialog;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.VehicleApproveUser;

import java.util.Arrays;
import java.util.List;

public class AuthenticationInfoEditActivity extends BaseActivity {

    @InjectView(R.id.tv_car_owner_name) TextView mTvCarOwnerName;
    @InjectView(R.id.tv_sex) TextView mTvSex;
    @InjectView(R.id.tv_license_number) TextView mTvLicenseNumber;
    @InjectView(R.id.et_mobile) EditText mEtMobile;
    @InjectView(R.id.et_address) EditText mEtAddress;
    @InjectView(R.id.et_car_user) EditText mEtCarUser;
    @InjectView(R.id.et_car_user_id_num) EditText mEtCarUserIdNum;
    @InjectView(R.id.tv_income_value) TextView mTvIncomeValue;
    @InjectView(R.id.et_interest) EditText mEtInterest;
    @InjectView(R.id.tv_education_value) TextView mTvEducation;

    /**
     * Holds the profile as loaded, is edited in place by collectChangedFields, and is the request
     * body for submitVehicleApproveInfo, so loadVehicleApproveInfo must have set it before the
     * commit item is used.
     */
    private VehicleApproveUser vehicleApproveUser;
    private List<String> incomeOptions,educationOptions;
    /**
     * 1-based option codes picked in the dialogs; 0 means nothing was picked on this screen, so
     * the loaded value is kept.
     */
    private int selectedIncome, selectedEducation;
    private boolean isSubmitting = false;
    /**
     * Set once a submit has been attempted and never cleared. Because collectChangedFields has
     * already copied the edits into vehicleApproveUser, a retry after a failed request would
     * otherwise find no differences and report that nothing changed.
     */
    private boolean hasUnsentChanges = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_authentication_info_edit);
    }

    @Override
    protected void initialize() {
        setMiddleTitle("认证信息");
        // Keeps the soft keyboard hidden when the screen opens, even though several EditTexts are
        // present.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Array order matters: an entry's index plus one is the code stored on the profile, so the
        // third income entry is code 3.
        incomeOptions = Arrays.asList(this.getResources().getStringArray(R.array.authentication_income_array));
        educationOptions = Arrays.asList(this.getResources().getStringArray(R.array.authentication_education_array));
        // The option lists must exist before this call, since fillFormFromUser indexes into them
        // when the response arrives.
        loadVehicleApproveInfo();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every prepare call; clearing it first stops a second commit item
        // from being inflated beside the first.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_commit, menu);
        mToolbar.setOnMenuItemClickListener(menuClickListener);
        return true;
    }

    protected Toolbar.OnMenuItemClickListener menuClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()){
                case R.id.next_step:
                    if (NetworkUtil.isNetworkAvailable(AuthenticationInfoEditActivity.this)) {
                        // collectChangedFields sits on the left, so it always runs and copies the
                        // edits into vehicleApproveUser before the flag is checked; the flag lets
                        // a later tap resend after a failed request.
                        if (collectChangedFields() || hasUnsentChanges) {
                            hasUnsentChanges = true;
                            submitVehicleApproveInfo();
                        } else {
                            MessageToast.showMessage(AuthenticationInfoEditActivity.this, "您没有任何更改");
                        }
                    } else {
                        MessageToast.showMessage(AuthenticationInfoEditActivity.this, getString(R.string.common_network_unavailable));
                    }
                    break;
            }
            return true;
        }
    };

	private void loadVehicleApproveInfo(){
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().getUserVehicleApproveInfo())
                .subscribe(new ProgressSubscriber<VehicleApproveUser>(this) {
                    @Override
                    public void onSuccess(VehicleApproveUser vehicleApproveUser) {
                        super.onSuccess(vehicleApproveUser);
                        // A null body is replaced by an empty profile, so the getters in
                        // fillFormFromUser and collectChangedFields always have an object to read.
                        AuthenticationInfoEditActivity.this.vehicleApproveUser = vehicleApproveUser == null ? new VehicleApproveUser() : vehicleApproveUser;
                        fillFormFromUser();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Without a loaded profile there is nothing to edit or send, so a failed
                        // load closes the screen.
                        AuthenticationInfoEditActivity.this.finish();
                    }
                });
	}

    /**
     * Only non-empty stored values overwrite a view, so a field with no stored value keeps the
     * text it already has.
     */
    private void fillFormFromUser() {
        if (!TextUtils.isEmpty(vehicleApproveUser.getRealName())) {
            mTvCarOwnerName.setText(vehicleApproveUser.getRealName());
        }
        // Gender is boxed; null, or any code other than 1 (male) or 2 (female), leaves the sex
        // text unchanged.
        if (vehicleApproveUser.getGender() != null) {
            if (vehicleApproveUser.getGender() == 1) {
                mTvSex.setText("男");
            } else if (vehicleApproveUser.getGender() == 2) {
                mTvSex.setText("女");
            }
        }
        if (!TextUtils.isEmpty(vehicleApproveUser.getCertificateNum())) {
            mTvLicenseNumber.setText(vehicleApproveUser.getCertificateNum());
        }
        if (!TextUtils.isEmpty(vehicleApproveUser.getMobile())) {
            mEtMobile.setText(vehicleApproveUser.getMobile());
        }
        if (!TextUtils.isEmpty(vehicleApproveUser.getContactAddress())) {
            mEtAddress.setText(vehicleApproveUser.getContactAddress());
        }
        if (!TextUtils.isEmpty(vehicleApproveUser.getCarUser())) {
            mEtCarUser.setText(vehicleApproveUser.getCarUser());
        }
        if (!TextUtils.isEmpty(vehicleApproveUser.getCarUserMobile())) {
            // The car-user id-number field shows and saves the carUserMobile value, matching what
            // collectChangedFields writes back.
            mEtCarUserIdNum.setText(vehicleApproveUser.getCarUserMobile());
        }
        // Stored codes are 1-based: income 2 shows incomeOptions.get(1), 0 means unset, and a code
        // larger than the list size is skipped instead of throwing.
        if (vehicleApproveUser.getIncome() != 0 && vehicleApproveUser.getIncome() - 1 < incomeOptions.size()) {
            mTvIncomeValue.setText(incomeOptions.get(vehicleApproveUser.getIncome() - 1));
        }
        if (!TextUtils.isEmpty(vehicleApproveUser.getInterest())) {
            mEtInterest.setText(vehicleApproveUser.getInterest());
        }
        if (vehicleApproveUser.getEducation() != 0 && vehicleApproveUser.getEducation() - 1 < educationOptions.size()) {
            mTvEducation.setText(educationOptions.get(vehicleApproveUser.getEducation() - 1));
        }
    }

    @OnClick(R.id.rl_income)
    void incomeClick(){
        new StringListDialog(this, "选择收入", incomeOptions, new ListDialog.ChoiceListener() {
            @Override
            public boolean onChoiceClick(int index, String value) {
                // The dialog index is 0-based, so adding one gives the stored code; picking the
                // first entry yields 1 and leaves 0 free to mean nothing chosen.
                selectedIncome = index + 1;
                mTvIncomeValue.setText(value);
                return false;
            }
        }).show();
    }

    @OnClick(R.id.rl_education)
    void educationClick(){
        new StringListDialog(this, "选择学历", educationOptions, new ListDialog.ChoiceListener() {
            @Override
            public boolean onChoiceClick(int index, String value) {
                selectedEducation = index + 1;
                mTvEducation.setText(value);
                return false;
            }
        }).show();
    }

    /**
     * Sends the whole vehicleApproveUser as already updated by collectChangedFields. Only success
     * is handled here, with a toast and a close; after a failure the screen stays open and
     * hasUnsentChanges lets the next commit resend.
     */
    private void submitVehicleApproveInfo() {
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance()
                .updateUserVehicleApproveInfo(vehicleApproveUser))
                .subscribe(new ProgressSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        MessageToast.showMessage(AuthenticationInfoEditActivity.this, "提交成功~");
                        AuthenticationInfoEditActivity.this.finish();
                    }
                });
    }

    /**
     * Compares each editable text, trimmed, with the stored value (null counts as empty), writes
     * each difference into vehicleApproveUser and returns whether anything changed. For example, a
     * stored address of null against an empty field is no change, while typing " A " stores "A".
     * Because the model is updated in place, a second call with the same form returns false.
     */
    private boolean collectChangedFields(){
        boolean isChanged = false;
        if (mEtMobile.getText() != null && !mEtMobile.getText().toString().trim().equals(nullToEmpty(vehicleApproveUser.getMobile()))) {
            vehicleApproveUser.setMobile(mEtMobile.getText().toString().trim());
            isChanged = true;
        }
        if (mEtAddress.getText() != null && !mEtAddress.getText().toString().trim().equals(nullToEmpty(vehicleApproveUser.getContactAddress()))) {
            vehicleApproveUser.setContactAddress(mEtAddress.getText().toString().trim());
            isChanged = true;
        }
        if (mEtCarUser.getText() != null && !mEtCarUser.getText().toString().trim().equals(nullToEmpty(vehicleApproveUser.getCarUser()))) {
            vehicleApproveUser.setCarUser(mEtCarUser.getText().toString().trim());
            isChanged = true;
        }
        if (mEtCarUserIdNum.getText() != null && !mEtCarUserIdNum.getText().toString().trim().equals(nullToEmpty(vehicleApproveUser.getCarUserMobile()))) {
            vehicleApproveUser.setCarUserMobile(mEtCarUserIdNum.getText().toString().trim());
            isChanged = true;
        }
        // A dialog pick counts only if one was made (non-zero) and it differs from the stored
        // code, so choosing the option already stored is no change.
        if (selectedIncome != 0 && selectedIncome != vehicleApproveUser.getIncome()) {
            vehicleApproveUser.setIncome(selectedIncome);
            isChanged = true;
        }
        if (selectedEducation != 0 && selectedEducation != vehicleApproveUser.getEducation()) {
            vehicleApproveUser.setEducation(selectedEducation);
            isChanged = true;
        }
        if (mEtInterest.getText() != null && !mEtInterest.getText().toString().trim().equals(nullToEmpty(vehicleApproveUser.getInterest()))) {
            vehicleApproveUser.setInterest(mEtInterest.getText().toString().trim());
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * Lets a missing stored value compare equal to an empty, trimmed field.
     */
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}

/*
 * Collects a feedback type, contact name, contact number and feedback text and posts them to the
 * server. The commit toolbar item runs validateInput, which copies the field text into
 * contactName, contactNumber and feedbackContent. submitFeedback then sends those copies together
 * with complaintsTypeId, which is set from the type dialog. canSubmit blocks further commits while
 * a request is in flight and after a success; on success the inputs are locked and the screen
 * closes one second later.
 */
package com.calneto.linglingbang.activity.user;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.KeyboardUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.Validators;
import com.calneto.linglingbang.app.widget.item.CommonItem;
import com.calneto.linglingbang.model.ComplaintsType;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.item_feedback_type)
    protected CommonItem mItemFeedbackType;
    @InjectView(R.id.et_contact_name)
    protected EditText mEtContactName;
    @InjectView(R.id.et_contact_number)
    protected EditText mEtContactNumber;
    @InjectView(R.id.et_feedback_content)
    protected EditText mEtFeedbackContent;

    /**
     * Created on first use and kept, so later taps reuse the same loader and listener.
     */
    private ComplaintsTypeDialog.ComplaintsTypeDialogLoader typeDialog;
    /**
     * Stays 0 until a type is picked in the dialog; validateInput checks the displayed type text,
     * not this id.
     */
    private long complaintsTypeId;
    private String contactName, contactNumber, feedbackContent;
    /**
     * Becomes false as soon as a request is sent; only a failed request sets it back to true.
     */
    private boolean canSubmit = true;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initialize() {
        setMiddleTitle(getString(R.string.home_feedback));

        mItemFeedbackType.setOnClickListener(this);
        // 默认焦点放在反馈类型的标题上
        TextView tvLeft = mItemFeedbackType.getTvLeft();
        // Making the title focusable and focusing it means none of the three EditTexts starts with
        // focus.
        tvLeft.setFocusable(true);
        tvLeft.setFocusableInTouchMode(true);
        tvLeft.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Taps on the type item open the dialog only for a logged-in user.
        if (AppCommonUtil.checkLogin(this)) {
            switch (v.getId()) {
                case R.id.item_feedback_type:
                    showFeedbackTypeDialog();
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean b = super.onCreateOptionsMenu(menu);
        // Reuses the first item of the menu built by the base class, so that menu must hold at
        // least one item; the item is retitled as commit and made visible.
        MenuItem item = this.mToolbar.getMenu().getItem(0);
        item.setTitle(R.string.commit_text);
        item.setVisible(true);
        this.mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // canSubmit is checked first, so while a request is pending or after a success a
                // tap skips the login check and validation entirely; the analytics event is logged
                // only for input that passed.
                if (canSubmit && AppCommonUtil.checkLogin(FeedbackActivity.this) && validateInput()) {
                    MobclickAgent.onEvent(FeedbackActivity.this, "136");
                    submitFeedback();
                }
                return true;
            }
        });
        return b;
    }

    /**
     * 收集、校验反馈信息
     */
    private boolean validateInput() {
        // isValid stays false unless every check passes. The checks run in order and stop at the
        // first failure, which shows its message and either reopens the type dialog or focuses the
        // matching input, so each tap reports one problem.
        boolean isValid = false;
        // These copies are exactly what submitFeedback sends, so validation has to run before
        // every submit.
        contactName = mEtContactName.getText().toString();
        contactNumber = mEtContactNumber.getText().toString();
        feedbackContent = mEtFeedbackContent.getText().toString();

        // 校验反馈信息
        if (TextUtils.isEmpty(mItemFeedbackType.getTvRight().getText())) {
            MessageToast.showMessageRes(this, R.string.toast_choose_feedback_type);
            showFeedbackTypeDialog();
        } else if (TextUtils.isEmpty(contactName)) {
            MessageToast.showMessageRes(this, R.string.tips_input_contact_name);
            focusInput(mEtContactName);
        } else if (TextUtils.isEmpty(contactNumber)) {
            MessageToast.showMessageRes(this, R.string.tips_input_contact_number);
            focusInput(mEtContactNumber);
        } else if (!Validators.RegexUtils.isPhoneNumber(contactNumber)) {
            MessageToast.showMessageRes(this, R.string.error_mobile_format);
            focusInput(mEtContactNumber);
        } else if (TextUtils.isEmpty(feedbackContent)) {
            MessageToast.showMessageRes(this, R.string.toast_input_feedback_content);
            focusInput(mEtFeedbackContent);
        } else if (feedbackContent.length() < 10) {
            // Length counts characters of the untrimmed text: 9 characters are rejected and 10
            // pass.
            MessageToast.showMessageRes(this, R.string.tips_input_feedback_content_invalid);
            focusInput(mEtFeedbackContent);
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        // Cleared before the request starts, so a second tap cannot post the same feedback twice.
        canSubmit = false;

        L00bangRequestManager2.getServiceInstance()
                .postFeedback(complaintsTypeId, contactName, contactNumber, feedbackContent)
                .compose(L00bangRequestManager2.<Object>setSchedulers())
                .subscribe(new ProgressSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        MessageToast.showMessageRes(FeedbackActivity.this, R.string.post_feedback_toast_success);
                        // After a success the inputs stay locked and canSubmit stays false, so
                        // nothing can be edited or sent during the one-second delay before finish.
                        lockInputs();

                        // 反馈提交成功后, 延迟关闭页面
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A failure re-enables commit so the user can retry with the same inputs.
                        canSubmit = true;
                    }
                });
    }

    /**
     * 显示反馈类型选择弹框
     */
    private void showFeedbackTypeDialog() {
        if (typeDialog == null) {
            typeDialog = new ComplaintsTypeDialog.ComplaintsTypeDialogLoader(FeedbackActivity.this, new ComplaintsTypeDialog.ComplaintsTypeListener() {
                @Override
                public boolean onComplaintsTypeSelected(ComplaintsType type) {
                    // A null selection leaves both the shown type text and complaintsTypeId
                    // unchanged.
                    if (type != null) {
                        mItemFeedbackType.getTvRight().setText(type.getComplaintsTypeDesc());
                        complaintsTypeId = type.getComplaintsTypeId();
                    }
                    return false;
                }
            });
        }
        typeDialog.showDialog();
    }

    /**
     * Greys the text, then disables the three fields and the type item, so the submitted values
     * can no longer be changed.
     */
    public void lockInputs() {
        int color = getResources().getColor(R.color.black_b_8d8d8d);
        mEtFeedbackContent.setTextColor(color);
        mEtFeedbackContent.setEnabled(false);
        mEtContactName.setTextColor(color);
        mEtContactName.setEnabled(false);
        mEtContactNumber.setTextColor(color);
        mEtContactNumber.setEnabled(false);
        mItemFeedbackType.getTvRight().setTextColor(color);
        mItemFeedbackType.getTvLeft().setTextColor(color);
        mItemFeedbackType.setEnabled(false);
    }

    /**
     * Moves focus to the field and opens the soft keyboard on it, so the user can correct the
     * reported input at once.
     */
    private void focusInput(EditText et) {
        et.requestFocus();
        KeyboardUtil.showKeyboard(et);
    }
}

/*
 * Screen where a user applies to become a community's moderator by picking a community, entering a
 * mobile number and a reason, and accepting the rules. The two text watchers, the checkbox
 * listener and the community picker's result each call updateCommitButton, which enables commit
 * only while isFormValid holds. On commit the phone number is checked, then the trimmed inputs are
 * copied into the shared applyChannel, whose channel id the picker set earlier, and sent. A
 * success dialog then closes the screen.
 */
package com.calneto.linglingbang.activity.community;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.Validators;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.channel.ApplyChiefChannel;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

/**
 * 申请邦主
 */
public class ApplyForModeratorActivity extends BaseActivity {

    @InjectView(R.id.tv_community)
    TextView tv_community;
    @InjectView(R.id.et_mobile)
    EditText et_mobile;
    @InjectView(R.id.et_apply_reason)
    EditText et_apply_reason;
    @InjectView(R.id.bt_commit)
    Button bt_commit;
    @InjectView(R.id.cb_rule)
    CheckBox cb_rule;
    @InjectView(R.id.tv_apply_reason_count)
    TextView tv_apply_reason_count;
    @InjectView(R.id.tv_moderator_notice)
    TextView tv_moderator_notice;

    /**
     * Request body built up across the screen: the picker result fills the channel id, and
     * doCommit fills the mobile and description just before sending.
     */
    private ApplyChiefChannel applyChannel;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_apply_for_moderator);
    }

    @Override
    public void initialize() {
        setLeftTitle("申请邦主");

        applyChannel = new ApplyChiefChannel();

        initListeners();
        // The notice string is parsed as HTML so its markup is shown as styled text.
        tv_moderator_notice.setText(Html.fromHtml(getString(R.string.text_moderator_notice)));
    }

    private void initListeners() {
        // Starts the counter at 0 before any text is typed; the reason watcher keeps it current
        // from then on.
        tv_apply_reason_count.setText(String.format(getResources().getString(R.string.apply_reason_count), "0"));

        et_mobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });

        et_apply_reason.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A whitespace-only reason shows a count of 0, while any other text shows its raw
                // length including surrounding spaces: "  ab" shows 4, "   " shows 0.
                if (s.toString().trim().length() == 0) {
                    tv_apply_reason_count.setText(String.format(getResources().getString(R.string.apply_reason_count), "" + s.toString()
                            .trim()
                            .length()));
                } else {
                    tv_apply_reason_count.setText(String.format(getResources().getString(R.string.apply_reason_count), "" + s.length()));
                }
                // The toast fires only when the length is exactly 300, not for any other length.
                if (s.length() == 300) {
                    MessageToast.showMessage(ApplyForModeratorActivity.this, getString(R.string.has_max_length));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });

        cb_rule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCommitButton();
            }
        });
    }

    @OnClick(R.id.rl_choose_community)
    public void chooseCommunity() {
        ActivityLauncher.startActivityForResult(this, ChooseCommunityActivity.class, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored; request code 1 matches the one passed in chooseCommunity.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    BaseCommunityListActivity.IntentExtra extra = (BaseCommunityListActivity.IntentExtra) ActivityLauncher.getExtraFromIntent(data, null);
                    // A missing extra leaves the previous community name and channel id untouched,
                    // but the button state is still recomputed.
                    if (extra != null) {
                        tv_community.setText(extra.getName());
                        applyChannel.setChannelId(extra.getId());
                    }
                    updateCommitButton();
                    break;

                default:
                    break;
            }
        }
    }

    private void updateCommitButton() {
        if (isFormValid()) {
            bt_commit.setEnabled(true);
        } else {
            bt_commit.setEnabled(false);
        }
    }

    /**
     * Each of the three text values must be non-blank after trimming and the rules box must be
     * checked; phone format is not checked here, so the button can be enabled with an invalid
     * number.
     */
    private boolean isFormValid() {
        return tv_community.getText() != null && !"".equals(tv_community.getText()
                .toString()
                .trim()) && et_mobile.getText() != null && !"".equals(et_mobile.getText()
                .toString()
                .trim()) && et_apply_reason.getText() != null && !"".equals(et_apply_reason.getText()
                .toString()
                .trim()) && cb_rule.isChecked();

    }

    @OnClick(R.id.bt_commit)
    protected void doCommit() {
        // An invalid number only shows a toast; applyChannel is left unchanged and nothing is
        // sent.
        if (Validators.RegexUtils.isPhoneNumber(et_mobile.getText().toString().trim())) {
            applyChannel.setApplyMobile(et_mobile.getText().toString().trim());
            applyChannel.setApplyDesc(et_apply_reason.getText().toString().trim());
            submitApply(applyChannel);
        } else {
            MessageToast.showMessage(ApplyForModeratorActivity.this, "请输入正确的手机号码！");
        }
    }

    /**
     * 点击邦主须知
     */
    @OnClick(R.id.tv_moderator_notice)
    protected void moderatorNotice() {
        // Opens the notice page at a fixed URL constant in a browser rather than inside this
        // screen.
        PageNavigator.openBrowser(this, UrlConstants.MODERATOR_NOTICE);
    }

    private void submitApply(ApplyChiefChannel applyChannel) {
        // The request is passed through setSchedulers before subscribing; the ProgressSubscriber
        // is bound to this activity, and only its success callback is overridden here.
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().applyChief(applyChannel))
                .subscribe(new ProgressSubscriber<String>(this) {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        showSuccessDialog();
                    }
                });
    }

    private void showSuccessDialog() {
        String title = getString(R.string.dialog_apply_for_moderator_success_title);
        String message = getString(R.string.dialog_apply_for_moderator_success_message);
        String ok = getString(R.string.common_ok_haode);
        // The dialog has a single OK button whose listener finishes the activity, so acknowledging
        // success leaves the screen; the title is set afterwards through its controller.
        MessageDialog dialog = new MessageDialog(this, message, ok, null, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, null);
        dialog.getController().setTitle(title);
        dialog.show();
    }
}

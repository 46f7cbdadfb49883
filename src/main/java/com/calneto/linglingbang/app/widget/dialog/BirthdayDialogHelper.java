/*
 * Decides, at most once per server day, whether a logged-in technician user sees a birthday
 * prompt. It fetches birthday info and shows either a birthday activity or a birth-month dialog.
 * checkAndShow runs shouldShow before the request, and the response handler runs it again, so the
 * result reflects any change to login state or the stored time while the request was pending. The
 * last-shown time lives in the default SharedPreferences and is written just before anything is
 * shown.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.my.technician.TechnicianBirthdayDialogActivity;
import com.calneto.linglingbang.activity.user.TechnicianZoneActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.technician.TechnicianBirthdayAward;
import com.calneto.linglingbang.model.user.User;

/**
 * 帅师傅生日弹窗
 */
public class BirthdayDialogHelper {
    /**
     * Preference key holding the server time in milliseconds of the last show; a missing entry
     * reads as 0.
     */
    private final static String LAST_SHOW_TIME_KEY = "lastTechDialogShowTime";

    private SharedPreferences preferences;
    private Activity activity;

    public BirthdayDialogHelper(Activity activity) {
        this.activity = activity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
    }

    public void checkAndShow() {
        if (shouldShow()) {
            fetchBirthdayInfo();
        }
    }

    // 每日 生日信息弹出，一天弹一次
    private boolean shouldShow() {
        // All three conditions must hold: logged in, tech user flag equal to 1, and a stored time
        // that does not fall on the same day as the current server time.
        return ApplicationLLB.isLoggedIn()
                && User.shareInstance().getTechUser() == 1
                && !AppCommonUtil.isSameDay(preferences.getLong(LAST_SHOW_TIME_KEY, 0), AppCommonUtil.getServerTimeMillis());
    }

    /**
     * 获取生日信息，调用之前先判断用户是否有权限获取
     */
    private void fetchBirthdayInfo() {
        // The request is scheduled through setSchedulers. The subscriber receives the activity,
        // which is also used to launch whatever is shown.
        L00bangRequestManager2.getServiceInstance().getTechnicianBirthdayInfo()
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber(activity) {
                    @Override
                    public void onSuccess(Object o) {
                        handleBirthdayAward((TechnicianBirthdayAward) o);
                    }

                    // Called from onSuccess with the cast result; a response of another type makes
                    // the cast throw before this runs. super.onSuccess runs first, then a null
                    // body ends the handling.
                    public void handleBirthdayAward(TechnicianBirthdayAward tba) {
                        super.onSuccess(tba);

                        if (tba == null) {
                            return;
                        }

                        // isToday is tested first, so if both flags are 1, only the birthday
                        // activity opens and the month dialog is skipped.
                        if (tba.getIsToday() == 1) {
                            // 本日是生日
                            if (shouldShow()) {
                                // The time is stored before launching, so a later call on the same
                                // server day fails shouldShow. apply updates the in-memory
                                // preferences at once and writes to disk asynchronously.
                                preferences.edit().putLong(LAST_SHOW_TIME_KEY, AppCommonUtil.getServerTimeMillis()).apply();
                                // The adopt ticket number is passed to the activity as a string
                                // extra.
                                ActivityLauncher.startActivityWithExtra(activity, TechnicianBirthdayDialogActivity.class, String.valueOf(tba.getAdoptTicketNum()));
                            }
                        } else if (tba.getIsThisMonth() == 1) {
                            // 本月是生日
                            if (shouldShow()) {
                                preferences.edit().putLong(LAST_SHOW_TIME_KEY, AppCommonUtil.getServerTimeMillis()).apply();
                                new BirthdayDialog(activity).show();
                            }
                        }
                    }

                    // No time is stored on failure, so a later checkAndShow can try again the same
                    // day.
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    /**
     * Full-screen birth-month dialog that animates two chip containers; its positive button opens
     * the technician zone for logged-in tech users.
     */
    public static class BirthdayDialog extends BaseDialog {
        /**
         * Keeps the constructor context for the click listener and the animation loading.
         */
        private Context context2;

        public BirthdayDialog(Context context) {
            super(context, R.style.Dialog_top_in_bottom_out);
            context2 = context;
            BaseDialog.setFullScreen(this);
        }

        @Override
        protected void onCreated() {
            super.onCreated();

            // Both button texts are cleared; the layout supplies the dialog's look.
            getController().getButton(DialogInterface.BUTTON_NEGATIVE).setText("");
            getController().getButton(DialogInterface.BUTTON_POSITIVE).setText("");

            getController().setButtonListener(DialogInterface.BUTTON_POSITIVE, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If checkLogin fails, or the user is not a tech user, the click does nothing
                    // beyond what checkLogin itself does.
                    if (AppCommonUtil.checkLogin(context2)) {
                        if (User.shareInstance().getTechUser() == 1) {
                            // 帅师傅
                            ActivityLauncher.startActivity(context2, TechnicianZoneActivity.class);
                        }
                    }
                }
            });

            // 碎片动画
            RelativeLayout leftContainer = (RelativeLayout) findViewById(R.id.rl_technician_chip_left);
            RelativeLayout rightContainer = (RelativeLayout) findViewById(R.id.rl_technician_chip_right);

            Animation leftAnim = AnimationUtils.loadAnimation(context2, R.anim.tech_birthday_chip_left_anim);
            Animation rightAnim = AnimationUtils.loadAnimation(context2, R.anim.tech_birthday_chip_right_anim);

            // Both container ids must exist in the layout; otherwise startAnimation is called on
            // null.
            leftContainer.startAnimation(leftAnim);
            rightContainer.startAnimation(rightAnim);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.dialog_technician_birthmonth;
        }
    }
}

/*
 * Shows an app-update prompt whose title carries the new version name and whose message is the
 * version's note. The update button asks the hosting BaseFragment or BaseActivity for
 * write-storage permission under UPDATE_REQUEST_CODE. The host must then pass the outcome to
 * onPermissionResult, which starts UpdateService with the download URL. When the version is a
 * forced update, the dialog cannot be cancelled, and declining either finishes the activity or
 * returns to HomeActivity with a close request.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.UpdateService;
import com.calneto.linglingbang.app.widget.dialog.common.AlertController;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.model.Version;

import java.util.List;

/**
 * 更新应用弹窗
 *
 */
public class UpdateDialog extends MessageDialog {

    /**
     * Both constructors set activity, but only the Fragment constructor sets fragment. A non-null
     * fragment makes the fragment, not the activity, handle the permission request.
     */
    private Activity activity;
    private Version version;
    private Fragment fragment;

    /**
     * Sent with the permission request and checked again in onPermissionResult, so both places
     * must use this same value.
     */
    public static final int UPDATE_REQUEST_CODE =106;

    /**
     * 创建一个对话框
     *
     * @param context 上下文对象
     */
    public UpdateDialog(Activity context, Version version) {
        super(context);
        this.activity = context;
        this.version = version;
        AlertController ctrl = getController();
        ctrl.setTitle("星途版本升级(" + version.getVersionName() + ")");
        ctrl.setMessage(version.getNote());
    }

    /**
     * The fragment must already be attached, because its getActivity result is passed to super and
     * used later for resources, services and intents.
     */
    public UpdateDialog(Fragment context, Version version) {
        super(context.getActivity());
        this.fragment = context;
        this.activity = context.getActivity();
        this.version = version;
        AlertController ctrl = getController();
        ctrl.setTitle("星途版本升级(" + version.getVersionName() + ")");
        ctrl.setMessage(version.getNote());
    }

    @Override
    protected void onCreated() {
        super.onCreated();

        //设置UI
        AlertController ctrl = getController();

        // The title, message and buttons are fetched after super.onCreated, and each is
        // null-checked, so styling is skipped for any view the controller does not supply.
        TextView title = ctrl.getTitleView();
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.activity_set_text_36));
        }
        TextView message = ctrl.getMessageView();
        if (message != null) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.activity_set_text_22));
            message.setTextColor(getContext().getResources().getColor(R.color.black_b_8d8d8d));
        }
        Button btUpdate = ctrl.getButton(AlertDialog.BUTTON_POSITIVE);
        if (btUpdate != null) {
            btUpdate.setText(getContext().getString(R.string.update_now));
            btUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a forced update the dialog stays open after the tap, so the user cannot
                    // go on using the app while the download is pending.
                    if(!version.isForceUpdate()){
                        UpdateDialog.this.dismiss();
                    }
                    // The instanceof checks also exclude null. If the host is neither a
                    // BaseFragment nor a BaseActivity, no permission is requested and no download
                    // starts.
                    if(fragment!=null&&fragment instanceof BaseFragment){
                        ((BaseFragment)fragment).checkPermissions(UPDATE_REQUEST_CODE, activity.getString(R.string.permission_update_pre), activity.getString(R.string.permission_update_setting), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }else if(activity instanceof BaseActivity){
                        ((BaseActivity)activity).checkPermissions(UPDATE_REQUEST_CODE, activity.getString(R.string.permission_update_pre), activity.getString(R.string.permission_update_setting), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                }
            });
        }
        Button btCancel = ctrl.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (btCancel != null) {
            btCancel.setText(getContext().getString(R.string.do_not_update));
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!version.isForceUpdate()){
                        UpdateDialog.this.dismiss();
                    }else if(getTopActivityName().equalsIgnoreCase(HomeActivity.class.getName())){
                        activity.finish();
                    }else{
                        Intent intent=new Intent(activity,HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("closeApp",true);
                        activity.startActivity(intent);
                    }
                }
            });
        }

        // Both settings follow the forced flag: a forced update ignores the back key and touches
        // outside the dialog.
        setCancelable(!version.isForceUpdate());
        setCanceledOnTouchOutside(!version.isForceUpdate());
    }

    /**
     * 获取任务堆栈最顶层的Activity
     */
    public String getTopActivityName(){
        String activityName = null;
        ActivityManager activityManager=(ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, and its top activity's class name is returned.
        // The result is null when the list itself is null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos=activityManager.getRunningTasks(1);
        if(runningTaskInfos!=null){
            ActivityManager.RunningTaskInfo runningTaskInfo=runningTaskInfos.get(0);
            ComponentName componentName=runningTaskInfo.topActivity;
            activityName = componentName.getClassName();
        }
        return activityName;
    }

    public void onPermissionResult(boolean isOK, int requestCode){
        // A denied permission, and also any other request code, falls through to the toast saying
        // that file permission is needed.
        if (isOK&&requestCode==UPDATE_REQUEST_CODE) {//有文件读写权限
            Intent intent = new Intent(activity, UpdateService.class);

            // The download location is passed to the service under the key "downurl".
            intent.putExtra("downurl", version.getAppPath());

            activity.startService(intent);
            if(this.version.isForceUpdate()){
                Toast toast = Toast.makeText(activity, "正在下载最新版本！", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // For a forced update the whole task is sent to the background while the service
                // downloads, after a centred notice is shown.
                activity.moveTaskToBack(true);
            }
        }else{
            MessageToast.showMessage(activity,"需要读取文件权限才能下载安装包！");
        }
    }
}

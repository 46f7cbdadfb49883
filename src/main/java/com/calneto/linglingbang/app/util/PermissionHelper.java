/*
 * Wraps EasyPermissions so an activity or fragment can request runtime permissions and get the
 * outcome through its own PermissionCallback. When every permission is already held,
 * requestPermissions reports a grant at once. Otherwise it asks through the fragment if one was
 * given, else through the activity. The host must pass its system result to
 * onRequestPermissionsResult, which lets EasyPermissions call back into a and b, and those forward
 * to the callback. showSettingsDialog is a separate static step for permanently denied
 * permissions.
 */
package com.calneto.linglingbang.app.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calneto.linglingbang.R;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionHelper implements EasyPermissions.PermissionCallbacks {

    public interface PermissionCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private Activity activity;
    private Fragment fragment;
    private PermissionCallback callback;

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity is taken from the fragment at construction, so the fragment should already be
     * attached.
     */
    public PermissionHelper(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public PermissionHelper(Fragment fragment, PermissionCallback callback) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.callback = callback;
    }

    /**
     * 请求权限
     * <p>
     * example:
     * <p>
     * String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
     * </p>
     *
     * @param requestCode    请求码
     * @param rationale      提示信息
     * @param settingMessage 提示设置信息 Cancel: R.string.permission_btn_cancel Ok: R.string.permission_btn_setting
     * @param perms          请求权限组数组
     */
    public void requestPermissions(int requestCode, String rationale, String settingMessage, String... perms) {
        // Checks against the activity even when a fragment was given.
        if (hasPermissions(activity, perms)) {
            //授权通过,直接回调即可
            if (callback != null && perms != null) {
                // Every requested permission is reported as granted at once, with no system
                // dialog. Nothing is reported if no callback is set.
                List<String > permList = Arrays.asList(perms);
                callback.onPermissionsGranted(requestCode,permList);
            }
            return;
        }

        // A fragment, when given, takes precedence, so the request is made from it rather than
        // from its activity.
        if (fragment == null) {
            EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
        } else {
            EasyPermissions.requestPermissions(fragment, rationale, requestCode, perms);
        }
    }

    @Override
    public void a(int requestCode, List<String> perms) {
        if (callback != null) {
            callback.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void b(int requestCode, List<String> perms) {
        if (callback != null) {
            callback.onPermissionsDenied(requestCode, perms);
        }
    }

    /**
     * 系统设置对话框,提示信息不为空且有权限被永久拒绝时弹出
     *
     * @param activity       activity
     * @param settingMessage 提示设置信息 Cancel: R.string.permission_btn_cancel Ok: R.string.permission_btn_setting
     * @param perms          待检查权限
     */
    public static void showSettingsDialog(Activity activity, String settingMessage, List<String> perms) {
        // Does nothing if settingMessage is empty or no permission in perms is permanently denied.
        // Otherwise it passes settingMessage and two string resources through the builder chain.
        if (!TextUtils.isEmpty(settingMessage) && EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity)
                    .b(settingMessage)
                    .c(R.string.permission_btn_setting)
                    .d(R.string.permission_btn_cancel)
                    .a()
                    .a();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        // The host must call this with the system result, or no callback fires after a permission
        // dialog.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }
}

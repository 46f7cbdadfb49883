/*
 * Abstract base for fragments that inflates the layout named by getLayoutRes once and keeps that
 * root view for the fragment's lifetime. The same root is reused whenever the view is recreated,
 * and initViews runs only on the first inflation. Page start and end go to analytics under the
 * class's simple name. Permissions mirror BaseActivity: checkPermissions creates a
 * PermissionHelper on demand, and onRequestPermissionsResult forwards results to it, ending in
 * onPermissionResult.
 */
package com.calneto.linglingbang.activity.basic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calneto.linglingbang.app.util.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    /**
     * Computed per instance from the runtime class, so analytics records the concrete subclass
     * name.
     */
    private final String TAG = getClass().getSimpleName();

    protected View mRootView = null;

    protected PermissionHelper mPermissionUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only the first time; later calls hand back the cached root with its bound views
        // and state intact.
        if (mRootView == null) {
            int resId = getLayoutRes();
            // A resId of 0 or less means no view, and onCreateView returns null.
            if (resId > 0) {
                mRootView = inflater.inflate(resId, container, false);
                ButterKnife.inject(this, mRootView);
                initViews();
            }
        }
        if (mRootView == null) {
            return null;
        }
        // A View can have only one parent, and adding a cached root that is still attached to its
        // old container throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    /**
     * Returns the layout resource id; a value of 0 or less means the fragment has no view.
     */
    protected abstract int getLayoutRes();


    /**
     * 初始化view 在 onCreateView 中调用
     */
    protected void initViews() {

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void refresh() {

    }

    /**
     * null until the first inflation, and null for good when getLayoutRes returns 0 or less.
     */
    public View getRootView() {
        return mRootView;
    }

    protected String getIntentStringExtra() {
        // Fragment arguments take the place of intent extras here.
        return ActivityLauncher.getStringExtra(getArguments());
    }

    protected Object getIntentExtra(Object clazz) {
        return ActivityLauncher.getExtra(getArguments(), clazz);
    }

    public void onLoginSuccess() {

    }


    /**
     * 检查权限并请求权限
     *
     * @param requestCode    权限请求码
     * @param rationaleMsg   申请权限理由描述
     * @param deniedMsg      权限拒绝并选中不在询问后提示设置详情
     * @param permissionsArr 申请的权限信息
     */
    public void checkPermissions(final int requestCode, String rationaleMsg, final String deniedMsg, final String... permissionsArr) {
        if (mPermissionUtils == null) {
            mPermissionUtils = new PermissionHelper(this);
        }
        mPermissionUtils.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int code, List<String> perms) {
                // Unlike BaseActivity's version, success is reported without comparing
                // perms.size() to the number of permissions requested.
                onPermissionResult(true, code);
            }

            @Override
            public void onPermissionsDenied(int code, List<String> perms) {
                if (code == requestCode) {
                    onPermissionResult(false, code);
                    // The settings dialog is shown on the host activity.
                    PermissionHelper.showSettingsDialog(getActivity(), deniedMsg, perms);
                }
            }
        });
        mPermissionUtils.requestPermissions(requestCode, rationaleMsg, deniedMsg, permissionsArr);
    }

    /**
     * 权限请求结果回调 子类具体实现
     *
     * @param isOk        是否授予所有权限
     * @param requestCode 权限请求码
     */
    protected void onPermissionResult(boolean isOk, int requestCode) {

    }

    /**
     * 权限处理结果 回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionUtils != null) {
            mPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

/*
 * Abstract dialog base that pairs the dialog with a BlurHelper built from the host Activity. The
 * helper is created in onCreate with blur enabled at radius 12. On show the helper's
 * setBlurring(false) is called, and on dismiss release() is called, so subclasses get this
 * lifecycle by extending the class and calling super.onCreate.
 */
package com.calneto.linglingbang.app.widget.dialog.blur;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;

/**
 * 具备模糊效果的Dialog.
 */
public abstract class BlurDialog extends BaseDialog {

    private Activity activity;
    private BlurHelper blurHelper;

    public BlurDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public BlurDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    /* *******************************************************************************************
     * @Override
     * *******************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built only here, so both listeners check it for null.
        blurHelper = new BlurHelper(activity);
        // 设置模糊效果
        blurHelper.setBlurEnabled(true);
        blurHelper.setBlurRadius(12);
        // 设置Dialog打开监听
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (blurHelper != null) {
                    blurHelper.setBlurring(false);
                }
            }
        });
        // 设置Dialog关闭监听
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (blurHelper != null) {
                    blurHelper.release();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



}

/*
 * Starts CameraActivity for a result when the device has a camera, otherwise shows a toast.
 * Results the host Activity routes to handleActivityResult reach the listener as a
 * PersonInfoEntity read from the EXTRA_KEY extra; setListener must be called first.
 */
package com.calneto.linglingbang.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calneto.linglingbang.activity.CameraActivity;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.model.alibaba.PersonInfoEntity;

/**
 * 用于相机跳转的工具类
 */
public class CameraUtil {

    /**
     * Intent extra key under which the returned result carries the PersonInfoEntity.
     */
    public static final String EXTRA_KEY = "request_code_camera_string";
    private CameraDataListener listener;

    /**
     * 开始相机
     */
    public void startCamera(Activity context,int request_code_camera){
        // Without a camera feature the activity is not started and only a toast is shown, so no
        // result will arrive.
        if (isCameraAvailable(context)) {
            Intent intent = new Intent(context, CameraActivity.class);
            context.startActivityForResult(intent, request_code_camera);
        } else {
            MessageToast.showMessage(context, "抱歉，您的手机暂不支持拍照功能");
        }
    }

    public interface CameraDataListener {
        void onCameraDataResult(PersonInfoEntity personInfo);
    }

    /**
     * 接受camera返回的数据,需要在Activity的onActivityResult中调用此方法
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards results that are RESULT_OK, carry data and whose request code equals
        // RESULT_FIRST_USER + 12313, which is 1 + 12313 = 12314; the code given to startCamera is
        // not compared.
        if (resultCode ==Activity.RESULT_OK && requestCode==Activity.RESULT_FIRST_USER + 12313 && data != null) {
            listener.onCameraDataResult((PersonInfoEntity)data.getParcelableExtra(EXTRA_KEY));
        }
    }

    /**
     * 添加相机返回数据的监听
     */
    public void setListener(CameraDataListener listener) {
        this.listener = listener;
    }

    /**
     * 相机是否可用
     */
    private boolean isCameraAvailable(Context context){
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

}

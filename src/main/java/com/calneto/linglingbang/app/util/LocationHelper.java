/*
 * Supplies a one-shot device location to screens through a singleton that reuses the last result
 * for 15 minutes. A request either returns the cached entity at once or asks the host BaseActivity
 * or BaseFragment to check coarse-location permission; onPermissionResult then starts the injected
 * location client with the listener. For network or offline fixes the listener fills the shared
 * entity and calls onSuccess. Other result types become a message for onError, and the client is
 * stopped after each result. Only the most recent callback is kept, and setLocationClient must be
 * called before any permission result arrives.
 */
package com.calneto.linglingbang.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.basic.BaseFragment;

/**
 * 位置信息获取
 */
public class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();
    private com.calneto.linglingbang.app.util.location.LocationHelper locationClient;//定位服务的客户端
    /**
     * Every path ends in stopLocation, so each start yields at most one callback. A missing
     * callback or location stops the client without reporting anything.
     */
    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (callback == null || bdLocation == null) {
                stopLocation();
                return;
            }
            String errMsg = null;
            switch (bdLocation.getLocType()) {
                case BDLocation.TypeNetWorkLocation:
                case BDLocation.TypeOffLineLocation:
                    // The same entity object is updated in place and handed to every caller, so
                    // earlier holders also see later fixes.
                    entity.location = bdLocation;
                    entity.cityName = bdLocation.getCity();
                    entity.longitude = bdLocation.getLongitude();
                    entity.latitude = bdLocation.getLatitude();
                    entity.time = ApplicationLLB.getCurrentTimeMillis();
                    callback.onSuccess(entity);
                    break;

                case BDLocation.TypeOffLineLocationFail:
                    errMsg = "离线定位失败";
                    break;

                case BDLocation.TypeOffLineLocationNetworkFail:
                    errMsg = "查找本地离线定位失败";
                    break;

                case BDLocation.TypeCriteriaException:
                    errMsg = "无法定位结果，请关闭飞行模式或打开wifi后重试";
                    break;
                case BDLocation.TypeNetWorkException:
                    errMsg = "网络异常，定位结果无效。";
                    break;

                case BDLocation.TypeServerError:
                    errMsg = "定位失败";
                    break;

                case 601:
                    errMsg = "key服务被开发者自己禁用";
                    break;
                case 602:
                    errMsg = "key code不匹配";
                    break;
                case 502:
                    errMsg = "key参数错误";
                    break;
                case 505:
                    errMsg = "key不存在或者非法";
                    break;
                default:
                    errMsg = "定位失败";
                    break;
            }
            // Success types leave errMsg null, so only failures reach onError.
            if (errMsg != null) {
                callback.onError(errMsg);
            }

            stopLocation();
        }
    };
    /**
     * Request code that ties the permission check to onPermissionResult.
     */
    public static final int
            LOCATION_REQUEST_CODE = 105;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return instance;
    }

    /**
     * Only the first client passed in is kept; later calls are ignored.
     */
    public void setLocationClient(com.calneto.linglingbang.app.util.location.LocationHelper client) {
        if (locationClient == null) {
            synchronized (LocationHelper.class) {
                if (locationClient == null) {
                    locationClient = client;
                }
            }
        }
    }

    private final LocationEntity entity = new LocationEntity();
    private LocationCallback callback;

    public void requestLocation(Activity activity, LocationCallback callback) {
        if (callback == null) {
            return;
        }
        // Replaces any earlier callback, so a request still in progress reports to the newest
        // caller. entity starts with time 0 and no city name, so the first request always goes to
        // the permission check. The activity must be a BaseActivity because of the cast below.
        this.callback = callback;
        //如果与上次更新的时间超过15分钟或城市为空,则重新获取
        if (ApplicationLLB.getCurrentTimeMillis() - entity.time >= 900000L || TextUtils.isEmpty(entity.cityName))
            ((BaseActivity) activity).checkPermissions(LOCATION_REQUEST_CODE, activity.getString(R.string.permission_location_pre), activity.getString(R.string.permission_location_setting),
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        else {
            callback.onSuccess(entity);//返回15分钟内的定位结果
        }
    }

    public void requestLocation(Fragment fragment, LocationCallback callback) {
        if (callback == null) {
            return;
        }
        this.callback = callback;
        //如果与上次更新的时间超过15分钟或城市为空,则重新获取
        if (ApplicationLLB.getCurrentTimeMillis() - entity.time >= 900000L || TextUtils.isEmpty(entity.cityName)) {
            // If the fragment has no context, nothing is requested and the callback is never
            // called.
            Context context = fragment.getContext();
            if (context != null)
                ((BaseFragment) fragment).checkPermissions(LOCATION_REQUEST_CODE, fragment.getString(R.string.permission_location_pre), fragment.getString(R.string.permission_location_setting),
                        Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            callback.onSuccess(entity);//返回15分钟内的定位结果
        }
    }

    /**
     * Other request codes are ignored. Expects setLocationClient and a prior requestLocation,
     * since both the client and the stored callback are used directly.
     */
    public void onPermissionResult(boolean granted, int requestCode) {
        if (requestCode == LOCATION_REQUEST_CODE) {
            if (granted) {
                // Options are reset to the client's defaults before each start, and the listener
                // is registered before start so the first fix reaches it.
                locationClient.updateOption(locationClient.getDefaultOption());
                locationClient.registerListener(locationListener);
                locationClient.start();
            } else {
                callback.onError("权限被拒绝，请为菱菱邦开启定位权限");
            }
        }
    }

    /**
     * 停止定位服务
     */
    public void stopLocation() {
        locationClient.unregisterListener(locationListener);//需要主动去注销接口，否则会一直注册。

        locationClient.stop();
    }

    /**
     * A non-static inner class, so each instance belongs to the helper. time holds the
     * ApplicationLLB clock value at the last successful fix and drives the 15-minute reuse check.
     */
    public class LocationEntity {
        public double longitude;
        public double latitude;
        public String cityName;
        public long time;

        @Override
        public String toString() {
            return "LocationEntity{" +
                    "longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", cityName='" + cityName + '\'' +
                    ", time=" + time +
                    '}';
        }

        public BDLocation location;
    }

    public interface LocationCallback {
        void onSuccess(LocationEntity entity);

        void onError(String errorMsg);
    }
}

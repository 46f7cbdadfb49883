/*
 * Shows a Baidu map of either a given point or the device's live location, and can return the
 * latest fix to the caller. A nonzero "latitude" extra draws one fixed marker. Otherwise
 * LocationClient is set up, and its listener redraws the marker whenever a fix differs from
 * lastLocation. onResume starts the client and onPause stops it and clears lastLocation. The send
 * menu item, shown unless "isNeedSend" is false, returns lastLocation's coordinates and address. A
 * receiver registered in initialize and unregistered in onDestroy shows toasts for SDK permission
 * and network errors.
 */
package com.calneto.linglingbang.activity.chat;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;

public class EaseBaiduMapActivity extends BaseActivity {

    MapView mapView = null;
    FrameLayout mapContainer = null;

    /**
     * Created with the activity, so it already exists when startLocating registers it.
     */
    public MyLocationListener locationListener = new MyLocationListener();
    LocationClient locationClient;
    ProgressDialog progressDialog;

    public BaiduNotifyListener notifyListener = null;
    int index = 0;

    /**
     * Static, so it is shared by the class rather than one screen. It is reset in onPause and read
     * by sendLocationResult.
     */
    static BDLocation lastLocation = null;
    /**
     * Set in initialize and cleared in onDestroy; the SDK receiver uses it as the toast context.
     */
    public static EaseBaiduMapActivity instance = null;

    private static final String TAG = "map";
    private BaiduMap baiduMap;
    private MyLocationConfiguration.LocationMode locationMode;

    private boolean needSend; //是否需要发送


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.ease_activity_baidumap);
    }

    @Override
    public void initialize() {
        setLeftTitle("当前位置");
        instance = this;
        mapView = (MapView) findViewById(R.id.bmapView);

        Intent intent = getIntent();
        // A missing extra defaults to 0, so a latitude of exactly 0.0 is also treated as "no point
        // given" and live locating starts.
        double latitude = intent.getDoubleExtra("latitude", 0);

        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        baiduMap = mapView.getMap();
        // The starting zoom is 15; both marker paths later animate to zoom 17.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        baiduMap.setMapStatus(msu);

        enableLongClick();

        if (latitude == 0) {
            // Turns on the my-location layer in NORMAL mode with direction enabled and no custom
            // icon.
            baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                    locationMode, true, null));

            // This only creates and configures the client; start() is called on it in onResume.
            startLocating();
        } else {
            double longitude = intent.getDoubleExtra("longitude", 0);
            String address = intent.getStringExtra("address");
            LatLng ll = new LatLng(latitude, longitude);
            // Centres on the raw point first; addMarker then animates to the converted point.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).build()));
            addMarker(latitude, longitude, address);
        }

        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        sdkReceiver = new BaiduSDKReceiver();
        registerReceiver(sdkReceiver, iFilter);

    }


    private void addMarker(double latitude, double longtitude, String address) {
        LatLng ll = new LatLng(latitude, longtitude);
        // The input is treated as CoordinateConverter.CoordType.COMMON and converted to the map's
        // own coordinates before the draggable marker is drawn.
        CoordinateConverter converter = new CoordinateConverter();
        converter.coord(ll);
        converter.from(CoordinateConverter.CoordType.COMMON);
        ll = converter.convert();
        MarkerOptions ooA = new MarkerOptions().position(ll).icon(BitmapDescriptorFactory
                .fromResource(R.drawable.ease_icon_marka)).zIndex(4).draggable(true);
        baiduMap.addOverlay(ooA);
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngZoom(ll, 17);
        baiduMap.animateMapStatus(u);
    }

    private void startLocating() {
        // Touches outside cannot dismiss the dialog. Cancelling it, for example with the back key,
        // closes the whole activity.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在定位，请稍后..");
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Log.d(TAG, "cancel retrieve location");
                finish();
            }
        });
        progressDialog.show();

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // gcj02 fixes match the COMMON conversion applied in the listener. Fixes repeat every
        // 30000 ms (30 s), and "all" asks for the address returned by getAddrStr.
        option.setCoorType("gcj02"); // 设置坐标类型

        option.setScanSpan(30000);
        option.setAddrType("all");

        locationClient.setLocOption(option);
    }

    /**
     * bai du定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is ignored, so the progress dialog stays up until a real fix arrives.
            if (bdLocation == null) return;

            Log.d(TAG, "On location change received:" + bdLocation);
            Log.d(TAG, "addr:" + bdLocation.getAddrStr());
            if (progressDialog != null) progressDialog.dismiss();
            // Compares exact double values; a fix equal in both coordinates skips the redraw and
            // leaves lastLocation as it was.
            if (lastLocation != null) {
                if (lastLocation.getLatitude() == bdLocation.getLatitude()
                        && lastLocation.getLongitude() == bdLocation.getLongitude()) {
                    Log.d(TAG, "same location, skip refresh");
                    return;
                }
            }
            lastLocation = bdLocation;
            // Clearing removes the previous marker, so only one marker is shown.
            baiduMap.clear();
            // lastLocation keeps the unconverted gcj02 values, and these, not the drawn converted
            // point, are what sendLocationResult returns.
            LatLng ll = new LatLng(lastLocation.getLatitude(),
                    lastLocation.getLongitude());
            CoordinateConverter converter = new CoordinateConverter();
            converter.coord(ll);
            converter.from(CoordinateConverter.CoordType.COMMON);
            ll = converter.convert();

            //地图标注
            MarkerOptions ooA = new MarkerOptions().position(ll).icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.ease_icon_marka)).zIndex(4).draggable(true);
            baiduMap.addOverlay(ooA);
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLngZoom(ll, 17);
            baiduMap.animateMapStatus(u);
        }

        public void onLocationIgnored(BDLocation bdLocation) {

        }
    }

    @Override
    protected void onPause() {
        // Stops fixes while paused. lastLocation is cleared afterwards, so the first fix after
        // resuming always redraws the map and sending waits for it.
        if (mapView != null) {
            mapView.onPause();
        }
        if(locationClient!=null)
            locationClient.stop();
        super.onPause();
        lastLocation = null;
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        // In fixed-marker mode locationClient stays null, so nothing starts.
        if (locationClient != null) locationClient.start();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Pairs with the registerReceiver call in initialize.
        unregisterReceiver(sdkReceiver);
        instance = null;
        super.onDestroy();
    }

    // 接收广播因为百度sdk需要验证key
    private BaiduSDKReceiver sdkReceiver;

    /**
     * 百度sdk验证服务
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // Matches the same action strings added to the filter in initialize.
            if (s.equals("permission check error")) {
                Toast.makeText(EaseBaiduMapActivity.instance, "定位失败！请检查网络", Toast.LENGTH_SHORT).show();
            } else if (s.equals("network error")) {
                Toast.makeText(EaseBaiduMapActivity.instance, "网络异常！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void enableLongClick() {
        mapView.setLongClickable(true);
    }

    public void back(View v) {
        finish();
    }

    /**
     * 返回定位结果
     */
    public void sendLocationResult() {
        // The launching intent is reused as the result data, with the three extras added to it.
        Intent intent = getIntent();
        // Needs lastLocation, which only a fix received since the last onPause sets; until then
        // (always with a fixed-marker launch) nothing is sent.
        if (lastLocation == null) return;
        intent.putExtra("latitude", lastLocation.getLatitude());
        intent.putExtra("longitude", lastLocation.getLongitude());
        intent.putExtra("address", lastLocation.getAddrStr());
        setResult(RESULT_OK, intent);
        finish();

        // Called after finish to set the exit animation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    protected Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.next_send:
                    sendLocationResult();
                    break;
                default:
                    break;
            }
            // Every item click is reported as handled; only next_send does anything.
            return true;
        }
    };

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on each prepare. A missing "isNeedSend" extra defaults to true, so
        // the send item shows.
        menu.clear();

        needSend = getIntent().getBooleanExtra("isNeedSend", true);
        if (needSend) {
            getMenuInflater().inflate(R.menu.menu_send, menu);
            mToolbar.setOnMenuItemClickListener(menuItemListener);
        }

        return true;
    }

    public class BaiduNotifyListener extends BDNotifyListener {
        @Override
        public void onNotify(BDLocation mlocation, float distance) {
        }
    }
}

/*
 * Paged list of shops for a car style, filtered either by the device location or by a city chosen
 * by hand. The first load without a city starts a location request. Its result stores the city
 * name and coordinates and reloads page 0. Picking a city from the toolbar dialog stores the city
 * id, clears name and coordinates, and refreshes. getListDataFormNet sends whatever these fields
 * hold, and once a city has been picked, later location results are ignored.
 */
package com.calneto.linglingbang.activity.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.adapter.store.Shop4SAdapter;
import com.calneto.linglingbang.app.util.LocationHelper;
import com.calneto.linglingbang.app.widget.dialog.CityPickerDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;
import com.calneto.linglingbang.model.CityModel;
import com.calneto.linglingbang.model.ProvinceModel;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.store.Shop4S;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ShopListActivity extends BaseRecyclerViewRefreshActivity<Shop4S> {
    private LocationHelper locationHelper;
    /**
     * Set after the first load, so a location request is started at most once.
     */
    private boolean initialLoaded;
    private String cityName;
    /**
     * Set only by the city picker; once it is non-null, location results are dropped.
     */
    private Long cityId;
    private Dialog cityDialog;
    private LocationProvider locationView;
    private String latitude;
    private String longitude;
    private Long carTypeId;
    private Long carStyleId;
    private String carStyleName;

    @Override
    protected void initialize() {
        super.initialize();
        // Long extras default to 0 when absent. start writes each value under the key read here
        // into the field of the same name, so the pair round-trips.
        carTypeId = getIntent().getLongExtra(CarStyleActivity.EXTRA_CAR_STYLE_ID, 0L);
        carStyleId = getIntent().getLongExtra(CarStyleActivity.EXTRA_CAR_TYPE_ID, 0L);
        carStyleName = getIntent().getStringExtra(CarStyleActivity.EXTRA_CAR_TYPE_NAME);
        setMiddleTitle(carStyleName);
    }

    @Override
    public RecyclerView.Adapter createAdapter(final List<Shop4S> data) {
        Shop4SAdapter shopAdapter = new Shop4SAdapter(getContext(), data);
        shopAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the style page for the tapped shop, passing the style, type and name this
                // list was opened with.
                Shop4S shop4S = data.get(position);
                CarStyleActivity.startWithShopInfo(ShopListActivity.this, carStyleId, shop4S.getShopId(), carStyleName, carTypeId,shop4S.getShopNum());
            }
        });
        return shopAdapter;
    }

    @Override
    public Observable<BaseResponse<List<Shop4S>>> getListDataFormNet(L00bangService2 service, int pageSize, int startPosition) {
        // Some of these may be null. After a city is picked, name and coordinates are null and
        // only cityId filters. After locating, cityId stays null.
        return service.get4SShopByCarType(latitude, longitude, cityName, cityId, carStyleId, pageSize, startPosition);
    }

    @Override
    public BaseListPresenter<Shop4S> createRefreshController() {
        return new BaseListPresenter<Shop4S>(this) {

            @Override
            public void onRefresh() {
                super.onRefresh();

            }

            @Override
            public void loadPage(int page) {
                // Locate the city once, on the first load without a chosen city
                if (cityName == null
                        && cityId == null
                        && !initialLoaded) {
                    // The first page still loads at once without a city. locateCity reloads page 0
                    // later, when a location or an error arrives.
                    super.loadPage(page);
                    locateCity();
                    initialLoaded = true;
                } else {
                    super.loadPage(page);
                }
            }

            @Override
            protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
                return new DividerItemDecoration(context, 1, R.drawable.item_divider_bottom_30);
            }
        }

                .setEmptyIconRes(R.drawable.ic_empty_store)
                .setEmptyText(getString(R.string.store_no_store));
    }

    @Override
    protected void onPermissionResult(boolean granted, int requestCode) {
        super.onPermissionResult(granted, requestCode);
        // Forwards the permission result so the location request started in locateCity can go on.
        locationHelper.onPermissionResult(granted, requestCode);
    }

    private void locateCity() {
        locationHelper = LocationHelper.getInstance();
        locationHelper.requestLocation(this, new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(LocationHelper.LocationEntity entity) {
                // A city picked while locating takes priority, so this result is discarded.
                if (cityId != null) {
                    return;
                }
                cityName = entity.cityName;
                if (locationView != null) {
                    locationView.setCityName(cityName);
                }
                latitude = entity.latitude + "";
                longitude = entity.longitude + "";
                // Reloads page 0 now that the city name and coordinates are set.
                getRefreshController().loadPage(0);
            }

            @Override
            public void onError(String msg) {
                if (locationView != null) {
                    locationView.setCityName("未知");
                }
                // On failure the label shows the fallback text and the list reloads without a city
                // name.
                cityName = null;
                getRefreshController().loadPage(0);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location, menu);
        MenuItem item = menu.findItem(R.id.it_location);
        // The menu resource must declare LocationProvider as this item's action provider. The
        // listener is set here, before the toolbar builds the action view that calls it.
        locationView = (LocationProvider) MenuItemCompat.getActionProvider(item);
        locationView.setListener(new LocationProvider.LocationListener() {
            @Override
            public void onLocationClick() {
                pickCity();
            }

            @Override
            public void onLocationReady() {
                // Runs when the action view is built, possibly after locating has finished, so the
                // label shows the current name or the fallback.
                locationView.setCityName(cityName != null ? cityName : "未知");
            }
        });
        return true;
    }

    private void pickCity() {
        // The province list is fetched and the dialog built only once, then reused on later taps.
        if (cityDialog != null) {
            cityDialog.show();
        } else {
            Observable<BaseResponse<ArrayList<ProvinceModel>>> observable = L00bangRequestManager2.getInstance().getService().getProvinceAndCity();
            L00bangRequestManager2.setSchedulers(observable).subscribe(new ProgressSubscriber<ArrayList<ProvinceModel>>(this) {
                @Override
                public void onSuccess(ArrayList<ProvinceModel> result) {
                    showCityDialog(result);
                }

                public void showCityDialog(final ArrayList<ProvinceModel> result) {
                    super.onSuccess(result);
                    cityDialog = new CityPickerDialog(ShopListActivity.this, ShopListActivity.this.getString(R.string.dialog_choose_city_title), result, new CityPickerDialog.OnCitySelectedListener() {
                        @Override
                        public boolean onCitySelected(ProvinceModel province, CityModel selectedCity) {
                            if (locationView != null) {
                                locationView.setCityName(selectedCity.getCityName());
                            }
                            // The picked id replaces location. Name and coordinates are cleared so
                            // that the request filters by cityId alone.
                            cityId = selectedCity.getCityId();
                            cityName = null;
                            latitude = null;
                            longitude = null;
                            refreshList();
                            return false;
                        }
                    });

                    cityDialog.show();

                }
            });
        }
    }

    private void refreshList() {
        getRefreshController().onRefresh();
    }

    /**
     * carTypeId is written under EXTRA_CAR_STYLE_ID and carStyleId under EXTRA_CAR_TYPE_ID,
     * matching how initialize reads them back into the same fields.
     */
    public static void start(Context context, Long carTypeId, Long carStyleId, String carStyleName) {
        Intent intent = new Intent(context, ShopListActivity.class);
        intent.putExtra(CarStyleActivity.EXTRA_CAR_STYLE_ID, carTypeId);
        intent.putExtra(CarStyleActivity.EXTRA_CAR_TYPE_ID, carStyleId);
        intent.putExtra(CarStyleActivity.EXTRA_CAR_TYPE_NAME, carStyleName);
        context.startActivity(intent);
    }
}

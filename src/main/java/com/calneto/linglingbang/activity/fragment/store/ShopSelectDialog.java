/*
 * Bottom dialog that lists the shops offering one car type in a chosen city and reports the shop
 * the user taps. The city comes from one of two places: a location result delivered through the
 * LocationHelper callbacks, or a city picker opened by tapping the city label. Both end in
 * loadShops, which shows the city name and replaces the shop list with the server's answer.
 * Tapping a shop notifies the listener, remembers its id for highlighting, and dismisses the
 * dialog. onCreated must run before loadShops or the location callbacks, because loadShops uses
 * cityText, shops and shopAdapter, which onCreated creates.
 */
package com.calneto.linglingbang.activity.fragment.store;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.LocationHelper;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.dialog.common.BottomDialog;
import com.calneto.linglingbang.app.widget.dialog.CityPickerDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;
import com.calneto.linglingbang.app.widget.recycler.EmptySupportedRecyclerView;
import com.calneto.linglingbang.model.CityModel;
import com.calneto.linglingbang.model.ProvinceModel;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.store.Shop4S;

import java.util.ArrayList;
import java.util.List;

/**
 * 订购车辆 - 选择门店
 */
public class ShopSelectDialog extends BottomDialog implements LocationHelper.LocationCallback {
    private CityPickerDialog.CityPickerLauncher cityPickerLauncher;
    private OnShopSelectedListener listener;
    private Long carTypeId;
    private ShopAdapter shopAdapter;
    private List<Shop4S> shops;
    /**
     * Starts at 0, so until a shop is tapped only a shop whose id is 0 matches in bindShop.
     */
    private long selectedShopId;
    private TextView cityText;

    public ShopSelectDialog(Context context, String title, Long carTypeId, OnShopSelectedListener listener) {
        super(context);
        // context is not declared in this class; it is assigned here so the setup and request code
        // below can use it.
        this.context = context;
        this.carTypeId = carTypeId;
        this.listener = listener;
        getController().setTitle(title);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_choose_flagship_dealer;
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        EmptySupportedRecyclerView recyclerView = (EmptySupportedRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Rows are separated by a divider drawable with the width argument 1.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1, R.drawable.item_divider));
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        ImageView emptyImage = (ImageView) emptyLayout.findViewById(R.id.iv_empty);
        TextView emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty_desc);
        emptyImage.setImageResource(R.drawable.ic_empty_store);
        emptyText.setText(R.string.store_no_store);
        // The layout shows the no-store image and text and is registered as the recycler view's
        // empty view.
        recyclerView.setEmptyView(emptyLayout);


        // The adapter holds this same list, and handleShops refills it in place, so the list must
        // not be reassigned.
        shops = new ArrayList<>();
        shopAdapter = new ShopAdapter(context, shops);
        shopAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is checked against the current list size before indexing. The
                // dialog is dismissed even when no shop is delivered, for example when the
                // listener is null.
                if (listener != null && position < shops.size()) {
                    Shop4S shop4S = shops.get(position);
                    if (shop4S != null) {
                        listener.onShopSelected(shop4S);
                        // Set after the listener call and without a notify; because the dialog
                        // closes right away, the highlight only appears in rows bound later.
                        selectedShopId = shop4S.getShopId();
                    }
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(shopAdapter);
        cityText = (TextView) findViewById(R.id.tv_location);
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launcher is created on the first tap and reused afterwards, keeping the same
                // selection callback.
                if (cityPickerLauncher == null) {
                    cityPickerLauncher = new CityPickerDialog.CityPickerLauncher(context, new CityPickerDialog.OnCitySelectedListener() {
                        @Override
                        public boolean onCitySelected(ProvinceModel province, CityModel city) {
                            if (city != null) {
                                // The picker path passes the city id, while the location path
                                // passes null; a null city from the picker loads nothing.
                                loadShops(city.getCityName(), city.getCityId());
                            }
                            return false;
                        }
                    });
                }
                cityPickerLauncher.show();
            }
        });
    }

    /**
     * A null cityName shows a prompt to choose the city manually and sends no request. Otherwise
     * the label changes at once, and the old shops stay listed until the response arrives.
     */
    public void loadShops(String cityName, Long cityId) {
        if (cityName != null) {
            cityText.setText(cityName);
            L00bangRequestManager2.getServiceInstance()
                .getFlagshipRefShopByCarType(cityName, cityId, carTypeId, null)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        handleShops((List<Shop4S>) o);
                    }

                    public void handleShops(List<Shop4S> shop4SList) {
                        super.onSuccess(shop4SList);
                        // A null response leaves the previous shops on screen, while an empty list
                        // clears them, so the empty view appears.
                        if (shop4SList != null) {
                            shops.clear();
                            shops.addAll(shop4SList);
                            shopAdapter.notifyDataSetChanged();
                        }
                    }
                });
        } else {
            cityText.setText(R.string.store_select_city_manually_tips);
        }
    }

    @Override
    public void onSuccess(LocationHelper.LocationEntity entity) {
        // A location result supplies only the city name, so the city id sent is null.
        loadShops(entity.cityName, null);
    }

    @Override
    public void onError(String error) {

        // Passing null takes the manual-selection branch of loadShops, then the location error
        // text is shown as a toast.
        loadShops(null, null);
        MessageToast.showMessage(context, error);
    }

    public interface OnShopSelectedListener {
        void onShopSelected(Shop4S shop);
    }

    /**
     * Inner class so that its holders can read selectedShopId from the dialog when they bind.
     */
    private class ShopAdapter extends BaseListAdapter<Shop4S> {

        public ShopAdapter(Context context, List<Shop4S> dataList) {
            super(context, dataList);
        }

        @Override
        protected BaseViewHolder<Shop4S> createViewHolder(View view) {
            return new ShopViewHolder(view);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_flagship_dealer;
        }

        class ShopViewHolder extends BaseViewHolder {

            TextView nameText;
            TextView addressText;

            private ShopViewHolder(View view) {
                super(view);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tv_flagship_dealer_name);
                addressText = (TextView) itemView.findViewById(R.id.tv_flagship_dealer_address);
            }

            @Override
            public void bindTo(Object data, int position) {
                bindShop((Shop4S) data, position);
            }

            /**
             * Both branches set both colors because a recycled holder may still carry the previous
             * row's highlight.
             */
            public void bindShop(Shop4S shop4S, int position) {
                super.bindTo(shop4S, position);
                Resources resources = ShopAdapter.this.mContext.getResources();
                // highlight the currently selected shop
                if (selectedShopId == shop4S.getShopId()) {
                    nameText.setTextColor(resources.getColor(R.color.orange_ff7000));
                    addressText.setTextColor(resources.getColor(R.color.orange_light_ffaa36));
                } else {
                    nameText.setTextColor(resources.getColor(R.color.black_a_2f2f2f));
                    addressText.setTextColor(resources.getColor(R.color.black_b_8d8d8d));
                }
                nameText.setText(shop4S.getFullName());
                addressText.setText(shop4S.getAddress());
            }
        }
    }
}

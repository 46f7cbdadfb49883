/*
 * Province and city picker in a bottom dialog. The province wheel drives the city wheel through
 * the shared cities field, which both the city adapter and the confirm handler read. Changing the
 * province replaces cities with that province's list and resets the city wheel to its first row.
 * Confirm passes the selected province and city to OnCitySelectedListener. CityPickerLauncher
 * fetches the provinces with their cities once, builds the dialog and reuses it on later show()
 * calls.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.model.CityModel;
import com.calneto.linglingbang.model.ProvinceModel;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class CityPickerDialog extends BaseDialog {
    private OnCitySelectedListener listener;
    private List<ProvinceModel> provinces;
    private List<CityModel> cities;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private CityWheelAdapter cityAdapter;

    public CityPickerDialog(Context context, CharSequence title, List<ProvinceModel> provinces,
                            OnCitySelectedListener listener) {
        super(context, R.style.Dialog_bottom);
        // The title and the negative-button setting (-2 is DialogInterface.BUTTON_NEGATIVE) are
        // applied only when the title is non-empty.
        if (!TextUtils.isEmpty(title)) {
            getController().setTitle(title);
            getController().setButton(-2, null, null);
        }
        this.provinces = provinces;
        this.listener = listener;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_choose_city;
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        // The handler reads provinceWheel and cityWheel only when clicked, and by then onCreated
        // has assigned them.
        getController().getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // accept holds the listener's result, and true keeps the dialog open per the
                // listener contract. A missing listener or an out-of-range province or city index
                // leaves it false, so the dialog dismisses.
                boolean accept = false;
                if (listener != null) {
                    int province = provinceWheel.getCurrentItem();
                    if (provinces != null && province >= 0 && province < provinces.size()) {
                        ProvinceModel provinceModel = provinces.get(province);

                        int city = cityWheel.getCurrentItem();
                        // cities belongs to the province last chosen on the wheel, so the city
                        // index is checked against that list.
                        if (cities != null && city >= 0 && city < cities.size()) {
                            CityModel cityModel = cities.get(city);

                            accept = listener.onCitySelected(provinceModel, cityModel);
                        }
                    }
                }
                if (!accept) {
                    dismiss();
                }
            }
        });

        provinceWheel = (WheelView) findViewById(R.id.wheel_view_province);
        ProvinceWheelAdapter provinceAdapter = new ProvinceWheelAdapter(getContext());
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // cities is replaced before the city wheel is reset and re-adapted, so the adapter
                // reads the new province's list when it redraws.
                cities = provinces.get(newValue).getCitys();
                cityWheel.setCurrentItem(0);
                cityWheel.setViewAdapter(cityAdapter);
            }
        });

        cityWheel = (WheelView) findViewById(R.id.wheel_view_city);
        // Preloads the first province's cities. This needs provinces to be non-null and non-empty,
        // or get(0) throws.
        cities = provinces.get(0).getCitys();
        cityAdapter = new CityWheelAdapter(getContext());
        cityWheel.setViewAdapter(new CityWheelAdapter(getContext()));
        provinceWheel.setCurrentItem(0);
    }

    public interface OnCitySelectedListener {
        /**
         * @return true, to reject dismiss dialog
         */
        boolean onCitySelected(ProvinceModel province, CityModel city);
    }

    /**
     * Both adapters read the dialog's fields on every call instead of holding a copy, so they
     * follow changes to cities. An out-of-range index gives null text, and a null list counts as
     * zero rows.
     */
    class CityWheelAdapter extends AbstractWheelTextAdapter {

        protected CityWheelAdapter(Context context) {
            super(context, R.layout.item_dialog_wheel_view, R.id.textView);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return cities != null && index >= 0 && index < cities.size() ? cities.get(index).getCityName() : null;
        }

        @Override
        public int getItemsCount() {
            return cities == null ? 0 : cities.size();
        }
    }

    class ProvinceWheelAdapter extends AbstractWheelTextAdapter {

        public ProvinceWheelAdapter(Context context) {
            super(context, R.layout.item_dialog_wheel_view, R.id.textView);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return provinces != null && index >= 0 && index < provinces.size() ?
                    provinces.get(index).getProvinceName() : null;
        }

        @Override
        public int getItemsCount() {
            return provinces == null ? 0 : provinces.size();
        }
    }


    public static class CityPickerLauncher {
        private CityPickerDialog dialog;
        private Context context;
        private OnCitySelectedListener listener;

        public CityPickerLauncher(Context context, OnCitySelectedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public void show() {
            // The dialog is cached after the first successful response, so the province list is
            // fetched only once per launcher.
            if (dialog != null) {
                dialog.show();
            } else {
                L00bangRequestManager2.getServiceInstance()
                        .getProvinceAndCity()
                        .compose(L00bangRequestManager2.setSchedulers())
                        .subscribe(new ProgressSubscriber(context) {
                            @Override
                            public void onSuccess(Object o) {
                                showDialog((ArrayList) o);
                            }

                            public void showDialog(ArrayList<ProvinceModel> provinces) {
                                // The response is used directly as the province list, and each
                                // province carries its own cities.
                                super.onSuccess(provinces);

                                CityPickerLauncher.this.dialog = new CityPickerDialog(CityPickerLauncher.this.context,
                                        CityPickerLauncher.this.context.getString(R.string.dialog_choose_city_title),
                                        provinces, CityPickerLauncher.this.listener);
                                CityPickerLauncher.this.dialog.show();

                            }
                        });
            }

        }
    }
}

/*
 * Two-level car type picker in a bottom dialog. The first wheel lists brand groups, the second
 * lists the car types of the selected brand, and the confirm button hands the selected type to
 * OnCarTypeChosenListener. CarTypeDialogLauncher fetches all car types, groups them by brand name
 * with buildGroups, builds the dialog once and reuses it afterwards. Both wheels use
 * ListWheelAdapter subclasses. The second wheel's adapter is replaced whenever the brand changes,
 * and the confirm handler reads the selection back from that current adapter.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * 选择车型二级联动
 */
public class CarTypeDialog extends BaseDialog {
    private List<CarBrandGroup> groups;
    private OnCarTypeChosenListener listener;

    private WheelView secondWheel;

    public CarTypeDialog(Context context, List<CarBrandGroup> groups, OnCarTypeChosenListener listener) {
        super(context, R.style.Dialog_bottom);
        getController().setTitle(context.getString(R.string.dialog_choose_car_type_title));
        // -2 is DialogInterface.BUTTON_NEGATIVE; it is given no text and no listener.
        getController().setButton(-2, null, null);
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_choose_car_type;
    }

    @Override
    protected void onCreated() {
        super.onCreated();

        WheelView wheelView = (WheelView) findViewById(R.id.wheel_view_1);
        CarBrandWheelAdapter brandAdapter = new CarBrandWheelAdapter(context, groups);
        wheelView.setViewAdapter(brandAdapter);
        // Registered before the initial setCurrentItem(0). Each brand change rebuilds the type
        // wheel so it never shows another brand's types.
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateSecondWheel(newValue);
            }
        });

        // secondWheel must be found before the first updateSecondWheel call, because that call
        // writes into it.
        secondWheel = (WheelView) findViewById(R.id.wheel_view_2);

        wheelView.setCurrentItem(0);
        // Called explicitly so the type wheel is filled for brand 0 whether or not setting the
        // current item fires the changing listener.
        updateSecondWheel(0);

        getController().getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {   // 确定
            @Override
            public void onClick(View v) {
                // The dialog closes unless the listener returns true. With no listener, an adapter
                // that is not a CarTypeWheelAdapter, an out-of-range index or a null type, reject
                // stays false and the dialog simply dismisses.
                boolean reject = false;
                if (listener != null) {
                    WheelViewAdapter adapter = secondWheel.getViewAdapter();
                    if (adapter != null && adapter instanceof CarTypeWheelAdapter) {
                        List<CarType> items = ((CarTypeWheelAdapter) adapter).getItems();
                        int currentItem = secondWheel.getCurrentItem();
                        if (items != null && currentItem >= 0 && currentItem < items.size()) {
                            CarType carType = items.get(currentItem);
                            if (carType != null) {
                                reject = listener.onCarTypeChosen(carType);
                            }
                        }
                    }
                }
                if (!reject) {
                    dismiss();
                }
            }
        });
    }

    private void updateSecondWheel(int index) {
        // Out-of-range indexes and a null group are ignored, which leaves the type wheel as it
        // was.
        if (groups == null
                || index < 0 || index >= groups.size()) return;

        CarBrandGroup item = groups.get(index);
        if (item == null) return;

        List<CarType> types = item.getTypes();
        // A fresh adapter is made for each brand and the wheel is reset to the first type, so the
        // confirm handler's index refers to the visible brand's list.
        CarTypeWheelAdapter adapter = new CarTypeWheelAdapter(context, types);
        secondWheel.setViewAdapter(adapter);
        secondWheel.setCurrentItem(0);
    }

    public interface OnCarTypeChosenListener {
        /**
         * @return true, reject dismiss dialog
         */
        boolean onCarTypeChosen(CarType carType);
    }

    public static class CarTypeDialogLauncher {
        private CarTypeDialog dialog;
        private Context context;
        private OnCarTypeChosenListener listener;

        public CarTypeDialogLauncher(Context context, OnCarTypeChosenListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public void show() {
            // The dialog is kept only after a non-null result, so a failed or null response means
            // the next show() fetches again.
            if (dialog != null) {
                dialog.show();
            } else {
                L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                        .getCarType())
                        .subscribe(new ProgressSubscriber(context) {
                            @Override
                            public void onSuccess(Object o) {
                                showDialog((ArrayList) o);
                            }

                            public void showDialog(ArrayList<CarType> carTypes) {

                                super.onSuccess(carTypes);

                                // A null list shows the empty-data toast instead of a dialog. An
                                // empty but non-null list still builds a dialog with no brands.
                                if (carTypes != null) {
                                    CarTypeDialogLauncher.this.dialog = new CarTypeDialog(context,
                                            buildGroups(carTypes), CarTypeDialogLauncher.this.listener);
                                    CarTypeDialogLauncher.this.dialog.show();
                                } else {
                                    // 返回空数据则给出toast
                                    MessageToast.showMessage(CarTypeDialogLauncher.this.context,
                                            CarTypeDialogLauncher.this.context.getString(
                                                    R.string.dialog_choose_car_type_toast_empty));
                                }
                            }
                        });
            }
        }

        /**
         * Groups types by getCarBrandName. The LinkedHashMap keeps brands in order of first
         * appearance, and within each brand the types stay in input order. For example, A1(brand
         * A), B1(B), A2(A) gives groups A:[A1, A2] and B:[B1]. Types with a null brand name share
         * one group keyed by null.
         */
        public List<CarBrandGroup> buildGroups(List<CarType> carTypes) {
            LinkedHashMap<String, List<CarType>> map = new LinkedHashMap<>();
            for (CarType carType : carTypes) {
                String brandName = carType.getCarBrandName();
                if (!map.containsKey(brandName)) {
                    List<CarType> carTypeList = new ArrayList<>();
                    carTypeList.add(carType);
                    map.put(brandName, carTypeList);
                } else {
                    map.get(brandName).add(carType);
                }
            }

            ArrayList<CarBrandGroup> brandGroups = new ArrayList<>();
            Set<Map.Entry<String, List<CarType>>> entries = map.entrySet();
            for (Map.Entry<String, List<CarType>> entry : entries) {
                brandGroups.add(new CarBrandGroup(entry.getKey(), entry.getValue()));
            }
            return brandGroups;
        }
    }

    /**
     * Rows on the type wheel show each type's full name.
     */
    class CarTypeWheelAdapter extends ListWheelAdapter<CarType> {
        protected CarTypeWheelAdapter(Context context, List<CarType> items) {
            super(context, items);
        }

        @Override
        CharSequence formatItem(CarType item) {
            return item.getFullName();
        }
    }

    /**
     * Rows on the brand wheel show the group's brand name.
     */
    class CarBrandWheelAdapter extends ListWheelAdapter<CarBrandGroup> {

        protected CarBrandWheelAdapter(Context context, List<CarBrandGroup> items) {
            super(context, items);
        }

        @Override
        CharSequence formatItem(CarBrandGroup item) {
            return item.getName();
        }
    }

    /**
     * Holds one brand name and the types under it; the types list is the one built by buildGroups,
     * not a copy.
     */
    public static class CarBrandGroup {
        private String name;
        private List<CarType> types;

        public CarBrandGroup(String name, List<CarType> types) {
            this.name = name;
            this.types = types;
        }

        public String getName() {
            return name;
        }

        public List<CarType> getTypes() {
            return types;
        }
    }
}

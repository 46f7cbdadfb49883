/*
 * Lists the styles of one car type and, on a tap, opens an activity chosen by the caller with the
 * selected CarStyle. start packs the target class and the type id into a Serializable IntentExtra,
 * and initialize unpacks it. The presenter fetches the styles through getCarStyleByCarType.
 * Load-more is off, and pull-to-refresh is turned off once the first refresh finishes.
 */
package com.calneto.linglingbang.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.adapter.store.CarStyleSelectAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.CarStyle;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

/**
 * 选择某车型下的具体车款
 */
public class CarStyleSelectActivity extends BaseRecyclerViewRefreshActivity<CarStyle>
        implements BaseViewHolder.OnItemClickListener {

    private Long carTypeId;
    private Class<?> targetClass;
    private IntentExtra intentExtra;

    /**
     * Carries the next activity's class and the type id through the intent as one Serializable
     * object.
     */
    private static class IntentExtra implements Serializable {
        /**
         * 下一个activity
         */
        private Class<?> cls;

        private Long carTypeId;

        public IntentExtra(Class<?> cls, Long carTypeId) {
            this.cls = cls;
            this.carTypeId = carTypeId;
        }

        public Class<?> getCls() {
            return cls;
        }

        public void setCls(Class<?> cls) {
            this.cls = cls;
        }

        public Long getCarTypeId() {
            return carTypeId;
        }

        public void setCarTypeId(Long carTypeId) {
            this.carTypeId = carTypeId;
        }
    }

    @Override
    protected void initialize() {
        setLeftTitle(getString(R.string.store_select_car_style));

        intentExtra = (IntentExtra) getIntentExtra(null);

        // Without the extra, super.initialize() is skipped and carTypeId and targetClass stay
        // null.
        if (intentExtra != null) {
            carTypeId = intentExtra.getCarTypeId();
            targetClass = intentExtra.getCls();
            super.initialize();
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<CarStyle> listData) {
        CarStyleSelectAdapter adapter = new CarStyleSelectAdapter(this, listData);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public BaseListPresenter<CarStyle> createRefreshController() {
        return new BaseListPresenter<CarStyle>(this) {
            @Override
            protected void finishRefresh() {
                super.finishRefresh();
                // Refresh is disabled after the first load ends, so the list is fetched only once
                // while this screen is open.
                setRefreshEnabled(false);
            }

            @Override
            protected boolean isLoadMoreEnabled() {
                return false;
            }
        };
    }

    /**
     * @param cls 选中车款后打开的下一个activity
     */
    public static void start(Context context, Class<?> cls, Long carTypeId) {
        ActivityLauncher.startActivityWithExtra(context, CarStyleSelectActivity.class,
                new IntentExtra(cls, carTypeId));
    }

    @Override
    public Observable<BaseResponse<List<CarStyle>>> getListDataFormNet(L00bangService2 service,
                                                                       int requestPageIndex,
                                                                       final int pageSize) {
        // carTypeId must already be set by initialize when this request is built.
        return service.getCarStyleByCarType(carTypeId, requestPageIndex, pageSize);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the presenter's items. The chosen style is put as a Serializable under
        // the key "carStyle", which the target class has to read under that key.
        CarStyle carStyle = (CarStyle) getRefreshController().getItems().get(position);
        if (carStyle != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("carStyle", carStyle);
            Intent intent = new Intent(this, targetClass);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}

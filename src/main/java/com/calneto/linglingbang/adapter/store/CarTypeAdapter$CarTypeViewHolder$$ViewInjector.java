/*
 * Binds the six views of CarTypeAdapter.CarTypeViewHolder by resource id. The icon, name, VR
 * button and official price are required and make inject fail if missing. The local price text and
 * ask-price button are looked up with findOptionalView and become null when the layout leaves them
 * out, and reset sets all six fields back to null.
 */
package com.calneto.linglingbang.adapter.store;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class CarTypeAdapter$CarTypeViewHolder$$ViewInjector<T extends CarTypeAdapter.CarTypeViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mIvCarType = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_car_type, "field 'mIvCarType'"), R.id.iv_car_type, "field 'mIvCarType'");
        target.mTvCarTypeName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_car_type_name, "field 'mTvCarTypeName'"), R.id.tv_car_type_name, "field 'mTvCarTypeName'");
        target.mBtnVr = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_vr, "field 'mBtnVr'"), R.id.btn_vr, "field 'mBtnVr'");
        target.mTvOfficialPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_official_price, "field 'mTvOfficialPrice'"), R.id.tv_official_price, "field 'mTvOfficialPrice'");
        // When the id is absent, findOptionalView yields null and castView passes that null
        // through to the field.
        target.mTvLocalPrice = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_local_price, null), R.id.tv_local_price, "field 'mTvLocalPrice'");
        target.mBtnAskPrice = (Button) finder.castView((View) finder.findOptionalView(source, R.id.btn_ask_price, null), R.id.btn_ask_price, "field 'mBtnAskPrice'");
    }

    @Override public void reset(T target) {
        target.mIvCarType = null;
        target.mTvCarTypeName = null;
        target.mBtnVr = null;
        target.mTvOfficialPrice = null;
        target.mTvLocalPrice = null;
        target.mBtnAskPrice = null;
    }
}

/*
 * Shows a car style's parameter configuration as one flat scrolling list split into sections by
 * floating headers, with an empty placeholder when there is nothing to show. newInstance stores
 * the car style id in the arguments, and initViews reads it back. initViews then wires the
 * recycler view to an adapter over paramValues and a FloatingItemDecoration over typeNameMap, and
 * starts the request last. The response callback appends every group's parameters to paramValues
 * and records each group's type name in typeNameMap at the index where that group starts, so the
 * adapter rows and the header positions come from the same shared objects.
 */
package com.calneto.linglingbang.activity.fragment.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.adapter.store.ParameterConfigAdapter;
import com.calneto.linglingbang.app.util.DisplayUtil;
import com.calneto.linglingbang.app.widget.recycler.EmptySupportedRecyclerView;
import com.calneto.linglingbang.app.widget.recycler.FloatingItemDecoration;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.store.CarParamValue;
import com.calneto.linglingbang.model.store.ParameterConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：参数配置的列表
 */
public class ParameterConfigFragment extends BaseFragment {
    /**
     * Filled by ParameterConfigFragment$$ViewInjector and set back to null by its reset, so these
     * are only usable while the view exists.
     */
    @InjectView(R.id.rv_parameter_config) EmptySupportedRecyclerView mRecyclerView;
    @InjectView(R.id.ll_empty) LinearLayout mLlEmpty;
    @InjectView(R.id.iv_empty) ImageView mIvEmpty;
    @InjectView(R.id.tv_empty_desc) TextView mTvEmptyDesc;

    private List<ParameterConfiguration> configurations;
    /**
     * The adapter receives this exact list and the decoration this exact map, so both are cleared
     * and filled in place rather than replaced.
     */
    private List<CarParamValue> paramValues = new ArrayList<>();
    private Map<Integer, String> typeNameMap = new HashMap<>();
    ParameterConfigAdapter adapter;
    private FloatingItemDecoration decoration;
    private Long carStyleId;

    /**
     * bundle.putLong takes a primitive long, so unboxing a null carStyleId throws
     * NullPointerException here.
     */
    public static Fragment newInstance(Long carStyleId) {
        Fragment fragment = new ParameterConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("carStyleId", carStyleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_parameter_config;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without arguments carStyleId stays null and is still passed to the request below.
        if (getArguments() != null) {
            carStyleId = getArguments().getLong("carStyleId");
        }
        mRecyclerView.setEmptyView(mLlEmpty);
        mTvEmptyDesc.setText(R.string.store_no_config_info);

        configurations = new ArrayList<>();
        // The fragment object can outlive its view, so these may still hold a previous load;
        // clearing them keeps rows and headers from being added twice when initViews runs again.
        paramValues.clear();
        typeNameMap.clear();
        mIvEmpty.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_add_car));
        adapter = new ParameterConfigAdapter(getActivity(), paramValues);
        decoration = new FloatingItemDecoration(getActivity(), getActivity().getResources()
                                                                             .getColor(R.color.gray_background_f1f1f1),
                1.0f, 1.0f);
        decoration.setHeaderMap(typeNameMap);
        decoration.setHeaderHeight(DisplayUtil.dip2px(getActivity(), 30));
        mRecyclerView.addItemDecoration(decoration);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Started only after the adapter and the decoration exist, because the response callback
        // updates both.
        loadParamValues();
    }

    private void loadParamValues() {
        L00bangRequestManager2.getServiceInstance()
                             .getCarParamValue(carStyleId)
                             .compose(L00bangRequestManager2.setSchedulers())
                             .subscribe(new ProgressSubscriber(getActivity()) {
                                 @Override
                                 public void onSuccess(Object o) {
                                     // The cast is unchecked, so the element type is not verified
                                     // at this point.
                                     handleParams((List<ParameterConfiguration>) o);
                                 }

                                 public void handleParams(List<ParameterConfiguration> params) {
                                     // Runs the base subscriber's success handling before the
                                     // shared lists change.
                                     super.onSuccess(params);
                                     // configurations and paramValues are reset only in initViews, so the
                                     // flattening below expects one successful load per view.
                                     configurations.addAll(params);
                                     // each type name is keyed by the index of its first parameter
                                     for (ParameterConfiguration paramConfigurations : configurations) {
                                         // Worked example: groups A with 3 parameters and B with 2
                                         // give the map {0: A, 3: B} and 5 rows. A group whose
                                         // parameter list is null adds no rows, so its key equals
                                         // the next group's key and that group's name overwrites
                                         // it.
                                         typeNameMap.put(paramValues.size(), paramConfigurations.getTypeName());
                                         if (paramConfigurations.getParam() != null)
                                             paramValues.addAll(paramConfigurations.getParam());
                                     }

                                     // This is the same map instance given in initViews; the
                                     // adapter refresh then redraws the rows with their headers.
                                     decoration.setHeaderMap(typeNameMap);
                                     adapter.notifyDataSetChanged();
                                 }
                             });
    }
}

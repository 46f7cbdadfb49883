/*
 * Toolbar action provider that inflates a city label view, binds its TextView through ButterKnife
 * and hands events to a LocationListener. The listener must be set before the toolbar asks for the
 * action view, because onCreateActionView calls it directly. Once the view exists, setCityName
 * updates the label.
 */
package com.calneto.linglingbang.activity.store;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;

public class LocationProvider extends ActionProvider {
    private Context context;
    @InjectView(R.id.tv_city_name)
    TextView mTvCityName;
    private LocationListener listener;

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public interface LocationListener {
        void onLocationClick();

        void onLocationReady();
    }

    public LocationProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_location_provider, null);
        ButterKnife.inject(this, view);
        // Called after injection, so the listener can set the label right away through
        // setCityName.
        listener.onLocationReady();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLocationClick();
            }
        });
        return view;
    }

    public void setCityName(String cityName) {
        // Calls made before the view exists, or with a null name, are ignored.
        if (cityName != null && mTvCityName != null) {
            mTvCityName.setText(cityName);
        }
    }
}

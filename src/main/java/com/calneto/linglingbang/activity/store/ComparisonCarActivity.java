/*
 * Keeps a list of car styles to compare and stores it as JSON in preferences so it survives
 * restarts. initialize builds the list view and adapter first, then loads the saved list. New
 * styles arrive through onNewIntent and deletions come from the adapter callback. After either
 * change the hint and button are updated and the stored JSON is rewritten. The menu item opens
 * CarTypeSelectActivity while fewer than two styles are listed. The comparison button opens a web
 * page built from the first two style ids.
 */
package com.calneto.linglingbang.activity.store;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.adapter.store.ComparisonCarAdapter;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.PreferenceUtils;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;
import com.calneto.linglingbang.app.widget.recycler.EmptySupportedRecyclerView;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.CarStyle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ComparisonCarActivity extends BaseActivity implements ComparisonCarAdapter.OnItemActionListener {
    /**
     * Preference key under which the list is saved as a JSON array.
     */
    private static final String PREF_KEY_COMPARISON_CAR = "COM_CAR";
    @InjectView(R.id.rv_car_type_list)
    EmptySupportedRecyclerView mRvCarTypeRecyclerView;
    @InjectView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    private ComparisonCarAdapter adapter;
    @InjectView(R.id.iv_empty)
    ImageView mIvEmpty;
    @InjectView(R.id.tv_empty_desc)
    TextView mTvEmptyDesc;
    @InjectView(R.id.tv_hint)
    TextView mTvHint;
    @InjectView(R.id.btn_comparison)
    Button mBtnComparison;

    /**
     * Passed to the adapter in setupViews; every change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<CarStyle> carStyles;
    private Gson gson;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_comparison_car);
    }


    @Override
    protected void initialize() {
        setLeftTitle("对比");
        // setupViews must run before loadCarsFromPreferences, because it creates carStyles and the
        // adapter that the load fills. gson must also exist before the load.
        setupViews();
        gson = new Gson();
        loadCarsFromPreferences();
    }

    private void loadCarsFromPreferences() {
        String json = PreferenceUtils.getString(this, PREF_KEY_COMPARISON_CAR, null);
        // A missing or empty entry leaves the list empty and skips updateViews, so the hint and
        // button keep their layout state.
        if (!TextUtils.isEmpty(json)) {
            ArrayList<CarStyle> cars = gson.fromJson(json, new TypeToken<ArrayList<CarStyle>>() {
            }.getType());
            carStyles.addAll(cars);
            adapter.notifyDataSetChanged();
            updateViews();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and re-inflated on each prepare so the item is not duplicated, and
        // its title is replaced with a literal string.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_contrast, menu);
        menu.findItem(R.id.do_contrast).setTitle("添加");
        mToolbar.setOnMenuItemClickListener(menuItemClickListener);
        return true;
    }

    protected Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.do_contrast:
                    // With two or more styles already listed, adding is refused with a toast
                    // instead of opening the selector.
                    if(carStyles.size()<2){
                        ActivityLauncher.startActivity(ComparisonCarActivity.this, CarTypeSelectActivity.class);
                    }else{
                        MessageToast.showMessage(ComparisonCarActivity.this,getString(R.string.store_choose_only_two_car));
                    }
                    break;
            }
            return true;
        }
    };

    private void setupViews() {
        mRvCarTypeRecyclerView.setEmptyView(mLlEmpty);
        mTvEmptyDesc.setText(R.string.store_please_add_comparison_car);
        carStyles = new ArrayList<>();
        mIvEmpty.setImageDrawable(getResources().getDrawable(R.drawable.ic_un_add_car));
        adapter = new ComparisonCarAdapter(this, carStyles);
        mRvCarTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRvCarTypeRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.item_divider));
        mRvCarTypeRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemDelete(View view, int position) {
        // An out-of-range position removes nothing, but views and storage are still refreshed.
        if(carStyles.size()>position){
            carStyles.remove(position);
            adapter.notifyDataSetChanged();
        }
        updateViews();
        persistCars();
    }

    private void updateViews() {
        // The hint shows from one style on, while the button is enabled only from two. For
        // example, with one style the hint is visible and the button is disabled.
        if (carStyles.size() > 0) {
            mTvHint.setVisibility(View.VISIBLE);
        } else {
            mTvHint.setVisibility(View.GONE);
        }
        if (carStyles.size() > 1) {
            mBtnComparison.setEnabled(true);
        } else {
            mBtnComparison.setEnabled(false);
        }
    }

    private void persistCars() {
        // An empty list removes the key rather than saving "[]", so a later load finds no entry.
        if (carStyles.size() > 0) {
            PreferenceUtils.put(this, PREF_KEY_COMPARISON_CAR, gson.toJson(carStyles));
        } else {
            PreferenceUtils.remove(this, PREF_KEY_COMPARISON_CAR);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A chosen style comes back as the "carStyle" serializable extra; an intent without it
        // changes nothing.
        CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
        if (carStyle != null) {
            // Only the first listed style is compared by id. A match shows a toast instead of
            // adding.
            if (carStyles.size() > 0 && carStyles.get(0).getCarStyleId().equals(carStyle.getCarStyleId())) {
                MessageToast.showMessage(this, getString(R.string.store_car_style_exist));
            } else {
                carStyles.add(carStyle);
                adapter.notifyDataSetChanged();
                updateViews();
                persistCars();
            }
        }
    }

    @OnClick(R.id.btn_comparison)
    void onComparisonClick() {
        // The button is disabled below two styles, but the size is checked again before indexing.
        if (carStyles.size() < 2) {
            MessageToast.showMessage(this, getString(R.string.store_comparison_choose_two));
        } else {
            // Only the first two styles are used, and nothing happens if either id is null. For
            // ids 12 and 34 the query becomes carStyleIds=12+34.
            if (carStyles.get(0).getCarStyleId() != null
                    && carStyles.get(1).getCarStyleId() != null) {
                String ids = carStyles.get(0).getCarStyleId() + "+" + carStyles.get(1).getCarStyleId();
                PageNavigator.openWebPage(this, UrlConstants.CAR_COMPARISON_URL + "?carStyleIds=" + ids);
            }
        }


    }
}

/*
 * Builds the new vehicle zone home page: a header image, a grid of function entrances and tabs
 * holding one NewVehicleColumnListFragment per column. initViews restores the column ids and names
 * saved earlier, lets the base class set up the tabs, draws the built-in entrance grid at once and
 * then starts the image, entrance and column requests. The image and the entrance data are each
 * requested twice, through the cache-using service and directly, and each reply redraws its view.
 * The fetched column list is only written to preferences and is read back on the next initViews.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseScrollTabViewPagerFragment;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.PreferenceUtils;
import com.calneto.linglingbang.app.widget.banner.AutoResizeHeightImageView;
import com.calneto.linglingbang.app.widget.imagetext.ImageTextAdapter;
import com.calneto.linglingbang.app.widget.imagetext.ImageTextGroup;
import com.calneto.linglingbang.app.widget.imagetext.ImageTextItem;
import com.calneto.linglingbang.app.widget.imagetext.ImageTextViewHolder;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.NewVehicleColumnInfo;
import com.calneto.linglingbang.model.NewVehicleImageInfo;
import com.calneto.linglingbang.model.community.HotType;
import com.calneto.linglingbang.model.entrance.FunctionEntrance;
import com.calneto.linglingbang.model.entrance.FunctionEntranceEnum;
import com.calneto.linglingbang.model.entrance.HomeFunctionResult;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-新车专区
 */
public class NewVehicleZoneFragment extends BaseScrollTabViewPagerFragment<Fragment> {
    public static final String ZONE_TYPE = "47";
    /**
     * 新车专区频道的对应id写死为3076.
     */
    public static final long DEFAULT_CHANNEL_ID = 3076;
    /**
     * Preferences key for the JSON of a NewVehicleColumnInfo, written by saveColumnInfo and read
     * by readColumnInfoFromCache.
     */
    public static final String COLUMN_JSON_KEY = "column_json_str";
    /**
     * Passed as the count argument of both entrance list requests.
     */
    public static final int FUNCTION_ENTRANCE_COUNT = 4;

    /**
     * Used by createData when no valid cached ids exist; the titles then come from the
     * new_vehicle_column_names array, which must have at least as many entries.
     */
    public static final Long[] DEFAULT_COLUMN_IDS = {(long) 27, (long) 28, (long) 29};
    /**
     * Null until a valid cache entry is read, and createData then replaces null with the defaults;
     * when filled from the cache it has the same length as columnNames.
     */
    private Long[] columnIds;
    private String[] columnNames;

    @InjectView(R.id.iv_order_count)
    AutoResizeHeightImageView mIvOrderCount;

    @InjectView(R.id.image_text_group)
    ImageTextGroup mImageTextGroup;
    /**
     * Both are set from the latest area image reply, so channelId is null until one arrives.
     */
    private Long carTypeId;
    private Long channelId;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_vehicle_zone;
    }

    @Override
    protected void initViews() {
        // The cached columns are read before super.initViews() so they are already set for any
        // later createTitles or createData call.
        NewVehicleColumnInfo columnInfo = readColumnInfoFromCache();
        if (columnInfo != null) {
            columnIds = columnInfo.getColumnIdArray();
            columnNames = columnInfo.getColumnNameArray();
        }
        super.initViews();
        loadAreaImages();
        // Draws the built-in entrances right away so the grid is not empty while the requests run.
        showFunctionEntrances(null, -1);
        loadHomeFunctions();
        loadColumns();
    }

    @Override
    protected String[] createTitles() {
        // Cached names are used only together with cached ids, since readColumnInfoFromCache gives
        // both or neither; otherwise the resource names pair with DEFAULT_COLUMN_IDS.
        return columnNames != null ? columnNames : getResources().getStringArray(R.array.new_vehicle_column_names);
    }

    @Override
    protected PagerAdapter createPagerAdapter(final List<Fragment> fragments, final String[] titles) {
        // getChildFragmentManager ties the tab fragments to this fragment's own lifecycle.
        return new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexed by the same position as fragments, so titles must be at least as long as
                // the fragment list.
                return titles[position];
            }
        };
    }

    @Override
    protected List<Fragment> createData() {
        if (columnIds == null) {
            columnIds = DEFAULT_COLUMN_IDS;
        }
        List<Fragment> list = new ArrayList<>();
        // Example: with no cache the loop makes three list fragments, for ids 27, 28 and 29, in
        // that order.
        for (Long columnId : columnIds) {
            NewVehicleColumnListFragment fragment = NewVehicleColumnListFragment.newInstance(columnId);

            // Any tab's later pull-to-refresh also reloads the header image.
            fragment.setColumnListener(new NewVehicleColumnListFragment.RefreshCallback() {
                @Override
                public void onRefresh() {
                    loadAreaImages();
                }
            });
            list.add(fragment);
        }
        return list;
    }

    @OnClick(R.id.iv_welfare_zone)
    public void onClickWelfare() {
        PageNavigator.openWebPage(getContext(), UrlConstants.WELFARE_ZONE_URL);
    }

    @OnClick(R.id.btn_do_post)
    public void onClickDoPost() {
        // Nothing happens unless checkLogin reports a logged-in user.
        if (AppCommonUtil.checkLogin(getContext())) {
            // Falls back to DEFAULT_CHANNEL_ID when no area image reply has set channelId yet.
            if (channelId == null) {
                channelId = DEFAULT_CHANNEL_ID;
            }
            PageNavigator.openCommunityPost(getContext(), 11, String.valueOf(channelId), 0);
        }
    }

    private void loadAreaImages() {
        //如果网络不好, 先加载缓存的数据一次, 防止失败后没数据显示.
        L00bangRequestManager2.createUseCacheService(true)
                .getAreaImage()
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber(getContext()) {
                    @Override
                    public void onSuccess(Object info) {
                        onAreaImage((NewVehicleImageInfo) info);
                    }

                    public void onAreaImage(NewVehicleImageInfo info) {
                        super.onSuccess(info);
                        showAreaImage(info);
                    }

                });

        // The direct request also calls showAreaImage, so the header ends up showing whichever
        // reply arrives last.
        L00bangRequestManager2.getServiceInstance()
                .getAreaImage()
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber(getContext()) {
                    @Override
                    public void onSuccess(Object info) {
                        onAreaImage((NewVehicleImageInfo) info);
                    }

                    public void onAreaImage(NewVehicleImageInfo info) {
                        super.onSuccess(info);
                        showAreaImage(info);
                    }

                });
    }

    private void showAreaImage(NewVehicleImageInfo info) {
        // A null reply leaves the previous image, carTypeId and channelId in place.
        if (info != null) {
            carTypeId = info.getCarTypeId();
            channelId = info.getChannelId();
            new ImageLoad(getContext(), mIvOrderCount, info.getImageUrl(), ImageLoad.LoadMode.URL)
                    .setPlaceholder(R.drawable.finding_select_bg_default)
                    .setError(R.drawable.finding_select_bg_default)
                    .load();
        }
    }

    private void loadHomeFunctions() {
        //如果网络不好, 先加载缓存的数据一次, 防止失败后没数据显示.
        L00bangRequestManager2.createUseCacheService(true)
                .getHomeFunctionList(FUNCTION_ENTRANCE_COUNT)
                .compose(L00bangRequestManager2.setSchedulers(true))
                .subscribe(new BackgroundSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object result) {
                        onHomeFunctionResult((HomeFunctionResult) result);
                    }

                    public void onHomeFunctionResult(HomeFunctionResult result) {
                        super.onSuccess(result);
                        showFunctionEntrances(result, 1);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });

        // As with the header image, both replies redraw the grid and the one that finishes last
        // stays on screen.
        L00bangRequestManager2.getServiceInstance()
                .getHomeFunctionList(FUNCTION_ENTRANCE_COUNT)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object result) {
                        onHomeFunctionResult((HomeFunctionResult) result);
                    }

                    public void onHomeFunctionResult(HomeFunctionResult result) {
                        super.onSuccess(result);
                        showFunctionEntrances(result, 0);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    private void showFunctionEntrances(HomeFunctionResult result, int from) {
        final List<FunctionEntrance> entrances;
        int columns;
        // Server data is used only when its list is non-empty and columns is positive; otherwise
        // five built-in entrances are shown in five columns.
        if (result != null && result.getFunctionEntranceList() != null
                && result.getFunctionEntranceList().size() != 0 && result.getColumns() > 0) {
            columns = result.getColumns();
            entrances = result.getFunctionEntranceList();
        } else {
            columns = 5;
            entrances = new ArrayList<>();
            entrances.add(FunctionEntrance.create(getContext(), FunctionEntranceEnum.CAR_DETAIL));
            entrances.add(FunctionEntrance.create(getContext(), FunctionEntranceEnum.NEW_VEHICLE_APPOINTMENT_DRIVE));
            entrances.add(FunctionEntrance.create(getContext(), FunctionEntranceEnum.BUY_CAR_AT_ONCE));
            entrances.add(FunctionEntrance.create(getContext(), FunctionEntranceEnum.ORDER_LIST));
            entrances.add(FunctionEntrance.create(getContext(), FunctionEntranceEnum.SERVICE_MM, 0, R.drawable.ic_function_entrance_new_vehicle_service_mm));
        }

        FunctionEntranceAdapter adapter = new FunctionEntranceAdapter(getActivity(), entrances);
        // The click handler captures this call's entrance list, so a click maps to the entries of
        // the latest draw.
        mImageTextGroup.setItems(entrances, columns, adapter, new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PageNavigator.handleFunctionEntrance(getActivity(), entrances.get(position));
            }
        });
    }

    private void loadColumns() {
        // Requests the columns with arguments 1 and 4 and only saves the result; the tabs already
        // on screen do not change.
        L00bangRequestManager2.getServiceInstance()
                .getColumnsWithTypeAndPosition(1, 4)
                .compose(L00bangRequestManager2.<List<HotType>>setSchedulers())
                .subscribe(new BackgroundSubscriber(getContext()) {
                    @Override
                    public void onSuccess(Object info) {
                        onColumns((List<HotType>) info);
                    }

                    public void onColumns(List<HotType> info) {
                        super.onSuccess(info);
                        saveColumnInfo(info);
                    }

                });
    }

    /**
     * Returns null for an absent or malformed entry, or when either array is missing, empty or a
     * different length from the other, so ids and names are only ever used as a matched pair.
     * Example: two ids with one name gives null, and the defaults are used.
     */
    private NewVehicleColumnInfo readColumnInfoFromCache() {
        String jsonStr = PreferenceUtils.getString(getContext(), COLUMN_JSON_KEY, "");
        Gson gson = new Gson();
        try {
            NewVehicleColumnInfo info = gson.fromJson(jsonStr, NewVehicleColumnInfo.class);
            if (info == null || info.getColumnIdArray() == null || info.getColumnNameArray() == null
                    || info.getColumnIdArray().length == 0 || info.getColumnNameArray().length == 0
                    || info.getColumnIdArray().length != info.getColumnNameArray().length) {
                return null;
            }
            return info;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveColumnInfo(List<HotType> info) {
        if (info != null) {
            List<String> columnNamesList = new ArrayList<>();
            List<Long> columnIdList = new ArrayList<>();
            for (HotType column : info) {
                // Entries with an empty id or name are skipped.
                if (!TextUtils.isEmpty(column.getColumnId()) && !TextUtils.isEmpty(column.getColumnName())) {
                    try {
                        // The id is parsed before the name is added, so an id that is not a
                        // number, such as "abc", throws before either list grows and the two lists
                        // stay aligned.
                        columnIdList.add(Long.parseLong(column.getColumnId()));
                        columnNamesList.add(column.getColumnName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // When no entry qualifies nothing is written, and any earlier cache is kept.
            if (columnIdList.size() != 0 && columnNamesList.size() != 0
                    && columnIdList.size() == columnNamesList.size()) {

                NewVehicleColumnInfo columnInfo = new NewVehicleColumnInfo();
                // A zero-length array lets toArray allocate a Long array of the right size.
                Long[] LongArray = new Long[0];
                columnInfo.setColumnIdArray(columnIdList.toArray(LongArray));
                columnInfo.setColumnNameArray(columnNamesList.toArray(new String[0]));

                Gson gson = new Gson();
                String cacheStr = gson.toJson(columnInfo);
                PreferenceUtils.putValue(getContext(), COLUMN_JSON_KEY, cacheStr);
            }
        }
    }

    /**
     * Grid adapter for the entrances, using a cell layout that also holds a welfare badge.
     */
    class FunctionEntranceAdapter extends ImageTextAdapter<FunctionEntrance> {

        public FunctionEntranceAdapter(Context context, List<FunctionEntrance> data) {
            super(context, data);
        }

        @Override
        protected BaseViewHolder<FunctionEntrance> createViewHolder(View itemView) {
            return new FunctionEntranceViewHolder(itemView);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_image_text_new_vehicle;
        }

        class FunctionEntranceViewHolder extends ImageTextViewHolder {
            ImageView welfareIcon;

            public FunctionEntranceViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                // The item layout must contain iv_new_vehicle_welfare, since bindEntrance uses
                // this view without a null check.
                welfareIcon = (ImageView) itemView.findViewById(R.id.iv_new_vehicle_welfare);
            }

            @Override
            public void bindItem(ImageTextItem item, int position) {
                // bindItem and bindTo both lead to bindEntrance, so the badge is set whichever one
                // the base class calls.
                bindEntrance((FunctionEntrance) item, position);
            }

            @Override
            public void bindTo(Object item, int position) {
                bindEntrance((FunctionEntrance) item, position);
            }

            public void bindEntrance(FunctionEntrance item, int position) {
                super.bindItem(item, position);
                // Only the BUY_CAR_AT_ONCE entrance shows the badge; both branches set visibility
                // so a reused holder never keeps an earlier item's state.
                if (item.getTriggerType() == FunctionEntranceEnum.BUY_CAR_AT_ONCE.getTriggerType()) {
                    welfareIcon.setVisibility(View.VISIBLE);
                } else {
                    welfareIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}

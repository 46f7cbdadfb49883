/*
 * Shows a pull-to-refresh list of car clubs. Paged search results filtered by car type and city
 * sit under a title row, and the clubs the current user has joined sit above it under their own
 * title. BaseListPresenter drives paging: getListDataFormNet fetches each page, and
 * handleLoadResult builds the first page. loadMyChannels fetches the joined clubs separately, and
 * mergeWithMyChannels splices them into the front of the shared data list, so both requests can
 * finish in either order. The joined-club items also set the height of the header region left
 * above the empty view and whether the add button is shown. A local broadcast about user switch or
 * logout reloads that section.
 */
package com.calneto.linglingbang.activity.club.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.activity.club.create.CreateCarClubStepOneActivity;
import com.calneto.linglingbang.app.receiver.UserStatusChangeReceiver;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.UserUtils;
import com.calneto.linglingbang.app.widget.dialog.CarTypeDialog;
import com.calneto.linglingbang.app.widget.dialog.CityPickerDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.model.CityModel;
import com.calneto.linglingbang.model.ProvinceModel;
import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CarClubListFragment extends BaseRecyclerViewRefreshFragment<CarClubListFragment.CarClubListItem> {
    private ImageView addButton;
    /**
     * Local broadcast action that userStatusReceiver listens for, registered in initViews and
     * unregistered in onDestroy.
     */
    private final IntentFilter userChangeFilter = new IntentFilter("com.android.linglingbang.changeUser");
    private LocalBroadcastManager broadcastManager;
    /**
     * Both a switched and a logged-out user change which clubs are "mine", so both callbacks
     * refresh the add button and reload the joined-club section.
     */
    private final BroadcastReceiver userStatusReceiver = new UserStatusChangeReceiver() {
        @Override
        protected void onSwitch() {
            updateAddButtonVisibility();
            loadMyChannels();
        }

        @Override
        protected void onLogout() {
            updateAddButtonVisibility();
            loadMyChannels();
        }
    };
    /**
     * Created in initViews. getListDataFormNet reads its filter ids, so it must exist before the
     * first page load.
     */
    private SearchConditionController searchController;
    /**
     * Kept so the search controller can push the filter label into the main title row.
     */
    private CarClubListAdapter carClubAdapter;
    /**
     * The "my clubs" section, which is a title followed by one TYPE_CHANNEL item per joined club.
     * It is empty when none are joined, and null until the first setMyChannels call. It is reused
     * and cleared rather than replaced.
     */
    private List<CarClubListItem> myChannelItems;

    @Override
    public RecyclerView.Adapter createAdapter(List<CarClubListItem> data) {
        carClubAdapter = new CarClubListAdapter(getContext(), data);
        carClubAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openChannelAt(position);
            }
        });
        return carClubAdapter;
    }

    /**
     * Ignores taps that don't point at a real channel: an index out of range, a title row, a null
     * channel or an empty id. Only a valid channel opens the community page and reports an
     * analytics event.
     */
    private void openChannelAt(int position) {
        List<CarClubListItem> items = getData();
        if (items == null || position <= -1 || position >= items.size()) {
            return;
        }
        CarClubListItem item = items.get(position);
        if (item == null || item.isTitle()) {
            return;
        }
        Channel channel = item.getChannel();
        if (channel == null) {
            return;
        }
        String id = channel.getChannelId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        PageNavigator.openCommunityChannel(getContext(), id);
        MobclickAgent.onEvent(getActivity(), "307");
    }

    @Override
    public Observable<BaseResponse<List<CarClubListItem>>> getListDataFormNet(L00bangService2 service, int curPage, int pageSize) {
        return service.getCarClubList(searchController.getCarTypeId(), searchController.getCityId(), null,
                curPage, pageSize).map(new Func1<BaseResponse<List<Channel>>, BaseResponse<List<CarClubListItem>>>() {
            @Override
            public BaseResponse<List<CarClubListItem>> call(BaseResponse<List<Channel>> channelList) {
                return toItemResponse(channelList);
            }

            public BaseResponse<List<CarClubListItem>> toItemResponse(BaseResponse<List<Channel>> channelList) {
                List<Channel> channels = channelList.getData();
                List<CarClubListItem> items = new ArrayList<>();
                // A response with null data yields an empty item list rather than null.
                if(channels != null) {
                    for (Channel channel : channels) {
                        items.add(new CarClubListItem(CarClubListItem.TYPE_NET_CHANNEL, channel));
                    }
                }
                return channelList.cloneWithData(items);
            }
        });
    }

    @Override
    public BaseListPresenter<CarClubListItem> createRefreshController() {
        // First-page handling adds the title rows before the base presenter stores the data. The
        // empty-view flag comes from the merge, so joined clubs alone still count as an empty
        // search result.
        return new BaseListPresenter<CarClubListItem>(this) {

            @Override
            protected void handleLoadResult(int curPage, List<CarClubListItem> result, int pageSize) {
                boolean isEmpty = false;
                // Only the first page gets the title and the joined-club section. Later pages pass
                // isEmpty as false, which keeps the empty view hidden.
                if(curPage <= 1) {
                    // 添加头部标题项
                    result.add(0, new CarClubListFragment.CarClubListItem(CarClubListFragment.CarClubListItem.TYPE_TITLE,
                            getString(R.string.car_club_list_channel_title)));
                    // 添加我加入的车会
                    isEmpty = mergeWithMyChannels(result);
                }
                // result must be a mutable list, since the title row is inserted into it above.
                super.handleLoadResult(curPage, result, pageSize);
                updateHeaderHeight(isEmpty);
            }

            @Override
            public void onRefresh() {
                // The joined-club request runs alongside the list refresh. Whichever finishes
                // second re-merges, because the merge first strips any earlier joined-club items.
                loadMyChannels();
                super.onRefresh();
            }
        }.setEmptyIconRes(R.drawable.ic_empty_car_club).setEmptyTextRes(R.string.car_club_list_empty);
    }

    /**
     * The height passed with the empty view covers the rows above it. With three joined clubs it
     * is 3 × normal_130 for the club rows plus 2 × normal_60 for the two title rows. With none,
     * only the main title's normal_60 is counted.
     */
    private void updateHeaderHeight(boolean isEmpty) {
        int headerHeight = 0;
        if(myChannelItems != null && !myChannelItems.isEmpty()) {
            headerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.normal_130) * myChannelItems.size() +
                    getContext().getResources().getDimensionPixelSize(R.dimen.normal_60) * 2;
        } else {
            headerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.normal_60);
        }
        getRefreshController().setEmptyViewVisible(isEmpty, headerHeight);
    }

    /**
     * Requests page 1 with up to 99 joined clubs, passing 1 where the main list passes null. The
     * request is made unless a known user is logged out, in which case the section is cleared
     * right away.
     */
    private void loadMyChannels() {
        if(User.getsUserInstance() == null || User.getsUserInstance().hasLogin()) {
            Observable<BaseResponse<List<Channel>>> observable = L00bangRequestManager2.getServiceInstance()
                    .getCarClubList(null, null, 1, 1, 99);
            observable.compose(L00bangRequestManager2.setSchedulers()).subscribe(new BackgroundSubscriber<List<Channel>>(getContext()) {
                @Override
                public void onSuccess(List<Channel> channels) {
                    onChannelsLoaded(channels);
                }

                public void onChannelsLoaded(List<Channel> channels) {
                    // Calls the base onSuccess before storing the result.
                    super.onSuccess(channels);
                    setMyChannels(channels);
                }
            });
        } else {
            // 未登录
            setMyChannels(null);
        }
    }

    /**
     * Rebuilds the joined-club items. A null or empty list leaves them empty, with no title row.
     * They are then merged into the live data.
     */
    private void setMyChannels(List<Channel> channels) {
        if(myChannelItems == null) {
            myChannelItems = new ArrayList<>();
        } else {
            myChannelItems.clear();
        }
        if(channels != null && channels.size() > 0) {
            // 添加 '我的车会' 标题
            myChannelItems.add(new CarClubListItem(CarClubListItem.TYPE_MY_CHANNEL_TITLE,
                    getString(R.string.car_club_list_my_channel_title)));
            for(Channel c : channels) {
                myChannelItems.add(new CarClubListItem(CarClubListItem.TYPE_CHANNEL, c));
            }
        }

        // 合并到数据中
        boolean isEmpty = mergeWithMyChannels(getData());
        // The adapter exists only after createAdapter, so a result that arrives earlier updates
        // the data without redrawing or resizing the header.
        if(getRefreshController().getAdapter() != null) {
            getRefreshController().getAdapter().notifyDataSetChanged();
            updateHeaderHeight(isEmpty);
        }
        // The add button depends on whether any clubs are joined, so it is refreshed after every
        // change to the section.
        updateAddButtonVisibility();
    }

    /**
     * 返回除我的车会外的列表是否为空（或只有标题）
     */
    private boolean mergeWithMyChannels(List<CarClubListItem> data) {
        // A null list is reported as empty, and no caller data is changed.
        if(data == null) {
            data = new ArrayList<>();
        } else {
            // 先移除已有的
            Iterator<CarClubListItem> it = data.iterator();
            while(it.hasNext()) {
                CarClubListItem item = it.next();
                // Only joined-club rows are removable. The main title and the searched channels
                // stay, so repeated merges never duplicate the section.
                if(item != null && item.isRemovable()) {
                    it.remove();
                }
            }
        }
        // Emptiness is judged before the joined clubs are put back. For example, [MY_TITLE,
        // CHANNEL, TITLE] reduces to [TITLE] and gives true, while [TITLE, NET_CHANNEL] gives
        // false.
        boolean isEmpty = data.isEmpty() || (data.size() == 1 && data.get(0).isTitle());
        if(myChannelItems != null) {
            // Joined clubs always go in front of the main title row.
            data.addAll(0, myChannelItems);
        }
        return isEmpty;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_car_club_list;
    }

    @Override
    protected void initViews() {
        // The add button is looked up before the receiver is registered, so a broadcast can't
        // reach updateAddButtonVisibility while addButton is still null.
        super.initViews();
        addButton = (ImageView) getRootView().findViewById(R.id.iv_add_car_club);
        searchController = new SearchConditionController();
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.registerReceiver(userStatusReceiver, userChangeFilter);
        updateAddButtonVisibility();
    }

    @OnClick(R.id.ll_search_type_car_type)
    void onClickSearchTypeCarType() {
        MobclickAgent.onEvent(getActivity(), "302");
        searchController.showCarTypePicker();
    }

    @OnClick(R.id.ll_search_type_location)
    void onClickSearchTypeLocation() {
        MobclickAgent.onEvent(getActivity(), "303");
        searchController.showLocationPicker();
    }

    @OnClick(R.id.iv_add_car_club)
    void onClickAddCarClub() {
        MobclickAgent.onEvent(getActivity(), "301");
        // 未登录，需要先登录
        if(!AppCommonUtil.checkLogin(getContext())) {
            return;
        }
        // 用户未认证
        if(!UserUtils.isCurrentUserVerified()) {
            MessageToast.showMessage(getContext(), getString(R.string.car_club_list_toast_not_authentication));
            return;
        }
        startCreateCarClub();
    }

    private void startCreateCarClub() {
        // The server check comes first, and the create screen opens only from onSuccess. A failed
        // check never starts creation.
        L00bangRequestManager2.getServiceInstance().checkHasJoinCarClub().compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber<Object>(getContext()) {
                    @Override
                    public void onSuccess(Object o) {
                        ActivityLauncher.startActivity(getContext(), CreateCarClubStepOneActivity.class);
                    }
                });
    }

    private void updateAddButtonVisibility() {
        // 已登录且未加入任何车会时，才可以创建车会
        boolean hasCreatePermission = User.getsUserInstance() != null && User.getsUserInstance().hasLogin() &&
                (myChannelItems == null || myChannelItems.isEmpty());
        addButton.setVisibility(hasCreatePermission ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initViews registered. The null check covers a fragment
        // destroyed before initViews ran.
        if(broadcastManager != null) {
            broadcastManager.unregisterReceiver(userStatusReceiver);
        }
    }

    /**
     * Holds the current car type and city filters, with an id for the request and a name for the
     * label, and opens the pickers that change them. A null id means that filter is unset.
     */
    class SearchConditionController {
        private CarTypeDialog.CarTypeDialogLauncher carTypeDialog;
        private CityPickerDialog.CityPickerLauncher cityDialog;
        private Long carTypeId;
        private String carTypeName;
        private Long cityId;
        private String locationName;

        private void showCarTypePicker() {
            // The dialog is built on first use and reused after that, so later openings keep the
            // same launcher and listener.
            if(carTypeDialog == null) {
                carTypeDialog = new CarTypeDialog.CarTypeDialogLauncher(getContext(),
                        new CarTypeDialog.OnCarTypeChosenListener() {
                    @Override
                    public boolean onCarTypeChosen(CarType carType) {
                        onCarTypeSelected(carType);
                        // Both picker listeners return false after handling the choice.
                        return false;
                    }
                });
            }
            carTypeDialog.show();
        }

        private void showLocationPicker() {
            if(cityDialog == null) {
                cityDialog = new CityPickerDialog.CityPickerLauncher(getContext(), new CityPickerDialog.OnCitySelectedListener() {
                    @Override
                    public boolean onCitySelected(ProvinceModel province, CityModel city) {
                        onLocationSelected(province, city);
                        return false;
                    }
                });
            }
            cityDialog.show();
        }

        private void onCarTypeSelected(CarType carType) {
            carTypeId = carType.getCarTypeId();
            carTypeName = carType.getFullName();
            refreshSearchCondition();
        }

        private void onLocationSelected(ProvinceModel province, CityModel city) {
            cityId = city.getCityId();
            // The province and city names are joined with an empty separator to form the label
            // shown in the title row.
            locationName = AppCommonUtil.joinWithSeparator(province.getProvinceName(), city.getCityName(), "");
            refreshSearchCondition();
        }

        /**
         * Called from the title row's clear button. It resets both filters, so the next load is
         * unfiltered and the label is hidden.
         */
        public void clearSearchCondition() {
            carTypeId = null;
            carTypeName = null;
            cityId = null;
            locationName = null;
            refreshSearchCondition();
        }

        private void refreshSearchCondition() {
            // Scrolls back to the top so the new results are seen from the first row. The new ids
            // take effect when getListDataFormNet next runs.
            getRefreshController().getRecyclerView().scrollToPosition(0);
            getRefreshController().getSwipeLayout().e();
            // The label is built from whichever names are set. With both set it is "carTypeName
            // locationName", with one set it is that name, and with none it is the empty string,
            // which hides the condition layout.
            String searchCondition = "";
            if(!TextUtils.isEmpty(carTypeName) && !TextUtils.isEmpty(locationName)) {
                searchCondition = carTypeName + " " + locationName;
            } else if(!TextUtils.isEmpty(carTypeName)) {
                searchCondition = carTypeName;
            } else if(!TextUtils.isEmpty(locationName)) {
                searchCondition = locationName;
            }
            if(carClubAdapter != null) {
                carClubAdapter.setSearchCondition(searchCondition);
            }
        }

        public Long getCarTypeId() {
            return carTypeId;
        }

        public Long getCityId() {
            return cityId;
        }
    }

    class CarClubListAdapter extends BaseListAdapter<CarClubListItem> {
        private TitleViewHolder titleHolder;

        public CarClubListAdapter(Context context, List<CarClubListItem> data) {
            super(context, data);
        }

        /**
         * Each row's view type is its item type, which picks both the layout and the holder class.
         */
        @Override
        public int getItemViewType(int position) {
            return mData.get(position).getType();
        }

        @Override
        protected BaseViewHolder<CarClubListItem> createViewHolder(View itemView) {
            // Not used for this list, since rows are created per view type in
            // createViewHolderWithViewType.
            return null;
        }

        @Override
        protected BaseViewHolder<CarClubListItem> createViewHolderWithViewType(View itemView, int viewType) {
            BaseViewHolder holder = null;
            if(CarClubListItem.isTitleType(viewType)) {
                if(viewType == CarClubListItem.TYPE_TITLE) {
                    // Only the main title's holder is kept, because the search condition is shown
                    // there. The joined-club title gets a plain TitleViewHolder.
                    holder = titleHolder = new TitleViewHolder(itemView);
                } else {
                    holder = new TitleViewHolder(itemView);
                }
            } else {
                holder = new CarClubViewHolder(itemView);
            }
            return holder;
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return CarClubListItem.isTitleType(viewType) ? R.layout.item_car_club_title : R.layout.item_car_club;
        }

        /**
         * Does nothing until the main title row's holder has been created.
         */
        public void setSearchCondition(String searchCondition) {
            if(titleHolder != null) {
                titleHolder.setSearchCondition(searchCondition);
            }
        }
    }

    class TitleViewHolder extends BaseViewHolder {
        private TextView titleView;
        private LinearLayout searchConditionLayout;
        private TextView searchConditionText;

        public TitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            // The clear button is wired on every title row this holder inflates, and it resets the
            // search only once the controller exists.
            itemView.findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(searchController != null) {
                        MobclickAgent.onEvent(getActivity(), "304");
                        searchController.clearSearchCondition();
                    }
                }
            });
            searchConditionLayout = (LinearLayout) itemView.findViewById(R.id.ll_search_condition);
            searchConditionText = (TextView) itemView.findViewById(R.id.tv_search_condition);
        }

        @Override
        public void bindTo(Object item, int position) {
            super.bindTo(item, position);
            CarClubListItem channelItem = (CarClubListItem) item;
            titleView.setText(channelItem.getTitle());
        }

        /**
         * Both views are null-checked. Empty text hides the whole condition layout, while other
         * text shows it with the new label.
         */
        private void setSearchCondition(String text) {
            if(searchConditionText != null) {
                searchConditionText.setText(text);
                searchConditionText.requestLayout();
            }
            if(searchConditionLayout != null) {
                searchConditionLayout.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Reuses ChannelViewHolder on the same item view for binding, and adds a click that reports
     * the data position to the adapter's listener, which leads to openChannelAt.
     */
    class CarClubViewHolder extends BaseViewHolder {
        private ChannelViewHolder channelHolder;

        public CarClubViewHolder(View itemView) {
            super(itemView);
            channelHolder = new ChannelViewHolder(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(v, getPositionOfData());
                    }
                }
            });
        }

        @Override
        public void bindTo(Object item, int position) {
            super.bindTo(item, position);
            CarClubListItem channelItem = (CarClubListItem) item;
            channelHolder.bindChannel(channelItem.getChannel(), position);
        }
    }

    /**
     * One row of the list: a title row that carries text, or a channel row that carries a Channel.
     * The type decides the layout and whether a merge may remove the row.
     */
    static class CarClubListItem {
        /**
         * 0 and 1 mark the joined-club section, which is rebuilt on every merge. 2 and 3 mark the
         * main title and the searched channels, which come from paging.
         */
        public static final int TYPE_MY_CHANNEL_TITLE = 0;
        public static final int TYPE_CHANNEL = 1;
        public static final int TYPE_TITLE = 2;
        public static final int TYPE_NET_CHANNEL = 3;
        private int type;
        private String title;
        private Channel channel;

        public CarClubListItem(int type, Channel channel) {
            this.type = type;
            this.channel = channel;
        }

        public CarClubListItem(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public Channel getChannel() {
            return channel;
        }

        public boolean isTitle() {
            return isTitleType(type);
        }

        /**
         * Both title types share the title layout and are skipped by item clicks.
         */
        public static boolean isTitleType(int type) {
            return type == TYPE_MY_CHANNEL_TITLE || type == TYPE_TITLE;
        }

        public boolean isRemovable() {
            return type == TYPE_MY_CHANNEL_TITLE || type == TYPE_CHANNEL;
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of technician rankings. createAdapter reads the period and
 * sort type from the fragment arguments. getListDataFormNet then asks the service for 20 rows a
 * page, choosing the staff or user ranking from the current user's technician flag. It unwraps the
 * response entity into the plain list the base presenter works with, and for a technician it hands
 * the entity's staff entry to a registered StaffInfoListener along the way. The nested adapter
 * draws each row, with medal backgrounds for ranks 1 to 3 and the comment or accept count chosen
 * by the sort type.
 */
package com.calneto.linglingbang.activity.my.technician;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.technician.TechnicianRankEntity;
import com.calneto.linglingbang.model.technician.TechnicianRankInfo;
import com.calneto.linglingbang.model.user.User;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description: <RankingListFragment> 排行榜
 */
public class RankingListFragment extends BaseRecyclerViewRefreshFragment<TechnicianRankInfo> {
    /**
     * 排名的起始日期
     */
    public static final String DATE_KEY = "date";
    /**
     * 排行榜类型
     */
    public static final String LIST_KEY = "list";

    /**
     * These are the values sent as the first ranking request parameter: STAFF_KEY when the current
     * user's technician flag is 1, USER_KEY for any other flag.
     */
    public static final String USER_KEY = "user";
    public static final String STAFF_KEY = "staff";

    /**
     * 排序方式 0-评论次数 1-采纳次数
     */
    public static final long SORT_BY_COMMENT = 0;
    /**
     * The sort type is sent to the server as listType. The adapter also uses it to pick which
     * count to show in each row.
     */
    public static final long SORT_BY_ACCEPT = 1;

    /**
     * 起始日期
     */
    public static final long PERIOD_ALL = 0;
    public static final long PERIOD_CURRENT = 1;

    /**
     * These are the defaults when the fragment has no arguments. Bundle.getLong returns 0 for a
     * missing key, and 0 equals PERIOD_ALL and SORT_BY_COMMENT, so a bundle lacking either key
     * gives the same result.
     */
    private long date = PERIOD_ALL;
    private long listType = SORT_BY_COMMENT;

    @Override
    public RecyclerView.Adapter createAdapter(List<TechnicianRankInfo> data) {
        // date and listType are read here, so they are only set once the adapter is created. The
        // adapter receives listType as a primitive and keeps its own copy.
        Bundle argument = getArguments();
        if (argument != null) {
            date = argument.getLong(DATE_KEY);
            listType = argument.getLong(LIST_KEY);
        }
        return new RankingAdapter(getContext(), data, listType);
    }

    @Override
    public BaseListPresenter<TechnicianRankInfo> createRefreshController() {
        BaseListPresenter<TechnicianRankInfo> presenter = super.createRefreshController();
        // Each page request asks for 20 rows, overriding the size set by the base presenter.
        presenter.setPageSize(20);
        return presenter;
    }

    @Override
    public Observable<BaseResponse<List<TechnicianRankInfo>>> getListDataFormNet(L00bangService2 service, final int pageIndex, int pageSize) {
        // The technician flag is read on every page fetch, so each request reflects the current
        // user. It is final so the mapping function below can read it.
        final int userType = User.shareInstance().getTechUser();
        String userTypeStr = userType == 1 ? STAFF_KEY : USER_KEY;
        // The service returns a wrapper around an entity holding a staff entry and a list. The map
        // builds a new list-typed response, copying the result, error code, error message and both
        // system time fields, so the presenter can treat it like any list response.
        return service.getTechnicianRankingList(userTypeStr, date, listType, pageIndex, pageSize).map(new Func1<BaseResponse<TechnicianRankEntity>, BaseResponse<List<TechnicianRankInfo>>>() {
            @Override
            public BaseResponse<List<TechnicianRankInfo>> call(BaseResponse<TechnicianRankEntity> response) {
                BaseResponse<List<TechnicianRankInfo>> convertResponse = new BaseResponse<>();
                // A null response yields an empty BaseResponse with default fields instead of an
                // exception. A response with null data keeps the empty list created below.
                if (response != null) {
                    List<TechnicianRankInfo> list = new ArrayList<>();
                    if (response.getData() != null) {
                        //提取技师信息，更新统计信息
                        TechnicianRankInfo staff = response.getData().getStaff();
                        // The staff callback fires only for technician users with a listener set.
                        // It runs inside the mapping function, so it is called once for each page
                        // response that carries data.
                        if (userType == 1 && staffListener != null) {
                            staffListener.onStaffInfo(staff);
                        }

                        // The entity's list is taken as is; if it is null, the converted response
                        // carries null data instead of the empty list.
                        list = response.getData().getList();
                    }
                    convertResponse.setResult(response.isResult());
                    convertResponse.setErrorCode(response.getErrorCode());
                    convertResponse.setErrorMessage(response.getErrorMessage());
                    convertResponse.setSystemDate(response.getSystemDate());
                    convertResponse.setSystemTimeMillis(response.getSystemTimeMillis());
                    convertResponse.setData(list);
                }
                return convertResponse;
            }
        });
    }

    /**
     * This is an optional receiver for the current technician's own ranking row. A page that loads
     * while it is unset does not deliver its staff entry.
     */
    private StaffInfoListener staffListener;

    public interface StaffInfoListener {
        void onStaffInfo(TechnicianRankInfo staffInfo);
    }

    public StaffInfoListener getStaffListener() {
        return staffListener;
    }

    public void setStaffListener(StaffInfoListener staffListener) {
        this.staffListener = staffListener;
    }

    /**
     * The adapter is a static nested class, so it keeps the Context it was given and the sort type
     * fixed at creation instead of referring back to the fragment.
     */
    private static class RankingAdapter extends BaseListAdapter<TechnicianRankInfo> {
        private long sortType;
        private Context context;

        private RankingAdapter(Context context, List<TechnicianRankInfo> data, long sortType) {
            super(context, data);
            this.sortType = sortType;
            this.context = context;
        }

        @Override
        protected BaseViewHolder<TechnicianRankInfo> createViewHolder(View itemView) {
            RankingViewHolder viewHolder = new RankingViewHolder(itemView);
            viewHolder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // These checks skip a click whose position is no longer in the data list or
                    // whose row is null. A valid click passes the row's user id string and 1 to
                    // the navigator.
                    if (mData != null && position < mData.size() && mData.get(position) != null) {
                        //打开技师信息
                        PageNavigator.openUserOrTechnicianInfo(context, mData.get(position).getUserIdStr(), 1);
                    }
                }
            });
            return viewHolder;
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_technician_rank;
        }

        class RankingViewHolder extends BaseViewHolder<TechnicianRankInfo> {
            TextView rankNoView;

            TextView nameView;

            TextView countView;

            ImageView avatarView;

            private RankingViewHolder(View view) {
                super(view);
            }

            @Override
            protected void initItemView(View view) {
                super.initItemView(view);
                rankNoView = (TextView) view.findViewById(R.id.tv_technician_rank_no);
                nameView = (TextView) view.findViewById(R.id.tv_technician_name);
                countView = (TextView) view.findViewById(R.id.tv_rank_count);
                avatarView = (ImageView) view.findViewById(R.id.iv_technician_avator);
            }

            @Override
            public void bindTo(TechnicianRankInfo item, int position) {
                bindRankInfo(item, position);
            }

            public void bindRankInfo(TechnicianRankInfo data, int position) {
                super.bindTo(data, position);
                // The rank becomes a string so the switch can match "1" to "3". For example,
                // ranking 2 gives "2" and the silver background with no text, while ranking 12
                // shows the text "12" with no background.
                String noStr = String.valueOf(data.getRankings());

                //排名
                rankNoView.setText("");
                rankNoView.setBackgroundResource(0);
                switch (noStr) {
                    case "1":
                        //金奖
                        rankNoView.setBackgroundResource(R.drawable.technician_rank_gold);
                        break;
                    case "2":
                        //银奖
                        rankNoView.setBackgroundResource(R.drawable.technician_rank_silver);
                        break;
                    case "3":
                        //铜奖
                        rankNoView.setBackgroundResource(R.drawable.technician_rank_copper);
                        break;
                    default:
                        rankNoView.setText(noStr);
                        break;
                }
                nameView.setText(data.getTechnicianName());
                // The count shown depends on the sort type the adapter was created with: the
                // comment count for SORT_BY_COMMENT, the accept count for SORT_BY_ACCEPT.
                if (sortType == SORT_BY_COMMENT) {
                    countView.setText(String.valueOf(data.getCommentCount()));
                } else if (sortType == SORT_BY_ACCEPT) {
                    countView.setText(String.valueOf(data.getAcceptCount()));
                }
                // The avatar loads from a URL with disk caching on, showing the default head
                // drawable as a placeholder until the image arrives.
                new ImageLoad(context, avatarView, data.getAvator(), ImageLoad.LoadMode.URL)
                        .setDiskCache(true)
                        .setPlaceholder(R.drawable.user_head_default_trans)
                        .setTransform(true)
                        .load();
            }
        }
    }
}

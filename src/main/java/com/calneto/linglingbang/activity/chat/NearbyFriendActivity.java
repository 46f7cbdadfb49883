/*
 * Lists nearby users in a pull-to-refresh list, and needs the device position before it can query
 * them. While no position is known, the page loader returns no request and asks LocationHelper for
 * a fix instead. On success the callback stores latitude and longitude and reloads page 1, which
 * goes through getListDataFormNet again, this time with coordinates. Each row shows the user's
 * avatar, nickname, a bucketed distance, an optional rank and a badge, and a tap opens that user's
 * profile.
 */
package com.calneto.linglingbang.activity.chat;

import android.Manifest;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.LocationHelper;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.PermissionHelper;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.user.User;

import java.util.List;

import rx.Observable;

public class NearbyFriendActivity extends BaseRecyclerViewRefreshActivity<User> {
    /**
     * Last known position; both stay 0 until the location callback fills them, and 0 is read as
     * "no position yet".
     */
    private double latitude;
    private double longitude;
    /**
     * Set by requestLocation; onPermissionResult forwards the permission result to this instance.
     */
    private LocationHelper locator;

    @Override
    public RecyclerView.Adapter createAdapter(List<User> list) {
        return new NearbyFriendAdapter(this, list);
    }

    @Override
    public Observable<BaseResponse<List<User>>> getListDataFormNet(L00bangService2 service, int pageNo, int pageSize) {
        Observable<BaseResponse<List<User>>> observable;
        // Both coordinates must be non-zero; if either is 0, the method asks for a location
        // instead of building a request.
        if (latitude != 0 && longitude != 0) {
            // The service takes longitude before latitude, both as strings.
            observable = service.getNearByUsers(pageNo, pageSize, String.valueOf(longitude), String.valueOf(latitude));
        } else {
            if (!PermissionHelper.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Without coarse location permission the spinner is stopped here so it does not
                // keep spinning while the permission flow runs.
                this.getRefreshController().getSwipeLayout().setRefreshing(false);
            }
            requestLocation();
            // Returns null instead of a request; the location callback reloads page 1 once
            // coordinates exist.
            observable = null;
        }
        return observable;
    }

    private void requestLocation() {
        locator = LocationHelper.getInstance();
        locator.requestLocation(this, new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(LocationHelper.LocationEntity locationEntity) {
                latitude = locationEntity.latitude;
                longitude = locationEntity.longitude;
                // Reloading page 1 calls getListDataFormNet again, which now passes the non-zero
                // check.
                NearbyFriendActivity.this.getRefreshController().loadPage(1);
            }

            @Override
            public void onError(String s) {
                // On failure the spinner is stopped and a toast is shown; the coordinates stay 0,
                // so the next refresh asks for a location again.
                NearbyFriendActivity.this.getRefreshController().getSwipeLayout().setRefreshing(false);
                MessageToast.showMessage(NearbyFriendActivity.this, getString(R.string.near_friend_location_fail));
            }
        });
    }

    @Override
    protected void onPermissionResult(boolean result, int requestCode) {
        super.onPermissionResult(result, requestCode);
        // Only request code 105 is passed on to the locator.
        if (requestCode == 105) {
            locator.onPermissionResult(result, requestCode);
        }
    }

    private class NearbyFriendAdapter extends BaseListAdapter<User> {
        public NearbyFriendAdapter(Context context, List<User> data) {
            super(context, data);
        }

        @Override
        protected BaseViewHolder<User> createViewHolder(View view) {
            return new NearbyFriendViewHolder(view);
        }

        @Override
        protected BaseViewHolder.OnItemClickListener getDefaultOnItemClickListener() {
            return new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the adapter's own data list, and the user's techUser
                    // value picks which profile page opens.
                    User user = (User) NearbyFriendAdapter.this.mData.get(position);
                    PageNavigator.openUserOrTechnicianInfo(NearbyFriendAdapter.this.mContext, user.getUserIdStr(), user.getTechUser());
                }
            };
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_nearby_friend;
        }

        private class NearbyFriendViewHolder extends BaseViewHolder {
            ImageView avatarView;
            TextView nameView;
            Button gradeButton;
            TextView distanceView;
            ImageView authBadgeView;

            public NearbyFriendViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View view) {
                super.initItemView(view);
                avatarView = (ImageView) view.findViewById(R.id.iv_icon);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                gradeButton = (Button) view.findViewById(R.id.btn_grade);
                distanceView = (TextView) view.findViewById(R.id.tv_distance);
                authBadgeView = (ImageView) view.findViewById(R.id.iv_authentication);
                ButterKnife.inject(this, view);
            }

            public void bindUser(User user, int position) {
                super.bindTo(user, position);
                // Requests the 120x120 thumbnail of the photo URL, with the default head image as
                // both placeholder and error image.
                String url = AppCommonUtil.appendThumbnailSuffix(user.getPhoto(), "_120x120");
                new ImageLoad(NearbyFriendAdapter.this.mContext, avatarView, url, ImageLoad.LoadMode.URL)
                        .setPlaceholder(R.drawable.user_head_default_130x130)
                        .setError(R.drawable.user_head_default_130x130)
                        .setTransform(true).load();
                nameView.setText(user.getNickname());

                distanceView.setText(formatDistance(user.getDistance()));

                String rankName = user.getRankName();
                // An empty rank name hides the grade button, so rows without a rank show no empty
                // button.
                if (TextUtils.isEmpty(rankName)) {
                    gradeButton.setVisibility(View.GONE);
                } else {
                    gradeButton.setVisibility(View.VISIBLE);
                    gradeButton.setText(rankName);
                }

                // techUser == 1 takes priority: such a user gets the technician badge even if
                // checkStatus is also 2. Only checkStatus 2 gives the car-owner badge, and any
                // other case hides the badge.
                if (user.getTechUser() == 1) {
                    authBadgeView.setVisibility(View.VISIBLE);
                    authBadgeView.setImageDrawable(NearbyFriendAdapter.this.mContext.getResources().getDrawable(R.drawable.authentication_technician));
                } else if (user.getCheckStatus() == 2) {
                    authBadgeView.setVisibility(View.VISIBLE);
                    authBadgeView.setImageDrawable(NearbyFriendAdapter.this.mContext.getResources().getDrawable(R.drawable.authentication_car_ower));
                } else {
                    authBadgeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void bindTo(Object data, int position) {
                // The base holder passes untyped data, so it is cast to User and handled by
                // bindUser.
                bindUser((User) data, position);
            }

            /**
             * Maps a distance to the first bucket it is below: 100, 300, 500 or 1000, with one
             * label for anything from 1000 up. For example, 250 fails the < 100 check and returns
             * the "within 300" label.
             */
            private String formatDistance(double distance) {
                if (distance < 100) {
                    return "100米以内";
                }
                if (distance < 300) {
                    return "300米以内";
                }
                if (distance < 500) {
                    return "500米以内";
                }
                if (distance < 1000) {
                    return "1000米以内";
                }
                return "1000米以外";
            }
        }
    }
}

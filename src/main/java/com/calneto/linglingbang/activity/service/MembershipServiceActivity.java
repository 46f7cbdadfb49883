/*
 * Runs the member service screen. initialize loads a background image into the top area, wires the
 * back arrow, fills a four-column grid of fourteen function entries, and then decides what the car
 * area shows. When the current user's check status is 2, the banner area is shown and the user's
 * cars are requested; each car becomes a banner page drawn by MyCarHolder. Otherwise the banner is
 * hidden and an authentication button is shown. That button's click runs goAuthentication, which
 * picks a page from the same check status. Grid taps pass the tapped entry to
 * PageNavigator.handleFunctionEntrance.
 */
package com.calneto.linglingbang.activity.service;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.user.AuthenticationInfoEditActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.ViewUtils;
import com.calneto.linglingbang.app.widget.dialog.PromptDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.GridDividerItemDecoration;
import com.calneto.linglingbang.model.entrance.FunctionEntrance;
import com.calneto.linglingbang.model.entrance.FunctionEntranceEnum;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.server.MyCar;
import com.calneto.linglingbang.model.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员的服务入口
 */
public class MembershipServiceActivity extends BaseActivity {

    /**
     * Column count for both the GridLayoutManager and the divider decoration. FunctionEntryHolder
     * sizes items with a literal quarter of the screen width, so changing this value alone does
     * not change item widths.
     */
    private static final int spanCount = 4;

    /**
     * Shown only while the car banner is hidden.
     */
    @InjectView(R.id.ll_authentication_button)
    LinearLayout mllAuthenticationButton;
    /**
     * Container the car banner is added to; loadMyCars always sets it to the opposite visibility
     * of the authentication button.
     */
    @InjectView(R.id.rl_banner)
    RelativeLayout mRlBanner;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_membership_service);
    }

    @Override
    protected void initialize() {
        // Glide delivers the background later. Once it is ready, the resource is cast to
        // GlideDrawable and set as the background of rl_top, which is looked up at that moment.
        Glide.with(this).load(Integer.valueOf(R.drawable.bg_membership_service)).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                setBackground((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, glideAnimation);

            }

            public void setBackground(com.bumptech.glide.load.resource.drawable.GlideDrawable bitmap,
                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> cGlideAnimation) {
                RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_top);
                rlTop.setBackgroundDrawable(bitmap);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MembershipServiceActivity.this.onBackPressed();
            }
        });
        // The grid is set up first, then the car area. loadMyCars reads the two injected fields,
        // so they must already be bound when initialize reaches it.
        setupRecyclerView();
        loadMyCars();
    }

    private void loadMyCars() {
        // With no user, or any check status other than 2, the banner is hidden, the authentication
        // button is shown, and no car request is sent.
        if (User.shareInstance() == null || User.shareInstance().getCheckStatus() != 2) {
            mRlBanner.setVisibility(View.GONE);
            mllAuthenticationButton.setVisibility(View.VISIBLE);
        } else {
            mRlBanner.setVisibility(View.VISIBLE);
            mllAuthenticationButton.setVisibility(View.GONE);
            // The result arrives later. onSuccess runs the base subscriber's handling first and
            // then builds the banner from the list, which may be null or empty.
            L00bangRequestManager2.getServiceInstance().getMyCarsInfo().compose(L00bangRequestManager2.setSchedulers()).subscribe(new BackgroundSubscriber<List<MyCar>>(this) {
                @Override
                public void onSuccess(List<MyCar> list) {
                    super.onSuccess(list);
                    showBanner(list);
                }
            });
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // If the layout has no recycler_view, the grid is skipped rather than failing.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));    // 四列
            recyclerView.addItemDecoration(new GridDividerItemDecoration(
                    getResources().getDrawable(R.drawable.item_divider_vertical_line),
                    getResources().getDrawable(R.drawable.item_divider), spanCount));
            // Adapter positions follow the order of buildFunctionEntrances, and the click handler
            // maps a tapped position back to the entry at that index.
            recyclerView.setAdapter(new FunctionEntranceAdapter(this, buildFunctionEntrances()));
        }
    }

    private List<FunctionEntrance> buildFunctionEntrances() {
        // Fourteen entries in display order. With four columns they fill three rows of four and a
        // last row of two, with the technician entry first and the electronic manual last. Each
        // call passes the entry type, its label string, its icon and a trailing integer to
        // FunctionEntrance.create.
        List<FunctionEntrance> entrances = new ArrayList<>();
        // 问技师
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.TECH,
                R.string.membership_service_ask_technician, R.drawable.ic_membership_service_ask_technician,
                6));
        // 预约维修
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.APPOINTMENT_SERVICE,
                R.string.membership_service_maintenance, R.drawable.ic_membership_service_maintenance,
                9));
        // 服务点评
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.SERVICE_COMMENT,
                R.string.membership_service_comment, R.drawable.ic_membership_service_comment,
                0));
        // 保养记录
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.MAINTENANCE_RECORD,
                R.string.membership_service_maintenance_record,
                R.drawable.ic_function_entrance_maintenance_record, 115));
        // 车辆违章查询
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.ILLEGAL_QUERY,
                R.string.membership_service_violation_query,
                R.drawable.ic_membership_service_violation_query, 11));
        // 积分商城
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.CREDITS_EXCHANGE,
                R.string.membership_service_shop, R.drawable.ic_membership_service_shop,
                101));
        //优惠资讯
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.DISCOUNT_INFO,
                R.string.membership_service_news, R.drawable.ic_function_entrance_discount_info, 0));
        // 推荐有奖
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.RECOMMEND_AWARD,
                R.string.membership_service_recommend_award, R.drawable.ic_function_entrance_recommend_award,
                118));
        // 客服 M&M
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.SERVICE_MM,
                R.string.membership_service_customer_service, R.drawable.ic_membership_service_customer_service,
                7));
        // 紧急救援
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.EMERGENCY_RESCUE,
                R.string.membership_service_emergency_assistance, R.drawable.ic_function_entrance_emergency_rescue,
                102));
        // 加油优惠
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.DISCOUNT_GAS,
                R.string.membership_service_fuel,
                R.drawable.ic_function_entrance_discount_gas, 10));
        // 汽友圈
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.MEMBER_CHANNEL,
                R.string.membership_service_community,
                R.drawable.ic_function_entrance_member_channel, 14));
        // 代步车预约
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.SUBSTITUTION,
                R.string.membership_service_car_replacement,
                R.drawable.ic_function_entrance_substitution, 119));
        // 电子保养手册
        entrances.add(FunctionEntrance.create(this, FunctionEntranceEnum.ELECTRONIC_MANUAL,
                R.string.membership_service_electronic_manual,
                R.drawable.ic_function_entrance_electronic_manual, 142));
        return entrances;
    }

    /*我的车辆之banner视图*/
    private void showBanner(List<MyCar> carBeans) {
        // A null or empty list adds no banner and leaves the area as it is.
        if (carBeans != null && carBeans.size() > 0) {
            // A new banner is built on every call. The factory passed below returns a fresh
            // MyCarHolder each time its a() is called.
            ConvenientBanner banner = new ConvenientBanner(this);
            banner.a(new int[]{R.drawable.ic_my_car_indicator_n, R.drawable.ic_my_car_indicator_s});
            //设置指示器的位置（左、中、右）
            banner.a(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            //设置数据
            banner.a(new com.bigkoo.convenientbanner.b.a_2() {
                @Override
                public Object a() {
                    return new MyCarHolder();
                }
            }, carBeans);
            // One car gives setCanLoop(false) and passes false to a. Two or more cars pass true to
            // both.
            int size = carBeans.size();
            if (size == 0 || size == 1) {
                banner.setCanLoop(false);
                banner.a(false);
            } else {
                //设置是否循环
                banner.setCanLoop(true);
                banner.a(true);
            }
            // If mRlBanner is null when the result arrives, the built banner is dropped without
            // being shown.
            if (mRlBanner == null) {
                return;
            }
            // Clearing first makes a repeated load replace the previous banner instead of stacking
            // a second one.
            mRlBanner.removeAllViews();
            mRlBanner.addView(banner);
        }
    }

    /**
     * Nothing happens unless checkLogin returns true. Status 2 opens
     * AuthenticationInfoEditActivity through the application context. Any other status goes to
     * showAuthPrompt(false): status 1 or 3 opens the matching web page, and every other status
     * opens the owner authentication page directly, with no dialog.
     */
    @OnClick(R.id.bt_authentication_right_now)
    public void goAuthentication() {
        if (AppCommonUtil.checkLogin(this)) {
            if (User.shareInstance().getCheckStatus() == 2) {
                //去车主认证
                Context applicationContext = ApplicationLLB.getContext();
                ActivityLauncher.startActivity(applicationContext, AuthenticationInfoEditActivity.class);
            } else {
                showAuthPrompt(false);
            }
        }
    }

    /**
     * 检查车主认证状态，根据完成度显示相应的车主认证界面
     *
     * @param showTip 是否提示信息
     */
    private void showAuthPrompt(boolean showTip) {
        // The check status picks the page. 1 opens the type-three authentication page and 3 the
        // type-four page. Any other value opens the owner authentication page, either at once or,
        // when showTip is true, only after the dialog's positive button is tapped.
        if (User.shareInstance().getCheckStatus() == 1) {
            PageNavigator.openAuthenticationWebTypeThree(this);
        } else if (User.shareInstance().getCheckStatus() == 3) {
            PageNavigator.openAuthenticationWebTypeFour(this);
        } else {
            if (showTip) {
                // 提示【立即认证】
                new PromptDialog.PromptDialogBuilder(MembershipServiceActivity.this)
                        .setColors(Color.parseColor("#519BFE"))
                        .setIcon(R.drawable.ic_dialog_car_owner_verify_fail)
                        .setMessage("您还没有认证车主，不能预约哦！")
                        .setPositiveButton("立刻认证车主", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 打开车主认证页面
                                PageNavigator.openOwnerAuthenticationWeb(MembershipServiceActivity.this);
                            }
                        }).create().show();
            } else {
                // 直接打开车主认证页面
                PageNavigator.openOwnerAuthenticationWeb(this);
            }
        }
    }

    /**
     * 功能操作入口的列表适配器
     */
    class FunctionEntranceAdapter extends BaseListAdapter<FunctionEntrance> {

        public FunctionEntranceAdapter(Context context, List<FunctionEntrance> entranceList) {
            super(context, entranceList);
        }

        @Override
        protected BaseViewHolder<FunctionEntrance> createViewHolder(View itemView) {
            // Each holder gets its own listener. The position is looked up in the base class's
            // mData at click time, so the entry used is whatever sits at that index when the tap
            // happens.
            BaseViewHolder<FunctionEntrance> holder = new FunctionEntryHolder(itemView);
            holder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 处理功能操作入口点击动作
                    PageNavigator.handleFunctionEntrance(mContext, mData.get(position));
                }
            });
            return holder;
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_membership_service;
        }

        /**
         * 功能操作入口的 ViewHolder
         */
        class FunctionEntryHolder extends BaseViewHolder<FunctionEntrance> {
            TextView nameView;

            public FunctionEntryHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View view) {
                super.initItemView(view);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                // The item width is forced to a quarter of the screen width and the height to
                // about 1.16 times that. For a 1080-pixel-wide screen, width is (int)(1080 / 4f) =
                // 270 and height is (int)(1.1612903f * 270) = 313. getLayoutParams must return
                // non-null here, since its fields are written directly.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                /**
                 * 调整列表项的宽高，显示4列
                 */
                layoutParams.width = (int) (DeviceUtils.getSystemScreenWidth() / 4f);
                layoutParams.height = (int) (1.1612903f * layoutParams.width);
                view.setLayoutParams(layoutParams);
            }

            @Override
            public void bindTo(FunctionEntrance entrance, int position) {
                super.bindTo(entrance, position);
                nameView.setText(entrance.getText());
                // The icon is set as the top compound drawable at its intrinsic size, so it sits
                // above the label; the zeros leave the other three sides empty.
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, entrance.getImageResId(), 0, 0);
            }
        }
    }

    /**
     * Draws one car as a banner page. a(Context) inflates the page and injects the eight view
     * fields, and a(Context, int, MyCar) then fills them, so on a given holder the inflating call
     * must come first. Being an inner class, it formats day counts with the activity's getString.
     */
    class MyCarHolder implements com.bigkoo.convenientbanner.b.b_2<MyCar> {

        @InjectView(R.id.iv_image)
        ImageView iv_image;
        @InjectView(R.id.tv_car_name)
        TextView tv_car_name;
        @InjectView(R.id.tv_car_type)
        TextView tv_car_type;
        @InjectView(R.id.ll_maintenance)
        LinearLayout ll_maintenance;
        @InjectView(R.id.tv_maintenance_day)
        TextView tv_maintenance_day;
        @InjectView(R.id.ll_insurance)
        LinearLayout ll_insurance;
        @InjectView(R.id.tv_insurance_day)
        TextView tv_insurance_day;
        @InjectView(R.id.ll_notice)
        LinearLayout ll_notice;

        @Override
        public View a(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = ViewUtils.inflate(inflater, R.layout.item_membership_service_my_car);//xml视图
            // Binds the fields to this freshly inflated view; without it, every field used by the
            // data method stays null.
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void a(Context context, int position, MyCar data) {
            // A null car skips all binding and leaves the views as they were.
            if (data != null) {
                /*加载图片*/
                String carImg = data.getIcon();
                // The same placeholder drawable is set for loading and for errors, so a failed
                // icon load still leaves an image in place.
                new ImageLoad(context, iv_image, carImg, ImageLoad.LoadMode.URL).setPlaceholder(R.drawable.ic_placeholder_membership_service_my_car).setError(R.drawable.ic_placeholder_membership_service_my_car).load();
                tv_car_name.setText(data.getFullName());
                tv_car_type.setText(data.getName());
                // Each reminder row is hidden when its day count is null or negative, and shown
                // with the count formatted into its string when it is zero or more. show records
                // whether either row ended up visible.
                boolean show = false;
                /*下次保养*/
                if (data.getMaintainDiffdays() == null || data.getMaintainDiffdays() < 0) {
                    ll_maintenance.setVisibility(View.GONE);
                } else {
                    show = true;
                    ll_maintenance.setVisibility(View.VISIBLE);
                    tv_maintenance_day.setText(getString(R.string.membership_service_maintenance_day, data.getMaintainDiffdays()));
                }
                /*保险到期*/
                if (data.getInsuranceDiffdays() == null || data.getInsuranceDiffdays() < 0) {
                    ll_insurance.setVisibility(View.GONE);
                } else {
                    show = true;
                    ll_insurance.setVisibility(View.VISIBLE);
                    tv_insurance_day.setText(getString(R.string.membership_service_insurance_day, data.getInsuranceDiffdays()));
                }
                // The notice area is visible only if at least one row is shown. Maintenance 5 with
                // insurance null gives show = true, while two null or negative counts hide the
                // whole area.
                ll_notice.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }


}

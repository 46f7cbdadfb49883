/*
 * Lists communities of one type in the base refreshable list. The type comes from the fragment
 * arguments and is read in onAttach. The value ATTENDED_TYPE switches the fragment to the user's
 * followed communities: it uses a different request, a different adapter constructor, its own
 * empty-state text and an unpaged size, and it shows a floating apply button. That button toggles
 * a popup that dims the activity window. The popup's two entries check login, start the moderator
 * or community application screen, and then close the popup, which restores the window.
 */
package com.calneto.linglingbang.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ViewUtils;
import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observable;

/**
 * 根据社区类型来显示社区
 */
public class CommunityListByTypeFragment extends BaseRecyclerViewRefreshFragment<Channel> implements View.OnClickListener {

    /**
     * Bundle key shared by newInstance, which writes the type, and onAttach, which reads it back.
     */
    private static final String ARG_COMMUNITY_TYPE = "communityType";

    /**
     * Stays 0 when the fragment has no arguments. Only -1 (ATTENDED_TYPE) selects the
     * followed-communities mode; every other value is sent to the server as a type.
     */
    private int communityType;
    /**
     * Filled and cleared by the generated ViewInjector.
     */
    @InjectView(R.id.iv_apply_community)
    ImageView mIvApplyCommunity;

    /**
     * Null until the first show. A new PopupWindow replaces it on every show.
     */
    private PopupWindow applyPopup;

    //已关注的社区标记
    public static final int ATTENDED_TYPE = -1;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_community_list2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Only the followed list shows the apply button. All other types hide it, so the popup can
        // only be opened from this mode.
        if (communityType == ATTENDED_TYPE) {
            //社区申请
            mIvApplyCommunity.setVisibility(View.VISIBLE);
            getRefreshController().setEmptyText("\u8fd8\u6ca1\u5173\u6ce8\u793e\u533a\uff0c\u5feb\u53bb\u63a2\u7d22\u5427!");
            // A page size of 99 is set so the followed list arrives in one request rather than
            // page by page.
            getRefreshController().setPageSize(99);// 不分页
        } else {
            mIvApplyCommunity.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseListPresenter<Channel> createRefreshController() {
        // Keeps every setting the base presenter makes and only adds the empty-state icon.
        BaseListPresenter<Channel> baseListPresenter = super.createRefreshController();
        baseListPresenter.setEmptyIconRes(R.drawable.bg_empty_community);
        return baseListPresenter;
    }

    @Override
    public RecyclerView.Adapter createAdapter(final List<Channel> list) {
        if (communityType == ATTENDED_TYPE) {
            // The followed list uses the five-argument constructor with an extra true flag; the
            // other types use the four-argument form.
            return new BaseCommunityListActivity.CommunityAdapter(getActivity(), list, true, false, true);
        } else {
            return new BaseCommunityListActivity.CommunityAdapter(getActivity(), list, true, false);
        }

    }

    @Override
    public Observable<BaseResponse<List<Channel>>> getListDataFormNet(L00bangService2 service, int currentoffset, int pagesize) {
        if (communityType == ATTENDED_TYPE) {
            return service.getAttendedChannels(currentoffset, pagesize);
        } else {
            // Other types send the int as its decimal string, e.g. communityType 3 is sent as "3",
            // together with the paging values.
            return service.getChannelsByType(String.valueOf(communityType), currentoffset, pagesize);
        }
    }

    @OnClick(R.id.iv_apply_community)
    public void applyOnclick() {
        // Acts as a toggle: a tap while the popup is showing closes it, and any other tap builds
        // and shows a fresh one.
        if (applyPopup != null && applyPopup.isShowing()) {
            dismissApplyPopup();
        } else showApplyPopup();
    }

    private void showApplyPopup() {
        View contentView = ViewUtils.inflate(LayoutInflater.from(getActivity()), R.layout.pop_window_apply_for);
        applyPopup = new PopupWindow(contentView);
        applyPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        applyPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable with a background drawable set, so the back key or a touch outside closes the
        // popup, and that runs the dismiss listener below.
        applyPopup.setFocusable(true);
        applyPopup.setBackgroundDrawable(ViewUtils.createEmptyDrawable());

        //设置显示阴影
        WindowManager.LayoutParams wlBackground = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity while the popup is open. onDismiss sets it
        // back to 1.
        wlBackground.alpha = 0.7f;
        applyPopup.setAnimationStyle(R.style.popwin_anim_style);
        getActivity().getWindow().setAttributes(wlBackground);

        // The content is measured before it is shown so that its width and height are known for
        // the offsets on the next line.
        applyPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown anchors the popup below the button's left edge. An x offset of minus the
        // popup width places it to the left of the button. The y offset centres it vertically:
        // with a popup 200 tall and a button 100 tall, y is (-200-100)/2 = -150. The top then
        // lands 50 above the button's top, so both centres sit 50 below that top.
        applyPopup.showAsDropDown(mIvApplyCommunity, -applyPopup.getContentView().getMeasuredWidth(), (-applyPopup.getContentView().getMeasuredHeight() - mIvApplyCommunity.getMeasuredHeight()) / 2);

        contentView.findViewById(R.id.ll_apply_for_moderator).setOnClickListener(this);
        contentView.findViewById(R.id.ll_apply_for_community).setOnClickListener(this);
        final Animation animOpen = AnimationUtils.loadAnimation(getActivity(), R.anim.apply_button_anim);
        final Animation animclose = AnimationUtils.loadAnimation(getActivity(), R.anim.apply_button_close_anim);
        // The open animation runs on the button here, and the matching close animation runs in
        // onDismiss, so the two always come in pairs.
        mIvApplyCommunity.startAnimation(animOpen);
        //设置popwindow消失监听
        applyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The attributes are re-read at dismiss time rather than taken from the show step,
                // and the alpha is set back to fully opaque.
                WindowManager.LayoutParams wlBackground = getActivity().getWindow().getAttributes();
                wlBackground.alpha = 1f;
                getActivity().getWindow().setAttributes(wlBackground);
                mIvApplyCommunity.startAnimation(animclose);
            }
        });
    }

    //申请弹窗内容点击监听
    @Override
    public void onClick(View v) {
        // Both entries check login first and start their screen only for a logged-in user. The
        // popup is dismissed in either case, which also restores the window alpha.
        switch (v.getId()) {
            case R.id.ll_apply_for_moderator:
                if (AppCommonUtil.checkLogin(getActivity())) {
                    MobclickAgent.onEvent(getActivity(), "19");
                    Intent intentPettyOfficer = new Intent(getActivity(), ApplyForModeratorActivity.class);
                    getActivity().startActivity(intentPettyOfficer);
                }
                applyPopup.dismiss();
                break;
            case R.id.ll_apply_for_community:
                if (AppCommonUtil.checkLogin(getActivity())) {
                    MobclickAgent.onEvent(getActivity(), "20");
                    ActivityLauncher.startActivity(getActivity(), ApplyForCommunityActivity.class);
                }
                applyPopup.dismiss();
                break;
        }
    }

    private void dismissApplyPopup() {
        // The null check covers a call made before any popup has been created.
        if (applyPopup != null) {
            applyPopup.dismiss();
        }
    }

    /**
     * The type goes into the arguments rather than a field, so it is still there when the
     * framework re-creates the fragment through the empty constructor.
     */
    public static Fragment newInstance(int communityType) {
        Fragment fragment = new CommunityListByTypeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COMMUNITY_TYPE, communityType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework calls this no-argument constructor when it restores the fragment; the
     * arguments it saved supply the type.
     */
    public CommunityListByTypeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With no arguments, communityType keeps its default of 0, which is handled as an ordinary
        // type and not as ATTENDED_TYPE.
        if (getArguments() != null) {
            communityType = getArguments().getInt(ARG_COMMUNITY_TYPE);
        }
    }

}

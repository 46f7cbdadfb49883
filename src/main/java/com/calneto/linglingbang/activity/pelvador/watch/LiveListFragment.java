/*
 * Shows a paged list of lives fetched with getLiveList; each row is drawn by LiveListAdapter.
 * Tapping a row checks the network, the Android version and the live type, then opens either a web
 * watch page or WatchActivity2. Before WatchActivity2 opens for a logged-in user, the fragment
 * logs into the Pelvador SDK and registers once if that login fails. The start-live button is
 * shown only after the server grants a webinar permit; isNeedCheckShow defers that check when the
 * fragment becomes visible before it has an activity. Pressing the button checks the permit again,
 * asks for camera and audio permissions, and opens CreateLiveActivity.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.pelvador.Param;
import com.calneto.linglingbang.activity.pelvador.broadcast.CreateLiveActivity;
import com.calneto.linglingbang.activity.pelvador.pelvadorModel.Live;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.NetworkUtil;
import com.calneto.linglingbang.app.util.PermissionHelper;
import com.calneto.linglingbang.app.widget.banner.AutoResizeHeightImageView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;

import java.util.List;

import rx.Observable;

public class LiveListFragment extends BaseRecyclerViewRefreshFragment<Live> implements View.OnClickListener {

	/**
	 * Request code passed to checkPermissions for camera plus audio; onPermissionResult switches
	 * on it.
	 */
	private static final int PERMISSION_PIC = 1;

	private Button mBtnStartLive;
	/**
	 * Set when the page becomes visible with no activity yet, so initViews runs the permit check
	 * later; cleared only when a permit check succeeds.
	 */
	private boolean isNeedCheckShow;

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_live_list;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {//设置是否是当前显示页
			if(getActivity() != null){
				checkLivePermission();
			} else {
				isNeedCheckShow = true;
			}
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		mBtnStartLive = (Button) mRootView.findViewById(R.id.btn_start_live);
		mBtnStartLive.setOnClickListener(this);

		// mBtnStartLive is assigned just above, so the deferred check can now change its
		// visibility.
		if (isNeedCheckShow) {
			checkLivePermission();
		}
	}

	@Override
	public BaseListPresenter<Live> createRefreshController() {
		// Adds the live-specific icon and text shown when the list is empty.
		return super.createRefreshController()
				.setEmptyIconRes(R.drawable.ic_empty_live)
				.setEmptyTextRes(R.string.live_list_empty);
	}

	@Override
	public RecyclerView.Adapter createAdapter(final List<Live> list) {
		LiveListAdapter liveAdapter = new LiveListAdapter(getActivity(), list);
		liveAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					MessageToast.showMessage(getActivity(), getString(R.string.live_net_available));
				} else {
					// Routing example: type 1 with webinarMode 0 goes to the native screen, type 1
					// with webinarMode 2 goes to the web page, types 3 and 5 always go to the web
					// page, and any other type only shows a toast.
					if (Build.VERSION.SDK_INT >= 16) {
						// position indexes the same list the adapter was built with, so the tapped
						// row and tmpLive match.
						final Live tmpLive = list.get(position);
						if (tmpLive.getType() == 1 || tmpLive.getType() == 5 || tmpLive.getType() == 3) {
							if (tmpLive.getType() == 1 && tmpLive.getWebinarMode() != 2) {
								preWatchLive(list.get(position));
							} else {//跳转网页观看
								PageNavigator.openWatchWeb(getActivity(), String.valueOf(tmpLive.getWebinarId()));
							}
						} else {
							MessageToast.showMessage(getActivity(), "该直播不支持观看！");
						}
					} else {
						MessageToast.showMessage(getActivity(), "您的安卓系统版本过低，不支持观看直播！");
					}
				}
			}
		});
		return liveAdapter;
	}


	/**
	 * 进入观看直播之前登录微吼后
	 */
	private void preWatchLive(Live live) {
		// Users not logged into the app skip the Pelvador login and go straight to the watch screen.
		if (!User.shareInstance().hasLogin()) {//直播室内登录
			goWatchActivity(live);
			return;
		}
		// An existing SDK session is reused without logging in again.
		if (PelvadorSDK.isLogin()) {//登陆过
			goWatchActivity(live);
		} else {//没有登陆直接登录
			loginPelvador(live, true);
		}
	}

	//登录微吼sdk
	private void loginPelvador(final Live live, final boolean needRegister) {
		// needRegister limits the retry to one: the first call passes true, a failure registers
		// the user and logs in again with false, and a second failure shows a toast instead of
		// looping.
		String userId = AppCommonUtil.getEnvPrefixedUserId();
		PelvadorSDK.login(userId, "YOUR_PELVADOR_PASSWORD", new UserInfoDataSource.UserInfoCallback() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				Log.d("pelvador", getString(R.string.live_login_pelvador_success));
				goWatchActivity(live);
			}

			@Override
			public void onError(int i, String msg) {
				if (needRegister) {
					requestRegister(live);
				} else {
					MessageToast.showMessage(getActivity(), getString(R.string.live_login_pelvador_fail) + msg);
				}
			}
		});
	}

	//注册微吼
	private void requestRegister(final Live live) {
		// Registers the current user through the app's backend; only after success is the SDK
		// login retried.
		L00bangRequestManager2.getServiceInstance().pelvadorUserRegister()
				.compose(L00bangRequestManager2.setSchedulers())
				.subscribe(new ProgressSubscriber<Object>(getActivity()) {

					@Override
					public void onSuccess(Object obj) {
						super.onSuccess(obj);
						loginPelvador(live, false);
					}

					@Override
					public void onFailure(Throwable e) {
						super.onFailure(e);
						MessageToast.showMessage(getActivity(), getString(R.string.live_login_pelvador_fail));
					}
				});
	}

	//进入直播界面
	private void goWatchActivity(Live live) {
		// The author is dereferenced three times below, so every Live that reaches here must carry
		// a non-null author.
		Intent intent = new Intent(getActivity(), WatchActivity2.class);
		Param param = new Param();
		param.watchId = String.valueOf(live.getWebinarId());
		param.coverUrl = live.getCoverUrl();
		param.subject = live.getSubject();
		param.userHeader = live.getAuthor().getPhoto();
		param.nickName = live.getAuthor().getNickname();
		param.userIdStr = live.getAuthor().getUserIdStr();
		param.introduction = live.getIntroduction();
		// Type 1 maps to param type 1; every other type maps to 2, which the else branch marks as
		// playback.
		if (live.getType() == 1) {
			param.type = 1;
		} else {//回放
			param.type = 2;
		}
		intent.putExtra("param", param);
		startActivity(intent);
	}

	@Override
	public Observable<BaseResponse<List<Live>>> getListDataFormNet(L00bangService2 netService, int pageIndex, int pageSize) {
		// The page index and page size from the refresh base class go straight to the live-list
		// request.
		return netService.getLiveList(pageIndex, pageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_start_live://开始直播
				// preStartLive runs only when checkLogin returns true.
				if (AppCommonUtil.checkLogin(getActivity())) {
					preStartLive();
				}
				break;
			default:
				break;
		}

	}

	/**
	 * 开始直播
	 */
	private void preStartLive() {
		// The permit is queried again on each press instead of relying on the button being
		// visible. The Boolean result is not read, so any successful response goes on to the
		// permission request.
		L00bangRequestManager2.getServiceInstance().getWebinarPermit()
				.compose(L00bangRequestManager2.setSchedulers())
				.subscribe(new BackgroundSubscriber<Boolean>(getActivity()) {
					@Override
					public void onSuccess(Boolean aBoolean) {
						super.onSuccess(aBoolean);
						// The outcome comes back through onPermissionResult with PERMISSION_PIC.
						checkPermissions(PERMISSION_PIC, getString(R.string.permission_camera_pre), getString(R.string.permission_camera_setting)
								, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
					}

					@Override
					public void onFailure(Throwable e) {
						super.onFailure(e);
						MessageToast.showMessage(getActivity(), getString(R.string.live_have_no_live_permission));
						// A refused permit also hides the button, so it cannot be pressed again.
						mBtnStartLive.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * 检查直播有否权限显示开始直播
	 */
	private void checkLivePermission() {
		// Logged-out users never see the button, and no request is made for them.
		if (!User.shareInstance().hasLogin()) {
			mBtnStartLive.setVisibility(View.GONE);
		} else {
			L00bangRequestManager2.getServiceInstance().getWebinarPermit()
					.compose(L00bangRequestManager2.setSchedulers())
					.subscribe(new BackgroundSubscriber<Boolean>(getActivity()) {
						@Override
						public void onSuccess(Boolean aBoolean) {
							super.onSuccess(aBoolean);
							isNeedCheckShow = false;
							mBtnStartLive.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFailure(Throwable e) {
							super.onFailure(e);
							mBtnStartLive.setVisibility(View.GONE);
						}
					});
		}
	}

	@Override
	protected void onPermissionResult(boolean allGranted, int requestCode) {
		super.onPermissionResult(allGranted, requestCode);
		// A denied request does nothing here. A granted one still checks both permissions with
		// PermissionHelper before CreateLiveActivity is opened.
		if (allGranted) {
			switch (requestCode) {
				case PERMISSION_PIC://直播
					if (PermissionHelper.hasPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})) {
						ActivityLauncher.startActivity(getActivity(), CreateLiveActivity.class);
					} else {//提示开始拍摄视频相关权限
						MessageToast.showMessage(getActivity(), getString(R.string.live_permission_refuse));
					}
					break;
			}
		}
	}

	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		// Logging in can change the permit, so the button's visibility is checked again.
		checkLivePermission();
	}

	/**
	 * 直播列表适配器
	 */
	class LiveListAdapter extends BaseListAdapter<Live> {
		public LiveListAdapter(Context context, List<Live> mDataList) {
			super(context, mDataList);
		}

		@Override
		protected BaseViewHolder<Live> createViewHolder(View itemView) {
			return new ViewHolder(itemView);
		}

		@Override
		protected int getItemLayoutRes(int viewType) {
			return R.layout.item_live_list;
		}

		class ViewHolder extends BaseViewHolder<Live> {

			@InjectView(R.id.iv_cover)
			AutoResizeHeightImageView mIvCover;
			@InjectView(R.id.btn_live_status)
			PressEffectiveButton mBtnLiveStatus;
			@InjectView(R.id.tv_count)
			TextView mTvCount;
			@InjectView(R.id.tv_live_title)
			TextView mTvLiveTitle;

			public ViewHolder(View itemView) {
				super(itemView);
			}

			@Override
			protected void initItemView(View itemView) {
				super.initItemView(itemView);
				// Fills the four @InjectView fields below from the row view, matching the ids in
				// the row layout.
				ButterKnife.inject(this, itemView);

			}

			@Override
			public void bindTo(Live live, int position) {
				super.bindTo(live, position);

				// The default live background is used both while the cover loads and when loading
				// fails.
				Glide.with(mContext).load(live.getCoverUrl())
						.placeholder(R.drawable.bg_default_live)
						.error(R.drawable.bg_default_live)
						.into(mIvCover);

				// The label follows the same types as the click routing: 1 is live in orange, 3
				// and 5 are playback in white, and anything else is unknown in white.
				switch (live.getType()) {
					case 1://直播
						mBtnLiveStatus.setTextColor(getResources().getColor(R.color.orange_ff7000));
						mBtnLiveStatus.setText(R.string.live_type_live);
						break;
					case 5://直播回放
					case 3:
						mBtnLiveStatus.setText(R.string.live_type_play_back);
						mBtnLiveStatus.setTextColor(getResources().getColor(R.color.white));
						break;
					default:
						mBtnLiveStatus.setText(R.string.live_type_unknow);
						mBtnLiveStatus.setTextColor(getResources().getColor(R.color.white));
						break;
				}
				// The hit count is formatted into the pelvador_person_count string.
				mTvCount.setText(getResources().getString(R.string.pelvador_person_count, live.getHitCount()));
				mTvLiveTitle.setText(live.getSubject());
			}
		}
	}


}

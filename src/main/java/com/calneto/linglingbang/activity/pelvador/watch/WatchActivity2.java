/*
 * Screen for watching one Pelvador webinar, either a live stream (param.type 1) or a playback
 * (param.type 2). initialize reads the Param extra, reuses or adds the video fragment and the
 * detail fragment, and builds the presenter that matches the type. It then binds the Cling UPnP
 * service so MediaRenderer devices fill a DLNA device popup, and starts polling the viewer count
 * every 10 seconds. Presenters call back through WatchView to show the sign-in, survey, lottery,
 * notice, chat input, device list and finish dialogs. Sending chat text goes from the input panel
 * through app login and Pelvador login, with at most one register-and-retry, to the chat fragment.
 * Orientation toggling and Back are tied together through mOrientation.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.pelvador.Param;
import com.calneto.linglingbang.activity.pelvador.chat.ChatContract;
import com.calneto.linglingbang.activity.pelvador.chat.ChatFragment;
import com.calneto.linglingbang.activity.pelvador.util.ActivityUtils;
import com.calneto.linglingbang.activity.pelvador.util.DevicePopu;
import com.calneto.linglingbang.activity.pelvador.util.ExtendTextView;
import com.calneto.linglingbang.activity.pelvador.util.ShowLotteryDialog;
import com.calneto.linglingbang.activity.pelvador.util.SignInDialog;
import com.calneto.linglingbang.activity.pelvador.util.SurveyPopu;
import com.calneto.linglingbang.activity.pelvador.util.emoji.InputUser;
import com.calneto.linglingbang.activity.pelvador.util.emoji.InputView;
import com.calneto.linglingbang.activity.pelvador.util.emoji.KeyBoardManager;
import com.calneto.linglingbang.activity.pelvador.pelvadorModel.Live;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.ShareHelper;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.textview.NumberIncreaseTextView;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.pelvador.business.MessageServer;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.Survey;
import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;
import com.pelvador.business_support.dlna.DeviceDisplay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.android.FixedAndroidLogHandler;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

public class WatchActivity2 extends BaseActivity implements WatchContract2.WatchView {

    /**
     * getDmrDevices filters the UPnP registry by this type.
     */
    public static final DeviceType DMR_DEVICE_TYPE = new UDADeviceType("MediaRenderer");
    /**
     * Any finishType other than FINISH_TYPE_PLAY_BACK makes showFinishDialog show the
     * single-button close dialog.
     */
    public static final int FINISH_TYPE_CLOSE = 1;
    public static final int FINISH_TYPE_PLAY_BACK = 2;
    @InjectView(R.id.fl_detail)
    FrameLayout mFlDetail;
    @InjectView(R.id.tv_notice)
    ExtendTextView tv_notice;
    @InjectView(R.id.tv_live_title)
    TextView mTvLiveTitle;
    @InjectView(R.id.btn_user_name)
    Button mBtnUserName;
    @InjectView(R.id.iv_header)
    ImageView mIvHeader;
    @InjectView(R.id.tv_count)
    NumberIncreaseTextView mTvCount;
    @InjectView(R.id.ll_title_line)
    LinearLayout mLlTitleLine;

    //1：聊天消息
    public int chatEvent = 1;
    /**
     * Only one of liveFragment and playbackFragment is set, chosen by param.type. onRestart relies
     * on liveFragment staying null for playback.
     */
    public WatchLiveFragment2 liveFragment;
    public WatchPlaybackFragment2 playbackFragment;
    public Fragment mDetailFragment;
    /**
     * Assigned only in setDetailView. Until then, sendMsg drops outgoing messages.
     */
    public ChatFragment chatFragment;
    /**
     * Set through setPresenter. The sign-in, survey and device-pick callbacks call it without a
     * null check, so setPresenter must run before any of them fires.
     */
    WatchContract2.WatchPresenter mPresenter;
    //聊天输入面板
    InputView inputView;
    /**
     * Created when the activity is constructed, so it posts to the main thread. Both the count
     * polling and its cancellation in onStop go through it.
     */
    Handler handler = new Handler();

    private ShowLotteryDialog lotteryDialog;

    private SurveyPopu popu;

    private DevicePopu devicePopu;

    private SignInDialog signInDialog;

    //观看页参数
    private Param param;
    /**
     * Last orientation applied by setChangeOrientationView. It starts at 0, which onBackPressed
     * treats as not landscape.
     */
    private int mOrientation;

    private ShareHelper mShareUtil;
    private WatchLivePresenter2 mWatchLivePresenter2;
    private WatchPlaybackPresenter2 mWatchPlaybackPresenter2;
    private AndroidUpnpService upnpService;

    /**
     * Starts at 0, so the first report animates up from 0. For example, a first hit count of 42
     * animates 0→42 and stores 42.
     */
    long lastCount = 0;

    /**
     * One instance serves both the service connection, which adds it, and onDestroy, which removes
     * it.
     */
    private BrowseRegistryListener registryListener = new BrowseRegistryListener();
    private ServiceConnection serviceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    Log.e("Service ", "mUpnpServiceConnection onServiceConnected");
                    // The binder from AndroidUpnpServiceImpl implements AndroidUpnpService, so the
                    // cast gives direct access to its registry and control point.
                    upnpService = (AndroidUpnpService) service;
                    // The devices already in the registry are added again just below, so clearing
                    // first keeps a reconnect from listing them twice.
                    if (devicePopu != null) {
                        devicePopu.clear();
                    }
                    // Getting ready for future device advertisements

                    upnpService.getRegistry().addListener(registryListener);

                    // Now add all devices to the list we already know about
                    for (Device device : upnpService.getRegistry().getDevices()) {
                        // Devices already in the registry get the same MediaRenderer check as
                        // remoteDeviceAdded.
                        if (device.getType().getNamespace().equals("schemas-upnp-org") && device.getType().getType().equals("MediaRenderer")) {
                            // deviceAdded posts to the UI thread, so the popup is updated there
                            // even though this loop runs in the connection callback.
                            registryListener.deviceAdded(device);
                        }
                    }
                    // Search asynchronously for all devices
                    upnpService.getControlPoint().search();
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    // Once this is null, getDmrDevices returns null and onDestroy skips removing
                    // the listener.
                    upnpService = null;
                }
            };

    /**
     * Polls the viewer count until onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Schedules the next run before making the request, so the loop continues whatever the
            // request does. Started at time 0, requests go out at 0 s, 10 s, 20 s and so on.
            handler.postDelayed(this, 10 * 1000);
            requestCount();
        }
    };

    @Override
    protected void loadViewLayout() {
        // The layout must contain every id injected into the view fields, as well as the
        // contentVideo and fl_detail containers.
        setContentView(R.layout.activity_watch);
    }

    @Override
    protected void initialize() {
        //设置视频播放的页面属性
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Keeps the display awake while this window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The soft keyboard stays hidden on entry and pans the window instead of resizing it. The
        // chat input panel positions itself using stored keyboard heights.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //获取观看页必要信息会用到的参数
        param = (Param) getIntent().getSerializableExtra("param");
        // findFragmentById returns a fragment that was restored after recreation. The type check
        // decides which fragment class it is cast to.
        if (param.type == 1) {//直播
            liveFragment = (WatchLiveFragment2) getSupportFragmentManager().findFragmentById(R.id.contentVideo);
        } else {//回放
            playbackFragment = (WatchPlaybackFragment2) getSupportFragmentManager().findFragmentById(R.id.contentVideo);
        }
        /**
         * 详情页fragment
         */
        mDetailFragment = getSupportFragmentManager().findFragmentById(R.id.fl_detail);

        // Needs the injected views and param, so it runs after both are ready and before the
        // presenters are built.
        initView();

        //直播页面的video view和presenter初始化
        if (liveFragment == null && param.type == 1) {
            // Added only when no restored fragment exists, so recreation never stacks a second
            // video fragment.
            liveFragment = WatchLiveFragment2.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), liveFragment, R.id.contentVideo);
        }
        if (param.type == 1) {
            // A new presenter is built on every initialize, including when the fragment was
            // restored.
            mWatchLivePresenter2 = new WatchLivePresenter2(liveFragment, this, param);
        }
        /**
         * 回放页面的video view和presenter初始化
         */
        if (playbackFragment == null && param.type == 2) {
            // Same restore-or-add rule as for the live fragment, for type 2.
            playbackFragment = WatchPlaybackFragment2.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), playbackFragment, R.id.contentVideo);
        }
        if (param.type == 2) {
            mWatchPlaybackPresenter2 = new WatchPlaybackPresenter2(playbackFragment, this, param);
        }

        /**
         * 详情页fragment
         */
        if (mDetailFragment == null && (param.type == 1 || param.type == 2)) {
            // A type other than 1 or 2 gets no detail fragment.
            mDetailFragment = LiveDetailFragment.newInstance(param);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mDetailFragment, R.id.fl_detail);
        }

        // Sends Cling's java.util.logging output through the Android log.
        org.seamless.util.logging.LoggingUtil.resetRootHandler(new FixedAndroidLogHandler());
        // This will start the UPnP service if it wasn't already started
        bindService(
                new Intent(this, AndroidUpnpServiceImpl.class),
                serviceConnection,
                Context.BIND_AUTO_CREATE
        );

        // A delay of 0 makes the first count request go out right after initialize.
        handler.postDelayed(runnable, 0);
    }

    /**
     * Called with the chat view so the current presenter can send to it. The presenter for
     * param.type must exist, and chatView must be a ChatFragment or the cast at the end fails.
     */
    public void setDetailView(ChatContract.ChatView chatView) {
        if (param.type == 1) {
            mWatchLivePresenter2.setDetailView(chatView);
        }
        if (param.type == 2) {
            mWatchPlaybackPresenter2.setDetailView(chatView);
        }
        chatFragment = (ChatFragment) chatView;

    }

    /**
     * A down touch outside the visible chat input panel closes the panel and returns false without
     * dispatching. That tap only closes the panel and reaches nothing beneath it. inputView must
     * already exist, which initView guarantees.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result;
        if (event.getAction() == MotionEvent.ACTION_DOWN && inputView.getContentView().getVisibility() == View.VISIBLE) {
            if (isShouldHideInput(inputView.getContentView(), event)) {
                inputView.dismiss();
                result = false;
            } else {
                result = super.dispatchTouchEvent(event);
            }
        } else {
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    /**
     * Returns true when the touch lies strictly outside the input panel's rectangle in window
     * coordinates. v is only checked for GONE; the bounds always come from inputView. For example,
     * a panel at (0,1200) that is 1080×400 gives false for y=1300 and true for y=1000 or for a
     * touch exactly on the edge at y=1200.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v.getVisibility() != View.GONE) {
            int[] l = {0, 0};
            int[] right = {0, 0};
            inputView.getContentView().getLocationInWindow(l);
            right[0] = l[0] + inputView.getContentView().getWidth();
            right[1] = l[1];
            int height = inputView.getContentView().getHeight();
            int bottom = right[1] + height;
            int left = l[0];
            int top = l[1];
            int right1 = right[0];
            int bottom1 = bottom;


            if (event.getX() > left && event.getX() < right1
                    && event.getY() > top && event.getY() < bottom1) {
                // 点击的是输入框区域，保留点击事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        // Title, avatar and nickname come straight from the Param extra. The avatar falls back to
        // the default head image on error.
        mTvLiveTitle.setText(param.subject);
        new ImageLoad(this,mIvHeader,param.userHeader, ImageLoad.LoadMode.URL).setPlaceholder(R.drawable.user_head_default_100x100)
                .setError(R.drawable.user_head_default_100x100).setTransform(true).load();
        mBtnUserName.setText(param.nickName);
        //初始化聊天输入
        inputView = new InputView(this, KeyBoardManager.getKeyboardHeight(this), KeyBoardManager.getKeyboardHeightLandspace(this));
        // The panel is attached to this activity's window, so dispatchTouchEvent,
        // onConfigurationChanged and onUserLeaveHint all dismiss it.
        inputView.add2Window(this);
        inputView.setClickCallback(new InputView.ClickCallback() {
            @Override
            public void onEmojiClick() {
                MessageToast.showMessage(WatchActivity2.this,"djfklj");
            }
        });

        inputView.setOnSendClickListener(new InputView.SendMsgClickListener() {
            @Override
            public void onSendClick(String msg, InputUser inputUsers) {
                // Requires app login first. If the Pelvador SDK session is missing, it logs in
                // before sending and may register once.
                if (AppCommonUtil.checkLogin(WatchActivity2.this)) {
                    if (PelvadorSDK.isLogin()) {
                        sendMsg(msg);
                    } else {
                        loginPelvadorAndSendMsg(msg, true);
                    }
                }
            }
        });

        inputView.setOnHeightReceivedListener(new InputView.KeyboardHeightListener() {
            @Override
            public void onHeightReceived(int orientation, int height) {
                // Heights are stored per orientation, because the keyboard height differs between
                // portrait and landscape.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    KeyBoardManager.setKeyboardHeight(WatchActivity2.this, height);
                } else {
                    KeyBoardManager.setKeyboardHeightLandspace(WatchActivity2.this, height);
                }
            }
        });


        tv_notice.setDrawableClickListener(new ExtendTextView.DrawableClickListener() {

            @Override
            public void onDrawableClick(int position) {
                // Only drawable position 2 does anything, and it hides the notice.
                switch (position) {
                    case 0:
                        break;
                    case 2:
                        dismissNotice();
                        break;
                }
            }
        });

        if (param.type == 1) {
        }

        if (param.type == 2) {
        }
    }

    /**
     * 登录互动并发送消息到聊天室
     */
    private void loginPelvadorAndSendMsg(final String msg, final boolean firstTime) {
        // With firstTime true, a login error triggers one server-side registration, which then
        // retries with firstTime false. A second failure only shows a toast, so the chain stops
        // after one retry.
        PelvadorSDK.login(AppCommonUtil.getEnvPrefixedUserId(), "YOUR_PELVADOR_PASSWORD", new UserInfoDataSource.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d("pelvador", "微吼登录成功");
                sendMsg(msg);
            }

            @Override
            public void onError(int i, String s) {
                if (firstTime) {
                    requestRegister(msg);
                } else {
                    MessageToast.showMessage(WatchActivity2.this,"直播服务器登录失败，请重试！" + s);
                }
            }
        });
    }

    /**
     * Registers a Pelvador account through the app's backend. Success retries the login once with
     * firstTime false. Failure shows the register-failed message and the text is not sent.
     */
    private void requestRegister(final String msg) {
        /**
         * 向服务器请求注册微吼账号
         */
        L00bangRequestManager2.getServiceInstance().pelvadorUserRegister()
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber<Object>(getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        loginPelvadorAndSendMsg(msg, false);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        MessageToast.showMessage(WatchActivity2.this,getString(R.string.live_register_fail));
                    }
                });
    }

    //发送消息
    private void sendMsg(String msg) {
        // Text reaches the chat only after setDetailView has registered a chat fragment and while
        // chatEvent is 1.
        if (chatFragment != null && chatEvent == 1) {
            chatFragment.performSend(msg, chatEvent);
        } else if (chatEvent == 2) {
        }
    }

    @Override
    public void showChatView(boolean show, InputUser user, int maxNum) {
        // A maxNum of 0 or below leaves the panel's previous length limit in place.
        if (maxNum > 0) {
            inputView.setLimitNo(maxNum);
        }
        inputView.show(show, user);
    }


    @Override
    public void showSignIn(String signId, int timeout) {
        // One dialog is reused for every sign-in. Its id, countdown and click listener are
        // replaced on each call.
        if (signInDialog == null) {
            signInDialog = new SignInDialog(this);
        }
        signInDialog.setSignInId(signId);
        signInDialog.setCountDownTime(timeout);
        signInDialog.setOnSignInClickListener(new SignInDialog.OnSignInClickListener() {
            @Override
            public void signIn(String signInId) {
                mPresenter.signIn(signInId);
            }
        });
        signInDialog.show();
    }

    @Override
    public void dismissSignIn() {
        if (signInDialog != null) {
            signInDialog.dismiss();
        }
    }

    @Override
    public void showSurvey(Survey survey) {
        // The popup and its submit listener are created once. Each call only swaps in the new
        // survey.
        if (popu == null) {
            popu = new SurveyPopu(this);
            popu.setOnSubmitClickListener(new SurveyPopu.OnSubmitClickListener() {
                @Override
                public void onSubmitClick(Survey survey, String content) {
                    mPresenter.submitSurvey(survey, content);
                }
            });
        }
        popu.setSurvey(survey);
        // Anchored at the top-left of the content view with no gravity.
        popu.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);

    }

    @Override
    public void dismissSurvey() {
        if (popu != null) {
            popu.dismiss();
        }
    }

    /**
     * Flips between portrait and landscape. Any requested value other than portrait, including the
     * unspecified value the activity may start with, becomes portrait. Returns the newly requested
     * value.
     */
    @Override
    public int changeOrientation() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return getRequestedOrientation();
    }

    /**
     * Landscape hides the detail pane and title bar, and portrait shows them again. It also
     * records the orientation for onBackPressed.
     */
    private void setChangeOrientationView(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {// 横向
            mOrientation = Configuration.ORIENTATION_LANDSCAPE;
            mFlDetail.setVisibility(View.GONE);
            mLlTitleLine.setVisibility(View.GONE);

        } else {
            mOrientation = Configuration.ORIENTATION_PORTRAIT;
            mFlDetail.setVisibility(View.VISIBLE);
            mLlTitleLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int res) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLottery(MessageServer.MsgInfo msgInfo) {
        if (lotteryDialog == null) {
            lotteryDialog = new ShowLotteryDialog(this);
        }
        lotteryDialog.setMessageInfo(msgInfo);
        // Clearing these flags lets the dialog take focus and bring up the keyboard.
        lotteryDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        lotteryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lotteryDialog.show();
    }

    @Override
    public void onLiveStateChange() {
        // Reports the state change for this watchId to the backend. The result is ignored.
        L00bangRequestManager2.getServiceInstance().updateWebinar(param.watchId)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                    }
                });
    }

    @Override
    public void showDevices() {
        // The popup may already exist, because the registry listener creates it on first
        // discovery. Devices found earlier are therefore already in its list.
        if (devicePopu == null) {
            devicePopu = new DevicePopu(this);
            devicePopu.setOnItemClickListener(new OnItemClick());
        }
        devicePopu.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismissDevices() {
        if (devicePopu != null) {
            devicePopu.dismiss();
        }
    }

    @Override
    public void showNotice(String notice) {
        // An empty or null notice leaves the banner as it was.
        if (!TextUtils.isEmpty(notice)) {
            tv_notice.setText(notice);
            tv_notice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissNotice() {
        tv_notice.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The input panel is dismissed before the layout switches.
        inputView.dismiss();
        setChangeOrientationView(newConfig.orientation);
        // 回放没有直播的presenter
        if (mWatchLivePresenter2 != null) {
            // Passes the new orientation on to the live presenter.
            mWatchLivePresenter2.ChangeOrientationStatus(newConfig.orientation);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when neither the requested orientation nor the last applied one is
        // landscape. Otherwise it rotates back instead of exiting.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && mOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            super.onBackPressed();
        } else {
            changeOrientation();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // Dismisses the input panel when the user leaves for another app.
        if (inputView != null) inputView.dismiss();
        super.onUserLeaveHint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed only while the service is still connected. The unbind below runs
        // every time.
        if (upnpService != null) {
            upnpService.getRegistry().removeListener(registryListener);
        }
        // This will stop the UPnP service if nobody else is bound to it


        unbindService(serviceConnection);
    }

    @Override
    public void setPresenter(WatchContract2.WatchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Nullable
    public Collection<Device> getDmrDevices() {
        if (upnpService == null)
            return null;
        Collection<Device> devices = upnpService.getRegistry().getDevices(DMR_DEVICE_TYPE);
        return devices;
    }

    private void requestCount() {
        L00bangRequestManager2.getServiceInstance().getPelvaDorWebinarReport(param.watchId)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber<Live>(getActivity()) {
                    @Override
                    public void onSuccess(Live o) {
                        super.onSuccess(o);
                        // The view animates only when the count changes. For example, with
                        // lastCount 120 and a report of 135, it animates 120→135 and stores 135,
                        // and a repeat of 135 does nothing.
                        if (o.getHitCount() != lastCount) {
                            mTvCount.setNumberFormatPattern("#");
                            mTvCount.animateNumber(lastCount, o.getHitCount());
                            lastCount = o.getHitCount();
                        }
                    }
                });
    }

    @Override
    public void showFinishDialog(int finishType) {
        MessageDialog dialog;
        // In the playback case, the positive button opens the web watch page for this watchId and
        // then closes, and the negative button just closes. Every other case has one button that
        // closes.
        if (finishType == FINISH_TYPE_PLAY_BACK) {
            dialog = new MessageDialog(getActivity(), getResources().getString(R.string.live_finish_watch_playback), getString(R.string.live_watch_play_back),
                    getString(R.string.live_return), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PageNavigator.openWatchWeb(WatchActivity2.this, param.watchId);
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            dialog = new MessageDialog(getActivity(), getResources().getString(R.string.live_finish), getString(R.string.live_know),
                    null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, null);
        }
        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the count polling while the activity is not visible. onRestart posts it again.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // After app login, this also logs into the Pelvador SDK but only reports the outcome. No
        // pending message is sent.
        PelvadorSDK.login(AppCommonUtil.getEnvPrefixedUserId(), "YOUR_PELVADOR_PASSWORD", new UserInfoDataSource.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                MessageToast.showMessage(WatchActivity2.this,getString(R.string.live_login_pelvador_success));
            }

            @Override
            public void onError(int i, String s) {
                MessageToast.showMessage(WatchActivity2.this,getString(R.string.live_login_pelvador_fail));
            }
        });
    }

    public void addHitCount() {
        // Asks the backend to increase the hit count for this watchId. The result is ignored, and
        // the new value only appears on the next poll.
        L00bangRequestManager2.getServiceInstance().incrPelvaDorWebinarHitCount(param.watchId)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber<Object>(getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                    }
                });
    }

    public void share() {
        // The share link is LIVE_SHARE_URL formatted with the watchId.
        String url = String.format(UrlConstants.LIVE_SHARE_URL, param.watchId);
        String text = getString(R.string.live_share_content);

        List<String> imageList = new ArrayList<>();
        // The cover thumbnail is added only when a thumbnail path could be built. Otherwise the
        // image list stays empty.
        String coverPath = AppCommonUtil.appendThumbnailSuffix(param.coverUrl, "_120x120");
        if (coverPath != null) {
            imageList.add(coverPath);
        }
        String title = param.subject;

        // Kept in a field so onActivityResult can pass share results back to it.
        mShareUtil = ShareHelper.newInstance();
        mShareUtil.setup(this, url, text, imageList, title, false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareUtil != null) {
            mShareUtil.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the live video is restarted, and polling resumes immediately to match its removal
        // in onStop.
        if (liveFragment != null) {
            liveFragment.restart();
        }
        handler.postDelayed(runnable, 0);
    }

    /**
     * List items are DeviceDisplay entries. The current upnpService is passed along, and it is
     * null if the service has disconnected.
     */
    class OnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DeviceDisplay display = (DeviceDisplay) parent.getItemAtPosition(position);
            mPresenter.dlnaPost(display, upnpService);
            dismissDevices();
        }

    }

    /**
     * Only remote MediaRenderer additions are forwarded, while removals are forwarded for every
     * remote device. Local device events are ignored.
     */
    protected class BrowseRegistryListener extends DefaultRegistryListener {

        @Override
        public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
        }

        @Override
        public void remoteDeviceDiscoveryFailed(Registry registry, final RemoteDevice device, final Exception ex) {
        }

        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
            // Same namespace and type check that onServiceConnected applies to devices already in
            // the registry.
            if (device.getType().getNamespace().equals("schemas-upnp-org") && device.getType().getType().equals("MediaRenderer")) {
                deviceAdded(device);
            }
        }

        @Override
        public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
            deviceRemoved(device);
        }

        @Override
        public void localDeviceAdded(Registry registry, LocalDevice device) {
        }

        @Override
        public void localDeviceRemoved(Registry registry, LocalDevice device) {
        }

        /**
         * Moves to the UI thread before touching the popup, and creates the popup if needed. This
         * keeps devices found before showDevices is first called.
         */
        public void deviceAdded(final Device device) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (devicePopu == null) {
                        devicePopu = new DevicePopu(WatchActivity2.this);
                        devicePopu.setOnItemClickListener(new OnItemClick());
                    }
                    devicePopu.deviceAdded(device);
                }
            });
        }

        /**
         * Uses the same lazy creation as deviceAdded, so a removal arriving first still has a
         * popup to update.
         */
        public void deviceRemoved(final Device device) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (devicePopu == null) {
                        devicePopu = new DevicePopu(WatchActivity2.this);
                        devicePopu.setOnItemClickListener(new OnItemClick());
                    }
                    devicePopu.deviceRemoved(device);
                }
            });
        }
    }
}

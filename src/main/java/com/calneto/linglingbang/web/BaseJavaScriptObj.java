/*
 * Connects a WebView page's script to native screens and actions. Each @JavascriptInterface method
 * is called from page JavaScript, and most of them post their work to the UI thread with
 * runOnUiThread before handing off to navigation, sharing, calendar or permission helpers. Three
 * actions need permissions first: the share-game post, the ID-card camera and the QR scan. They
 * store any needed state, ask the hosting BaseFragment or BaseActivity for permission with one of
 * the request codes below, and continue only when the host passes the outcome to
 * onPermissionResult. Results go back to the page by loading javascript: URLs on the WebView,
 * shareSuccess after a share and setScanCode after a scan, so the host must also pass its activity
 * results to onActivityResult.
 */
package com.calneto.linglingbang.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.activity.community.CarBuyingExperienceFillInfoActivity;
import com.calneto.linglingbang.activity.community.CommunityDoPostImageTextActivity;
import com.calneto.linglingbang.activity.store.CarStyleActivity;
import com.calneto.linglingbang.app.receiver.UserStatusChangeReceiver;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.CalendarUtils;
import com.calneto.linglingbang.app.util.CheckVersionUtils;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.ShareHelper;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.server.Ad.AdJumpUtil2;
import com.calneto.linglingbang.model.user.User;
import com.calneto.zxing.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放 JavaScript Obj 类
 */
public class BaseJavaScriptObj {

    /**
     * Permission request codes given to checkPermissions and matched again in the
     * onPermissionResult switch; each must stay distinct for the switch to compile and route
     * correctly.
     */
    public static final int PERMISSION_REQUEST_SHARE_GAME = 201;
    public static final int PERMISSION_REQUEST_CAMERA = 202;
    public static final int PERMISSION_REQUEST_SCAN_CODE = 203;

    /**
     * Request code for starting the scanner; onActivityResult turns this code into a setScanCode
     * call and passes every other code to the share helper.
     */
    public static final int REQUEST_CODE_FOR_SCAN_CODE = 888;
    /**
     * Every bridge call works through this activity; with the fragment constructor it is whatever
     * getActivity() returned at construction, which is null if the fragment was not attached then.
     */
    private Activity mActivity;
    private WebView mWebView;
    /**
     * Replaced by a fresh helper on each share call and kept so onActivityResult can pass results
     * to it; it stays null until the first share.
     */
    private ShareHelper mShareUtil;
    /**
     * Written by goSendPost(int, String) before the permission request and read in
     * onPermissionResult once access is granted; a later call overwrites an earlier one that is
     * still waiting.
     */
    private String mShareRes;

    /**
     * Null with the activity constructor; when it is a BaseFragment, permission checks go through
     * it instead of the activity.
     */
    private Fragment mFragment;

    /**
     * Activity-hosted pages; mFragment stays null, so permission requests can only go through a
     * BaseActivity host.
     */
    public BaseJavaScriptObj(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    /**
     * Fragment-hosted pages; the activity is taken from the fragment once, here.
     */
    public BaseJavaScriptObj(Fragment fragment, WebView webView) {
        this.mActivity = fragment.getActivity();
        this.mWebView = webView;
        this.mFragment= fragment;
    }

    /**
     * 如果js调用将该方法执行，即调用java代码弹窗
     */
    @JavascriptInterface
    public void showNoLogin() {
        // Bridge methods are invoked on a WebView background thread, not the main thread, so the
        // dialog is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppCommonUtil.showNotLoginDialog(mActivity);
            }
        });
    }

    /**
     * Back navigation is handled by goUpPage, which steps back through WebView history before
     * closing the screen.
     */
    @JavascriptInterface
    public void goBack() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goUpPage();
            }
        });
    }

    @JavascriptInterface
    public void goCustomerService() {
        // Runs directly on the bridge thread with no runOnUiThread, and opens customer service
        // only when checkLogin returns true.
        if (AppCommonUtil.checkLogin(mActivity)) {
            AppCommonUtil.openCustomerService(mActivity);
        }
    }

    /**
     * 分享方法
     *
     * @param shareDescribe 分享描述
     * @param shareImg      分享图标链接
     * @param shareUrl      分享链接
     * @param shareTitle    分享的标题
     */
    @JavascriptInterface
    public void goShare(String shareDescribe, String shareImg, String shareUrl, String shareTitle) {
        // Uses type "0", which parses to shareId 0.
        goShare(shareDescribe, shareImg, shareUrl, shareTitle, "0");
    }

    /**
     * 分享方法
     *
     * @param shareDescribe 分享描述
     * @param shareImg      分享图标链接
     * @param shareUrl      分享链接
     * @param shareTitle    分享的标题
     * @param shareType     分享的类型
     */
    @JavascriptInterface
    public void goShare(String shareDescribe, String shareImg, String shareUrl, String shareTitle, String
            shareType) {
        // Passes no activity id, so shareActivityIdL stays null.
        goShare(shareDescribe, shareImg, shareUrl, shareTitle, shareType, null);
    }

    /**
     * 分享方法
     *
     * @param shareDescribe   分享描述
     * @param shareImg        分享图标链接
     * @param shareUrl        分享链接
     * @param shareTitle      分享的标题
     * @param shareType       分享的类型
     * @param shareActivityId 分享的活动ID，类型为4时使用
     */
    @JavascriptInterface
    public void goShare(final String shareDescribe, final String shareImg, final String shareUrl, final String shareTitle, final String
            shareType, final String shareActivityId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: type "4" with id "17" gives shareId 4 and 17L; type "abc" makes
                // parseInt throw, leaving shareId 0; type "4" with id "x" sets shareId 4 before
                // Long.valueOf throws, leaving the id null.
                Long shareActivityIdL = null;
                int shareId = 0;
                try {
                    shareId = Integer.parseInt(shareType);
                    if (shareId == 4&&shareActivityId!=null) {
                        shareActivityIdL = Long.valueOf(shareActivityId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached even after a parse error, so a malformed type still shares, with the
                // defaults traced above.
                share(shareDescribe, shareImg, shareUrl, shareTitle, shareId, shareActivityIdL);
            }
        });
    }

    @JavascriptInterface
    public void closePage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Finishes the host outright, even HomeActivity, unlike goBack, which first uses
                // WebView history and spares the home screen.
                mActivity.finish();
            }
        });
    }

    /**
     * 跳转发布帖子
     *
     * @param postType 帖子类型
     */
    @JavascriptInterface
    public void goSendPost(final int postType) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 1 and type 2 open the post screen with false and true respectively, type 3
                // shows the contact dialog, and any other value does nothing.
                if (postType == 1) {
                    PageNavigator.openCommunityPost(mActivity, false);
                } else if (postType == 2) {
                    PageNavigator.openCommunityPost(mActivity, true);
                } else if (postType == 3) {
                    PageNavigator.showContactChoiceDialog(mActivity);
                }
            }
        });
    }

    /**
     * 跳转发布带分享的帖子
     *
     * @param res 分享字符串
     */
    @JavascriptInterface
    public void goSendPost(final int postType, final String res) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stores res before asking, because the permission outcome arrives later in
                // onPermissionResult, which reads mShareRes.
                if (AppCommonUtil.checkLogin(mActivity)) {
                    mShareRes = res;
                    // The fragment host is preferred; if the host is neither a BaseFragment nor a
                    // BaseActivity, no request is made and res just stays stored.
                    if(mFragment!=null&&mFragment instanceof BaseFragment){
                        ((BaseFragment) mFragment).checkPermissions(PERMISSION_REQUEST_SHARE_GAME,
                                mActivity.getString(R.string.permission_share_pre),
                                mActivity.getString(R.string.permission_share_setting),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }else if(mActivity instanceof BaseActivity){
                        ((BaseActivity) mActivity).checkPermissions(PERMISSION_REQUEST_SHARE_GAME,
                                mActivity.getString(R.string.permission_share_pre),
                                mActivity.getString(R.string.permission_share_setting),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        });
    }

    /**
     * 填写购车经验
     *
     * @param experienceInfo json字符串
     */
    @JavascriptInterface
    public void postCarBuyingExperience(final String experienceInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppCommonUtil.checkLogin(mActivity)) {
                    // Opens the form only when the user's check status is 2; any other status
                    // silently does nothing.
                    if (User.shareInstance().getCheckStatus() == 2) {
                        CarBuyingExperienceFillInfoActivity.start(mActivity, 4, experienceInfo);
                    }
                }
            }
        });
    }

    /**
     * 跳转到社区频道
     *
     * @param communityId 频道ID
     */
    @JavascriptInterface
    public void goCommunity(final String communityId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The channel id string is passed through unchanged, with no parsing or validation
                // here.
                PageNavigator.openCommunityChannel(mActivity, communityId);
            }
        });
    }

    /**
     * 跳转到社区帖子详情
     *
     * @param postId 帖子ID
     */
    @JavascriptInterface
    public void goPost(final String postId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The post id string is passed through unchanged, as with goCommunity.
                PageNavigator.openPostDetail(mActivity, postId);
            }
        });
    }

    /**
     * 跳转到用户/技师详情页
     *
     * @param userId   用户ID
     * @param userType 用户类型
     */
    @JavascriptInterface
    public void goToUser(final String userId, final int userType) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // userType is passed unchanged; PageNavigator decides between user and technician
                // screens.
                PageNavigator.openUserOrTechnicianInfo(mActivity, userId, userType);
            }
        });
    }

    /**
     * 跳转到用户/技师主页
     *
     * @param userId   用户ID
     * @param userType 用户类型
     */
    @JavascriptInterface
    public void goToUserHomePage(final String userId, final int userType) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the same target with the same arguments as goToUser.
                PageNavigator.openUserOrTechnicianInfo(mActivity, userId, userType);
            }
        });
    }

    /**
     * 扫描二维码
     */
    @JavascriptInterface
    public void scanCode() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a BaseActivity host can start a scan; unlike the share and camera requests,
                // mFragment is never consulted, so the result must come back through the activity
                // with code PERMISSION_REQUEST_SCAN_CODE.
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).checkPermissions(PERMISSION_REQUEST_SCAN_CODE,
                            mActivity.getString(R.string.permission_scan_code_pre),
                            mActivity.getString(R.string.permission_scan_code_setting),
                            Manifest.permission.CAMERA);
                }
            }
        });
    }

    /**
     * 跳转广告页面
     *
     * @param adType 链接类型
     * @param url    跳转url
     */
    @JavascriptInterface
    public void goAdvertisement(final int adType, final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // adType and url go to AdJumpUtil2 unchanged; it picks the destination.
                AdJumpUtil2.goToActivityForWeb(mActivity, adType, url);
            }
        });
    }

    /**
     * 查看图片
     *
     * @param imgs          查看所有的图片链接(用","分隔
     * @param currentNumber 当前查看第几张
     */
    @JavascriptInterface
    public void viewPic(final String imgs, final int currentNumber) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: "a.jpg,b.jpg," splits into two entries because split drops trailing
                // empty strings; currentNumber is passed as the index without a range check.
                String[] array = imgs.split(",");
                goToImageDetail(array, currentNumber);
            }
        });
    }

    /**
     * 跳转到普通的网页界面
     *
     * @param url 网页链接地址
     */
    @JavascriptInterface
    public void goCommonWeb(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens an in-app web page with the default share setting chosen by PageNavigator.
                PageNavigator.openWebPage(mActivity, url);
            }
        });
    }

    /**
     * 跳转到普通的网页界面
     *
     * @param url        网页链接地址
     * @param shareState 网页分享设置
     */
    @JavascriptInterface
    public void goCommonWeb(final String url, final int shareState) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // shareState is forwarded unchanged to control the new page's share menu.
                PageNavigator.openWebPage(mActivity, url, shareState);
            }
        });
    }

    /**
     * 跳转到普通的网页界面
     *
     * @param url   网页链接地址
     * @param title 网页标题
     */
    @JavascriptInterface
    public void goCommonOthersWeb(final String url, final String title) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike goCommonWeb, the page title is supplied by the caller rather than taken
                // from the page.
                PageNavigator.openWebPageWithTitle(mActivity, url, title);
            }
        });
    }

    /**
     * 跳转到普通可分享的网页界面
     *
     * @param url 网页链接地址
     */
    @JavascriptInterface
    public void goShareBtnWeb(final String url) {
        // Same as goCommonWeb with share state 2.
        goCommonWeb(url, 2);
    }

    /**
     * 检测版本更新
     */
    @JavascriptInterface
    public void checkUpdate() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds a new checker on each call and starts the check at once.
                CheckVersionUtils.create(mActivity, false).checkVersion();
            }
        });
    }

    @JavascriptInterface
    public void toast(String content) {
        // Runs directly on the bridge thread without runOnUiThread, unlike most methods here.
        MessageToast.showMessage(mActivity, content);
    }

    @JavascriptInterface
    protected void share(final String shareDescribe, final String shareImg, final String shareUrl, final String shareTitle, int shareId, Long shareActivityId) {

        // A null URL falls back to DEFAULT_SHARE_URL, a null description becomes empty, and the
        // image list holds zero or one entry.
        String webUrl = shareUrl != null ? shareUrl : UrlConstants.DEFAULT_SHARE_URL;
        String shareContent = shareDescribe == null ? "" : shareDescribe;
        List<String> list = new ArrayList<>();
        if (shareImg != null)
            list.add(shareImg);

        // Replaces any earlier helper, so onActivityResult only reaches the most recent share.
        mShareUtil = ShareHelper.newInstance();
        mShareUtil.setShareId(shareId);
        // The activity id, null unless the type was 4 and the id parsed, goes into setUserId.
        mShareUtil.setUserId( shareActivityId);
        mShareUtil.setup(mActivity, webUrl, shareContent, list, shareTitle, false);
        // On success the page is told by calling its global shareSuccess function, which the page
        // must define.
        mShareUtil.setCallback2(new ShareHelper.ShareCallback() {
            @Override
            public void onSuccess() {
                mWebView.loadUrl("javascript: shareSuccess()");
            }
        });
    }

    /**
     * 跳转到拍摄身份证界面
     */
    @JavascriptInterface
    public void getIdCardInfo() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Camera and storage are requested together; only when both are granted does
                // onPermissionResult start the camera.
                if(mFragment!=null&&mFragment instanceof BaseFragment){
                    ((BaseFragment) mFragment).checkPermissions(PERMISSION_REQUEST_CAMERA,
                            mActivity.getString(R.string.permission_camera_pre),
                            mActivity.getString(R.string.permission_camera_setting),
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }else if(mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).checkPermissions(PERMISSION_REQUEST_CAMERA,
                            mActivity.getString(R.string.permission_camera_pre),
                            mActivity.getString(R.string.permission_camera_setting),
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
    }

    /**
     * 添加日历事件
     */
    @JavascriptInterface
    public void addCalendarEvent() {
        // Each shorter overload fills the next missing argument with null, ending in the full
        // version.
        addCalendarEvent(null);
    }

    /**
     * 添加日历事件
     *
     * @param title 事件标题
     */
    @JavascriptInterface
    public void addCalendarEvent(String title) {
        addCalendarEvent(title, null);
    }

    /**
     * 添加日历事件
     *
     * @param title       事件标题
     * @param description 事件描述
     */
    @JavascriptInterface
    public void addCalendarEvent(String title, String description) {
        addCalendarEvent(title, description, null);
    }

    /**
     * 添加日历事件
     *
     * @param title       事件标题
     * @param description 事件描述
     * @param location    事件位置
     */
    @JavascriptInterface
    public void addCalendarEvent(String title, String description, String location) {
        // Passes 0 for both times; CalendarUtils decides what a zero time means.
        addCalendarEvent(title, description, location, 0L, 0L);
    }

    /**
     * 添加日历事件
     *
     * @param title       事件标题
     * @param description 事件描述
     * @param location    事件位置
     * @param beginTime   开始时间的毫秒
     * @param endTime     结束时间的毫秒
     */
    @JavascriptInterface
    public void addCalendarEvent(final String title, final String description, final String location,
                                 final long beginTime, final long endTime) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All five values reach CalendarUtils unchanged, on the UI thread.
                CalendarUtils.addCalendarEvent(mActivity, title, description, location, beginTime, endTime);
            }
        });
    }

    /**
     * 发送短信
     *
     * @param phoneNumber 电话号码
     * @param message     信息内容
     */
    @JavascriptInterface
    public void sendSMS(final String phoneNumber, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The number and text are handed to AppCommonUtil unchanged.
                AppCommonUtil.sendSmsTo(mActivity, phoneNumber, message);
            }
        });
    }

    /**
     * 获取定位
     */
    @JavascriptInterface
    public void getPosition() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a BaseWebViewActivity host can supply a location; for other hosts the call
                // does nothing.
                if (mActivity instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) mActivity).passLocation();
                }
            }
        });
    }

    /**
     * 显示右上角分享键
     */
    @JavascriptInterface
    public void showShare() {
        // Defaults to 0, the plain share menu without the coin icon.
        showShare(0);
    }

    /**
     * 显示右上角分享键
     *
     * @param isSharePoints 0:不显示分享金币图标 1：显示
     */
    @JavascriptInterface
    public void showShare(final int isSharePoints) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof BaseWebViewActivity) {
                    BaseWebViewActivity baseWebViewActivity = (BaseWebViewActivity) mActivity;
                    // Only 1 adds the coin icon; 0 and every other value show the plain menu, and
                    // non-BaseWebViewActivity hosts show nothing.
                    if (isSharePoints == 1) {
                        baseWebViewActivity.showShareMenuWithIcon(true, R.drawable.community_share_with_coin_icon);
                    } else {
                        baseWebViewActivity.showShareMenu(true);
                    }
                }
            }
        });
    }

    /**
     * 提交审核
     */
    @JavascriptInterface
    public void goApprove() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new status is saved before the broadcast, so listeners that react to it see
                // the stored value.
                User.shareInstance().setCheckStatus(1);
                User.save();
                // 发送用户状态已改变的广播
                Intent intent = UserStatusChangeReceiver.createChangeUserIntent(2);
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

                MessageToast.showMessage(mActivity, "提交成功！");
            }
        });
    }

    /**
     * 回到根视图
     */
    @JavascriptInterface
    public void goRootPage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only BaseActivity hosts can return home; others ignore the call.
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).startHomeActivity();
                }
            }
        });
    }

    /**
     * 跳转到车型详情
     */
    @JavascriptInterface
    public void goCarTypeDetail(final String carTypeId, final String shopId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty id on either side ends the call before parsing.
                if (TextUtils.isEmpty(carTypeId) || TextUtils.isEmpty(shopId)) {
                    return;
                }

                // Non-numeric ids such as "12a" make Long.valueOf throw; the error is caught and
                // nothing opens.
                try {
                    CarStyleActivity.startWithCarType(mActivity, Long.valueOf(carTypeId), Long.valueOf(shopId));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开系统浏览器
     */
    @JavascriptInterface
    public void openInSystemBrowser(String url) {
        // Runs on the bridge thread directly, without runOnUiThread.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Starts only when some activity can handle VIEW for this Uri, so an unhandled scheme
        // opens nothing instead of failing in startActivity.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            intent.resolveActivity(mActivity.getPackageManager());
            // Always shows a chooser titled for browser selection, even when only one app matches.
            Intent createChooser = Intent.createChooser(intent, "请选择浏览器");
            mActivity.startActivity(createChooser);
        }
    }

    /**
     * 拍摄身份证，获取身份证信息
     */
    private void takePictureGetIdCard() {
        // Records an analytics event, then opens the camera only for BaseWebViewActivity hosts,
        // using that activity's camera utility.
        MobclickAgent.onEvent(mActivity, "133");
        if (mActivity instanceof BaseWebViewActivity) {
            BaseWebViewActivity baseWebViewActivity = ((BaseWebViewActivity) mActivity);
            baseWebViewActivity.getCameraUtil().startCamera(baseWebViewActivity, 12314);
        }
    }

    /**
     * Steps back through WebView history while there is any; once it is empty, the screen closes
     * unless the host is HomeActivity, which stays open.
     */
    protected void goUpPage() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (!(mActivity instanceof HomeActivity)) {
                mActivity.finish();
            }
        }
    }

    private void goToImageDetail(String[] imgs, int currentNumber) {
        // Opens the image viewer with the URL array and starting index as intent extras.
        Intent intent = new Intent(mActivity, ScanImageActivity.class);
        intent.putExtra("image_urls", imgs);
        intent.putExtra("image_index", currentNumber);
        mActivity.startActivity(intent);
    }

    /**
     * Expected to be called by the host after checkPermissions finishes; a denial or an unknown
     * code does nothing.
     */
    public void onPermissionResult(boolean allGranted,int requestCode){
        if (allGranted) {
            switch (requestCode){
                case PERMISSION_REQUEST_SHARE_GAME:
                    // Uses the share string stored by goSendPost(int, String) before the request.
                    CommunityDoPostImageTextActivity.start(mActivity, 10, mShareRes);
                    break;
                case PERMISSION_REQUEST_CAMERA:
                    // Reached after both camera and storage are granted for the ID card request.
                    takePictureGetIdCard();
                    break;
                case PERMISSION_REQUEST_SCAN_CODE:
                    Intent intent = new Intent(mActivity, CaptureActivity.class);
                    // The scanner is started from the activity, so its result arrives at the
                    // activity's onActivityResult, which must pass it here.
                    mActivity.startActivityForResult(intent, REQUEST_CODE_FOR_SCAN_CODE);
                    break;
            }
        }
    }

    /**
     * Scan results are handled here; every other request code is assumed to belong to the share
     * helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_FOR_SCAN_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // If the extra is missing, quote turns null into an empty string literal, so
                    // setScanCode receives "".
                    String result = data.getStringExtra("scan_result");
                    // 扫描内容作为转义后的字符串常量传入页面脚本
                    mWebView.loadUrl("javascript: setScanCode(" + JSONObject.quote(result) + ")");
                }
                break;
            // Any other code is passed to the latest share helper, and only if a share has been
            // started.
            default:
                if (mShareUtil != null) {
                    mShareUtil.handleActivityResult(requestCode, resultCode, data);
                }
        }
    }
}

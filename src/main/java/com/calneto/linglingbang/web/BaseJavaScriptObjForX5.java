/*
 * Exposes a set of native actions to JavaScript running in a Tencent X5 WebView, such as
 * navigation, sharing, posting, calendar entries, SMS, QR scanning and ID-card photos. Most bridge
 * methods post their work to the UI thread with runOnUiThread, because Activity and WebView calls
 * belong on the main thread. Actions that need runtime permissions ask the hosting BaseFragment or
 * BaseActivity with a request code, and the host must later call onPermissionResult so the action
 * can go on. The host must also forward onActivityResult, which returns scan results to the page
 * or passes results on to the last ShareHelper. Results go back to the page by loading javascript:
 * URLs into the same WebView.
 */
package com.calneto.linglingbang.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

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
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Java和JavaScript作为客户端和服务器关系，提供给客户端的js接口
 */
public class BaseJavaScriptObjForX5 {

    /**
     * Request code for the QR capture screen; onActivityResult matches on it to send the scanned
     * text back to the page.
     */
    public static final int REQUEST_CODE_FOR_SCAN_CODE = 888;

    /**
     * Permission request codes that onPermissionResult switches on; they must stay distinct from
     * each other and from the other codes the host uses.
     */
    public static final int PERMISSION_REQUEST_SHARE_GAME = 201;
    public static final int PERMISSION_REQUEST_CAMERA = 202;
    public static final int PERMISSION_REQUEST_SCAN_CODE = 203;

    private Activity mActivity;             // 上下文
    private WebView mWebView;               // Webview
    private ShareHelper mShareUtil;         // 分享帮助类
    /**
     * Set only by the Fragment constructor; when it is null, permission requests go through the
     * Activity instead.
     */
    private Fragment mFragment;
    /**
     * Share payload held from goSendPost until onPermissionResult grants storage access and opens
     * the post editor with it.
     */
    private String mShareRes;

    /**
     * Builds a bridge bound to an Activity host; mFragment stays null, so fragment-based
     * permission paths are skipped.
     */
    public BaseJavaScriptObjForX5(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public BaseJavaScriptObjForX5(Fragment fragment, WebView webView) {
        // Takes the Activity from the fragment at construction time, so the fragment must already
        // be attached when this runs or every later UI call would fail.
        mActivity = fragment.getActivity();
        mWebView = webView;
        mFragment = fragment;
    }

    /**
     * 设置未登录
     */
    @JavascriptInterface
    public void showNoLogin() {
        // The JavaScript bridge calls in off the main thread, so the dialog is posted to the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppCommonUtil.showNotLoginDialog(mActivity);
            }
        });
    }

    /**
     * 返回上一页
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

    /**
     * 前往客服
     */
    @JavascriptInterface
    public void goCustomerService() {
        // Runs on the calling thread without posting, and stops right away when the user is not
        // logged in.
        if (!AppCommonUtil.checkLogin(mActivity)) return;

        AppCommonUtil.openCustomerService(mActivity);
    }

    /**
     * 分享功能
     *
     * @param shareDescribe 分享描述
     * @param shareImg      分享图片地址
     * @param shareUrl      分享web地址
     * @param shareTitle    分享标题
     */
    @JavascriptInterface
    public void goShare(String shareDescribe, String shareImg, String shareUrl, String shareTitle) {
        // Defaults the share type to "0", which the six-argument overload parses to share id 0.
        goShare(shareDescribe, shareImg, shareUrl, shareTitle, "0");
    }

    /**
     * 分享功能
     *
     * @param shareDescribe 分享描述
     * @param shareImg      分享图片地址
     * @param shareUrl      分享web地址
     * @param shareTitle    分享标题
     * @param shareType     分享类型
     */
    @JavascriptInterface
    public void goShare(String shareDescribe, String shareImg, String shareUrl, String shareTitle, String shareType) {
        // Passes a null activity id, so the share is never tied to an activity.
        goShare(shareDescribe, shareImg, shareUrl, shareTitle, shareType, null);
    }

    /**
     * 分享功能
     *
     * @param shareDescribe   分享描述
     * @param shareImg        分享图片地址
     * @param shareUrl        分享WEB地址
     * @param shareTitle      分享标题
     * @param shareType       分享类型
     * @param shareActivityId 活动id，仅在分享类型为4时使用
     */
    @JavascriptInterface
    public void goShare(final String shareDescribe, final String shareImg, final String shareUrl, final String shareTitle,
                        final String shareType, final String shareActivityId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Defaults stay in place if parsing fails: "abc" as the type leaves shareId 0 and
                // activityId null, and the share still goes ahead.
                int shareId = 0;
                Long activityId = null;
                try {
                    shareId = Integer.parseInt(shareType);
                    // The activity id is parsed only for type 4; for example type "4" with id
                    // "123" gives shareId 4 and activityId 123, while type "2" with id "123"
                    // ignores the id.
                    if (shareId == 4 && shareActivityId != null) {
                        activityId = Long.valueOf(shareActivityId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                share(shareDescribe, shareImg, shareUrl, shareTitle, shareId, activityId);
            }
        });
    }

    /**
     * 设置关闭页面
     */
    @JavascriptInterface
    public void closePage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    /**
     * 前往发布
     *
     * @param type 发布类型
     */
    @JavascriptInterface
    public void goSendPost(final int type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 1 and 2 open the community post editor with the flag false or true, type 3
                // shows the contact choice dialog, and any other value does nothing.
                if (type == 1) {
                    PageNavigator.openCommunityPost(mActivity, false);
                } else if (type == 2) {
                    PageNavigator.openCommunityPost(mActivity, true);
                } else if (type == 3) {
                    PageNavigator.showContactChoiceDialog(mActivity);
                }
            }
        });
    }

    /**
     * 前往发布带分享内容
     *
     * @param type     发布类型（未使用）
     * @param shareRes 分享内容
     */
    @JavascriptInterface
    public void goSendPost(final int type, final String shareRes) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AppCommonUtil.checkLogin(mActivity)) return;
                // Stored before the permission check because the grant arrives later through
                // onPermissionResult, which reads this field.
                mShareRes = shareRes;
                // 需要内存卡权限，授权后在 onPermissionResult 中继续
                if (mFragment != null && mFragment instanceof BaseFragment) {
                    ((BaseFragment) mFragment).checkPermissions(PERMISSION_REQUEST_SHARE_GAME,
                            mActivity.getString(R.string.permission_share_pre),
                            mActivity.getString(R.string.permission_share_setting),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                } else if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).checkPermissions(PERMISSION_REQUEST_SHARE_GAME,
                            mActivity.getString(R.string.permission_share_pre),
                            mActivity.getString(R.string.permission_share_setting),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }
            }
        });
    }

    /**
     * 发布购车体验贴
     *
     * @param jsonStr 购车经验参数
     */
    @JavascriptInterface
    public void postCarBuyingExperience(final String jsonStr) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires both a login and a user check status of 2; goApprove sets the status to
                // 1, so a user who just submitted details cannot post yet.
                if (AppCommonUtil.checkLogin(mActivity) && User.shareInstance().getCheckStatus() == 2) {
                    CarBuyingExperienceFillInfoActivity.start(mActivity, 4, jsonStr);
                }
            }
        });
    }

    /**
     * 前往频道
     *
     * @param communityId 频道id
     */
    @JavascriptInterface
    public void goCommunity(final String communityId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PageNavigator.openCommunityChannel(mActivity, communityId);
            }
        });
    }

    /**
     * 前往帖子详情
     *
     * @param postId 帖子id
     */
    @JavascriptInterface
    public void goPost(final String postId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PageNavigator.openPostDetail(mActivity, postId);
            }
        });
    }

    /**
     * 前往用户或技师信息界面
     *
     * @param userId   用户id
     * @param techUser 技师标识
     */
    @JavascriptInterface
    public void goToUser(final String userId, final int techUser) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PageNavigator.openUserOrTechnicianInfo(mActivity, userId, techUser);
            }
        });
    }

    /**
     * 前往用户或个人界面
     *
     * @param userId   用户id
     * @param techUser 技师标识
     */
    @JavascriptInterface
    public void goToUserHomePage(final String userId, final int techUser) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PageNavigator.openUserOrTechnicianInfo(mActivity, userId, techUser);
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
                // Only an Activity host is asked for camera access; with no BaseActivity host
                // nothing happens and no result ever comes back to the page.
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
     * 活动广告
     *
     * @param linkType 链接类型
     * @param linkUrl  链接地址
     */
    @JavascriptInterface
    public void goAdvertisement(final int linkType, final String linkUrl) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdJumpUtil2.goToActivityForWeb(mActivity, linkType, linkUrl);
            }
        });
    }

    /**
     * 查看图片
     *
     * @param img   图片str，以逗号分隔
     * @param index 第几张图片
     */
    @JavascriptInterface
    public void viewPic(final String img, final int index) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Splits the comma list as is, so "a.jpg,b.jpg" with index 1 opens on the second
                // image; trailing empty entries are dropped by split and index is not checked
                // against the count.
                String[] images = img.split(",");
                goToImageDetail(images, index);
            }
        });
    }

    /**
     * 跳到通用webview
     *
     * @param url
     */
    @JavascriptInterface
    public void goCommonWeb(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PageNavigator.openWebPage(mActivity, url);
            }
        });
    }

    /**
     * 跳到通用webview,支持是否显示分享按钮
     *
     * @param url
     * @param type
     */
    @JavascriptInterface
    public void goCommonWeb(final String url, final int type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PageNavigator.openWebPage(mActivity, url, type);
            }
        });
    }

    /**
     * 可以直接加载其他url
     *
     * @param url   地址
     * @param title 标题
     */
    @JavascriptInterface
    public void goCommonOthersWeb(final String url, final String title) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PageNavigator.openWebPageWithTitle(mActivity, url, title);
            }
        });
    }

    /**
     * 带着分享按钮跳另外一个webview
     *
     * @param url
     */
    @JavascriptInterface
    public void goShareBtnWeb(final String url) {
        // Type 2 asks the common web page to show its share button.
        goCommonWeb(url, 2);
    }

    /**
     * 检查更新
     */
    @JavascriptInterface
    public void checkUpdate() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The false argument is passed on to CheckVersionUtils unchanged; the version
                // check itself runs there.
                CheckVersionUtils.create(mActivity, false).checkVersion();
            }
        });
    }

    /**
     * toast
     */
    @JavascriptInterface
    public void toast(String content) {
        MessageToast.showMessage(mActivity, content);
    }

    /**
     * 分享
     *
     * @param shareDescribe   描述
     * @param shareImg        图片
     * @param shareUrl        链接
     * @param shareTitle      标题
     * @param shareType       分享类型
     * @param shareActivityId 活动id
     */
    @JavascriptInterface
    protected void share(String shareDescribe, String shareImg, String shareUrl, String shareTitle, int shareType,
                         Long shareActivityId) {
        // A null URL falls back to the app's default share link, and a null description becomes an
        // empty string.
        final String shareLink = shareUrl != null ? shareUrl : UrlConstants.SHARE_DEFAULT_URL;
        final String shareDes = shareDescribe == null ? "" : shareDescribe;
        // The image list is empty when no image URL is given, and holds exactly one entry
        // otherwise.
        List<String> imageList = new ArrayList<String>();
        if (shareImg != null) {
            imageList.add(shareImg);
        }

        // A new helper replaces any earlier one, so onActivityResult only forwards results to the
        // most recent share.
        mShareUtil = ShareHelper.newInstance();
        mShareUtil.setShareId(shareType);
        // The optional activity id is handed to the helper through setUserId, and it is null
        // unless goShare parsed type 4.
        mShareUtil.setUserId(shareActivityId);
        mShareUtil.setup(mActivity, shareLink, shareDes, imageList, shareTitle, false);
        // On a successful share the page is told by calling its global shareSuccess() function,
        // which the page must define.
        mShareUtil.setCallback2(new ShareHelper.ShareCallback() {
            @Override
            public void onSuccess() {
                mWebView.loadUrl("javascript: shareSuccess()");
            }
        });
    }

    /**
     * 获取身份证信息
     */
    @JavascriptInterface
    public void getIdCardInfo() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Prefers the fragment host when it is a BaseFragment, and falls back to a
                // BaseActivity host; both ask for camera and storage together under
                // PERMISSION_REQUEST_CAMERA.
                if (mFragment != null && mFragment instanceof BaseFragment) {
                    ((BaseFragment) mFragment).checkPermissions(PERMISSION_REQUEST_CAMERA,
                            mActivity.getString(R.string.permission_camera_pre),
                            mActivity.getString(R.string.permission_camera_setting),
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                } else if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).checkPermissions(PERMISSION_REQUEST_CAMERA,
                            mActivity.getString(R.string.permission_camera_pre),
                            mActivity.getString(R.string.permission_camera_setting),
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
    }

    /**
     * 添加预约到系统日历
     */
    @JavascriptInterface
    public void addCalendarEvent() {
        // The overloads chain down with null title, description and location and 0L start and end
        // times, ending in the five-argument version.
        addCalendarEvent(null);
    }

    /**
     * @param title
     */
    @JavascriptInterface
    public void addCalendarEvent(String title) {
        addCalendarEvent(title, null);
    }

    /**
     * @param title
     * @param description
     */
    @JavascriptInterface
    public void addCalendarEvent(String title, String description) {
        addCalendarEvent(title, description, null);
    }

    /**
     * 添加日历
     *
     * @param title       标题
     * @param description 描述
     * @param location    地点
     */
    @JavascriptInterface
    public void addCalendarEvent(String title, String description, String location) {
        addCalendarEvent(title, description, location, 0L, 0L);
    }

    /**
     * @param title       标题
     * @param description 描述
     * @param location    地点
     * @param beginTime   开始时间
     * @param endTime     结束时间
     */
    @JavascriptInterface
    public void addCalendarEvent(final String title, final String description, final String location,
                                 final long beginTime, final long endTime) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The values reach CalendarUtils unchanged, including 0L times when a shorter
                // overload was used.
                CalendarUtils.addCalendarEvent(mActivity, title, description, location, beginTime, endTime);
            }
        });
    }

    /**
     * 调用发送短信
     *
     * @param phoneNumber 发送的电话号码
     * @param message     发送的信息
     */
    @JavascriptInterface
    public void sendSMS(final String phoneNumber, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppCommonUtil.sendSmsTo(mActivity, phoneNumber, message);
            }
        });
    }

    /**
     * 获取位置
     */
    @JavascriptInterface
    public void getPosition() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Location is supplied only when the host is a BaseWebViewActivity, which then
                // passes it to the page itself.
                if (mActivity instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) mActivity).passLocation();
                }
            }
        });
    }

    /**
     * 展示分享按钮
     */
    @JavascriptInterface
    public void showShare() {
        showShare(0);
    }

    /**
     * 展示分享按钮
     *
     * @param isSharePoints 是否分享得铃币
     */
    @JavascriptInterface
    public void showShare(final int isSharePoints) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof BaseWebViewActivity) {
                    BaseWebViewActivity baseWebViewActivity = (BaseWebViewActivity) mActivity;
                    // 分享得铃币
                    if (isSharePoints == 1) {
                        // A value of 1 shows the share menu with the coin icon, and any other
                        // value shows the plain share menu.
                        baseWebViewActivity.showShareMenuWithIcon(true, R.drawable.community_share_with_coin_icon);
                    } else {
                        baseWebViewActivity.showShareMenu(true);
                    }
                }
            }
        });
    }

    /**
     * 提交完用户信息后JS调用这
     */
    @JavascriptInterface
    public void goApprove() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User user = User.shareInstance();
                // Marks the user as submitted (status 1) and saves it before broadcasting, so
                // receivers that read the user see the new status.
                user.setCheckStatus(1);
                User.save();
                // Listeners are notified in-process through LocalBroadcastManager with a change
                // intent built from code 2.
                Intent intent = UserStatusChangeReceiver.createChangeUserIntent(2);
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                MessageToast.showMessage(mActivity, "提交成功！");
            }
        });
    }

    /**
     * 跳转到基本根目录页面。
     */
    @JavascriptInterface
    public void goRootPage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hosts that are not a BaseActivity ignore the request.
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).startHomeActivity();
                }
            }
        });
    }

    /**
     * 跳转至车型详情页面。
     *
     * @param carTypeId 车型id
     * @param shopId    门店id
     */
    @JavascriptInterface
    public void goCarTypeDetail(final String carTypeId, final String shopId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both ids must be non-empty numeric strings: "12" and "34" open the car style
                // page, while "12" and "x" throw NumberFormatException, which is logged with no
                // navigation.
                if (!TextUtils.isEmpty(carTypeId) && !TextUtils.isEmpty(shopId)) {
                    try {
                        CarStyleActivity.startWithCarType(mActivity, Long.valueOf(carTypeId),
                                Long.valueOf(shopId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 拍照获取身份证信息
     */
    private void takePictureGetIdCard() {
        // Logs an analytics event and then starts the camera only when the host is a
        // BaseWebViewActivity; the request code passed to startCamera is not handled by this
        // class.
        MobclickAgent.onEvent(mActivity, "133");
        if (mActivity instanceof BaseWebViewActivity) {
            BaseWebViewActivity baseActivity = (BaseWebViewActivity) mActivity;
            baseActivity.getCameraUtil().startCamera(baseActivity, 12314);
        }
    }

    protected void goUpPage() {
        // Walks back through the web history first, and when there is none closes the page, except
        // on HomeActivity, which stays open so the app is not left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (!(mActivity instanceof HomeActivity)) {
            mActivity.finish();
        }
    }

    /**
     * 显示图片详情
     *
     * @param images 照片url数组
     * @param index  开始位置
     */
    private void goToImageDetail(String[] images, int index) {
        // The extra keys "image_urls" and "image_index" must match the ones ScanImageActivity
        // reads.
        Intent intent = new Intent(mActivity, ScanImageActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", index);
        mActivity.startActivity(intent);
    }

    /**
     * Entry point the host must call after a checkPermissions request; it resumes the action that
     * matches the request code.
     */
    public void onPermissionResult(boolean isAllGranted, int requestCode) {

        // A denial, even of one permission, drops the action silently, so nothing is reported back
        // to the page.
        if (isAllGranted) {
            if (requestCode == PERMISSION_REQUEST_SHARE_GAME) {
                // Opens the image-text post editor with mode 10 and the payload stored by
                // goSendPost.
                CommunityDoPostImageTextActivity.start(mActivity, 10, mShareRes);

            } else if (requestCode == PERMISSION_REQUEST_CAMERA) {
                takePictureGetIdCard();

            } else if (requestCode == PERMISSION_REQUEST_SCAN_CODE) {
                // Starts the capture screen for a result, so the scanned text comes back through
                // onActivityResult under REQUEST_CODE_FOR_SCAN_CODE.
                Intent intent = new Intent(mActivity, CaptureActivity.class);
                mActivity.startActivityForResult(intent, REQUEST_CODE_FOR_SCAN_CODE);
            }
        }

    }

    /**
     * 处理原生返回值
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scan results are handled here, and every other request code is passed to the share
        // helper, since share SDKs report back through the host Activity.
        switch (requestCode) {
            case REQUEST_CODE_FOR_SCAN_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The scanned text is escaped before being put between single quotes in the
                    // setScanCode call, so quotes or line breaks in it do not end the JS string
                    // early.
                    String scanResult = data.getStringExtra("scan_result");
                    mWebView.loadUrl("javascript: setScanCode('" + escapeForJsString(scanResult) + "')");
                }
                break;
            default:
                // Results are dropped when no share has been started yet, because mShareUtil is
                // still null.
                if (mShareUtil != null) {
                    mShareUtil.handleActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * 转义字符串，使其可以安全地放入单引号包围的 JS 字符串中
     */
    private static String escapeForJsString(String value) {
        // Null input is returned as null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example it's becomes it\'s and a\b becomes a\\b.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}

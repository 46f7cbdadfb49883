/*
 * Turns an id, a link or a configured function entrance into a started screen, a web page or a
 * dialog, so callers pass only a Context (or Fragment) and data. Most public methods are overload
 * chains that fill in default values and end in one method that builds the Intent or calls the
 * target activity's own launcher. handleFunctionEntrance is the central dispatcher: it records
 * analytics, enforces login, then picks a destination by trigger type. The nested EntranceActions
 * helpers supply the toasts, prompts and dialogs that it and the choice dialogs reuse. Login and
 * authentication state is read from the User.shareInstance() object and the chat singletons rather
 * than held here.
 */
package com.calneto.linglingbang.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.BrowserActivity;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.chat.ChatActivity;
import com.calneto.linglingbang.activity.club.CarClubDetailActivity;
import com.calneto.linglingbang.activity.community.CommunityDetailActivity;
import com.calneto.linglingbang.activity.community.CommunityDoPostImageTextActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.activity.service.MembershipServiceActivity;
import com.calneto.linglingbang.activity.store.CarStyleActivity;
import com.calneto.linglingbang.activity.store.ComparisonCarActivity;
import com.calneto.linglingbang.activity.store.SelectCarTypeListActivity;
import com.calneto.linglingbang.activity.user.AuthenticationInfoEditActivity;
import com.calneto.linglingbang.activity.user.PreAuthenticationActivity;
import com.calneto.linglingbang.activity.user.TechnicianInfoActivity;
import com.calneto.linglingbang.activity.user.UserInfoActivity;
import com.calneto.linglingbang.activity.pelvador.watch.WatchWebActivity;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.widget.dialog.AdviserTypeDialog;
import com.calneto.linglingbang.app.widget.dialog.BottomCancelListDialog;
import com.calneto.linglingbang.app.widget.dialog.ChoosePostTypeDialog;
import com.calneto.linglingbang.app.widget.dialog.PromptDialog;
import com.calneto.linglingbang.app.widget.dialog.SignDialog;
import com.calneto.linglingbang.app.widget.dialog.blur.ChooseTypeBlurDialog;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.chat.realmModle.UserInfoAttribute;
import com.calneto.linglingbang.model.entrance.FunctionEntrance;
import com.calneto.linglingbang.model.entrance.FunctionEntranceEnum;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.web.CommonWebActivity;
import com.calneto.linglingbang.web.active.JiayoubaoActivity;
import com.calneto.linglingbang.web.active.WeizhangActivity;
import com.calneto.linglingbang.web.community.PostDetailWebActivity;
import com.calneto.linglingbang.web.store.VrWebViewActivity;
import com.calneto.linglingbang.web.user.ApplyAuthenticationWebActivity;
import com.calneto.linglingbang.web.user.CommonWebWithGradeActivity;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * 页面跳转导航器
 */
public class PageNavigator {

    /**
     * 打开帖子详情页面
     *
     * @param context 上下文
     * @param postId  帖子id
     */
    public static void openPostDetail(Context context, String postId) {
        // Casting null to Long selects the three-argument overload, so the relation id extra is
        // put as a null Long.
        openPostDetail(context, postId, (Long) null);
    }

    /**
     * 打开帖子详情页面
     *
     * @param context    上下文
     * @param postId     帖子id
     * @param relationId 关联实体id
     */
    public static void openPostDetail(Context context, String postId, Long relationId) {
        // Defaults to TypeConstants.TYPE_SECOND (1), which takes the native detail branch below.
        openPostDetail(context, postId, relationId, TypeConstants.TYPE_SECOND);
    }

    /**
     * 打开帖子详情页面
     *
     * @param context    上下文
     * @param postId     帖子id
     * @param relationId 关联实体id
     * @param type       0: 网页版详情 其它: 原生详情
     */
    public static void openPostDetail(Context context, String postId, Long relationId, int type) {
        // A null id opens nothing; an empty string is not rejected and still starts the screen.
        if (postId == null) return;
        Intent intent = new Intent();
        // Only type 0 selects the web detail screen; any other value, including TYPE_THIRD (2),
        // opens the native PostDetailActivity.
        if (type == 0)
            intent.setClass(context, PostDetailWebActivity.class);
        else {
            intent.setClass(context, PostDetailActivity.class);
        }
        intent.putExtra("postId", postId);
        intent.putExtra("relationId", relationId);
        // The same type value is also forwarded as INTENT_EXTRA_FROM so the opened screen can tell
        // which variant was requested.
        intent.putExtra("INTENT_EXTRA_FROM", type);
        // From an Activity the detail is started for result with request code 20, so that
        // activity's onActivityResult receives it; any other context just starts it and gets no
        // result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 20);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openPostDetailFromFragment(Fragment fragment, String postId) {
        // Passes a null relation id, then the next overload adds the TYPE_SECOND default.
        openPostDetailFromFragment(fragment, postId, null);
    }

    public static void openPostDetailFromFragment(Fragment fragment, String postId, Long relationId) {
        openPostDetailFromFragment(fragment, postId, relationId, TypeConstants.TYPE_SECOND);
    }

    /**
     * Mirrors openPostDetail(Context, ...) but always starts through the fragment, so the result
     * with request code 20 is delivered to the fragment's own onActivityResult rather than only to
     * its host activity.
     */
    public static void openPostDetailFromFragment(Fragment fragment, String postId, Long relationId, int type) {
        if (postId == null) return;
        Intent intent = new Intent();
        if (type == 0)
            intent.setClass(fragment.getContext(), PostDetailWebActivity.class);
        else {
            intent.setClass(fragment.getContext(), PostDetailActivity.class);
        }
        intent.putExtra("postId", postId);
        intent.putExtra("relationId", relationId);
        intent.putExtra("INTENT_EXTRA_FROM", type);
        fragment.startActivityForResult(intent, 20);
    }

    /**
     * <p> 进入用户主页或者导购员主页
     *
     * @param context 上下文
     * @param userId  用户id
     * @param type    用户类型，0为普通用户，1为导购用户
     */
    public static void openUserOrTechnicianInfo(Context context, String userId, int type) {
        if (userId == null) {
            return;
        }
        // Type 0 opens UserInfoActivity with the user id as its single extra and type 1 opens the
        // technician page; any other type value does nothing.
        if (type == 0) {
            ActivityLauncher.startActivityWithExtra(context, UserInfoActivity.class, userId);

        } else if (type == 1) {
            TechnicianInfoActivity.start(context, userId);
        }
    }

    /**
     * <p> 进入频道详情
     *
     * @param context   上下文
     * @param channelId 频道id
     */
    public static void openCommunityChannel(Context context, String channelId) {
        if (channelId != null) {
            // Connectivity is checked before the intent is built; when offline a toast is shown
            // and nothing opens. A null channel id skips both the check and the launch.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                MessageToast.showMessage(context, context.getString(R.string.message_not_network));
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, CommunityDetailActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("channelId", channelId);
            context.startActivity(intent);
        }
    }

    /**
     * 进入车友会详情页面
     *
     * @param context Context
     * @param clubId  clubId
     */
    public static void openCarClubDetail(Context context, String clubId) {
        try {
            if (!TextUtils.isEmpty(clubId)) {
                // Null or empty ids are skipped; Long.valueOf throws for a non-numeric id such as
                // "12a", which is caught below, so such an id opens nothing.
                CarClubDetailActivity.startCarClubDetail(context, Long.valueOf(clubId));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * <p> 打开内置浏览器
     *
     * @param context 上下文
     * @param link    链接
     */
    public static void openBrowser(Context context, String link) {
        if (link != null) {
            Intent intent = new Intent(context, BrowserActivity.class);
            // Same NEW_TASK flag as the channel screen, so any Context can open the built-in
            // browser; a null link does nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("intent_extra_link", link);
            context.startActivity(intent);
        }
    }

    /**
     * 打开发布帖子的Dialog
     *
     * @param activity Activity
     */
    public static void showContactChoiceDialog(Activity activity) {
        // Passing nulls means no analytics event is sent and no topic is preset for the new post.
        showEventChoiceDialog(activity, null, null, null);
    }

    public static void showEventChoiceDialog(final Activity activity, final String firstEvent,
                                             final String secondEvent, final String link) {
        // Login is checked before the dialog is built; when checkLogin returns false the dialog
        // never shows.
        if (!AppCommonUtil.checkLogin(activity))
            return;
        ChoosePostTypeDialog dialog = new ChoosePostTypeDialog(activity,
                new ChooseTypeBlurDialog.ItemChooseListener() {
                    @Override
                    public boolean onItemSelected(Dialog dialog, View itemView, int position, CharSequence text) {
                        // Position 0 opens a normal post (isSale false) and position 1 a sale post
                        // (isSale true); a non-null link is passed on as the topic name. Each
                        // analytics event is sent after the post screen is launched, and only when
                        // its event name is non-null.
                        if (position == 0) {
                            if (link != null) {
                                openCommunityPost(activity, false, link);
                            } else {
                                openCommunityPost(activity, false);
                            }
                            if (firstEvent != null) {
                                MobclickAgent.onEvent(activity, firstEvent);
                            }
                        } else if (position == 1) {
                            if (link != null) {
                                openCommunityPost(activity, true, link);
                            } else {
                                openCommunityPost(activity, true);
                            }
                            if (secondEvent != null) {
                                MobclickAgent.onEvent(activity, secondEvent);
                            }
                        }
                        return false;
                    }
                });
        dialog.show();
    }

    /**
     * 进入发帖界面
     *
     * @param context 上下文
     * @param isSale  是否是发布车变
     */
    public static void openCommunityPost(Context context, boolean isSale) {
        // No topic name is preset.
        openCommunityPost(context, isSale, null);
    }

    public static void openCommunityPost(Context context, boolean isSale, String topicName) {
        // Maps the flag to send type 1 for a sale post and 0 otherwise, e.g. isSale false gives
        // sendType 0.
        openCommunityPost(context, isSale ? 1 : 0, topicName);
    }

    public static void openCommunityPost(Context context, int sendType, String topicName) {
        // The default request code for a post screen is 1.
        openCommunityPost(context, sendType, topicName, 1);
    }

    /**
     * 进行发帖使用
     *
     * @param context     上下文
     * @param sendType    发帖类型
     * @param topicName   话题名称
     * @param requestcode 请求代码
     */
    public static void openCommunityPost(Context context, int sendType,
                                         String topicName, int requestcode) {
        // Every text-post overload ends here, so the post screen receives the send type, topic and
        // request code from this one call.
        CommunityDoPostImageTextActivity.launch(context, sendType, topicName, requestcode);
    }

    /**
     * 发帖 上传图片或视频
     *
     * @param context   上下文
     * @param sendType  发帖类型
     * @param selectUri 选择的图片或者视频的 path
     * @param title     标题
     */
    public static void openCommunityPost(Context context, int sendType, String selectUri, String title) {
        // Media posts use request code 3 and pass the chosen image or video path instead of a
        // topic name.
        CommunityDoPostImageTextActivity.launch(context, sendType, selectUri, title, 3);
    }

    /**
     * 打开web页面
     *
     * @param context 上下文
     * @param url     页面url
     */
    public static void openWebPage(Context context, String url) {
        // Download file type 0 is the default for plain web pages.
        openWebPage(context, url, 0);
    }

    /**
     * 打开WebView
     *
     * @param context      context
     * @param url          url
     * @param downFileType 下载文件类型
     */
    public static void openWebPage(Context context, String url, int downFileType) {
        // Every openWebPage call, including those from handleFunctionEntrance, ends in
        // CommonWebActivity.
        CommonWebActivity.startActivity(context, url, downFileType);
    }

    /**
     * 打开带标题的webview
     *
     * @param context 上下文
     * @param url     链接
     * @param title   标题
     */
    public static void openWebPageWithTitle(Context context, String url, String title) {
        // Uses the CommonWebActivity overload that takes an explicit activity class and a title.
        CommonWebActivity.startActivity(context, CommonWebActivity.class, url, title);
    }

    /**
     * 打开询价单WebPage
     *
     * @param context     上下文
     * @param askPrice    询价类型
     * @param carStyleId  车型ID （optional）
     * @param carTypeId   车款ID  （optional）
     * @param bussinessId 商铺Id     （optional）
     */
    public static void openAskPriceWeb(Context context, int askPrice, Long carStyleId, Long carTypeId,
                                       Long bussinessId) {
        // Example trace: askPrice 2, carStyleId 5, carTypeId null, bussinessId 7 gives
        // ASK_PRICE_URL + "?askPrice=2&carStyleId=5&shopId=7". askPrice is always appended first,
        // which is why every optional parameter can begin with '&'.
        StringBuilder url = new StringBuilder(UrlConstants.ASK_PRICE_URL);
        url.append("?askPrice=" + askPrice);
        if (carStyleId != null) {
            url.append("&carStyleId=" + carStyleId);
        }
        if (carTypeId != null) {
            url.append("&carTypeId=" + carTypeId);
        }
        if (bussinessId != null) {
            // The business id is sent under the query key shopId.
            url.append("&shopId=" + bussinessId);
        }
        PageNavigator.openWebPage(context, url.toString());
    }

    /**
     * 打开订单web
     *
     * @param shopId      商铺Id
     * @param sellCarInfo 卖车信息
     */
    public static void openOrderWeb(Context context, Long shopId, Long sellCarInfo) {
        // shopId and sellCarInfo fill the placeholders of SHOP_ORDER_URL in that order, formatted
        // with the device's default locale.
        String url = String.format(Locale.getDefault(), UrlConstants.SHOP_ORDER_URL, shopId, sellCarInfo);
        PageNavigator.openWebPage(context, url);
    }

    /**
     * 进入认证车主页面
     */
    public static void openPreAuthentication(Context context, String urlParams) {
        // urlParams is handed to the pre-authentication screen as its single extra.
        ActivityLauncher.startActivityWithExtra(context, PreAuthenticationActivity.class, urlParams);
    }

    /**
     * 进入认证车主
     */
    public static void openAuthentication(Context context) {
        // Check status 2 opens the editor for existing authentication info; every other status
        // goes to the web application form.
        if (User.shareInstance().getCheckStatus() == 2) {
            openAuthenticationInfoEdit(context);

        } else {
            openOwnerAuthenticationWeb(context);
        }
    }

    /**
     * 进入认证车主
     */
    public static void openOwnerAuthenticationWeb(Context context) {
        // This and the three typed variants below differ only in the URL constant handed to
        // ApplyAuthenticationWebActivity.
        ActivityLauncher.startActivityWithExtra(context, ApplyAuthenticationWebActivity.class, UrlConstants.OWNER_AUTHENTICATION_URL);
    }

    /**
     * 进入认证车主type2
     */
    public static void openAuthenticationWebTypeTwo(Context context) {
        ActivityLauncher.startActivityWithExtra(context, ApplyAuthenticationWebActivity.class, UrlConstants.AUTHENTICATION_TYPE_TWO_URL);
    }

    /**
     * 进入认证车主type3
     */
    public static void openAuthenticationWebTypeThree(Context context) {
        ActivityLauncher.startActivityWithExtra(context, ApplyAuthenticationWebActivity.class, UrlConstants.AUTHENTICATION_TYPE_THREE_URL);
    }

    /**
     * 进入认证车主type4
     */
    public static void openAuthenticationWebTypeFour(Context context) {
        ActivityLauncher.startActivityWithExtra(context, ApplyAuthenticationWebActivity.class, UrlConstants.AUTHENTICATION_TYPE_FOUR_URL);
    }

    /**
     * 编辑认证信息
     */
    public static void openAuthenticationInfoEdit(Context context) {
        // Reached directly or from openAuthentication when check status is 2.
        ActivityLauncher.startActivity(context, AuthenticationInfoEditActivity.class);
    }

    /**
     * 发起聊天
     *
     * @param context      上下文
     * @param userId       聊天对方用户的id
     * @param userNickname 用户昵称
     * @param userPhoto    用户头像
     */
    public static void startChatWithUser(Context context, String userId, String userNickname, String userPhoto) {
        // The raw userId is passed through AppCommonUtil.decodeBase64 to get the chat contact id;
        // the decoded value is used for the cache and the chat target, while the raw value is what
        // gets compared with the logged-in user's id below.
        String contactId = AppCommonUtil.decodeBase64(userId);
        // The contact's nickname and avatar are cached before any check, so they are stored even
        // when the chat cannot be opened on this call.
        ChatManager.getInstance().saveUserInfo(new UserInfoAttribute(contactId, userNickname, userPhoto));
        if (!NetworkUtil.isNetworkAvailable(context)) {
            MessageToast.showMessageRes(context, R.string.message_not_network);
            return;
        }
        // With no login or no user id, checkLogin gets the chance to handle login, and the toast
        // appears only if it reports the user as logged in; the chat does not open either way.
        if (!User.shareInstance().hasLogin() || User.shareInstance().getUserId() == null) {
            if (AppCommonUtil.checkLogin(context))
                MessageToast.showMessage(context, "自己不能和自己对话哦~");
            return;
        }

        // Comparing the raw id with the current user's id string stops a chat with oneself.
        if (User.shareInstance().getUserIdStr().equals(userId)) {
            if (AppCommonUtil.checkLogin(context))
                MessageToast.showMessage(context, "自己不能和自己对话哦~");
            return;
        }
        // When the chat connection is down, the chat is not opened on this call: a chat client
        // that is not logged in starts login3 with the current user id, while a logged-in but
        // disconnected one only shows a toast chosen by HomeActivity.isAccountConflict.
        if (!EMChatManager.getInstance().isConnected()) {
            if (!EMChat.getInstance().isLoggedIn()) {
                ChatManager.getInstance().login3(User.shareInstance().getUserId());
            } else {
                if (HomeActivity.isAccountConflict) {
                    MessageToast.showMessageRes(context.getApplicationContext(), R.string.message_not_login_hx_conflict);
                } else {
                    MessageToast.showMessageRes(context.getApplicationContext(), R.string.chat_retry_login);
                }
            }
            return;
        }
        // Reached only when online, logged in, chatting with someone else and connected; toID
        // carries the decoded contact id.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("toID", contactId);
        context.startActivity(intent);
    }

    public static void openIntentUri(Activity activity, String intentUri) {
        try {
            // Parses an intent: scheme URI; a malformed URI or a launch with no matching activity
            // throws, and the exception is caught and only printed.
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With the component and selector cleared and the BROWSABLE category added, the intent
            // resolves only to activities that accept browsable intents, not to a class named
            // inside the URI.
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据功能入口的其他信息，其他页面进入到不同的功能中。同时考虑埋点的统计次数。
     */
    public static void handleFunctionEntrance(Context context, FunctionEntrance entrance) {
        if (entrance != null) {
            // The anchor code is submitted for any non-zero value before the login check, so the
            // visit is counted even if the user then does not log in.
            int anchorCode = entrance.getAnchorCode();
            if (anchorCode != 0) {
                AnchorInfoSubmitter.submitAnchorInfo(context, String.valueOf(anchorCode));
            }
            int triggerType = entrance.getTriggerType();
            String link = entrance.getTriggerValue();

            // These three trigger types stop here: their trigger value is opened as a web page or
            // a coming-soon toast is shown, without the analytics event or login check that
            // follow.
            if (triggerType == FunctionEntranceEnum.BUY_CAR_EXPERT.getTriggerType() ||
                    triggerType == FunctionEntranceEnum.FINANCIAL_ADVISER.getTriggerType()||
                    triggerType==FunctionEntranceEnum.FINANCIAL_BUY_CAR.getTriggerType()) {
                EntranceActions.openWebOrToast(context, link);
                return;
            }
            // The analytics event id is the numeric code as a string, e.g. 105 becomes "105"; zero
            // or negative codes send nothing.
            if (entrance.getUmengCode() > 0) {
                MobclickAgent.onEvent(context, String.valueOf(entrance.getUmengCode()));
            }
            // An entrance that needs login is checked directly; one that does not is looked up by
            // trigger type among the stored entrances, and if that stored copy needs login the
            // check is still enforced. A failed check returns without opening anything.
            if (entrance.getNeedLogin() == 1) {
                if (!AppCommonUtil.checkLogin(context)) {
                    return;
                }
            } else {
                FunctionEntrance currEntrance = FunctionEntrance.getFunctionEntranceByTriggerType(context, entrance.getTriggerType());
                if (currEntrance != null && currEntrance.getNeedLogin() == 1) {
                    if (!AppCommonUtil.checkLogin(context)) {
                        return;
                    }
                }
            }
            // From here the trigger value means something different per branch: a web URL, a post
            // id, a channel id, a car style id or a format argument.
            if (triggerType == FunctionEntranceEnum.SELF_H5.getTriggerType()) {
                openWebPage(context, link);
            } else if (triggerType == FunctionEntranceEnum.LINK_POST.getTriggerType()) {
                openPostDetail(context, link);
            } else if (triggerType == FunctionEntranceEnum.LINK_CHANNEL.getTriggerType()) {
                openCommunityChannel(context, link);
            } else if (triggerType == FunctionEntranceEnum.TECH.getTriggerType()) {
                // Send type 2 opens the same ask-technician post as the technician choice in
                // showFunctionChoices.
                openCommunityPost(context, 2, null);
            } else if (triggerType == FunctionEntranceEnum.SERVICE_MM.getTriggerType()) {
                // The cast requires an Activity context; any other Context throws
                // ClassCastException.
                AppCommonUtil.openCustomerService((Activity) context);
            } else if (triggerType == FunctionEntranceEnum.ILLEGAL_QUERY.getTriggerType()) {
                // The current user's id string fills the placeholder in ILLEGAL_QUERY_URL before
                // the page opens.
                String url = String.format(Locale.getDefault(), UrlConstants.ILLEGAL_QUERY_URL, User.getsUserInstance().getUserIdStr());
                ActivityLauncher.startActivityWithExtra(context, WeizhangActivity.class, url);

            } else if (triggerType == FunctionEntranceEnum.APPOINTMENT_SERVICE.getTriggerType()) {
                // Only check status 2 opens the appointment page; every other status gets the
                // authentication prompt instead.
                if (User.shareInstance() != null && User.shareInstance().getCheckStatus() == 2) {
                    CommonWebActivity.startActivity(context, CommonWebWithGradeActivity.class, UrlConstants.APPOINTMENT_SERVICE_URL,
                            0);
                } else {
                    EntranceActions.showAuthenticationPrompt(context);
                }

            } else if (triggerType == FunctionEntranceEnum.DAILY_SIGN.getTriggerType()) {
                // A new SignDialog is created for each tap and asked to load its awards.
                new SignDialog(context).loadAwards();

            } else if (triggerType == FunctionEntranceEnum.MAINTENANCE_RECORD.getTriggerType()) {
                PageNavigator.openWebPage(context, UrlConstants.MAINTENANCE_RECORD_URL);

            } else if (triggerType == FunctionEntranceEnum.DISCOUNT_INFO.getTriggerType()) {
                // Acts only when the current screen is MembershipServiceActivity, finishing it
                // with RESULT_OK so the screen that started it for result (see MEMBER_SERVICE,
                // request code 21) receives that result; from any other screen this trigger does
                // nothing.
                if (context instanceof Activity && context instanceof MembershipServiceActivity) {
                    ((Activity) context).setResult(Activity.RESULT_OK);
                    ((Activity) context).finish();
                }

            } else if (triggerType == FunctionEntranceEnum.EMERGENCY_RESCUE.getTriggerType()) {
                EntranceActions.showEmergencyNumbers(context);

            } else if (triggerType == FunctionEntranceEnum.DISCOUNT_GAS.getTriggerType()) {
                // Starts JiayoubaoActivity directly with no extras.
                context.startActivity(new Intent(context, JiayoubaoActivity.class));

            } else if (triggerType == FunctionEntranceEnum.MEMBER_CHANNEL.getTriggerType()) {
                User user = User.getsUserInstance();
                if (user != null) {
                    // Only a positive member channel id opens the channel; a null user, null id or
                    // zero does nothing.
                    Long channelId = user.getMemberChannelId();
                    if (channelId != null && channelId > 0) {
                        openCommunityChannel(context, String.valueOf(channelId));
                    }
                }

            } else if (triggerType == FunctionEntranceEnum.SUBSTITUTION.getTriggerType()) {
                openWebPage(context, UrlConstants.SUBSTITUTION_URL);

            } else if (triggerType == FunctionEntranceEnum.NEW_VEHICLE_APPOINTMENT_DRIVE.getTriggerType()) {
                // The trigger value fills the first placeholder of the URL and the literal 1 the
                // second.
                openWebPage(context, String.format(
                        UrlConstants.NEW_VEHICLE_APPOINTMENT_DRIVE_URL,
                        link,
                        1
                ));

            } else if (triggerType == FunctionEntranceEnum.ORDER_LIST.getTriggerType()) {
                openWebPage(context, UrlConstants.ORDER_LIST_URL);
            } else if (triggerType == FunctionEntranceEnum.CAR_DETAIL.getTriggerType()) {
                if (!TextUtils.isEmpty(link)) {
                    try {
                        // The trigger value is parsed as a car style id; false here versus true in
                        // BUY_CAR_AT_ONCE is the only difference between the two branches, and a
                        // non-numeric value is caught so nothing opens.
                        CarStyleActivity.startWithBuyAtOnce(context, Long.parseLong(link), false, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (triggerType == FunctionEntranceEnum.BUY_CAR_AT_ONCE.getTriggerType()) {
                if (!TextUtils.isEmpty(link)) {
                    try {
                        CarStyleActivity.startWithBuyAtOnce(context, Long.parseLong(link), true, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (triggerType == FunctionEntranceEnum.MEMBER_SERVICE.getTriggerType()) {
                // The cast needs an Activity context; request code 21 is how the caller recognises
                // the membership screen's result.
                ActivityLauncher.startActivityForResult((Activity) context, MembershipServiceActivity.class,
                        21);

            } else if (triggerType == FunctionEntranceEnum.SELECT_CAR.getTriggerType()) {
                ActivityLauncher.startActivity(context, SelectCarTypeListActivity.class);

            } else if (triggerType == FunctionEntranceEnum.LIVE_TEST_DRIVER.getTriggerType()) {
                MessageToast.showMessage(context, "等待地址");

            } else if (triggerType == FunctionEntranceEnum.ASK_OLD_DRIVER.getTriggerType()) {
                // Send type 3 matches the ask-driver choice in showFunctionChoices.
                openCommunityPost(context, 3, null);

            } else if (triggerType == FunctionEntranceEnum.FINANCIAL_ADVISER.getTriggerType()) {
                EntranceActions.openWebOrToast(context, link);

            } else if (triggerType == FunctionEntranceEnum.FINANCIAL_BUY_CAR.getTriggerType()) {
                EntranceActions.openWebOrToast(context, link);

            } else if (triggerType == FunctionEntranceEnum.BUY_CAR_EXPERT.getTriggerType()) {
                EntranceActions.openWebOrToast(context, link);

            } else if (triggerType == FunctionEntranceEnum.ALMIGHTY_ADVISER.getTriggerType()) {
                // Opens the adviser choice dialog, whose items can lead back into this method.
                EntranceActions.showFunctionChoices(context);
            } else if (triggerType == FunctionEntranceEnum.VEHICLE_COMPARE.getTriggerType()) {
                ActivityLauncher.startActivity(context, ComparisonCarActivity.class);
            } else if (triggerType == FunctionEntranceEnum.ELECTRONIC_MANUAL.getTriggerType()) {
                ActivityLauncher.startActivityWithExtra(context, VrWebViewActivity.class, UrlConstants.ELECTRONIC_MANUAL_URL);
            } else {
                // Any unmatched trigger type falls back to treating its trigger value as a web
                // link, or the coming-soon toast when that value is empty.
                EntranceActions.openWebOrToast(context, link);
            }
        }
    }

    public static void openWatchWeb(Context context, String web_url) {
        // The watch URL is the single extra of WatchWebActivity.
        ActivityLauncher.startActivityWithExtra(context, WatchWebActivity.class, web_url);
    }

    /**
     * Outcomes of a function entrance that need a toast, prompt or dialog rather than a direct
     * screen launch; public so other screens can reuse them.
     */
    public static class EntranceActions {

        public static void openWebOrToast(Context context, String url) {
            // A null or empty URL shows a coming-soon toast instead of opening a blank page.
            if (TextUtils.isEmpty(url)) {
                MessageToast.showMessage(context, "敬请期待");
            } else {
                openWebPage(context, url);
            }
        }

        public static void showAuthenticationPrompt(final Context context) {
            // Status 1 only shows the wait-for-review toast; every other status gets a prompt
            // whose positive button opens the owner authentication web form.
            int checkStatus = User.shareInstance().getCheckStatus();
            if (checkStatus == 1) {
                //认证中
                MessageToast.showMessage(context, context.getString(R.string.audit_please_wait));
            } else {
                new PromptDialog.PromptDialogBuilder(context)
                        .setColors(Color.parseColor("#519BFE"))
                        .setIcon(R.drawable.ic_dialog_car_owner_verify_fail)
                        .setMessage("您还没有认证车主，不能预约哦！")
                        .setPositiveButton("立刻认证车主", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openOwnerAuthenticationWeb(context);
                            }
                        })
                        .create()
                        .show();
            }
        }
        
        public static void showEmergencyNumbers(final Context context) {
            // The list items come from a string array resource; choosing one dials it.
            BottomCancelListDialog listDialog = new BottomCancelListDialog(
                    context, R.array.dialog_emergency_assistance_number_array,
                    new ListDialog.ChoiceListener() {

                        @Override
                        public boolean onChoiceClick(int position, String text) {
                            // 只保留数字作为拨打的号码
                            String phone = text.replaceAll("\\D", "");
                            // The digits-only text is passed to ActivityLauncher.dial, e.g.
                            // "Hotline 12-34" becomes "1234"; a label with no digits yields an
                            // empty string.
                            ActivityLauncher.dial(context, phone);
                            return false;
                        }
                    }
            );
            listDialog.show();
        }

        public static void showFunctionChoices(final Context context) {
            // AdviserTypeDialog is built with an Activity, so a null or non-Activity context
            // returns without showing anything.
            if (context == null || !(context instanceof Activity))
                return;
            AdviserTypeDialog dialog = new AdviserTypeDialog((Activity) context,
                    new ChooseTypeBlurDialog.ItemChooseListener() {
                        @Override
                        public boolean onItemSelected(Dialog dialog, View itemView, int position, CharSequence text) {
                            // Items are matched by their displayed text against string resources,
                            // so labels and resources must match exactly; each of the three
                            // posting choices checks login, logs its event, then opens a post with
                            // send type 1 (request code 3), 2 or 3.
                            if (text.equals(context.getString(R.string.post_question_type_community))) {
                                if (AppCommonUtil.checkLogin(context)) {
                                    MobclickAgent.onEvent(context, "113");
                                    openCommunityPost(context, 1, null, 3);
                                }
                            } else if (text.equals(context.getString(R.string.post_question_type_ask_technician))) {
                                if (AppCommonUtil.checkLogin(context)) {
                                    MobclickAgent.onEvent(context, "114");
                                    openCommunityPost(context, 2, null);
                                }
                            } else if (text.equals(context.getString(R.string.post_question_type_ask_sophisticated_driver))) {
                                if (AppCommonUtil.checkLogin(context)) {
                                    MobclickAgent.onEvent(context, "124");
                                    openCommunityPost(context, 3, null);
                                }
                            } else {
                                // Any other label is looked up as an entrance name and sent back
                                // through handleFunctionEntrance; an unknown name does nothing.
                                FunctionEntrance entrance = FunctionEntrance.getFunctionEntranceByName(context, text.toString());
                                if (entrance != null) {
                                    handleFunctionEntrance(context, entrance);
                                }
                            }
                            return false;
                        }
                    });
            dialog.show();
        }
    }

    /**
     * TYPE_FIRST (0) selects the web post detail in openPostDetail and TYPE_SECOND (1) is its
     * native default.
     */
    public static final class TypeConstants {

        public static final int TYPE_FIRST = 0;
        public static final int TYPE_SECOND = 1;
        public static final int TYPE_THIRD = 2;
    }

    public static final class ChoiceConstants {

        public static final int CHOICE_FIRST = 0;
        public static final int CHOICE_SECOND = 1;
    }
}

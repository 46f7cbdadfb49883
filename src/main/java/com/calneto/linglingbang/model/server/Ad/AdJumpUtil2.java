/*
 * Turns an ad's link type and link URL into navigation. goToActivity takes an Ad2 and also passes
 * its name, while goToActivityForWeb takes the raw type and URL with no name. Both end in the
 * four-argument doGoToActivity, whose switch opens a post, a community channel, a web page,
 * customer service, a car style page or the VR car list.
 */
package com.calneto.linglingbang.model.server.Ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.store.CarStyleActivity;
import com.calneto.linglingbang.activity.store.VrCarTypeListActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.PageNavigator;

/**
 * 广告跳转辅助类
 */
public class AdJumpUtil2 {

    /**
     * 根据广告对象跳转
     */
    public static void goToActivity(Context context, Ad2 ad) {
        // A null ad is ignored without error.
        if (ad != null) {
            doGoToActivity(context, ad.getLinkType(), ad.getLinkUrl(), ad.getAdvertiseName());
        }
    }

    /**
     * web跳转
     */
    public static void goToActivityForWeb(Context context, int linkType, String linkUrl) {
        // No ad name is available here, so a CAR_STYLE link opens with a null name.
        doGoToActivity(context, linkType, linkUrl);
    }

    private static void doGoToActivity(Context context, int linkType, String linkUrl) {
        doGoToActivity(context, linkType, linkUrl, null);
    }

    /**
     * 根据跳转类型、跳转URL来执行跳转
     */
    private static void doGoToActivity(Context context, int linkType, String linkUrl, String adName) {
        // The third argument to openWebPage differs by case (0, 1 or 5) and is passed to
        // PageNavigator unchanged.
        switch (linkType) {
            case Ad2.LINK_TYPE.POST:
                /** 站内帖子跳转 */
                PageNavigator.openPostDetail(context, linkUrl);
                break;
            case Ad2.LINK_TYPE.COMMUNITY:
                /** 版块跳转  */
                PageNavigator.openCommunityChannel(context, linkUrl);
                break;
            // 站内活动专题
            case Ad2.LINK_TYPE.SELF:
                if (!TextUtils.isEmpty(linkUrl)) {
                    PageNavigator.openWebPage(context, linkUrl, 0);
                }
                break;
            // 站内活动专题带Title
            case Ad2.LINK_TYPE.SELFT_WITH_TITLE:
                if (!TextUtils.isEmpty(linkUrl)) {
                    PageNavigator.openWebPage(context, linkUrl, 1);
                }
                break;
            case Ad2.LINK_TYPE.CUSTOMER_SERVICE_MM:
                /** 打开爱车客服 */
                if (AppCommonUtil.checkLogin(context)) {
                    // The cast means a customer-service link must be opened with an Activity
                    // context; any other Context throws ClassCastException. Nothing opens when
                    // checkLogin returns false.
                    AppCommonUtil.openCustomerService((Activity) context);
                }
                break;
            case Ad2.LINK_TYPE.CAR_STYLE:
                Long carTypeId = null;
                Long carStyleId = null;
                // An empty linkUrl does nothing; otherwise it must hold "typeId,styleId". For example, "12,34" opens
                // type 12. Both ids must be nonzero, but only the type id is passed on.
                if (!TextUtils.isEmpty(linkUrl) && linkUrl.contains(",")) {
                    String[] carIds = linkUrl.split(",");
                    if (carIds.length >= 2) {
                        try {
                            carTypeId = Long.parseLong(carIds[0]);
                            carStyleId = Long.parseLong(carIds[1]);
                        } catch (Exception e) {
                            // A non-numeric part leaves its id null, so nothing opens: "12,x"
                            // parses the type id 12 but not the style id. A failure on the first
                            // part skips parsing of the second.
                            e.printStackTrace();
                        }
                        if (carTypeId != null && carTypeId != 0 && carStyleId != null && carStyleId != 0) {
                            CarStyleActivity.startWithName(context, carTypeId, adName);
                        }
                    }
                }
                break;
            case Ad2.LINK_TYPE.VR_CHOOSE_CAR:
                // linkUrl is not used for this type.
                ActivityLauncher.startActivity(context, VrCarTypeListActivity.class);
                break;
            // 第三方链接
            case Ad2.LINK_TYPE.THIRD_PARTY:
            // 站内 Webview 跳转
            default:
                // THIRD_PARTY, any unknown type and the blank Ad2's type 0 all land here; an empty
                // linkUrl does nothing.
                if (!TextUtils.isEmpty(linkUrl)) {
                    PageNavigator.openWebPage(context, linkUrl, 5);
                }
                break;
        }
    }
}

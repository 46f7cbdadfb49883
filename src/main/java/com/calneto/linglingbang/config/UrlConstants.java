package com.calneto.linglingbang.config;

import android.content.Context;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.app.util.PreferenceUtils;

/**
 * 链接常量
 */
public class UrlConstants {
    /**
     * The fields below copy this value when the class is initialized; a later change to BASE_URL
     * does not reach them.
     */
    private static String BASE_URL = "https://cdn-m.app.example/llb";
    public static String DEALER_STORE_URL = "http://dealer.app.example/dealer/store.html";
    /**
     * Positional placeholders are filled with String.format; %1$s takes any object, %d needs an
     * integer.
     */
    public static String DEALER_COMMENT_URL = "http://dealer.app.example/comment/%1$s";

    public static String WELFARE_URL = BASE_URL + "/html/welfare/welfare.html";
    public static String MAINTENANCE_URL = BASE_URL + "/html/maintenance/maintenance.html";
    public static String RECOMMEND_GET_GIFT_URL = BASE_URL + "/html/recommendGetGift/recommendGetGift.html";
    /**
     * String.format(ADDRESS_URL, 1, 42) ends in "address.html?exchangeType=1&commodityId=42";
     * passing a String for %d throws.
     */
    public static String ADDRESS_URL = BASE_URL + "/html/welfare/address.html?exchangeType=%1$d&commodityId=%2$d";
    public static String ACTIVITY_LIST_URL = BASE_URL + "/html/activity/activityList.html";
    public static String GAME_LIST_URL = BASE_URL + "/html/welfare/gameList.html";
    public static String OWNER_AUTHENTICATION_URL = BASE_URL + "/html/ownerAuthentication/ownerAuthentication.html";
    public static String OWNER_AUTHENTICATION_NEW_URL = BASE_URL + "/html/ownerAuthentication/ownerAuthenticationNew.html";
    public static String IN_AUTHENTICATION_URL = BASE_URL + "/html/ownerAuthentication/inAuthentication.html";
    public static String AUTHENTICATION_FAIL_URL = BASE_URL + "/html/ownerAuthentication/authenticationFail.html";
    public static String CAR_LIST_URL = BASE_URL + "/html/myCar/carList.html";
    public static String RECOMMEND_URL = BASE_URL + "/html/share/recommend.html";
    public static String MY_WALLET_URL = BASE_URL + "/html/wallet/myWallet.html";
    public static String ORDER_LIST_URL = BASE_URL + "/html/order/orderList.html";
    /**
     * Ends with '/' and has no placeholder, unlike DEALER_COMMENT_URL, so anything further is
     * appended directly.
     */
    public static String DEALER_FINISHED_SERVICES_URL = "http://dealer.app.example/comment/services/finished/";
    public static String PREROGATIVE_APPRAISAL_URL = BASE_URL + "/html/rule/prerogativeAppraisal.html";
    public static String DEALER_UNCOMMENTS_URL = "http://dealer.app.example/comment/services/uncomments";
    public static String INSURANCE_URL = BASE_URL + "/html/ownerAuthentication/insurance.html";
    public static String LIFE_LIST_URL = BASE_URL + "/html/life/lifeList.html";
    public static String MY_GIFT_URL = BASE_URL + "/html/welfare/myGift.html";
    public static String ENROLL_URL = BASE_URL + "/html/maintenance/enroll.html";
    /**
     * The first argument is formatted as a string, the second must be an integer.
     */
    public static String ENROLL_CAR_TYPE_URL = BASE_URL + "/html/maintenance/enroll.html?carTypeId=%1$s&isArea=%2$d";
    public static String MANUAL_URL = "http://manual.vendor.example/index/brand/index";
    public static String TECHNICIAN_SHOP_URL = BASE_URL + "/html/technician/technicianShop.html";
    public static String COUPON_LIST_URL = BASE_URL + "/html/maouponList.html";
    public static String ADOPT_COUPON_RECORD_URL = BASE_URL + "/html/technician/adoptCouponRecord.html";
    public static String ANSWER_RULES_URL = BASE_URL + "/html/technician/answerRules.html";
    public static String ASSISTANT_URL = "http://assistant.partner.example/home/index";
    public static String POSTS_URL = BASE_URL + "/html/posts.html";
    public static String POST_URL = BASE_URL + "/html/share/post.html?postId=%s";
    public static String CHIEF_NOTICE_URL = BASE_URL + "/html/rule/chiefNotice.html";
    public static String USER_NOTICE_URL = BASE_URL + "/html/rule/userNotice.html";
    public static String COMMUNITY_NOTICE_URL = BASE_URL + "/html/rule/communityNotice.html";
    public static String CAR_TYPE_URL = BASE_URL + "/html/mall/carType.html";
    public static String MAINTENANCE_ENROLL_URL = BASE_URL + "/html/maintenance/enroll.html";
    public static String SUBMIT_ORDER_URL = BASE_URL + "/html/order/submitOrder.html?shopCarStyleInfoId=%1$d&takeShopId=%2$d";
    public static String CAR_STYLE_PAGE_URL = BASE_URL + "/html/mall/carStylePage.html?carTypeId=%1$d&shopId=%2$d";
    public static String GOLD_MEDAL_TECHNICIAN_URL = BASE_URL + "/html/share/goldMedalTechnician.html?hisUserIdStr=%1$s&rk=%2$s";
    public static String IMAGE_URL_PNG ="http://cdn-df.app.example/images/T1pNYTBCDT1RCvBVdK.png";
    public static String IMAGE_URL_JPG ="https://cdn-df.app.example/images/T1vNDTBv_T1RCvBVdK.jpg";
    public static String ARGU_CONFIG_URL = BASE_URL + "/html/mall/argu_config.html";
    public static String CAR_RULES_LIST_URL = BASE_URL + "/html/myCar/carRulesList.html";
    public static String ORDER_DETAILS_URL = BASE_URL + "/html/order/orderDetails.html?orderId=%d";
    public static String CLUB_ACTIVITY_URL = BASE_URL + "/html/carClub/clubActivity.html?channelActivityId=%d";

    public static String MY_MEMBER_EQUITY_URL=BASE_URL+"/html/rule/myMemberEquity.html";
    public static String RADIO_URL=BASE_URL+"/html/share/vh_radio.html?roomid=%1$s";
    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static String AREA_RULE_URL=BASE_URL+"/html/rule/areaRule.html";

    /**
     * Stores the h5 url used for debugging.
     *
     * @param host test host
     */
    public static void setDebugH5Url(String host) {
        // The host is stored under the "DEBUG_H5_URL" preference key, then reload() is called.
        PreferenceUtils.put((Context) ApplicationLLB.getAppContext(), "DEBUG_H5_URL", host);
        reload();
    }

    public static void reload() {
    }
}

/*
 * Collects web page addresses, most built by appending paths to BASE_URL, together with format
 * templates whose %s and %d placeholders are filled with String.format, and a way to store a debug
 * page host in preferences. All fields are static and non-final, and each derived string is
 * computed once, in declaration order, when the class initializes.
 */
package com.calneto.linglingbang.config;

import android.content.Context;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.app.util.PreferenceUtils;

/**
 * 链接常量
 */
public class UrlConstants {
    /**
     * Private and read through getBaseUrl; every BASE_URL + path constant below captures the value
     * at class initialization, so a later change to BASE_URL would not reach them.
     */
    private static String BASE_URL = "https://cdn-m.app.example/llb";
    public static String DEALER_STORE_URL = "http://dealer.app.example/dealer/store.html";
    /**
     * Template with one positional string argument; e.g. String.format(DEALER_COMMENT_URL, "42")
     * ends in "/comment/42".
     */
    public static String DEALER_COMMENT_URL = "http://dealer.app.example/comment/%1$s";

    public static String WELFARE_ZONE_URL = BASE_URL + "/html/welfare/welfare.html";
    public static String MAINTENANCE_RECORD_URL = BASE_URL + "/html/maintenance/maintenance.html";
    public static String RECOMMEND_AWARD_URL = BASE_URL + "/html/recommendGetGift/recommendGetGift.html";
    /**
     * %1$d and %2$d need integer arguments, and a String argument makes String.format throw
     * IllegalFormatConversionException; e.g. exchangeType 3 and commodityId 7 give
     * "address.html?exchangeType=3&commodityId=7".
     */
    public static String EXCHANGE_URL_FORMAT = BASE_URL + "/html/welfare/address.html?exchangeType=%1$d&commodityId=%2$d";
    public static String ACTIVITY_LIST_URL = BASE_URL + "/html/activity/activityList.html";
    public static String GAME_CENTER_URL = BASE_URL + "/html/welfare/gameList.html";
    public static String OWNER_AUTHENTICATION_URL = BASE_URL + "/html/ownerAuthentication/ownerAuthentication.html";
    public static String AUTHENTICATION_TYPE_TWO_URL = BASE_URL + "/html/ownerAuthentication/ownerAuthenticationNew.html";
    public static String AUTHENTICATION_TYPE_THREE_URL = BASE_URL + "/html/ownerAuthentication/inAuthentication.html";
    public static String AUTHENTICATION_TYPE_FOUR_URL = BASE_URL + "/html/ownerAuthentication/authenticationFail.html";
    public static String AUTHENTICATION_INFO_URL = BASE_URL + "/html/myCar/carList.html";
    public static String DEFAULT_SHARE_URL = BASE_URL + "/html/share/recommend.html";
    public static String MY_WALLET_URL = BASE_URL + "/html/wallet/myWallet.html";
    public static String ORDER_LIST_URL = BASE_URL + "/html/order/orderList.html";
    /**
     * Not based on BASE_URL; the dealer, manual and assistant pages use their own hosts.
     */
    public static String DEALER_FINISHED_SERVICES_URL = "http://dealer.app.example/comment/services/finished/";
    public static String PREROGATIVE_APPRAISAL_URL = BASE_URL + "/html/rule/prerogativeAppraisal.html";
    public static String SERVICE_COMMENT_URL = "http://dealer.app.example/comment/services/uncomments";
    public static String INSURANCE_ACTIVE_URL = BASE_URL + "/html/ownerAuthentication/insurance.html";
    public static String LIFE_SERVICE_URL = BASE_URL + "/html/life/lifeList.html";
    public static String MY_GIFT_URL = BASE_URL + "/html/welfare/myGift.html";
    public static String SUBSTITUTION_URL = BASE_URL + "/html/maintenance/enroll.html";
    /**
     * Mixes types: %1$s accepts any object through its toString, while %2$d needs an integer.
     */
    public static String NEW_VEHICLE_APPOINTMENT_DRIVE_URL = BASE_URL + "/html/maintenance/enroll.html?carTypeId=%1$s&isArea=%2$d";
    public static String ELECTRONIC_MANUAL_URL = "http://manual.vendor.example/index/brand/index";
    public static String TECHNICIAN_SHOP_URL = BASE_URL + "/html/technician/technicianShop.html";
    public static String COUPON_LIST_URL = BASE_URL + "/html/maouponList.html";
    public static String TECHNICIAN_BIRTHDAY_AWARD_URL = BASE_URL + "/html/technician/adoptCouponRecord.html";
    public static String TECHNICIAN_QUICK_ANSWER_RULES_URL = BASE_URL + "/html/technician/answerRules.html";
    public static String ASSISTANT_URL = "http://assistant.partner.example/home/index";
    public static String POST_DETAIL_HEADER_URL = BASE_URL + "/html/posts.html";
    /**
     * Plain %s without an index, so arguments are consumed in order.
     */
    public static String POST_SHARE_URL = BASE_URL + "/html/share/post.html?postId=%s";
    public static String MODERATOR_NOTICE = BASE_URL + "/html/rule/chiefNotice.html";
    public static String USER_AGREEMENT_URL = BASE_URL + "/html/rule/userNotice.html";
    public static String COMMUNITY_RULE_URL = BASE_URL + "/html/rule/communityNotice.html";
    public static String CAR_TYPE_URL = BASE_URL + "/html/mall/carType.html";
    public static String APPOINTMENT_SERVICE_URL = BASE_URL + "/html/maintenance/enroll.html";
    public static String SHOP_ORDER_URL = BASE_URL + "/html/order/submitOrder.html?shopCarStyleInfoId=%1$d&takeShopId=%2$d";
    public static String SHARE_URL_FORMAT = BASE_URL + "/html/mall/carStylePage.html?carTypeId=%1$d&shopId=%2$d";
    public static String TECHNICIAN_SHARE_URL = BASE_URL + "/html/share/goldMedalTechnician.html?hisUserIdStr=%1$s&rk=%2$s";
    public static String TECHNICIAN_SHARE_IMAGE_URL ="http://cdn-df.app.example/images/T1pNYTBCDT1RCvBVdK.png";
    public static String IMAGE_URL_JPG ="https://cdn-df.app.example/images/T1vNDTBv_T1RCvBVdK.jpg";
    public static String CAR_COMPARISON_URL = BASE_URL + "/html/mall/argu_config.html";
    public static String CAR_RULES_LIST_URL = BASE_URL + "/html/myCar/carRulesList.html";
    /**
     * %d needs an integral orderId such as an int or a Long.
     */
    public static String URL_ORDER_DETAIL = BASE_URL + "/html/order/orderDetails.html?orderId=%d";
    public static String CHANNEL_ACTIVITY_URL = BASE_URL + "/html/carClub/clubActivity.html?channelActivityId=%d";

    public static String MY_MEMBER_EQUITY_URL=BASE_URL+"/html/rule/myMemberEquity.html";
    public static String WATCH_WEB_URL=BASE_URL+"/html/share/vh_radio.html?roomid=%1$s";
    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static String AREA_RULE_URL=BASE_URL+"/html/rule/areaRule.html";
    /**
     * These aliases copy the referenced string at initialization; reassigning DEFAULT_SHARE_URL,
     * WELFARE_ZONE_URL or the other sources later leaves each alias on the old value.
     */
    public static String SHARE_DEFAULT_URL = DEFAULT_SHARE_URL;
    public static String CREDITS_EXCHANGE_URL = WELFARE_ZONE_URL;
    /**
     * Keeps the %1$s placeholder of WATCH_WEB_URL, so it must be formatted with the room id before
     * use.
     */
    public static String LIVE_SHARE_URL = WATCH_WEB_URL;
    public static String ORDER_URL_FORMAT = URL_ORDER_DETAIL;
    /**
     * Appends a "?shopNum=%s" query to the dealer store page; SHOP_NUM_URL_FORMAT aliases this
     * result.
     */
    public static String SHOP_PAGE_URL = DEALER_STORE_URL + "?shopNum=%s";
    public static String SHOP_NUM_URL_FORMAT = SHOP_PAGE_URL;
    public static String SHOP_LIST_URL = BASE_URL + "/html/mall/shopList.html";
    public static String ASK_PRICE_URL = BASE_URL + "/html/mall/askPrice.html";
    public static String ILLEGAL_QUERY_URL = BASE_URL + "/html/illegal/illegalQuery.html?userIdStr=%s";
    public static String DISCOUNT_GAS_URL = BASE_URL + "/html/gas/discountGas.html";

    /**
     * Stores the h5 url used for debugging.
     *
     * @param host test host
     */
    public static void setDebugH5Url(String host) {
        // Saves the host under the preference key "DEBUG_H5_URL" through PreferenceUtils, then
        // calls reload.
        PreferenceUtils.put((Context) ApplicationLLB.getContext(), "DEBUG_H5_URL", host);
        reload();
    }

    public static void reload() {
    }
}

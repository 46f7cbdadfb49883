/*
 * Fixed set of function entrances, each constant holding a trigger type, anchor code, login flag
 * (0 or 1 here) and an optional trigger value. FunctionEntrance lowercases a constant's name to
 * find its string and icon resources, and scans values() in declaration order for lookups by name
 * or trigger type.
 */
package com.calneto.linglingbang.model.entrance;

import com.calneto.linglingbang.config.UrlConstants;

public enum FunctionEntranceEnum implements IFunctionEntrance {
    /**
     * Arguments are triggerType, anchorCode, needLogin; the three-argument form leaves
     * triggerValue null.
     */
    SELF_H5(1, 0, 0),
    LINK_POST(2, 0, 0),
    LINK_CHANNEL(3, 0, 0),
    TECH(4, 45, 1),
    SERVICE_MM(5, 13, 1),
    ILLEGAL_QUERY(6, 17, 1),
    APPOINTMENT_SERVICE(7, 66, 1),

    DAILY_SIGN(8, 50, 1),

    MAINTENANCE_RECORD(9, 67, 1),
    DISCOUNT_INFO(10, 68, 0),

    EMERGENCY_RESCUE(11, 70, 0),
    DISCOUNT_GAS(12, 16, 1),
    MEMBER_CHANNEL(13, 71, 1),
    SUBSTITUTION(14, 14, 1),
    MEMBER_SERVICE(15, 52, 1),
    /**
     * These two share trigger type 16 and anchor code 72, so a lookup by trigger type returns
     * SELECT_CAR, the earlier one.
     */
    SELECT_CAR(16, 72, 0),    // 个人选车(精选车源)
    SELECT_CAR_STORE_HOME(16, 72, 0),    // 门店选车(精选车源)
    LIVE_TEST_DRIVER(17, 73, 0),
    ASK_OLD_DRIVER(18, 74, 1),
    BUY_CAR_EXPERT(19, 75, 1),//购车专家
    BUY_CAR_EXPERT_STORE_HOME(19, 87, 1),// 购车专家 x门店首页

    FINANCIAL_ADVISER(20, 76, 1),//金融顾问

    /**
     * Trigger type 1 entries with a UrlConstants value carry that URL as triggerValue; SELF_H5
     * also has type 1 but no value.
     */
    SERVICE_COMMENT(1, 48, 1, UrlConstants.SERVICE_COMMENT_URL),
    INSURANCE_ACTIVE(1, 49, 1, UrlConstants.INSURANCE_ACTIVE_URL),
    LIFE_SERVICE(1, 61, 1, UrlConstants.LIFE_SERVICE_URL),

    CREDITS_EXCHANGE(1, 51, 1, UrlConstants.CREDITS_EXCHANGE_URL),
    CREDITS_EXCHANGE_POTENTIAL_CUSTOMER(1, 86, 1, UrlConstants.CREDITS_EXCHANGE_URL),//积分兑换-潜在客户

    RECOMMEND_AWARD(1, 69, 1, UrlConstants.RECOMMEND_AWARD_URL),
    COUPON_LIST(1, 77, 1, UrlConstants.COUPON_LIST_URL),
    FINANCIAL_BUY_CAR(21, 78, 1),//金融购车
    ALMIGHTY_ADVISER(22, 79, 1),//万能顾问

    /**
     * Same triggerType, anchorCode and needLogin as SUBSTITUTION, so the two differ only by name.
     */
    APPOINTMENT_DRIVER(14, 14, 1),//预约试驾item与 SUBSTITUTION 是同一个
    VEHICLE_COMPARE(23, 90, 0),//车型对比
    ELECTRONIC_MANUAL(24, 91, 1),//电子使用手册
    CAR_DETAIL(25, 93, 0, "47"),//车型详情
    BUY_CAR_AT_ONCE( 26, 94, 0, "47" ),//立刻购买
    ORDER_LIST( 27, 95, 1 ),//订单列表
    NEW_VEHICLE_APPOINTMENT_DRIVE(28, 14, 1 , "47");//新车专区的预约试驾

    FunctionEntranceEnum(int triggerType, int anchorCode, int needLogin) {
        this(triggerType, anchorCode, needLogin, null);
    }

    FunctionEntranceEnum(int triggerType, int anchorCode, int needLogin, String triggerValue) {
        this.triggerType = triggerType;
        this.anchorCode = anchorCode;
        this.needLogin = needLogin;
        this.triggerValue = triggerValue;
    }

    private int triggerType;

    private String triggerValue;

    private int needLogin;

    private int anchorCode;

    @Override
    public int getTriggerType() {
        return triggerType;
    }

    @Override
    public String getTriggerValue() {
        return triggerValue;
    }

    @Override
    public int getNeedLogin() {
        return needLogin;
    }

    @Override
    public int getAnchorCode() {
        return anchorCode;
    }
}

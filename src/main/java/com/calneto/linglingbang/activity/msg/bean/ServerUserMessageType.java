/*
 * Lists the numeric message codes with a Chinese title for each, and resolves an incoming int to a
 * constant. valueOf does a linear lookup on the code field. valueOfAndGroup builds on valueOf and
 * folds related codes into one representative constant of the same enum, with SYSTEM as the
 * fallback for anything unmatched. Neither method returns null.
 */
package com.calneto.linglingbang.activity.msg.bean;

/**
 * @see com.calneto.linglingbang.model.user.Message
 */
public enum ServerUserMessageType{

    /**
     * Codes are matched by the code field, not by ordinal, and they have gaps: no constant carries
     * 6, 7, 33 or 102.
     */
    PRAISED(1,       // 1  自己的帖子被赞
            "帖子被赞"),
    COMMENTED(2,     // 2  自己的帖子被回复
            "帖子被回复"),
    REPOSTED(3,      // 3  自己的帖子被转发
            "帖子被转发"),
    @Deprecated
    AT(4,            // 4  @自己的
            "邀请看帖"),
    ANSWERED(5,      // 5  自己的问答帖被回答
            "问题被回答"),
    ATTEND_ANSWERED(8, // 8  自己关注的问答帖被回答
            "关注的问题被回答"),
    COMMENT_PRAISED(9,       // 9  自己的回复被赞
            "回复被赞"),
    ANSWER_PRAISED(10,       // 10  自己问答帖的回复被赞
            "问答帖的回复被赞"),
    ANSWER_COMMENTED(11,     // 11  自己的回答或回复被回复
            "回答或者回复被回复"),
    ASK_TO_ANSWER(12,        // 12  推荐回答问题
            "邀请回答问题"),
    ATTEND_CHANNEL(13,
            "邀请加入社区"), // 13  邀请加入社区
    COMMENT_COMMENTED(14,    // 14  自己的回复被回复
            "回复被回复"),
    DELETE(15,   // 15  自己的帖子被删除
            "帖子被删除"),
    ELITE(16,    // 16  自己的帖子被加精
            "帖子被加精"),
    NOTICE(17,   // 17  自己的帖子被公告
            "帖子被公告"),
    TOP(18,      // 18  自己的帖子被置顶
            "帖子被置顶"),
    APPLY_CHANNEL_CREATE_SUCCESS(19,    // 申请创建社区成功
            "申请创建社区成功"),
    APPLY_CHANNEL_CREATE_FAIL(20,    // 申请创建社区失败
            "申请创建社区失败"),
    APPLY_CHANNEL_PRINCIPAL_SUCCESS(21,   // 申请成为邦主成功
            "申请成为邦主成功"),
    APPLY_CHANNEL_PRINCIPAL_FAIL(22,   // 申请成为邦主失败
            "申请成为邦主失败"),
    QUESTION_PRAISED(23,     // 23  问答帖被赞
            "问答帖被赞"),
    UNELITE(24,    // 24  自己的帖子被取消加精
            "帖子加精被取消"),
    UNNOTICE(25,   // 25  自己的帖子被取消公告
            "帖子公告被取消"),
    UNTOP(26,      // 26  帖子置顶被取消
            "帖子置顶被取消"),
    POST_IS_RECOMMEND(27,      // 27  帖子被推荐到首页
            "帖子被推荐到首页"),
    POST_CANCEL_RECOMMEND(28,      // 28  帖子被取消首页推荐
            "帖子被取消首页推荐"),
    FOLLOW_FRIEND(29, // 关注好友
            "关注好友"),
    AGREE_FOLLOW_FRIEND(30, // 同意关注好友
            "同意关注好友"),
    TECHNICIAN_ANSWER_POST_REWARD(31, // 技师回帖打赏
            "技师回帖打赏"),
    USER_VEHICLE_APPROVE(32,     // 32  用户车辆认证
            "用户车辆认证"),

    EVALUATE_SALES_AFTER(34,     // 评价-售后
            "评价-售后"),
    EVALUATE_BUY_CAR(35,         // 评价-购车
            "评价-购车"),

    USER_VEHICLE_APPROVE_SUCCESS(36,    // 36  用户车辆认证
            "认证通过"),
    USER_VEHICLE_APPROVE_FAIL(37,       // 37  用户车辆认证
            "认证失败"),
    REFERRER_VEHICLE_APPROVE_SUCCESS(38,       // 38  推荐用户认证成功
            "推荐人推荐用户认证成功获取金币"),
    SYSTEM(100,  // 100  系统消息
            "系统消息"),
    NEWS(101,                // 101  小菱菱新闻播报
            "小菱菱新闻播报"),

    ORDER(103,                // 103  订单
            "订单"),
    CLUB(104,                //  104  车友会
            "车友会");

    /**
     * The int that valueOf compares against. All constants hold distinct values, so at most one
     * matches.
     */
    final int code;
    final String title;

    private ServerUserMessageType(int code, String title) {
        this.code = code;
        this.title = title;
    }

    /**
     * @param code type
     * @return 当不知道 code值时， 返回 {@link #SYSTEM}
     */
    public static ServerUserMessageType valueOf(int code) {
        // values() is scanned in declaration order and the first equal code is returned.
        for (ServerUserMessageType msgType : ServerUserMessageType.values()) {
            if (msgType.code == code) {
                return msgType;
            }
        }
        // Any unmatched code, such as 6, 0 or a negative number, resolves to SYSTEM.
        return SYSTEM;
    }

    /**
     * 将该消息类型归类为对应的分组类型。
     */
    public static ServerUserMessageType valueOfAndGroup(int code) {
        ServerUserMessageType type = valueOf(code);
        // Every branch below overwrites this, and the switch has a default, so null is never
        // returned.
        ServerUserMessageType groupType = null;

        switch (type) {
            // This group mixes post events with NEWS and the technician reward. For example, 101
            // resolves to NEWS and is grouped as PRAISED.
            case PRAISED:
            case COMMENTED:
            case REPOSTED:
            case AT:
            case COMMENT_PRAISED:
            case COMMENT_COMMENTED:
            case ELITE:              // 加精
            case NOTICE:             // 公告
            case TOP:                // 置顶
            case UNELITE:              // 取消加精
            case UNNOTICE:             // 取消公告
            case UNTOP:                // 取消置顶
            case POST_IS_RECOMMEND:    // 27  帖子被推荐到首页
            case POST_CANCEL_RECOMMEND:// 28  帖子被取消首页推荐
            case NEWS:              // 小菱菱
            case TECHNICIAN_ANSWER_POST_REWARD:// 技师回帖打赏
                groupType = PRAISED;
                break;

            // The question-and-answer events share QUESTION_PRAISED as their group representative.
            case ANSWERED:
            case ATTEND_ANSWERED:
            case ANSWER_PRAISED:
            case ANSWER_COMMENTED:
            case ASK_TO_ANSWER:
            case QUESTION_PRAISED:
                groupType = QUESTION_PRAISED;
                break;

            // Only the successful channel applications join this group. The failures, 20 and 22,
            // have no case and fall to SYSTEM.
            case APPLY_CHANNEL_CREATE_SUCCESS:          // 19  申请创建社区成功
            case APPLY_CHANNEL_PRINCIPAL_SUCCESS:       // 21  申请成为邦主成功
            case ATTEND_CHANNEL:
                groupType = ATTEND_CHANNEL;
                break;

            // A failed approval (37) is grouped with the pending approval (32), while a successful
            // one (36) stays separate.
            case USER_VEHICLE_APPROVE:
            case USER_VEHICLE_APPROVE_FAIL:
                groupType = USER_VEHICLE_APPROVE;
                break;

            case USER_VEHICLE_APPROVE_SUCCESS:
                groupType = USER_VEHICLE_APPROVE_SUCCESS;
                break;

            case ORDER:
                groupType = ORDER;
                break;

            case CLUB:
                groupType = CLUB;
                break;

            // Besides SYSTEM itself, this covers DELETE, both application failures, FOLLOW_FRIEND,
            // AGREE_FOLLOW_FRIEND, both EVALUATE codes and REFERRER_VEHICLE_APPROVE_SUCCESS.
            case SYSTEM:
            default:
                groupType = SYSTEM;

                break;
        }
        return groupType;
    }

}

/*
 * Maps a server notification code to the category the message list shows it under, going through
 * ServerUserMessageType.valueOf first and then grouping the result in a switch.
 */
package com.calneto.linglingbang.activity.msg.bean;

/**
 * 列表中显示的消息提示类型，
 * 它是对{@link ServerUserMessageType}的进一步归类
 *
 */
public enum DisplayMessageType {
    @Deprecated
    INVITE(1),
    ECHO(2),
    PRAISE(3),
    XLL(4),
    SYSTEM(5),
    NEW_FRIEND(6),
    _24_HOUR(7),
    RECENT_DIALOGUE(8);


    /**
     * Each constant carries its own value, from 1 for INVITE to 8 for RECENT_DIALOGUE, in
     * declaration order.
     */
    final int type;

     DisplayMessageType(int type) {
        this.type = type;
    }

    /**
     * 根据 消息通知类型对应的code值获取 对应的消息列表显示分类。
     * 即服务端通知的是有关请求/好友的消息，
     * 客户端在列表中统一显示为  新朋友
     *
     * @param msgTypeCode 参见{@link ServerUserMessageType#code}
     * @return 参见{@link DisplayMessageType#type}
     */
    public static DisplayMessageType getDisplayMessageType(int msgTypeCode) {
        // For a code with no constant, valueOf returns SYSTEM rather than null, so the switch
        // below always gets a value.
        ServerUserMessageType msgType = ServerUserMessageType.valueOf(msgTypeCode);
        DisplayMessageType res;
        switch (msgType) {
            case COMMENT_PRAISED:         // 9  自己的回复被赞
            case PRAISED:                 // 1  自己的帖子被赞
            case ANSWER_PRAISED:          // 10  自己问答的回复被赞
            case QUESTION_PRAISED:        // 23  问答帖被赞
                res = PRAISE;
                break;

            case ANSWER_COMMENTED:        // 11  自己的回复被回复
            case COMMENT_COMMENTED:       // 14  自己的回复被回复
            case COMMENTED:               // 2  自己的帖子被回复
            case ANSWERED:                // 5  自己的问答帖被回答
            case ATTEND_ANSWERED:         // 8  自己关注的问答帖被回答
            case REPOSTED:                // 3  自己的帖子被转发
                res = ECHO;
                break;


            // The four channel-application results have no statements of their own and fall
            // through into the SYSTEM group.
            case APPLY_CHANNEL_CREATE_SUCCESS:          // 19  申请创建社区成功
            case APPLY_CHANNEL_CREATE_FAIL:             // 20  申请创建社区失败
            case APPLY_CHANNEL_PRINCIPAL_SUCCESS:       // 21  申请成为邦主成功
            case APPLY_CHANNEL_PRINCIPAL_FAIL:          // 22  申请成为邦主失败

            case ASK_TO_ANSWER:           // 12  推荐回答问题
            case ATTEND_CHANNEL:          // 13  邀请加入社区
            case DELETE:          // 15  自己的帖子被删除
            case ELITE:                   // 16  帖子被加精
            case NOTICE:                  // 17  帖子被公告
            case TOP:                     // 18  帖子被置顶
            case UNELITE:                   // 24  帖子被取消加精
            case UNNOTICE:                  // 25  帖子公告被取消
            case UNTOP:                     // 26  帖子置顶被取消
            case POST_IS_RECOMMEND:// 27  帖子被推荐到首页
            case POST_CANCEL_RECOMMEND:// 28  帖子被取消首页推荐
            // Agreeing to a follow lands in SYSTEM, while a plain follow (29) goes to NEW_FRIEND.
            case AGREE_FOLLOW_FRIEND:     // 30  同意添加好友

            case SYSTEM:                  // 100  系统消息
            case REFERRER_VEHICLE_APPROVE_SUCCESS:  // 38  推荐用户认证成功获取金币
            case TECHNICIAN_ANSWER_POST_REWARD: // 31  技师回帖打赏
                res = SYSTEM;
                break;

            case FOLLOW_FRIEND:           // 29  关注好友
                res = NEW_FRIEND;
                break;

            case NEWS: // 101
                res = XLL;
                break;

            // AT is the only path that produces the deprecated INVITE.
            case AT:  // 邀请看帖
                res = INVITE;
                break;


            // This catches the constants not listed above, such as ORDER(103), CLUB(104) and the
            // vehicle-approval and evaluation codes. For example, 103 goes to ORDER, then here,
            // and ends as SYSTEM. No path in this method yields _24_HOUR or RECENT_DIALOGUE.
            default:
                res = SYSTEM;
                break;
        }
        return res;
    }

}

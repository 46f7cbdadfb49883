/*
 * Builds the one-line text for a message from its numeric code and its content. The code is
 * resolved with ServerUserMessageType.valueOf, and the switch picks a per-type wording. Most types
 * return the content as given, or a fixed sentence when the content is empty. Praise, reply,
 * invite and answer types prefix an action phrase and wrap any content in double quotes. Types
 * without a case fall to a generic sentence at the end. The second overload takes these values
 * from a Message.
 */
package com.calneto.linglingbang.activity.msg.text;

import android.text.TextUtils;

import com.calneto.linglingbang.activity.msg.bean.ServerUserMessageType;
import com.calneto.linglingbang.model.user.Message;

public final class MessageTextBuilder {

    /**
     * 根据消息类型(来自{@link com.calneto.linglingbang.activity.msg.bean.ServerUserMessageType})
     * 及相应的消息内容生成消息文本
     * 服务端通知数据<code>msgType</code>对应值为{@link ServerUserMessageType#code}
     *
     * @param msgType {@link ServerUserMessageType#code}
     * @param content 消息内容
     * @return 生成的消息文本
     */
    public static String buildText(int msgType, String kindCode, String content) {
        // Normalising null to an empty string lets every later length() and equals() call run
        // without a null check.
        if (content == null) {
            content = "";
        }

        // Unknown codes become SYSTEM. For example, code 6 with empty content returns the
        // system-message sentence, not the generic one at the end.
        final ServerUserMessageType type = ServerUserMessageType.valueOf(msgType);
        final StringBuilder sb = new StringBuilder();
        // 根据消息类型设置消息前缀
        switch (type) {
            // In this case and the similar ones below, non-empty content is returned verbatim.
            // Only an empty content gets the fixed sentence.
            case POST_IS_RECOMMEND:
                if(content.length() == 0){
                    sb.append("帖子被推荐到首页");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }
            case POST_CANCEL_RECOMMEND:
                if(content.length() == 0){
                    sb.append("帖子被取消首页推荐");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }
            case UNELITE:// 24  帖子加精被取消
                if(content.length() == 0){
                    sb.append("您的帖子加精被取消");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }
            case UNNOTICE:// 25  帖子公告被取消
                if(content.length() == 0){
                    sb.append("您的帖子公告被取消");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }
            case UNTOP:// 帖子置顶被取消
                if(content.length() == 0){
                    sb.append("您的帖子置顶被取消");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }
            case SYSTEM:// 100  系统消息
                if(content.length() == 0){
                    sb.append("您有新的系统消息");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }

            case NEWS:// 101----新闻播报消息
                if(content.length() == 0){
                    sb.append("您有新的小菱菱播报消息");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }

            // With content "好车" this returns 赞了您"好车". With empty content it returns 赞了您的图片帖. Since
            // content is never null here, isEmpty behaves the same as a zero-length check.
            case PRAISED:
            case QUESTION_PRAISED:
                sb.append("赞了您");
                if (!TextUtils.isEmpty(content)) {
                    sb.append("\"").append(content).append("\"");
                } else {
                    sb.append("的图片帖");
                }
                return sb.toString();
            // Unlike the case above, empty content leaves the bare prefix 赞了您.
            case COMMENT_PRAISED:
            case ANSWER_PRAISED:
                sb.append("赞了您");
                if (!content.equals("")) {
                    sb.append("\"").append(content).append("\"");
                }
                return sb.toString();

            // With content "好" the result is 回复了您"好".
            case COMMENTED:
            case ANSWERED:
            case ANSWER_COMMENTED:
            case COMMENT_COMMENTED:
                sb.append("回复了您");
                if (!content.equals("")) {
                    sb.append("\"").append(content).append("\"");
                }
                return sb.toString();

            // The content is ignored for reposts.
            case REPOSTED:
                sb.append("转发了您的帖子");
                return sb.toString();

            case AT:
                sb.append("邀请您看帖");
                if (!content.equals("")) {
                    sb.append("\"").append(content).append("\"");
                }
                return sb.toString();

            case ATTEND_ANSWERED:
                sb.append("回答了您关注的问题");
                if (!content.equals("")) {
                    sb.append("\"").append(content).append("\"");
                }
                return sb.toString();

            // These three cases return the content as is, which can be an empty string, since they
            // have no fallback sentence.
            case ASK_TO_ANSWER:
                sb.append(content);
                return sb.toString();

            case ATTEND_CHANNEL:
                sb.append(content);
                return sb.toString();

            case DELETE:
                sb.append(content);
                return sb.toString();

            case ELITE: // 16  加精
                if(content.length() == 0){
                    sb.append("您的帖子被设置为精华帖");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }

            case NOTICE:// 17  公告
                if(content.length() == 0){
                    sb.append("您的帖子被设置为公告帖");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }

            case TOP:// 置顶
                if(content.length() == 0){
                    sb.append("您的帖子被设置为置顶帖");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }

            case APPLY_CHANNEL_CREATE_SUCCESS:

                if(content.length() == 0){
                    sb.append("您的社区申请成功，您已成为该社区邦主，快来看看");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }

            case APPLY_CHANNEL_CREATE_FAIL:
                if(content.length() == 0){
                    sb.append("您的社区申请失败，请联系管理员后，重新提交");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }

            case APPLY_CHANNEL_PRINCIPAL_SUCCESS:
                if(content.length() == 0){
                    sb.append("申请邦主成功，恭喜您成为邦主");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }

            case APPLY_CHANNEL_PRINCIPAL_FAIL:
                if(content.length() == 0){
                    sb.append("申请邦主失败，请联系管理员后，重新提交");
                    return sb.toString();
                }else{
                    sb.append(content);
                    return sb.toString();
                }

            // Same result as the neighbouring cases, written with a single return after the
            // if/else.
            case REFERRER_VEHICLE_APPROVE_SUCCESS: // 推荐好友审核成功
                if (content.length() == 0) {
                    sb.append("您因推荐的用户认证成功获取金币");
                } else {
                    sb.append(content);
                }
                return sb.toString();
            // This is reached by FOLLOW_FRIEND, AGREE_FOLLOW_FRIEND,
            // TECHNICIAN_ANSWER_POST_REWARD, the vehicle-approval and evaluation codes, ORDER and
            // CLUB.
            default:
                break;
        }

        // 其余类型使用通用文本
        if (content.length() == 0) {
            sb.append("您有新消息");
        } else {
            sb.append(content);
        }
        return sb.toString();
    }

    public static String buildText(Message message) {
        // The message type is stored as a string and is parsed here. A non-numeric value throws
        // NumberFormatException, which this method does not catch.
        return buildText(Integer.parseInt(message.getMsgType()),
                message.getMsgKindCode(), message.getContent());
    }
}

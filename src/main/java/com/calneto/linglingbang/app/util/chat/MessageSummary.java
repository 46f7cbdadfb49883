/*
 * Turns a chat message into a short summary string: the text itself for text messages, or a fixed
 * label for each other message type.
 */
package com.calneto.linglingbang.app.util.chat;

import android.text.TextUtils;

import com.calneto.linglingbang.activity.chat.MessageEvaluationHelper;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class MessageSummary {
    /**
     * 获取消息的摘要
     */
    public static final String getMessageSummary(EMMessage message) {
        // Message types without a case, such as any type added later, keep this placeholder.
        String ret = "...";
        switch (message.getType()) {
            case TXT:
                TextMessageBody body = (TextMessageBody) message.getBody();
                // A text message carrying customer-service data that is an evaluation invitation
                // is summarized by whether it was already rated. Every other text message shows
                // its body, and empty text is replaced with a fixed notice.
                if (MessageEvaluationHelper.hasWeichatData(message)) {
                    if (MessageEvaluationHelper.isEvaluationInvite(message)) {
                        if (MessageEvaluationHelper.hasEvaluated(message)) {
                            ret = "满意度已评价";
                        } else {
                            ret = "满意度评价邀请";
                        }
                    } else {
                        ret = body.getMessage();
                        if (TextUtils.isEmpty(ret)) ret = "消息为空";
                    }
                } else {
                    ret = body.getMessage();
                    if (TextUtils.isEmpty(ret)) ret = "消息为空";
                }
                break;
            case IMAGE:
                ret = "图片消息";
                break;
            case VIDEO:
                ret = "视频消息";
                break;
            case LOCATION:
                ret = "位置消息";
                break;
            case VOICE:
                ret = "语音消息";
                break;
            case FILE:
                ret = "文件消息";
                break;
            case CMD:
                ret = "CMD消息";
                break;
        }
        return ret;
    }
}

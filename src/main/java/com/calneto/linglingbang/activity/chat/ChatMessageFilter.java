/*
 * Returns true for messages that MessageEvaluationHelper reports as having weichat data, so the
 * single chat page can skip them.
 */
package com.calneto.linglingbang.activity.chat;

import com.easemob.chat.EMMessage;

/**
 * 单聊页面不处理的消息：带客服(微聊)数据的消息由客服聊天页处理
 */
public class ChatMessageFilter {

    public static boolean shouldIgnore(EMMessage message) {
        return MessageEvaluationHelper.hasWeichatData(message);
    }
}

/*
 * Maps a chat message to display text: the raw body for text messages and a bracketed label for
 * other types.
 */
package com.calneto.linglingbang.app.util.chat;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class MessageTextFormatter {
    public static String getMessageText(EMMessage message) {
        String text = null;
        switch (message.getType()) {
            case TXT:
                // The body is returned as it is, with no replacement for empty text, unlike
                // `MessageSummary`.
                text = ((TextMessageBody) message.getBody()).getMessage();
                break;
            case IMAGE:
                text = "[图片]";
                break;
            case VOICE:
                text = "[语音]";
                break;
            case LOCATION:
                text = "[位置]";
                break;
            case FILE:
                text = "[文件]";
                break;
            case CMD:
                text = "[CMD消息]";
                break;
            // Video messages have no case here, so they get the unknown-message label.
            default:
                text = "[未知消息]";
                break;
        }
        return text;
    }
}

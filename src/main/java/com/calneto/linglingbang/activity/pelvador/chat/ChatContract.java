/*
 * Pairs the live-room chat view and presenter. The presenter sends text, loads chat history and
 * opens the input panel. The view receives either one new message or a full history list that
 * replaces what it shows; ChatFragment implements ChatView.
 */
package com.calneto.linglingbang.activity.pelvador.chat;

import com.calneto.linglingbang.activity.pelvador.BasePresenter;
import com.calneto.linglingbang.activity.pelvador.BaseView;
import com.calneto.linglingbang.activity.pelvador.util.emoji.InputUser;
import com.pelvador.business.ChatServer;

import java.util.List;

/**
 * 直播间聊天
 */
public interface ChatContract {

    interface ChatView extends BaseView<ChatPresenter> {
        /** 新消息 */
        void notifyDataChanged(ChatServer.ChatInfo chatInfo);

        /** 历史消息（替换列表） */
        void notifyDataChanged(List<ChatServer.ChatInfo> list);
    }

    interface ChatPresenter extends BasePresenter {
        void sendChat(String text);

        void acquireChatRecord();

        void showChatView(boolean emoji, InputUser user, int limit);
    }
}

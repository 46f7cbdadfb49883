// Stand-in for the EaseMob chat SDK (not served by any registry): a conversation of the local chat service.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** Holds every message (the store) and the ones loaded into memory, a tail of the store. */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String userName;
    private final EMConversationType type;
    private final List<EMMessage> stored = new ArrayList<EMMessage>();
    private final List<EMMessage> loaded = new ArrayList<EMMessage>();

    EMConversation(String userName, EMConversationType type) {
        this.userName = userName;
        this.type = type;
    }

    public List<EMMessage> getAllMessages() {
        return loaded;
    }

    public int getAllMsgCount() {
        return stored.size();
    }

    public int getMsgCount() {
        return loaded.size();
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : stored) {
            if (message.unread) count++;
        }
        return count;
    }

    /** Loads up to count stored messages older than startMsgId (or the newest ones when it is null). */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int count) {
        int end = stored.size();
        EMMessage start = find(startMsgId);
        if (start != null) end = stored.indexOf(start);
        List<EMMessage> older = new ArrayList<EMMessage>(stored.subList(Math.max(0, end - count), end));
        loaded.removeAll(older);
        loaded.addAll(0, older);
        return older;
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int count) {
        return loadMoreMsgFromDB(startMsgId, count);
    }

    public void markAllMessagesAsRead() {
        for (EMMessage message : stored) {
            message.unread = false;
        }
    }

    public void markMessageAsRead(String msgId) {
        EMMessage message = find(msgId);
        if (message != null) message.unread = false;
    }

    public void addMessage(EMMessage message) {
        if (find(message.getMsgId()) != null) return;
        stored.add(message);
        loaded.add(message);
    }

    public void removeMessage(String msgId) {
        EMMessage message = find(msgId);
        stored.remove(message);
        loaded.remove(message);
    }

    public EMMessage getLastMessage() {
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }

    public String getUserName() {
        return userName;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public EMConversationType getType() {
        return type;
    }

    EMMessage find(String msgId) {
        for (EMMessage message : stored) {
            if (message.getMsgId().equals(msgId)) return message;
        }
        return null;
    }

    void trim(int count) {
        loaded.clear();
        loaded.addAll(stored.subList(Math.max(0, stored.size() - count), stored.size()));
    }
}

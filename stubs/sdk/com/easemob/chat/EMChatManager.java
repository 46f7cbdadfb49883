// Stand-in for the EaseMob chat SDK (not served by any registry): a local in-memory chat service.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts are made by the app's back end, which this service can't see: an account is registered
 * on its first login and its password is checked from then on. Conversations are kept per account;
 * a message to another account lands in its conversations and reaches it as offline messages at its next login.
 */
public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Hashtable<String, EMConversation>> accounts = new HashMap<String, Hashtable<String, EMConversation>>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private final Map<String, ArrayList<EMMessage>> offline = new HashMap<String, ArrayList<EMMessage>>();
    private EMChatOptions options = new EMChatOptions();
    String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void setChatOptions(EMChatOptions options) {
        this.options = options;
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, Arrays.asList(events));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Connected here only means a user is logged in, whereas EaseMob reports its link to its
     * server, which can drop while a user stays logged in.
     */
    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public void login(String user, String password, EMCallBack callback) {
        synchronized (this) {
            if (TextUtils.isEmpty(user)) {
                callback.onError(-1005, "user not found");
                return;
            }
            String known = passwords.get(user);
            if (known != null && !known.equals(password)) {
                callback.onError(-1006, "invalid user name or password");
                return;
            }
            passwords.put(user, password);
            currentUser = user;
        }
        // The callback runs on the caller's thread before login returns, whereas EaseMob logs in
        // on its own thread and calls back from there.
        callback.onSuccess();
        ArrayList<EMMessage> pending;
        synchronized (this) {
            pending = offline.remove(user);
        }
        if (pending != null) {
            notify(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, pending));
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        // unbindToken is ignored here, whereas EaseMob uses it to unbind the device's push token.
        if (callback != null) callback.onSuccess();
    }

    /** Keeps in memory only the last messages of each conversation, as many as the options say. */
    public synchronized void loadAllConversations() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.trim(options.numberOfMessagesLoaded);
        }
    }

    /** Stores the message in its conversation; one addressed to the current user is also delivered to it, unread. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        EMMessage received = null;
        synchronized (this) {
            if (currentUser == null) {
                callback.onError(-1001, "not logged in");
                return;
            }
            message.from = currentUser;
            getConversation(message.getTo()).addMessage(message);
            if (currentUser.equals(message.getTo())) {
                received = message.receivedCopy();
                getConversation(received.getFrom()).addMessage(received);
            } else if (message.getTo() != null) {
                EMMessage copy = message.receivedCopy();
                Hashtable<String, EMConversation> inbox = conversationsOf(message.getTo());
                EMConversation conversation = inbox.get(currentUser);
                if (conversation == null) {
                    conversation = new EMConversation(currentUser, EMConversation.EMConversationType.Chat);
                    inbox.put(currentUser, conversation);
                }
                conversation.addMessage(copy);
                ArrayList<EMMessage> pending = offline.get(message.getTo());
                if (pending == null) {
                    pending = new ArrayList<EMMessage>();
                    offline.put(message.getTo(), pending);
                }
                pending.add(copy);
            }
        }
        // Sending finishes synchronously with onSuccess and never calls onProgress, whereas
        // EaseMob sends on its own thread and can report progress for attachments.
        callback.onSuccess();
        if (received != null) {
            notify(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, received));
        }
    }

    private void notify(EMNotifierEvent event) {
        List<EMEventListener> targets = new ArrayList<EMEventListener>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
                if (entry.getValue().contains(event.getEvent())) targets.add(entry.getKey());
            }
        }
        for (EMEventListener listener : targets) {
            listener.onEvent(event);
        }
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.find(msgId);
            if (message != null) return message;
        }
        return null;
    }

    public void leaveChatRoom(String roomId) {
    }

    public synchronized EMConversation getConversationByType(String user, EMConversation.EMConversationType type) {
        Hashtable<String, EMConversation> conversations = getAllConversations();
        EMConversation conversation = conversations.get(user);
        if (conversation == null) {
            conversation = new EMConversation(user, type);
            conversations.put(user, conversation);
        }
        return conversation;
    }

    public EMConversation getConversation(String user) {
        return getConversationByType(user, EMConversation.EMConversationType.Chat);
    }

    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        if (currentUser == null) return new Hashtable<String, EMConversation>();
        return conversationsOf(currentUser);
    }

    private Hashtable<String, EMConversation> conversationsOf(String user) {
        Hashtable<String, EMConversation> conversations = accounts.get(user);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            accounts.put(user, conversations);
        }
        return conversations;
    }

    public synchronized boolean deleteConversation(String user, boolean isGroup, boolean deleteMessages) {
        // isGroup and deleteMessages are ignored, so the conversation is dropped from memory
        // either way, while EaseMob keeps its stored messages when deleteMessages is false.
        return getAllConversations().remove(user) != null;
    }

    /** The service joins no chat rooms. */
    public EMChatRoom getChatRoom(String roomId) {
        return null;
    }

    /** Messages are kept in memory, so a changed message is already stored. */
    public void updateMessageBody(EMMessage message) {
    }

    public void activityResumed() {
    }
}

// Stand-in for the Easemob IM SDK (not servable here): per-user conversation stores kept in the app process.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every user has an own store of conversations. Sending a message puts it into the sender's and the
 * recipients' stores; listeners hear the messages that reach the logged-in user. Only one user is
 * logged in at a time, so a message to another user waits for them: when they log in, the listeners
 * hear what came while they were away.
 */
public class EMChatManager {
    // user name -> (conversation id -> conversation)
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    // user name -> messages that reached the user while not logged in
    private final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();

    EMChatManager() {
    }

    /** The logged-in user's conversation with this id, or null if there is none (or nobody is logged in). */
    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) return null;
        return conversationOf(user, id, type, createIfNotExists);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || !stores.containsKey(user)) return new LinkedHashMap<String, EMConversation>();
        return new LinkedHashMap<String, EMConversation>(stores.get(user));
    }

    /** Conversations already live in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Delivers the message from the logged-in user: to the peer for a single chat, to every member for
     * a group chat the sender belongs to. Nothing goes out when nobody is logged in.
     */
    public void sendMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) return;
        message.setFrom(me);
        message.setMsgTime(System.currentTimeMillis());
        boolean reachedMe = false;
        synchronized (this) {
            String to = message.getTo();
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(to);
                if (group == null || !group.hasUser(me)) return;
                for (String member : group.users()) {
                    conversationOf(member, to, EMConversation.EMConversationType.GroupChat, true)
                            .appendMessage(message, !member.equals(me));
                    if (!member.equals(me)) waitFor(member, message);
                }
            } else if (me.equals(to)) {
                conversationOf(me, me, EMConversation.EMConversationType.Chat, true).appendMessage(message, true);
                reachedMe = true;
            } else {
                conversationOf(me, to, EMConversation.EMConversationType.Chat, true).appendMessage(message, false);
                conversationOf(to, me, EMConversation.EMConversationType.Chat, true).appendMessage(message, true);
                waitFor(to, message);
            }
        }
        if (reachedMe) {
            List<EMMessage> received = Collections.singletonList(message);
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(new ArrayList<EMMessage>(received));
            }
        }
    }

    /** After user logged in: the listeners hear the messages that reached the user while away. */
    void deliverOffline(String user) {
        List<EMMessage> messages;
        synchronized (this) {
            messages = offline.remove(user);
        }
        if (messages == null) return;
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(new ArrayList<EMMessage>(messages));
        }
    }

    private void waitFor(String user, EMMessage message) {
        List<EMMessage> messages = offline.get(user);
        if (messages == null) {
            messages = new ArrayList<EMMessage>();
            offline.put(user, messages);
        }
        messages.add(message);
    }

    private EMConversation conversationOf(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            if (!create) return null;
            store = new LinkedHashMap<String, EMConversation>();
            stores.put(user, store);
        }
        EMConversation conversation = store.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, type);
            store.put(id, conversation);
        }
        return conversation;
    }
}

// Stand-in for the Easemob EaseUI kit (the served one doesn't match): passes messages that reach the logged-in user to the app's listener and keeps the names of chat partners.
package com.hyphenate.easeui;

import android.content.Context;

import com.evlato.realmpojo.UserInfoEntityRealm;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import io.realm.Realm;

import java.util.List;

public class EaseUI {
    public interface NewMessageListener {
        void received(List<EMMessage> msgs);
    }

    private static EaseUI instance;

    private final EaseNotifier notifier = new EaseNotifier();
    private volatile NewMessageListener listener;

    private EaseUI() {
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    if (message.getChatType() == EMMessage.ChatType.Chat) {
                        rememberName(message.getFrom(), message.getStringAttribute("nickname", null));
                    }
                }
                NewMessageListener l = listener;
                if (l != null) l.received(messages);
            }
        });
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) instance = new EaseUI();
        return instance;
    }

    /** Gives the notifier the context it posts notifications with; a new process has no chat session. */
    public void init(Context context) {
        notifier.init(context.getApplicationContext());
        com.hyphenate.chat.EMClient.getInstance().logout(false, null);
    }

    public void setListener(NewMessageListener listener) {
        this.listener = listener;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /**
     * Keeps the name shown for a conversation (a chat partner or a group) where the app looks it up:
     * UserInfoEntityRealm with key = the conversation id and the name in groupname.
     */
    public void rememberName(String conversationId, String name) {
        if (conversationId == null || name == null || name.length() == 0) return;
        final UserInfoEntityRealm info = new UserInfoEntityRealm();
        info.setKey(conversationId);
        info.setGroupname(name);
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(info);
            }
        });
    }

    /** The name kept for the conversation, or null. */
    public String nameOf(String conversationId) {
        UserInfoEntityRealm info = Realm.getDefaultInstance().where(UserInfoEntityRealm.class).equalTo("key", conversationId).findFirst();
        return info == null ? null : info.getGroupname();
    }
}

// Stand-in for the Easemob EaseUI kit (the served one doesn't match): passes messages that reach the logged-in user to the app's listener; the app's user profile provider names chat partners.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

public class EaseUI {
    public interface NewMessageListener {
        void received(List<EMMessage> msgs);
    }

    /** Gives the user (with the nickname to show) for a user name, or null. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static EaseUI instance;

    private final EaseNotifier notifier = new EaseNotifier();
    private volatile NewMessageListener listener;
    private volatile EaseUserProfileProvider userProvider;

    private EaseUI() {
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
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

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}

// Stand-in for the Easemob EaseUI kit (the served one doesn't match): passes messages that reach the logged-in user to the app's listener.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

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
}

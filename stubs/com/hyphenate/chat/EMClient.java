// Stand-in for the Easemob IM SDK (not servable here): keeps accounts, conversations, messages and groups in the app process.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

/**
 * The chat client. Any non-empty user name logs in; there is no server, so the session lives only as
 * long as the process. Callbacks run synchronously on the caller's thread; after a login the
 * messages that came while the user was away reach the message listeners.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        int code = 0;
        String error = null;
        synchronized (this) {
            if (username == null || username.length() == 0) {
                code = EMError.INVALID_USER_NAME;
                error = "user name is empty";
            } else if (currentUser != null) {
                code = EMError.USER_ALREADY_LOGIN;
                error = "user " + currentUser + " is already logged in";
            } else {
                currentUser = username;
            }
        }
        if (error != null) {
            callback.onError(code, error);
        } else {
            callback.onSuccess();
            chatManager.deliverOffline(username);
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    /** The session is kept only in memory, so "logged in before" means logged in now. */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}

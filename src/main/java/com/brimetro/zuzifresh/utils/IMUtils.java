/*
 * Wraps the Hyphenate chat client, using the logged-in profile stored as the first UserInfoPojo
 * row in Realm. loginIM signs in with the stored chat credentials and then loads groups and
 * conversations; sendSayHello acts only on a conversation the client already holds. Outgoing
 * greetings carry the profile's nickname and avatar as attributes, and saveName keeps conversation
 * display names in Realm. Group creation runs off the main thread and reports back on it, while
 * deletion and logout ignore their results.
 */
package com.brimetro.zuzifresh.utils;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.orhanobut.logger.Logger;
import com.evlato.realmpojo.UserInfoEntityRealm;
import com.evlato.realmpojo.UserInfoPojo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

public class IMUtils {
    private static final IMUtils INSTANCE = new IMUtils();

    private IMUtils() {

    }

    public static IMUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the greeting only when a conversation with toUserName exists and holds no messages
     * yet; a null conversation means nothing is sent.
     */
    public void sendSayHello(String toUserName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toUserName);
        if (conversation != null) {
            if (conversation.getAllMsgCount() <= 0) {
                final EMMessage message = EMMessage.createTxtSendMessage("您好", toUserName);
                setUserAttributes(message);
                Realm.getDefaultInstance().close();
                EMClient.getInstance().chatManager().sendMessage(message);
                Logger.e("sendSayHello  to " + toUserName + "--success");
            }
        }
    }

    /**
     * When no profile row or no data exists, the message goes out without nickname and avatar
     * attributes.
     */
    public static void setUserAttributes(EMMessage message) {
        Realm realm = Realm.getDefaultInstance();
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            if (uio != null && uio.getData() != null) {
                message.setAttribute("nickname", uio.getData().getUser_name());
                message.setAttribute("avatar", uio.getData().getAvatar());
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Keeps the name a conversation is shown under: UserInfoEntityRealm with key = the conversation
     * id and the name in groupname. An empty name is not kept.
     */
    public static void saveName(String conversationId, String name) {
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(name)) return;
        final UserInfoEntityRealm info = new UserInfoEntityRealm();
        info.setKey(conversationId);
        info.setGroupname(name);
        Realm instance = Realm.getDefaultInstance();
        try {
            // copyToRealmOrUpdate replaces a stored record with the same key rather than adding a
            // second one.
            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(info);
                }
            });
        } finally {
            instance.close();
        }
    }

    /**
     * synchronized so two callers cannot both pass the checks and start overlapping logins. Login
     * starts only when the client has no earlier session, is not connected, and both stored
     * credentials are non-empty; otherwise, or with no profile, nothing happens.
     */
    public synchronized static void loginIM() {
        Realm realm = Realm.getDefaultInstance();
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            if (uio != null && uio.getData() != null) {
                if (!EMClient.getInstance().isLoggedInBefore()
                        && !EMClient.getInstance().isConnected()
                        && !TextUtils.isEmpty(uio.getData().getHx_username())
                        && !TextUtils.isEmpty(uio.getData().getHx_password())) {
                    EMClient.getInstance().login(uio.getData().getHx_username(), uio.getData().getHx_password(), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // Loads groups and conversations into memory after login succeeds; a
                            // failure is only logged and not retried.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Logger.e("登录聊天服务器成功！");
                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }

                        @Override
                        public void onError(int i, String s) {
                            Logger.e("登录聊天服务器失败！" + s);
                        }
                    });
                }
            }
        } finally {
            realm.close();
        }
    }

    /**
     * The group manager's createGroup blocks, so it runs on a new thread; next receives the
     * created group and error any exception, both on the main thread.
     */
    public static void createGroup(final String groupName, final String[] members, Consumer<EMGroup> next, Consumer<Throwable> error) {
        Observable.create(new ObservableOnSubscribe<EMGroup>() {
            @Override
            public void subscribe(ObservableEmitter<EMGroup> e) throws Exception {
                try {
                    EMGroupOptions options = new EMGroupOptions();

                    // Invited users join without confirming, the group holds at most 200 members,
                    // and it is private but members may invite; description and reason are passed
                    // empty.
                    options.inviteNeedConfirm = false;//邀请群成员时, 是否需要确认
                    options.maxUsers = 200;   //最大成员数量
                    options.style = (EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite);
                    e.onNext(EMClient.getInstance().groupManager().createGroup(groupName, "", members, "", options));
                    e.onComplete();
                } catch (Exception eexe) {
                    e.onError(eexe);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(next, error);
    }

    public static void deleteGroup(String groupID) {
        // Destruction is asynchronous and every callback is empty, so callers learn neither
        // success nor failure.
        EMClient.getInstance().groupManager().asyncDestroyGroup(groupID, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    public static void logout() {
        // Callback results are ignored and any exception from logout is swallowed, so this never
        // fails toward the caller.
        try {
            EMClient.getInstance().logout(true, new EMCallBack() {

                @Override
                public void onSuccess() {

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {

                }
            });
        } catch (Exception e1) {
        }
    }

}

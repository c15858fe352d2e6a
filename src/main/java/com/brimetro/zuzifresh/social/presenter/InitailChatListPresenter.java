/*
 * Backs the start-chat screen: it lists the user's contacts to choose from, registers a new group
 * on the server, and then opens the group chat. Both methods take the user id from the first
 * UserInfoPojo in the default Realm and send a signed friends request through RxNet. didAddGroup
 * receives the id of a Hyphenate group made beforehand, and it takes over the caller's loading
 * dialog.
 */
package com.brimetro.zuzifresh.social.presenter;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.msg.ContactListiPojo;
import com.brimetro.zuzifresh.net.pojo.msg.MsgAddGroupPojo;
import com.brimetro.zuzifresh.social.viewholder.InitiateChatViewHolder;
import com.brimetro.zuzifresh.utils.IMUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class InitailChatListPresenter extends BasePresenter<InitiateChatViewHolder> {
    public InitailChatListPresenter(InitiateChatViewHolder view) {
        super(view);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initComponet() {

    }


    /**
     * Loads the contact list into the adapter; the Realm is closed only after the request is
     * built, because the id is read from the managed object.
     */
    public void didContactList() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("friends", "getlist");
            params.put("user_id", uio.getData().getId());
            // This request goes through the RxNet.request overload that also takes the screen's
            // context.
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).didGetContactList(RxNet.getSignMap(params)),
                    new Subscriber<ContactListiPojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Network errors are ignored here: no toast is shown and the empty layout
                        // keeps its current visibility.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ContactListiPojo basePojo) {
                            if (isSuccess(basePojo.getErrcode())) {
                                // A success response with null data leaves the screen unchanged; a
                                // null or empty list shows the placeholder.
                                if (basePojo.getData() != null) {
                                    if (basePojo.getData().getAdd_list() != null && basePojo.getData().getAdd_list().size() > 0) {
                                        vh.getEmptyLayout().setVisibility(View.GONE);
                                        vh.getAdapter().setAdd_list(basePojo.getData().getAdd_list());
                                    } else {
                                        //没项目数据
                                        vh.getEmptyLayout().setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        }
        realm.close();
    }


    /**
     * Registers group_name with the Hyphenate group id hx_group_id and the chosen friend_ids. The
     * caller's loading dialog is closed on error and on every response before any branching.
     */
    public void didAddGroup(String group_name, String hx_group_id, String friend_ids, LoadingDialog mLoadding) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("friends", "addgroup");
            params.put("user_id", uio.getData().getId());
            params.put("group_name", group_name);
            params.put("hx_group_id", hx_group_id);
            params.put("friend_ids", friend_ids);
            RxNet.request(RxNet.registerApiService(UserApi.class).didAddGroup(RxNet.getSignMap(params)),
                    new Subscriber<MsgAddGroupPojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                            mLoadding.close();
                        }

                        @Override
                        public void onNext(MsgAddGroupPojo basePojo) {
                            mLoadding.close();
                            if (isSuccess(basePojo.getErrcode())) {
                                // On success the chat opens with hx_group_id as the conversation
                                // id and chatType 2, and this screen finishes.
                                ARouter.getInstance().build("/MsgRouter/MR_MSGCHAT")
                                        .withString("userId", hx_group_id)
                                        .withString("nickname", group_name)
                                        .withInt("chatType", 2)
                                        .navigation();
                                vh.finish();
                            } else {
                                // A rejection whose message contains 已存在 (already exists) deletes
                                // the Hyphenate group made for this attempt and opens the chat
                                // with the id returned in data.info instead. With null data the
                                // group is still deleted, but the screen stays open and no toast
                                // appears.
                                if (basePojo.getMsg().contains("已存在")) {
                                    //删除已存在群
                                    IMUtils.deleteGroup(hx_group_id);
                                    if (basePojo.getData() != null) {
                                        ARouter.getInstance().build("/MsgRouter/MR_MSGCHAT")
                                                .withString("userId", basePojo.getData().getInfo())
                                                .withString("nickname", group_name)
                                                .withInt("chatType", 2)
                                                .navigation();
                                        vh.finish();

                                    }
                                } else {
                                    // Any other rejection just shows the server message.
                                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                                }
                            }
                        }
                    });
        }
        // Closed after the request is started; the Subscriber uses only the method's parameters,
        // not the Realm object.
        realm.close();
    }
}

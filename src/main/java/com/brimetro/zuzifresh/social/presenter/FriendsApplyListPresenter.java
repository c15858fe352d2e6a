package com.brimetro.zuzifresh.social.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.msg.MsgApplyListPojo;
import com.brimetro.zuzifresh.social.viewholder.FreiendsApplyViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

/**
 * Presenter for the friend-request list. Every request here is sent only when a user record with
 * data is stored in Realm. The first stored record supplies user_id.
 */
public class FriendsApplyListPresenter extends BasePresenter<FreiendsApplyViewHolder> {

    public FriendsApplyListPresenter(FreiendsApplyViewHolder view) {
        super(view);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initComponet() {

    }


    /**
     * Loads pending friend requests and drives the loading layout into the error, empty or content
     * state. If no user record or user data is stored, nothing is sent and neither the layout nor
     * the refresh state changes.
     */
    public void didGetApplyList() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("friends", "getaddlist");
            params.put("user_id", uio.getData().getId());
            RxNet.request(RxNet.registerApiService(UserApi.class).didGetApplyList(RxNet.getSignMap(params)),
                    new Subscriber<MsgApplyListPojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport failure shows the error state and also ends the refresh,
                            // so the indicator does not keep spinning.
                            vh.getLoadingLayout().showError();
                            vh.onRefershComplete();
                        }

                        @Override
                        public void onNext(MsgApplyListPojo basePojo) {
                            // The refresh ends before the reply is inspected. It therefore stops
                            // on every server reply, whether or not it succeeded.
                            vh.onRefershComplete();
                            if (isSuccess(basePojo.getErrcode())) {
                                // On a success code with null data, the layout keeps its current
                                // state.
                                if (basePojo.getData() != null) {
                                    if (basePojo.getData().getAdd_list() != null && basePojo.getData().getAdd_list().size() > 0) {
                                        vh.getLoadingLayout().showContent();
                                        vh.getAdapter().setAdd_list(basePojo.getData().getAdd_list());
                                    } else {
                                        //没项目数据
                                        vh.getLoadingLayout().showEmpty();
                                    }
                                }
                            } else {
                                // A non-success code only toasts the server message. The layout
                                // state is left as it was.
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Quiet reload used after answering a request. It never touches the loading layout or the
     * refresh state, and it ignores failures. It replaces the adapter list only when the returned
     * list is non-empty, so an empty or missing list leaves the adapter as it was.
     */
    public void didReloadApplyList() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("friends", "getaddlist");
            params.put("user_id", uio.getData().getId());
            RxNet.request(RxNet.registerApiService(UserApi.class).didGetApplyList(RxNet.getSignMap(params)),
                    new Subscriber<MsgApplyListPojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(MsgApplyListPojo basePojo) {
                            if (isSuccess(basePojo.getErrcode())) {
                                if (basePojo.getData() != null) {
                                    if (basePojo.getData().getAdd_list() != null && basePojo.getData().getAdd_list().size() > 0) {
                                        vh.getAdapter().setAdd_list(basePojo.getData().getAdd_list());
                                    }
                                }
                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Sends the answer for friend_id. agree goes to the server exactly as given. Unlike the list
     * loads, this request passes the context to RxNet.request.
     */
    public void didResponse(String friend_id, String agree) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("friends", "agreejoin");
            params.put("user_id", uio.getData().getId());
            params.put("friend_id", friend_id);
            params.put("agree", agree);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).didAgreeFriends(RxNet.getSignMap(params)),
                    new Subscriber<BasePojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            if (isSuccess(basePojo.getErrcode())) {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                                // Reloads through the quiet variant, so the list reflects the
                                // server's state without flashing the loading layout.
                                didReloadApplyList();
                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        }
    }
}

/*
 * Handles the profile screen's action button, whose current label decides whether a tap sends a
 * friend request or opens a chat. Taps are throttled through RxBinding, and the add path reads the
 * logged-in user from Realm before calling the friends/join endpoint.
 */
package com.brimetro.zuzifresh.social.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.social.viewholder.UserProfileViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class UserProfilePresenter extends BasePresenter<UserProfileViewHolder> {

    public UserProfilePresenter(UserProfileViewHolder userProfileViewHolder) {
        super(userProfileViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        // throttleFirst passes only the first tap in each one-second window: taps at 0 ms, 400 ms
        // and 1.2 s give two actions, at 0 ms and 1.2 s.
        RxView.clicks(vh.getCommitOrder())
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The button text acts as state: only an exact match with the add-friend
                        // label sends a request, and any other text opens chat with the holder's
                        // chat username and username.
                        if (vh.getCommitOrder().getText().toString().equals("添加好友")){
                            didAddFriends(vh.getUser_id());
                        }else {
                            ARouter.getInstance()
                                    .build("/MsgRouter/MR_MSGCHAT")
                                    .withString("userId", vh.getHx_username())
                                    .withString("nickname", vh.getUsername())
                                    .navigation();
                        }
                    }

                });

    }


    /**
     * The Realm stays open until the end so uio can be read while the request is built; the
     * request is sent asynchronously and its callbacks do not touch uio.
     */
    public void didAddFriends(String friend_id) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            // Requesting oneself is caught locally with a toast and no request is sent.
            if (uio.getData().getId().equals(friend_id)) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "不能添加自己为好友！");
            } else {
                Map<String, String> params = getHashMap("friends", "join");
                params.put("user_id", uio.getData().getId());
                params.put("friend_id", friend_id);
                RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class)
                                .didAddFriends(RxNet.getSignMap(params)),
                        new Subscriber<BasePojo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(BasePojo basePojo) {
                                // Both outcomes toast the server's msg, so its wording alone tells
                                // the user whether the request worked.
                                if (isSuccess(basePojo.getErrcode())) {
                                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                                } else {
                                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                                }
                            }
                        });
            }
        }
        realm.close();
    }

}

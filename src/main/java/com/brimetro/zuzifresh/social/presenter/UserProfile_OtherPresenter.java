/*
 * Drives another user's profile screen. didInitProfile loads that user by chat id, fills in the
 * name, phone, avatar and remark, and stores their user id in the view holder. The action button's
 * label, set from the friendship flag, then decides whether a tap sends a friend request or opens
 * a chat, and the nickname row opens the remark editor. Both click handlers ignore taps while no
 * user id is stored, so they only act after didInitProfile has filled one in.
 */
package com.brimetro.zuzifresh.social.presenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoEntity;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.social.viewholder.UserProfile_OtherViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class UserProfile_OtherPresenter extends BasePresenter<UserProfile_OtherViewHolder> {

    public UserProfile_OtherPresenter(UserProfile_OtherViewHolder userProfileViewHolder) {
        super(userProfileViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        // Only the first tap in each one-second window gets through, so a quick double tap sends
        // one request or opens one chat.
        RxView.clicks(vh.getCommitOrder())
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String text = vh.getCommitOrder().getText().toString();
                        // An empty user id means the profile has not loaded yet, so the tap is
                        // ignored.
                        if (!TextUtils.isEmpty(vh.getUser_id())) {
                            if (text.equals("添加好友")) {
                                didAddFriends(vh.getUser_id());
                            } else {
                                // The chat title prefers the trimmed remark: a remark of "  "
                                // trims to empty and falls back to the shown name, while "pal" is
                                // used as is.
                                String remark = vh.getLable2().getText().toString().trim();
                                String username = TextUtils.isEmpty(remark) ? vh.getName().getText().toString() : remark;
                                ARouter.getInstance()
                                        .build("/MsgRouter/MR_MSGCHAT")
                                        .withString("userId", vh.getHx_username())
                                        .withString("nickname", username)
                                        .navigation();
                            }
                        }

                    }

                });

        // The nickname row is visible only for friends (set in didInitProfile); a tap sends the
        // current trimmed remark and the friend's user id to the remark editor route.
        RxView.clicks(vh.getNickNameView())
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!TextUtils.isEmpty(vh.getUser_id())) {
                            ARouter.getInstance()
                                    .build("/MsgRouter/UPDATECHATREMARK")
                                    .withString("remark", vh.getLable2().getText().toString().trim())
                                    .withString("friend_id", vh.getUser_id())
                                    .navigation();
                        }
                    }

                });

    }


    /**
     * Same add-friend flow as in UserProfilePresenter: self-requests are refused locally,
     * otherwise friends/join is sent and the server's msg is toasted.
     */
    public void didAddFriends(String friend_id) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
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

    /**
     * The chat id goes out in the group_id parameter alongside type "0"; a successful response
     * overwrites the view's fields and the stored user id.
     */
    public void didInitProfile(String hxUserId) {

        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("friends", "getusergroupinfo");
            params.put("user_id", uio.getData().getId());
            params.put("type", "0");
            params.put("group_id", hxUserId);
            RxNet.requestEntity(vh.getContext(), RxNet.registerApiService(UserApi.class)
                            .didGetMembersInfo(RxNet.getSignMap(params)),
                    new Subscriber<UserInfoEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfoEntity basePojo) {
                            if (isSuccess(basePojo.getErrcode())) {
                                if (basePojo.getData() != null) {
                                    UserInfoEntity.UserInfoEntityInfo info = basePojo.getData().getInfo();
                                    // Is_friendship 1 shows the remark row and sets the chat
                                    // label; any other value hides the row and sets the add-friend
                                    // label, which the click handler in initEvent reads back.
                                    if (info.getIs_friendship() == 1) {
                                        vh.getNickNameView().setVisibility(View.VISIBLE);
                                        // A missing remark is set as "", so the remark read back
                                        // in initEvent is empty and the chat title falls back to
                                        // the name.
                                        vh.getLable2().setText(TextUtils.isEmpty(info.getRemarks()) ? "" : info.getRemarks());
                                        vh.getCommitOrder().setText("发起聊天");
                                    } else {
                                        vh.getNickNameView().setVisibility(View.GONE);
                                        vh.getCommitOrder().setText("添加好友");
                                    }
                                    // Storing the user id enables both click handlers, which
                                    // ignore taps while it is empty.
                                    vh.setUser_id(info.getUser_id());
                                    vh.getId().setText("会员ID：" + info.getPhone());
                                    vh.getName().setText(info.getUser_name());
                                    // The placeholder image shows until Glide finishes loading the
                                    // avatar.
                                    Glide.with(vh.getContext())
                                            .load(info.getHead_img())
                                            .placeholder(R.mipmap.thum_goods)
                                            .into(vh.getIv());

                                }

                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });

        }
        // Closed only after the id has been copied into the parameter map; the asynchronous
        // response does not use uio.
        realm.close();
    }

}

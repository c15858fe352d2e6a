/*
 * Searches for a user by phone number on behalf of the user stored in Realm. It hands the match to
 * the view holder's goToResult, or shows a toast when the server returns no user or an error.
 */
package com.brimetro.zuzifresh.social.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.msg.MsgSearchFriendsPojo;
import com.brimetro.zuzifresh.social.viewholder.AddFreiendsSearchViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class AddFriendsSearchPresenter extends BasePresenter<AddFreiendsSearchViewHolder> {
    public AddFriendsSearchPresenter(AddFreiendsSearchViewHolder addFreiendsSearchViewHolder) {
        super(addFreiendsSearchViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * The caller's id comes from the first UserInfoPojo in Realm; without one, no request is sent
     * and nothing is shown.
     */
    public void didSearchUser(String phone) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (null != uio && null != uio.getData()) {
            // Params start from getHashMap("friends", "search"), gain user_id and phone, and the
            // whole map is signed by getSignMap before sending.
            Map<String, String> params = getHashMap("friends", "search");
            params.put("user_id", uio.getData().getId());
            params.put("phone", phone);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).didSearchUser(RxNet.getSignMap(params)), new Subscriber<MsgSearchFriendsPojo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(MsgSearchFriendsPojo basePojo) {
                    // Outcomes: success with info calls goToResult; success with null info shows a
                    // no-user toast; success with null data does nothing; any other errcode toasts
                    // the server message.
                    if (isSuccess(basePojo.getErrcode())) {
                        if (null != basePojo.getData()) {
                            MsgSearchFriendsPojo.MsgSearchFriendsInfo info = basePojo.getData().getInfo();
                            if (null == info) {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "没有用户数据！ ");
                                return;
                            }
                            vh.goToResult(info.getUser_name(), info.getHead_img(), info.getPhone(), info.getHx_username(), info.getUser_id());
                        }
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    }
                }
            });
        }
        // Realm is closed right after the request is dispatched; the user id was already copied
        // into params, so the callback never reads Realm.
        realm.close();
    }
}

/*
 * Loads the invitation details for the stored user and hands them to the view holder.
 * didInitInviteInfo reads the user id from the first UserInfoPojo in Realm, then requests the
 * invite info through RxNet. On success the data goes to vh.initData, and on an error code the
 * server message is toasted. With no stored user it prompts for login and routes to the login
 * screen instead.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.UserInvitePojo;
import com.brimetro.zuzifresh.user.invite.viewholder.UserInviteViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class UserInvitePresenter extends BasePresenter<UserInviteViewHolder> {
    public UserInvitePresenter(UserInviteViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * this function use to get the invite info
     */
    public void didInitInviteInfo(){
        Realm realm = Realm.getDefaultInstance();
        boolean loggedIn;
        String userId;
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            // Only a plain boolean and String leave the try block, so nothing read from Realm is
            // used after close.
            loggedIn = uio != null && uio.getData() != null;
            userId = loggedIn ? uio.getData().getId() : null;
        } finally {
            realm.close();
        }
        if(loggedIn){
            Map<String,String> params = getHashMap("invited","getinfo");
            params.put("user_id",userId);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).getInvitedInfo(RxNet.getSignMap(params)), new Subscriber<UserInvitePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }

                @Override
                public void onNext(UserInvitePojo basePojo) {
                    // isSuccess decides on errcode; only then is getData passed to the view
                    // holder, otherwise the server message is toasted.
                    if(isSuccess(basePojo.getErrcode())){
                        vh.initData(basePojo.getData());
                    }else{
                        ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                    }
                }
            });
        }else{
            // With no user, no request is made; a login prompt is toasted and ARouter opens the
            // login route.
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }
}

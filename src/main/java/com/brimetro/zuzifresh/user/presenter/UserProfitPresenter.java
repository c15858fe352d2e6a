/*
 * Fetches the same invite information as the invite screen, but for the distribution-promotion
 * view holder. didInitInviteInfo reads the user id from the first UserInfoPojo in Realm, closes
 * Realm, and requests the invite info through RxNet. A successful errcode passes the data to
 * vh.initData, a failing one toasts the server message, and a missing user leads to a login prompt
 * and navigation to the login route.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.UserInvitePojo;
import com.brimetro.zuzifresh.user.wallet.viewholder.DistributionPromotionViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class UserProfitPresenter extends BasePresenter<DistributionPromotionViewHolder> {
    public UserProfitPresenter(DistributionPromotionViewHolder vh) {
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
        // The id is copied into a String before Realm is closed, so the callbacks do not hold any
        // Realm object.
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean loggedIn = uio != null && uio.getData() != null;
        String userId = loggedIn ? uio.getData().getId() : null;
        realm.close();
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
                    // Success is judged only by errcode through isSuccess; any other code shows
                    // the server message.
                    if(isSuccess(basePojo.getErrcode())){
                        vh.initData(basePojo.getData());
                    }else{
                        ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                    }
                }
            });
        }else{
            // Without a stored user no request is made; ARouter opens the login route after the
            // toast.
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }
}

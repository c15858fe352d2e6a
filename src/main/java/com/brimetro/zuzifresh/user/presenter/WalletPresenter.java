/*
 * Loads the signed-in user's wallet figures from the server and writes them into the wallet
 * screen's views. didGetUserInfo reads the stored user id from the default Realm and sends a
 * signed user/gethome request. On a successful reply it fills the balance, coin and profit labels
 * and tags two item views with the user-info object.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.UserCenterPojo;
import com.brimetro.zuzifresh.user.wallet.viewholder.WalletViewHolder;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class WalletPresenter extends BasePresenter<WalletViewHolder> {
    public WalletPresenter(WalletViewHolder walletViewHolder) {
        super(walletViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }
    public void didGetUserInfo() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // Both values are read before realm.close() below, because objects from a closed Realm can
        // no longer be accessed. With no stored user or no data, no request is sent and the screen
        // stays unchanged.
        boolean hasUser = uio != null && uio.getData() != null;
        String userId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if (hasUser) {
            Map<String, String> params = getHashMap("user", "gethome");
            params.put("user_id", userId);
            RxNet.request(RxNet.registerApiService(UserApi.class).gUserInfo(RxNet.getSignMap(params)), new Subscriber<UserCenterPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(UserCenterPojo userCenterPojo) {
                    // Views change only when the error code passes isSuccess and data is present;
                    // other replies are dropped silently, while transport failures reach onError's
                    // toast.
                    if (isSuccess(userCenterPojo.getErrcode()) && userCenterPojo.getData() !=null) {
                        vh.getBalance().setText(FormatUtils.formatNumber(userCenterPojo.getData().getUser_info().getBalance()));
                        // The coin amount is shown as returned, unlike balance and profits, which
                        // pass through FormatUtils.formatNumber.
                        vh.getUxCoinbalance().setText(userCenterPojo.getData().getUser_info().getUxcoin_amount());
                        vh.getProfitsBalance().setText(FormatUtils.formatNumber(userCenterPojo.getData().getUser_info().getProfits()));
                        vh.getItem().setTag(userCenterPojo.getData().getUser_info());
                        vh.getItem2().setTag(userCenterPojo.getData().getUser_info());
                    }
                }
            });
        }
    }

}

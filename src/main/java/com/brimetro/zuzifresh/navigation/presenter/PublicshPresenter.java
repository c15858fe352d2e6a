/*
 * Gates two routes behind a server-side seller permission check. Each public method reads the
 * seller id from the first stored UserInfoPojo in Realm and sends a signed
 * publishgoods/checksellerpriv request. On a success code with result "1" it navigates; otherwise
 * it shows the server's message as a toast. The two methods differ only in the target route.
 * Without a stored user nothing is sent.
 */
package com.brimetro.zuzifresh.navigation.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.navigation.viewholder.PublicshMainViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.PublicshCheckPrivPojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class PublicshPresenter extends BasePresenter<PublicshMainViewHolder> {
    public PublicshPresenter(PublicshMainViewHolder publicshViewHolder) {
        super(publicshViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Checks permission and then opens the /UserRouter/PUBLICSHGOODS route.
     */
    public void didCheckSellerPriv() {
        String sellerId;
        Realm realm = Realm.getDefaultInstance();
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            if (uio == null || uio.getData() == null)
                return;
            sellerId = uio.getData().getId();
        } finally {
            // Closing in finally covers both the early return and the normal path; only the copied
            // id string is used after this.
            realm.close();
        }
        Map<String, String> params = getHashMap("publishgoods", "checksellerpriv");
        params.put("seller_id", sellerId);
        Subscriber mobileSubscriber = new Subscriber<PublicshCheckPrivPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PublicshCheckPrivPojo basePojo) {
                if (isSuccess(basePojo.getErrcode())) {
                    // Only the exact string "1" grants access. Any other result, such as "0",
                    // shows the server message instead.
                    if (basePojo.getData() != null && basePojo.getData().getResult().equals("1")) {
                        ARouter.getInstance()
                                .build("/UserRouter/PUBLICSHGOODS")
                                .navigation();
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    }
                } else {
                    // A non-success code also shows the server's own message rather than a fixed
                    // text.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            }
        };
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).checkSellerPriy(RxNet.getSignMap(params)), mobileSubscriber);
    }


    /**
     * Performs the same check as didCheckSellerPriv, but on success opens /UserRouter/MYPUBLISH.
     */
    public void didCheckSellerPrivHistory() {
        String sellerId;
        Realm realm = Realm.getDefaultInstance();
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            if (uio == null || uio.getData() == null)
                return;
            sellerId = uio.getData().getId();
        } finally {
            realm.close();
        }
        Map<String, String> params = getHashMap("publishgoods", "checksellerpriv");
        params.put("seller_id", sellerId);
        Subscriber mobileSubscriber = new Subscriber<PublicshCheckPrivPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PublicshCheckPrivPojo basePojo) {
                if (isSuccess(basePojo.getErrcode())) {
                    // Navigation needs both a success code and data whose result equals "1".
                    if (basePojo.getData() != null && basePojo.getData().getResult().equals("1")) {
                        ARouter.getInstance()
                                .build("/UserRouter/MYPUBLISH")
                                .navigation();
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    }
                } else {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            }
        };
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).checkSellerPriy(RxNet.getSignMap(params)), mobileSubscriber);
    }




}

/*
 * Fetches partner package prices and passes them to the ID-card view holder's wheel picker.
 * didInit first checks the locally stored user record. Only when that record exists and has data
 * does it send a signed request. On a successful reply with a non-empty list it calls
 * vh.initWheelView, and a transport error shows a load-failure toast instead.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.PartnerInitPojo;
import com.brimetro.zuzifresh.user.profile.viewholder.PartnerInfoIDCardViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class PartnerInitPresenter extends BasePresenter<PartnerInfoIDCardViewHolder> {

    public PartnerInitPresenter(PartnerInfoIDCardViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    public void didInit() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // The flag is computed before close because a managed Realm object cannot be read once its
        // Realm is closed. With no stored user, or one whose data is null, no request is sent and
        // nothing is shown.
        boolean hasData = uio != null && uio.getData()!=null;
        realm.close();
        if(hasData) {
            Map<String, String> params = getHashMap("partner", "getpackageprice");
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).didInitPartnerPrice(RxNet.getSignMap(params)), new Subscriber<PartnerInitPojo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }

                @Override
                public void onNext(PartnerInitPojo basePojo) {
                    // A success code alone is not enough. A null or empty list leaves the wheel
                    // untouched without any toast, so this code never passes an empty list to
                    // initWheelView.
                    if(isSuccess(basePojo.getErrcode()) && basePojo.getData()!=null && basePojo.getData().size()>0){
                        vh.initWheelView(basePojo.getData());
                    }
                }
            });
        }
    }

}

/*
 * Loads the detail of one of the signed-in seller's orders and hands it to the view holder.
 * didGetGoodItemDetail reads the stored user from Realm, signs a request carrying the seller id
 * and the order id, and on a success code passes the returned data to vh.initData. With no stored
 * user it shows a "please log in" toast and opens the login route instead.
 */
package com.brimetro.zuzifresh.user.publicsh.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;
import com.brimetro.zuzifresh.user.publicsh.viewholder.MyPublishDetailViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class MyPublishDetailPresenter extends BasePresenter<MyPublishDetailViewHolder>{
    public MyPublishDetailPresenter(MyPublishDetailViewHolder baseActViewHolder) {
        super(baseActViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    public void didGetGoodItemDetail(String order_id) {
        // The first UserInfoPojo stored in the default Realm is taken as the signed-in user, and
        // the instance is closed on both branches.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("cclientsellerorder", "orderlist");
            params.put("seller_id", uio.getData().getId());
            params.put("order_id", order_id);
            // The seller id is copied into params before this close, because a managed Realm
            // object cannot be read once its Realm is closed.
            realm.close();
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).gOrderListDetail(RxNet.getSignMap(params)), new Subscriber<OrderListPojo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                    e.printStackTrace();
                }

                @Override
                public void onNext(OrderListPojo orderPojos) {
                    // Replies whose errcode isSuccess rejects are dropped without any message.
                    if (isSuccess(orderPojos.getErrcode())) {
                        vh.initData(orderPojos.getData());
                    }
                }
            });
        }else{
            realm.close();
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }
}

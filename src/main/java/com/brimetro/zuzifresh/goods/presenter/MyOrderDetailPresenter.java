/*
 * Loads one order's details for the order detail screen. It sends the order/orderlist action with
 * the stored buyer id and the order id through UserApi. The buyer id comes from the first
 * UserInfoPojo in the default Realm, which both branches close before any request is built.
 * Without a user, it shows a login toast and routes to the login page. A success code passes the
 * data to the holder's initData, and a failure shows the loading layout's error state.
 */
package com.brimetro.zuzifresh.goods.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.goods.viewholder.MyOrderDetailViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class MyOrderDetailPresenter extends BasePresenter<MyOrderDetailViewHolder> {
    public MyOrderDetailPresenter(MyOrderDetailViewHolder myOrderDetailViewHolder) {
        super(myOrderDetailViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }


    /*
    获取订单详情
     */
    public void didGetGoodItemDetail(String order_id){
        Realm defaultInstance = Realm.getDefaultInstance();
        UserInfoPojo uio = defaultInstance.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null){
            Map<String, String> hashMap = getHashMap("order", "orderlist");
            hashMap.put("buyer_id",uio.getData().getId());
            // The Realm is closed as soon as the buyer id has been copied, so the request and its
            // callbacks do not depend on it.
            defaultInstance.close();
            hashMap.put("order_id",order_id);
            Observable<OrderListPojo> observable = RxNet.registerApiService(UserApi.class).gOrderListDetail(RxNet.getSignMap(hashMap));
            RxNet.request(observable, new Subscriber<OrderListPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                    vh.getLoadingLayout().showError();
                }

                @Override
                public void onNext(OrderListPojo orderListPojo) {
                    if (isSuccess(orderListPojo.getErrcode())){
                        // Success does not switch the loading layout to content here; this method
                        // only changes the layout on the failure paths.
                        vh.initData(orderListPojo.getData());
                    }else {
                        vh.getLoadingLayout().showError();
                    }
                }
            });
        }else {
            defaultInstance.close();
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }

}

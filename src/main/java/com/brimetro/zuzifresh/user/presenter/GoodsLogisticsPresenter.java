/*
 * Fetches tracking entries for a shipping number and maps the result onto the view's loading
 * layout and list adapter.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.LogisticsListPojo;
import com.brimetro.zuzifresh.user.order.viewholder.GoodsLogisticsViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.Map;

import rx.Subscriber;

public class GoodsLogisticsPresenter extends BasePresenter<GoodsLogisticsViewHolder> {

    public GoodsLogisticsPresenter(GoodsLogisticsViewHolder goodsLogisticsViewHolder) {
        super(goodsLogisticsViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }
    /**
     * Sends the number with the params the base presenter's map holds for logistics/query, passed
     * through RxNet.getSignMap.
     */
    public void didGetShippingInfo(String shipping_number){
        Map<String, String> params = getHashMap("logistics", "query");
        params.put("shipping_number",shipping_number);
        RxNet.request(
                        RxNet.registerApiService(UserApi.class)
                        .getShipingInfo(RxNet.getSignMap(params))
                ,new Subscriber<LogisticsListPojo>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A transport failure both toasts and switches to the error state, unlike a
                    // failed errcode, which only switches the state.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                        vh.getLoadingLayout().showError();
                    }

                    @Override
                    public void onNext(LogisticsListPojo pojo) {
                        // There are three outcomes. Success with data shows content and hands the
                        // whole data object to the adapter, success with null data shows the empty
                        // state, and any other errcode shows the error state without a toast.
                        if (isSuccess(pojo.getErrcode())) {
                            if(pojo.getData()!=null){
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().setData(pojo.getData());
                            }else {
                                vh.getLoadingLayout().showEmpty();
                            }
                        }else {
                            vh.getLoadingLayout().showError();
                        }
                    }
                });
    }
}

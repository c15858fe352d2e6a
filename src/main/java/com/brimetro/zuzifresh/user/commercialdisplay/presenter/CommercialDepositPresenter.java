/*
 * Loads the deposit order for one application and sends the user on to pay it. didInit reads the
 * stored user's id from Realm, requests the order with that id and the given apply_id, then fills
 * the holder's order number, status, time and amount labels. The commit handler in initEvent reads
 * those same labels back and routes them to the online payment screen. That makes the two steps
 * order-dependent: pressing commit before a successful load would pass whatever text the labels
 * already hold.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.presenter;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.CommercialDepositPojo;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialDepositViewHolder;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class CommercialDepositPresenter extends BasePresenter<CommercialDepositViewHolder> {
    public CommercialDepositPresenter(CommercialDepositViewHolder viewHolder) {
        super(viewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        // Each click forwards the trimmed label text as extras to /UserRouter/CPDEPOSITPAY, then
        // finishes this screen, so going back from payment does not return here.
        RxView.clicks(vh.getCommitBtn()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ARouter.getInstance().build("/UserRouter/CPDEPOSITPAY")
                        .withString("orderNo", vh.getOrderNoBuilder().getLabe2().getText().toString().trim())
                        .withString("money", vh.getMoney().getText().toString().trim())
                        .withString("orderTime", vh.getOrderTimeBuilder().getLabe2().getText().toString().trim())
                        .navigation();
                vh.finish();
            }
        });
    }

    /**
     * Nothing is requested when no UserInfoPojo or user data is stored, and no message is shown in
     * that case. The id is copied into a String before realm.close(), because managed Realm
     * objects cannot be read after their Realm is closed.
     */
    public void didInit(String apply_id) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean hasUser = uio != null && uio.getData() != null;
        String buyerId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if (hasUser) {
            Map<String, String> params = getHashMap("cooperation", "depositorder");
            params.put("buyer_id", buyerId);
            params.put("apply_id", apply_id);
            RxNet.request(RxNet.registerApiService(UserApi.class).initDeposit(RxNet.getSignMap(params))
                    , new Subscriber<CommercialDepositPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(CommercialDepositPojo pojo) {
                    // A response counts only when the error code passes isSuccess and both data
                    // and order_info are present. Anything else is ignored silently, leaving the
                    // labels unchanged and the commit button untouched.
                    if (isSuccess(pojo.getErrcode()) && pojo.getData() != null
                            && pojo.getData().getOrder_info() != null){
                        CommercialDepositPojo.CommercialDepositOrderInfo data = pojo.getData().getOrder_info();
                        vh.getOrderNoBuilder().getLabe2().setText(data.getOrder_sn());
                        vh.getOrderStatusBuilder().getLabe2().setText(data.getPay_status());
                        vh.getOrderTimeBuilder().getLabe2().setText(data.getCreate_time());
                        vh.getMoney().setText(""+ FormatUtils.formatNumber(data.getTotal_needpay()));
                        // This is the only place in this presenter that shows the commit button,
                        // and it only happens after order data has filled the labels the click
                        // handler reads.
                        vh.getCommitBtn().setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

}

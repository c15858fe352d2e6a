/*
 * Drives the refund detail screen's two buttons, and each tap first asks for confirmation in a new
 * dialog. Confirming a cancel reads the buyer id from the first UserInfoPojo stored in Realm. It
 * then posts a signed request carrying the apply id, and closes the screen when the server reports
 * success. Confirming a retry opens the deposit refund route with the same apply_id and closes
 * this screen at once. The view holder supplies the buttons, the apply id, the context and
 * finish().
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
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialRefundDetailViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Subscriber;

public class CommercialRefundDetailPresenter extends BasePresenter<CommercialRefundDetailViewHolder> {

    public CommercialRefundDetailPresenter(CommercialRefundDetailViewHolder viewHolder) {
        super(viewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        // A new dialog is built on every click, so no dialog state carries over between taps.
        RxView.clicks(vh.getCancelCaseBtn()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                final MaterialDialog mMaterialDialog = new MaterialDialog(vh.getContext());
                mMaterialDialog.setTitle("温馨提示:")
                        .setMessage("确定撤销申请退款吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request runs asynchronously and the dialog closes straight
                                // away. The screen closes later, from onNext, and only if the
                                // request succeeds.
                                didCancelRefund(vh.getAppyID());
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
            }
        });

        RxView.clicks(vh.getRetryCaseBtn()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                final MaterialDialog mMaterialDialog = new MaterialDialog(vh.getContext());
                mMaterialDialog.setTitle("温馨提示:")
                        .setMessage("确定重新申请退款吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CommercialDepositRefundViewHolder.beforeInitView reads this
                                // apply_id extra back from the launching intent.
                                ARouter.getInstance().build("/UserRouter/CPDEPOSITREFUND")
                                        .withString("apply_id", vh.getAppyID())
                                        .navigation();
                                // Finishing after navigation removes this detail screen, so going
                                // back from the refund form does not return to it.
                                vh.finish();
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
            }
        });
    }

    /**
     * 取消退款提交
     */
    public void didCancelRefund(String apply_id){
        // The finally block closes the Realm instance on every path, including the early return.
        Realm realm = Realm.getDefaultInstance();
        String buyerId;
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            // With no stored user or user data, the method returns silently: no request is sent
            // and no message is shown.
            if(uio==null || uio.getData()==null)return;
            buyerId = uio.getData().getId();
        } finally {
            realm.close();
        }
        // The map starts from getHashMap with these two values, and the buyer and apply ids are
        // added to it. RxNet.getSignMap then signs the whole map, so every parameter must be added
        // before the request line.
        Map<String,String> params = getHashMap(
                "cooperation",
                "refundcancel");
        params.put("buyer_id",buyerId);
        params.put("apply_id",apply_id);

        Subscriber<BasePojo> subscriber = new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the stack trace is logged and a generic load-failure toast appears;
                // the screen stays open.
                e.printStackTrace();
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
            }

            @Override
            public void onNext(BasePojo pojo) {
                // The server's message is shown whatever the outcome. The screen closes only when
                // isSuccess accepts errcode.
                ToastUtils.showShort(ArgoShareApplication.getContext(),pojo.getMsg());
                if(isSuccess(pojo.getErrcode())){
                    vh.finish();
                }
            }
        };
        RxNet.request(RxNet.registerApiService(UserApi.class).commitCommercialProfile(
                RxNet.getSignMap(params)),
                subscriber);
    }
}

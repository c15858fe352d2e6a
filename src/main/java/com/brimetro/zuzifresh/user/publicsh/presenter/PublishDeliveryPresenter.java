/*
 * Marks a seller's order as shipped, from either of two buttons on the delivery screen. The commit
 * button's clicks are throttled and checked: both the company and tracking-number fields, read
 * through getEditTextTrim, must be non-empty before didDelivery runs. The direct-delivery button
 * first asks for confirmation in a dialog, then calls didDelivery with empty company and number.
 * didDelivery loads the stored user from Realm and sends a signed delivery request. On success it
 * opens the sold-orders route on page 3 and closes the screen; with no stored user it opens the
 * login route instead.
 */
package com.brimetro.zuzifresh.user.publicsh.presenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.user.publicsh.viewholder.PublicshDeliveryViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Subscriber;

public class PublishDeliveryPresenter extends BasePresenter<PublicshDeliveryViewHolder> {
    public PublishDeliveryPresenter(PublicshDeliveryViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        // throttleFirst lets only the first click in each one-second window through, so a fast
        // double tap cannot send the same delivery twice.
        RxView.clicks(vh.getCommitDelivery())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String company = getEditTextTrim(vh.getCompanyET());
                        String number = getEditTextTrim(vh.getNumberET());
                        // Company is checked before number, so only one toast shows even when both
                        // fields are empty.
                        if(TextUtils.isEmpty(company)){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入物流公司！");
                        }else if(TextUtils.isEmpty(number)){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入物流单号！");
                        }else{
                            // The order number comes from the screen's intent extra "order_sn" via
                            // vh.getId().
                            didDelivery(vh.getId(),company,number);
                        }
                    }
                });
        RxView.clicks(vh.getDirectDelivery())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A new dialog is built on each click, and each button dismisses the one
                        // it belongs to.
                        MaterialDialog mMaterialDialog = new MaterialDialog(vh.getContext());
                        mMaterialDialog.setMessage("确定无需物流直接发货吗？")
                                .setTitle("温馨提示：")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Empty shipping_method and shipping_number go to the
                                        // server as the direct-delivery case, with no carrier.
                                        didDelivery(vh.getId(),"","");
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

    public void didDelivery(String order_sn,String shipping_method,String shipping_number){
        // Realm objects cannot be read after their instance is closed, so the user is copied out
        // with copyFromRealm before close.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        // The instance is closed before the network call, so it is not held open while the request
        // runs.
        realm.close();
        if (uio!=null&&uio.getData()!=null){
            // The helper's map is filled with the seller id and the three order fields, and the
            // whole map is signed by RxNet.getSignMap before it is sent.
            Map<String, String> params = getHashMap("cclientsellerorder","delivery");
            params.put("seller_id", uio.getData().getId());
            params.put("order_sn",order_sn);
            params.put("shipping_method",shipping_method);
            params.put("shipping_number",shipping_number);
            RxNet.request(vh.getContext(),RxNet.registerApiService(UserApi.class).didDelivefy(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any request failure shows one generic toast; nothing is retried.
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // The server's message is shown whether or not the call succeeded; only a
                    // success errcode navigates away.
                    ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                    if (isSuccess(basePojo.getErrcode())){
                        // The target route opens before this screen finishes, on page index 3.
                        ARouter.getInstance().build("/UserRouter/MYPUBLISH").withInt("page",3).navigation();
                        vh.finish();
                    }
                }

            });
        }else{
            // Reached when no user row is stored or the stored row has no data.
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }

    }
}

/*
 * Drives the deposit payment screen: two option rows act as mutually exclusive toggles, and the
 * commit button passes the chosen method to the WeChat Pay or Alipay path. Each path reads the
 * buyer id from the first stored UserInfoPojo in Realm, sends a signed "pay"/"deposit" request for
 * the view holder's order number, and hands the server's payment data to the matching SDK. WeChat
 * success handling is left to WXPayEntryActivity, which gets the order details through static
 * setters before the request is sent. Alipay's result is checked here, and on success the app
 * routes to the deposit result page with the same order details.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.user.DoPayPojo;
import com.brimetro.zuzifresh.net.pojo.user.PayResult;
import com.brimetro.zuzifresh.net.pojo.user.WxPayPojo;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialPayOnLineActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialPayOnLineViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.wxapi.WXPayEntryActivity;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommercialPayOnLinePresenter extends BasePresenter<CommercialPayOnLineViewHolder> {
    public CommercialPayOnLinePresenter(CommercialPayOnLineViewHolder payOnLineViewHolder) {
        super(payOnLineViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        // Clicking the WeChat row flips its check box; selecting it clears the Alipay box, so at
        // most one method is ever selected, and clicking a selected row leaves none selected.
        RxView.clicks(vh.getWxPay())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        vh.getWxCheckBox().setSelected(!vh.getWxCheckBox().isSelected());
                        if (vh.getWxCheckBox().isSelected()) {
                            vh.getAlipayCheckBox().setSelected(false);
                        }
                    }
                });

        // Same toggle for the Alipay row, clearing the WeChat box when Alipay becomes selected.
        RxView.clicks(vh.getAlipay())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        vh.getAlipayCheckBox().setSelected(!vh.getAlipayCheckBox().isSelected());
                        if (vh.getAlipayCheckBox().isSelected()) {
                            vh.getWxCheckBox().setSelected(false);
                        }
                    }
                });

        RxView.clicks(vh.getCommitBtn())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // With nothing selected only a toast is shown and no request is made.
                        boolean isWxPay = vh.getWxCheckBox().isSelected();
                        boolean isAlipay = vh.getAlipayCheckBox().isSelected();
                        if (!isWxPay && !isAlipay) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请选择支付方式");
                            return;
                        }
                        didPay();
                    }
                });


    }

    /**
     * Repeats the empty-selection check, so a direct call with nothing selected still only toasts;
     * if both boxes were somehow selected, WeChat is tried first.
     */
    private void didPay() {
        boolean isWxPay = vh.getWxCheckBox().isSelected();
        boolean isAlipay = vh.getAlipayCheckBox().isSelected();
        if (!isWxPay && !isAlipay) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请选择支付方式");
        } else if (isWxPay) {
            didwxPay(vh.getOrderNo());
        } else if (isAlipay) {
            didAliPay(vh.getOrderNo());
        }

    }

    /**
     * Aborts silently when no user record or user data is stored, since the request needs the
     * buyer id.
     */
    private void didwxPay(String order_sn) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        // The id is read before close because a Realm-managed object cannot be read once its Realm
        // is closed.
        String buyerId = uio.getData().getId();
        realm.close();
        Map<String, String> params = getHashMap("pay", "deposit");
        params.put("buyer_id", buyerId);
        params.put("order_sn", order_sn);
        // The WeChat path sends payment_id "2" and the Alipay path sends "3"; the rest of the
        // parameters are the same for both.
        params.put("payment_id", "2");


        RxNet.request(vh.getContext(), RxNet.registerApiService(InitAndGoodsApi.class).doWxPay(RxNet.getSignMap(params)), new Subscriber<WxPayPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(WxPayPojo wxPayPojo) {
                // A failed errcode or missing data ends here without any message; only transport
                // errors reach onError's toast.
                if (isSuccess(wxPayPojo.getErrcode()) && wxPayPojo.getData() != null) {
                    final IWXAPI api = WXAPIFactory.createWXAPI(vh.getContext(), "YOUR_WX_APP_ID", false);
                    // minimum WeChat SDK level that supports payment
                    boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                    if (isPaySupported) {
                        api.registerApp("YOUR_WX_APP_ID");
                        // Every PayReq field except packageValue and the callback class is copied
                        // from the server response; the callback class name must match
                        // WXPayEntryActivity's full class name.
                        PayReq req = new PayReq();
                        WxPayPojo.WxPayData data = wxPayPojo.getData();
                        req.appId = data.getAppid();
                        req.nonceStr = data.getNoncestr();
                        req.prepayId = data.getPrepayid();
                        req.sign = data.getSign();
                        req.packageValue = "Sign=WXPay";
                        req.timeStamp = data.getTimestamp();
                        req.options = new PayReq.Options();
                        req.options.callbackClassName = "com.brimetro.zuzifresh.wxapi.WXPayEntryActivity";
                        req.partnerId = data.getPartnerid();
                        // Order number, money and time are stored on WXPayEntryActivity before
                        // sendReq, because that class, named as the callback target, receives the
                        // payment outcome rather than this presenter.
                        WXPayEntryActivity.setIsOther(1);
                        WXPayEntryActivity.setMoney(vh.getMoney());
                        WXPayEntryActivity.setOrderNO(vh.getOrderNo());
                        WXPayEntryActivity.setOrderTime(vh.getOrderTime());
                        api.sendReq(req);
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "微信版本不支持！");
                    }
                }
            }
        });

    }

    private void didAliPay(String order_sn) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        String buyerId = uio.getData().getId();
        realm.close();
        Map<String, String> params = getHashMap("pay", "deposit");
        params.put("buyer_id", buyerId);
        params.put("order_sn", order_sn);
        params.put("payment_id", "3");
        RxNet.request(vh.getContext(), RxNet.registerApiService(InitAndGoodsApi.class).doAliPay(RxNet.getSignMap(params)), new Subscriber<DoPayPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(DoPayPojo doPayPojo) {
                // A failed errcode ends here without a message, as on the WeChat path.
                if (isSuccess(doPayPojo.getErrcode())) {
                    Observable.just(doPayPojo.getData().getOrder_info())
                            .map(new Func1<String, Map<String, String>>() {
                                @Override
                                public Map<String, String> call(String s) {
                                    // vh.getContext() must be a CommerialPayOnLineActivity, or
                                    // this cast throws inside the stream.
                                    PayTask payTask = new PayTask((CommerialPayOnLineActivity) vh.getContext());
                                    // payV2 blocks until the Alipay flow returns, which is why the
                                    // map step is subscribed on a new thread.
                                    Map<String, String> result = payTask.payV2(s, true);
                                    return result;
                                }
                            })
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Map<String, String>>() {
                                @Override
                                public void call(Map<String, String> stringMap) {
                                    PayResult payResult = new PayResult(stringMap);

                                    // Only the status string "9000" opens the result page with
                                    // orderNo, money and orderTime; any other status shows the
                                    // payment-failure toast.
                                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                                        ARouter.getInstance()
                                                .build("/UserRouter/CPDEPOSITPAYRESULT")
                                                .withString("orderNo", vh.getOrderNo())
                                                .withString("money", vh.getMoney())
                                                .withString("orderTime", vh.getOrderTime())
                                                .navigation();
                                    } else {
                                        ToastUtils.showShort(ArgoShareApplication.getContext(), "支付失败!");
                                    }
                                }
                            });

                }
            }
        });

    }

}

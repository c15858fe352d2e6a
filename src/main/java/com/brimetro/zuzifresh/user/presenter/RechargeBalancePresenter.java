/*
 * Drives the balance recharge screen: it shows a default amount, looks up the bonus coins for it,
 * and on the commit click starts a WeChat or Alipay payment. didToRechargeOfWX,
 * didToRechargeOfAliPay and didGetRechargeRate each read the buyer id from the first stored
 * UserInfoPojo, close Realm, and send a signed request only when a user with data exists. The
 * WeChat path hands a PayReq to the WeChat app and leaves the outcome to WXPayEntryActivity. The
 * Alipay path runs the blocking pay call off the main thread and reports the result itself. A
 * network error in any request ends in the same load-failure toast.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;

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
import com.brimetro.zuzifresh.net.pojo.RechargeRate;
import com.brimetro.zuzifresh.net.pojo.user.DoPayPojo;
import com.brimetro.zuzifresh.net.pojo.user.PayResult;
import com.brimetro.zuzifresh.net.pojo.user.WxPayPojo;
import com.brimetro.zuzifresh.user.wallet.RechargeActivity;
import com.brimetro.zuzifresh.user.wallet.viewholder.RechargeViewHolder;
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

public class RechargeBalancePresenter extends BasePresenter<RechargeViewHolder> {
    public RechargeBalancePresenter(RechargeViewHolder rechargeViewHolder) {
        super(rechargeViewHolder);
    }

    @Override
    protected void initComponet() {
        // Starts at "100" with the cursor moved to the end (position 3) so typing appends. 100 is
        // also the lowest amount for which didGetRechargeRate asks the server for a bonus, so the
        // first lookup goes to the server.
        vh.getRechargeMoneyET().setText("100");
        vh.getRechargeMoneyET().setSelection(vh.getRechargeMoneyET().getText().length());

        didGetRechargeRate(getEditTextTrim(vh.getRechargeMoneyET()));
    }

    @Override
    public void initEvent() {
        //充值点击
        RxView.clicks(vh.getCommitOrder()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Only emptiness is checked here; the trimmed text is passed on as the amount.
                String money = getEditTextTrim(vh.getRechargeMoneyET());
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "充值金额不能为空！");
                } else {
                    // Alipay is chosen when both boxes are checked. When neither is checked, the
                    // click does nothing and shows no message.
                    if (vh.getAlipayCheckbox().isChecked()) {
                        didToRechargeOfAliPay(money, "3");
                    } else if (vh.getWxPayCheckbox().isChecked()) {
                        didToRechargeOfWX(money, "2");
                    }
                }
            }
        });
    }

    /**
     * 充值--微信
     */
    public void didToRechargeOfWX(String money, final String payment_id) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean hasUser = uio != null && uio.getData() != null;
        // buyerId is copied out while Realm is still open, since the managed object cannot be read
        // after close.
        String buyerId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if (hasUser) {
            Map<String, String> params = getHashMap("pay", "charge");
            params.put("buyer_id", buyerId);
            params.put("total_needpay", money);
            params.put("payment_id", payment_id);   //支付类型  现只有微信支付和支付宝支付 微信支付2  支付宝支付3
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

                    if (isSuccess(wxPayPojo.getErrcode()) && wxPayPojo.getData() != null) {
                        // The same app id string is used for the API instance and for registerApp.
                        // Registration has to happen before sendReq.
                        final IWXAPI api = WXAPIFactory.createWXAPI(vh.getContext(), "WX_APP_ID_PLACEHOLDER", false);
                        // 微信支付所需的最低 SDK 版本
                        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                        if (isPaySupported) {
                            api.registerApp("WX_APP_ID_PLACEHOLDER");
                            PayReq req = new PayReq();
                            WxPayPojo.WxPayData data = wxPayPojo.getData();
                            req.appId = data.getAppid();
                            req.nonceStr = data.getNoncestr();
                            req.prepayId = data.getPrepayid();
                            req.sign = data.getSign();
                            // This fixed package value goes with the WeChat pay request. The other
                            // fields are copied unchanged from the server's prepay reply.
                            req.packageValue = "Sign=WXPay";
                            req.timeStamp = data.getTimestamp();

                            req.options = new PayReq.Options();
                            // Directs WeChat's pay callback to WXPayEntryActivity, the same class
                            // whose recharge flag is set just below.
                            req.options.callbackClassName = "com.brimetro.zuzifresh.wxapi.WXPayEntryActivity";
                            req.partnerId = data.getPartnerid();
                            // The flag is set before sendReq so it is already in place when
                            // WXPayEntryActivity receives the result. This presenter itself
                            // neither toasts nor finishes on the WeChat path.
                            WXPayEntryActivity.setIsRecharge(1);
                            api.sendReq(req);
                        } else {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "微信版本不支持！");
                        }
                    }
                }
            });
        }
    }

    /**
     * 充值--支付宝
     */
    public void didToRechargeOfAliPay(String money, final String payment_id) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean hasUser = uio != null && uio.getData() != null;
        String buyerId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if (hasUser) {
            Map<String, String> params = getHashMap("pay", "charge");
            params.put("buyer_id", buyerId);
            params.put("total_needpay", money);
            params.put("payment_id", payment_id);   //支付类型  现只有微信支付和支付宝支付 微信支付2  支付宝支付3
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
                    if (isSuccess(doPayPojo.getErrcode())) {
                        // The server-built order string is wrapped in an Observable so that payV2,
                        // which blocks while the Alipay flow runs, executes on a new thread
                        // through subscribeOn rather than on the main thread.
                        Observable<String> just = Observable.just(doPayPojo.getData().getOrder_info());
                        just.map(new Func1<String, Map<String, String>>() {
                            @Override
                            public Map<String, String> call(String s) {
                                // PayTask needs an Activity, so vh.getContext() must be a
                                // RechargeActivity here, or the cast throws ClassCastException on
                                // the worker thread.
                                PayTask alipay = new PayTask((RechargeActivity) vh.getContext());
                                Map<String, String> result = alipay.payV2(s, true);
                                return result;
                            }
                        }).subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Map<String, String>>() {
                                    @Override
                                    public void call(Map<String, String> stringMap) {
                                        // Any status other than "9000" is reported as a failed
                                        // recharge and leaves the screen open.
                                        PayResult payResult = new PayResult(stringMap);
                                        String resultStatus = payResult.getResultStatus();
                                        // 判断resultStatus 为9000则代表支付成功
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            ToastUtils.showShort(ArgoShareApplication.getContext(), "充值成功!");
                                            vh.finish();
                                        } else {
                                            ToastUtils.showShort(ArgoShareApplication.getContext(), "充值失败!");
                                        }

                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * 查询充值金额对应的赠送优鲜币
     */
    public void didGetRechargeRate(final String money) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean hasUser = uio != null && uio.getData() != null;
        String buyerId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if (hasUser) {
            try {
                // Amounts below 100 are handled locally. For example, "50" sets the label to 充50元
                // and clears the sub-label without sending a request, while "150" goes to the
                // server and the sub-label later reads 送<send_amount>优鲜币.
                if (Float.parseFloat(money) < 100) {
                    vh.getRecharLabel().setText("充" + money + "元");
                    vh.getRecharSubLabel().setText("");
                    return;
                }
            } catch (Exception e) {
                // Any text Float.parseFloat cannot read, such as "" or "abc", resets the field to
                // "0" and returns. Both labels keep their previous text.
                vh.getRechargeMoneyET().setText("0");
                return;
            }
            Map<String, String> params = getHashMap("pay", "checksendcoinrate");
            params.put("buyer_id", buyerId);
            // money is the captured final parameter, so the label set in onNext shows the amount
            // that was queried even if the field has changed since.
            params.put("total_needpay", money);
            RxNet.request(vh.getContext(), RxNet.registerApiService(InitAndGoodsApi.class).getRechargeRate(RxNet.getSignMap(params)), new Subscriber<RechargeRate>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(RechargeRate basePojo) {
                    // On a non-success code both labels are left as they were.
                    if (isSuccess(basePojo.getErrcode())) {
                        vh.getRecharLabel().setText("充" + money + "元");
                        vh.getRecharSubLabel().setText("送" + basePojo.getData().getSend_amount() + "优鲜币");
                    }
                }
            });
        }
    }

}

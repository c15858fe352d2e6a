/*
 * Runs the deposit payment screen. Two clickable views toggle mutually exclusive WeChat and Alipay
 * options, and the commit button starts a payment with the selected one. Both payment paths read
 * the stored user's id from Realm and send a signed "pay"/"deposit" request with the view holder's
 * order number and a payment_id. The returned data then goes to the matching SDK. WeChat reports
 * its result to WXPayEntryActivity, which gets the order details through static setters. The
 * Alipay result is checked here on the main thread, and on success the deposit result screen
 * opens.
 */
package com.brimetro.zuzifresh.user.officialpartner.presenter;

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
import com.brimetro.zuzifresh.user.officialpartner.OfficialPartnerPayOnLineActivity;
import com.brimetro.zuzifresh.user.officialpartner.viewholder.OfficialPartnerPayOnLineViewHolder;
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

public class OfficialPartnerPayOnLinePresenter extends BasePresenter<OfficialPartnerPayOnLineViewHolder> {
    public OfficialPartnerPayOnLinePresenter(OfficialPartnerPayOnLineViewHolder payOnLineViewHolder) {
        super(payOnLineViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        RxView.clicks(vh.getWxPay()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Each click flips this option, and turning it on clears the other; turning it off
                // leaves both off, so zero or one option is selected.
                vh.getWxCheckBox().setSelected(!vh.getWxCheckBox().isSelected());
                if (vh.getWxCheckBox().isSelected()) {
                    vh.getAlipayCheckBox().setSelected(false);//反向选择
                }
            }
        });
        RxView.clicks(vh.getAlipay()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                vh.getAlipayCheckBox().setSelected(!vh.getAlipayCheckBox().isSelected());
                if (vh.getAlipayCheckBox().isSelected()) {
                    vh.getWxCheckBox().setSelected(false);
                }
            }
        });
        RxView.clicks(vh.getCommitBtn()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The toggles keep at most one option on, so only the case with none needs
                // rejecting.
                boolean isWxPay=vh.getWxCheckBox().isSelected();
                boolean isAlipay=vh.getAlipayCheckBox().isSelected();
                if (!isWxPay&&!isAlipay) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择支付方式");
                    return;
                }else{
                    //提交支付信息
                    didPay();
                }
            }
        });

    }


    //拿到是微信还是支付宝和订单信息去提交
    private void didPay() {
        boolean isWxPay=vh.getWxCheckBox().isSelected();
        boolean isAlipay=vh.getAlipayCheckBox().isSelected();
        if (!isWxPay&&!isAlipay) {
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择支付方式");
            return;
        }else {
            // WeChat is checked first; since only one option can be on, the Alipay branch runs
            // only when WeChat is off.
            if (isWxPay){
                //调用微信
                didwxPay(vh.getOrderNo());
            }else if (isAlipay){
                //调用支付宝
                didAliPay(vh.getOrderNo());
            }
        }


    }
    private void didwxPay(String order_sn) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo userinfo = realm.where(UserInfoPojo.class).findFirst();
        // Without a stored user the method returns with no message.
        if (userinfo == null || userinfo.getData() == null) {
            realm.close();
            return;
        } else {
            Map<String,String> paramsMap=getHashMap("pay","deposit");
            paramsMap.put("buyer_id", userinfo.getData().getId());
            // Closed once the id is copied, before the network call; nothing after this reads
            // Realm objects.
            realm.close();
            paramsMap.put("order_sn",order_sn);
            // The shared "deposit" request tells channels apart by payment_id: "2" here, "3" in
            // didAliPay.
            paramsMap.put("payment_id", "2");
            RxNet.request(vh.getContext(),RxNet.registerApiService(InitAndGoodsApi.class).doWxPay(RxNet.getSignMap(paramsMap)), new Subscriber<WxPayPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(WxPayPojo wxPayPojo) {
                    // A non-success errcode or null data ends here with no message.
                    if (isSuccess(wxPayPojo.getErrcode())) {
                        if (wxPayPojo.getData()!=null) {
                            //用微信去支付
                            boolean isPaySupported = false;
                            IWXAPI api = WXAPIFactory.createWXAPI(vh.getContext(), "YOUR_WX_APP_ID", false);
                            // 支持支付功能的最低微信版本
                            if (api.getWXAppSupportAPI() >= 570425345) {
                                isPaySupported = true;
                            }
                            if (isPaySupported) {
                                api.registerApp("YOUR_WX_APP_ID");//首先将自己的AppID注册到微信获取wxapi
                                PayReq req = new PayReq();
                                WxPayPojo.WxPayData data=wxPayPojo.getData();
                                req.appId = data.getAppid();//微信支付的AppId
                                req.nonceStr =data.getNoncestr();//随机串
                                req.prepayId = data.getPrepayid();//预支付ID
                                req.sign = data.getSign();//签名
                                // This value is a constant; the other request fields come from the
                                // server response.
                                req.packageValue = "Sign=WXPay";
                                req.timeStamp = data.getTimestamp();//时间戳
                                //添加回调的Activity
                                req.options=new PayReq.Options();
                                // Names the activity that receives the payment result, which is
                                // WXPayEntryActivity.
                                req.options.callbackClassName = "com.brimetro.zuzifresh.wxapi.WXPayEntryActivity";
                                req.partnerId = data.getPartnerid();//商户号

                                // The result activity has no reference to this screen, so a flag
                                // of 1 and the order number, amount and time are stored in its
                                // static fields. They must be set before sendReq, because the
                                // result can arrive at any time after it.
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
                }
            });

        }

    }

    private void didAliPay(String orderNumberString) {
        Realm realm = Realm.getDefaultInstance();
        final UserInfoPojo userinfo= realm.where(UserInfoPojo.class).findFirst();
        // Without a stored user the Realm is closed and nothing else happens.
        if(userinfo==null||userinfo.getData()==null){
            realm.close();
        }else{
            Map<String, String> paramsMap = getHashMap("pay", "deposit");
            paramsMap.put("buyer_id", userinfo.getData().getId());
            realm.close();
            paramsMap.put("order_sn", orderNumberString);
            paramsMap.put("payment_id", "3");
            RxNet.request(vh.getContext(),RxNet.registerApiService(InitAndGoodsApi.class).doAliPay(RxNet.getSignMap(paramsMap)), new Subscriber<DoPayPojo>() {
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
                        // The order info string goes through Alipay's blocking payV2 on a new
                        // thread, and the result map comes back on the main thread, where routing
                        // and toasts happen.
                        Observable.just(doPayPojo.getData().getOrder_info())
                                .map(new Func1<String, Map<String, String>>() {
                                    @Override
                                    public Map<String, String> call(String s) {
                                        // The view holder's context must be an
                                        // OfficialPartnerPayOnLineActivity, or this cast throws.
                                        PayTask task = new PayTask(((OfficialPartnerPayOnLineActivity) vh.getContext()));
                                        Map<String, String> result = task.payV2(s, true);
                                        return result;
                                    }
                                }).subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Map<String, String>>() {
                                    @Override
                                    public void call(Map<String, String> stringMap) {
                                        // PayResult wraps the SDK's result map so the status can
                                        // be read.
                                        PayResult payResult = new PayResult(stringMap);
                                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                                        final String resultStatus = payResult.getResultStatus();
                                        // Only the status "9000" opens the result screen with the
                                        // order number, amount and time from the view holder; any
                                        // other status shows the failure toast.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            //同步返回需要验证的信息
                                            ARouter.getInstance()
                                                    .build("/UserRouter/OPDEPOSITPAYRESULT")
                                                    .withString("orderNo",vh.getOrderNo())
                                                    .withString("money",vh.getMoney())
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
}

/*
 * Receives the WeChat SDK callback after a payment and turns its result into a toast, a page route
 * and an EventBus event. Before a payment starts, callers must fill the static order fields and
 * the recharge and isOther flags through the setters, because onResp reads them later from a new
 * activity instance. onCreate and onNewIntent pass the intent to the SDK, which calls onResp, and
 * onResp always finishes the activity. The static values are not reset here, so each keeps its
 * last set value for the next payment.
 */
package com.brimetro.zuzifresh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付控制类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private static String orderNO;
    private static String orderTime;
    private static String Money;
    /**
     * Only zero versus non-zero matters. Zero means an order payment; any other value means a
     * recharge, which changes the toast text and skips the order-list route.
     */
    private static int recharge=0;
    /**
     * When this is 1 it overrides recharge in onResp, and a success goes to the deposit result
     * page instead.
     */
    private static int isOther=0;
    public static void setIsOther(int isOther) {
        WXPayEntryActivity.isOther = isOther;
    }
    //order_no:订单码  money  price:价格  order_time: 创建时间:
    public static void setOrderNO(String orderNO) {
        WXPayEntryActivity.orderNO = orderNO;
    }

    public static void setOrderTime(String orderTime) {
        WXPayEntryActivity.orderTime = orderTime;
    }

    public static void setMoney(String money) {
        Money = money;
    }

    public static void setIsRecharge(int i){
        recharge=i;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        getIntent().getIntExtra("recharge", 0);
    }

    //微信发送的请求将回调到onReq方法
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one, then lets the SDK
        // dispatch it again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Codes -2 and -4 give a failure toast. Any other non-zero code shows nothing, but the
        // activity still finishes below.
        if (resp.errCode == -2 || resp.errCode == -4) {
            if (isOther==1){
                ToastUtils.showShort(ArgoShareApplication.getContext(), "支付失败!");
            }else{
                ToastUtils.showShort(ArgoShareApplication.getContext(), recharge==0?"支付失败！":"充值失败!");
            }
        }

        if (resp.errCode == 0) {
            if (isOther==1){
                ToastUtils.showShort(ArgoShareApplication.getContext(), "支付成功！");
                // Passes the order number, money and time last stored by the static setters; any
                // field that was never set is null.
                ARouter.getInstance().build("/UserRouter/OPDEPOSITPAYRESULT")
                        .withString("orderNo", orderNO)
                        .withString("money", Money)
                        .withString("orderTime", orderTime)
                        .navigation();
            }else{
                // Example: with isOther 0 and recharge 0, this shows the payment toast, posts the
                // pay finish event and opens the order list at page 2. With recharge 1 it posts
                // the same event with a recharge toast and opens no route.
                if (recharge==0){
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "支付成功！");
                    EventBus.getDefault().post(new FinishCurrentActEvent("pay"));
                    ARouter.getInstance().build("/UserRouter/MYORDER")
                            .withInt("page", 2)
                            .navigation();
                }else{
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "充值成功！");
                    EventBus.getDefault().post(new FinishCurrentActEvent("pay"));

                }

            }
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

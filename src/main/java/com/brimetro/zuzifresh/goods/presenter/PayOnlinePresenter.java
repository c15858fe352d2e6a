/*
 * Runs the online payment screen for one order, whose id comes from the activity intent as either
 * order_id or split_order_id, with order_id checked first. didPayOnLineList loads the payment
 * methods: it stores each method's server id as the tag on its checkbox and shows the balance, the
 * amount due and the coin offset. Clicking a payment row selects it and clears the other two.
 * Commit calls didPay, which sends the WeChat or Alipay request at once, or, for balance, opens a
 * six-digit password dialog whose text watcher calls didYuePay or didUxPay. Every request gets the
 * buyer id from the user stored in Realm and is sent through RxNet.getSignMap, and initComponet
 * must run before any method that touches payHolder or builder.
 */
package com.brimetro.zuzifresh.goods.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.goods.PayOnlineActivity;
import com.brimetro.zuzifresh.goods.viewholder.PayOnlineViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.goods.PayOnlinePojo;
import com.brimetro.zuzifresh.net.pojo.user.DoPayPojo;
import com.brimetro.zuzifresh.net.pojo.user.PayResult;
import com.brimetro.zuzifresh.net.pojo.user.WxPayPojo;
import com.brimetro.zuzifresh.user.profile.viewholder.PayPasswordInputViewHolder;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.wxapi.WXPayEntryActivity;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import track.com.ccpgccuifactory.UIUtils;

/**
 * 在线支付
 */

public class PayOnlinePresenter extends BasePresenter<PayOnlineViewHolder> {

    /**
     * Hands the view holder to BasePresenter; every method below reaches the screen, context and
     * checkboxes through the inherited vh.
     */
    public PayOnlinePresenter(PayOnlineViewHolder payOnlineViewHolder) {
        super(payOnlineViewHolder);
    }

    //支付密码输入框
    private PayPasswordInputViewHolder payHolder;
    //输入支付密码的dialog
    private AlertDialog builder ;

    /**
     * Builds the password dialog once and wires its close button, keyboard-on-show behaviour and
     * six-digit auto-submit; payHolder and builder stay null until this runs, so showPayDialog,
     * dissmissPayDialog and setPayHolderPrice depend on it having run first.
     */
    @Override
    protected void initComponet() {
        // The password view holder is created with a null second argument, and its content view
        // becomes the body of the AlertDialog on the next line.
        payHolder = new PayPasswordInputViewHolder(vh.getContext(), null);
        builder = new AlertDialog.Builder(vh.getContext()).setView(payHolder.getContentView()).create();
        // Tapping outside does not close the dialog, so it closes only through the close button,
        // the six-digit submit or dissmissPayDialog.
        builder.setCanceledOnTouchOutside(false);
        payHolder.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a close click arriving while builder is still unset.
                if (builder != null){
                    builder.dismiss();
                }
            }
        });
        //监听builder显示时,输入框自动进入编辑状态
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (payHolder != null){
                    // Brings up the soft keyboard for the password field once the dialog is shown,
                    // so the user can type at once without tapping the field first.
                    InputMethodManager m = (InputMethodManager) payHolder.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.showSoftInput(payHolder.getEditText(), 0);
                }
            }
        });
        // Only afterTextChanged does anything; the dialog has no confirm button, so reaching the
        // full length is what submits the password.
        payHolder.setPayCommitListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Submits only when the text is exactly six characters, so typing a sixth digit
                // sends the request and a shorter entry does nothing. The label decides the route:
                // a label containing the coin wording goes to didUxPay, any other label to
                // didYuePay. When the intent has neither extra, no request is sent, but the dialog
                // is still dismissed below.
                if (editable.toString().length() == 6){
                    //调支付接口
                    //1. 拼接商品支付id
                    if (vh.getPayOnlineActivity().getIntent().hasExtra("order_id")){
                        //标准订单支付
                        if (payHolder.getLabel().contains("优鲜币")){
                            //优鲜币支付
                            didUxPay("order_id", vh.getPayOnlineActivity().getIntent().getStringExtra("order_id"),editable.toString());
                        } else {
                            //余额支付
                            didYuePay("order_id", vh.getPayOnlineActivity().getIntent().getStringExtra("order_id"),editable.toString());
                        }

                    } else if(vh.getPayOnlineActivity().getIntent().hasExtra("split_order_id")){
                        //拆单订单支付
                        if (payHolder.getLabel().contains("优鲜币")){
                            //优鲜币支付
                            didUxPay("split_order_id", vh.getPayOnlineActivity().getIntent().getStringExtra("split_order_id"),editable.toString());
                        } else {
                            //余额支付
                            didYuePay("split_order_id", vh.getPayOnlineActivity().getIntent().getStringExtra("split_order_id"),editable.toString());
                        }
                    }
                    // Dismissal happens right after the request is started and does not wait for
                    // the network reply, so a wrong-password reply arrives with the dialog already
                    // closed and is shown in its own MaterialDialog.
                    builder.dismiss();
                }
            }
        });
    }

    /**
     * Subscribes to clicks on the three payment rows and the commit button; the row handlers
     * change only the selected state of the checkboxes, which didPay reads later.
     */
    @Override
    public void initEvent() {
        //微信支付选取
        RxView.clicks(vh.getWxPay()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ob) throws Exception {
                // Each click flips this checkbox. Clicking an already-selected row clears it and
                // leaves the others as they are, so no method at all may end up selected.
                vh.getWxCheckBox().setSelected(!vh.getWxCheckBox().isSelected());
                // Selecting one method clears the other two; for example, after WeChat is chosen,
                // clicking Alipay selects Alipay and turns WeChat and balance off.
                if (vh.getWxCheckBox().isSelected()){
                    //选中 取消选中其他的支付方式
                    vh.getAlipayCheckBox().setSelected(false);
                    vh.getYueCheckBox().setSelected(false);
                }
            }
        });
        //支付宝支付选取
        RxView.clicks(vh.getAlipay()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ob) throws Exception {
                vh.getAlipayCheckBox().setSelected(!vh.getAlipayCheckBox().isSelected());
                if (vh.getAlipayCheckBox().isSelected()){
                    //选中 取消选中其他的支付方式
                    vh.getWxCheckBox().setSelected(false);
                    vh.getYueCheckBox().setSelected(false);
                }
            }
        });
        //余额支付选取
        RxView.clicks(vh.getYuePay()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ob) throws Exception {
                vh.getYueCheckBox().setSelected(!vh.getYueCheckBox().isSelected());
                if (vh.getYueCheckBox().isSelected()){
                    //选中 取消选中其他的支付方式
                    vh.getWxCheckBox().setSelected(false);
                    vh.getAlipayCheckBox().setSelected(false);
                }
            }
        });

        // Commit reads the three checkbox states; with none selected it only shows a toast,
        // otherwise it hands over to didPay.
        RxView.clicks(vh.getCommitOrder()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ob) throws Exception {
                //检查支付方式是否有选中,开始调取支付接口
                boolean isWxPay = vh.getWxCheckBox().isSelected();
                boolean isAlipay = vh.getAlipayCheckBox().isSelected();
                boolean isYuepay =  vh.getYueCheckBox().isSelected();
                if (!isWxPay && !isAlipay && !isYuepay){
                    //三种都没通过
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择支付方式");
                } else {
                    //至少有一种通过
                    didPay();
                }
            }
        });
    }

    /**
     * Reads the checkbox states again, so a direct call with nothing selected also gets the toast.
     * When more than one is selected, WeChat wins over Alipay, and Alipay wins over balance.
     */
    private void didPay(){
        boolean isWxPay = vh.getWxCheckBox().isSelected();
        boolean isAlipay = vh.getAlipayCheckBox().isSelected();
        boolean isYuepay =  vh.getYueCheckBox().isSelected();
        if (!isWxPay && !isAlipay && !isYuepay){
            //三种都没通过
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择支付方式");
        } else {
            //至少有一种通过  优先级为 微信 支付宝 余额
            if (isWxPay) {
                //微信支付
                if (vh.getPayOnlineActivity().getIntent().hasExtra("order_id")) {
                    //标准订单支付
                    didwxPay("order_id", vh.getPayOnlineActivity().getIntent().getStringExtra("order_id"));
                } else if (vh.getPayOnlineActivity().getIntent().hasExtra("split_order_id")) {
                    //拆单订单支付
                    didwxPay("split_order_id", vh.getPayOnlineActivity().getIntent().getStringExtra("split_order_id"));
                }
            } else if (isAlipay){
                //支付宝支付
                if (vh.getPayOnlineActivity().getIntent().hasExtra("order_id")){
                    //标准订单支付
                    didAliPay("order_id", vh.getPayOnlineActivity().getIntent().getStringExtra("order_id"));
                } else if(vh.getPayOnlineActivity().getIntent().hasExtra("split_order_id")){
                    //拆单订单支付
                    didAliPay("split_order_id", vh.getPayOnlineActivity().getIntent().getStringExtra("split_order_id"));
                }
            } else if (isYuepay){
                //余额支付
                //检查当前用户是否已设置支付密码
                UserInfoPojo uio = findUser();
                // A balance payment is blocked only when a stored user explicitly reports
                // isset_paypwd as 0. If no user or no user data is found, the else branch still
                // opens the password dialog, and the login check then happens inside didYuePay.
                if (uio != null && uio.getData() != null && uio.getData().getIsset_paypwd() == 0){
                    final MaterialDialog mMaterialDialog = new MaterialDialog(vh.getContext());
                    mMaterialDialog.setMessage("尚未设置支付密码,无法完成支付!")
                            .setPositiveButton("去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //跳转支付密码设置页面
                                    ARouter.getInstance().build("/UserRouter/UPSETPAYPWD").navigation();
                                    // The prompt is closed after the navigation call, so going
                                    // back returns to this screen with no dialog left open.
                                    mMaterialDialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();
                } else {
                    // Setting this label without the coin wording is what makes the six-digit
                    // watcher in initComponet route the password to didYuePay rather than
                    // didUxPay.
                    payHolder.setLabel("账户余额支付");
                    showPayDialog();
                }
            }
        }
    }

    /**
     * 走优鲜币抵用流程
     * @param order_id 订单号
     * @param uxcoin_use 使用的数量
     */
    public void didUserUxCoin(String orderType, String order_id, String uxcoin_use){
        // Applies a coin offset to the order. A missing login shows a toast and opens the login
        // page before any request is made.
        UserInfoPojo uio = findUser();
        if (uio == null || uio.getData() == null){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        // The map starts from getHashMap with the pay pair for this action, and the same endpoint
        // doUxPay is shared with didUxPay and didYuePay, so the second value is what tells these
        // three requests apart.
        Map<String,String> params = getHashMap("pay", "useuxcoin");
        params.put("buyer_id", uio.getData().getId());
        params.put(orderType, order_id);//商品列表订单编号
        params.put("uxcoin_use", uxcoin_use);
        // This call uses the RxNet.request overload without a context, unlike the other requests
        // here. A success reply produces no visible change; only a failed errcode shows the server
        // message.
        RxNet.request(RxNet.registerApiService(InitAndGoodsApi.class).doUxPay(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
            }

            @Override
            public void onNext(BasePojo payOnlinePojo) {
                if (!isSuccess(payOnlinePojo.getErrcode())){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),payOnlinePojo.getMsg());
                }
            }
        });
    }

    /**
     * Unlike the other payment methods, a missing login here only shows a toast and does not open
     * the login page.
     */
    private void didwxPay(String orderType, String order_id){
        UserInfoPojo uio = findUser();
        if (uio == null || uio.getData() == null){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            return;
        }
        Map<String,String> params = getHashMap("pay", "weixinpay");
        params.put("buyer_id", uio.getData().getId());
        params.put(orderType, order_id);
        // The payment id is the tag that didPayOnLineList put on the WeChat checkbox, so it is
        // null if the payment list has not loaded successfully.
        params.put("payment_id",(String) vh.getWxCheckBox().getTag());
        params.put("platform", "android");

        RxNet.request(vh.getContext(),RxNet.registerApiService(InitAndGoodsApi.class).doWxPay(RxNet.getSignMap(params)), new Subscriber<WxPayPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
            }

            @Override
            public void onNext(WxPayPojo wxPayPojo) {
                // Nothing happens on a failed errcode or a missing data block: no toast is shown,
                // and the user stays on the screen.
                if (isSuccess(wxPayPojo.getErrcode()) && wxPayPojo.getData() != null){
                    //处理微信支付
                    IWXAPI api = WXAPIFactory.createWXAPI(vh.getContext(), "YOUR_WECHAT_APP_ID", false);
                    boolean isPaySupported;
                    // Payment is attempted only when the installed WeChat app reports an API level
                    // at or above the SDK's pay-support constant; otherwise a version toast is
                    // shown.
                    if (api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                        isPaySupported = true;
                    } else {
                        isPaySupported = false;
                    }

                    if (isPaySupported) {
                        // The app id is registered on the API object just before building the
                        // request, using the same id passed to createWXAPI above.
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq req = new PayReq();
                        WxPayPojo.WxPayData data = wxPayPojo.getData();
                        req.appId = data.getAppid();
                        req.nonceStr = data.getNoncestr();
                        req.prepayId = data.getPrepayid();
                        req.sign = data.getSign();
                        // Every field except packageValue is copied from the server's signed
                        // reply, and packageValue is the fixed value the WeChat SDK expects for
                        // app payments.
                        req.packageValue = "Sign=WXPay";
                        req.timeStamp = data.getTimestamp();
                        req.options = new PayReq.Options();
                        // The SDK delivers the payment result to WXPayEntryActivity, not to this
                        // presenter, so this method never finishes the screen or opens the order
                        // list itself.
                        req.options.callbackClassName = WXPayEntryActivity.class.getCanonicalName();
                        req.partnerId = data.getPartnerid();
                        // The flag is set on the class just before the request is sent, so that
                        // WXPayEntryActivity can read it when the result comes back.
                        WXPayEntryActivity.setIsRecharge(0);//标记为非充值的微信支付
                        api.sendReq(req);
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "微信版本不支持！");
                    }
                }
            }
        });
    }

    /**
     * Asks the server for a signed Alipay order string and then runs the Alipay SDK with it. A
     * missing login only shows a toast, and a failed errcode is silent.
     */
    private void didAliPay(String orderType,String order_id){
        UserInfoPojo uio = findUser();
        if (uio == null || uio.getData() == null){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            return;
        }
        Map<String,String> params = getHashMap("pay", "alipay");
        params.put("buyer_id", uio.getData().getId());
        params.put(orderType, order_id);
        // Like the WeChat path, the payment id comes from the tag that didPayOnLineList put on the
        // checkbox.
        params.put("payment_id",(String) vh.getAlipayCheckBox().getTag());
        RxNet.request(vh.getContext(),RxNet.registerApiService(InitAndGoodsApi.class).doAliPay(RxNet.getSignMap(params)), new Subscriber<DoPayPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
            }

            @Override
            public void onNext(DoPayPojo doPayPojo) {
                if (isSuccess(doPayPojo.getErrcode())){
                    //处理支付宝支付
                    Observable.just(doPayPojo.getData().getOrder_info())
                            .map(new Func1<String, Map<String, String>>() {
                                @Override
                                public Map<String, String> call(String s) {
                                    // PayTask needs an Activity, so the view holder's context is
                                    // cast to PayOnlineActivity; this works only while that
                                    // activity is the context.
                                    PayTask alipay = new PayTask((PayOnlineActivity) vh.getContext());
                                    // payV2 blocks until the Alipay flow ends, which is why the
                                    // map step is moved to a new thread and the result is observed
                                    // back on the main thread.
                                    Map<String, String> result = alipay.payV2(s, true);
                                    return result;
                                }
                            }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Map<String, String>>() {
                                @Override
                                public void call(Map<String, String> stringMap) {
                                    // PayResult wraps the SDK's result map, and only its
                                    // resultStatus is checked below.
                                    PayResult payResult = new PayResult(stringMap);
                                    /**
                                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                                     */
                                    String resultStatus = payResult.getResultStatus();
                                    // 判断resultStatus 为9000则代表支付成功
                                    if (TextUtils.equals(resultStatus, "9000")) {
                                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                        ToastUtils.showShort(ArgoShareApplication.getContext(),"支付成功!");
                                        // On success the user is sent to the order list with page
                                        // 2 and this screen is finished, the same exit the balance
                                        // and coin payments use.
                                        ARouter.getInstance().build("/UserRouter/MYORDER").withInt("page", 2).navigation();
                                        vh.finish();
                                    } else {
                                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                        ToastUtils.showShort(ArgoShareApplication.getContext(),"支付失败!");
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Closes the password dialog; builder must already have been created by initComponet.
     */
    public void dissmissPayDialog(){
        builder.dismiss();
    }

    /**
     * The dialog is shown first and then its input is cleared, so each new attempt starts empty
     * and the watcher fires again at the sixth digit. Clearing fires afterTextChanged with length
     * 0, which does nothing.
     */
    public void showPayDialog(){
        builder.show();
        payHolder.setEdittext("");
        // Window attributes are changed after show, and the width comes from UIUtils.getWR with
        // factor 0.9f while the height wraps the content.
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = UIUtils.getWR(vh.getContext(),0.9f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        builder.getWindow().setAttributes(lp);
    }

    /**
     * Pays with coins using the six-digit password from the dialog. A missing login shows a toast
     * and opens the login page.
     */
    public void didUxPay(String orderType,String order_id,String password){
        UserInfoPojo uio = findUser();
        if (uio == null || uio.getData() == null){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        Map<String,String> params = getHashMap("pay", "uxcoinpay");
        params.put("buyer_id", uio.getData().getId());
        params.put(orderType,order_id);
        params.put("pay_password",password);
        // Sends the request through doUxPay with the uxcoinpay action and the plain password in
        // the pay_password field.
        RxNet.request(vh.getContext(),RxNet.registerApiService(InitAndGoodsApi.class).doUxPay(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
            }

            @Override
            public void onNext(BasePojo payOnlinePojo) {
                // On success the server message is shown as a toast, then the order list opens at
                // page 2 and this screen finishes.
                if (isSuccess(payOnlinePojo.getErrcode())){
                    ToastUtils.showShort(ArgoShareApplication.getContext(), payOnlinePojo.getMsg());
                    //不管三七二十一 全部跳走
                    ARouter.getInstance().build("/UserRouter/MYORDER").withInt("page", 2).navigation();
                    vh.finish();
                } else {
                    // A wrong-password message offers a dialog that leads to password recovery;
                    // any other failure just shows the server message.
                    if (payOnlinePojo.getMsg().contains("密码错误")){
                        final MaterialDialog mMaterialDialog = new MaterialDialog(vh.getContext());
                        mMaterialDialog.setMessage(payOnlinePojo.getMsg())
                                .setPositiveButton("忘记密码", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //跳转找回密码方式页面
                                        ARouter.getInstance().build("/UserRouter/UPDATEPAYPWDWAY").navigation();
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                        mMaterialDialog.show();
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(),payOnlinePojo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Pays from the account balance. It is the same as didUxPay, except it also sends the balance
     * method's payment id and handles an extra failure case for insufficient balance.
     */
    public void didYuePay(String orderType, String order_id, String password){
        UserInfoPojo uio = findUser();
        if (uio == null || uio.getData() == null){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        Map<String,String> params = getHashMap("pay", "balancepay");
        params.put("buyer_id", uio.getData().getId());
        params.put(orderType,order_id);
        // The payment id is the balance checkbox tag set by didPayOnLineList, so it is null if the
        // list has not loaded successfully.
        params.put("payment_id",(String) vh.getYueCheckBox().getTag());
        params.put("pay_password",password);
        RxNet.request(vh.getContext(),RxNet.registerApiService(InitAndGoodsApi.class).doUxPay(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
            }

            @Override
            public void onNext(BasePojo payOnlinePojo) {
                if (isSuccess(payOnlinePojo.getErrcode())){
                    ToastUtils.showShort(ArgoShareApplication.getContext(), payOnlinePojo.getMsg());
                    ARouter.getInstance().build("/UserRouter/MYORDER").withInt("page", 2).navigation();
                    vh.finish();
                } else {
                    // Failure messages are checked in order: the wrong-password text first, then
                    // the insufficient-balance text, and anything else falls through to a plain
                    // toast.
                    if (payOnlinePojo.getMsg().contains("密码错误")){
                        final MaterialDialog mMaterialDialog = new MaterialDialog(vh.getContext());
                        mMaterialDialog.setMessage(payOnlinePojo.getMsg())
                                .setPositiveButton("忘记密码", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //跳转找回密码方式页面
                                        ARouter.getInstance().build("/UserRouter/UPDATEPAYPWDWAY").navigation();
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                        mMaterialDialog.show();
                    } else if (payOnlinePojo.getMsg().contains("余额不足")){
                        //尝试去充值
                        final MaterialDialog mMaterialDialog = new MaterialDialog(vh.getContext());
                        // An insufficient balance opens a prompt whose positive button leads to
                        // the recharge page.
                        mMaterialDialog.setMessage(payOnlinePojo.getMsg())
                                .setPositiveButton("去充值", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //跳转充值页面
                                        ARouter.getInstance().build("/UserRouter/RECHARGE").navigation();
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                        mMaterialDialog.show();
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(),payOnlinePojo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Loads the payment methods and amounts for this order. It must succeed before a WeChat,
     * Alipay or balance payment can send a non-null payment_id.
     */
    public void didPayOnLineList(String orderType, String order_id){
        UserInfoPojo uio = findUser();
        if (uio == null || uio.getData() == null){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }

        Map<String,String> params = getHashMap("pay", "paylist");
        params.put("buyer_id", uio.getData().getId());
        params.put(orderType,order_id);
        // The request goes through the context-taking overload with the paylist action; an error
        // prints the stack trace and shows a generic load-failure toast.
        RxNet.request(vh.getContext(),RxNet.registerApiService(InitAndGoodsApi.class).gPayOnlieList(RxNet.getSignMap(params)), new Subscriber<PayOnlinePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
            }

            @Override
            public void onNext(PayOnlinePojo payOnlinePojo) {
                if (isSuccess(payOnlinePojo.getErrcode())){
                    //绑定数据
                    if (payOnlinePojo.getData() == null){
                        // A successful reply with no data leaves the tags, the labels and the
                        // dialog price unchanged.
                        return;
                    }
                    List<PayOnlinePojo.PayOnlinePaymentItem> payOnlineList = payOnlinePojo.getData().getPayment_list();
                    //设置tag 为 id
                    for (PayOnlinePojo.PayOnlinePaymentItem item : payOnlineList) {
                        // Each item is matched by its code against weixin_pay, alipay and
                        // balance_pay, and its id is stored on the matching checkbox tag. Items
                        // with any other code are skipped.
                        if (item.getCode().equals("weixin_pay")){
                            // 微信支付
                            vh.getWxCheckBox().setTag(item.getId());
                        } else if (item.getCode().equals("alipay")){
                            vh.getAlipayCheckBox().setTag(item.getId());
                        } else if (item.getCode().equals("balance_pay")){
                            //余额支付
                            //余额支付需要另外设置余额的
                            vh.getYueCheckBox().setTag(item.getId());
                            String money;
                            // An empty or null balance is shown as 0.0, so the label reads 剩余0.0元;
                            // otherwise the server string is used as it is, for example a balance
                            // of 12.5 gives 剩余12.5元.
                            if(TextUtils.isEmpty(payOnlinePojo.getData().getBalance())){
                                money = "0.0";
                            } else {
                                money = payOnlinePojo.getData().getBalance();
                            }
                            vh.getYuePayBalance().setText("剩余" + money + "元");
                        }
                    }
                    // payHolder is null only if initComponet has not run yet, and in that case the
                    // dialog price is not set.
                    if (payHolder != null){
                        payHolder.setPrice(payOnlinePojo.getData().getTotal_needpay());
                    }
                    //需要支付的订单金额
                    vh.getNeedPayPrice().setText("¥" + payOnlinePojo.getData().getTotal_needpay());
                    // The raw amount due is kept as the tag next to the displayed text, which has
                    // the ¥ prefix added.
                    vh.getNeedPayPrice().setTag(payOnlinePojo.getData().getTotal_needpay());
                    //优鲜币抵现语句
                    String money = FormatUtils.formatNumber(payOnlinePojo.getData().getMax_coin_available());
                    // The same formatted value is used for both the coin count and the yuan
                    // amount; if formatNumber gives 5, the label reads 可用5优鲜币抵用5元.
                    vh.getUxCoinLabel().setText("可用" + money + "优鲜币抵用" + money + "元");
                    // The tag holds the formatted string rather than the raw number returned by
                    // getMax_coin_available.
                    vh.getUxCoinLabel().setTag(money);
                }
            }
        });
    }

    //设置显示的待支付价格
    public void setPayHolderPrice(String price) {
        // Needs initComponet to have created payHolder first.
        payHolder.setPrice(price);
    }

    /**
     * Returns the first stored UserInfoPojo, or null when none exists.
     */
    private UserInfoPojo findUser() {
        Realm realm = Realm.getDefaultInstance();
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            // The object is copied out of Realm because the instance is closed in finally, and a
            // managed object could not be read after the close.
            return uio == null ? null : realm.copyFromRealm(uio);
        } finally {
            realm.close();
        }
    }
}

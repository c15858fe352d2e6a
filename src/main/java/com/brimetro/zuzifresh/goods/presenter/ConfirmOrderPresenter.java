/*
 * Drives the order confirmation screen. It takes the address, comment and submit views from the
 * view holder and submits the order on a throttled tap, first through a confirmation dialog when
 * the holder reports partner goods. Each request method reads the first UserInfoPojo in the
 * default Realm, adds the buyer id to a getHashMap map, signs it with RxNet.getSignMap and sends
 * it through InitAndGoodsApi. If there is no user or no user data, the method shows a login toast
 * and routes to the login page instead. A confirmed order opens the online payment page and
 * finishes this screen, while the buy-now and cart-flow calls pass their result to the holder's
 * shipping cost refresh.
 */
package com.brimetro.zuzifresh.goods.presenter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.goods.viewholder.ConfirmOrderViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.goods.ConfirmOrderPojo;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsClacPojo;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.webView.viewholder.WebViewDialogHolder;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

import track.com.ccpgccuifactory.UIUtils;

public class ConfirmOrderPresenter extends BasePresenter<ConfirmOrderViewHolder> {

    /**
     * These views are filled by initComponet and read by the click handler in initEvent, so
     * initComponet must run before initEvent binds commitBtn.
     */
    private TextView commitBtn;
    private View addressLayout;
    private EditText commentET;

    public ConfirmOrderPresenter(ConfirmOrderViewHolder confirmOrderViewHolder) {
        super(confirmOrderViewHolder);
    }

    @Override
    protected void initComponet() {
        addressLayout = vh.getAddressLayoutParent();
        commentET = vh.getCommentET();
        commitBtn = vh.getCommitOrder();
    }

    @Override
    public void initEvent() {
        // throttleFirst lets the first click through and drops the rest for one second, so a quick
        // double tap sends one order, not two.
        RxView.clicks(commitBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The address layout's tag holds the chosen address id as a String.
                // TextUtils.isEmpty treats both null and "" as no address, and that case only
                // shows a toast asking for one.
                String tag = ((String) addressLayout.getTag());
                String comment = getEditTextTrim(commentET);
                if (TextUtils.isEmpty(tag)){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择收货地址!");
                }else {
                    // Any value other than -1 routes the order through the confirmation dialog;
                    // only -1 submits at once.
                    if (vh.getHasPartnerGoods() != -1){
                        showAlertDialog(tag,comment);
                    }else {
                        didCommitOrder(tag,comment);
                    }

                }
            }
        });
    }

    /**
     * The order is sent only from the dialog's commit view. Tapping outside cancels the dialog and
     * sends nothing.
     */
    public void showAlertDialog(String tag, String comment){
        final WebViewDialogHolder holder = new WebViewDialogHolder(vh.getContext(), null);
        final AlertDialog builder = new AlertDialog.Builder(vh.getContext()).setView(holder.getContentView()).create();
        builder.setCanceledOnTouchOutside(true);
        builder.show();
        // The window attributes are changed after show(), once the dialog's window exists, to a
        // size of 960 by 1280 scaled through UIUtils.getWR1080P.
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = UIUtils.getWR1080P(vh.getContext(),960);
        lp.height = UIUtils.getWR1080P(vh.getContext(),1280);
        builder.getWindow().setAttributes(lp);
        holder.getCommitOrder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so it does not stay open
                // while the order is sent.
                builder.dismiss();
                didCommitOrder(tag,comment);
            }
        });
    }




    /*
    提交订单商品
     */
    public void didCommitOrder(String addressId,String comment){
        // The Realm is closed at the end of both branches, after the buyer id has been copied into
        // the map; the response callbacks never read it.
        Realm defaultInstance = Realm.getDefaultInstance();
        UserInfoPojo uio = defaultInstance.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null){
            // All parameters must be in the map before RxNet.getSignMap signs it, because only the
            // signed map is sent.
            Map<String, String> hashMap = getHashMap("checkout", "confirmorder");
            hashMap.put("buyer_id",uio.getData().getId());
            hashMap.put("address_id",addressId);
            hashMap.put("comment",comment);
            hashMap.put("platform","android");

            Observable<ConfirmOrderPojo> observable = RxNet.registerApiService(InitAndGoodsApi.class).ordercommit(RxNet.getSignMap(hashMap));
            RxNet.request(vh.getContext(), observable, new Subscriber<ConfirmOrderPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }

                @Override
                public void onNext(ConfirmOrderPojo confirmOrderPojo) {
                    // On a success code, the payment page receives the returned order_id and this
                    // screen finishes, so going back does not return to the confirmed order.
                    if (isSuccess(confirmOrderPojo.getErrcode())){
                        ARouter.getInstance()
                                .build("/GoodsRouter/PAYONLINE")
                                .withString("order_id",confirmOrderPojo.getData().getOrder_id())
                                .navigation();
                        vh.finish();

                    }else {

                        // For a non-success code, the server's message is shown as the toast.
                        ToastUtils.showShort(ArgoShareApplication.getContext(),confirmOrderPojo.getMsg());

                    }
                }
            });
        }else {
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
        defaultInstance.close();
    }

    /*
    立即购买
     */
    public void didBuyNow(String goods_id,String address_id,String key,String number){
        // Uses the same login check and signing as didCommitOrder, with the buynow action plus
        // goods id, spec key and quantity. On success it hands the data to fershShipCost instead
        // of navigating.
        Realm defaultInstance = Realm.getDefaultInstance();
        UserInfoPojo uio = defaultInstance.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null){
            Map<String, String> hashMap = getHashMap("checkout", "buynow");
            hashMap.put("buyer_id",uio.getData().getId());
            hashMap.put("address_id",address_id);
            hashMap.put("goods_id",goods_id);
            hashMap.put("key",key);
            hashMap.put("num",number);
            hashMap.put("platform","android");
            Observable<GoodsClacPojo> observable = RxNet.registerApiService(InitAndGoodsApi.class).buyNow(RxNet.getSignMap(hashMap));
            RxNet.request(observable, new Subscriber<GoodsClacPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }

                @Override
                public void onNext(GoodsClacPojo basePojo) {
                    // Success here is tested against the literal "200" rather than through
                    // isSuccess.
                    if (basePojo.getErrcode().equals("200")){
                        //返回运费信息
                        vh.fershShipCost(basePojo.getData());
                    }else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                    }
                }
            });
        }else {
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
        defaultInstance.close();
    }

    /*
    流程提交
     */
    public void didCommitOrder2(String data,String address_id){
        // cart_ids is sent exactly as the caller passes it. The response is handled the same way
        // as in didBuyNow.
        Realm defaultInstance = Realm.getDefaultInstance();
        UserInfoPojo uio = defaultInstance.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null){
            Map<String, String> hashMap = getHashMap("checkout", "flow");
            hashMap.put("buyer_id",uio.getData().getId());
            hashMap.put("cart_ids",data);
            hashMap.put("address_id",address_id);
            hashMap.put("platform","android");
            Observable<GoodsClacPojo> observable = RxNet.registerApiService(InitAndGoodsApi.class).shopcart_commit(RxNet.getSignMap(hashMap));
            RxNet.request(observable, new Subscriber<GoodsClacPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }

                @Override
                public void onNext(GoodsClacPojo basePojo) {
                    if (basePojo.getErrcode().equals("200")){
                        //返回运费信息
                        vh.fershShipCost(basePojo.getData());
                    }else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                    }
                }
            });
        }else {
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
        defaultInstance.close();
    }

}

/*
 * Drives a balance withdrawal screen. A throttled commit button validates the amount and the
 * chosen method, then a pay password dialog collects the password and sends the signed
 * "bankcard"/"drawbalance" request. The dialog's view holder also carries the pending withdrawal:
 * initEvent or didOtherLogin store the target id and formatted amount in it, and the text watcher
 * set up in initComponet reads them back once six characters are typed. builder and payHolder are
 * created only in initComponet, so it must have run before showPayDialog. didGetCardList fills the
 * adapter's bank list, and initEvent later reads the selected id from that list.
 */
package com.brimetro.zuzifresh.user.presenter;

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
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.logger.Logger;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.WithDrawBindCardListPojo;
import com.brimetro.zuzifresh.user.profile.viewholder.PayPasswordInputViewHolder;
import com.brimetro.zuzifresh.user.withdraw.viewholder.WithDrawCashViewHolder;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Subscriber;

import track.com.ccpgccuifactory.UIUtils;

public class WithDrawCarshPresenter extends BasePresenter<WithDrawCashViewHolder> {

    /**
     * Pay password dialog, built once and reused for every withdrawal attempt.
     */
    private AlertDialog builder;
    /**
     * Holds the password field plus the label, target id and price of the pending withdrawal.
     */
    private PayPasswordInputViewHolder payHolder;

    public WithDrawCarshPresenter(WithDrawCashViewHolder withDrawCashViewHolder) {
        super(withDrawCashViewHolder);
    }

    @Override
    protected void initComponet() {

        payHolder = new PayPasswordInputViewHolder(vh.getContext(), null);
        builder = new AlertDialog.Builder(vh.getContext()).setView(payHolder.getContentView()).create();
        builder.setCanceledOnTouchOutside(false);
        // Closing only dismisses the dialog; the stored id and price stay and are overwritten on
        // the next attempt.
        payHolder.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });
        // Opens the soft keyboard on the password field each time the dialog shows, so the user
        // can type straight away.
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (payHolder != null) {
                    InputMethodManager inputManager = (InputMethodManager) payHolder.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(payHolder.getEditText(), 0);
                }
            }
        });

        payHolder.setPayCommitListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits as soon as exactly six characters are present. The "¥" sign is stripped
                // from the stored price so only the number is sent, e.g. "¥12.50" becomes "12.50".
                // Dismissing right after keeps the same dialog from submitting twice.
                if (s.toString().length() == 6) {
                    String money = payHolder.getPrice().replace("¥", "");
                    didWithDraw(payHolder.getOrderId(), s.toString().trim(), money);
                    builder.dismiss();
                }
            }
        });
    }

    public void showPayDialog() {
        builder.show();
        // Clearing the field after show drops any password left from an earlier attempt; the
        // watcher sees length 0 here, so this does not submit.
        payHolder.setEdittext("");
        // The window width comes from UIUtils.getWR with 0.9f, and the height wraps the content;
        // both are applied after show().
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = UIUtils.getWR(vh.getContext(), 0.9f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        builder.getWindow().setAttributes(lp);
    }

    @Override
    public void initEvent() {
        RxView.clicks(vh.getCommitOrder()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String money = getEditTextTrim(vh.getBalanceET());
                try {
                    // getSingleId gives the selected bank card id. With no card selected and the
                    // Wx box unchecked, no withdrawal method is chosen.
                    String bank = vh.getAdapter().getSingleId();
                    if(TextUtils.isEmpty(bank) && !vh.getWxCheckBox().isSelected()) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "请选择提现方式");
                        return;
                    }
                    // Anything parseDouble rejects, such as an empty field, throws into the empty
                    // catch below, so the press ends with no message. With an available balance of
                    // 100, an entry of 150 gets the over-limit toast, 0 gets the enter-amount
                    // toast, and 80 goes on.
                    double withMoney = Double.parseDouble(money);
                    if (withMoney <= 0) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入提现金额");
                    } else if(withMoney > vh.getAvaibleBalance()) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "不可以超过可提现金额哦~");
                    } else if(vh.getWxCheckBox().isSelected()){
                        // The Wx path hands the amount to the view holder and does not open the
                        // pay dialog here; didOtherLogin opens it with an openid instead.
                        vh.didWXOuth(withMoney);
                    }
                    else {
                        if (vh.getAdapter() != null) {
                            payHolder.setLabel("余额提现");
                            // The selected card id is stored as the order id, so the password
                            // watcher later passes it to didWithDraw as bindId.
                            payHolder.setOrderId(bank);
                            payHolder.setPrice(FormatUtils.formatNumber(withMoney));
                            showPayDialog();
                        }

                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void didGetCardList() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        // user_id is put in before realm.close(), because the managed user object cannot be read
        // after closing.
        Map<String, String> params = getHashMap("bankcard", "listcard");
        params.put("user_id", uio.getData().getId());
        realm.close();
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).getCardList(RxNet.getSignMap(params)), new Subscriber<WithDrawBindCardListPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(WithDrawBindCardListPojo basePojo) {
                if (isSuccess(basePojo.getErrcode())) {
                    // A success without a bank list still sets an empty list, so the adapter drops
                    // any cards it showed before.
                    if (basePojo.getData() != null && basePojo.getData().getBank() != null) {
                        vh.getAdapter().setBank(basePojo.getData().getBank());
                    } else {
                        vh.getAdapter().setBank(new ArrayList<>());
                    }
                } else {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            }
        });
    }

    /**
     * Whether bindId is sent as an openid or a bind_id depends on the Wx box at request time, not
     * at the time the dialog opened.
     */
    public void didWithDraw(String bindId, String pay_password, String request_amount) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        Map<String, String> params = getHashMap("bankcard", "drawbalance");
        params.put("user_id", uio.getData().getId());
        realm.close();
        params.put("pay_password", pay_password);
        params.put("request_amount", request_amount);
        // Type "0" maps a card to draw_type 0 and Wx to 2, and type "1" maps a card to 1 and Wx to
        // 3. Any other type sends neither draw_type nor an id, and the log line then shows null.
        if(vh.getType().equals("0")) {
            if(vh.getWxCheckBox().isSelected()) {
                params.put("openid",bindId);
                params.put("draw_type","2");
            }
            else
            {
                params.put("bind_id", bindId);
                params.put("draw_type","0");
            }
        }
        else if(vh.getType().equals("1")) {
            if(vh.getWxCheckBox().isSelected()) {
                params.put("openid",bindId);
                params.put("draw_type","3");
            }
            else
            {
                params.put("bind_id", bindId);
                params.put("draw_type","1");
            }
        }
        Logger.e(vh.getType()+"-type --"+params.get("draw_type"));
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).didWithDraw(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                if (isSuccess(basePojo.getErrcode())) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "申请提现成功，审核中");
                    vh.finish();
                } else {
                    // Failures are told apart by substrings of the server message. A message with
                    // "密码错误" (wrong password) offers a route to reset the pay password, one with
                    // "未设置" (not set) offers a route to set one, and any other is shown as a
                    // toast.
                    if (basePojo.getMsg().contains("密码错误")) {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(vh.getContext());
                        mMaterialDialog.setMessage(basePojo.getMsg())
                                .setPositiveButton("忘记密码", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ARouter.getInstance().build("/UserRouter/UPDATEPAYPWDWAY").navigation();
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
                    } else if (basePojo.getMsg().contains("未设置")) {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(vh.getContext());
                        mMaterialDialog.setMessage("尚未设置支付密码,无法完成支付!")
                                .setPositiveButton("去设置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ARouter.getInstance().build("/UserRouter/UPSETPAYPWD").navigation();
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
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    }
                }
            }
        });
    }
    /**
     * Same setup as the card path in initEvent, but the target id is the map's "openid"; if the
     * map has none, a null id is stored and later sent as openid.
     */
    public void didOtherLogin(double withMoney,Map<String,String> map) {
        String openid = map.get("openid");
        if (vh.getAdapter() != null) {
            payHolder.setLabel("余额提现");
            payHolder.setOrderId(openid);
            payHolder.setPrice(FormatUtils.formatNumber(withMoney));
            showPayDialog();
        }
    }
}

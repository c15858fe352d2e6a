/*
 * Shows the user's bound bank cards and lets them unbind one behind a six-digit payment password.
 * initComponet builds the password dialog and its listeners, and initEvent opens that dialog for
 * the card selected in the adapter. The password watcher then calls didUnBindCard, which on
 * success reloads the list through didGetCardList. Both network methods take the user id from the
 * first UserInfoPojo in the default Realm and send the user to the login route when none is
 * stored. payHolder and builder are created only in initComponet, so it must run before
 * showPayDialog or a commit click.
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
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.WithDrawBindCardListPojo;
import com.brimetro.zuzifresh.user.profile.viewholder.PayPasswordInputViewHolder;
import com.brimetro.zuzifresh.user.withdraw.viewholder.WithDrawBankListViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Subscriber;

import track.com.ccpgccuifactory.UIUtils;

public class WithDrawBankListPresenter extends BasePresenter<WithDrawBankListViewHolder> {
    /**
     * Password-input view shared by every unbind attempt; its order id carries the card id chosen
     * in initEvent into didUnBindCard.
     */
    private PayPasswordInputViewHolder payHolder;
    private AlertDialog builder;
    public WithDrawBankListPresenter(WithDrawBankListViewHolder withDrawBankListViewHolder) {
        super(withDrawBankListViewHolder);
    }

    @Override
    protected void initComponet() {
        payHolder = new PayPasswordInputViewHolder(vh.getContext(), null);
        // One dialog instance is created here and reused by showPayDialog, so the holder's field
        // must be cleared on each show.
        builder = new AlertDialog.Builder(vh.getContext())
                .setView(payHolder.getContentView())
                .create();
        // Taps outside the dialog do not close it; only the close listener below or a completed
        // password dismisses it.
        builder.setCanceledOnTouchOutside(false);
        payHolder.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (payHolder != null) {
                    // The keyboard is requested once the dialog is showing, so the password field
                    // can take input without an extra tap.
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
                // The unbind request fires as soon as the field holds exactly six characters. For
                // example, typing the sixth digit of 123456 sends the card id from
                // payHolder.getOrderId() with that password and closes the dialog.
                if (s.toString().length() == 6) {
                    didUnBindCard(payHolder.getOrderId(), s.toString().trim());
                    builder.dismiss();
                }
            }
        });
    }
    public void showPayDialog() {
        builder.show();
        // Clearing the field removes digits from a previous attempt; the empty text is shorter
        // than six characters, so the watcher does not send a request.
        payHolder.setEdittext("");

        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        //窗口的宽度
        lp.width = UIUtils.getWR(vh.getContext(), 0.9f);
        //窗口高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        builder.getWindow().setAttributes(lp);

    }
    @Override
    public void initEvent() {
        // throttleFirst lets through only the first tap in each one-second window, so a double tap
        // opens the dialog once.
        RxView.clicks(vh.getCommitOrder()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (vh.getAdapter() != null) {
                    String id = vh.getAdapter().getSingleId();
                    String title = vh.getAdapter().getSingleTitle();
                    // Both the selected card's id and its title must be present; when the adapter
                    // is null the tap does nothing at all.
                    if (TextUtils.isEmpty(id) || TextUtils.isEmpty(title)) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "未选择要解绑的卡哦~");
                    } else {
                        payHolder.setLabel("解绑银行卡");
                        payHolder.setOrderId(id);
                        payHolder.setText(title);
                        showPayDialog();
                    }
                }
            }
        });
    }
    /**
     * Fetches the card list for the stored user and hands it to the adapter through setBank.
     */
    public void didGetCardList() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("bankcard", "listcard");
            params.put("user_id", uio.getData().getId());
            RxNet.request(vh.getContext(),RxNet.registerApiService(UserApi.class).getCardList(RxNet.getSignMap(params)), new Subscriber<WithDrawBindCardListPojo>() {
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
                        // A successful reply without data or without a bank list still resets the
                        // adapter with an empty list, so stale cards are cleared.
                        if (basePojo.getData() != null && basePojo.getData().getBank() != null) {
                            vh.getAdapter().setBank(basePojo.getData().getBank());
                        } else {
                            vh.getAdapter().setBank(new ArrayList<>());
                        }
                    } else {
                        // On a failed error code the server's message is shown and the list is
                        // left as it was.
                        ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    }
                }
            });
        } else {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
        // The Realm is closed only after the user id has been copied into params, so the request
        // does not depend on the Realm object.
        realm.close();
    }
    public void didUnBindCard(String id,String paypassword) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("bankcard", "deletecard");
            params.put("user_id", uio.getData().getId());
            params.put("bind_id", id);
            params.put("pay_password", paypassword);
            RxNet.request(vh.getContext(),RxNet.registerApiService(UserApi.class).getCardList(RxNet.getSignMap(params)), new Subscriber<WithDrawBindCardListPojo>() {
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
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "解绑成功!");
                        // After a successful unbind the list is fetched again, so the removed card
                        // disappears from the adapter.
                        didGetCardList();
                    } else {
                        // Failure handling branches on the text of the server message. A
                        // wrong-password message offers a route to recover the payment password, a
                        // not-set message offers a route to set one, and any other message is just
                        // shown as a toast.
                        if (basePojo.getMsg().contains("密码错误")) {
                            MaterialDialog mMaterialDialog = new MaterialDialog(vh.getContext());
                            mMaterialDialog.setMessage(basePojo.getMsg())
                                    .setPositiveButton("忘记密码", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Either button closes the dialog, and this one closes
                                            // it after starting navigation; mMaterialDialog is
                                            // effectively final, so the listeners can reference
                                            // it.
                                            ARouter.getInstance().build("/UserRouter/UPDATEPAYPWDWAY").navigation();
                                            mMaterialDialog.dismiss();
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                            mMaterialDialog.show();
                        } else if (basePojo.getMsg().contains("未设置")) {
                            MaterialDialog mMaterialDialog = new MaterialDialog(vh.getContext());
                            // Here a fixed message replaces the server text, unlike the
                            // wrong-password branch, which shows the server message as it is.
                            mMaterialDialog.setMessage("尚未设置支付密码,无法完成支付!")
                                    .setPositiveButton("去设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ARouter.getInstance().build("/UserRouter/UPSETPAYPWD").navigation();
                                            mMaterialDialog.dismiss();
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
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
        } else {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
        realm.close();
    }
}

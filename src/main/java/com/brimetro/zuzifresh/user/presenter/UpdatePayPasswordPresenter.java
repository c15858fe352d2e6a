/*
 * Drives the change-payment-password screen: clicks on the code view and commit button are bound
 * to signed UserApi requests sent through RxNet. Tapping the code view reads the stored
 * UserInfoPojo from Realm, requests a payment-password SMS for the phone on record, and runs a
 * countdown that keeps that view disabled. Tapping commit validates the code and both password
 * fields, then sends them with the stored user id and phone. Server replies are shown as toasts.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.user.profile.viewholder.UpdatePayPasswordViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UpdatePayPasswordPresenter extends BasePresenter<UpdatePayPasswordViewHolder> {
    /**
     * Countdown length in seconds, read only by didComputeVetifyCode.
     */
    private int retryTime = 59;

    public UpdatePayPasswordPresenter(UpdatePayPasswordViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {
    }


    @Override
    public void initEvent() {
        // At most one click per second gets through, which keeps a double tap from sending two SMS
        // requests before the countdown disables the view.
        RxView.clicks(vh.getCodeTV()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Realm realm = Realm.getDefaultInstance();
                try {
                    UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
                    // Nothing is sent and no countdown starts without a stored user with data; the
                    // phone is read before Realm closes in finally.
                    if (uio != null && uio.getData() != null) {
                        didGetSmsCode(uio.getData().getPhone());
                        didComputeVetifyCode();
                    }
                } finally {
                    realm.close();
                }
            }
        });

        // The commit button is throttled too, so one quick double tap submits the change only
        // once.
        RxView.clicks(vh.getCommitBtn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String vetifyCode = getEditTextTrim(vh.getVetifyCodeET());
                String pwd = getEditTextTrim(vh.getNewPayPwdET());
                String confirmPwd = getEditTextTrim(vh.getConfirmPayPwdET());
                // Checks stop at the first failure with one toast each: empty code, empty
                // password, empty confirmation, either field under 6 characters, then mismatching
                // fields.
                if (TextUtils.isEmpty(vetifyCode)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入验证码!");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入支付密码!");
                } else if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入确认支付密码!");
                } else if (pwd.length() < 6 || confirmPwd.length() < 6) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入6位支付密码!");
                } else {
                    if (!pwd.equals(confirmPwd)) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "两次支付密码不一致!");
                    } else {
                        // The confirmation is passed along as well, because the request sends both
                        // values to the server.
                        didUpdatePayPassword(vetifyCode, pwd, confirmPwd);
                    }
                }
            }
        });
    }


    /**
     * this function use to compute the vetify code time!
     */
    public void didComputeVetifyCode() {
        // take(61) over a zero-delay one-second interval gives ticks 0 to 60; with diffTime = 59 -
        // aLong the view stays disabled from 59s down to 1s and is enabled with its default label
        // from tick 59, when diffTime reaches 0.
        final Subscription countdown = Observable.interval(0, 1, TimeUnit.SECONDS).take(retryTime + 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                try {
                    int diffTime = (int) (retryTime - aLong);
                    RxView.enabled(vh.getCodeTV()).accept(diffTime <= 0);
                    if (diffTime <= 0) {
                        RxTextView.text(vh.getCodeTV()).accept("获取验证码");
                    } else {
                        RxTextView.text(vh.getCodeTV()).accept("请" + diffTime + "s后重试");
                    }
                } catch (Exception e) {
                    // The RxBinding consumers declare Exception; a failure is only printed, and
                    // the next tick runs as usual.
                    e.printStackTrace();
                }
            }
        });
        // Unsubscribes the countdown the first time the code view detaches, so no tick reaches a
        // view that is no longer attached.
        RxView.detaches(vh.getCodeTV()).take(1).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                countdown.unsubscribe();
            }
        });
    }


    /**
     * this function use to send server to get sms code from network
     *
     * @param phone
     */
    public void didGetSmsCode(String phone) {
        // Uses its own action name for the SMS request while reusing the gSmsCode endpoint.
        Map<String, String> params = getHashMap("user", "sendchangepaypwdsms");
        params.put("phone", phone);
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).gSmsCode(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                if (basePojo != null) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            }
        });
    }

    /**
     * this function use to update pay password.
     */
    public void didUpdatePayPassword(String vetifyCode,String pwd,String confirmPwd){
        Realm realm = Realm.getDefaultInstance();
        try {
        // The id and phone are read from the stored record while Realm is open; with no record,
        // nothing is sent.
        UserInfoPojo pojo = realm.where(UserInfoPojo.class).findFirst();
        if(pojo != null && pojo.getData() != null){
            Map<String,String> params = getHashMap("user","changepaypassword");
            params.put("user_id",pojo.getData().getId());
            // by_type is fixed to sms, matching the code obtained through didGetSmsCode.
            params.put("by_type","sms");
            params.put("verify_code",vetifyCode);
            params.put("phone",pojo.getData().getPhone());
            params.put("new_paypwd",pwd);
            params.put("re_new_paypwd",confirmPwd);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).updatePayPassword(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // Shows the server message for any reply, without checking errcode.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            });
        }
        } finally {
            realm.close();
        }
    }



}

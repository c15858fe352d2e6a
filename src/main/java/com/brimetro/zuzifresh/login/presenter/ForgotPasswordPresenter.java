/*
 * Drives the forgot-password screen. initComponet caches the code button and the four input fields
 * from the holder's field groups. initEvent uses those cached views, so initComponet must run
 * first. Tapping the code button checks the number, requests an SMS code and starts a countdown on
 * the button. Tapping commit checks all four fields and sends the reset. On success the phone
 * number is stored Base64-encoded in Realm under a fixed key, and the screen finishes.
 */
package com.brimetro.zuzifresh.login.presenter;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.login.viewholder.FindPasswordViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.utils.Base64Utils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ForgotPasswordPresenter extends BasePresenter<FindPasswordViewHolder> {

    /**
     * The view fields are filled by initComponet and stay null until it runs.
     */
    private TextView codeTV;
    private EditText mobileET;
    private EditText vetifyCodeET;
    private EditText pwdET;
    private EditText confirmPwdET;

    /**
     * Countdown length in seconds, used by didComputeVetifyCode.
     */
    private int retryTime = 59;

    public ForgotPasswordPresenter(FindPasswordViewHolder forgetPasswordViewHolder) {
        super(forgetPasswordViewHolder);
    }

    @Override
    protected void initComponet() {
        // The code button and the code input come from the same field group: edtext2 is its text
        // view and edtext1 its edit box. Each other group supplies only its edtext1 edit box.
        codeTV = vh.getVetifyCodeTrans().castTextView(R.id.edtext2);
        mobileET = vh.getMobileTrans().castEditText(R.id.edtext1);
        vetifyCodeET = vh.getVetifyCodeTrans().castEditText(R.id.edtext1);
        pwdET = vh.getPwdTrans().castEditText(R.id.edtext1);
        confirmPwdET = vh.getConfirmPwdTrans().castEditText(R.id.edtext1);
    }

    /**
     * 判断手机合格性
     *
     * @param mobile
     * @return
     */
    public boolean isMobile(String mobile) {
        // Uses the same rule as BindMobilePresenter.isMobile: an optional "0", "86" or "17951",
        // then 13 to 18 plus one digit, then eight digits. "15012345678" passes and "25012345678"
        // fails.
        Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|16[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    @Override
    public void initEvent() {
        // The first tap passes and further taps within one second are dropped, which prevents
        // duplicate SMS requests and overlapping countdowns.
        RxView.clicks(codeTV).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String mobile = getEditTextTrim(mobileET);
                //手机号
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入手机号码!");
                } else if (!isMobile(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入有效的手机号码!");
                } else {
                    didGetSmsCode(mobile);
                    // The countdown starts right after the request is sent, not when the reply
                    // arrives, so the button locks even if the request fails.
                    didComputeVetifyCode();
                }

            }
        });

        RxView.clicks(vh.getCommitBtn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String mobile = getEditTextTrim(mobileET);
                //手机号
                String vetifyCode = getEditTextTrim(vetifyCodeET);
                //验证码
                String pwd = getEditTextTrim(pwdET);
                //密码
                String confirmPwd = getEditTextTrim(confirmPwdET);//重复密码
                // The checks stop at the first failure, so each tap shows one toast. A password of
                // "12345" with a matching confirm fails the length check first. "123456" with a
                // confirm of "123457" passes the length check and then fails the equality check.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入手机号码!");
                } else if (!isMobile(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入有效的手机号码!");
                } else if (TextUtils.isEmpty(vetifyCode)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入验证码!");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入密码!");
                } else if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入确认密码!");
                } else if (pwd.length() < 6 || confirmPwd.length() < 6) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入6-20位密码!");
                } else if (!pwd.equals(confirmPwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "两次密码不一致!");
                } else {
                    // confirmPwd equals pwd at this point but is still sent as re_password.
                    didUserForgotPassword(mobile, vetifyCode, pwd, confirmPwd);
                }

            }
        });

    }


    /*-*******                    上面是用户操作          ******-*/

    /**
     * 计算验证码
     */
    public void didComputeVetifyCode() {
        // Ticks 0 to 60 arrive one per second on the main thread, and the first arrives at once.
        final Subscription countdown = Observable.interval(0, 1, TimeUnit.SECONDS) // 任务时间间隔为1秒，无初始延时
                .take(retryTime + 2)  // 总共循环执行61次
                .subscribeOn(Schedulers.io())  // 发射线程为io线程
                .observeOn(AndroidSchedulers.mainThread())  // 接收线程为主线程
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        try {
                            // 设置倒数(count就是每次发射过来的数字，比如retryTimes=10时，次方法被执行第一次的时count=10,第二次就是count=9，依次递减1)
                            int diffTime = (int) (retryTime - aLong);
                            RxView.enabled(codeTV).accept(diffTime <= 0);
                            if (diffTime <= 0) {  // 当count小于等于0时，结束时间过程，用户此时能够点击重新发送
                                RxTextView.text(codeTV).accept("获取验证码");
                            } else {
                                RxTextView.text(codeTV).accept("请" + diffTime + "s后重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The countdown is cancelled the first time codeTV detaches from its window, so the timer
        // stops writing to a view that is no longer shown.
        RxView.detaches(codeTV).take(1).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                countdown.unsubscribe();
            }
        });
    }


    /*调用服务接口获取验证码*/
    public void didGetSmsCode(String phone) {
        // Differs from the bind screen's SMS request only in the action name passed to getHashMap.
        Map<String, String> params = getHashMap("user", "sendforgotsmscode");
        params.put("phone", phone);
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).gSmsCode(RxNet.getSignMap(params)),
                new Subscriber<BasePojo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                    }

                    @Override
                    public void onNext(BasePojo basePojo) {
                        // The server message is shown only when a reply object has arrived.
                        if (basePojo != null) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                        }
                    }
                });
    }


    /*调用服务接口找回密码*/

    public void didUserForgotPassword(final String phone, String vetifyCode, final String pwd, String confirmPwd) {
        // phone is final because the success handler stores it after the request returns.
        Map<String, String> params = getHashMap("user", "forgot");
        params.put("phone", phone);
        params.put("verify_code", vetifyCode);
        params.put("password", pwd);
        params.put("re_password", confirmPwd);
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).forgotPassword(RxNet.getSignMap(params)),
                new Subscriber<BasePojo>() {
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
                        // Success is judged by the reply's error code. A null reply neither shows
                        // a toast nor saves anything.
                        if (basePojo != null && isSuccess(basePojo.getErrcode())) {
                            //存
                            final UserInfoPojo uio = new UserInfoPojo();
                            // The primary key is the same fixed one the bind screen uses, so this
                            // write replaces that single stored user record. Only ukey and the
                            // encoded phone are set on it.
                            uio.setUkey("1252399168");//realm主键
                            uio.setUname(Base64Utils.enBase64(phone));
                            // The default instance is closed in finally even if the transaction
                            // throws, and executeTransaction rolls back on failure.
                            Realm defaultRealm = Realm.getDefaultInstance();
                            try {
                                defaultRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.copyToRealmOrUpdate(uio);
                                    }
                                });
                            } finally {
                                defaultRealm.close();
                            }
                            // The screen finishes only after the Realm write has completed.
                            vh.finish();
                        }
                    }
                });
    }

}

/*
 * Runs the registration screen. A throttled click on the code label checks the phone, requests an
 * SMS code and starts a countdown that disables the label while it runs. The register button
 * checks every field in a fixed order and sends a signed register request. On success it stores
 * the Base64-encoded phone in a UserInfoPojo in the default Realm and closes the screen.
 */
package com.brimetro.zuzifresh.login.presenter;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.evlato.realmpojo.UserInfoPojo;
import com.umeng.analytics.MobclickAgent;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.login.viewholder.RegistViewHolder;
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

/**
 * 注册界面
 */

public class RegistPresenter extends BasePresenter<RegistViewHolder> {

    /**
     * codeTV is the edtext2 view inside the verification-code wrapper; it works as both the
     * send-code button and the countdown display.
     */
    private TextView codeTV;
    private EditText mobileET,vetifyCodeET,pwdET,confirmPwdET,inviteCodePwdET;
    /**
     * Sets the countdown length in seconds. It decides both how many ticks the countdown takes and
     * the first number shown.
     */
    private int retryTime = 59;

    public RegistPresenter(RegistViewHolder registViewHolder) {
        super(registViewHolder);
    }


    @Override
    protected void initComponet() {
        // Every field is looked up here, so initComponet must run before initEvent subscribes to
        // clicks on codeTV.
        codeTV = vh.getVetifyCodeTrans().castTextView(R.id.edtext2);
        mobileET = vh.getMobileTrans().castEditText(R.id.edtext1);
        vetifyCodeET = vh.getVetifyCodeTrans().castEditText(R.id.edtext1);
        pwdET = vh.getPwdTrans().castEditText(R.id.edtext1);
        confirmPwdET = vh.getConfirmPwdTrans().castEditText(R.id.edtext1);
        inviteCodePwdET = vh.getInviteCodeTrans().castEditText(R.id.edtext1);
    }

    /**
     * 判断手机格式是否正确
     */
    public boolean isMobile(String str) {
        // This is the same pattern LoginPresenter.isMobile uses, so both screens accept the same
        // phone formats.
        Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|16[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$"); // 验证手机号
        Matcher m = p.matcher(str);
        return  m.matches();
    }

    @Override
    public void initEvent() {
        //获取验证码
         RxView.clicks(codeTV).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String mobile = getEditTextTrim(mobileET);
                        if (TextUtils.isEmpty(mobile)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入手机号码!");
                            return;
                        }

                        if (!isMobile(mobile)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入有效的手机号码!");
                            return;
                        }
                         // The countdown starts as soon as the request is sent, not when the
                         // server replies, so it runs even if sending the code fails.
                         didGetSmsCode(mobile);
                        didComputeVetifyCode();
                    }
                });

        //注册按钮
        RxView.clicks(vh.getRegistBtn()).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String mobile = getEditTextTrim(mobileET);
                        String vetifyCode = getEditTextTrim(vetifyCodeET);
                        String pwd = getEditTextTrim(pwdET);
                        String confirmPwd = getEditTextTrim(confirmPwdET);
                        // The invite code is optional: it is never checked and is sent even when
                        // empty.
                        String inviteCode = getEditTextTrim(inviteCodePwdET);

                        if (TextUtils.isEmpty(mobile)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入手机号码!");
                            return;
                        }

                        if (!isMobile(mobile)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入有效的手机号码!");
                            return;
                        }

                        // The code is only checked for being non-empty; the server decides whether
                        // it is correct.
                        if(TextUtils.isEmpty(vetifyCode)){
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入验证码!");
                            return;
                        }

                        if (TextUtils.isEmpty(pwd)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入密码!");
                            return;
                        }

                        if (TextUtils.isEmpty(confirmPwd)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入确认密码!");
                            return;
                        }

                        // Both passwords must have at least 6 characters, and this is tested
                        // before the match check below. For example, "abc" and "abc" fail here
                        // rather than passing as equal.
                        if (pwd.length() < 6 ||  confirmPwd.length() < 6) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入6-20位密码!");
                            return;
                        }

                        if (!pwd.equals(confirmPwd)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "两次密码不一致!");
                            return;
                        }


                        // The agreement box must be in the selected state before anything is
                        // submitted.
                        if(!vh.getCheckBox().isSelected()){
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请同意<<用户使用协议>>!");
                            return;
                        }

                        didUserRegist(mobile,vetifyCode,pwd,confirmPwd,inviteCode);

                    }
                });
    }

    /**
     * 动态验证码
     */
    public void didComputeVetifyCode() {
        // interval emits 0, 1, 2 and so on, once a second, starting at once. take(retryTime + 2)
        // keeps 61 ticks (0 to 60). diffTime = 59 - tick: tick 0 shows "请59s后重试" with the label
        // disabled; tick 59 gives 0, which enables the label and restores "获取验证码"; tick 60 gives
        // -1 and does the same again.
        final Subscription countdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(retryTime + 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // RxBinding consumers declare that they throw Exception, so each tick
                        // catches it here instead of ending the stream.
                        try {
                            int diffTime = (int) (retryTime - aLong);
                            // The label stays disabled while diffTime is positive, so it cannot
                            // start a second countdown until the current one reaches zero.
                            RxView.enabled(codeTV)
                                    .accept(diffTime<=0);

                            if (diffTime <= 0) {
                                RxTextView.text(codeTV).accept("获取验证码");
                            } else {
                                RxTextView.text(codeTV).accept("请" + diffTime + "s后重试");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // When codeTV detaches from the window, the countdown is unsubscribed so it no longer
        // updates a view that is gone.
        RxView.detaches(codeTV).take(1).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                countdown.unsubscribe();
            }
        });
    }

    /**
     * 请求短信验证码
     */
    public void didGetSmsCode(String phone){
        // Sends a signed user/sendsmscode request with the phone, and shows the server's message
        // whatever the result.
        Map<String, String> params = getHashMap("user", "sendsmscode");
        params.put("phone", phone);
        RxNet.request(vh.getContext(), RxNet.<UserApi>registerApiService(UserApi.class).gSmsCode(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                if(basePojo!=null){
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            }
        });
    }


    /**
     * 注册提交
     */
    public void didUserRegist(final String phone,String vetifyCode,final String pwd,String confirmPwd,String inviteCode){
        // The confirm password is sent too, as re_password, so the server receives both values.
        Map<String, String> params = getHashMap("user", "register");
        params.put("phone", phone);
        params.put("verify_code", vetifyCode);
        params.put("password", pwd);
        params.put("re_password", confirmPwd);
        params.put("invite_code", inviteCode);
        RxNet.request(vh.getContext(), RxNet.<UserApi>registerApiService(UserApi.class).regist(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                if(basePojo!=null){
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
                // On success an analytics event is logged, and only the Base64-encoded phone is
                // stored; no password or server data is written.
                if(basePojo!=null && isSuccess(basePojo.getErrcode())){
                    MobclickAgent.onEvent(vh.getContext(), "register");

                    final UserInfoPojo uio=new UserInfoPojo();
                    uio.setUkey("1252399168");
                    uio.setUname(Base64Utils.enBase64(phone));
                    Realm userRealm = Realm.getDefaultInstance();
                    // The finally block closes the Realm even if executeTransaction throws;
                    // vh.finish is reached only when the write succeeds.
                    try {
                        userRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(uio);
                            }
                        });
                    } finally {
                        userRealm.close();
                    }
                    vh.finish();
                }
            }
        });
    }
}

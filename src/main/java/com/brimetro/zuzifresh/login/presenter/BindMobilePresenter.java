/*
 * Drives the bind-mobile screen for a user signing in with a third-party account. initEvent wires
 * two throttled clicks on views read from the holder. The code button checks the number, requests
 * an SMS code and starts a countdown on itself. The bind button checks the number and code, then
 * posts them with the auth type, open id, avatar and sex taken from the holder. On success the
 * returned user id is written to Realm under a fixed key, the screen finishes and a
 * FinishCurrentActEvent is posted.
 */
package com.brimetro.zuzifresh.login.presenter;

import android.text.TextUtils;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.evlato.realmpojo.UserInfoDataPojo;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.login.viewholder.BindMobileViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.AuthLoginBindPojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import rx.Subscription;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BindMobilePresenter extends BasePresenter<BindMobileViewHolder> {
    /**
     * Countdown length in seconds. The code button stays disabled while retryTime minus the tick
     * index is above zero.
     */
    private int retryTime = 59;

    public BindMobilePresenter(BindMobileViewHolder bindMobileViewHolder) {
        super(bindMobileViewHolder);
    }

    /**
     * Empty because every view is read from the holder when needed, so nothing is cached here.
     */
    @Override
    protected void initComponet() {

    }

    /**
     * 判断手机合格性
     *
     * @param mobile
     * @return
     */
    public boolean isMobile(String mobile) {
        // Accepts an optional "0", "86" or "17951" prefix, then 13 to 18 plus one digit, then
        // eight digits, for 11 digits in the core number. "13812345678" and "8613812345678" match;
        // "19812345678" and "1381234567" do not. The pattern is compiled on every call.
        Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|16[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    @Override
    public void initEvent() {
        // throttleFirst passes the first tap and drops the others for one second, so a double tap
        // cannot send two SMS requests or start two countdowns.
        RxView.clicks(vh.getCodeTV()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String mobile = getEditTextTrim(vh.getMobileEt());
                //手机号
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入手机号码!");
                } else if (!isMobile(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入有效的手机号码!");
                } else {
                    // Both steps start together, so the button is locked before the server answers
                    // and stays locked for the full countdown even if the request fails.
                    didGetSmsCode(mobile);
                    didComputeVetifyCode();
                }

            }
        });

        // The checks run in order and stop at the first failure, so each tap shows one toast. The
        // code itself is only checked for being non-empty.
        RxView.clicks(vh.getBindBtn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String mobile = getEditTextTrim(vh.getMobileEt());
                //手机号
                String vetifyCode = getEditTextTrim(vh.getVetifyCodeET());
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入手机号码!");
                } else if (!isMobile(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入有效的手机号码!");
                } else if (TextUtils.isEmpty(vetifyCode)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入验证码!");
                } else {
                    //验证
                    didUserBindOtherAuth(mobile, vetifyCode);
                }

            }
        });

    }

    /**
     * 计算验证码
     */
    public void didComputeVetifyCode() {
        // interval emits 0, 1, 2 and so on, one per second, and the first value comes as soon as
        // the subscription starts.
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
                            RxView.enabled(vh.getCodeTV()).accept(diffTime <= 0);
                            if (diffTime <= 0) {  // 当count小于等于0时，结束时间过程，用户此时能够点击重新发送
                                RxTextView.text(vh.getCodeTV()).accept("获取验证码");
                            } else {
                                RxTextView.text(vh.getCodeTV()).accept("请" + diffTime + "s后重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The countdown is cancelled when the code view is detached from its window, so the timer
        // stops updating a view that is gone. take(1) ends this listener after the first detach.
        RxView.detaches(vh.getCodeTV()).take(1).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                countdown.unsubscribe();
            }
        });
    }


    /*调用服务接口获取验证码*/
    public void didGetSmsCode(String phone) {
        // The map is seeded by getHashMap for this user action and signed by RxNet.getSignMap
        // before it is sent. The server's message is shown whatever its error code.
        Map<String, String> params = getHashMap("user", "sendverifysmscode");
        params.put("phone", phone);
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).gSmsCode(RxNet.getSignMap(params)),
                new Subscriber<BasePojo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures show a generic toast, and the countdown
                        // already running is not stopped.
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

    /*调用服务接口验证*/

    public void didUserBindOtherAuth(String phone, String vetifyCode) {
        Map<String, String> params = getHashMap("user", "bindauthregister");
        params.put("phone", phone);
        params.put("verify_code", vetifyCode);
        params.put("auth_type", vh.getAuthType());
        params.put("openid", vh.getOpenId());
        // Concatenating with "" turns the head URL into text, so a null becomes the string "null"
        // rather than a null map value.
        params.put("headimgurl", vh.getHeadUrl() + "");
        // An empty sex sends "0", exactly "男" sends "1", and any other text sends "2".
        params.put("sex", TextUtils.isEmpty(vh.getSex()) ? "0" : vh.getSex().equals("男") ? "1" : "2");
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).otherLogin(RxNet.getSignMap(params)),
                new Subscriber<AuthLoginBindPojo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                    }

                    @Override
                    public void onNext(AuthLoginBindPojo basePojo) {
                        // The server message is shown before the success check, so failures are
                        // reported through the same toast.
                        ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                        if (isSuccess(basePojo.getErrcode())) {

                            //更新最新的用户信息到本地数据
                            final UserInfoPojo uio = new UserInfoPojo();
                            // The fixed ukey is the Realm primary key, so copyToRealmOrUpdate
                            // replaces the single stored user record instead of adding one. Only
                            // the id is set on it.
                            uio.setUkey("1252399168");//realm查询主键
                            UserInfoDataPojo data = new UserInfoDataPojo();
                            data.setId(basePojo.getData().getId());
                            uio.setData(data);
                            Realm defaultRealm = Realm.getDefaultInstance();
                            try {
                                // executeTransaction runs synchronously and rolls back if execute
                                // throws. The finally block closes the instance opened above in
                                // both cases.
                                defaultRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.copyToRealmOrUpdate(uio);
                                    }
                                });
                            } finally {
                                defaultRealm.close();
                            }

                            //绑定完成，当前界面finishi掉
                            vh.finish();
                            // Posted with the tag "bind" after this screen finishes, so any
                            // subscriber to that event can close its own screen as well.
                            EventBus.getDefault().post(new FinishCurrentActEvent("bind"));
                        }
                    }
                });
    }

}

/*
 * Completes bank-card binding: the user requests an SMS code, waits out a countdown before asking
 * again, then submits the code with the card details already held by the view holder. initEvent
 * wires both buttons. The code button calls didGetSmsCode with the stored user's phone and starts
 * didComputeVetifyCode, whose subscription is kept in countDownSubscription so the detach listener
 * can stop it. didAddBankCard sends the signed addcard request and, whatever the outcome, routes
 * to the result page and finishes the screen.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.user.withdraw.viewholder.WithDrawBindCardStepFinalViewHolder;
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

public class WithDrawBindCardFinalPresenter extends BasePresenter<WithDrawBindCardStepFinalViewHolder> {
    /**
     * Countdown length in seconds; didComputeVetifyCode takes retryTime + 2 ticks so that the
     * final ticks re-enable the button.
     */
    private int retryTime = 59;
    /**
     * Holds only the latest countdown; each call to didComputeVetifyCode replaces it.
     */
    private Subscription countDownSubscription;
    public WithDrawBindCardFinalPresenter(WithDrawBindCardStepFinalViewHolder withDrawBindCardStepFinalViewHolder) {
        super(withDrawBindCardStepFinalViewHolder);

    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        RxView.clicks(vh.getCodeTV()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Realm realm = Realm.getDefaultInstance();
                try {
                UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
                if (uio != null && uio.getData() != null) {
                    // The SMS goes to the phone stored with the logged-in user, not to the phone
                    // number in the view holder; if no user is stored, the tap does nothing.
                    didGetSmsCode(uio.getData().getPhone());
                    didComputeVetifyCode();
                }
                } finally {
                    realm.close();
                }
            }
        });
        // The screen's views leave the window when it closes, whichever way; the countdown stops
        // with them.
        vh.getCodeTV().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countDownSubscription != null) {
                    countDownSubscription.unsubscribe();
                }
            }
        });
        RxView.clicks(vh.getCommitOrder()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String code = getEditTextTrim(vh.getCodeET());
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入验证码!");
                } else {
                    // Only the card number and the id card number are checked here; name, phone
                    // and bank name are passed to didAddBankCard as the holder returns them.
                    if (TextUtils.isEmpty(vh.getCardNumber())||TextUtils.isEmpty(vh.getIdCardNo())) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "获取数据失败!");
                    } else {
                        didAddBankCard(vh.getCardNumber(), vh.getUserName(), vh.getIdCardNo(), vh.getPhone(), vh.getBankName(), code);
                    }

                }
            }
        });
    }
    public void didAddBankCard(String bankcard, String realName, String idCardNo, String phone, String card_type, String verify_code) {
        Realm realm = Realm.getDefaultInstance();
        try {
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("bankcard", "addcard");
            params.put("user_id", uio.getData().getId());
            params.put("bankcard_no", bankcard);
            params.put("real_name", realName);
            params.put("id_card_no", idCardNo);
            params.put("phone", phone);
            params.put("card_type", card_type);
            params.put("verify_code", verify_code);
            RxNet.request(vh.getContext(),RxNet.registerApiService(UserApi.class).addBankCard(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // The server message is shown for success and failure alike, then the result
                    // route receives type 1 for success or 0 for failure.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    if(isSuccess(basePojo.getErrcode())) {
                        //绑定成功跳转成功提醒页面
                        ARouter.getInstance().build("/UserRouter/BINDRESULT").withInt("type", 1).navigation();
                    } else {
                        //绑定失败跳转失败提醒页面
                        ARouter.getInstance().build("/UserRouter/BINDRESULT").withInt("type", 0).navigation();
                    }
                    // The screen finishes on every reply, so after any reply the user sees the
                    // result page rather than this form.
                    vh.finish();
                }
            });
        } else {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
        } finally {
            // finally closes the Realm even if building the request throws.
            realm.close();
        }
    }


    public void didComputeVetifyCode() {
        // interval(0, 1s) emits 0 at once and then one value per second, and take(61) with
        // retryTime 59 gives ticks 0 to 60. observeOn moves each tick to the main thread so the
        // views can be updated.
        countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take(retryTime + 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                try {
                    // For example, tick 0 gives 59, which shows the retry label with the button
                    // disabled. Tick 59 gives 0, which re-enables the button and restores the
                    // request label. Tick 60 gives -1 and repeats that state before the stream
                    // completes.
                    int diffTime = (int) (retryTime - aLong);
                    //倒计时是否结束
                    RxView.enabled(vh.getCodeTV()).accept(diffTime <= 0);
                    if (diffTime <= 0) {
                        RxTextView.text(vh.getCodeTV()).accept("获取验证码");
                    } else {
                        RxTextView.text(vh.getCodeTV()).accept("请" + diffTime + "s后重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void didGetSmsCode(String phone) {
        Map<String, String> params = getHashMap("bankcard", "sendverifycardsms");
        params.put("phone", phone);
        RxNet.request(vh.getContext(),RxNet.registerApiService(UserApi.class).gSmsCode(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                // Any non-null reply is shown as a toast without checking the error code; the
                // countdown is already running either way.
                if (basePojo != null) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            }
        });
    }

}

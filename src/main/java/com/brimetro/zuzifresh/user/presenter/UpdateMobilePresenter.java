/*
 * Drives the change-mobile screen by binding clicks on the view holder's code view and update
 * button to signed UserApi requests sent through RxNet. Tapping the code view reads the stored
 * UserInfoPojo from Realm, asks the server to text a code to the phone on record, and starts a
 * countdown that keeps the view disabled. Tapping update validates the new number, code and login
 * password in order, then posts them with the stored user id. Every server reply ends as a toast.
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
import com.brimetro.zuzifresh.user.profile.viewholder.UpdateMobileViewHolder;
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

public class UpdateMobilePresenter extends BasePresenter<UpdateMobileViewHolder>{
    /**
     * Countdown length in seconds; didComputeVetifyCode takes retryTime + 2 ticks, so the last two
     * ticks (values 59 and 60) both re-enable the code view.
     */
    private int retryTime = 59;
    public UpdateMobilePresenter(UpdateMobileViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

    }

    /**
     * use rxbiding to define the view event.
     */
    @Override
    public void initEvent() {
        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap sends one SMS request and starts one countdown.
        RxView.clicks(vh.getCodeTV()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Realm is opened per click and closed in the finally block; the phone is read
                // while it is open and passed on as a String.
                Realm realm = Realm.getDefaultInstance();
                try{
                    UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
                    if(uio != null && uio.getData() != null){
                        // The code goes to the phone already stored for the user, not to the
                        // number typed in the form; with no user record nothing is sent and no
                        // countdown starts.
                        didGetSmsCode(uio.getData().getPhone());
                        didComputeVetifyCode();
                    }
                }finally{
                    realm.close();
                }
            }
        });

        RxView.clicks(vh.getUpdateBtn()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String newPhone = getEditTextTrim(vh.getNewMobileET());
                String code = getEditTextTrim(vh.getVetifyCodeET());
                String loginPwd = getEditTextTrim(vh.getLoginPwdET());
                // Checks stop at the first failure, each with one toast: empty new number, a
                // number isMobile rejects, empty code, empty password, then a password under 6
                // characters.
                if(TextUtils.isEmpty(newPhone)){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入新手机号!");
                }else if(!isMobile(newPhone)){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入有效的手机号码!");
                }else if(TextUtils.isEmpty(code)){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入验证码!");
                }else if(TextUtils.isEmpty(loginPwd)){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入登录密码!");
                }else if(loginPwd.length() < 6 ){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入6-20位登录密码!!");
                } else{//update mobile.
                    didUpdateMobile(newPhone,code,loginPwd);
                }
            }
        });
    }

    /**
     * this function use to vetify the input phone number is valid.
     * @param str
     * @return
     */
    public boolean isMobile(String str) {
        // Accepts an optional 0, 86 or 17951 prefix, a 13x to 18x block and exactly 8 more digits:
        // 13800000000 matches (138 plus 8 digits), 8613800000000 matches with the 86 prefix, and
        // 1380000000 fails with 7 trailing digits.
        Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|16[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }


    /**
     * this function use to update the user info of mobile.
     * @param new_phone
     * @param verify_code
     * @param login_pwd
     */
    public void didUpdateMobile(String new_phone,String verify_code,String login_pwd){
        // The user id is copied into the String map while Realm is open; the request is started
        // inside the try and Realm closes right after.
        Realm realm = Realm.getDefaultInstance();
        try{
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if(uio != null && uio.getData() != null){
            Map<String,String> params = getHashMap("user","updateuserinfo");
            params.put("user_id",uio.getData().getId());
            params.put("new_phone",new_phone);
            params.put("verify_code",verify_code);
            params.put("login_pwd",login_pwd);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).updateMobile(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Network or parse failures show a generic load-failure toast; the server's
                    // own text arrives only through onNext.
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // The server message is toasted without checking errcode, so success and
                    // rejection look alike here.
                    ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                }
            });
        }
        }finally{
            realm.close();
        }
    }

    /**
     * this function use to compute the vetify code time!
     */
    public void didComputeVetifyCode(){
        // interval(0, 1s) emits 0, 1, 2 ... at once and take(61) stops after 60; diffTime = 59 -
        // aLong runs 59 down to -1, so the view shows 59s to 1s while disabled and is re-enabled
        // and relabelled at tick 59. Ticks are delivered on the main thread because they touch the
        // view.
        final Subscription countdown = Observable.interval(0, 1, TimeUnit.SECONDS).take(retryTime + 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                try{
                    int diffTime = (int) (retryTime - aLong);
                    // The RxBinding consumers declare Exception, hence the surrounding try/catch.
                    RxView.enabled(vh.getCodeTV()).accept(diffTime  <= 0);
                    if(diffTime <= 0){
                        RxTextView.text(vh.getCodeTV()).accept("获取验证码");
                    }else{
                        RxTextView.text(vh.getCodeTV()).accept("请"+diffTime + "s后重试");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // When the code view detaches, the countdown is unsubscribed once, so no later tick
        // touches a detached view.
        RxView.detaches(vh.getCodeTV()).take(1).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                countdown.unsubscribe();
            }
        });
    }


    /**
     * this function use to send server to get sms code from network
     * @param phone
     */
    public void didGetSmsCode(String phone){
        // Only the phone is added to the base map; a reply message is toasted only when the body
        // is non-null.
        Map<String,String> params = getHashMap("user","sendsmscode");
        params.put("phone",phone);
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).gSmsCode(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                if(basePojo != null){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                }
            }
        });
    }


}

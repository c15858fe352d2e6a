/*
 * Runs the login screen: it reads the phone and password fields from the view holder, checks them
 * on a throttled button click, and sends a signed login request through RxNet. After a successful
 * login it writes a UserInfoPojo to the default Realm, then calls didGetUserInfo and
 * putRegistionID, and closes the screen. Third-party login takes the same success path once the
 * server reports the account as bound; otherwise it routes to the bind-mobile page. The stored
 * Realm record is the shared state: didGetUserInfo and putRegistionID read the first UserInfoPojo
 * back and send nothing unless it holds data, so the write must come before those calls.
 */
package com.brimetro.zuzifresh.login.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.logger.Logger;
import com.evlato.realmpojo.UserInfoDataPojo;
import com.evlato.realmpojo.UserInfoPojo;
import com.umeng.analytics.MobclickAgent;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.login.viewholder.LoginViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.AuthLoginBindPojo;
import com.brimetro.zuzifresh.net.pojo.user.LoginPojo;
import com.brimetro.zuzifresh.net.pojo.user.UserCenterPojo;
import com.brimetro.zuzifresh.utils.Base64Utils;
import com.brimetro.zuzifresh.utils.IMUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

/**
 * 登录
 */

public class LoginPresenter extends BasePresenter<LoginViewHolder> {
    public LoginPresenter(LoginViewHolder loginViewHolder) {
        super(loginViewHolder);
    }

    /**
     * Both fields use the same R.id.edtext1 id but are looked up inside different wrapper views,
     * so initComponet must run before refershLoginInfo or the click handler uses them.
     */
    private EditText mobileET,passwordET;
    @Override
    protected void initComponet() {
        mobileET = vh.getMobileTrans().castEditText(R.id.edtext1);
        passwordET = vh.getPwdTrans().castEditText(R.id.edtext1);
    }

    /**
     * Fills both fields from the first stored UserInfoPojo, decoding each value with Base64Utils.
     * With no stored record the fields stay as they are. Focus then moves to the password field,
     * with the cursor placed after its last character; a 6-character password gives selection
     * index 6.
     */
    public void refershLoginInfo(){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio= realm.where(UserInfoPojo.class).findFirst();
        if(uio!=null){
            mobileET.setText(Base64Utils.deBase64(uio.getUname()));
            passwordET.setText(Base64Utils.deBase64(uio.getUpwd()));
            passwordET.requestFocus();
            passwordET.setSelection(passwordET.getText().toString().length());
        }
        // The Realm is closed on both branches, and uio is no longer read after this point.
        realm.close();
    }

    @Override
    public void initEvent() {

       // throttleFirst keeps the first click and drops any others within the next second, so a
       // double tap sends only one login request.
       RxView.clicks(vh.getLoginBtn()).throttleFirst(1, TimeUnit.SECONDS)
               .subscribe(new Consumer<Object>() {
                   @Override
                   public void accept(Object o) throws Exception {
                       // Inputs are trimmed through getEditTextTrim, so input made only of spaces
                       // counts as empty in the checks below.
                       String mobile = getEditTextTrim(mobileET);
                       String pwd = getEditTextTrim(passwordET);

                       // The checks run in this order and stop at the first failure with a toast:
                       // empty phone, bad phone format, empty password, then a password shorter
                       // than 6 characters. Only the lower bound on length is tested here.
                       if (TextUtils.isEmpty(mobile)) {
                           ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入手机号码!");
                           return;
                       }

                       if (!isMobile(mobile)) {
                           ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入有效的手机号码!");
                           return;

                       }

                       if (TextUtils.isEmpty(pwd)) {
                           ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入密码!");
                           return;
                       }

                       if (pwd.length() < 6) {
                           ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入6-20位密码!");
                           return;
                       }

                       didUserLogin(mobile, pwd);

                   }
               });
    }

    /**
     * 判断手机格式是否正确
     */
    public boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // The whole string must match: an optional 0, 86 or 17951 prefix, then a 13x to 18x block,
        // then 8 more digits. For example, "13812345678" matches as 138 followed by 12345678,
        // "8613812345678" matches with the 86 prefix, and "19912345678" fails because 19 is not
        // listed. The pattern is compiled again on each call.
        p = Pattern.compile("^(0|86|17951)?(13[0-9]|16[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }


    public void didUserLogin(final String phone, final String pwd) {
        // getHashMap supplies the base "user"/"login" parameters, and RxNet.getSignMap signs the
        // full map after phone and password are added.
        Map<String, String> params = getHashMap("user", "login");
        params.put("phone", phone);
        params.put("password",pwd);
        RxNet.request(vh.getContext(), RxNet.<UserApi>registerApiService(UserApi.class).login(RxNet.getSignMap(params)), new Subscriber<LoginPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network or parse failure only shows a generic toast, and the screen stays open
                // so the user can tap again.
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(final LoginPojo basePojo) {
                if (basePojo != null) {
                    // The server message is shown for any non-null response, whether it reports
                    // success or failure.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
                // isSuccess from BasePresenter decides success from the error code; on failure
                // nothing is stored and the screen stays open.
                if (basePojo != null && isSuccess(basePojo.getErrcode())) {
                    MobclickAgent.onProfileSignIn("userID");
                    if (null != basePojo.getData()) {
                        final UserInfoPojo uio=new UserInfoPojo();
                        uio.setUkey("1252399168");
                        // Only the Base64-encoded phone and the response data are set on the
                        // record.
                        uio.setUname(Base64Utils.enBase64(phone));
                        if(basePojo.getData()!=null){
                            uio.setData(basePojo.getData());
                        }
                        // The record is written before didGetUserInfo and putRegistionID run,
                        // because both read it back from Realm and skip their request if it has no
                        // data.
                        Realm userRealm = Realm.getDefaultInstance();
                        userRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(uio);
                            }
                        });
                        userRealm.close();
                    }
                    // Both follow-up requests are only sent here, and vh.finish runs right away
                    // without waiting for their responses.
                    didGetUserInfo();
                    putRegistionID(JPushInterface.getRegistrationID(vh.getContext()));

                    vh.finish();
                }
            }
        });
    }


    /**
     * 处理第三方登录动作
     */
    public void didOtherLogin(final String outhType, final Map<String, String> map) {
        // The map is read for the "uid", "iconurl" and "gender" keys; uid is sent as openid
        // together with the auth type.
        Logger.e(map.get("uid")+"--微信授权信息");
        Map<String, String> params = getHashMap("user", "authlogin");
        params.put("openid",  map.get("uid"));
        params.put("auth_type",  outhType);
        RxNet.request(vh.getContext(), RxNet.<UserApi>registerApiService(UserApi.class).otherLogin(RxNet.getSignMap(params)), new Subscriber<AuthLoginBindPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(AuthLoginBindPojo authLoginBindPojo) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), authLoginBindPojo.getMsg());
                if(isSuccess(authLoginBindPojo.getErrcode())){
                    MobclickAgent.onProfileSignIn(outhType,"userID");
                    if(authLoginBindPojo.getData()!=null){
                        // An is_binded of 0 sends the user to the bind-mobile route with uid,
                        // avatar URL, gender and auth type, and leaves this screen open. Any other
                        // value is treated as bound. If data is null, nothing follows the toast.
                        if(authLoginBindPojo.getData().getIs_binded()==0){
                                       ARouter.getInstance().build("/UserRouter/BINDMOBILE").withString("id",map.get("uid")).withString("head",map.get("iconurl"))
                                .withString("sex",map.get("gender")).withString("type",outhType).navigation();

                        }else{

                            // Only the server id is put into a new UserInfoDataPojo, which gives
                            // didGetUserInfo and putRegistionID the id they need.
                            final UserInfoPojo uio=new UserInfoPojo();
                            uio.setUkey("1252399168");
                            UserInfoDataPojo data=new UserInfoDataPojo();
                            data.setId(authLoginBindPojo.getData().getId());
                            uio.setData(data);

                            Realm userRealm = Realm.getDefaultInstance();
                            userRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.copyToRealmOrUpdate(uio);
                                }
                            });
                            userRealm.close();
                           didGetUserInfo();
                            putRegistionID(JPushInterface.getRegistrationID(vh.getContext()));
                            vh.finish();

                        }
                    }

                }
            }
        });
    }


    /**
     * 获取用户信息
     */
    public void didGetUserInfo(){
        // The user id is copied into a final String before the request, because the callback runs
        // after the realm is closed at the end of this method.
        final Realm realm = Realm.getDefaultInstance();
        final UserInfoPojo uio= realm.where(UserInfoPojo.class).findFirst();
        // If no record is stored, or it has no data, no request is sent and the method only closes
        // the Realm.
        if(uio!=null&&uio.getData()!=null){
            Map<String, String> params = getHashMap("user", "gethome");
            final String user_id=uio.getData().getId();
            params.put("user_id",user_id);
            RxNet.request(RxNet.<UserApi>registerApiService(UserApi.class).gUserInfo(RxNet.getSignMap(params)), new Subscriber<UserCenterPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(UserCenterPojo userCenterPojo) {
                    // Here success is tested against the literal "200" instead of isSuccess.
                    if(userCenterPojo.getErrcode().equals("200")&&userCenterPojo.getData()!=null){

                        final UserInfoPojo uio=new UserInfoPojo();
                        uio.setUkey("1252399168");
                        UserInfoDataPojo userInfo=userCenterPojo.getData().getUser_info();
                        // The saved id is set back onto the server's user_info before storing, so
                        // the record keeps the id that later calls read.
                        userInfo.setId(user_id);
                        uio.setData(userInfo);

                        Realm userRealm = Realm.getDefaultInstance();
                        userRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(uio);
                            }
                        });
                        userRealm.close();

                        //登录IM
                        IMUtils.loginIM();
                    }
                }
            });
        }
        realm.close();
    }

    /**
     * 绑定设备号接口
     */
    public void putRegistionID(String regId){
        Realm realm = Realm.getDefaultInstance();
        final UserInfoPojo uio= realm.where(UserInfoPojo.class).findFirst();
        // Uses the same guard as didGetUserInfo: it needs a stored record with data. It sends the
        // user id with regId under push/getregistrationid.
        if(uio!=null&&uio.getData()!=null){
            Map<String, String> params = getHashMap("push", "getregistrationid");
            final String user_id=uio.getData().getId();
            params.put("user_id", user_id);
            params.put("registration_id", regId);
            RxNet.request(RxNet.<UserApi>registerApiService(UserApi.class).putRegistionID(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                // The response and any error are both ignored, so a failed device binding has no
                // visible effect.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BasePojo userCenterPojo) {

                }
            });
        }
        realm.close();
    }

}

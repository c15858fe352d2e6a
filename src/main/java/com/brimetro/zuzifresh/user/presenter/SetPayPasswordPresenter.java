/*
 * Checks a pay-password form and sends it to the user/setpaypassword endpoint for the stored user.
 * initEvent subscribes to the commit button. Each click reads the three fields, stops at the first
 * failing check with a toast, and otherwise calls didSetPayPassword. That method reads the first
 * stored UserInfoPojo. On a success reply it writes a rebuilt record with isset_paypwd set to 1
 * back to Realm and then finishes the screen. With no stored user or user data, it shows a login
 * toast and routes to the login page instead.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoDataPojo;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.user.profile.viewholder.SetPayPasswordViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class SetPayPasswordPresenter extends BasePresenter<SetPayPasswordViewHolder> {

    public SetPayPasswordPresenter(SetPayPasswordViewHolder setPayPasswordViewHolder) {
        super(setPayPasswordViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        // The checks run in order and only the first failing one is shown. For example, a login
        // password "abc12" fails the length check before the pay fields are looked at. Only a
        // minimum length of 6 is enforced here, for both passwords.
        RxView.clicks(vh.getCommitBtn()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String loginPwd = getEditTextTrim(vh.getLoginPwdET());
                String payPwd = getEditTextTrim(vh.getPayPwdET());
                String confirmPay = getEditTextTrim(vh.getPayPwdConfirmET());

                if (TextUtils.isEmpty(loginPwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入登录密码!");
                } else if (loginPwd.length() < 6) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入6-20位登录密码!");
                } else if (TextUtils.isEmpty(payPwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入支付密码!");
                } else if (payPwd.length() < 6) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入6位支付密码!");
                } else if (!payPwd.equals(confirmPay)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "两次密码输入不一致!");
                }else {
                    didSetPayPassword(loginPwd,payPwd,confirmPay);
                }
            }
        });
    }

    public void didSetPayPassword(final String loginPwd, String payPwd, String confirmPayPwd){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo stored = realm.where(UserInfoPojo.class).findFirst();
        // copyFromRealm gives a detached object, so uio stays readable inside the network callback
        // after this Realm is closed on the next line. A managed object can no longer be read once
        // its Realm is closed.
        final UserInfoPojo uio = stored != null ? realm.copyFromRealm(stored) : null;
        realm.close();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("user", "setpaypassword");
            params.put("user_id",uio.getData().getId());
            params.put("login_pwd",loginPwd);
            params.put("paypwd",payPwd);
            params.put("re_paypwd",confirmPayPwd);
            // The stored user id, the login password and both pay password entries are signed with
            // RxNet.getSignMap before sending.
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).setPayPassword(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // The server message is shown for every reply, whether it succeeded or not.
                    // Only a success errcode updates the stored record and closes the screen.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    if (isSuccess(basePojo.getErrcode())) {
                        // A new record is built instead of editing uio, which is a detached copy.
                        // Name, password and every copied data field carry over, and only
                        // isset_paypwd is forced to 1, so later reads see the pay password as set.
                        final UserInfoPojo temp = new UserInfoPojo();
                        temp.setUkey("1252399168");
                        temp.setUname(uio.getUname());
                        temp.setUpwd(uio.getUpwd());
                        UserInfoDataPojo data = new UserInfoDataPojo();
                        copyUserInfoData(data, uio.getData());
                        data.setIsset_paypwd(1);
                        temp.setData(data);
                        // A new Realm instance is opened for the write because the earlier one is
                        // already closed. The finally block closes it even when the transaction
                        // throws.
                        Realm txRealm = Realm.getDefaultInstance();
                        try {
                            txRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.copyToRealmOrUpdate(temp);
                                }
                            });
                        } finally {
                            txRealm.close();
                        }
                        vh.finish();
                    }
                }
            });
        }else {
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }

    /**
     * Copies each listed field from other onto me. other must not be null, and the uio.getData()
     * check ensures that for the caller in this class.
     */
    private void copyUserInfoData(UserInfoDataPojo me, UserInfoDataPojo other){
        me.setAvatar(other.getAvatar());
        me.setApply_status(other.getApply_status());
        me.setIsset_paypwd(other.getIsset_paypwd());
        me.setBalance(other.getBalance());
        me.setGoods_collects(other.getGoods_collects());
        me.setHx_password(other.getHx_password());
        me.setHx_username(other.getHx_username());
        me.setId(other.getId());
        me.setIsset_bank_card(other.getIsset_bank_card());
        me.setPhone(other.getPhone());
        me.setSex(other.getSex());
        me.setUser_name(other.getUser_name());
        me.setUxcoin_amount(other.getUxcoin_amount());
        me.setShop_collects(other.getShop_collects());
    }

}

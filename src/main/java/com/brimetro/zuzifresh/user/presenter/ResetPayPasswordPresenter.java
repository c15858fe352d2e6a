/*
 * Handles the payment password change form. Commit clicks are throttled to one per second. Each
 * one validates the old, new and confirm fields in order: emptiness first, then a six-character
 * minimum, then equality. The first failure shows its toast and stops. When all checks pass,
 * didUpdatePayPassword reads the stored user id and sends a signed request with by_type "password"
 * and the three values. The server's message is then shown.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;

import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.user.profile.viewholder.ResetPayPasswordViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class ResetPayPasswordPresenter extends BasePresenter<ResetPayPasswordViewHolder> {

    public ResetPayPasswordPresenter(ResetPayPasswordViewHolder resetPayPasswordViewHolder) {
        super(resetPayPasswordViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        // throttleFirst lets the first click through and ignores further clicks for one second, so
        // a double tap cannot submit twice.
        RxView.clicks(vh.getCommitBtn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String oldPwd = getEditTextTrim(vh.getOldPwdET());
                String newpwd = getEditTextTrim(vh.getNewPwdET());
                String confirmPwd = getEditTextTrim(vh.getNewPwdConfirmET());

                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入原密码!");
                } else if (TextUtils.isEmpty(newpwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入支付密码!");
                } else if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入确认支付密码!");
                } else {
                    // For example, "12345" is rejected here. "123456" against "654321" passes this
                    // check and then fails the match check below.
                    if (newpwd.length() < 6 || confirmPwd.length() < 6) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入6位支付密码!");
                        return;
                    }
                    if (!newpwd.equals(confirmPwd)) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "两次支付密码不一致!");
                    } else {
                        didUpdatePayPassword(oldPwd, newpwd, confirmPwd);
                    }
                }
            }
        });
    }

    public void didUpdatePayPassword(String oldPwd, String pwd, String confirmPwd) {
        Realm realm = Realm.getDefaultInstance();
        boolean hasUser = false;
        String userId = null;
        // The try/finally closes Realm even if the query or getData throws. userId is copied out
        // inside the block because the managed object cannot be read after close.
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            hasUser = uio != null && uio.getData() != null;
            if (hasUser) {
                userId = uio.getData().getId();
            }
        } finally {
            realm.close();
        }
        // With no stored user, or one without data, the method returns silently without sending a
        // request.
        if (hasUser) {
            Map<String, String> params = getHashMap("user", "changepaypassword");
            params.put("user_id", userId);
            params.put("by_type", "password");
            params.put("old_paypwd", oldPwd);
            params.put("new_paypwd", pwd);
            params.put("re_new_paypwd", confirmPwd);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).updatePayPassword(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The stack trace is printed before the generic toast, so the cause is still
                    // visible in the log.
                    e.printStackTrace();
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // The server's message is shown without checking the error code, so both
                    // success and rejection texts reach the user.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            });
        }
    }

}

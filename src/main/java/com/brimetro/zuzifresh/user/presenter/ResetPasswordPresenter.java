/*
 * Handles the login password change form. Each throttled commit click checks, in order, that the
 * three fields are non-empty, that the new and confirm passwords are at least six characters, and
 * that they match, and it shows a toast at the first failure. Only then does didUpdatePassword
 * send a signed request carrying the stored user id and all three values. Whatever message the
 * server returns is shown.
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
import com.brimetro.zuzifresh.user.profile.viewholder.ResetPasswordViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordViewHolder> {
    public ResetPasswordPresenter(ResetPasswordViewHolder resetPasswordViewHolder) {
        super(resetPasswordViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        //提交修改密码
        RxView.clicks(vh.getCommitBtn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String oldPwd = getEditTextTrim(vh.getOldPwdET());
                String newpwd = getEditTextTrim(vh.getNewPwdET());
                String confirmPwd = getEditTextTrim(vh.getNewPwdConfirmET());
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入原密码!");
                } else if (TextUtils.isEmpty(newpwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入新的密码!");
                } else if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请再次输入新的密码!");
                } else {
                    // Length is checked before equality. So "12345" typed in both fields gets the
                    // length toast, and "123456" against "1234567" gets the mismatch toast.
                    if (newpwd.length() < 6 || confirmPwd.length() < 6) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入6-20位密码!");
                        return;
                    }
                    // The comparison is exact and case-sensitive on the trimmed text.
                    if (!newpwd.equals(confirmPwd)) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "两次密码不一致!");
                    } else {
                        didUpdatePassword(oldPwd, newpwd, confirmPwd);
                    }
                }
            }
        });
    }

    public void didUpdatePassword(String oldPwd, String pwd, String confirmPwd) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // The user id is read while Realm is still open. With no stored user, nothing is sent and
        // no toast appears.
        boolean hasUser = uio != null && uio.getData() != null;
        String userId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if (hasUser) {
            Map<String, String> params = getHashMap("user", "changeloginpassword");
            params.put("user_id", userId);
            params.put("old_pwd", oldPwd);
            params.put("new_pwd", pwd);
            // Both copies of the new password are sent, even though they have already been
            // compared here.
            params.put("re_new_pwd", confirmPwd);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).updatePassword(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // There is no success check: the server's message is shown as is for both
                    // success and error replies.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            });
        }
    }
}

/*
 * Validates a four-field bank card form when the commit button is pressed, asks the server to
 * verify the card for the user stored in Realm, and on success opens the second binding step.
 * initEvent checks the fields in order and passes the trimmed values to didBankCardFirst, which
 * builds the signed "bankcard"/"verifycard" request. The Realm instance is opened and closed
 * inside that call, and only the user id string read before closing is used afterwards.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.VerifyBandCardPojo;
import com.brimetro.zuzifresh.user.withdraw.viewholder.WithDrawBindCardStepFirstViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

public class WithDrawBindCardFirstPresenter extends BasePresenter<WithDrawBindCardStepFirstViewHolder> {
    public WithDrawBindCardFirstPresenter(WithDrawBindCardStepFirstViewHolder withDrawBindCardStepFirstViewHolder) {
        super(withDrawBindCardStepFirstViewHolder);
    }


    @Override
    protected void initComponet() {

    }
    //判断手机格式是否正确
    public boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("^(0|86|17951)?(13[0-9]|16[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }
    @Override
    public void initEvent() {
        // throttleFirst passes the first click and drops any others within one second, so a quick
        // double tap cannot send two verify requests. Each check stops at the first failing field,
        // so only one toast shows per press, and the phone is checked for emptiness before its
        // format.
        RxView.clicks(vh.getCommitOrder()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String realName = getEditTextTrim(vh.getNameET());
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入持卡人姓名!");
                    return;
                }
                String idCardNo = getEditTextTrim(vh.getShenfenET());
                if (TextUtils.isEmpty(idCardNo)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入身份证号!");
                    return;
                }
                String bankCard = getEditTextTrim(vh.getBankcardET());
                if (TextUtils.isEmpty(bankCard)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入银行卡号!");
                    return;
                }
                String phone = getEditTextTrim(vh.getMobileET());
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入银行卡预留手机号!");
                    return;
                }
                if(!isMobile(phone)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "手机格式输入错误!");
                    return;
                }
                didBankCardFirst(bankCard,realName,idCardNo,phone);
            }
        });
    }

    public void didBankCardFirst(String bankcard,String realName,String idCardNo,String phone) {
        // If there is no user row or no user data, the instance is closed before routing to login,
        // so the early return leaves no Realm open.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        // The id has to be read before close(), because a Realm-managed object cannot be accessed
        // after its instance is closed.
        String userId = uio.getData().getId();
        realm.close();
        Map<String, String> params = getHashMap("bankcard", "verifycard");
        params.put("user_id", userId);
        params.put("bankcard_no", bankcard);
        params.put("real_name", realName);
        params.put("id_card_no", idCardNo);
        params.put("phone", phone);
        // A transport failure only shows the generic load-failure toast and leaves the entered
        // form untouched for another try.
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).verifyBankCard(RxNet.getSignMap(params)), new Subscriber<VerifyBandCardPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(VerifyBandCardPojo basePojo) {
                if (isSuccess(basePojo.getErrcode())) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "认证通过，进行下一步");
                    // A successful errcode without bank data shows the success toast but neither
                    // navigates nor finishes, so the user stays on this screen. The step-two route
                    // gets the entered values plus the bank name from the response, and the screen
                    // finishes only after navigation is requested.
                    if(basePojo.getData()!=null && basePojo.getData().getBank()!=null) {
                        ARouter.getInstance().build("/UserRouter/BIND2")
                                .withString("phone", phone)
                                .withString("bankName", basePojo.getData().getBank().getBankname())
                                .withString("idCardNo", idCardNo)
                                .withString("userName",realName)
                                .withString("cardNumber",bankcard)
                                .navigation();
                        vh.finish();
                    }
                } else {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            }
        });
    }
}

/*
 * Presenter for the account info screen. initEvent turns a click on the sex view into an alert
 * with a cancel action and three choices. Each choice is compared with the label currently shown,
 * and either a toast appears or didUpdateSex is called with code "0", "1" or "2". didUpdateSex and
 * didUpdateAvator both read the first stored UserInfoPojo from the default Realm and send a signed
 * request through RxNet. They toast the server message, but only the sex request updates the view,
 * and only on success.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.app.Activity;

import cn.bingoogolapple.alertcontroller.BGAAlertAction;
import cn.bingoogolapple.alertcontroller.BGAAlertController;

import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.user.profile.viewholder.AccountInfoViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

/**
 * 账户信息
 */
public class AccoutInfoPresenter extends BasePresenter<AccountInfoViewHolder>
{
    public AccoutInfoPresenter(AccountInfoViewHolder accountInfoViewHolder)
    {
        super(accountInfoViewHolder);
    }

    @Override
    protected void initComponet()
    {

    }

    @Override
    public void initEvent()
    {
        RxView.clicks(vh.getSexView()).subscribe(new Consumer<Object>()
        {
            @Override
            public void accept(Object o) throws Exception
            {
                // The holder's context must be an Activity, or this cast throws.
                BGAAlertController alertController1 = new BGAAlertController((Activity) vh.getContext(), "", "", BGAAlertController.AlertControllerStyle.Alert);
                // Cancel only closes the alert.
                alertController1.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate()
                {
                    @Override
                    public void onClick()
                    {
                    }
                }));
                alertController1.addAction(new BGAAlertAction("保密", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate()
                {
                    @Override
                    public void onClick()
                    {
                        // The displayed label is taken as the current value. Picking the same
                        // value only shows a toast, and no request is sent.
                        if (vh.getSexTV().getText().toString().equals("保密"))
                        {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "性别与您所选一致，不能修改哦!");
                        }
                        else
                        {
                            didUpdateSex("0");
                        }

                    }
                }));
                alertController1.addAction(new BGAAlertAction("男", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate()
                {
                    @Override
                    public void onClick()
                    {
                        if (vh.getSexTV().getText().toString().equals("男"))
                        {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "性别与您所选一致，不能修改哦!");
                        }
                        else
                        {
                            didUpdateSex("1");
                        }
                    }
                }));
                alertController1.addAction(new BGAAlertAction("女", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate()
                {
                    @Override
                    public void onClick()
                    {
                        if (vh.getSexTV().getText().toString().equals("女"))
                        {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "性别与您所选一致，不能修改哦!");
                        }
                        else
                        {
                            didUpdateSex("2");
                        }
                    }
                }));
                alertController1.show();
            }
        });
    }

    /**
     * Sends nothing when no user record, or no user data, is stored. The sex code maps "0" to 保密,
     * "1" to 男 and "2" to 女.
     */
    public void didUpdateSex(final String sex)
    {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null)
        {
            // Builds the base parameters for the user/updateuserinfo call, adds the user id and
            // sex, and signs the map before it is sent.
            Map<String, String> params = getHashMap("user", "updateuserinfo");
            params.put("user_id", uio.getData().getId());
            params.put("sex", sex);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).updateSex(RxNet.getSignMap(params)), new Subscriber<BasePojo>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {
                    // On any request failure the label stays as it was.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo)
                {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    // The server message is toasted even on failure, but the label changes only
                    // when the errcode counts as success.
                    if (isSuccess(basePojo.getErrcode()))
                    {
                        // Maps the code back to a label. For example, "1" gives 男, and any code
                        // other than "0" or "1" gives 女.
                        vh.getSexTV().setText(sex.equals("0") ? "保密" : (sex.equals("1") ? "男" : "女"));
                    }
                }
            });
        }
        // Realm is closed right after the request is issued. This works because the callback uses
        // only sex and vh, and the user id was read before closing.
        realm.close();
    }

    /**
     * Sends upload_path as the new avatar for the stored user, using the same Realm lookup and the
     * same close order as didUpdateSex.
     */
    public void didUpdateAvator(String upload_path)
    {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null)
        {
            Map<String, String> params = getHashMap("user", "updateuserheadimg");
            params.put("user_id", uio.getData().getId());
            params.put("upload_path", upload_path);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).upAvator(RxNet.getSignMap(params)), new Subscriber<BasePojo>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo)
                {
                    // Only the server message is shown; no view is updated here, whatever the
                    // errcode.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            });
        }
        realm.close();
    }
}

/*
 * Grants VIP for a given id on behalf of the locally stored user, then shows the server's message.
 * didGetVIP reads the first UserInfoPojo from the default Realm. It builds a "partner"/"sendvip"
 * parameter map from the user id, the passed bj_id and the user's sale type, signs it and sends it
 * through RxNet with the view holder's context. On a success errcode the screen is finished
 * through the view holder.
 */
package com.brimetro.zuzifresh.user.officialpartner.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.user.officialpartner.viewholder.OfficialPartnerBJVIPViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class OfficialPartnerBJVIPPresenter extends BasePresenter<OfficialPartnerBJVIPViewHolder> {
    public OfficialPartnerBJVIPPresenter(OfficialPartnerBJVIPViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }
    public void didGetVIP(String bj_id){
        // The Realm stays open until the end of the method, so the user fields are read while it
        // is open; it is closed even when no user is stored.
        Realm realm=Realm.getDefaultInstance();
        UserInfoPojo uio=realm.where(UserInfoPojo.class).findFirst();
        if(uio!=null&&uio.getData()!=null){
            Map<String,String> params=getHashMap("partner","sendvip");
            params.put("user_id",uio.getData().getId());
            params.put("bj_id",bj_id);
            // Appending "" turns the sale type into text whatever its type, e.g. 2 becomes "2".
            params.put("member_type",uio.getData().getSale_type()+"");
            RxNet.request(vh.getContext(),RxNet.registerApiService(UserApi.class).updateSex(RxNet.getSignMap(params)),new Subscriber<BasePojo>(){
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // Both branches toast the server message; only a success errcode also finishes
                    // the screen.
                    if(isSuccess(basePojo.getErrcode())){
                        ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                        vh.finish();
                    }else{
                        ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                    }
                }
            });
        }
        // The callbacks above read only the response and the view holder, never Realm objects, so
        // closing here does not affect them.
        realm.close();
    }
}

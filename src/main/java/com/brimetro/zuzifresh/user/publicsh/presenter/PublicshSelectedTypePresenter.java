/*
 * Loads the child categories of a given category, together with a spec list, and gives both to the
 * view holder's adapter. didPublishTypeList copies the signed-in seller id out of Realm, closes
 * Realm, and then sends a signed request with cat_id and seller_id. With no stored user it does
 * nothing.
 */
package com.brimetro.zuzifresh.user.publicsh.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.PublicshSelectedTypePojo;
import com.brimetro.zuzifresh.user.publicsh.viewholder.PublicshSelectedTypeViewholder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class PublicshSelectedTypePresenter extends BasePresenter<PublicshSelectedTypeViewholder>{
    public PublicshSelectedTypePresenter(PublicshSelectedTypeViewholder baseActViewHolder) {
        super(baseActViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * 根据分类id查询分类的孩子分类
     */
    public void didPublishTypeList(String cat_id){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // hasUser and sellerId are captured before the close, so the managed Realm object is not
        // touched afterwards, and Realm is closed before any request starts.
        boolean hasUser = uio !=null && uio.getData()!=null;
        String sellerId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if (hasUser){
            Map<String,String> params = getHashMap("publishgoods","getcatlist");
            params.put("cat_id",cat_id);
            params.put("seller_id",sellerId);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).getPublicshDir(RxNet.getSignMap(params)), new Subscriber<PublicshSelectedTypePojo>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }
                @Override
                public void onNext(PublicshSelectedTypePojo basePojo) {
                    // A non-success errcode is ignored silently, while a success without data
                    // shows the same load-failure toast as a network error.
                    if (isSuccess(basePojo.getErrcode())){
                        if (basePojo.getData() == null){
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                        } else {
                            // The adapter receives cat_list and spec_list from the same reply in
                            // one call.
                            vh.getAdapter().setCat_list(basePojo.getData().getCat_list(), basePojo.getData().getSpec_list());
                        }
                    }
                }
            });
        }
    }



}

/*
 * Fetches a goods item's details and its share information, and reports a share result, each
 * through a signed InitAndGoodsApi request. Details load even with no stored user; the user id is
 * added only when the first UserInfoPojo in the default Realm has data. The share lookup needs a
 * user and otherwise routes to login, while the share callback quietly does nothing without one.
 * Responses drive the holder's loading layout for details, and the share dialog or toasts for the
 * share calls.
 */
package com.brimetro.zuzifresh.goods.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.goods.viewholder.GoodsDetailViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailPojo;
import com.brimetro.zuzifresh.net.pojo.user.UserSharePojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class GoodsDetailViewPresenter extends BasePresenter<GoodsDetailViewHolder> {

    public GoodsDetailViewPresenter(GoodsDetailViewHolder goodsDetailViewHolder) {
        super(goodsDetailViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /*
    获取商品详情
     */
    public void didGetGoodsInfo(String goods_id){
        Map<String, String> hashMap = getHashMap("goods", "goodsinfo");
        //获取用户id
        Realm defaultInstance = Realm.getDefaultInstance();
        UserInfoPojo uio = defaultInstance.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null){
            hashMap.put("user_id",uio.getData().getId());
        }
        defaultInstance.close();
        hashMap.put("goods_id",goods_id);
        Observable<GoodsDetailPojo> observable = RxNet.registerApiService(InitAndGoodsApi.class).gGoodsInfo(RxNet.getSignMap(hashMap));
        RxNet.request(observable, new Subscriber<GoodsDetailPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                // A failed request shows both a toast and the error state, while a non-success
                // code shows only the error state.
                vh.getLoadingLayout().showError();
                e.printStackTrace();
            }

            @Override
            public void onNext(GoodsDetailPojo goodsDetailPojo) {
                if (isSuccess(goodsDetailPojo.getErrcode())){
                    vh.getLoadingLayout().showContent();
                    vh.initViewPager(goodsDetailPojo.getData());
                }else {
                    vh.getLoadingLayout().showError();
                }
            }
        });
    }

    /*
    获取分销的信息
     */
    public void didGetShareInfo(String goods_id){
        Realm defaultInstance = Realm.getDefaultInstance();
        UserInfoPojo uio = defaultInstance.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null){
            Map<String, String> hashMap = getHashMap("share", "sharegoods");
            hashMap.put("user_id",uio.getData().getId());
            // Each branch closes the Realm itself; this one closes it as soon as the user id is in
            // the map.
            defaultInstance.close();
            // The goods id is sent under the share_id key.
            hashMap.put("share_id",goods_id);
            Observable<UserSharePojo> observable = RxNet.registerApiService(InitAndGoodsApi.class).gShareInfo(RxNet.getSignMap(hashMap));
            RxNet.request(vh.getContext(), observable, new Subscriber<UserSharePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }

                @Override
                public void onNext(UserSharePojo basePojo) {
                    // The share dialog opens only when the server reports success.
                    if (isSuccess(basePojo.getErrcode())){
                        vh.showShareDialog(basePojo.getData().getShare_info());
                    }else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                    }
                }
            });
        }else {
            defaultInstance.close();
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }

    }

    /*
    分享结果回调
     */
    public void didShareFeekBack(){
        Realm defaultInstance = Realm.getDefaultInstance();
        UserInfoPojo uio = defaultInstance.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null){
            // Sends the share/callback action with share_result fixed at "1" and no goods id,
            // reusing the gShareInfo endpoint method.
            Map<String, String> hashMap = getHashMap("share", "callback");
            hashMap.put("user_id",uio.getData().getId());
            defaultInstance.close();
            hashMap.put("share_result","1");
            Observable<UserSharePojo> observable = RxNet.registerApiService(InitAndGoodsApi.class).gShareInfo(RxNet.getSignMap(hashMap));
            RxNet.request(vh.getContext(), observable, new Subscriber<UserSharePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }

                @Override
                public void onNext(UserSharePojo basePojo) {
                    // The server's message is shown whatever the error code.
                    ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                }
            });
        }else {
            // Without a stored user, nothing is sent and no toast or login redirect appears.
            defaultInstance.close();
        }
    }
}

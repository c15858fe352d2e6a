/*
 * Serves a goods list view holder with three requests: recommended goods, paged category goods and
 * add-to-cart. The page and limit fields hold the paging state, and page is read when the category
 * request is built. The category callbacks roll page back with minPage whenever a load fails or
 * brings nothing more. A page-1 response replaces the adapter data, and a later page appends to
 * it, so a later page assumes a page-1 load has already filled the adapter. Add-to-cart first
 * reads the stored user from Realm, and routes to login if there is none.
 */
package com.brimetro.zuzifresh.navigation.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.navigation.childFragment.viewholder.ChildTypeOneViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.goods.ChildTypeOnePojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class ChildTypeOnePresenter extends BasePresenter<ChildTypeOneViewHolder> {

    /**
     * One-based page number, sent as the page parameter of the category request.
     */
    private int page = 1;
    /**
     * Page size sent with every category request; no method in this class changes it.
     */
    private int limit = 10;

    public ChildTypeOnePresenter(ChildTypeOneViewHolder childTypeOneViewHolder) {
        super(childTypeOneViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void addPage() {
        page++;
    }

    /**
     * Steps back one page, clamped at 1. For example, page 3 becomes 2, while page 1 drops to 0
     * and is set back to 1.
     */
    public void minPage() {
        page--;
        if (page <= 1) {
            page = 1;
        }
    }

    /**
     * Recommended goods replace the adapter data in one go. A failure only shows a toast and
     * touches neither the loading layout nor page.
     */
    public void didGetRecommend(String lat, String lng) {
        Map<String, String> parmas = getHashMap("goods", "recommend");
        parmas.put("longitude", lng);
        parmas.put("latitude", lat);
        // The same gRecommendList API call serves both loads; only the parameter map differs.
        RxNet.request(vh.getContext(), RxNet.registerApiService(InitAndGoodsApi.class).gRecommendList(RxNet.getSignMap(parmas)), new Subscriber<ChildTypeOnePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(ChildTypeOnePojo childPojo) {
                if (isSuccess(childPojo.getErrcode())) {
                    if (childPojo.getData() != null) {
                        vh.getAdapter().setData(childPojo.getData());
                    }
                }
            }
        });
    }

    /**
     * Worked cases: page 1 with 10 goods shows content and replaces the data. Page 2 with 10 goods
     * appends them. Page 2 with 0 goods shows the no-more-data toast and steps back to page 1.
     */
    public void didGetCatGoodsList(String cat_id, String lat, String lng) {
        Map<String, String> parmas = getHashMap("goods", "catgoodslist");
        parmas.put("cat_id", cat_id);
        parmas.put("longitude", lng);
        parmas.put("latitude", lat);
        parmas.put("page", "" + page);
        parmas.put("limit", "" + limit);
        RxNet.request(vh.getContext(), RxNet.registerApiService(InitAndGoodsApi.class).gRecommendList(RxNet.getSignMap(parmas)), new Subscriber<ChildTypeOnePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                vh.getLoadingLayout().showError();
                // vh.onComplete is reached on every outcome of this request, since onNext also
                // calls it first.
                vh.onComplete();
                minPage();
            }

            @Override
            public void onNext(ChildTypeOnePojo childPojo) {
                vh.onComplete();
                if (isSuccess(childPojo.getErrcode())) {
                    if (childPojo.getData() != null) {
                        // getPage is read when the response arrives, not when the request was
                        // sent, so a page change in between changes which branch runs.
                        if (getPage() == 1) {
                            if (childPojo.getData().getGoods_list().size() != 0) {
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().setData(childPojo.getData());
                            } else {
                                vh.getLoadingLayout().showEmpty();
                            }
                        } else {
                            if (childPojo.getData().getGoods_list().size() != 0) {
                                vh.getLoadingLayout().showContent();
                                // Adds the goods to the adapter's existing list in place, then
                                // notifyDataSetChanged redraws it; the adapter must already hold
                                // data from a page-1 load.
                                vh.getAdapter().getData().getGoods_list().addAll(childPojo.getData().getGoods_list());
                                vh.getAdapter().notifyDataSetChanged();

                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                minPage();
                            }

                        }
                    } else {
                        // With null data on page 1 there is no toast and the loading layout is
                        // left as it was; on later pages a toast is shown before stepping back.
                        if (getPage() > 1) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                        }
                        minPage();
                    }
                } else {
                    vh.getLoadingLayout().showError();
                    minPage();
                }
            }
        });
    }


    public void didAddShortCart(String goods_id) {
        // copyFromRealm makes a detached copy, so the user's getters still work after realm.close
        // below.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        // If no user is stored, or the user has no data, a toast is shown and the login route is
        // opened instead of sending a request.
        if (uio != null && uio.getData() != null) {
            Map<String, String> parmas = getHashMap("cart", "addtocart");
            parmas.put("goods_id", goods_id);
            // Each call adds a quantity of exactly one.
            parmas.put("num", "1");
            parmas.put("buyer_id", uio.getData().getId());
            RxNet.request(vh.getContext(), RxNet.registerApiService(InitAndGoodsApi.class).addToShopcart(RxNet.getSignMap(parmas)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    if (isSuccess(basePojo.getErrcode())) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "添加购物车成功!");
                    } else {
                        // On a non-success errcode the server's own message is shown.
                        ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    }
                }
            });
        } else {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }

    }

}

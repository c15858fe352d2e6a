/*
 * Drives the shopping cart screen through the view holder vh: it loads the cart list, deletes
 * items, changes quantities and starts checkout. Each method first reads the stored user from the
 * default Realm and builds a request map with that user's id as buyer_id. The map is signed by
 * RxNet.getSignMap and sent through RxNet, and the reply is applied to vh or to an adapter passed
 * in by the caller. Adapters and item data change only after the server reports success. Without a
 * stored user, the list load quietly does nothing, while every other request except
 * updateGoodsCount shows a login toast and routes to the login screen.
 */
package com.brimetro.zuzifresh.goods.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.goods.viewholder.ShopCartViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsClacPojo;
import com.brimetro.zuzifresh.net.pojo.goods.ShopCartGoodsItem;
import com.brimetro.zuzifresh.net.pojo.goods.ShopCartPojo;
import com.brimetro.zuzifresh.net.pojo.goods.ShopCartUpdatePojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;

/**
 * Description: 购物车中间者
 */

public class ShopcartViewPresenter extends BasePresenter<ShopCartViewHolder> {

    public ShopcartViewPresenter(ShopCartViewHolder shopCartViewHolder) {
        super(shopCartViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * 获取购物车列表
     */
    public void didGetShopCartList() {
        // Here uio stays a live Realm object, not a detached copy, so its id must be put into
        // params before realm.close(); reading it after close would fail.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // With no stored user the Realm is closed and the method returns without any toast, login
        // redirect or change to the loading layout.
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        Map<String, String> params = getHashMap("cart", "cartlist");
        params.put("buyer_id", uio.getData().getId());
        realm.close();
        // The extra=view entry is added after closing the Realm because it needs no user data.
        params.put("extra", "view");
        RxNet.request(RxNet.registerApiService(InitAndGoodsApi.class).gShopcartList(RxNet.getSignMap(params)), new Subscriber<ShopCartPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed call shows the error state and hands the adapter an empty list, so rows
                // from an earlier load are not left on screen.
                vh.getLoadingLayout().showError();
                vh.getAdapter().setSeller_list(new ArrayList<>());
            }

            @Override
            public void onNext(ShopCartPojo shopCartPojo) {
                // A null reply changes nothing, so the loading layout stays in whatever state it
                // was.
                if (shopCartPojo != null) {
                    if (isSuccess(shopCartPojo.getErrcode())) {
                        if (shopCartPojo.getData() != null) {
                            // A non-empty seller list shows content and refreshes the holder,
                            // while an empty list only switches to the empty state and leaves the
                            // adapter as it was.
                            if (shopCartPojo.getData().getSeller_list().size() != 0) {
                                vh.getLoadingLayout().showContent();
                                vh.refershData(shopCartPojo.getData().getSeller_list());
                            } else {
                                vh.getLoadingLayout().showEmpty();
                            }
                        } else {
                            // A successful reply with no data clears the cart in the holder before
                            // showing the empty state.
                            vh.clearShopCart();
                            vh.getLoadingLayout().showEmpty();
                        }
                    } else {
                        // A server error code is handled the same way as a network failure, with
                        // the error state and an emptied adapter.
                        vh.getLoadingLayout().showError();
                        vh.getAdapter().setSeller_list(new ArrayList<>());
                    }
                }
            }
        });
    }

    /**
     * 删除商品
     *
     * @param shopCartRecyclerItemAdapter
     * @param goods_id
     * @param pos
     */
    public void didDeleteGoods(ShopCartViewHolder.ShopCartRecyclerItemAdapter shopCartRecyclerItemAdapter, String goods_id, int... pos) {
        // copyFromRealm detaches the user so its fields can still be read after the Realm is
        // closed just below; the same pattern repeats in each method that follows.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        // With no logged-in user, the request is replaced by a login prompt and navigation to the
        // login route.
        if (uio == null || uio.getData() == null) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        Map<String, String> params = getHashMap("cart", "dropcart");
        params.put("buyer_id", uio.getData().getId());
        // The single goods_id is sent under the cart_ids key.
        params.put("cart_ids", goods_id);
        RxNet.request(
                vh.getContext(),
                RxNet.registerApiService(InitAndGoodsApi.class).shopcart_delete(RxNet.getSignMap(params)),
                new Subscriber<BasePojo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown, and the adapter keeps the row.
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                    }

                    @Override
                    public void onNext(BasePojo basePojo) {
                        // The row is removed only when the server confirms, and the varargs
                        // positions reach the adapter's delete as one int array.
                        if (isSuccess(basePojo.getErrcode())) {
                            shopCartRecyclerItemAdapter.delete(pos);
                        }
                    }
                });

    }

    /**
     * 更新购买数量但本地不掉接口
     *
     * @param cart_id
     * @param num
     */
    public void updateGoodsCount(String cart_id, String num, Subscriber<BasePojo> sub) {
        // Unlike didUpdateGoodsCount, this method never touches vh or any item; the caller's
        // subscriber receives the raw reply and must update local state itself.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        // This also applies the login redirect before any request is sent.
        if (uio == null || uio.getData() == null) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        Map<String, String> params = getHashMap("cart", "updatecart");
        params.put("buyer_id", uio.getData().getId());
        params.put("cart_id", cart_id);
        params.put("num", num);

        // The subscriber passed in is used directly, so its callbacks are the only handling of the
        // reply.
        RxNet.request(vh.getContext(), RxNet.registerApiService(InitAndGoodsApi.class).shopcart_updatecount(RxNet.getSignMap(params)), sub);
    }

    /**
     * 更新购买数量和本地
     *
     * @param type
     * @param item
     * @param shopCartRecyclerItemAdapter
     */
    public void didUpdateGoodsCount(int type, ShopCartGoodsItem item, ShopCartViewHolder.ShopCartRecyclerItemAdapter shopCartRecyclerItemAdapter) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio == null || uio.getData() == null) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        Map<String, String> params = getHashMap("cart", "plusminus");
        params.put("buyer_id", uio.getData().getId());
        params.put("cart_id", item.getCart_id());
        // Only type 1 means plus, and every other value means minus; for example, 0 and 2 both
        // send do=minus.
        params.put("do", type == 1 ? "plus" : "minus");
        RxNet.request(
                vh.getContext(),
                RxNet.registerApiService(InitAndGoodsApi.class).shopcart_options(RxNet.getSignMap(params)),
                new Subscriber<ShopCartUpdatePojo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                    }

                    @Override
                    public void onNext(ShopCartUpdatePojo shopCartUpdatePojo) {
                        // On success the item's quantity is overwritten with the count the server
                        // returns rather than adjusted locally, so the shown count follows the
                        // server's value.
                        if (isSuccess(shopCartUpdatePojo.getErrcode())) {
                            item.setGoods_num(shopCartUpdatePojo.getData().getGoods_num());
                            // The whole adapter is redrawn before changeDisplay is called on it.
                            shopCartRecyclerItemAdapter.notifyDataSetChanged();
                            shopCartRecyclerItemAdapter.changeDisplay();
                        }
                        // The server's message is toasted whether or not the error code counts as
                        // success.
                        ToastUtils.showShort(ArgoShareApplication.getContext(), shopCartUpdatePojo.getMsg());
                    }
                });
    }

    /**
     * 第二个item删除
     *
     * @param adapter
     * @param data
     */
    public void didDeleteGoods(ShopCartViewHolder.ShopCartRecyclerViewAdapter adapter, String data) {
        // This overload deletes through the outer recycler adapter, so the removal is applied to
        // that adapter instead of an item adapter.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio == null || uio.getData() == null) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        Map<String, String> params = getHashMap("cart", "dropcart");
        params.put("buyer_id", uio.getData().getId());
        // The caller's data string goes out as cart_ids, and on success the same string is passed
        // to delChangeData.
        params.put("cart_ids", data);
        RxNet.request(
                vh.getContext(),
                RxNet.registerApiService(InitAndGoodsApi.class).shopcart_delete(RxNet.getSignMap(params)),
                new Subscriber<BasePojo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed delete leaves the adapter unchanged and only shows a toast.
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                    }

                    @Override
                    public void onNext(BasePojo basePojo) {
                        if (isSuccess(basePojo.getErrcode())) {
                            adapter.delChangeData(data);
                        }
                    }
                });
    }

    /**
     * 购物车提交
     *
     * @param data
     */
    public void didCommitOrder(String data) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio == null || uio.getData() == null) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        // Checkout sends the chosen cart ids to the checkout flow endpoint and expects calculated
        // order data back.
        Map<String, String> params = getHashMap("checkout", "flow");
        params.put("buyer_id", uio.getData().getId());
        params.put("cart_ids", data);
        RxNet.request(
                vh.getContext(),
                RxNet.registerApiService(InitAndGoodsApi.class).shopcart_commit(RxNet.getSignMap(params)),
                new Subscriber<GoodsClacPojo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                    }

                    @Override
                    public void onNext(GoodsClacPojo calcPojo) {
                        // A non-success error code leaves the user on the cart with no message.
                        if (isSuccess(calcPojo.getErrcode())) {
                            // The order confirmation screen receives the calculated data as obj,
                            // the cart id string as goods_id, and type "shopcart" marking it as a
                            // checkout from the cart.
                            ARouter.getInstance().build("/GoodsRouter/CONFIRMORDER")
                                    .withSerializable("obj", calcPojo.getData())
                                    .withString("goods_id", data)
                                    .withString("type", "shopcart")
                                    .navigation();
                        }
                    }
                });
    }

}

/*
 * Loads the signed-in seller's published orders one page at a time and feeds them to the view
 * holder's adapter and loading layout. The caller moves the page counter with setPage, addPage or
 * minPage, then calls didGetPublishList. That method reads the user from Realm, builds a signed
 * request and handles the reply in a Subscriber. Page 1 replaces the adapter's list, and later
 * pages append to it. A failed or empty later page calls minPage, so the counter drops back one.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;
import com.brimetro.zuzifresh.user.publicsh.fragment.viewholder.AllPublishViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class AllPublishPresenter extends BasePresenter<AllPublishViewHolder> {

    /**
     * page is 1-based and is read twice: once when the request is built and again in the callbacks
     * through getPage(). limit is the page size sent with every request.
     */
    private int page = 1, limit = 10;

    public AllPublishPresenter(AllPublishViewHolder allPublishViewHolder) {
        super(allPublishViewHolder);
    }

    /**
     * @info 设置当前页
     **/
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * @info 获取当前页
     **/
    public int getPage() {
        return page;
    }

    /**
     * @info 页数+1
     **/
    public void addPage() {
        // Nothing caps the value here. An empty or failed later page is what pulls it back through
        // minPage.
        this.page++;
    }

    /**
     * @info 页数-1
     **/
    public void minPage() {
        // Clamps at 1. For example, page 3 becomes 2, while page 1 stays 1, so a failed refresh
        // never leaves the counter at 0.
        this.page--;
        if (page <= 1) {
            this.page = 1;
        }
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * @param type 订单类型
     * @info 获取全部发布的订单列表
     **/
    public void didGetPublishList(final String type) {
        // The logged-in user is the first UserInfoPojo row in the default Realm. The instance is
        // closed on both the early-return path and the request path.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        //判断用户是否登录
        if (uio == null || uio.getData() == null) {
            realm.close();
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            //跳转登陆
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
            return;
        }
        Map<String, String> hashMap = getHashMap("cclientsellerorder", "orderlist");
        // The id is read before realm.close(), because a Realm object can no longer be read once
        // its instance is closed.
        hashMap.put("seller_id", uio.getData().getId());
        realm.close();
        hashMap.put("order_type", type);
        // The page sent is the field's value at call time, so a setPage or addPage made just
        // before this call decides what the server returns.
        hashMap.put("page", page + "");
        hashMap.put("limit", limit + "");
        RxNet.request(RxNet.registerApiService(UserApi.class).gPublishList(RxNet.getSignMap(hashMap)), new Subscriber<OrderListPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport or parse failure shows the error view, ends the view holder's
                // loading state, then steps the page back.
                vh.getLoadingLayout().showError();
                vh.onComplete();
                minPage();
            }

            @Override
            public void onNext(OrderListPojo orderListPojo) {
                // onComplete runs before any branch, so the loading state ends whatever the reply
                // holds.
                vh.onComplete();
                if (isSuccess(orderListPojo.getErrcode())) {
                    if (orderListPojo.getData() != null) {
                        // getPage() is read when the reply arrives, so a page change between
                        // request and reply changes which branch is taken.
                        if (getPage() == 1) {
                            if (orderListPojo.getData().getOrder_list().size() != 0) {
                                vh.getLoadingLayout().showContent();
                                // Replaces the whole list. For example, a refresh after three
                                // pages of 10 leaves only the new 10 rows.
                                vh.getAdapter().setOrder_list(orderListPojo.getData().getOrder_list());
                            } else {
                                vh.getLoadingLayout().showEmpty();
                            }
                        } else {
                            if (orderListPojo.getData().getOrder_list().size() != 0) {
                                // Appends in place to the list the adapter returns and then
                                // redraws. With limit 10, page 2 grows 10 rows to 20.
                                vh.getAdapter().getOrder_list().addAll(orderListPojo.getData().getOrder_list());
                                vh.getAdapter().notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                // For example, an empty page 3 sets the counter back to 2, so the
                                // next load-more asks for page 3 again.
                                minPage();
                            }
                        }

                    } else {
                        if (getPage() == 1) {//如果是在刷新界面
                            vh.getLoadingLayout().showEmpty();
                        } else {//如果是在加载更多
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                            minPage();
                        }
                    }
                } else {
                    // A non-success errcode shows the error view for any page and also steps the
                    // counter back.
                    vh.getLoadingLayout().showError();
                    minPage();
                }
            }
        });
    }

}

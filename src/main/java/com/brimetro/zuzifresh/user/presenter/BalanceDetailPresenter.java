/*
 * Pages through the signed-in buyer's balance records and pushes them into the view holder's
 * adapter and loading layout. The caller sets or advances the page counter, then calls
 * didGetUxCoinDetailList. That method takes the user id from Realm, sends a signed chargelist
 * request and handles the reply in a Subscriber. Page 1 replaces the adapter's charge list, and
 * later pages append to it. When no user is logged in, the method returns without touching the
 * view.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.BalanceDetailListPojo;
import com.brimetro.zuzifresh.user.wallet.viewholder.BalanceDetailViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class BalanceDetailPresenter extends BasePresenter<BalanceDetailViewHolder> {
    /**
     * page starts at 1 and is read both while building the request and again in the callbacks.
     * limit fixes the page size at 10.
     */
    private int page = 1, limit = 10;

    public BalanceDetailPresenter(BalanceDetailViewHolder balanceDetailViewHolder) {
        super(balanceDetailViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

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
        this.page++;
    }

    /**
     * @info 页数-1
     **/
    public void minPage() {
        // Never drops below 1: page 2 becomes 1, and page 1 stays 1.
        this.page--;
        if (page <= 1) {
            this.page = 1;
        }
    }

    /**
     * @info 获取余额明细列表
     **/
    public void didGetUxCoinDetailList() {
        // The user record comes from the first UserInfoPojo row, and the Realm instance is closed
        // on every path out of this method.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // A missing login ends here with no toast, no navigation and no change to the loading
        // layout.
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        Map<String, String> hashMap = getHashMap("order", "chargelist");
        // The id is copied out before realm.close(), after which the Realm object can no longer be
        // read.
        hashMap.put("buyer_id", uio.getData().getId());
        realm.close();
        hashMap.put("page", page + "");
        hashMap.put("limit", limit + "");
        RxNet.request(RxNet.registerApiService(UserApi.class).getBalanceDetailList(RxNet.getSignMap(hashMap)), new Subscriber<BalanceDetailListPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a transport failure the error view is shown and the loading state ended
                // before the page is stepped back.
                vh.getLoadingLayout().showError();
                vh.onComplete();
                minPage();
            }

            @Override
            public void onNext(BalanceDetailListPojo basePojo) {
                // onComplete is called first, so every branch below ends the refresh or load-more
                // indicator.
                vh.onComplete();
                if (isSuccess(basePojo.getErrcode())) {
                    if (basePojo.getData() != null) {
                        if (getPage() == 1) {//刷新数据
                            // A first page with zero records shows the empty view and leaves the
                            // adapter's previous list untouched.
                            if (basePojo.getData().getCharge_list().size() != 0) {
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().setCharge_list(basePojo.getData().getCharge_list());
                            } else {
                                vh.getLoadingLayout().showEmpty();
                            }
                        } else {//加载更多
                            if (basePojo.getData().getCharge_list().size() != 0) {
                                // Rows are added into the list returned by getCharge_list, so they
                                // only appear if that is the adapter's own list.
                                vh.getAdapter().getCharge_list().addAll(basePojo.getData().getCharge_list());
                                vh.getAdapter().notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                // For example, an empty page 4 returns the counter to 3, and the
                                // next load-more requests page 4 again.
                                minPage();
                            }
                        }
                    } else {
                        // Null data on page 1 shows the empty view, and minPage then changes
                        // nothing.
                        if (getPage() > 1) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                        } else {
                            vh.getLoadingLayout().showEmpty();
                        }
                        minPage();
                    }
                } else {
                    // A non-success errcode shows the error view whatever the page is, then steps
                    // back one page.
                    vh.getLoadingLayout().showError();
                    minPage();
                }
            }
        });
    }

}

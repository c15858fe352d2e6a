/*
 * Pages through the signed-in user's profit records for the level the view holder reports, filling
 * its adapter and loading layout. The caller positions the counter with setPage, addPage or
 * minPage, then calls didGetDistributionPromotionRecrodList. That method reads the user id from
 * Realm, adds vh.getLevel() to a signed getprofits request and handles the reply in a Subscriber.
 * Page 1 replaces the adapter's profit list, and later pages append to it. Failures and empty
 * later pages step the counter back through minPage.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.UserProfitPojo;
import com.brimetro.zuzifresh.user.wallet.fragment.PrecentageFragmentViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class DistributionPromotionRecordPresenter extends BasePresenter<PrecentageFragmentViewHolder> {

    /**
     * page is 1-based and shared between request building and the reply callbacks. limit is the
     * number of records asked for per page.
     */
    private int page = 1, limit = 10;

    public DistributionPromotionRecordPresenter(PrecentageFragmentViewHolder precentageFragmentViewHolder) {
        super(precentageFragmentViewHolder);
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
        // Clamps at 1. From page 2 or page 1 the result is 1.
        this.page--;
        if (page <= 1) {
            this.page = 1;
        }
    }

    /**
     * @info 分销推广记录
     **/
    public void didGetDistributionPromotionRecrodList() {
        // The logged-in user is the first UserInfoPojo row in the default Realm. Without one, the
        // method returns and the view is left as it was.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        Map<String, String> hashMap = getHashMap("releation", "getprofits");
        // The id is taken before realm.close(), because the Realm object cannot be read after its
        // instance closes.
        hashMap.put("user_id", uio.getData().getId());
        realm.close();
        hashMap.put("page", page + "");
        hashMap.put("limit", limit + "");
        // The level is read from the view holder on each call. If the level changes while page is
        // above 1, the reply is appended to the previous level's list rather than replacing it.
        hashMap.put("level", vh.getLevel());
        RxNet.request(RxNet.registerApiService(UserApi.class)
                .getDistrbutionPromotionRecordList(RxNet.getSignMap(hashMap)), new Subscriber<UserProfitPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport failure shows the error view, ends the loading state and steps the
                // page back.
                vh.getLoadingLayout().showError();
                vh.onComplete();
                minPage();
            }

            @Override
            public void onNext(UserProfitPojo basePojo) {
                // onComplete runs first, so the loading indicator stops on every branch.
                vh.onComplete();
                if (isSuccess(basePojo.getErrcode())) {
                    if (basePojo.getData() != null) {
                        if (getPage() == 1) {//刷新数据
                            // A first page with no records shows the empty view and keeps whatever
                            // list the adapter already had.
                            if (basePojo.getData().getProfit_list().size() != 0) {
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().setProfit_list(basePojo.getData().getProfit_list());
                            } else {
                                vh.getLoadingLayout().showEmpty();
                            }
                        } else {//加载更多
                            if (basePojo.getData().getProfit_list().size() != 0) {
                                // A later page appends to the adapter's list, then notifies the
                                // adapter. For example, with limit 10, page 3 grows 20 rows to 30.
                                vh.getAdapter().getProfit_list().addAll(basePojo.getData().getProfit_list());
                                vh.getAdapter().notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                // An empty later page, such as page 3, sets the counter back to 2,
                                // so the next load-more asks for 3 again.
                                minPage();
                            }
                        }
                    } else {
                        // When data is null, only a later page gives feedback, a toast. On page 1
                        // this branch leaves the loading layout unchanged, and minPage keeps the
                        // page at 1.
                        if (getPage() > 1) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                        }
                        minPage();
                    }
                } else {
                    // A non-success errcode shows the error view for any page and steps back one
                    // page.
                    vh.getLoadingLayout().showError();
                    minPage();
                }
            }
        });
    }


}

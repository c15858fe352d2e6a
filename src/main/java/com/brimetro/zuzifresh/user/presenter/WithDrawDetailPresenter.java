/*
 * Loads a paged withdrawal history for the logged-in user and feeds it to the view holder's
 * adapter and loading layout. The page counter is shared state: callers move it with setPage or
 * addPage before calling didGetWithDrawDetail, and the response handler calls minPage to undo that
 * advance when a page fails or comes back empty. With no logged-in user the call does nothing.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.BalanceDetailListPojo;
import com.brimetro.zuzifresh.user.wallet.viewholder.WithDrawDetailViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class WithDrawDetailPresenter extends BasePresenter<WithDrawDetailViewHolder> {

    /**
     * Current page, starting at 1; limit is the page size sent with each request.
     */
    private int page=1;
    private int limit=10;


    public WithDrawDetailPresenter(WithDrawDetailViewHolder withDrawDetailViewHolder) {
        super(withDrawDetailViewHolder);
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

    public void addPage(){
        page++;
    }

    /**
     * Steps back one page but never below 1. A failed first load takes page from 1 to 0, and it is
     * set back to 1, so a retry still asks for page 1.
     */
    public void minPage(){
        page--;
        if(page<=1){
            page =1;
        }
    }

    public void didGetWithDrawDetail(){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // The id is read and the Realm closed before the request, so no managed object is touched
        // in the callbacks.
        boolean loggedIn = uio != null && uio.getData() != null;
        String buyerId = loggedIn ? uio.getData().getId() : null;
        realm.close();
        if (loggedIn) {
            Map<String, String> params = getHashMap("bankcard", "drawlist");
            params.put("buyer_id",buyerId);
            params.put("page",""+page);
            params.put("limit",""+limit);
            params.put("draw_type",""+vh.getType());
            RxNet.request(RxNet.registerApiService(UserApi.class).getWithDrawDetailList(RxNet.getSignMap(params)), new Subscriber<BalanceDetailListPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    vh.getLoadingLayout().showError();
                    vh.onComplete();
                    minPage();
                }

                @Override
                public void onNext(BalanceDetailListPojo basePojo) {
                    vh.onComplete();
                    if (isSuccess(basePojo.getErrcode())) {
                        if (basePojo.getData() != null) {
                            // Page 1 replaces the adapter list or shows the empty state; later
                            // pages append to the existing list and refresh it.
                            if(getPage()==1) {
                                if (basePojo.getData().getDraw_list().size() != 0) {
                                    vh.getLoadingLayout().showContent();
                                    vh.getAdapter().setCharge_list(basePojo.getData().getDraw_list());
                                }
                                else
                                {
                                    vh.getLoadingLayout().showEmpty();
                                }
                            }
                            else {
                                if (basePojo.getData().getDraw_list().size() != 0) {
                                    vh.getAdapter().getCharge_list().addAll(basePojo.getData().getDraw_list());
                                    vh.getAdapter().notifyDataSetChanged();
                                } else {
                                    // An empty later page marks the end. Rolling back keeps page
                                    // on the last loaded one, e.g. 3 returns to 2, so the next
                                    // addPage asks for 3 again.
                                    ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                    minPage();
                                }
                            }
                        } else {
                            // A null data block on page 1 rolls back without a toast and leaves
                            // the layout as it was; later pages also report that there is no more
                            // data.
                            if(getPage()>1) {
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
    }
}

/*
 * Loads the user's coin detail list page by page into the view holder's adapter. The page field is
 * shared between the paging methods and the response handler: callers set or advance it, then
 * didGetUxCoinDetailList requests that page with a fixed limit for the stored user. Page 1
 * replaces the list or shows the empty state, while later pages append. Failed or empty loads step
 * the page back.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.UxCoinDetailListPojo;
import com.brimetro.zuzifresh.user.wallet.viewholder.WalletDetailViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class WalletDetailPresenter extends BasePresenter<WalletDetailViewHolder> {
    /**
     * 1-based index of the page to request; the response handler reads it again, so its value when
     * the reply arrives decides replace versus append.
     */
    private int page = 1;
    /**
     * Page size sent as the limit parameter; it never changes.
     */
    private int limit = 10;
    public WalletDetailPresenter(WalletDetailViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * set page index.
     * @param page
     */
    public void setPage(int page){
        this.page = page;
    }


    public int getPage() {
        return page;
    }

    /**
     * add page index.
     */
    public void addPage(){
        page ++;
    }


    /**
     * min page.
     */
    public void minPage(){
        // Steps back one page but never below 1; with page 1 it stays at 1.
        page --;
        if(page <= 1){
            page = 1;
        }
    }


    /**
     * use to request order uxcoin list.
     */
    public void didGetUxCoinDetailList(){
        // The buyer id is copied out before Realm closes; with no stored user the method returns
        // without a request.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean hasUser = uio != null && uio.getData() != null;
        String buyerId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if(hasUser){
            Map<String,String> params = getHashMap("order","uxcoinlist");
            params.put("buyer_id",buyerId);
            params.put("page",page+"");
            params.put("limit",limit+"");
            RxNet.request(RxNet.registerApiService(UserApi.class).getUxCoinDetailList(RxNet.getSignMap(params)), new Subscriber<UxCoinDetailListPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On failure the error layout is shown and the page steps back, so a retry
                    // asks for the same page again.
                    vh.getLoadingLayout().showError();
                    vh.onComplete();
                    minPage();
                }

                @Override
                public void onNext(UxCoinDetailListPojo basePojo) {
                    vh.onComplete();
                    if(isSuccess(basePojo.getErrcode())){
                        if(basePojo.getData() != null){
                            // Page 1 replaces the adapter list, or shows the empty layout when the
                            // list has no items.
                            if(getPage() == 1) {
                                if (basePojo.getData().getUxcoin_list().size() != 0) {
                                    vh.getLoadingLayout().showContent();
                                    vh.getAdapter().setUxcoin_list(basePojo.getData().getUxcoin_list());
                                }else{
                                    vh.getLoadingLayout().showEmpty();
                                }
                            }else{
                                // Later pages append to the adapter's existing list and refresh
                                // it.
                                if (basePojo.getData().getUxcoin_list().size() != 0) {
                                    vh.getAdapter().getUxcoin_list().addAll(basePojo.getData().getUxcoin_list());
                                    vh.getAdapter().notifyDataSetChanged();
                                } else {
                                    // An empty later page means the end of the data; e.g. an empty
                                    // page 3 steps page back to 2, so the next addPage asks for 3
                                    // again.
                                    ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                    minPage();
                                }
                            }
                        }else{
                            // Null data toasts only past page 1, and the page still steps back.
                            if (getPage() > 1) {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                            }
                            minPage();
                        }
                    }else{
                        // A failing errcode shows the error layout and steps the page back.
                        vh.getLoadingLayout().showError();
                        minPage();
                    }
                }
            });
        }
    }
}

/*
 * Loads the current seller's published goods one page at a time, filtered by a status, and feeds
 * the result into the view holder; it can also put selected goods back on sale. Both request
 * methods read the seller id from the first UserInfoPojo in the default Realm and close the Realm.
 * They then send a signed parameter map through RxNet, and the callbacks drive the holder's
 * loading layout, adapter and fragment. The page counter is shared state: a page that returns
 * goods leaves it unchanged, while every failed request and every later page that comes back empty
 * steps it back with minPage. A successful re-list resets the counter to 1 before reloading.
 */
package com.brimetro.zuzifresh.navigation.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.navigation.childFragment.viewholder.PublicshUndercarriageViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.PublishListPojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class PublishUndercarriagePresenter extends BasePresenter<PublicshUndercarriageViewHolder> {

    /**
     * 1-based page number sent with each list request; minPage never leaves it below 1.
     */
    private int page = 1;
    /**
     * Page size sent as the limit parameter, fixed at 10 items per request.
     */
    private int limit = 10;

    public PublishUndercarriagePresenter(PublicshUndercarriageViewHolder publicshGroundingViewHolder) {
        super(publicshGroundingViewHolder);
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
     * Steps back one page and clamps at 1: from 3 it goes to 2, while from 1 it drops to 0 and is
     * reset to 1, so a rollback on the first page changes nothing.
     */
    public void minPage() {
        page--;
        if (page <= 1) {
            page = 1;
        }
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Requests the page currently held in page for the given status. With no stored user or no
     * user data it returns without a request or any view change, and the Realm is closed on both
     * paths before the asynchronous call.
     */
    public void didGetPublishList(String status) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        String sellerId = uio.getData().getId();
        realm.close();
        Map<String, String> params = getHashMap("publishgoods", "getpublist");
        params.put("status", status);
        params.put("seller_id", sellerId);
        // Page and limit go as decimal strings because the parameter map holds only strings.
        params.put("page", page + "");
        params.put("limit", limit + "");
        RxNet.request(RxNet.registerApiService(UserApi.class).getPublishList(RxNet.getSignMap(params)), new Subscriber<PublishListPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a network failure it shows the error state and undoes the page step, so a
                // retry asks for the same page again.
                vh.getLoadingLayout().showError();
                vh.onComplete();
                minPage();
            }

            @Override
            public void onNext(PublishListPojo basePojo) {
                // Runs before any branching, so it happens for every response that arrives.
                vh.onComplete();
                if (isSuccess(basePojo.getErrcode())) {
                    if (basePojo.getData().getGoods_list() != null) {
                        // Page 1 replaces the adapter's list. An empty first page shows the empty
                        // state and clears the selected flag of the select-all box.
                        if (getPage() == 1) {
                            if (basePojo.getData().getGoods_list().size() != 0) {
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().setGoods_list(basePojo.getData().getGoods_list());
                            } else {
                                vh.getLoadingLayout().showEmpty();
                                vh.getCheckBoxAll().setSelected(false);
                            }
                        } else {
                            // Later pages are appended to the adapter's existing list in place,
                            // followed by a full refresh. An empty later page toasts and rolls the
                            // counter back, for example from 3 to 2.
                            if (basePojo.getData().getGoods_list().size() != 0) {
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().getGoods_list().addAll(basePojo.getData().getGoods_list());
                                vh.getAdapter().notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                minPage();
                            }
                        }
                    } else {
                        // A null list counts as no data: the toast appears only past page 1, and
                        // minPage leaves page 1 as it is.
                        if (getPage() > 1) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                        }
                        minPage();
                    }
                } else {
                    // On a server-side failure, a message containing the given substring is shown
                    // as is with the no-data image. Any other failure shows the generic network
                    // error text and image.
                    if (basePojo.getMsg().contains("权限")) {
                        vh.getLoadingLayout().setErrorImage(R.mipmap.ic_no_data);
                        vh.getLoadingLayout().setErrorText(basePojo.getMsg());
                        vh.getLoadingLayout().showError();
                    } else {
                        vh.getLoadingLayout().setErrorImage(R.mipmap.ic_un_network);
                        vh.getLoadingLayout().setErrorText("您的网络好像不太给力呀~");
                        vh.getLoadingLayout().showError();
                    }
                    minPage();
                }
            }
        });
    }

    /**
     * Re-lists goods by sending status 1 to the onsaleornot action, passing goods_id unchanged as
     * goods_ids. Like the list call, it stops without a request when no stored user exists.
     */
    public void didUpGoods(String goods_id){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if(uio == null || uio.getData() == null){
            realm.close();
            return;
        }
        String sellerId = uio.getData().getId();
        realm.close();
        Map<String,String> params =getHashMap("publishgoods","onsaleornot");
        params.put("status","1");
        params.put("seller_id",sellerId);
        params.put("goods_ids",goods_id);
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).downOrUpGoodsPublish(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                // The server message is toasted whatever the errcode. Only on success is paging
                // reset to 1 and the fragment asked to reload, so the list restarts from its first
                // page.
                ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                if(isSuccess(basePojo.getErrcode())){
                    setPage(1);
                    vh.getFragment().retryData();
                }
            }
        });
    }
}

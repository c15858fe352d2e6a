/*
 * Pages through the stored seller's published goods for a given status, and takes goods off sale.
 * The page field is shared state. Callers move it with setPage and addPage before calling
 * didGetPublishList, and the response handler steps it back with minPage whenever a page fails or
 * comes back empty, so the next load requests the same page again. Page 1 hands the list to
 * setGoods_list, while later pages append to the adapter's existing list. didDownGoods sends
 * status 0 for the given ids, and on success resets to page 1 and calls the fragment's retryData.
 */
package com.brimetro.zuzifresh.navigation.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.navigation.childFragment.viewholder.PublicshGroundingViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.PublishListPojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class PublishGroundingPresenter extends BasePresenter<PublicshGroundingViewHolder> {
    /**
     * The current page, counting from 1. minPage never lets it drop below 1, while addPage has no
     * upper bound.
     */
    private int page = 1;
    /**
     * A fixed page size, sent as the limit parameter.
     */
    private int limit = 10;

    public PublishGroundingPresenter(PublicshGroundingViewHolder publicshGroundingViewHolder) {
        super(publicshGroundingViewHolder);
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
     * Steps back one page and clamps at 1; for example, 3 becomes 2 and 1 stays 1.
     */
    public void minPage() {
        page--;
        if (page <= 1) {
            page = 1;
        }
    }

    /**
     * Requests one page of the seller's goods for the given status. With no stored user, or a user
     * without data, the Realm is closed and nothing is sent.
     */
    public void didGetPublishList(String status) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        Map<String, String> params = getHashMap("publishgoods", "getpublist");
        params.put("status", status);
        params.put("seller_id", uio.getData().getId());
        // The id was already copied into params, because a managed Realm object cannot be read
        // once its instance is closed.
        realm.close();
        // The page value is fixed into this request now, but the handler calls getPage when the
        // response arrives.
        params.put("page", "" + page);
        params.put("limit", "" + limit);
        Subscriber mobileSubscriber = new Subscriber<PublishListPojo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure shows the error state, notifies the view holder through onComplete,
                // and steps the page back so the same page can be requested again.
                vh.getLoadingLayout().showError();
                vh.onComplete();
                minPage();
            }

            @Override
            public void onNext(PublishListPojo basePojo) {
                // onComplete runs before any branch, so the view holder is notified whatever the
                // outcome.
                vh.onComplete();
                if (isSuccess(basePojo.getErrcode())) {
                    if (basePojo.getData().getGoods_list() != null) {
                        // For example, page 1 with 0 items shows the empty state and deselects the
                        // select-all box. Page 3 with 0 items shows a toast and drops back to page
                        // 2.
                        if (getPage() == 1) {
                            if (basePojo.getData().getGoods_list().size() != 0) {
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().setGoods_list(basePojo.getData().getGoods_list());
                            } else {
                                vh.getLoadingLayout().showEmpty();
                                vh.getCheckBoxAll().setSelected(false);
                            }
                        } else {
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
                        // A null list shows a toast only past the first page, but the page is
                        // stepped back in every case.
                        if (getPage() > 1) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                        }
                        minPage();
                    }
                } else {
                    // Messages containing 权限 get the no-data image with the server's text. Any
                    // other failure gets the network image with a fixed text.
                    if (basePojo.getMsg().contains("权限")) {
                        vh.getLoadingLayout().setErrorImage(R.mipmap.ic_no_data);
                        vh.getLoadingLayout().setErrorText(basePojo.getMsg());
                        vh.getLoadingLayout().showError();
                    } else {
                        vh.getLoadingLayout().setErrorImage(R.mipmap.ic_un_network);
                        vh.getLoadingLayout().setErrorText("您的网络好像不太给力呀~");
                        vh.getLoadingLayout().showError();
                    }
                    // A failed response also steps the page back, just like a transport error.
                    minPage();
                }
            }
        };
        RxNet.request(RxNet.registerApiService(UserApi.class).getPublishList(RxNet.getSignMap(params)), mobileSubscriber);
    }

    /**
     * Takes goods off sale by sending status 0 with the given goods_ids string, passed through
     * unchanged.
     */
    public void didDownGoods(String goods_id) {

        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        // The seller id is copied into params before the Realm is closed below.
        Map<String, String> params = getHashMap("publishgoods", "onsaleornot");
        params.put("status", "0");
        params.put("seller_id", uio.getData().getId());
        realm.close();
        params.put("goods_ids", goods_id);
        Subscriber mobileSubscriber = new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                // The server message is shown as a toast for success and failure alike.
                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                if (isSuccess(basePojo.getErrcode())) {
                    // The page is reset to 1 before the fragment's retryData runs, so any reload
                    // that reads the page starts from the first page.
                    setPage(1);
                    vh.getFragment().retryData();
                }
            }
        };
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).downOrUpGoodsPublish(RxNet.getSignMap(params)), mobileSubscriber);
    }

}

/*
 * Loads the user's addresses page by page and updates or deletes single addresses for the address
 * management screen, signing each request with the stored buyer id. page is shared state: callers
 * change it with setPage and addPage, didGetAddressList sends its current value, and the response
 * handler steps it back with minPage when a page fails or comes back empty. A response for page 1
 * replaces the adapter's list and sets the loading layout's content, empty or error state, while
 * later pages are appended. A successful default change is copied into the local list, and a
 * successful delete removes the row at the given position.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.AddressPojo;
import com.brimetro.zuzifresh.user.address.viewholder.AddressManageViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * @desc: 地址管理Presenter
 */
public class AddressManagerPresenter extends BasePresenter<AddressManageViewHolder> {

    public AddressManagerPresenter(AddressManageViewHolder vh) {
        super(vh);
    }

    /**
     * 1-based page index sent as "page"; minPage keeps it at 1 or above.
     */
    private int page = 1;

    /**
     * Page size sent as "limit".
     */
    private int limit = 10;

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }


    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 获取当前页数
     */
    public int getPage() {
        return page;
    }

    /**
     * 加页数
     */
    public void addPage() {
        page++;
    }

    /**
     * 减页数
     */
    public void minPage() {
        // For example, page 3 becomes 2, and page 1 would become 0 but is clamped back to 1, so
        // undoing a failed first page keeps it at 1.
        page--;
        if (page <= 1) {
            page = 1;
        }
    }

    /**
     * 获取地址列表
     */
    public void didGetAddressList() {

        // copyFromRealm detaches the record so uio can still be read after the close on the next
        // line. Closing before the branch means both paths release the instance.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) {
            uio = realm.copyFromRealm(uio);
        }
        realm.close();
        if (uio == null || uio.getData() == null) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        } else {
            Map<String, String> params = getHashMap("checkout", "getaddress");
            params.put("buyer_id", uio.getData().getId());
            params.put("address_type", "list");
            params.put("page", page + "");
            params.put("limit", limit + "");
            RxNet.request(RxNet.registerApiService(UserApi.class).gAddressList(RxNet.getSignMap(params)), new Subscriber<AddressPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On a network failure the error state is shown even while appending a later
                    // page, and page steps back so the next load asks for the same page again.
                    vh.getLoadingLayout().showError();
                    vh.onComplete();
                    minPage();

                }

                @Override
                public void onNext(AddressPojo addressPojo) {
                    // vh.onComplete runs for every response before branching, as it also does in
                    // onError.
                    vh.onComplete();
                    if (isSuccess(addressPojo.getErrcode())) {
                        if (addressPojo.getData() != null) {
                            // Page 1 replaces the list, or shows the empty state when it has no
                            // items. On later pages an empty result undoes the increment: for
                            // example, if page 2 returns [], page goes back to 1 and the next
                            // load-more asks for page 2 again.
                            if (getPage() == 1) {
                                if (addressPojo.getData().size() != 0) {
                                    vh.getLoadingLayout().showContent();
                                    vh.getAdapter().setAddressList(addressPojo.getData());
                                } else {
                                    vh.getLoadingLayout().showEmpty();
                                }
                            } else {
                                if (addressPojo.getData().size() != 0) {
                                    vh.getAdapter().getData().addAll(addressPojo.getData());
                                    vh.getAdapter().notifyDataSetChanged();
                                } else {
                                    ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                    minPage();
                                }
                            }
                        } else {
                            // A null data list is handled the same way as an empty one.
                            if (getPage() == 1) {
                                vh.getLoadingLayout().showEmpty();
                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                minPage();
                            }
                        }
                    } else {
                        // A non-success errcode is handled like a network failure: error state,
                        // then step back.
                        vh.getLoadingLayout().showError();
                        minPage();
                    }

                }
            });
        }
    }

    /**
     * 更新地址
     *
     * @param isDefault       1 则是,其他是否
     */
    public void didUpdateAddress(final AddressManageViewHolder.AddressListAdapter adapter, final AddressPojo.AddressDataItem addressDataItem, final String isDefault) {

        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) {
            uio = realm.copyFromRealm(uio);
        }
        realm.close();
        // Unlike the list and delete calls, a missing login here only shows a toast and does not
        // open the login route.
        if (uio == null || uio.getData() == null) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
        } else {
            Map<String, String> params = getHashMap("checkout", "updateaddress");
            params.put("buyer_id", uio.getData().getId());
            // Every other field is resent from the item as it is; only is_default comes from the
            // argument.
            params.put("address_id", addressDataItem.getId());
            params.put("province", addressDataItem.getProvince());
            params.put("city", addressDataItem.getCity());
            params.put("district", addressDataItem.getDistrict());
            params.put("consignee", addressDataItem.getConsignee());
            params.put("phone", addressDataItem.getPhone());
            params.put("latitude", addressDataItem.getLatitude() + "");
            params.put("longitude", addressDataItem.getLongitude() + "");
            params.put("address", addressDataItem.getAddress());
            params.put("is_default", isDefault);
            RxNet.request(
                    vh.getContext(),
                    RxNet.registerApiService(UserApi.class).updateAddress(RxNet.getSignMap(params)),
                    new Subscriber<BasePojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");

                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());

                            if (isSuccess(basePojo.getErrcode())) {
                                // On success the item takes the new flag and every other item in
                                // the adapter's list is set to "0". For example, A("1"), B("0")
                                // with B set to "1" becomes A("0"), B("1").
                                addressDataItem.setIs_default(isDefault);
                                List<AddressPojo.AddressDataItem> list = adapter.getData();
                                for (AddressPojo.AddressDataItem item : list) {
                                    if (!item.getId().equals(addressDataItem.getId())) {
                                        item.setIs_default("0");
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * 删除地址
     */
    public void didDelAddress(final AddressManageViewHolder.AddressListAdapter adapter, final int pos, String addressID) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) {
            uio = realm.copyFromRealm(uio);
        }
        realm.close();
        if (uio == null || uio.getData() == null) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        } else {
            Map<String, String> params = getHashMap("checkout", "deleteaddress");
            params.put("buyer_id", uio.getData().getId());
            params.put("address_id", addressID);
            RxNet.request(
                    vh.getContext(),
                    RxNet.registerApiService(UserApi.class).delAddress(RxNet.getSignMap(params)),
                    new Subscriber<BasePojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");

                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());

                            if (isSuccess(basePojo.getErrcode())) {
                                // Removes the row at the position passed in when the request was
                                // made.
                                adapter.remove(pos);
                            }
                        }
                    });
        }
    }


}

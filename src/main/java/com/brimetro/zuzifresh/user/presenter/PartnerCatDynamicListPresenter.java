/*
 * Requests the goods list from the shop/gettopseller call for the stored user and shows it through
 * the view's loading layout and adapter. The user id is read from Realm and placed in the params
 * before the Realm instance is closed. The request is skipped when no user is stored.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.PartnerCatDynamicListPojo;
import com.brimetro.zuzifresh.user.partner.viewholder.PartnerCatDynamicListViewHolder;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class PartnerCatDynamicListPresenter extends BasePresenter<PartnerCatDynamicListViewHolder> {

    public PartnerCatDynamicListPresenter(PartnerCatDynamicListViewHolder partnerCatDynamicListViewHolder) {
        super(partnerCatDynamicListViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }


    public void didDynamicList() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // Without a stored user, Realm is closed and nothing is requested, so the loading layout
        // keeps whatever state it had.
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        Map<String, String> params = getHashMap("shop", "gettopseller");
        params.put("user_id", uio.getData().getId());
        realm.close();
        RxNet.request(vh.getContext(),
                RxNet.registerApiService(UserApi.class)
                        .getPartnerCatDynamicList(RxNet.getSignMap(params))
                , new Subscriber<PartnerCatDynamicListPojo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        vh.getLoadingLayout().showError();
                    }

                    @Override
                    public void onNext(PartnerCatDynamicListPojo basePojo) {
                        if (isSuccess(basePojo.getErrcode())) {
                            // Content needs non-null data, a non-null goods list and at least one
                            // entry, and any of those missing shows the empty state. A failed
                            // errcode or a transport error shows the error state instead.
                            if (basePojo.getData() != null && basePojo.getData().getGoods_list() != null && basePojo.getData().getGoods_list().size() != 0) {
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().setGoods_list(basePojo.getData().getGoods_list());
                            } else {
                                vh.getLoadingLayout().showEmpty();
                            }
                        } else {
                            vh.getLoadingLayout().showError();
                        }
                    }
                });
    }
}

/*
 * Loads the service category list and drives the view holder's loading layout from the result.
 * didServiceCatList sends an article/catlist request through RxNet. A failed request and a
 * non-success errcode both show the error state. On success, one fixed entry is appended to the
 * server's list before the list is handed to the adapter.
 */
package com.brimetro.zuzifresh.navigation.presenter;

import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.navigation.viewholder.AuthServiceViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.ServiceCatPojo;

import java.util.Map;

import rx.Subscriber;

public class AuthServicePresenter extends BasePresenter<AuthServiceViewHolder> {

    public AuthServicePresenter(AuthServiceViewHolder authServiceViewHolder) {
        super(authServiceViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }
    /**
     * 获取服务分类列表
     */
    public void didServiceCatList() {
        // The map is seeded from the two strings and passed through RxNet.getSignMap before the
        // request is built.
        Map<String, String> parmas = getHashMap("article", "catlist");
        RxNet.request(RxNet.registerApiService(UserApi.class).gServiceCatList(RxNet.getSignMap(parmas)), new Subscriber<ServiceCatPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport failure ends in the same error state as a rejected response below.
                vh.getLoadingLayout().showError();
            }

            @Override
            public void onNext(ServiceCatPojo basePojo) {
                if (isSuccess(basePojo.getErrcode())) {
                    ServiceCatPojo service = new ServiceCatPojo();
                    // service exists only to construct the item, because ServiceCatListItem is an
                    // inner, non-static class and needs an outer instance.
                    ServiceCatPojo.ServiceCatListItem sItem = service.new ServiceCatListItem();
                    // The appended entry has an empty cat_id and an empty icon, and its name is
                    // the fixed string set below.
                    sItem.setCat_id("");
                    sItem.setCat_name("官方服务");
                    sItem.setIcon("");
                    // It goes at the end of the server's list, after all real categories.
                    basePojo.getData().getList_info().add(sItem);

                    if (basePojo.getData().getList_info().size() == 0) {
                        vh.getLoadingLayout().showEmpty();
                    } else {
                        vh.getLoadingLayout().showContent();
                        vh.getAdapter().setList_info(basePojo.getData().getList_info());
                    }
                } else {
                    vh.getLoadingLayout().showError();
                }
            }
        });

    }
}

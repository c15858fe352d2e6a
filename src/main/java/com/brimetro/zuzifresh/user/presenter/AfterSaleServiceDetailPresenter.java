/*
 * Drives the after-sale case detail screen: it loads one case, records a return shipment for it,
 * and cancels it. Each call is a signed RxNet request that carries the buyer id read from the
 * stored UserInfoPojo. A successful shipment update reloads the detail, so the view shows the new
 * state. A successful cancel closes the view and opens the after-sale list route. A network error
 * only shows a short load-failure toast.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.goods.AfterSaleServiceListPojo;
import com.brimetro.zuzifresh.user.order.viewholder.AfterSaleServiceDetailViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class AfterSaleServiceDetailPresenter extends BasePresenter<AfterSaleServiceDetailViewHolder> {
	public AfterSaleServiceDetailPresenter(final AfterSaleServiceDetailViewHolder saleServiceDetailViewHolder) {
		super(saleServiceDetailViewHolder);
	}

	@Override
	protected void initComponet() {
	}

	@Override
	public void initEvent() {

	}

	public void didGetServiceDetail(final String case_id) {

		// The buyer id is read before the Realm is closed, because a managed Realm object can no
		// longer be read once its Realm is closed; the stored user record is used without a null
		// check.
		final Realm realm = Realm.getDefaultInstance();
		final UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
		// Uses the same module and action names as the list request, narrowed by case_id, and the
		// reply is parsed as a list.
		final Map<String, String> params = getHashMap("aftersale", "orderlist");
		params.put("buyer_id", uio.getData().getId());
		realm.close();
		params.put("case_id", case_id);
		RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).getAfterSaleDetail(RxNet.getSignMap(params)), new Subscriber<AfterSaleServiceListPojo>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
			}

			@Override
			public void onNext(AfterSaleServiceListPojo data) {
				// Only the first list entry is shown. A null or empty list leaves the view as it was.
				if (data.getData().getList() != null && !data.getData().getList().isEmpty()) {
					vh.initData(data.getData().getList().get(0));
				}
			}
		});


	}

	public void didUploadShipngInfo(final String case_id,final String address, final String company, final String number) {
		final Realm realm = Realm.getDefaultInstance();
		final UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
		final Map<String, String> params = getHashMap("aftersale", "updatedelivery");
		params.put("buyer_id", uio.getData().getId());
		realm.close();
		params.put("case_id", case_id);
		params.put("shipping_address", address);
		params.put("shipping_company", company);
		params.put("shipping_number", number);

		// The shipment fields go through the generic comitFeedback endpoint; the updatedelivery
		// action name in params decides what the server does.
		RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).comitFeedback(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

				ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
			}

			@Override
			public void onNext(BasePojo basePojo) {
				// On success the detail is fetched again with the same case_id; a failing errcode
				// is dropped without any message.
				if (isSuccess(basePojo.getErrcode())) {
					didGetServiceDetail(case_id);
				}
			}
		});

	}

	public void didCancelCase(final String case_id) {

		final Realm realm = Realm.getDefaultInstance();
		final UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
		final Map<String, String> params = getHashMap("aftersale", "cancel");
		params.put("buyer_id", uio.getData().getId());
		realm.close();
		params.put("case_id", case_id);

		RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).comitFeedback(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

				ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
			}

			@Override
			public void onNext(BasePojo basePojo) {
				// Only a success errcode finishes the view and opens the after-sale list route;
				// otherwise the screen stays as it is with no message.
				if (isSuccess(basePojo.getErrcode())){
					vh.finish();
					ARouter.getInstance().build("/UserRouter/MYSALELIST").navigation();

				}
			}
		});
	}
}

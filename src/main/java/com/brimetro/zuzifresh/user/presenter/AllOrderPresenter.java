/*
 * Loads the logged-in buyer's orders of one order type, ten per page, into the view's adapter.
 * Without a stored user it shows a login prompt and opens the login route instead of sending a
 * request. Paging works as in the after-sale list: the first page replaces the adapter's order
 * list and sets the loading layout, and later pages append. A failed or empty later page moves the
 * page back by one.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;
import com.brimetro.zuzifresh.user.fragment.viewholder.AllOrderViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class AllOrderPresenter extends BasePresenter<AllOrderViewHolder> {
	/**
	 * One-based page number to request; after minPage it is never below 1.
	 */
	private int page = 1;
	private int limit = 10;

	public AllOrderPresenter(final AllOrderViewHolder allOrderViewHolder) {
		super(allOrderViewHolder);
	}

	public void setPage(final int page) {
		this.page = page;
	}

	public int getPage() {
		return this.page;
	}

	public void addPage() {
		++page;
	}

	public void minPage() {
		--page;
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

	public void didGetGoodsList(final String type) {
		final Realm realm = Realm.getDefaultInstance();
		final UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
		// Both the record and its data are checked before the Realm is closed, so a missing user
		// leads to the login route rather than a request.
		final boolean hasUser = uio != null && uio.getData() != null;
		final String buyerId = hasUser ? uio.getData().getId() : null;
		realm.close();
		if (!hasUser) {
			ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
			ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
		} else {
			final Map<String, String> params = getHashMap("order", "orderlist");
			params.put("buyer_id", buyerId);
			// type is passed through unchanged as order_type.
			params.put("order_type", type);
			params.put("page", "" + page);
			params.put("limit", "" + limit);
			RxNet.request(RxNet.registerApiService(UserApi.class).gOrderList(RxNet.getSignMap(params)), new Subscriber<OrderListPojo>() {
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
				public void onNext(OrderListPojo orderListPojo) {
					vh.onComplete();
					if (isSuccess(orderListPojo.getErrcode())) {
						// A missing data object counts as no orders: page 1 shows the empty
						// layout, while a later page gets the no-more-data toast and steps back
						// one.
						if (orderListPojo.getData() != null) {
							if (getPage() == 1) {
								if (orderListPojo.getData().getOrder_list().size() != 0) {
									vh.getLoadingLayout().showContent();
									// Page 1 replaces the adapter's order list instead of
									// appending, so earlier pages are dropped.
									vh.getAdapter().setOrder_list(orderListPojo.getData().getOrder_list());
								} else {
									vh.getLoadingLayout().showEmpty();
								}
							} else {
								if (orderListPojo.getData().getOrder_list().size() != 0) {
									vh.getAdapter().getOrder_list().addAll(orderListPojo.getData().getOrder_list());
									vh.getAdapter().notifyDataSetChanged();
								} else {
									ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
									minPage();
								}
							}

						} else {
							if (getPage() == 1) {
								vh.getLoadingLayout().showEmpty();
							} else {
								ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
								minPage();
							}
						}
					} else {
						vh.getLoadingLayout().showError();
						// A non-success errcode shows the error layout and rolls page back; for
						// example, page 2 becomes 1.
						minPage();
					}
				}
			});
		}

	}

}

/*
 * Loads the buyer's after-sale cases page by page, ten at a time, and feeds them to the view's
 * adapter. The page field is the page the next request asks for. Callers move it with setPage,
 * addPage and minPage, and the response handler moves it back when a page fails or comes back
 * empty. The first page replaces the adapter's list and switches the loading layout between
 * content, empty and error; later pages append.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.goods.AfterSaleServiceListPojo;
import com.brimetro.zuzifresh.user.order.viewholder.AfterSaleServiceListViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class AfterSaleServiceListPresenter extends BasePresenter<AfterSaleServiceListViewHolder>{
	/**
	 * One-based page number to request; minPage keeps it at 1 or more.
	 */
	private int page=1;
	private int limit=10;
	public AfterSaleServiceListPresenter(final AfterSaleServiceListViewHolder afterSaleServiceListViewHolder) {
		super(afterSaleServiceListViewHolder);
	}

	@Override
	protected void initComponet() {

	}

	@Override
	public void initEvent() {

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
	/**
	 * Steps back one page with a floor of 1: from 3 it goes to 2, and from 1 it stays at 1.
	 */
	public void minPage() {
		--page;
		if (page <= 1) {
			page = 1;
		}
	}

	/**
	 * 获取售后服务列表
	 */
	public void didGetServiceList() {
		final Realm realm = Realm.getDefaultInstance();
		final UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
		final Map<String, String> params = getHashMap("aftersale", "orderlist");
		params.put("buyer_id", uio.getData().getId());
		realm.close();
		params.put("page", "" + page);
		params.put("limit", "" + limit);
		RxNet.request(RxNet.registerApiService(UserApi.class).getAfterSaleList(RxNet.getSignMap
				(params)), new Subscriber<AfterSaleServiceListPojo>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				vh.getLoadingLayout().showError();
				vh.onComplete();
				// Rolls page back by one, so a page that failed to load is not counted as loaded.
				minPage();
			}

			@Override
			public void onNext(AfterSaleServiceListPojo basePojo) {
				// Ends the view's loading state before any branch, so it runs for every parsed
				// response.
				vh.onComplete();
				if (isSuccess(basePojo.getErrcode())) {
					if (basePojo.getData().getList() != null) {
						// Page 1 replaces the adapter's list instead of appending, so earlier rows
						// are dropped.
						if (getPage() == 1) {
							if (basePojo.getData().getList().size() != 0) {
								vh.getLoadingLayout().showContent();
								vh.getAdapter().setList(basePojo.getData().getList());
							} else {
								vh.getLoadingLayout().showEmpty();
							}
						} else {
							if (basePojo.getData().getList().size() != 0) {
								vh.getAdapter().getList().addAll(basePojo.getData().getList());
								vh.getAdapter().notifyDataSetChanged();
							} else {
								ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
								// Example: page 3 returns zero items, the toast reports there is
								// no more data, and page falls back to 2.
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
					// A non-success errcode shows the error layout even when earlier pages are
					// already on screen.
					vh.getLoadingLayout().showError();
					minPage();
				}
			}
		});

	}
}

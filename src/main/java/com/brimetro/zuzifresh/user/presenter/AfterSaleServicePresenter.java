/*
 * Submits an after-sale request for one order item, optionally with photos. didCommit reads the
 * note from the view. When the upload adapter has selected images, it builds a multipart map and
 * calls didUpload. The saved paths from the upload reply are joined into one comma-separated
 * string and passed to didCommitAppraise, which sends the signed returnchargeback request. Without
 * images the flow goes straight to didCommitAppraise with no pics, and a successful submit closes
 * the view and opens the after-sale list route.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.ImageUploadPojo;
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.user.order.viewholder.AfterSaleServiceViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;

public class AfterSaleServicePresenter extends BasePresenter<AfterSaleServiceViewHolder> {
	public AfterSaleServicePresenter(final AfterSaleServiceViewHolder afterSaleServiceViewHolder) {
		super(afterSaleServiceViewHolder);
	}

	@Override
	protected void initComponet() {
	}

	@Override
	public void initEvent() {
	}

	/**
	 * 提交按钮
	 * @param ordersn 订单号
	 * @param goodsid 商品id
	 * @param seller_id 卖家id
	 * @param isReceivedGoods 客户是否收到货
	 * @param aftersale_type 售后类型
	 * @param amout 申请金额
	 * @param reason 原因
	 */
	public void didCommit(final String ordersn, final String goodsid, final String seller_id, final String
			isReceivedGoods, final String aftersale_type, final String amout, final String reason) {
		final String note = getEditTextTrim(vh.getFeekContentET());
		// If the view has no upload adapter, nothing is submitted at all.
		if (vh.getUploadAdapter() != null) {
			final List<TakeImageList> takeImageLists = vh.getUploadAdapter().getTakeImageLists();

			// Images are sent only when the adapter reports at least one selected; otherwise the
			// request goes out with an empty pics value, which didCommitAppraise then omits.
			if (takeImageLists != null && vh.getUploadAdapter().getSelecetTotal() > 0) {

				final Map<String, RequestBody> map = new HashMap<>();
				for (int i = 0; i < takeImageLists.size(); i++) {
					// Entries with an empty image path are skipped.
					if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
						final File file = new File(takeImageLists.get(i).getImgPath());

						// The key closes the part's name quote and appends a filename, so each
						// part's Content-Disposition names the field file[] and carries that
						// file's name; two images with the same file name share one key, and only
						// the last one is kept.
						map.put("file[]\"; filename=\" " + file.getName(), RxNet.toRequestBodyOfImage(file));
					}
				}
				// The multipart upload carries its own sign part, an MD5 of a fixed text, instead
				// of the getSignMap signing that the form requests use.
				map.put("sign", RxNet.toRequestBodyOfText(RxNet.MD5("YOUR_UPLOAD_SIGN_SECRET")));
				didUpload(ordersn, goodsid, seller_id, isReceivedGoods, aftersale_type, amout, reason, note, map);
			} else {
				didCommitAppraise(ordersn, goodsid, seller_id, isReceivedGoods,aftersale_type, amout, reason, note,"");
			}
		}

	}

	/**
	 * 上传图片
	 *
	 * @param map
	 */
	public void didUpload(final String ordersn, final String goodsid, final String seller_id, final String
			isReceivedGoods, final String aftersale_type, final String amout, final String reason,final String
			note,final Map<String, RequestBody> map) {
		RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).uploadFile(map), new Subscriber<ImageUploadPojo>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
				e.printStackTrace();
			}

			@Override
			public void onNext(ImageUploadPojo basePojo) {
				// If the upload fails or returns no data, no toast is shown and the after-sale
				// request is not sent.
				if (isSuccess(basePojo.getErrcode()) && basePojo.getData() != null) {
					final ImageUploadPojo.ImageUploadData data = basePojo.getData();
					final StringBuilder sb = new StringBuilder();
					for (int i = 0; i < data.getSave().size(); i++) {
						sb.append(data.getSave().get(i) + ",");
					}
					// Drops the trailing comma: saved paths a and b give "a,b". An empty save list
					// gives an empty string, and the submit then carries no pics.
					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
					}
					didCommitAppraise(ordersn, goodsid, seller_id, isReceivedGoods,aftersale_type, amout, reason, note,sb.toString());
				}
			}
		});
	}

	public void didCommitAppraise(final String ordersn, final String goodsid, final String seller_id, final String
			isReceivedGoods, final String aftersale_type, final String amout, final String reason, final String
									      note, final String pics) {

		// The finally block closes the Realm even when the user record is missing and the lookup
		// throws.
		final Realm realm = Realm.getDefaultInstance();
		final String buyerId;
		try {
			final UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
			buyerId = uio.getData().getId();
		} finally {
			realm.close();
		}
		final Map<String, String> params = getHashMap("aftersale", "returnchargeback");
		params.put("buyer_id", buyerId);
		params.put("goods_id", goodsid);
		params.put("seller_id", seller_id);
		params.put("order_sn", ordersn);
		params.put("is_received_goods", isReceivedGoods);
		params.put("aftersale_type", aftersale_type);
		params.put("request_amount", amout);
		params.put("reason", reason);
		params.put("note", note);

		// pics is added only when it is non-empty.
		if (!TextUtils.isEmpty(pics)) {
			params.put("pics", pics);
		}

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
				// The server's message is shown for every parsed reply, success or not; only
				// success closes the view and opens the list route.
				ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
				if (isSuccess(basePojo.getErrcode())){
					vh.finish();
					ARouter.getInstance().build("/UserRouter/MYSALELIST").navigation();
				}
			}
		});
	}
}

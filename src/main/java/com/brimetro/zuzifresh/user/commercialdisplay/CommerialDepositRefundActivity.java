/*
 * Hosts CommercialDepositRefundViewHolder, which builds the whole layout, and forwards the
 * image-picker results to it.
 */
package com.brimetro.zuzifresh.user.commercialdisplay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialDepositRefundViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.jph.takephoto.model.TResult;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Opened from CommercialRefundDetailPresenter and CommercialInfoConfirmViewHolder with the string
 * extra "apply_id", which the view holder reads itself.
 */
@Route(path = "/UserRouter/CPDEPOSITREFUND")
public class CommerialDepositRefundActivity extends BaseActivity implements IBaseViewImpl {

    /**
     * Created in initView. The picker callbacks below assume initView has already run.
     */
    private CommercialDepositRefundViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new CommercialDepositRefundViewHolder(this, this);

        return viewHolder.getContentView();
    }

    /**
     * Every picked or captured image joins the upload list.
     */
    @Override
    public void takeSuccess(TResult result) {
        // Passes the whole list from getImages, not just the first image, so several picked images
        // arrive in one call.
        viewHolder.addImageToRecyclerView(result.getImages());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failure only shows the message as a toast; the view holder is not told.
        ToastUtils.showShort(this, msg);
    }
}

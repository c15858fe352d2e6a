package com.brimetro.zuzifresh.user.commercialdisplay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommerialCardVerifyViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.jph.takephoto.model.TResult;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Opened from CommercialProtocolViewHolder with the CommercialDisplayObject as "obj", which the view
 * holder reads itself. The class name keeps "Verity": the view holder casts its host to it.
 */
@Route(path = "/UserRouter/CPCARDVETIRY")
public class CommerialCardVerityActivity extends BaseActivity implements IBaseViewImpl {

    private CommerialCardVerifyViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new CommerialCardVerifyViewHolder(this, this);

        return viewHolder.getContentView();
    }

    /**
     * The picked or captured ID-card side goes to the slot the view holder marked before opening
     * the picker.
     */
    @Override
    public void takeSuccess(TResult result) {
        viewHolder.refershUpload(result.getImage());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShort(this, msg);
    }
}

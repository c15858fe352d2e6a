package com.brimetro.zuzifresh.user.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.order.viewholder.AfterSaleServiceViewHolder;
import com.jph.takephoto.model.TResult;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * @Description: 退货退款申请. The holder reads the extras (obj, seller_id, order_sn, type) and picks
 * the proof photos through this activity's TakePhoto.
 */
@Route(path = "/UserRouter/MYSALEORDER")
public class AfterSaleServiceActivity extends BaseActivity implements IBaseViewImpl {

    private AfterSaleServiceViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new AfterSaleServiceViewHolder(this, this);
        return viewHolder.getContentView();
    }

    @Override
    public void takeSuccess(TResult result) {
        viewHolder.addImageToRecyclerView(result.getImages());
    }
}

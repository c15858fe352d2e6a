/*
 * Hosts the logistics screen, reachable through the ARouter path on the class; initView builds a
 * view holder with this activity passed for both arguments and returns its content view, so the
 * holder supplies the whole screen.
 */
package com.brimetro.zuzifresh.user.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.order.viewholder.GoodsLogisticsViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * @Title: 物流页
 */
@Route(path = "/UserRouter/LOGISTICS")
public class GoodsLogisticsActivity extends BaseActivity implements IBaseViewImpl {


    private GoodsLogisticsViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // Kept in a field so the holder stays tied to this activity instance.
        viewHolder = new GoodsLogisticsViewHolder(this,this);
        return viewHolder.getContentView();
    }
}

/*
 * Hosts the after-sale service type screen, reachable through the ARouter path on the class; its
 * whole content comes from a view holder built in initView with this activity passed for both
 * arguments, and the activity adds no behaviour of its own.
 */
package com.brimetro.zuzifresh.user.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.order.viewholder.AfterSaleServiceTypeViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * @Description: 售后服务类型页
 */
@Route(path = "/UserRouter/MYSALETYPE")
public class AfterSaleServiceTypeActivity extends BaseActivity implements IBaseViewImpl {

    private AfterSaleServiceTypeViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The holder is stored in a field, and its content view is returned as this activity's
        // layout.
        viewHolder = new AfterSaleServiceTypeViewHolder(this, this);
        return viewHolder.getContentView();
    }


}

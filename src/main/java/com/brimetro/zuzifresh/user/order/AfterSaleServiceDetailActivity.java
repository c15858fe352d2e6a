/*
 * Hosts the after-sale service detail screen, reachable through the ARouter path on the class; all
 * of its content comes from a view holder built in initView with this activity passed for both
 * arguments, and the activity adds nothing beyond the base class steps.
 */
package com.brimetro.zuzifresh.user.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.order.viewholder.AfterSaleServiceDetailViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * @Description: 售后服务页
 */
@Route(path = "/UserRouter/MYSALEDETAIL")
public class AfterSaleServiceDetailActivity extends BaseActivity implements IBaseViewImpl {

    private AfterSaleServiceDetailViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The holder is stored in a field, and its content view becomes this activity's layout.
        viewHolder = new AfterSaleServiceDetailViewHolder(this, this);
        return viewHolder.getContentView();
    }


}

/*
 * Hosts the after-sale service list screen, reachable through the ARouter path on the class. A
 * view holder built in initView supplies the layout, and its presenter fetches the service list
 * once on creation and again each time the running activity receives a new intent.
 */
package com.brimetro.zuzifresh.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.order.viewholder.AfterSaleServiceListViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * @Description: 售后服务页
 */
@Route(path = "/UserRouter/MYSALELIST")
public class AfterSaleServiceListActivity extends BaseActivity implements IBaseViewImpl {

    private AfterSaleServiceListViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new AfterSaleServiceListViewHolder(this, this);
        if(viewHolder!=null){
            viewHolder.getPresenter().didGetServiceList();
        }
        return viewHolder.getContentView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (viewHolder != null) {
            // Paging is reset to 1 before the fetch, so a relaunch reloads from the first page
            // rather than the last page reached.
            viewHolder.getPresenter().setPage(1);
            viewHolder.getPresenter().didGetServiceList();
        }
    }
}

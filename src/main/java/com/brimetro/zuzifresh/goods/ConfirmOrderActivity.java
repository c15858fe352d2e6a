/*
 * Screen routed at /GoodsRouter/CONFIRMORDER: initView builds a ConfirmOrderViewHolder, passing
 * this activity twice, and returns that holder's content view as the whole layout.
 */
package com.brimetro.zuzifresh.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.goods.viewholder.ConfirmOrderViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/GoodsRouter/CONFIRMORDER")
public class ConfirmOrderActivity extends BaseActivity implements IBaseViewImpl {

    private ConfirmOrderViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new ConfirmOrderViewHolder(this, this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unRegister is called before the field is cleared, and clearing it makes any later
        // onDestroy skip both steps.
        if (viewHolder != null) {
            viewHolder.unRegister();
            viewHolder = null;
        }
    }
}

/*
 * Store screen registered at /GoodsRouter/STORE; initView builds a StoreViewHolder with this
 * activity passed twice and returns its content view, and no other lifecycle step in this class
 * touches the holder.
 */
package com.brimetro.zuzifresh.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.goods.viewholder.StoreViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/GoodsRouter/STORE")
public class StoreActivity extends BaseActivity implements IBaseViewImpl {

    private StoreViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new StoreViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

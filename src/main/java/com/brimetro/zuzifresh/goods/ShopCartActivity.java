/*
 * Shopping-cart screen at /GoodsRouter/SHOPCAR backed by a ShopCartViewHolder built with a true
 * third argument. The cart list is requested from the holder's presenter on every onResume, so
 * returning to the screen refreshes it, and afterInitView turns on the holder's arrow.
 */
package com.brimetro.zuzifresh.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.goods.viewholder.ShopCartViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/GoodsRouter/SHOPCAR")
public class ShopCartActivity extends BaseActivity implements IBaseViewImpl {

    private ShopCartViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new ShopCartViewHolder(this,this,true);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewHolder != null){
            viewHolder.getPresenter().didGetShopCartList();
        }
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Relies on initView having already assigned viewHolder; unlike onResume, nothing here
        // guards against null.
        viewHolder.setShowArrow(true);
    }

}

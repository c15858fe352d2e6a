package com.brimetro.zuzifresh.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.goods.viewholder.GoodsDetailViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * 商品详情. The goods comes in the "goods_id" extra; the holder only shows loading, so the first
 * load is started here. The buy/rent choice made on the goods page is kept here for the cart and
 * buy-now requests.
 */
@Route(path = "/GoodsRouter/GOODSDETAIL")
public class GoodsDetailActivity extends BaseActivity implements IBaseViewImpl {

    private GoodsDetailViewHolder viewHolder;
    // 0 buy, 1 rent.
    private int is_rent = 0;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new GoodsDetailViewHolder(this, this);
        viewHolder.getPresenter().didGetGoodsInfo(getIntent().getStringExtra("goods_id"));
        return viewHolder.getContentView();
    }

    public int getIs_rent() {
        return is_rent;
    }

    public void setIs_rent(int is_rent) {
        this.is_rent = is_rent;
    }

    /**
     * Shows the appraisal tab, the third page (商品/详情/评价).
     */
    public void goToAppraise() {
        viewHolder.getViewPager().setCurrentItem(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share sent from this screen reports back through here.
        ArgoShareApplication.getUmShareAPI().onActivityResult(requestCode, resultCode, data);
    }
}

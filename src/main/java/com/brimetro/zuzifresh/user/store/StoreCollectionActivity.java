/*
 * Hosts the store-collection list at route /UserRouter/STORECOLLEC; the view holder builds the
 * content and its presenter loads the items.
 */
package com.brimetro.zuzifresh.user.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.store.viewholder.StoreCollectionViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * 门店收藏
 */
@Route(path = "/UserRouter/STORECOLLEC")
public class StoreCollectionActivity extends BaseActivity implements IBaseViewImpl {
    private StoreCollectionViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new StoreCollectionViewHolder(this,this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list with type "shop" on every resume, including the first; the null check
        // guards against a resume before initView has created the holder.
        if (null != viewHolder) viewHolder.getPresenter().didCollectionList("shop");
    }
}

/*
 * Search entry screen reached by the route /GoodsRouter/SEARCHHISTORY: initView builds a
 * SearchViewHolder with this activity as both arguments and returns its content view as the page.
 * Each resume calls initData on that holder again, so the page's data is reloaded whenever the
 * user comes back to it.
 */
package com.brimetro.zuzifresh.goods.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.goods.search.viewholder.SearchViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Description: 搜索框activity
 */
@Route(path = "/GoodsRouter/SEARCHHISTORY")
public class SearchActivity extends BaseActivity implements IBaseViewImpl {

    private SearchViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new SearchViewHolder(this, this);
        return viewHolder.getContentView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the reload if onResume runs before initView has created the holder.
        if (viewHolder != null) {
            viewHolder.initData();
        }
    }
}

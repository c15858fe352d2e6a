/*
 * Search result screen reached by the route /GoodsRouter/SEARCH: initView builds a
 * SearchResultViewHolder with this activity as both arguments and shows its content view. Unlike
 * the search entry screen, it does not reload on resume, so data is not refreshed when the user
 * returns.
 */
package com.brimetro.zuzifresh.goods.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.goods.search.viewholder.SearchResultViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Description: 搜索结果页Activity
 */
@Route(path = "/GoodsRouter/SEARCH")
public class SearchResultActivity extends BaseActivity implements IBaseViewImpl {

    private SearchResultViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new SearchResultViewHolder(this, this);
        return viewHolder.getContentView();
    }

}

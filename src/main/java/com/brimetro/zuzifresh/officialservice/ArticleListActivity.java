/*
 * Route target that shows the article list. initView builds an ArticleListViewHolder, passing this
 * activity as both context and view callback, and returns the holder's content view; building the
 * holder also starts the first page load.
 */
package com.brimetro.zuzifresh.officialservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.officialservice.viewholder.ArticleListViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/OfficialRouter/ARTICLELIST")
public class ArticleListActivity extends BaseActivity implements IBaseViewImpl {

    private ArticleListViewHolder viewHolder;
    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder  = new ArticleListViewHolder(this,this);

        return viewHolder.getContentView();
    }


}

/*
 * Route target for one category's article list. initView builds an OfficialDynamicViewHolder,
 * copies an optional title from the launching intent, and starts the first page load for the given
 * category through the holder's presenter.
 */
package com.brimetro.zuzifresh.officialservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.officialservice.viewholder.OfficialDynamicViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/OfficialRouter/OFFICIALDYNAMIC")
public class OfficialDynamicActivity extends BaseActivity implements IBaseViewImpl {

    private OfficialDynamicViewHolder viewHolder;
    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder  = new OfficialDynamicViewHolder(this,this);

        if(getIntent().hasExtra("title")){
            viewHolder.setTitle(getIntent().getStringExtra("title"));
        }

        // Without a cat_id extra no request is made here, so the list stays in whatever state the
        // holder starts in.
        if(getIntent().hasExtra("cat_id")){

            viewHolder.getPresenter().didServiceList(getIntent().getStringExtra("cat_id"));
        }

        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Screen behind the "/UserRouter/PARTNERCATDYNAMICLIST" route. It builds a
 * PartnerCatDynamicListViewHolder, passing itself as both the context and the base view, starts
 * the first list load through the holder's presenter, and returns the holder's content view.
 */
package com.brimetro.zuzifresh.user.partner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.partner.viewholder.PartnerCatDynamicListViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/PARTNERCATDYNAMICLIST")
public class PartnerCatDynamicListActivity extends BaseActivity implements IBaseViewImpl
{
    private PartnerCatDynamicListViewHolder viewHolder;

    @Override
    protected void beforeInitView()
    {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState)
    {
        viewHolder = new PartnerCatDynamicListViewHolder(this, this);
        if (viewHolder != null)
        {
            // getPresenter returns the field that the holder's initView assigns, so this call
            // depends on that assignment having already run.
            viewHolder.getPresenter().didDynamicList();
        }
        return viewHolder.getContentView();
    }
}

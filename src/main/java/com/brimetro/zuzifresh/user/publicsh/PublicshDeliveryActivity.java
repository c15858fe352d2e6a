/*
 * Activity behind route /UserRouter/PUBLICSTDELIVERY whose whole screen is the content view of a
 * PublicshDeliveryViewHolder. The holder is built in initView and kept in a field, with this
 * activity passed as both context and view interface, while beforeInitView only defers to the base
 * class.
 */
package com.brimetro.zuzifresh.user.publicsh;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.publicsh.viewholder.PublicshDeliveryViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/PUBLICSTDELIVERY")
public class PublicshDeliveryActivity extends BaseActivity implements IBaseViewImpl {
    private PublicshDeliveryViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new PublicshDeliveryViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

/*
 * Address-list screen opened through the router path below. initView builds a LocationViewHolder
 * that supplies the content view. onResume asks the holder's presenter to reload the address list,
 * so the list refreshes each time the screen returns. onDestroy unregisters the holder.
 */
package com.brimetro.zuzifresh.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.navigation.viewholder.LocationViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/ADDRESSLOCAL")
public class LocationActivity extends BaseActivity implements IBaseViewImpl {


    private LocationViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {

        viewHolder = new LocationViewHolder(this, this);
        return viewHolder.getContentView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the reload when initView has not yet created the holder.
        if (viewHolder != null){
            viewHolder.getPresenter().didGetAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewHolder != null){
            viewHolder.unRegister();
        }
    }
}

/*
 * Screen registered with ARouter at /UserRouter/ADDRESSADD that hands its whole layout to
 * AddAddressViewHolder. initView passes the activity in twice and returns the holder's content
 * view, and onDestroy calls unRegist on the holder before dropping it.
 */
package com.brimetro.zuzifresh.user.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.address.viewholder.AddAddressViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * holder activity实现layout的 绑定
 */
@Route(path = "/UserRouter/ADDRESSADD")
public class AddAddressActivity extends BaseActivity implements IBaseViewImpl {

    private AddAddressViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new AddAddressViewHolder(this, this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewHolder != null) {
            viewHolder.unRegist();
        }
        // Clearing the field keeps the finished activity from holding the holder.
        viewHolder = null;
    }

}

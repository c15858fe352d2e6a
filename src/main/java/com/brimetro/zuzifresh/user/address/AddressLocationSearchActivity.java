/*
 * Screen registered at /UserRouter/ADDRESSLOCATIONSEARCH whose initView builds
 * AddressLocationSearchViewHolder and returns its content view. No lifecycle callbacks are passed
 * on to the holder.
 */
package com.brimetro.zuzifresh.user.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.address.viewholder.AddressLocationSearchViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * holder activity实现layout的 绑定
 */
@Route(path = "/UserRouter/ADDRESSLOCATIONSEARCH")
public class AddressLocationSearchActivity extends BaseActivity implements IBaseViewImpl {

    private AddressLocationSearchViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The activity is passed in twice, the same way the other address screens create their
        // holders.
        viewHolder = new AddressLocationSearchViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

/*
 * Screen registered at /UserRouter/ADDRESSLOCATION that passes its lifecycle to
 * AddressLocationViewHolder. initView gives the holder the saved state. onResume, onPause,
 * onSaveInstanceState and onDestroy each call the superclass first, then the holder's matching
 * method when the holder exists.
 */
package com.brimetro.zuzifresh.user.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.address.viewholder.AddressLocationViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * holder activity实现layout的 绑定
 */
@Route(path = "/UserRouter/ADDRESSLOCATION")
public class AddressLocationActivity extends BaseActivity implements IBaseViewImpl {

    private AddressLocationViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // savedInstanceState is null on a fresh launch and is passed to the holder unchanged.
        viewHolder = new AddressLocationViewHolder(this, this, savedInstanceState);
        return viewHolder.getContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewHolder != null) {
            // The field is not cleared afterwards, so the holder stays referenced after
            // destruction.
            viewHolder.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewHolder != null) {
            viewHolder.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewHolder != null) {
            viewHolder.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewHolder != null) {
            // The holder writes into the same bundle after the base class has written its state.
            viewHolder.onSaveInstanceState(outState);
        }
    }
}

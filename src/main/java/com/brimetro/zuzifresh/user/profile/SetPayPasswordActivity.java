/*
 * Routes "/UserRouter/UPSETPAYPWD" to the first payment password screen; SetPayPasswordViewHolder
 * builds the form and submits it, and the activity only creates the holder and returns its content
 * view.
 */
package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.profile.viewholder.SetPayPasswordViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Sets the first payment password. Opened without extras; the view holder closes it on success.
 */
@Route(path = "/UserRouter/UPSETPAYPWD")
public class SetPayPasswordActivity extends BaseActivity implements IBaseViewImpl {

    private SetPayPasswordViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // This activity is both the Context and the IBaseViewImpl, which lets the holder close it
        // after a success.
        viewHolder = new SetPayPasswordViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

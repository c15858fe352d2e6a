/*
 * Routes "/UserRouter/UPRESETPAYPWD" to the screen for changing the payment password with the old
 * one; ResetPayPasswordViewHolder holds the form and its logic, and the activity only returns its
 * view.
 */
package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.profile.viewholder.ResetPayPasswordViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Changes the payment password with the old one. Opened from the choice screen without extras.
 */
@Route(path = "/UserRouter/UPRESETPAYPWD")
public class ResetPayPasswordActivity extends BaseActivity implements IBaseViewImpl {

    private ResetPayPasswordViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The holder gets this activity both as the Context it builds with and as the
        // IBaseViewImpl it reports to.
        viewHolder = new ResetPayPasswordViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

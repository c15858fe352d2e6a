/*
 * Routes "/UserRouter/RESETPASSWORD" to the login password change screen; ResetPasswordViewHolder
 * builds the form and sends the change, and the activity only creates it and returns its content
 * view.
 */
package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.profile.viewholder.ResetPasswordViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Changes the login password. Opened from the account info screen without extras.
 */
@Route(path = "/UserRouter/RESETPASSWORD")
public class ResetPasswordActivity extends BaseActivity implements IBaseViewImpl {

    private ResetPasswordViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // This activity is passed both as the Context for the views and as the IBaseViewImpl
        // callback target.
        viewHolder = new ResetPasswordViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

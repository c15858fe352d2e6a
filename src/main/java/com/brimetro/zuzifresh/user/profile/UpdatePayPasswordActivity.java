/*
 * Routes "/UserRouter/UPDATEPAYPWD" to the screen that resets the payment password by SMS code;
 * UpdatePayPasswordViewHolder owns the form and its requests, and the activity only returns its
 * view.
 */
package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.profile.viewholder.UpdatePayPasswordViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Resets the payment password with an SMS code. Opened without extras.
 */
@Route(path = "/UserRouter/UPDATEPAYPWD")
public class UpdatePayPasswordActivity extends BaseActivity implements IBaseViewImpl {

    private UpdatePayPasswordViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The holder gets this activity both as the Context for its views and as its
        // IBaseViewImpl.
        viewHolder = new UpdatePayPasswordViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

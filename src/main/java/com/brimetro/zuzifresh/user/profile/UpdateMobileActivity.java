/*
 * Routes "/UserRouter/UPDATEUPDATE" to the mobile number change screen; UpdateMobileViewHolder
 * builds the form and handles verification and submission, and the activity only returns its
 * content view.
 */
package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.profile.viewholder.UpdateMobileViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Changes the bound mobile number. Reached through the key "UPDATEUPDATE", without extras.
 */
@Route(path = "/UserRouter/UPDATEUPDATE")
public class UpdateMobileActivity extends BaseActivity implements IBaseViewImpl {

    private UpdateMobileViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // This activity is passed as the holder's Context and as the IBaseViewImpl it calls back.
        viewHolder = new UpdateMobileViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

/*
 * Routes "/UserRouter/PARTNETJOIN" to the partner join screen; PartnerJoinViewHolder builds the
 * layout and handles the actions, and the activity only creates it and returns its content view.
 */
package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.profile.viewholder.PartnerJoinViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Takes no extras; the view holder leads on to the ID-card step.
 */
@Route(path = "/UserRouter/PARTNETJOIN")
public class PartnerJoinActivity extends BaseActivity implements IBaseViewImpl {

    private PartnerJoinViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // This activity is both the Context the holder inflates with and the IBaseViewImpl it
        // reports to.
        viewHolder = new PartnerJoinViewHolder(this, this);

        return viewHolder.getContentView();
    }
}

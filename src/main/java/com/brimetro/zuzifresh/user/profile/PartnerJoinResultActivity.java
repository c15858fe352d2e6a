/*
 * Routes "/UserRouter/PARTNETJOINRESULT" to the partner application result screen;
 * PartnerJoinResultViewHolder builds it and chooses what to show, and the activity only returns
 * its content view.
 */
package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.profile.viewholder.PartnerJoinResultViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Opened with the int extra "apply_status", which the view holder reads itself.
 */
@Route(path = "/UserRouter/PARTNETJOINRESULT")
public class PartnerJoinResultActivity extends BaseActivity implements IBaseViewImpl {

    private PartnerJoinResultViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The holder reads the intent from this activity, which it receives both as the Context
        // and as the IBaseViewImpl.
        viewHolder = new PartnerJoinResultViewHolder(this, this);

        return viewHolder.getContentView();
    }
}

/*
 * Routes "/UserRouter/OPPBJVIP" to a screen whose layout and behaviour live entirely in
 * OfficialPartnerBJVIPViewHolder; the activity only builds that holder and returns its content
 * view from initView.
 */
package com.brimetro.zuzifresh.user.officialpartner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.officialpartner.viewholder.OfficialPartnerBJVIPViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Takes no extras; the view holder and its presenter send the gift and finish.
 */
@Route(path = "/UserRouter/OPPBJVIP")
public class OfficialPartnerBJVIPActivity extends BaseActivity implements IBaseViewImpl {

    private OfficialPartnerBJVIPViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The activity is passed twice: once as the Context the holder builds its views with, and
        // once as the IBaseViewImpl it reports back to.
        viewHolder = new OfficialPartnerBJVIPViewHolder(this, this);

        return viewHolder.getContentView();
    }
}

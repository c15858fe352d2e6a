/*
 * Routes "/UserRouter/OPPROTOCOL" to the partner protocol screen;
 * OfficialPartnerProtocolViewHolder builds the whole layout and handles every action, and the
 * activity only creates it and returns its content view.
 */
package com.brimetro.zuzifresh.user.officialpartner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.officialpartner.viewholder.OfficialPartnerProtocolViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Opened from PartnerInfoIDCardViewHolder with the OfficialPartnerInfomationPojo as "obj", which
 * the view holder reads itself.
 */
@Route(path = "/UserRouter/OPPROTOCOL")
public class OfficialPartnerProtocolActivity extends BaseActivity implements IBaseViewImpl {

    private OfficialPartnerProtocolViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The holder gets this activity both as the Context for its views and intent, and as the
        // IBaseViewImpl it calls back.
        viewHolder = new OfficialPartnerProtocolViewHolder(this, this);

        return viewHolder.getContentView();
    }
}

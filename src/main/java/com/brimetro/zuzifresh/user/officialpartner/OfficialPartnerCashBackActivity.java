/*
 * Routes "/UserRouter/OPCASHBACK" to a cash-back screen drawn and driven by
 * OfficialPartnerCashBackViewHolder; the activity only creates the holder and returns its content
 * view.
 */
package com.brimetro.zuzifresh.user.officialpartner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.officialpartner.viewholder.OfficialPartnerCashBackViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * The optional serializable extra "lists" (the five-period orders) is read by the view holder.
 */
@Route(path = "/UserRouter/OPCASHBACK")
public class OfficialPartnerCashBackActivity extends BaseActivity implements IBaseViewImpl {

    private OfficialPartnerCashBackViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // This activity serves as the holder's Context, from which it reads the intent extras, and
        // as its IBaseViewImpl.
        viewHolder = new OfficialPartnerCashBackViewHolder(this, this);

        return viewHolder.getContentView();
    }
}

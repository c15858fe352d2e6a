package com.brimetro.zuzifresh.user.commercialdisplay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialPayResultViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Opened from CommercialPayOnLinePresenter with the string extras "orderNo", "money" and
 * "orderTime", which the view holder reads itself. Its "返回" button calls onBackPressed on this
 * class, and so does the official-partner result holder; OfficialPartnerPayResultActivity extends
 * this class for that reason.
 */
@Route(path = "/UserRouter/CPDEPOSITPAYRESULT")
public class CommerialPayResultActivity extends BaseActivity implements IBaseViewImpl {

    private CommercialPayResultViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new CommercialPayResultViewHolder(this, this);

        return viewHolder.getContentView();
    }
}

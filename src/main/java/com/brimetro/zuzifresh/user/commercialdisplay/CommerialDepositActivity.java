/*
 * Opens the commercial deposit screen at route /UserRouter/CPDEPOSIT. initView builds a
 * CommercialDepositViewHolder, passing this activity for both constructor arguments, and returns
 * that holder's content view as the screen's layout.
 */
package com.brimetro.zuzifresh.user.commercialdisplay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialDepositViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * 商业定金
 */
@Route(path = "/UserRouter/CPDEPOSIT")
public class CommerialDepositActivity extends BaseActivity implements IBaseViewImpl {

    private CommercialDepositViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The holder is kept in a field so it lives as long as the activity.
        viewHolder = new CommercialDepositViewHolder(this,this);

        return viewHolder.getContentView();
    }


}

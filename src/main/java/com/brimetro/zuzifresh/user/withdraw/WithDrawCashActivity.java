/*
 * Routed withdrawal activity whose view comes from WithDrawCashViewHolder. It exposes a draw type
 * through a getter and asks the holder's presenter to reload the card list on each resume.
 */
package com.brimetro.zuzifresh.user.withdraw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.withdraw.viewholder.WithDrawCashViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/WITHDRAW")
public class WithDrawCashActivity extends BaseActivity implements IBaseViewImpl {

    private WithDrawCashViewHolder viewHolder;
    /**
     * Nothing in this class changes it, so getDraw_type returns 0 here.
     */
    private int draw_type = 0;

    public int getDraw_type() {
        return draw_type;
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new WithDrawCashViewHolder(this, this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload if resume comes before initView has created the holder.
        if (null != viewHolder) {
            viewHolder.getPresenter().didGetCardList();
        }
    }
}

/*
 * Routed activity for the bank-card list whose view is built entirely by
 * WithDrawBankListViewHolder. It asks the holder's presenter to reload the cards on every resume,
 * so returning from another screen shows the current list.
 */
package com.brimetro.zuzifresh.user.withdraw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.withdraw.viewholder.WithDrawBankListViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/BANKLIST")
public class WithDrawBankListActivity extends BaseActivity implements IBaseViewImpl {

    private WithDrawBankListViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new WithDrawBankListViewHolder(this, this);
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

/*
 * Shows a balance detail screen opened through the ARouter path on the class. The view holder
 * builds the content view and owns the presenter. Each time the activity resumes, the presenter is
 * asked to load the coin detail list again.
 */
package com.brimetro.zuzifresh.user.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.wallet.viewholder.BalanceDetailViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/BALANCEDETAIL")
public class BalanceDetailActivity extends BaseActivity implements IBaseViewImpl {

    private BalanceDetailViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new BalanceDetailViewHolder(this,this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the load when no view holder was built, so a resume without a content view does
        // not throw.
        if (viewHolder != null){
            viewHolder.getPresenter().didGetUxCoinDetailList();
        }
    }
}

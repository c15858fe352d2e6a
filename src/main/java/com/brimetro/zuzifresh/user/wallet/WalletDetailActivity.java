/*
 * Hosts the wallet detail screen routed at its ARouter path. The view holder supplies the content
 * and the presenter. Each resume calls the presenter's coin detail list load, the same request the
 * balance detail screen makes, so the list is fetched again whenever the screen returns to the
 * front.
 */
package com.brimetro.zuzifresh.user.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.wallet.viewholder.WalletDetailViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/WALLETDETAIL")
public class WalletDetailActivity extends BaseActivity implements IBaseViewImpl {

    private WalletDetailViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new WalletDetailViewHolder(this,this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewHolder != null){
            viewHolder.getPresenter().didGetUxCoinDetailList();
        }
    }
}

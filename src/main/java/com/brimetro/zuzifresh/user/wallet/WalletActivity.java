/*
 * Hosts the wallet screen routed at its ARouter path. initView builds the view holder and returns
 * its content view. Every onResume asks the holder's presenter to fetch the user info again,
 * including the first resume after creation and any return from another screen.
 */
package com.brimetro.zuzifresh.user.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.wallet.viewholder.WalletViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/WALLET")
public class WalletActivity extends BaseActivity implements IBaseViewImpl {

    private WalletViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new WalletViewHolder(this,this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewHolder != null){
            viewHolder.getPresenter().didGetUserInfo();
        }
    }
}

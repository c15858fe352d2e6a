/*
 * Hosts the recharge screen routed at its ARouter path. The view holder built in initView supplies
 * the content. On destroy the holder is unregistered and dropped, then the static recharge value
 * on WXPayEntryActivity is set back to 0.
 */
package com.brimetro.zuzifresh.user.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.wallet.viewholder.RechargeViewHolder;
import com.brimetro.zuzifresh.wxapi.WXPayEntryActivity;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/RECHARGE")
public class RechargeActivity extends BaseActivity implements IBaseViewImpl {

    private RechargeViewHolder viewHolder;
    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new RechargeViewHolder(this,this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reset below runs even when the holder is already null, so leaving this screen always
        // returns the WXPayEntryActivity value to 0.
        if (viewHolder != null){
            viewHolder.unRegister();
            viewHolder = null;
        }
        WXPayEntryActivity.setIsRecharge(0);
    }
}

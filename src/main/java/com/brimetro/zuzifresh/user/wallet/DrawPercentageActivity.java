/*
 * Hosts the screen routed at the ARouter path on the class. All layout and behaviour live in the
 * view holder, which initView builds once and whose content view it returns.
 */
package com.brimetro.zuzifresh.user.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.wallet.viewholder.DrawPrecentageViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/DRAWPERCENTAGE")
public class DrawPercentageActivity extends BaseActivity implements IBaseViewImpl {

    private DrawPrecentageViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The activity is passed twice: once as the Context and once as the IBaseViewImpl it
        // implements.
        viewHolder = new DrawPrecentageViewHolder(this,this);
        return viewHolder.getContentView();
    }
}

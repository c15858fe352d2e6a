/*
 * Hosts the detail screen that a row in the promotion record list opens, under the ARouter path on
 * the class. That row passes its values as string extras. The view holder built in initView
 * supplies the whole content view.
 */
package com.brimetro.zuzifresh.user.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.wallet.viewholder.DrawPercentageDetailViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/DRAWPERCENTAGEDETAIL")
public class DrawPercentageDetailActivity extends BaseActivity implements IBaseViewImpl {


    private DrawPercentageDetailViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new DrawPercentageDetailViewHolder(this,this);
        return viewHolder.getContentView();
    }
}

/*
 * Routed activity at /UserRouter/BIND1 whose content view comes entirely from
 * WithDrawBindCardStepFirstViewHolder.
 */
package com.brimetro.zuzifresh.user.withdraw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.withdraw.viewholder.WithDrawBindCardStepFirstViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/BIND1")
public class WithDrawBindCardStepFirstActivity extends BaseActivity implements IBaseViewImpl {

    private WithDrawBindCardStepFirstViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // Passes itself as both the context and the IBaseViewImpl, and returns the holder's
        // content view for the base activity to show.
        viewHolder = new WithDrawBindCardStepFirstViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

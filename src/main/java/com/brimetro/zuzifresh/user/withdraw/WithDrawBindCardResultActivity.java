/*
 * Routed activity at /UserRouter/BINDRESULT whose content view comes entirely from
 * WithDrawBindCardResultViewHolder.
 */
package com.brimetro.zuzifresh.user.withdraw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.withdraw.viewholder.WithDrawBindCardResultViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/BINDRESULT")
public class WithDrawBindCardResultActivity extends BaseActivity implements IBaseViewImpl {

    private WithDrawBindCardResultViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // Passes itself as both the context and the IBaseViewImpl, and returns the holder's
        // content view for the base activity to show.
        viewHolder = new WithDrawBindCardResultViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

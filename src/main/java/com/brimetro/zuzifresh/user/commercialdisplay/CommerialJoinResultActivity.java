/*
 * Route target whose content comes entirely from CommercialJoinResultViewHolder; the activity adds
 * no behaviour of its own.
 */
package com.brimetro.zuzifresh.user.commercialdisplay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialJoinResultViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Opened from CommercialProfileConfirmPresenter with the int extra "apply_status", which the view
 * holder reads itself.
 */
@Route(path = "/UserRouter/CPJOINRESULT")
public class CommerialJoinResultActivity extends BaseActivity implements IBaseViewImpl {

    private CommercialJoinResultViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // this is passed twice: once as the activity and once as its IBaseViewImpl.
        viewHolder = new CommercialJoinResultViewHolder(this, this);

        return viewHolder.getContentView();
    }
}

/*
 * Opens the commercial protocol screen at route /UserRouter/CPROTOCOL. initView builds a
 * CommercialProtocolViewHolder, passing this activity for both constructor arguments, and returns
 * that holder's content view, so the screen's layout and behaviour all come from the holder.
 */
package com.brimetro.zuzifresh.user.commercialdisplay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialProtocolViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/CPROTOCOL")
public class CommerialProtocolActivity extends BaseActivity implements IBaseViewImpl {

    private CommercialProtocolViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new CommercialProtocolViewHolder(this,this);

        return viewHolder.getContentView();
    }


}

/*
 * Registration screen, opened through ARouter by the "/UserRouter/REGIST" path. initView gives all
 * layout and behaviour to a RegistViewHolder.
 */
package com.brimetro.zuzifresh.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.login.viewholder.RegistViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/REGIST")
public class RegistActivity extends BaseActivity implements IBaseViewImpl {

    private RegistViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The holder is kept in a field for the activity's lifetime, and this activity is passed
        // as both constructor arguments.
        viewHolder = new RegistViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

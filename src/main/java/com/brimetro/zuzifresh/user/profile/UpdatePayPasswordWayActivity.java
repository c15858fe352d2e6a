package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.profile.viewholder.UpdatePayPasswordWayViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Lets the user choose how to change the payment password: by SMS code or by the old password.
 */
@Route(path = "/UserRouter/UPDATEPAYPWDWAY")
public class UpdatePayPasswordWayActivity extends BaseActivity implements IBaseViewImpl {

    private UpdatePayPasswordWayViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new UpdatePayPasswordWayViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

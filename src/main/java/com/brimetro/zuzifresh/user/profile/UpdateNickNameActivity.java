package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.profile.viewholder.UpdateNickNameViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Changes the nickname. The view holder reads the "nickname" extra itself and closes the screen
 * after a successful change.
 */
@Route(path = "/UserRouter/UPDATENICKNAME")
public class UpdateNickNameActivity extends BaseActivity implements IBaseViewImpl {

    private UpdateNickNameViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new UpdateNickNameViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

/*
 * Routed screen for generating share images: it builds a UserShareImageGenerateViewHolder bound to
 * this activity and returns that holder's content view as the layout, without starting any
 * presenter request here.
 */
package com.brimetro.zuzifresh.user.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.invite.viewholder.UserShareImageGenerateViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path= "/UserRouter/SHAREIMAGEGEN")
public class UserShareImageGenerateActivity extends BaseActivity implements IBaseViewImpl {

    private UserShareImageGenerateViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        this.viewHolder = new UserShareImageGenerateViewHolder(this, this);
        return viewHolder.getContentView();
    }
}

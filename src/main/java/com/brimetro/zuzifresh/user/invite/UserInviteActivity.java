/*
 * Routed screen for user invitations. It builds a UserInviteViewHolder bound to this activity and
 * asks that holder's presenter to load the invite info. It then returns the holder's content view
 * as the activity's layout.
 */
package com.brimetro.zuzifresh.user.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.invite.viewholder.UserInviteViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/INVITE")
public class UserInviteActivity extends BaseActivity implements IBaseViewImpl {

    private UserInviteViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        this.viewHolder = new UserInviteViewHolder(this, this);
        if (viewHolder != null) {
            // The request is made while the view is still being created, so the presenter already
            // exists once the holder has been constructed.
            viewHolder.getPresenter().didInitInviteInfo();
        }
        return viewHolder.getContentView();
    }
}

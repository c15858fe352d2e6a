/*
 * Routed screen that lists invite details. It creates a UserInviteDetailViewHolder and starts the
 * first fetch of invite draw details through that holder's presenter. It then returns the holder's
 * content view as the activity layout.
 */
package com.brimetro.zuzifresh.user.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.invite.viewholder.UserInviteDetailViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/INVITEDETAIL")
public class UserInviteDetailActivity extends BaseActivity implements IBaseViewImpl {

    private UserInviteDetailViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        this.viewHolder = new UserInviteDetailViewHolder(this, this);
        if (viewHolder != null) {
            // The page is not set here, so this first fetch uses whatever page the presenter
            // starts with; refresh and retry explicitly reset it to 1.
            viewHolder.getPresenter().didGetInviteDrawDetail();
        }
        return viewHolder.getContentView();
    }
}

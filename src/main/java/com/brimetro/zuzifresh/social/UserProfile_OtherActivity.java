/*
 * Hosts another user's profile screen, reached through its ARouter path. The view holder builds
 * the screen, and the activity calls the holder's unRegist when it is destroyed.
 */
package com.brimetro.zuzifresh.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.social.viewholder.UserProfile_OtherViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/MsgRouter/USERPROFILEOTHER")
public class UserProfile_OtherActivity extends BaseActivity implements IBaseViewImpl {
    private UserProfile_OtherViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new UserProfile_OtherViewHolder(this,this);
        return viewHolder.getContentView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded for the case where the holder was never created. unRegist runs after
        // super.onDestroy, once for each destroyed activity.
        if(viewHolder != null){
            viewHolder.unRegist();
        }
    }
}

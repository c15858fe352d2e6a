/*
 * Hosts the group profile screen, reached through its ARouter path. The view holder builds the
 * screen and is told whenever the activity resumes, so it can refresh what it shows.
 */
package com.brimetro.zuzifresh.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.social.viewholder.GroupProfileViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/MsgRouter/GROUPPROFILE")
public class GroupProfileActivity extends BaseActivity implements IBaseViewImpl {
    private GroupProfileViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new GroupProfileViewHolder(this,this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(viewHolder !=null){
            // Skipped while the holder is still null. Otherwise the holder's resume runs on every
            // return to the foreground.
            viewHolder.resume();
        }
    }
}

/*
 * Hosts the group list screen, reached through its ARouter path. The view holder builds the
 * screen, and the groups are requested again each time the activity resumes.
 */
package com.brimetro.zuzifresh.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.social.viewholder.GroupListViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/MsgRouter/GROUPLIST")
public class GroupListActivity extends BaseActivity implements IBaseViewImpl {
    private GroupListViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new GroupListViewHolder(this,this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers an onResume that comes before initView. Otherwise each return to
        // the foreground reloads the group list through the holder.
        if(viewHolder !=null){
            viewHolder.didGroupList();
        }
    }
}

/*
 * Hosts the add-friends-by-search screen, reached through its ARouter path. The activity only
 * creates the view holder and shows that holder's content view; the holder does the rest.
 */
package com.brimetro.zuzifresh.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.social.viewholder.AddFreiendsSearchViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/MsgRouter/ADDFRIENDS")
public class AddFirendsBySearchActivity extends BaseActivity implements IBaseViewImpl {
    private AddFreiendsSearchViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The activity is passed twice, once as the Context and once as the IBaseViewImpl it
        // implements.
        viewHolder = new AddFreiendsSearchViewHolder(this,this);
        return viewHolder.getContentView();
    }

}

/*
 * Hosts the delete-contacts screen, reached through its ARouter path. The activity only creates
 * the view holder, with itself as both Context and IBaseViewImpl, and shows the holder's content
 * view.
 */
package com.brimetro.zuzifresh.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.social.viewholder.DeleteContactsViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/MsgRouter/DELETECONTACTS")
public class DeleteContactActivity extends BaseActivity implements IBaseViewImpl {
    private DeleteContactsViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // Nothing is reloaded on resume, so any data is fetched by the holder itself.
        viewHolder = new DeleteContactsViewHolder(this,this);
        return viewHolder.getContentView();
    }
}

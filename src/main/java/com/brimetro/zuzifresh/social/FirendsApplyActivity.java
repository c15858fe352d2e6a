/*
 * Hosts the friend-application list screen, reached through its ARouter path. The application list
 * is requested once, when the view is created.
 */
package com.brimetro.zuzifresh.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.social.viewholder.FreiendsApplyViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/MsgRouter/FRIENDSAPPLY")
public class FirendsApplyActivity extends BaseActivity implements IBaseViewImpl {
    private FreiendsApplyViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new FreiendsApplyViewHolder(this,this);
        // The request starts before the content view is returned. onResume adds nothing, so the
        // list is not refetched when the user comes back to this screen.
        viewHolder.getPresenter().didGetApplyList();
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}

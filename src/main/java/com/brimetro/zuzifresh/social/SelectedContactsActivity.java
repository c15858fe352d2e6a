/*
 * Hosts the selected-contacts screen, reached through its ARouter path. The view holder builds the
 * list, and its presenter refetches the contacts each time the activity resumes.
 */
package com.brimetro.zuzifresh.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.social.viewholder.SelectedContactsViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/MsgRouter/SELECTEDCONTACTS")
public class SelectedContactsActivity extends BaseActivity implements IBaseViewImpl {
    private SelectedContactsViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new SelectedContactsViewHolder(this,this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null guard covers an onResume before initView. Every later resume calls
        // didContactList again, so the selection list is rebuilt from fresh data.
        if(viewHolder != null){
            viewHolder.getPresenter().didContactList();
        }
    }
}

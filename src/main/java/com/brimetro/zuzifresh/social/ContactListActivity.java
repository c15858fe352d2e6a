/*
 * Hosts the contact list screen, reached through its ARouter path. The list is built by the view
 * holder, and the presenter reloads it each time the activity resumes.
 */
package com.brimetro.zuzifresh.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.social.viewholder.ContactListViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/MsgRouter/CONTACTLIST")
public class ContactListActivity extends BaseActivity implements IBaseViewImpl {
    private ContactListViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new ContactListViewHolder(this,this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against onResume running before initView has created the holder. After that,
        // every return to the foreground refetches the contacts, so the list reflects changes made
        // elsewhere.
        if(viewHolder != null){
            viewHolder.getPresenter().didContactList();
        }
    }
}

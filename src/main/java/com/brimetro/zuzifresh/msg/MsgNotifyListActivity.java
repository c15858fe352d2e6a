/*
 * Shows the message notification list through MsgNotifyListViewHolder. Every time the screen
 * resumes, including the first time, it resets paging to the first page and asks the presenter to
 * load the list again.
 */
package com.brimetro.zuzifresh.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.msg.viewholder.MsgNotifyListViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * 消息通知列表
 */
@Route(path = "/MsgRouter/MSGNOTIFYLIST")
public class MsgNotifyListActivity extends BaseActivity implements IBaseViewImpl {
    private MsgNotifyListViewHolder viewHolder;


    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new MsgNotifyListViewHolder(this, this);

        return viewHolder.getContentView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (viewHolder != null) {
            // Paging is set back to 1 before loading, so returning to the screen reloads from the
            // first page rather than appending to an old page.
            viewHolder.getPresenter().setPage(1);
            viewHolder.getPresenter().didNotifyList();
        }
    }
}

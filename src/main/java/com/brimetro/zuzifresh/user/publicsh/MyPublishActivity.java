/*
 * Activity behind route /UserRouter/MYPUBLISH whose whole screen is a MyPublishViewHolder's
 * content view. When it receives a new intent with a "page" extra, as MyPublishDetailActivity
 * sends after an update, it moves the holder's pager to that page. It then asks the fragment at
 * the current pager index to refresh its orders. Both getTags and onNewIntent depend on initView
 * having created the holder.
 */
package com.brimetro.zuzifresh.user.publicsh;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.publicsh.fragment.AllPublishFragment;
import com.brimetro.zuzifresh.user.publicsh.viewholder.MyPublishViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/MYPUBLISH")
public class MyPublishActivity extends BaseActivity implements IBaseViewImpl {
    private MyPublishViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new MyPublishViewHolder(this, this);
        return viewHolder.getContentView();
    }

    /**
     * Returns null until initView has created the holder.
     */
    public String getTags() {
        return viewHolder == null ? null : viewHolder.getTags();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (viewHolder != null) {
            if (intent.hasExtra("page")) {
                int page = intent.getIntExtra("page", 0);
                viewHolder.getViewPager().setCurrentItem(page);
                // Every adapter entry at this index is cast to AllPublishFragment, and the one
                // picked is the fragment at the holder's current pager index.
                AllPublishFragment orderFragment = (AllPublishFragment) viewHolder.getFragmentAdapteradapter().getList().get(viewHolder.getViewPagerCurrent());
                if (orderFragment != null && orderFragment.getViewHolder() != null) {
                    orderFragment.getViewHolder().didRefershOrder();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e("111");
    }
}

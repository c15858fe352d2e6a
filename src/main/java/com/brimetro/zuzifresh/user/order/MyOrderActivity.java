/*
 * Hosts the my-orders screen, whose view holder owns a view pager backed by a fragment adapter of
 * order fragments. When the already running activity receives an intent with a "page" extra, it
 * switches the pager to that index and asks the order fragment then current to refresh; getTags
 * passes the holder's tags on to other code.
 */
package com.brimetro.zuzifresh.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.fragment.AllOrderFragment;
import com.brimetro.zuzifresh.user.order.viewholder.MyOrderViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * @Description: 我的订单
 */
@Route(path = "/UserRouter/MYORDER")
public class MyOrderActivity extends BaseActivity implements IBaseViewImpl {


    private MyOrderViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new MyOrderViewHolder(this,this);
        return viewHolder.getContentView();
    }

    /**
     * Returns null if called before initView has created the holder.
     */
    public String getTags() {
        return viewHolder == null ? null : viewHolder.getTags();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (viewHolder != null) {
            if (intent.hasExtra("page")) {
                // hasExtra was checked first, so the default 0 only comes into play if the extra
                // is not stored as an int.
                int page = intent.getIntExtra("page", 0);
                viewHolder.getViewPager().setCurrentItem(page);
                // Looked up after the page switch, so it takes the holder's current index as it
                // stands once the new page is selected; the entry at that index must be an
                // AllOrderFragment or the cast throws.
                AllOrderFragment orderFragment = (AllOrderFragment) viewHolder.getFragmentAdapteradapter().getList().get(viewHolder.getViewPagerCurrent());
                // The fragment and its own view holder are both checked for null, and if either is
                // missing no refresh happens.
                if (orderFragment != null) {
                    if (orderFragment.getViewHolder() != null) {
                        orderFragment.getViewHolder().didRefershOrder();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AllOrderFragment orderFragment = (AllOrderFragment) viewHolder.getFragmentAdapteradapter().getList().get(viewHolder.getViewPagerCurrent());
    }
}

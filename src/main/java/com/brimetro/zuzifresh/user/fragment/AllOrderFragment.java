/*
 * Hosts an AllOrderViewHolder and returns its view; lazyLoad and refershData ask the holder's
 * presenter for the order list using this fragment's flag, once it is both prepared and visible.
 */
package com.brimetro.zuzifresh.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.user.fragment.viewholder.AllOrderViewHolder;

public class AllOrderFragment extends BaseFragment {


    private AllOrderViewHolder viewHolder;

    @Override
    protected void lazyLoad() {
        // Both flags must be set, so a fragment that is created but not yet shown issues no
        // request.
        if (!isPrepared || !isVisible) {
            return;
        }
        refershData();
    }

    public AllOrderViewHolder getViewHolder() {
        return viewHolder;
    }


    /**
     * 跟新订单数据
     */
    public void refershData() {
        // viewHolder is null until initView runs, so calls made earlier are ignored.
        if (viewHolder != null)
            viewHolder.getPresenter().didGetGoodsList(getFlag());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setFragment is required before the user can pull, load more or retry, because the
        // holder's callbacks call fragment.refershData.
        viewHolder = new AllOrderViewHolder(mContext, null);
        viewHolder.setFragment(this);
        return viewHolder.getContentView();
    }


}

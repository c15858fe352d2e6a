/*
 * Goods-list child fragment that loads data lazily through its ChildTypeOneViewHolder's presenter.
 * It uses the flag from getFlag and the lat and lng strings from its arguments. initView creates
 * the holder and links it back to this fragment, and lazyLoad fires only once the fragment is both
 * prepared and visible.
 */
package com.brimetro.zuzifresh.navigation.childFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.childFragment.viewholder.ChildTypeOneViewHolder;

public class ChildTypeOneFragment extends BaseFragment {

    private ChildTypeOneViewHolder viewHolder;

    @Override
    protected void lazyLoad() {
        // When arguments exist, paging restarts at page 1 before the fetch, so each visible load
        // begins from the first page.
        if (isPrepared && isVisible){
            Bundle bundle = getArguments();
            if (null != bundle){
                if (viewHolder != null){
                    viewHolder.getPresenter().setPage(1);
                }
            }
            retryData();
        }
    }

    public void retryData(){
        Bundle bundle = getArguments();
        // Without arguments or a holder, nothing is requested.
        if (null != bundle){
            if (viewHolder != null){
                viewHolder.getPresenter().didGetCatGoodsList( getFlag(),
                                                                bundle.getString("lat"),
                                                                bundle.getString("lng"));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHolder = new ChildTypeOneViewHolder(mContext , null);
        viewHolder.setFragment(this);
        return viewHolder.getContentView();

    }

}

/*
 * Same lazy goods-list loading as the type-one child fragment, but through ChildTypeTwoViewHolder.
 * Once prepared and visible, it resets the presenter to page 1 when arguments exist, then fetches
 * the list for getFlag with the lat and lng taken from the arguments.
 */
package com.brimetro.zuzifresh.navigation.childFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.childFragment.viewholder.ChildTypeTwoViewHolder;

public class ChildTypeTwoFragment extends BaseFragment {

    private ChildTypeTwoViewHolder viewHolder;

    @Override
    protected void lazyLoad() {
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
        // Being public, retryData can also be called outside lazyLoad. It requests nothing unless
        // both the arguments and the holder exist.
        if (null != bundle) {
            if (viewHolder != null) {
                viewHolder.getPresenter().didGetCatGoodsList( getFlag(),
                                                                bundle.getString("lat"),
                                                                bundle.getString("lng"));
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHolder = new ChildTypeTwoViewHolder(mContext , null);
        viewHolder.setFragment(this);
        return viewHolder.getContentView();
    }
}

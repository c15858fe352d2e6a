/*
 * Counterpart of the grounding fragment, built on PublicshUndercarriageViewHolder. lazyLoad is
 * gated on prepared and visible and calls retryData, which asks the presenter for the publish list
 * of getFlag. Unlike the goods fragments, it reads no arguments and resets no page.
 */
package com.brimetro.zuzifresh.navigation.childFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.childFragment.viewholder.PublicshUndercarriageViewHolder;

public class PublicshUndercarriageFragment extends BaseFragment {

    private PublicshUndercarriageViewHolder viewHolder;

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible){
            retryData();
        }
    }

    public void retryData(){
        // No request is made before the holder exists.
        if (viewHolder != null){
            viewHolder.getPresenter().didGetPublishList(getFlag());
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHolder = new PublicshUndercarriageViewHolder(mContext ,null);
        viewHolder.setFragment(this);
        return viewHolder.getContentView();
    }
}

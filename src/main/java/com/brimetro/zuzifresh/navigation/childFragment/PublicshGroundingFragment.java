/*
 * Child fragment listing published items through PublicshGroundingViewHolder's presenter. Once the
 * fragment is prepared and visible, lazyLoad calls retryData, which requests the publish list for
 * getFlag; it resets no page and reads no arguments.
 */
package com.brimetro.zuzifresh.navigation.childFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.childFragment.viewholder.PublicshGroundingViewHolder;

public class PublicshGroundingFragment extends BaseFragment {

    private PublicshGroundingViewHolder viewHolder;

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible){
            retryData();
        }
    }

    public void retryData(){
        // Skipped when initView has not yet created the holder.
        if (viewHolder != null){
            viewHolder.getPresenter().didGetPublishList(getFlag());
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHolder = new PublicshGroundingViewHolder(mContext, null);
        viewHolder.setFragment(this);
        return viewHolder.getContentView();
    }

}

/*
 * Hosts an AllPublishViewHolder and asks its presenter for the publish list, passing this
 * fragment's getFlag() value. The request is made when the base class lazily loads the fragment,
 * or when the holder's refresh, load-more or retry actions call refershData.
 */
package com.brimetro.zuzifresh.user.publicsh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.user.publicsh.fragment.viewholder.AllPublishViewHolder;

public class AllPublishFragment extends BaseFragment {
    private AllPublishViewHolder viewHolder;

    public AllPublishFragment() {
    }


    @Override
    protected void lazyLoad() {
        // Loads only when isPrepared and isVisible are both true, so a fragment that is created
        // but not yet shown makes no request.
        if (!isPrepared || !isVisible){
            return;
        }
        refershData();

    }

    public AllPublishViewHolder getViewHolder() {
        return viewHolder;
    }

    public void refershData() {
        // viewHolder stays null until initView runs, so calls made before then do nothing.
        if (viewHolder != null){
            viewHolder.getPresenter().didGetPublishList(getFlag());
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHolder = new AllPublishViewHolder(mContext,null);
        // Lets the holder's refresh, load-more and retry handlers call back into refershData.
        viewHolder.setFragment(this);
        return viewHolder.getContentView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

/*
 * A fragment whose content is the promotion record list built by PrecentageFragmentViewHolder. It
 * links itself to the holder so the holder can read its flag. lazyLoad fetches the record list, at
 * the presenter's current page, only once the holder exists and the fragment is visible.
 */
package com.brimetro.zuzifresh.user.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;

public class PrecentageFragment extends BaseFragment {

    private PrecentageFragmentViewHolder viewHolder;

    @Override
    protected void lazyLoad() {
        if (viewHolder != null) {
            if (isVisible){
                viewHolder.getPromotionRecordPresenter().didGetDistributionPromotionRecrodList();
            }
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHolder = new PrecentageFragmentViewHolder(getContext(),null);
        viewHolder.setFragment(this);
        return viewHolder.getContentView();
    }
}

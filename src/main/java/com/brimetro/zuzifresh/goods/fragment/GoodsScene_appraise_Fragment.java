/*
 * Shows a product's comment list through GoodsScene_appraise_ViewHolder, which initView creates.
 * Once the fragment is both prepared and visible, lazyLoad asks the holder's presenter for
 * comments on the goods_id found in the host activity's intent.
 */
package com.brimetro.zuzifresh.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.goods.viewholder.GoodsScene_appraise_ViewHolder;

public class GoodsScene_appraise_Fragment extends BaseFragment {

    private GoodsScene_appraise_ViewHolder viewHolder;


    @Override
    protected void lazyLoad() {
        // Requesting data before initView has created viewHolder, or while the page is hidden, is
        // avoided by returning early.
        if (!isPrepared || !isVisible) {
            return;
        }
        // If the intent has no goods_id extra, no request is made and the list stays as created.
        if (getActivity().getIntent().hasExtra("goods_id")) {
            viewHolder.getPresenter().didGetCommentList(getActivity().getIntent().getStringExtra("goods_id"));

        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewHolder = new GoodsScene_appraise_ViewHolder(mContext, null);

        return viewHolder.getContentView();

    }

}

/*
 * Shows the top section of a product detail page by handing the work to GoodsDetailTopViewHolder.
 * initView builds the holder, passes it the GoodsDetailData stored under the "data" argument and
 * returns its content view. lazyLoad is empty, so the arguments are the only data source.
 * onDestroy unregisters the holder.
 */
package com.brimetro.zuzifresh.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.goods.viewholder.GoodsDetailTopViewHolder;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailPojo;

public class GoodsDetailTopFragment extends BaseFragment {

    private GoodsDetailTopViewHolder viewHolder;
    private boolean isFirst = false;

    @Override
    protected void lazyLoad() {

    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHolder = new GoodsDetailTopViewHolder(mContext, null);
        Bundle bundle = getArguments();
        // Without arguments the holder's view is returned unrefreshed. A missing "data" entry
        // passes null to refershData.
        if (bundle!=null){
            GoodsDetailPojo.GoodsDetailData data = (GoodsDetailPojo.GoodsDetailData) bundle.getSerializable("data");
            viewHolder.refershData(data);
        }
        return viewHolder.getContentView();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never ran; clearing the field after
        // unRegist releases the holder.
        if (viewHolder != null) {
            viewHolder.unRegist();
            viewHolder = null;
        }
    }
}

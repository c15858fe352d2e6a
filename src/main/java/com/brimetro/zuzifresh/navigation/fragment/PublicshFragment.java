/*
 * Hosts the goods listing screen, whose PublicshViewHolder builds a view pager of child fragments.
 * On each resume it asks whichever child is current to reload. Only PublicshGroundingFragment and
 * PublicshUndercarriageFragment children are reloaded; any other child, or none, is left alone.
 */
package com.brimetro.zuzifresh.navigation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.childFragment.PublicshGroundingFragment;
import com.brimetro.zuzifresh.navigation.childFragment.PublicshUndercarriageFragment;
import com.brimetro.zuzifresh.navigation.viewholder.PublicshViewHolder;

/**
 * @描述：商品上架. <br/>
 * 包含 上架和下架 2个产品
 */
public class PublicshFragment extends BaseFragment {
    private PublicshViewHolder viewHolder;

    @Override
    protected void lazyLoad() {
        //数据懒加载
        if(isPrepared&&!isVisible){
        }
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState){
        viewHolder = new PublicshViewHolder(getContext(),null);
        // The holder receives this fragment before initViewPager builds the pager.
        viewHolder.setFragment(this);
        viewHolder.initViewPager();
        return viewHolder.getContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(viewHolder!=null){
            // Only the currently selected child reloads. The two child types are checked
            // separately because each declares its own retryData.
            BaseFragment fragment = viewHolder.getCurrentFragment();
            if(fragment!=null&&fragment instanceof PublicshGroundingFragment){
                ((PublicshGroundingFragment)fragment).retryData();
            }else if(fragment!=null&&fragment instanceof PublicshUndercarriageFragment){
                ((PublicshUndercarriageFragment)fragment).retryData();
            }


        }

    }

}

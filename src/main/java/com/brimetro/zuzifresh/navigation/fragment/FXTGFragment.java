/*
 * Shows the share-promotion screen held in an FXTGViewHolder and hides its parent layout while no
 * user is logged in. The visibility is set only in lazyLoad, once the fragment is both prepared
 * and visible and the holder exists.
 */
package com.brimetro.zuzifresh.navigation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.viewholder.FXTGViewHolder;
import com.brimetro.zuzifresh.utils.UserUtils;

/**
 * @描述：分享推官. <br/>
 * 未登录时隐藏界面内容
 */
public class FXTGFragment extends BaseFragment {

private FXTGViewHolder viewHolder;
    @Override
    protected void lazyLoad() {
        if(isPrepared&&isVisible&&viewHolder!=null){
            // GONE also releases the layout's space, unlike INVISIBLE.
            viewHolder.getParnetLayout().setVisibility(UserUtils.isUserLoginSilent()?View.VISIBLE:View.GONE);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        viewHolder = new FXTGViewHolder(getActivity(),null);
        return viewHolder.getContentView();
    }
}

/*
 * Shows the shopping cart through a ShopCartViewHolder. It reloads the cart list from the holder's
 * presenter when the fragment is first prepared and visible, and again on each resume while
 * visible.
 */
package com.brimetro.zuzifresh.navigation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.goods.viewholder.ShopCartViewHolder;

/**
 * @描述：购物车的
 */
public class ShopCarFragment extends BaseFragment {
    private ShopCartViewHolder viewHolder;

    @Override
    protected void lazyLoad() {
        //数据懒加载
        if(isPrepared&&isVisible){
            // The request is skipped if initView hasn't built the holder yet.
            if(viewHolder!=null){
                viewHolder.getPresenter().didGetShopCartList();
            }
        }
    }




    @Override
    public void onResume() {
        super.onResume();
        // Each resume while visible fetches the cart again, so the list shown is refreshed
        // whenever the user comes back.
        if(isVisible&& viewHolder!=null){
            viewHolder.getPresenter().didGetShopCartList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState){
        viewHolder = new ShopCartViewHolder(mContext,null,false);
        return viewHolder.getContentView();
    }

}

/*
 * Builds the authentication-service screen from an AuthServiceViewHolder and starts loading the
 * service category list through its presenter as soon as the view is created, while lazyLoad does
 * nothing.
 */
package com.brimetro.zuzifresh.navigation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.viewholder.AuthServiceViewHolder;

/**
 * @描述： 认证服务
 */

public class AuthServiceFragment extends BaseFragment {
    private AuthServiceViewHolder viewHolder;

    @Override
    protected void lazyLoad() {
        //数据懒加载
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        viewHolder = new AuthServiceViewHolder(mContext,null);
        // This runs on every view creation, so a recreated view requests the category list again.
        viewHolder.getPresenter().didServiceCatList();
        return viewHolder.getContentView();
    }
}

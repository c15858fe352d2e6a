/*
 * Shows a product's detail page in a WebView with JavaScript and wide viewport enabled, loading
 * the detail_url from the GoodsDetailData under the "data" argument. onDestroyView detaches,
 * destroys and clears the WebView before the base class tears down the view.
 */
package com.brimetro.zuzifresh.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailPojo;

public class GoodsScene_detail_Fragment extends BaseFragment {

    private WebView mWebView;

    @Override
    protected void lazyLoad() {
        // The load happens in initView, so after this guard lazyLoad has nothing left to do.
        if (!isPrepared || !isVisible) {
            return;
        }

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView  = new WebView(mContext);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        Bundle bundle = getArguments();
        if (bundle!=null&&mWebView!=null){
            GoodsDetailPojo.GoodsDetailData data = (GoodsDetailPojo.GoodsDetailData) bundle.getSerializable("data");
            // The data's getGoods_info() must be non-null, since its detail URL is read directly.
            if (data!=null){
                mWebView.loadUrl(data.getGoods_info().getDetail_url());
            }
        }
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Android expects a WebView to be detached from its parent before destroy is called.
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        // The base class runs last, after the WebView has been released.
        super.onDestroyView();
    }
}

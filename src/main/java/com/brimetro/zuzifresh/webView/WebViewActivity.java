/*
 * Hosts a web page behind the route /OfficialRouter/DETAIL. The view holder builds the WebView and
 * the toolbar, and initView fills them from intent extras: either an HTML string or a URL, plus an
 * optional title. onDestroy then tears the WebView down.
 */
package com.brimetro.zuzifresh.webView;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.webView.viewholder.WebViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/OfficialRouter/DETAIL")
public class WebViewActivity extends BaseActivity implements IBaseViewImpl {
    private WebViewHolder mViewHolder;
    private int isHide=0;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }
    public int getIsHide(){
        return isHide;
    }
    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        mViewHolder = new WebViewHolder(this, this);
        // Stored for getIsHide, and defaults to 0 when the "hide" extra is absent.
        isHide=getIntent().getIntExtra("hide",0);
        // Inline HTML in "detail" takes precedence over "url"; with neither extra the WebView
        // stays blank.
        if (getIntent().hasExtra("detail")) {
            mViewHolder.getWebView().loadData(getIntent().getStringExtra("detail"), "text/html", "utf-8");
        }else if (getIntent().hasExtra("url")){
            mViewHolder.getWebView().loadUrl(getIntent().getStringExtra("url"));
        }
        // The title set here can be replaced later, because the holder copies any non-empty page
        // title into the toolbar when a page finishes loading.
        if (getIntent().hasExtra("title")&&!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
           mViewHolder.setTitle(getIntent().getStringExtra("title"));
        }else {
            mViewHolder.setTitle("");
        }

        // Only the presence of "hasShare" matters, not its value; when present it hides the
        // toolbar's right-hand share button.
        if (getIntent().hasExtra("hasShare")){
            mViewHolder.getToolbarHolder().getTv_Rtitle().setVisibility(View.GONE);
        }
        return mViewHolder.getContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers a destroy that happens before initView ran. Clearing the field drops
        // the destroyed WebView so nothing uses it again.
        if (mViewHolder != null) {
            mViewHolder.getWebView().destroy();
            mViewHolder = null;
        }
    }
}

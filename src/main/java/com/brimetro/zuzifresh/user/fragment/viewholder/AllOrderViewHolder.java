/*
 * Builds an order list: a vertical RecyclerView inside an EasyRefreshLayout, wrapped by a
 * LoadingLayout that can show loading, empty and error states. Pull-to-refresh and retry reset the
 * presenter's page to 1, load-more advances it, and each then calls the owning fragment's
 * refershData, which asks the presenter for data with the fragment's flag. onComplete ends both
 * refresh indicators once a request finishes. didRefershOrder reloads using tags from the host
 * MyOrderActivity instead.
 */
package com.brimetro.zuzifresh.user.fragment.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.user.adapter.OrderRecyclerViewAdapter;
import com.brimetro.zuzifresh.user.fragment.AllOrderFragment;
import com.brimetro.zuzifresh.user.order.MyOrderActivity;
import com.brimetro.zuzifresh.user.presenter.AllOrderPresenter;

import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class AllOrderViewHolder extends BaseViewHolder {

    private RecyclerView mRecyclerView;
    private LoadingLayout loadingLayout;
    private OrderRecyclerViewAdapter adapter;
    /**
     * Set through setFragment; the refresh, load-more and retry callbacks dereference it.
     */
    private AllOrderFragment fragment;

    public void setFragment(AllOrderFragment fragment) {
        this.fragment = fragment;
    }

    public AllOrderViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }


    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    private AllOrderPresenter presenter;

    public AllOrderPresenter getPresenter() {
        return presenter;
    }

    public OrderRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * 刷新当前列表的订单
     */
    public void didRefershOrder() {
        // Requires the holder's context to be a MyOrderActivity; it reloads with the activity's
        // tags and leaves the page number as it is.
        String tags = castAct(mContext, MyOrderActivity.class).getTags();
        presenter.didGetGoodsList(tags);
    }

    private EasyRefreshLayout refreshLayout;

    /**
     * Ends both pull-refresh and load-more, since callers do not track which one started the
     * request; the null check covers calls before initView.
     */
    public void onComplete() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();

        }
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0,
                0);
        base.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                null));
        refreshLayout = new EasyRefreshLayout(mContext);
        refreshLayout.setBackgroundColor(Color.TRANSPARENT);
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        refreshLayout.setLayoutParams(layoutParams);
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(-789517);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0, null, 0));
        refreshLayout.addView(mRecyclerView);
        adapter = new OrderRecyclerViewAdapter(mContext, this);
        mRecyclerView.setAdapter(adapter);
        // Wrapping the refresh layout lets the loading, empty and error views replace the list in
        // place.
        loadingLayout = LoadingLayout.wrapContentView(refreshLayout);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1, null, 0));
        loadingLayout.setEmptyImage(R.mipmap.ic_order_null);
        loadingLayout.setEmptyText("您好像还没有任何订单哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading view, then reloads from page 1.
                loadingLayout.showLoading();
                presenter.setPage(1);
                fragment.refershData();
            }
        });
        // The list starts in the loading state until results for the first request are shown.
        loadingLayout.showLoading();
        base.addView(loadingLayout);
        // The presenter is created after the listeners that use it, which is fine because they
        // only read it when the user acts after initView returns.
        presenter = new AllOrderPresenter(this);
        //事件回调
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page advances before the request, so the fetch asks for the next page;
                // pull-to-refresh resets to page 1 instead.
                presenter.addPage();
                fragment.refershData();
            }

            @Override
            public void onRefreshing() {
                presenter.setPage(1);
                fragment.refershData();
            }
        });
        return base;
    }


    @Override
    protected void initToolBar(View toolbar) {

    }
}

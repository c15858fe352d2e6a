/*
 * Builds the pull-to-refresh order list for the publish screen. A RecyclerView sits inside an
 * EasyRefreshLayout, which is wrapped by a LoadingLayout that shows loading, empty and error
 * states. Pull-down refresh and retry reset the presenter's page to 1, while load-more advances
 * it. All three then call the owning fragment's refershData, which asks the presenter for data.
 * onComplete stops the refresh indicators. setFragment must run before the user can trigger any of
 * these events, because each handler dereferences fragment.
 */
package com.brimetro.zuzifresh.user.publicsh.fragment.viewholder;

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
import com.brimetro.zuzifresh.user.presenter.AllPublishPresenter;
import com.brimetro.zuzifresh.user.publicsh.MyPublishActivity;
import com.brimetro.zuzifresh.user.publicsh.adapter.PublishRecyclerViewAdapter;
import com.brimetro.zuzifresh.user.publicsh.fragment.AllPublishFragment;

import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class AllPublishViewHolder extends BaseViewHolder {

    private AllPublishPresenter presenter;
    private LoadingLayout loadingLayout;
    private EasyRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private PublishRecyclerViewAdapter adapter;


    /**
     * Null until setFragment. AllPublishFragment sets it right after constructing this holder.
     */
    private AllPublishFragment fragment;

    public void setFragment(AllPublishFragment fragment) {
        this.fragment = fragment;
    }

    public AllPublishViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }


    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public AllPublishPresenter getPresenter() {
        return presenter;
    }

    public PublishRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void didRefershOrder() {
        // Reads the tag filter from the hosting MyPublishActivity, so mContext must be that
        // activity. Unlike the refresh handlers, this method leaves the page number unchanged.
        String tags = castAct(mContext, MyPublishActivity.class).getTags();
        presenter.didGetPublishList(tags);
    }


    public void onComplete() {
        // Ends both the pull-down and the load-more indicator, whichever one was running. Does
        // nothing if initView has not yet built refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
        }
    }


    @Override
    protected void initToolBar(View toolbar) {

    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, null));
        refreshLayout = new EasyRefreshLayout(mContext);
        refreshLayout.setBackgroundColor(Color.TRANSPARENT);
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        refreshLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xfff3f3f3);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
        mRecyclerView.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0, null, 0));
        refreshLayout.addView(mRecyclerView);
        adapter = new PublishRecyclerViewAdapter(mContext, this);
        mRecyclerView.setAdapter(adapter);

        // The LoadingLayout wraps refreshLayout and is the view added to base. Its height of 0
        // with weight 1 makes it fill the rest of base's height.
        loadingLayout = LoadingLayout.wrapContentView(refreshLayout);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1, null, 0));
        loadingLayout.setEmptyImage(R.mipmap.ic_order_null);
        loadingLayout.setEmptyText("您好像还没有任何订单哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state and restarts from page 1 before refetching.
                loadingLayout.showLoading();
                presenter.setPage(1);
                fragment.refershData();
            }
        });
        // The list starts in the loading state.
        loadingLayout.showLoading();
        base.addView(loadingLayout);


        // Created after the views and the adapter. The listeners above and below read presenter
        // only when an event fires, so they see this instance.
        presenter = new AllPublishPresenter(this);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Load-more moves on to the next page, whereas refresh and retry reset to page 1.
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


}

/*
 * Builds the reviews tab of the goods detail pager: a header label above a pull-to-refresh list
 * wrapped in a loading layout, driven by GoodsDetailAppraisPresenter. Refresh resets the
 * presenter's page to 1 and load-more advances it, and both request the comments again for the
 * intent's goods_id. The public refershRecyclerViewData replaces the list with a new adapter,
 * AddData appends to it, and onComplete ends both pull indicators.
 */
package com.brimetro.zuzifresh.goods.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.goods.adapter.GoodsAppraiseRecyclerViewAdapter;
import com.brimetro.zuzifresh.goods.presenter.GoodsDetailAppraisPresenter;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailCommentItem;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class GoodsScene_appraise_ViewHolder extends BaseViewHolder {

    /**
     * The paging list; its refresh and load-more listeners drive the presenter's page.
     */
    private XRecyclerView mRecyclerView;
    private LoadingLayout loadingLayout;

    /**
     * Created last in initView; the listeners use it only once they fire.
     */
    private GoodsDetailAppraisPresenter presenter;

    public GoodsDetailAppraisPresenter getPresenter() {
        return presenter;
    }

    public GoodsScene_appraise_ViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected void initToolBar(View toolbar) {

    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));

        // Fixed-height header with a small left margin, its text centered vertically.
        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0888f), 0.0f, new Rect(UIUtils.getWR(mContext, 0.037f), 0, 0, 0), Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff999999);
        label.setText("所有评价");
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 40));

        base.addView(label);


        mRecyclerView = new XRecyclerView(mContext);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        // Height 0 with weight 1 makes the list fill the space below the label.
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1, 0, 1.0f, null, 0));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                // Shows the loading state again, then repeats the same request the listeners make.
                retry();
            }
        });
        // Starts in the loading state until a later call changes it.
        loadingLayout.showLoading();


        base.addView(loadingLayout);


        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 before fetching makes refresh load the first page again.
                presenter.setPage(1);
                retry();
            }

            @Override
            public void onLoadMore() {
                // Advances the page before fetching, so the next request asks for the following
                // page.
                presenter.addPage();
                retry();
            }
        });
        presenter = new GoodsDetailAppraisPresenter(this);
        return base;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    private void retry() {
        // A request is made only when the goods_id extra exists; otherwise nothing is fetched and
        // the views keep their state.
        if (castAct(mContext).getIntent().hasExtra("goods_id")) {
            presenter.didGetCommentList(castAct(mContext).getIntent().getStringExtra("goods_id"));
        }

    }

    public void onComplete() {
        // Both calls are made so that whichever pull action was running stops.
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    private GoodsAppraiseRecyclerViewAdapter adapter;

    public void refershRecyclerViewData(final List<GoodsDetailCommentItem> comment_list) {
        // A null list is ignored; otherwise a new adapter replaces the old one, dropping any rows
        // loaded earlier.
        if (comment_list != null) {
            adapter = new GoodsAppraiseRecyclerViewAdapter(mContext);
            adapter.setDatas(comment_list);
            mRecyclerView.setAdapter(adapter);
        }
    }

    public void AddData(List<GoodsDetailCommentItem> comment_list) {
        // Ignored until refershRecyclerViewData has created an adapter; appends to the adapter's
        // own list and redraws every row.
        if (comment_list != null && null != adapter) {
            adapter.getDatas().addAll(comment_list);
            adapter.notifyDataSetChanged();
        }
    }
}

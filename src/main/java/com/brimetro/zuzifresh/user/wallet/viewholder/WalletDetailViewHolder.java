/*
 * Builds a screen that lists coin transaction entries in a vertical recycler view, with
 * pull-to-refresh and load-more, inside a loading layout that shows loading, empty and error
 * states. initView creates the adapter, the loading wrapper and the presenter, then routes every
 * refresh, load-more and retry gesture to the presenter with a page number. Refresh and retry set
 * the page to 1; load-more advances it. Data reaches the screen through
 * getAdapter().setUxcoin_list, and onComplete ends the pull indicators.
 */
package com.brimetro.zuzifresh.user.wallet.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.UxCoinDetailListPojo;
import com.brimetro.zuzifresh.user.presenter.WalletDetailPresenter;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class WalletDetailViewHolder extends BaseActViewHolder {

    private XRecyclerView mRecyclerView;
    private LoadingLayout loadingLayout;

    private WalletDetailPresenter presenter;
    /**
     * Created in initView and exposed through getAdapter, so the list data arrives from outside
     * this class.
     */
    private WalletDetailRecyclerViewAdapter adapter;

    public WalletDetailViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public WalletDetailPresenter getPresenter() {
        return presenter;
    }

    public WalletDetailRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 下拉刷新和上拉加载完成
     */
    public void onComplete(){
        // Both calls are made so that whichever gesture started the request has its indicator
        // stopped, and the caller need not track which one it was.
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    /**
     * Returns the loading wrapper rather than the bare recycler view, so the wrapper's loading,
     * empty and error views stay in the screen hierarchy. The presenter is assigned before this
     * method returns, so the retry listener, which reads it only on click, always finds it set.
     */
    @Override
    protected View initView() {
        mRecyclerView = new XRecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        adapter = new WalletDetailRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);

        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);

        // Retry behaves like a fresh load: it shows the spinner, resets to page 1 and fetches
        // again.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                presenter.setPage(1);
                presenter.didGetUxCoinDetailList();
            }
        });
        // The screen starts in the loading state and stays there until other code switches the
        // wrapper to content, empty or error.
        loadingLayout.showLoading();

        // By this point the adapter and the recycler view already exist, so the presenter can
        // reach them through the getters as soon as it is built.
        presenter = new WalletDetailPresenter(this);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging at 1, while onLoadMore increments the current page
                // first. For example, after pages 1 and 2 have loaded, a refresh requests page 1
                // again.
                presenter.setPage(1);
                presenter.didGetUxCoinDetailList();
            }

            @Override
            public void onLoadMore() {
                presenter.addPage();
                presenter.didGetUxCoinDetailList();
            }
        });

        return loadingLayout;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("优鲜币明细");
    }

    /**
     * Holds the list by reference. Entry positions map one to one onto item rows.
     */
    public class WalletDetailRecyclerViewAdapter extends RecyclerView.Adapter<WalletDetailRecyclerViewHolder>{

        private List<UxCoinDetailListPojo.UxCoinDetailListItem> uxcoin_list;

        public void setUxcoin_list(List<UxCoinDetailListPojo.UxCoinDetailListItem> uxcoin_list) {
            // Replaces the whole list and redraws every row. The list is not copied, so later
            // changes the caller makes to it appear at the next bind.
            this.uxcoin_list = uxcoin_list;
            notifyDataSetChanged();
        }

        public List<UxCoinDetailListPojo.UxCoinDetailListItem> getUxcoin_list() {
            return uxcoin_list;
        }

        @Override
        public WalletDetailRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item root is a horizontal LinearLayout, and the view holder constructor relies
            // on that when it casts itemView.
            LinearLayout layout = ui.gLinearLayout(mContext,
                    LinearLayout.HORIZONTAL, 0, 0);
            layout.setLayoutParams(ui.gRecyclerViewLayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT,null));
            return new WalletDetailRecyclerViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(WalletDetailRecyclerViewHolder holder, int position) {
            UxCoinDetailListPojo.UxCoinDetailListItem data = uxcoin_list.get(position);
            // Null entries are skipped, so their rows get no text here. Appending "" turns the
            // amount and log into text, so an amount of 5 is shown as "5".
            if (data != null){
                holder.setAmout(data.getAmount() + "");
                holder.setTransNo("交易号: " + data.getTrans_id());
                holder.setType(data.getLog() + "");
                holder.setCreatTime(data.getCreate_time());
            }
        }

        @Override
        public int getItemCount() {
            // A list that was never set counts as 0 rows, so nothing is bound before the first
            // setUxcoin_list call.
            return uxcoin_list == null ? 0 : uxcoin_list.size();
        }
    }

    public class WalletDetailRecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView creatTime;
        private TextView amout;
        private TextView type;
        private TextView transNo;

        public void setCreatTime(String creatTime) {
            this.creatTime.setText(creatTime);
        }

        public void setAmout(String amout) {
            this.amout.setText(amout);
        }

        public void setType(String type) {
            this.type.setText(type);
        }

        public void setTransNo(String transNo) {
            this.transNo.setText(transNo);
        }

        /**
         * The cast means this holder works only with the LinearLayout roots made in
         * onCreateViewHolder.
         */
        public WalletDetailRecyclerViewHolder(View itemView) {
            super(itemView);
            initLayot((LinearLayout) itemView);
        }

        private void initLayot(LinearLayout parent){
            // The first row puts the creation time on the left in dark grey and the amount on the
            // right in the primary color. The 0.8 and 0.15 weights give most of the width to the
            // left label.
            LeftTextRightTextBuilder creatTime = new LeftTextRightTextBuilder(mContext).create()
                    .setLabel1TextAndColor("",0xff282828)
                    .setLabel2TextAndColor("", mContext.getResources().getColor(R.color.colorPrimary))
                    .setLabel2MarginLeftRight(0,0)
                    .setLabel1LayoutParamsWidget(0.8f)
                    .setLabe21LayoutParamsWidget(0.15f)
                    .setLabel2Gravity(Gravity.CENTER_HORIZONTAL)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0462f),
                            UIUtils.getWR(mContext, 0.0462f),UIUtils.getWR(mContext,0.0462f),0))
                    .isShowArrow(false)
                    .setLabelTextSize(38)
                    .setLabel2TextSize(44)
                    .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // The TextViews are taken from the builder before build() is called, and the setters
            // write into these same views afterwards.
            this.creatTime = creatTime.getLabel();
            amout = creatTime.getLabe2();
            parent.addView(creatTime.build());

            // Despite the variable name, this row holds the transaction number on its left label
            // and the type text on its right label, both in grey. Its top and bottom padding are
            // set, while the first row has no bottom padding, so the two rows sit close together.
            LeftTextRightTextBuilder type = new LeftTextRightTextBuilder(mContext).create()
                    .setLabel1TextAndColor("",0xff999999)
                    .setLabel2TextAndColor("",0xff999999)
                    .setLabel2MarginLeftRight(0,0)
                    .setLabel1LayoutParamsWidget(0.8f)
                    .setLabe21LayoutParamsWidget(0.15f)
                    .setLabel2Gravity(Gravity.CENTER_HORIZONTAL)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0462f),
                            UIUtils.getWR(mContext, 0.0277f),UIUtils.getWR(mContext,0.0462f),UIUtils.getWR(mContext,0.0185f)))
                    .isShowArrow(false)
                    .setLabelTextSize(38)
                    .setLabel2TextSize(38)
                    .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            transNo = type.getLabel();
            this.type = type.getLabe2();
            parent.addView(type.build());

            // addLineMatch runs after both rows are added, so whatever it appends comes last in
            // the item.
            addLineMatch(parent);
        }
    }
}

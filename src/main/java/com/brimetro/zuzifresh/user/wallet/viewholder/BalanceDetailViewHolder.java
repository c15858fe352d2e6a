/*
 * Builds a balance detail screen as a vertical XRecyclerView wrapped in a LoadingLayout that can
 * show loading, empty, error and retry states. Pull-to-refresh, load-more and the retry button all
 * set or keep the presenter's page number and then call didGetUxCoinDetailList. The presenter is
 * constructed with this holder, and the public getters plus onComplete and setCharge_list let
 * results be written back into the list and loading state. Each row is built in code from two text
 * rows and a divider line, with no XML item layout.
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
import com.brimetro.zuzifresh.net.pojo.user.BalanceDetailListPojo;
import com.brimetro.zuzifresh.user.presenter.BalanceDetailPresenter;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class BalanceDetailViewHolder extends BaseActViewHolder {
    /**
     * Created in initView and handed to the list there; it stays null until initView has run.
     */
    private WalletDetailRecyclerViewAdapter adapter;
    private XRecyclerView mRecyclerView;
    private LoadingLayout loadingLayout;
    /**
     * Created last in initView, after the listeners that call it are registered; those listeners
     * only run on later user or scroll events, so they see it already set.
     */
    private BalanceDetailPresenter presenter;

    public BalanceDetailViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl mIBaseViewImpl) {
        super(mContext, mIBaseViewImpl);
    }

    public BalanceDetailPresenter getPresenter() {
        return presenter;
    }

    public WalletDetailRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Ends both the refresh and the load-more indicator, so callers can use it after any request
     * without tracking which gesture started it.
     */
    public void onComplete() {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    protected View initView() {
        mRecyclerView = new XRecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new WalletDetailRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        // The wrapper, not the list, is returned as the content view, so the loading, empty and
        // error views can replace the list in the same space.
        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry first switches back to the loading view and then repeats the request with the
        // presenter's current page, which is left unchanged.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                presenter.didGetUxCoinDetailList();
            }
        });
        // Starts in the loading state before any request exists, so the first screen shows the
        // loading layout and not an empty list.
        loadingLayout.showLoading();
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging to the first page before requesting.
                presenter.setPage(1);
                presenter.didGetUxCoinDetailList();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page before the request, so page N+1 is fetched when the
                // presenter currently holds N.
                presenter.setPage(presenter.getPage() + 1);
                presenter.didGetUxCoinDetailList();
            }
        });
        presenter = new BalanceDetailPresenter(this);
        return loadingLayout;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected void initToolBar(View mToolBarView) {
        setTitle("收支明细");
    }

    public class WalletDetailRecyclerViewAdapter extends RecyclerView.Adapter<WalletDetailRecyclerViewHolder> {
        /**
         * Stored by reference with no copy; getCharge_list returns this same list, so anyone
         * changing it in place must call notifyDataSetChanged themselves.
         */
        private List<BalanceDetailListPojo.BalanceDetailListItem> charge_list;

        public void setCharge_list(List<BalanceDetailListPojo.BalanceDetailListItem> charge_list) {
            this.charge_list = charge_list;
            // Redraws every row, since a new list may differ anywhere from the old one.
            notifyDataSetChanged();
        }

        public List<BalanceDetailListPojo.BalanceDetailListItem> getCharge_list() {
            return charge_list;
        }

        @Override
        public WalletDetailRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout linearLayout = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, 0);
            linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
            return new WalletDetailRecyclerViewHolder(linearLayout);
        }

        @Override
        public void onBindViewHolder(WalletDetailRecyclerViewHolder holder, int position) {
            // A null item skips binding, so a reused row keeps whatever text it was given for an
            // earlier position.
            BalanceDetailListPojo.BalanceDetailListItem item = charge_list.get(position);
            if (item != null) {
                // The amount gets a currency sign prefix and the transaction id a fixed label
                // prefix; type and time are shown as received.
                holder.setAmout("¥" + item.getAmount());
                holder.setTransNo("交易号: " + item.getTrans_id());
                holder.setType(item.getLog());
                holder.setCreatTime(item.getCreate_time());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the list is empty until setCharge_list is first
            // called.
            return charge_list == null ? 0 : charge_list.size();
        }
    }

    public class WalletDetailRecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView type;
        private TextView transNo;
        private TextView amout;
        private TextView creatTime;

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

        public WalletDetailRecyclerViewHolder(View itemView) {
            super(itemView);
            initLayot((LinearLayout) itemView);
        }

        /**
         * Adds, in order, a row with creation time on the left and amount on the right, a row with
         * transaction number on the left and type on the right, then a divider line.
         */
        private void initLayot(LinearLayout itemView) {
            // The left label takes weight 0.8 and the right 0.15, and the right text is centred
            // horizontally; the top row has no bottom padding so it sits close to the row below.
            LeftTextRightTextBuilder timeBuilder = new LeftTextRightTextBuilder(mContext).create()
                    .setLabel1TextAndColor("", 0xFF282828)
                    .setLabel2TextAndColor("", mContext.getResources().getColor(R.color.colorPrimary))
                    .setLabel2MarginLeftRight(0, 0)
                    .setLabel1LayoutParamsWidget(0.8f)
                    .setLabe21LayoutParamsWidget(0.15f)
                    .setLabel2Gravity(Gravity.CENTER_HORIZONTAL)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext, 0.0462f), 0))
                    .isShowArrow(false)
                    .setLabelTextSize(38)
                    .setLabel2TextSize(44)
                    .setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The builder's two labels are kept as fields so the setters can change their text
            // after the row is built.
            this.creatTime = timeBuilder.getLabel();
            this.amout = timeBuilder.getLabe2();
            itemView.addView(timeBuilder.build());

            // Same layout as the time row, but both labels are grey, both text sizes are 38, and
            // the padding is split between top and bottom.
            LeftTextRightTextBuilder noBuilder = new LeftTextRightTextBuilder(mContext).create()
                    .setLabel1TextAndColor("", 0xFF999999)
                    .setLabel2TextAndColor("", 0xFF999999)
                    .setLabel2MarginLeftRight(0, 0)
                    .setLabel1LayoutParamsWidget(0.8f)
                    .setLabe21LayoutParamsWidget(0.15f)
                    .setLabel2Gravity(Gravity.CENTER_HORIZONTAL)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext, 0.0185f)))
                    .isShowArrow(false)
                    .setLabelTextSize(38)
                    .setLabel2TextSize(38)
                    .setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.transNo = noBuilder.getLabel();
            this.type = noBuilder.getLabe2();
            itemView.addView(noBuilder.build());

            addLineMatch(itemView);
        }
    }
}

/*
 * Builds a white vertical XRecyclerView of withdrawal records wrapped in a LoadingLayout, which
 * starts in its loading state and can also show an empty state or a network error with a retry
 * button. Pull-to-refresh and retry reset the WithDrawDetailPresenter to page 1 before requesting,
 * while load-more advances the page first. The presenter is created last in initView and receives
 * this holder. The holder exposes its adapter, list, loading layout and the host activity's draw
 * type through getters. onComplete stops both list indicators.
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
import com.brimetro.zuzifresh.user.presenter.WithDrawDetailPresenter;
import com.brimetro.zuzifresh.user.wallet.WithDrawDetailActivity;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class WithDrawDetailViewHolder extends BaseActViewHolder {

    private XRecyclerView mRecyclerView;
    private LoadingLayout loadingLayout;
    private WithDrawDetailPresenter presenter;
    private WalletDetailRecyclerViewAdapter adapter;

    public WithDrawDetailViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public WithDrawDetailPresenter getPresenter() {
        return presenter;
    }

    public WalletDetailRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Casts the context to WithDrawDetailActivity to read its draw type, so this holder must be
     * created with that activity as its context.
     */
    public int getType(){
        return castAct(mContext, WithDrawDetailActivity.class).getDraw_type();
    }

    /**
     * Ends both the refresh and the load-more indicators, so the caller does not need to track
     * which gesture started the request.
     */
    public void onComplete(){
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    protected View initView() {
        mRecyclerView = new XRecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // -1 is MATCH_PARENT, so the list fills its parent in both directions.
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        adapter = new WalletDetailRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);

        // The wrapper, not the list, is what initView returns as the content view, so the loading,
        // empty and error states replace the list on screen.
        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner again before reloading, then restarts from page 1 so the
                // retried data replaces rather than appends.
                loadingLayout.showLoading();
                presenter.setPage(1);
                presenter.didGetWithDrawDetail();
            }
        });
        // The initial state is loading, shown until a request reports a result.
        loadingLayout.showLoading();
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts paging at page 1.
                presenter.setPage(1);
                presenter.didGetWithDrawDetail();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request, so the presenter fetches the page
                // after the last one loaded.
                presenter.addPage();
                presenter.didGetWithDrawDetail();
            }
        });

        // Created after the listeners are registered, which is only possible because they read
        // presenter when they fire, after initView has returned.
        presenter = new WithDrawDetailPresenter(this);

        return loadingLayout;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("提现记录");
    }

    /**
     * Adapter backed by a single list that is replaced wholesale; a null list gives zero rows.
     */
    public class WalletDetailRecyclerViewAdapter extends RecyclerView.Adapter<WalletDetailRecyclerViewHolder>{

        private List<BalanceDetailListPojo.BalanceDetailListItem> charge_list;

        /**
         * Replaces the whole list and redraws every row, so appending a page means passing the
         * combined list.
         */
        public void setCharge_list(List<BalanceDetailListPojo.BalanceDetailListItem> charge_list) {
            this.charge_list = charge_list;
            notifyDataSetChanged();
        }

        public List<BalanceDetailListPojo.BalanceDetailListItem> getCharge_list() {
            return charge_list;
        }

        @Override
        public WalletDetailRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is an empty LinearLayout that is MATCH_PARENT wide (-1) and WRAP_CONTENT
            // high (-2), and the view holder fills it with its two lines of text.
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
            return new WalletDetailRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(WalletDetailRecyclerViewHolder holder, int position) {
            BalanceDetailListPojo.BalanceDetailListItem item = charge_list.get(position);
            if (item != null){
                // Prefixes the yuan sign, so an amount of "50.00" is shown as "¥50.00", and the
                // trade id gets a "交易号: " label.
                holder.setAmout("¥" + item.getAmount());
                holder.setTransNo("交易号: " + item.getTrans_id());
                holder.setType(item.getLog());
                holder.setCreatTime(item.getCreate_time());
            }
        }

        @Override
        public int getItemCount() {
            return charge_list == null ? 0 : charge_list.size();
        }

    }

    /**
     * Row with two text lines: the creation time on the left and the amount on the right in the
     * primary colour, then the transaction number and log text in grey, followed by addLineMatch
     * on the row.
     */
    public class WalletDetailRecyclerViewHolder extends RecyclerView.ViewHolder{

        private TextView creatTime;
        private TextView amout;
        private TextView transNo;
        private TextView type;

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

        private void initLayot(LinearLayout parent){
            // Label widths are weighted 0.8 and 0.15. The first line has no bottom padding, and
            // the second has 0.0277 top and 0.0185 bottom, so the two lines sit close together as
            // one entry.
            LeftTextRightTextBuilder builder = new LeftTextRightTextBuilder(mContext).create()
                    .setLabel1TextAndColor("", 0xFF282828)
                    .setLabel2TextAndColor("", mContext.getResources().getColor(R.color.colorPrimary))
                    .setLabel2MarginLeftRight(0, 0)
                    .setLabel1LayoutParamsWidget(0.8F)
                    .setLabe21LayoutParamsWidget(0.15F)
                    .setLabel2Gravity(Gravity.CENTER_HORIZONTAL)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0462F), UIUtils.getWR(mContext, 0.0462F),
                            UIUtils.getWR(mContext, 0.0462F), 0))
                    .isShowArrow(false)
                    .setLabelTextSize(38)
                    .setLabel2TextSize(44)
                    .setRootLayoutParams(-1, -2);
            // The builder's labels are kept as fields so that the setters can change their text
            // each time the row is rebound.
            creatTime = builder.getLabel();
            amout = builder.getLabe2();
            parent.addView(builder.build());

            LeftTextRightTextBuilder builder2 = new LeftTextRightTextBuilder(mContext).create()
                    .setLabel1TextAndColor("", 0xFF999999)
                    .setLabel2TextAndColor("", 0xFF999999)
                    .setLabel2MarginLeftRight(0, 0)
                    .setLabel1LayoutParamsWidget(0.8F)
                    .setLabe21LayoutParamsWidget(0.15F)
                    .setLabel2Gravity(Gravity.CENTER_HORIZONTAL)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0462F), UIUtils.getWR(mContext, 0.0277F),
                            UIUtils.getWR(mContext, 0.0462F), UIUtils.getWR(mContext, 0.0185F)))
                    .isShowArrow(false)
                    .setLabelTextSize(38)
                    .setLabel2TextSize(38)
                    .setRootLayoutParams(-1, -2);
            transNo = builder2.getLabel();
            type = builder2.getLabe2();
            parent.addView(builder2.build());

            addLineMatch(parent);
        }
    }
}

/*
 * Builds and drives a pull-to-refresh, load-more list of promotion profit records for
 * PrecentageFragment. initView nests a RecyclerView inside an EasyRefreshLayout and wraps that in
 * a LoadingLayout, which starts in its loading state. It then creates a
 * DistributionPromotionRecordPresenter bound to this holder. Refresh and retry reset the
 * presenter's page to 1 before requesting, while load more advances the page first. getAdapter,
 * getLoadingLayout and onComplete expose the list, the state overlay and the end of a request to
 * outside callers. Tapping a row opens the detail screen with the record's fields as string
 * extras.
 */
package com.brimetro.zuzifresh.user.wallet.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.net.pojo.user.UserProfitPojo;
import com.brimetro.zuzifresh.user.presenter.DistributionPromotionRecordPresenter;
import com.brimetro.zuzifresh.utils.FormatUtils;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class PrecentageFragmentViewHolder extends BaseViewHolder {

    /**
     * Created at the end of initView. The listeners below use it only when they fire, so nothing
     * may call through it before initView has run.
     */
    private DistributionPromotionRecordPresenter promotionRecordPresenter;
    private EasyRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    /**
     * Set through setFragment after construction. getLevel reads the fragment's flag, so this must
     * be set before getLevel is called.
     */
    private PrecentageFragment precentageFragment;
    private PrecentRecyclerViewAdapter adapter;

    public PrecentageFragmentViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected View initView() {

        LinearLayout base = ui.gLinearLayout(mContext,0,0,0);
        // The root fills its parent and holds only the loading wrapper, which is added at the end.
        base.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));

        refreshLayout = new EasyRefreshLayout(mContext);
        refreshLayout.setBackgroundColor(Color.TRANSPARENT);
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        refreshLayout.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));

        RecyclerView mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xfff3f3f3);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(ui.gLinearLayoutParams(-1,-1,0f,null,0));
        refreshLayout.addView(mRecyclerView);

        adapter = new PrecentRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);

        // Wraps the refresh layout so the loading, empty and error states can take the list's
        // place. The view starts on the loading animation until another state is shown.
        loadingLayout = LoadingLayout.wrapContentView(refreshLayout);
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        loadingLayout.showLoading();
        // Retry shows the loading view again and restarts from page 1, so the error view's button
        // fetches the first page afresh.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                promotionRecordPresenter.setPage(1);
                promotionRecordPresenter.didGetDistributionPromotionRecrodList();
            }
        });

        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Advances the page before requesting: with page 3 loaded, the next request asks
                // for page 4.
                promotionRecordPresenter.addPage();
                promotionRecordPresenter.didGetDistributionPromotionRecrodList();
            }

            @Override
            public void onRefreshing() {
                // Pull-to-refresh goes back to page 1 rather than reloading the current page.
                promotionRecordPresenter.setPage(1);
                promotionRecordPresenter.didGetDistributionPromotionRecrodList();
            }
        });

        // Created after the listeners are attached. This works because they reference the field
        // only when invoked, by which time it is set.
        promotionRecordPresenter = new DistributionPromotionRecordPresenter(this);

        base.addView(loadingLayout);
        return base;
    }

    public DistributionPromotionRecordPresenter getPromotionRecordPresenter() {
        return promotionRecordPresenter;
    }

    @Override
    protected void initToolBar(View toolbar) {

    }

    /**
     * Returns the linked fragment's flag, so setFragment must have been called first.
     */
    public String getLevel(){
        return precentageFragment.getFlag();
    }

    public void setFragment(PrecentageFragment fragment) {
        this.precentageFragment = fragment;
    }

    /**
     * Ends both the refresh and the load-more indicators, so one call finishes whichever gesture
     * started the request. It does nothing before initView has built the layout.
     */
    public void onComplete(){
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
        }
    }

    public PrecentRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public class PrecentRecyclerViewAdapter extends RecyclerView.Adapter<PrecentRecylcerViewHolder>{


        /**
         * Null until the first setProfit_list call; while it is null the adapter reports zero
         * rows.
         */
        private List<UserProfitPojo.UserProfitList> profit_list;

        /**
         * Keeps the given list reference rather than a copy and redraws every row. Later changes
         * made through getProfit_list show only after another notify.
         */
        public void setProfit_list(List<UserProfitPojo.UserProfitList> profit_list) {
            this.profit_list = profit_list;
            notifyDataSetChanged();
        }

        public List<UserProfitPojo.UserProfitList> getProfit_list() {
            return profit_list;
        }

        @Override
        public PrecentRecylcerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout linearLayout = ui.gLinearLayout(mContext,0,0,0);
            // Width -1 matches the list and height -2 wraps the row's two text lines.
            linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(-1,-2,null));
            return new PrecentRecylcerViewHolder(linearLayout);
        }

        @Override
        public void onBindViewHolder(PrecentRecylcerViewHolder holder, int position) {
            RouterConfig.goToPath(holder.getView(),"/UserRouter/DRAWPERCENTAGEDETAIL");
            final UserProfitPojo.UserProfitList item = profit_list.get(position);
            // A null entry is skipped, so that row keeps whatever text and click listener it had
            // from an earlier binding.
            if (item != null) {
                holder.setDescTV(item.getMsg());
                holder.setTimeTV(item.getCreate_time());
                // Prefixes the yuan sign to the stored string, so "12.50" shows as "¥12.50".
                holder.setProfitTV("¥" + item.getProfit_level());
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the record to the detail screen as strings. Goods price and goods
                        // profit go through FormatUtils.formatNumber; the other fields are passed
                        // as stored, under the keys shown.
                        ARouter.getInstance().build("/UserRouter/DRAWPERCENTAGEDETAIL")
                                .withString("transid",item.getTrans_id())
                                .withString("who",item.getWho_invite())
                                .withString("goodsprice", FormatUtils.formatNumber(item.getGoods_price()))
                                .withString("rate", item.getProfit_level_rate())
                                .withString("progit",item.getProfit_level())
                                .withString("time",item.getCreate_time())
                                .withString("rate_total", FormatUtils.formatNumber(item.getGoods_profit()))
                                .navigation();
                    }
                });

            }
        }


        @Override
        public int getItemCount() {
            // Zero rows before any list is set; otherwise one row per entry, null entries
            // included.
            return profit_list == null? 0 : profit_list.size();
        }
    }

    /**
     * Holds the three text views of one row. The constructor assigns them through initLayout, so
     * the setters work as soon as the holder exists.
     */
    public class PrecentRecylcerViewHolder extends RecyclerView.ViewHolder{

        private View view;
        private TextView profitTV;
        private TextView timeTV;
        private TextView descTV;

        public void setProfitTV(String profit) {
            this.profitTV.setText(profit);
        }

        public void setTimeTV(String time) {
            this.timeTV.setText(time);
        }

        public void setDescTV(String desc) {
            this.descTV.setText(desc);
        }

        public View getView() {
            return view;
        }

        public PrecentRecylcerViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            initLayout((LinearLayout)itemView);
        }

        /**
         * Builds the row from top to bottom: a line with the profit and the time, then a line with
         * the description, then addLineMatch is applied to the row.
         */
        private void initLayout(LinearLayout parent) {

            //top
            LeftTextRightTextBuilder timeBuilder = new LeftTextRightTextBuilder(mContext)
                    .create()
                    .setLabel1TextAndColor("",mContext.getResources().getColor(R.color.colorPrimary))
                    .setLabel2TextAndColor("",0xff999999)
                    .setLabel2MarginLeftRight(0,0)
                    .setLabel1LayoutParamsWidget(0.4f)
                    .setLabe21LayoutParamsWidget(.55f)
                    .setLabel2Gravity(1)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.0462f), UIUtils.getWR(mContext,0.0462f), UIUtils.getWR(mContext,0.0462f),0))
                    .isShowArrow(false)
                    .setLabelTextSize(38)
                    .setLabel2TextSize(40)
                    .setRootLayoutParams(-1,-2);
            // The top builder's first label shows the profit and its second shows the time;
            // weights 0.4 and 0.55 split the width between them.
            profitTV = timeBuilder.getLabel();
            timeTV = timeBuilder.getLabe2();
            parent.addView(timeBuilder.build());
            //bottom
            LeftTextRightTextBuilder detailBuilder = new LeftTextRightTextBuilder(mContext)
                    .create()
                    .setLabel1TextAndColor("",0xff999999)
                    .setLabel2TextAndColor("",0xff999999)
                    .setLabel2MarginLeftRight(0,0)
                    .setLabel1LayoutParamsWidget(0.95f)
                    .setLabe21LayoutParamsWidget(0.0f)
                    .setLabel2Gravity(1)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.0462f), UIUtils.getWR(mContext,0.0277f), UIUtils.getWR(mContext,0.0462f),UIUtils.getWR(mContext,0.0277f)))
                    .isShowArrow(false)
                    .setLabelTextSize(38)
                    .setLabel2TextSize(40)
                    .setRootLayoutParams(-1,-2);
            // Only the bottom line's first label is used. It takes weight 0.95 against 0 for the
            // second, and long descriptions are cut to one line ending in an ellipsis.
            descTV = detailBuilder.getLabel();
            descTV.setSingleLine();
            descTV.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(detailBuilder.build());

            addLineMatch(parent);
        }
    }


}

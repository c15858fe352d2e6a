/*
 * Builds the shipment tracking screen as a vertical timeline list and starts loading it as soon as
 * the view is built. initView wraps a RecyclerView in a LoadingLayout, shows the loading state,
 * creates the presenter and then asks it for records using the "track" intent extra; the retry
 * button runs that same request again. The adapter and loading layout are private, so outside code
 * fills the list and switches between loading, empty and error states only through getAdapter and
 * getLoadingLayout. Each row pairs a left column (top line, dot, bottom line) held in a
 * TimeBaseLayout with a right column of content and time text.
 */
package com.brimetro.zuzifresh.user.order.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.LogisticsListPojo;
import com.brimetro.zuzifresh.user.presenter.GoodsLogisticsPresenter;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * 查看物流的
 */

public class GoodsLogisticsViewHolder extends BaseActViewHolder {
    private GoodsLogisticsPresenter presenter;

    public GoodsLogisticsPresenter getPresenter() {
        return presenter;
    }

    public LogisticsRecyclerItemAdapter getAdapter() {
        return adapter;
    }

    private LogisticsRecyclerItemAdapter adapter;

    public GoodsLogisticsViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl mV) {
        super(mContext, mV);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));
        addPadding28(base);
        RecyclerView mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.adapter = new LogisticsRecyclerItemAdapter();
        mRecyclerView.setAdapter(adapter);

        // LoadingLayout takes the RecyclerView as its content, so it is the loading layout, not
        // the list, that is added to base below.
        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有查询到物流信息哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry click puts the loading animation back before repeating the request, so
                // an empty extra moves straight from loading to the empty state.
                loadingLayout.showLoading();
                //重试
                getShipingInfo();

            }
        });
        base.addView(loadingLayout);
        // The loading state is set before the request, and the presenter is created before
        // getShipingInfo because that method calls it; swapping those two lines would throw a
        // NullPointerException on the first request.
        loadingLayout.showLoading();
        presenter = new GoodsLogisticsPresenter(this);
        getShipingInfo();
        return base;
    }

    private LoadingLayout loadingLayout;

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    private void getShipingInfo() {
        // TextUtils.isEmpty is true for both a missing and an empty "track" extra, and either case
        // shows the empty state without sending a request.
        if (TextUtils.isEmpty(castAct(mContext).getIntent().getStringExtra("track"))) {
            loadingLayout.showEmpty();
        } else {
            presenter.didGetShippingInfo(castAct(mContext).getIntent().getStringExtra("track"));
        }
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("查看物流");
    }

    /**
     * 物流时间基础布局
     */
    public class TimeBaseLayout {
        /**
         * These views are set in initLeftLayout and kept so each rebind can restyle a recycled
         * row's timeline.
         */
        public View topLine, dot, bottomLine;

        /**
         * 设置顶部底部线是否显示
         *
         * @param topDisplay    true显示
         * @param bottomDisplay true显示
         */
        public void setTopBottomLineIsDisPlay(boolean topDisplay, boolean bottomDisplay) {

            // Until initLeftLayout has filled the fields, this does nothing. INVISIBLE rather than
            // GONE keeps the hidden line's weighted height, so the dot stays at the same height in
            // every row.
            if (topLine != null && bottomLine != null) {
                topLine.setVisibility(topDisplay ? View.VISIBLE : View.INVISIBLE);
                bottomLine.setVisibility(bottomDisplay ? View.VISIBLE : View.INVISIBLE);
            }
        }

        /**
         * 设置点的颜色
         *
         * @param wh    宽高
         * @param color 颜色
         */
        public void setDotColor(int wh, int color) {
            if (dot != null) {
                // Size and background are both set again on every call, because a recycled holder
                // may move between the larger first-row dot and the smaller dot used for other
                // rows.
                dot.setLayoutParams(ui.gLinearLayoutParams(wh, wh, 0, null, Gravity.CENTER));
                dot.setBackgroundDrawable(ui.gGradientDrawableRectangle(color, wh * 2));
            }
        }
    }

    public class LogisticsRecyclerItemViewHolder extends RecyclerView.ViewHolder {

        private TimeBaseLayout timeBaseLayout;

        private TextView time;
        private TextView content;

        private LinearLayout base;

        public void setColor(int color) {
            content.setTextColor(color);
            time.setTextColor(color);
        }


        public void setContent(String content) {
            this.content.setText(content);
        }

        public void setTime(String time) {
            this.time.setText(time);
        }

        public TimeBaseLayout getTimeBaseLayout() {
            return timeBaseLayout;
        }

        public LogisticsRecyclerItemViewHolder(View itemView) {
            super(itemView);
            // The cast relies on onCreateViewHolder always passing a LinearLayout as the item
            // view.
            this.base = (LinearLayout) itemView;
            this.timeBaseLayout = new TimeBaseLayout();
            initConverteView(base, timeBaseLayout);
        }

        /**
         * 初始化RecyclerView Item 基础布局
         *
         * @param base           父级布局
         * @param timeBaseLayout 线和点的布局
         */
        private void initConverteView(LinearLayout base, TimeBaseLayout timeBaseLayout) {
            LinearLayout left_ll = ui.gLinearLayout(mContext, 0, 0, 0);
            // The left column has a fixed width from UIUtils.getWR with factor 0.1574 and fills
            // the row's height, so its lines reach the row's top and bottom edges.
            left_ll.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.1574F), ViewGroup.LayoutParams.MATCH_PARENT, null));
            base.addView(left_ll);
            initLeftLayout(left_ll, timeBaseLayout);
            LinearLayout right_ll = ui.gLinearLayout(mContext, 0, 0, 0);
            // Width 0 with weight 1 gives the text column all the row width left over after the
            // fixed left column.
            right_ll.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F, new Rect(0 ,0 , 0 , 0), Gravity.NO_GRAVITY));
            base.addView(right_ll);
            initRightLinearLayout(right_ll);
        }

        /**
         * 左边的线跟点
         *
         * @param left_rl
         */
        private void initLeftLayout(LinearLayout left_rl, TimeBaseLayout timeBaseLayout) {
            //line
            int lineWidth = UIUtils.getWR(mContext, 0.0018F);
            int lineColor = 0xffdfdcdc;
            View topLine = new View(mContext);
            timeBaseLayout.topLine = topLine;
            topLine.setLayoutParams(ui.gLinearLayoutParams(lineWidth, 0, 0.6F, null, Gravity.CENTER));
            topLine.setBackgroundColor(lineColor);
            left_rl.addView(topLine);
            //DOT
            int dotWH = UIUtils.getWR(mContext, 0.0203F);
            View dot = new View(mContext);
            timeBaseLayout.dot = dot;
            // This red dot is only a starting look: onBindViewHolder sets the dot's size and color
            // on every bind.
            dot.setBackgroundDrawable(ui.gGradientDrawableRectangle(Color.RED, dotWH * 2));
            dot.setLayoutParams(ui.gLinearLayoutParams(dotWH, dotWH, 0, null, Gravity.CENTER));
            left_rl.addView(dot);
            //bottom line
            View bottomLine = new View(mContext);
            timeBaseLayout.bottomLine = bottomLine;
            bottomLine.setLayoutParams(ui.gLinearLayoutParams(lineWidth, 0, 1, null, Gravity.CENTER));
            bottomLine.setBackgroundColor(lineColor);
            left_rl.addView(bottomLine);
        }

        /**
         * 右边的TextView
         */
        private void initRightLinearLayout(LinearLayout right_linearlayout) {
            // Content is added before time, so each record shows its text above its timestamp.
            // Both start with the same gray that onBindViewHolder uses for rows after the first.
            this.content = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.037F), 0, 0), Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff999999);
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            right_linearlayout.addView(content);
            this.time = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0092F), 0, UIUtils.getWR(mContext, 0.037F)), Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff999999);
            time.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 32));
            right_linearlayout.addView(time);
            addLineMatch(right_linearlayout);
        }

    }

    /**
     * 物流信息的适配器
     */
    public class LogisticsRecyclerItemAdapter extends RecyclerView.Adapter<LogisticsRecyclerItemViewHolder> {
        private List<LogisticsListPojo.LogisticsListData> data;

        /**
         * The list is stored by reference and every row is redrawn. Passing null makes the list
         * show no rows.
         */
        public void setData(List<LogisticsListPojo.LogisticsListData> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public LogisticsRecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 1, 0, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
            return new LogisticsRecyclerItemViewHolder(base);
        }

        @Override
        public void onBindViewHolder(LogisticsRecyclerItemViewHolder holder, int position) {
            LogisticsListPojo.LogisticsListData mlogisticsListData = data.get(position);
            // Both branches set the line visibility, dot and text color, so a recycled holder
            // never keeps the first row's look. Row 0 hides its top line so the timeline starts at
            // its dot, and it uses a larger dot (factor 0.0333 against 0.0203) and the theme
            // color. The last row still shows its bottom line.
            if (position == 0) {
                //顶部的点用主题色
                holder.getTimeBaseLayout().setTopBottomLineIsDisPlay(false, true);
                holder.getTimeBaseLayout().setDotColor(UIUtils.getWR(mContext, 0.0333F), mContext.getResources().getColor(R.color.colorPrimary));
                holder.setColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                //其他点是灰色
                holder.getTimeBaseLayout().setTopBottomLineIsDisPlay(true, true);
                holder.getTimeBaseLayout().setDotColor(UIUtils.getWR(mContext, 0.0203F), 0xffdfdcdc);
                holder.setColor(0xff999999);
            }
            holder.setContent(mlogisticsListData.getContext());
            holder.setTime(mlogisticsListData.getTime());
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the adapter can be attached before any data
            // arrives.
            return data == null ? 0 : data.size();
        }

    }


}

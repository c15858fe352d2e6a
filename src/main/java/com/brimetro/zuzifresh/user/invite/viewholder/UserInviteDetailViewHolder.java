/*
 * Builds the invite detail screen: a vertical XRecyclerView inside a LoadingLayout, plus the list
 * adapter and row view holder defined as inner classes. An InviteDetailPresenter, created at the
 * end of initView and given this holder, drives paging. Pull-to-refresh and retry reset the page
 * to 1, load-more advances it, and each then calls didGetInviteDrawDetail. The adapter, recycler
 * view and loading layout are public through getters so code holding this holder can fill rows and
 * switch states, and onComplete ends both list indicators.
 */
package com.brimetro.zuzifresh.user.invite.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.UserInviteDetailPojo;
import com.brimetro.zuzifresh.user.presenter.InviteDetailPresenter;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class UserInviteDetailViewHolder extends BaseActViewHolder {

    private XRecyclerView mRecyclerView;
    private UserInviteDetailRecyclerViewAdapter adapter;
    /**
     * Assigned only at the end of initView; the listeners below read it when they fire, not when
     * they are registered.
     */
    private InviteDetailPresenter presenter;
    private LoadingLayout loadingLayout;

    public InviteDetailPresenter getPresenter() {
        return presenter;
    }

    public UserInviteDetailViewHolder(@NonNull Context context, @NonNull IBaseViewImpl baseView) {
        super(context, baseView);
    }

    public UserInviteDetailRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Ends both indicators because refresh and load-more share one fetch method, and this holder
     * does not track which one started the request.
     */
    public void onComplete() {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    protected View initView() {
        this.mRecyclerView = new XRecyclerView(mContext);
        this.mRecyclerView.setBackgroundColor(0xFFFFFFFF);
        this.mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        this.mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.adapter = new UserInviteDetailRecyclerViewAdapter();
        this.mRecyclerView.setAdapter(adapter);
        // The list is wrapped in the overlay, and the overlay is the root view returned from
        // initView.
        this.loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        this.loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        this.loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        this.loadingLayout.setEmptyText("没有数据哦~");
        this.loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        this.loadingLayout.setErrorText("您的网络好像不太给力呀~");
        this.loadingLayout.setRetryText("重新加载");
        this.loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        this.loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                // Retry starts again from page 1 instead of repeating the page that failed.
                presenter.setPage(1);
                presenter.didGetInviteDrawDetail();
            }
        });
        // Starts in the loading state until something switches it through getLoadingLayout.
        this.loadingLayout.showLoading();
        this.mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setPage(1);
                presenter.didGetInviteDrawDetail();
            }

            @Override
            public void onLoadMore() {
                // Load-more changes the page with addPage instead of resetting it, then fetches
                // with the same call used for refresh.
                presenter.addPage();
                presenter.didGetInviteDrawDetail();
            }
        });
        this.presenter = new InviteDetailPresenter(this);
        return loadingLayout;
    }

    /**
     * Reads the "type" string extra from the hosting activity's intent and returns null when the
     * extra is missing.
     */
    public String getType() {
        return castAct(this.mContext).getIntent().hasExtra("type") ? castAct(this.mContext).getIntent().getStringExtra("type") : null;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("邀请明细");
    }

    public class UserInviteDetailRecyclerViewAdapter extends RecyclerView.Adapter<UserInviteDetailRecyclerViewHolder> {

        /**
         * Null until setCharge_list is called; getItemCount counts a null list as zero rows.
         */
        private List<UserInviteDetailPojo.UserInviteList> charge_list;

        public List<UserInviteDetailPojo.UserInviteList> getCharge_list() {
            return charge_list;
        }

        /**
         * Replaces the whole list reference and redraws every row, so showing an extra page needs
         * a list that already holds the earlier rows.
         */
        public void setCharge_list(List<UserInviteDetailPojo.UserInviteList> charge_list) {
            this.charge_list = charge_list;
            notifyDataSetChanged();
        }

        @Override
        public UserInviteDetailRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row starts as an empty linear container; the row holder's constructor fills in
            // its content.
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
            return new UserInviteDetailRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(UserInviteDetailRecyclerViewHolder holder, int position) {
            UserInviteDetailPojo.UserInviteList item = this.charge_list.get(position);
            // A null entry leaves the row's texts unchanged, so it shows either the recycled row's
            // old values or the placeholder texts.
            if (item != null) {
                holder.setLabel2(item.getLog());
                holder.setMobile(item.getPhone());
                holder.setTime(item.getCreate_time());
            }
        }

        @Override
        public int getItemCount() {
            return this.charge_list == null ? 0 : this.charge_list.size();
        }

    }

    /**
     * Row view holder that builds its own widgets in code and exposes one setter per text field
     * for onBindViewHolder.
     */
    public class UserInviteDetailRecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView label2;
        private TextView mobile;
        private TextView time;

        public void setLabel2(String label2) {
            this.label2.setText(label2);
        }

        public void setMobile(String mobile) {
            this.mobile.setText(mobile);
        }

        public void setTime(String time) {
            this.time.setText(time);
        }

        public UserInviteDetailRecyclerViewHolder(View itemView) {
            super(itemView);
            // The cast depends on onCreateViewHolder always passing a LinearLayout as the item
            // view.
            initLayot((LinearLayout) itemView);
        }

        private void initLayot(LinearLayout parent) {
            LinearLayout base = ui.gLinearLayout(mContext, 1, -1, 0);
            ui.setPadding(base, new Rect(UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 40)));
            parent.addView(base);
            LinearLayout labelL = ui.gLinearLayout(mContext, 0, -1, 0);
            // The left column and the status label both have zero width with weights of 0.8 and
            // 0.2. For example, 1000 px left after the 40-unit padding splits into 800 px and 200
            // px.
            labelL.setLayoutParams(ui.gLinearLayoutParams(0, -2, 0.8F, null, 0));
            gLabelL(labelL);
            base.addView(labelL);
            // The "注册成功" placeholder stays until binding sets the log text. The pixel size set on
            // the next line replaces whatever size gTextView applied.
            label2 = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -1, 0.2F, null, Gravity.CENTER), "注册成功", 16, mContext.getResources().getColor(R.color.colorPrimary));
            label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            base.addView(label2);
            // Appends a divider to the row container after the padded content, so each row ends
            // with a separator.
            addLineMatch(parent);
        }

        private void gLabelL(LinearLayout base) {
            // The placeholder phone number and time show until binding replaces them. The time
            // line gets a top margin of 10, scaled through getWR1080P, to keep it apart from the
            // number.
            mobile = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -1, 0F, null, Gravity.CENTER), "1300000000", 16, 0xFF333333);
            mobile.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            base.addView(mobile);
            time = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -1, 0F, new Rect(0, UIUtils.getWR1080P(mContext, 10), 0, 0), Gravity.CENTER), "2017-06-06 06:06:06", 16, 0xFF999999);
            time.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            base.addView(time);
        }

    }

}

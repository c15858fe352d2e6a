/*
 * Builds the notification-list screen and connects it to MsgNotifyListPresenter. initView nests a
 * RecyclerView inside an EasyRefreshLayout inside a LoadingLayout. It wires pull-to-refresh,
 * load-more and retry to the presenter's page counter and didNotifyList. The presenter calls back
 * into onComplete, getLoadingLayout and getAdapter to show results. Each row shows title, time and
 * content text, then a tappable details row with an unread dot. Tapping a row that has a URL marks
 * the message read and opens the detail route.
 */
package com.brimetro.zuzifresh.msg.viewholder;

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

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.msg.presenter.MsgNotifyListPresenter;
import com.brimetro.zuzifresh.net.pojo.msg.MsgNotifyListPojo;
import com.brimetro.zuzifresh.utils.UserUtils;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LinearListBuilder;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class MsgNotifyListViewHolder extends BaseActViewHolder {
    private RecyclerView mRecyclerView;
    private MsgNotifyListPresenter presenter;
    private LoadingLayout loadingLayout;
    /**
     * Holds the list the presenter replaces on page 1 and appends to on later pages.
     */
    private MsgNotifyListAdapter adapter;
    private EasyRefreshLayout refreshLayout;

    public MsgNotifyListAdapter getAdapter() {
        return adapter;
    }

    public MsgNotifyListPresenter getPresenter() {
        return presenter;
    }

    public MsgNotifyListViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl mIbaseView) {
        super(mContext, mIbaseView);
    }

    /**
     * Ends both spinners, since the presenter's callbacks do not know which gesture started the
     * request.
     */
    public void onComplete() {
        this.refreshLayout.refreshComplete();
        this.refreshLayout.loadMoreComplete();
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected View initView() {
        refreshLayout = new EasyRefreshLayout(mContext);
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        refreshLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xFFF3F3F3);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adapter = new MsgNotifyListAdapter();
        mRecyclerView.setAdapter(adapter);
        refreshLayout.addView(mRecyclerView);

        // initView returns this wrapper, so the content, empty, error and loading states swap over
        // the whole refreshable list.
        loadingLayout = LoadingLayout.wrapContentView(refreshLayout);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry reloads whatever page the presenter holds, after any rollback from the failed
        // request.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                presenter.didNotifyList();
            }
        });
        // Stays in the loading state until a presenter callback shows content, empty or error.
        loadingLayout.showLoading();
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back by the presenter if the
                // reply fails or comes back empty.
                presenter.addPage();
                presenter.didNotifyList();
            }

            @Override
            public void onRefreshing() {
                // Refresh always restarts at page 1, which makes the presenter replace the adapter
                // list instead of appending to it.
                presenter.setPage(1);
                presenter.didNotifyList();
            }
        });
        // Created after the listeners are set up. They read this field only when they fire, by
        // which time it is assigned.
        presenter = new MsgNotifyListPresenter(this);
        return loadingLayout;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("信息通知");
    }


    public class MsgNotifyListAdapter extends RecyclerView.Adapter<MsgNotifyList_ViewHolder> {
        /**
         * Null until the first page-1 load with items; getItemCount reports 0 while it is null.
         */
        private List<MsgNotifyListPojo.MsgNotifyListItem> push_info;

        /**
         * Keeps the caller's list reference. Later load-more pages are appended to this same list
         * through getPush_info.
         */
        public void setPush_info(List<MsgNotifyListPojo.MsgNotifyListItem> push_info) {
            this.push_info = push_info;
            notifyDataSetChanged();
        }

        public List<MsgNotifyListPojo.MsgNotifyListItem> getPush_info() {
            return push_info;
        }

        @Override
        public MsgNotifyList_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row's root is a LinearLayout; MsgNotifyList_ViewHolder casts itemView to that
            // type.
            LinearLayout view = ui.gLinearLayout(mContext, 0, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            view.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0324F),
                            UIUtils.getWR(mContext, 0.0259F), UIUtils.getWR(mContext, 0.0324F), 0)));
            return new MsgNotifyList_ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MsgNotifyList_ViewHolder holder, int position) {
            // The click listener below captures item, so each bind installs a listener for the
            // item now at this position.
            MsgNotifyListPojo.MsgNotifyListItem item = push_info.get(position);
            holder.setTitle(item.getTitle());
            holder.setSubTitle("" + item.getCreate_time());
            holder.setSub2Title("" + item.getContent());
            // When isUserLoginSilent returns false the dot is hidden on every row. Otherwise it
            // shows only for items whose is_read is 0.
            if (!UserUtils.isUserLoginSilent()) {
                holder.getDotView().setVisibility(View.INVISIBLE);
            } else {
                holder.getDotView().setVisibility(item.getIs_read() == 0 ? View.VISIBLE : View.INVISIBLE);
            }
            holder.getOpenDetail().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a URL ignore taps. Otherwise the read mark is sent first, then
                    // the detail route opens with the URL, a fixed title and sharing off.
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        presenter.didMarkMessageRead(item.getPush_id());
                        ARouter.getInstance().build("/OfficialRouter/DETAIL")
                                .withString("url", item.getUrl())
                                .withString("title", "信息通知")
                                .withString("hasShare", "no")
                                .navigation();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return push_info == null ? 0 : push_info.size();
        }
    }

    /**
     * Builds one row's views once in the constructor. onBindViewHolder only sets texts, dot
     * visibility and the click listener.
     */
    public class MsgNotifyList_ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, subTitle, subTitle2;
        private View openDetail;
        private View dotView;

        public View getDotView() {
            return dotView;
        }

        public View getOpenDetail() {
            return openDetail;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle.setText(subTitle);
        }

        public void setSub2Title(String subTitle) {
            this.subTitle2.setText(subTitle);
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public MsgNotifyList_ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always supplies a LinearLayout.
            initLayot((LinearLayout) itemView);
        }

        private void initLayot(LinearLayout builder) {
            builder.setBackgroundDrawable(ui.gGradientDrawableRectangle(Color.WHITE, 10));
            // The placeholder text and size 16 do not last: the next line sets a pixel size from
            // UIUtils.getTextSizePX, and onBindViewHolder sets the text.
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0555F),
                            UIUtils.getWR(mContext, 0.0555F), 0, 0), Gravity.CENTER_VERTICAL), "111111111111111111111", 16, 0xFF333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            builder.addView(title);

            // Filled on bind with create_time; subTitle2 below gets the content.
            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0555F),
                            UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.0462F)), Gravity.CENTER_VERTICAL), "2222222", 16, 0xFF999999);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
            builder.addView(subTitle);

            subTitle2 = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0555F),
                            UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.0462F)), Gravity.CENTER_VERTICAL), "2222222", 16, 0xFF666666);
            subTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
            builder.addView(subTitle2);

            addLineMatch(builder);

            // Width 0 with weight 1 gives this label the leftover width of the row built below, so
            // the dot sits after it.
            TextView gotoDetail = ui.gTextView(mContext, ui.gLinearLayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F,
                    null, Gravity.CENTER_VERTICAL),
                    "查看详情", 16, 0xFF252525);
            gotoDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));

            dotView = new View(mContext);
            // Starts hidden, so a new row shows no dot until onBindViewHolder sets it.
            dotView.setVisibility(View.INVISIBLE);
            dotView.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 20),
                    UIUtils.getWR1080P(mContext, 20), new Rect(0, 0, UIUtils.getWR(mContext, 0.0185F), 0), Gravity.CENTER_VERTICAL));
            dotView.setBackgroundDrawable(ui.gGradientDrawable(1, 0xFFEB1C27, 0, 0, 100.0F));

            // The row's height and paddings come from UIUtils.getWR, like the other spacing in
            // this item. setCreateLine(false) is passed to the builder.
            LinearListBuilder lb = new LinearListBuilder(mContext).setCreateLine(false)
                    .create()
                    .setRootBackgroundColor(0xFFFFFFFF)
                    .setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1296F), null, 0)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555F), 0, UIUtils.getWR(mContext, 0.0666F), 0))
                    .compositeHorizontalListHasArrow(true, false, null, gotoDetail, dotView);

            // This built row is the view the adapter attaches its click listener to, so the whole
            // row is the tap target.
            openDetail = lb.build();
            builder.addView(openDetail);


        }
    }

}

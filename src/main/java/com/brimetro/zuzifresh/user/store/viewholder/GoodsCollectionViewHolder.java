/*
 * Builds, in code, the "my collection" goods screen: a count header with an edit toggle, a paged,
 * pull-to-refresh list of collected goods inside a loading/empty/error wrapper, and a hidden
 * bottom bar with select-all and delete. initView assembles the views and creates the presenter
 * last. Refresh, load-more and retry ask the presenter for the "goods" list. The inner adapter
 * keeps the item list and each item's checkbox and selection flags, and it also updates the
 * holder's header count, select-all icon, edit label, bottom bar and loading layout. Selection and
 * removal work on the in-memory list only.
 */
package com.brimetro.zuzifresh.user.store.viewholder;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.GoodsCollectPojo;
import com.brimetro.zuzifresh.user.store.presenter.GoodsCollectionPresenter;

import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * Screen holder whose views are built in initView; the getters let the presenter reach the count
 * label, the select-all and delete controls, the edit button and the adapter.
 */
public class GoodsCollectionViewHolder extends BaseActViewHolder {

    private XRecyclerView mRecyclerView;
    private StoreRecyclerItemAdapter adapter;
    private LoadingLayout loadingLayout;
    private View deleteBtn;
    private ImageView selectAll;
    private TextView editBtn;
    private GoodsCollectionPresenter presenter;
    private TextView goodsCollecCountTV;
    /**
     * Bottom bar with select-all and delete; it is visible only while the list is in edit mode.
     */
    private LinearLayout bottomOpearL;

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators, so one call serves either kind
     * of request.
     */
    public void onComplete() {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    public ImageView getSelectAll() {
        return selectAll;
    }

    public View getDeleteBtn() {
        return deleteBtn;
    }

    public GoodsCollectionPresenter getPresenter() {
        return presenter;
    }

    public TextView getGoodsCollecCountTV() {
        return goodsCollecCountTV;
    }

    public StoreRecyclerItemAdapter getAdapter() {
        return adapter;
    }

    public TextView getEditBtn() {
        return editBtn;
    }

    public GoodsCollectionViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl iBaseView) {
        super(mContext, iBaseView);
    }

    /**
     * Stacks, top to bottom, the count header, the list wrapped in the loading layout, a divider
     * and the bottom bar. The presenter is created last. The listeners below read the presenter
     * field only when they fire, after this method has returned.
     */
    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gStickHeadInfoL(base);
        mRecyclerView = new XRecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xffffffff);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,
                false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new StoreRecyclerItemAdapter();
        mRecyclerView.setAdapter(adapter);
        // The wrapper takes the place of the list in the hierarchy, so the wrapper, not
        // mRecyclerView, is added to base.
        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        // Height 0 with weight 1 lets the list fill whatever space the header and bottom bar
        // leave.
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1.0f, null, 0));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry shows the spinner again and reloads without resetting the page number.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                presenter.didCollectionList("goods");
            }
        });
        // The screen starts in the loading state until the presenter reports data, an empty result
        // or an error.
        loadingLayout.showLoading();
        base.addView(loadingLayout);
        // Paging is kept by the presenter: refresh resets it to 1, and load-more raises it by one
        // before requesting, so a first load-more from page 1 asks for page 2.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setPage(1);
                presenter.didCollectionList("goods");
            }

            @Override
            public void onLoadMore() {
                presenter.setPage(presenter.getPage() + 1);
                presenter.didCollectionList("goods");
            }
        });
        addLineMatch(base);
        // Starts GONE, and setEditable shows it while editing.
        bottomOpearL = ui.gLinearLayout(mContext, 1, 0, 0);
        bottomOpearL.setVisibility(View.GONE);
        bottomOpearL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.getWR(mContext, 0.1288f), new Rect(UIUtils.getWR(mContext, 0.037f), 0,
                        UIUtils.getWR(mContext, 0.037f), 0)));
        base.addView(bottomOpearL);
        initBottomOpearL(bottomOpearL);
        presenter = new GoodsCollectionPresenter(this);
        return base;
    }

    /**
     * The checkbox icon, its label, a horizontal filler and the delete button. The filler takes
     * the free width, which pushes delete to the right edge.
     */
    private void initBottomOpearL(LinearLayout parent) {
        selectAll = new ImageView(mContext);
        selectAll.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, 0, UIUtils.getWR(mContext,
                        0.0092f), 0), Gravity.CENTER));
        // The state list swaps between the normal and checked images on the selected state, so
        // toggling setSelected is enough to redraw the box.
        selectAll.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr
                .state_selected}, new int[]{android.R.attr.state_selected}, getContext()
                .getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal), getContext()
                .getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
        parent.addView(selectAll);
        TextView labelTV = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity
                .CENTER_VERTICAL), "全选", 16, 0xff333333);
        labelTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        parent.addView(labelTV);
        parent.addView(ui.getHFillView(mContext));
        deleteBtn = ui.gButtonHasLeftDraw(mContext, "删除", R.mipmap.ic_store_delete, 8);
        deleteBtn.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL));
        ((TextView) deleteBtn.findViewById(R.id.btn)).setTextColor(0xffed4a5b);
        ((TextView) deleteBtn.findViewById(R.id.btn)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UIUtils.getTextSizePX(mContext, 38));
        parent.addView(deleteBtn);
    }

    /**
     * Grey header row: the count label has weight 1 and takes the free width, leaving the edit
     * button at the right.
     */
    private void gStickHeadInfoL(LinearLayout base) {
        LinearLayout headLayout = ui.gLinearLayout(mContext, 1, 0xfff0f0f0, 0);
        headLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils
                .getWR(mContext, 0.1222f), null));
        ui.setPadding(headLayout, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext,
                0.037f), 0));
        base.addView(headLayout);
        goodsCollecCountTV = ui.gTextView(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams
                .MATCH_PARENT, 1.0f, null, Gravity.CENTER_VERTICAL), "", 16,
                getContext().getResources().getColor(R.color.colorPrimary));
        // Shows a count of zero until real data arrives. removeItem later rewrites the text with
        // the number of remaining items.
        goodsCollecCountTV.setText("全部商品" + "(0" + ")");
        goodsCollecCountTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,
                44));
        headLayout.addView(goodsCollecCountTV);
        editBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f, null, Gravity
                .CENTER_VERTICAL), "编辑", 16, 0xff666666);
        editBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        headLayout.addView(editBtn);
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("我的收藏");
    }

    /**
     * Holds the collected items. Each item carries two flags, whether its checkbox is shown and
     * whether it is selected, and the methods below read and write those flags to drive edit mode.
     */
    public class StoreRecyclerItemAdapter extends RecyclerView.Adapter<StoreRecyclerItemViewHolder> {

        private List<GoodsCollectPojo.GoodsCollectItem> collect_list;

        /**
         * Replaces the whole list and redraws every row. No diffing is done.
         */
        public void setCollect_list(List<GoodsCollectPojo.GoodsCollectItem> collect_list) {
            this.collect_list = collect_list;
            notifyDataSetChanged();
        }

        public List<GoodsCollectPojo.GoodsCollectItem> getCollect_list() {
            return collect_list;
        }

        @Override
        public StoreRecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, null));
            return new StoreRecyclerItemViewHolder(base);
        }

        @Override
        public void onBindViewHolder(StoreRecyclerItemViewHolder holder, int position) {
            // Each bind captures the current item in the click listener, so a recycled row always
            // toggles the item it is showing now.
            final GoodsCollectPojo.GoodsCollectItem item = collect_list.get(position);
            holder.setGoodsPic(item.getGoods_thumb());
            holder.setTitle(item.getGoods_name());
            holder.setSubTitle(item.getShort_decs());
            holder.setPrice(item.getGoods_price());
            holder.setStock(item.getStock());
            // A stock of exactly 0 shows the sold-out overlay. Any other value hides it.
            holder.getRl_sellout().setVisibility(item.getStock() ==0 ? View.VISIBLE : View
                    .GONE);
            holder.getCheckBox().setVisibility(item.isShowCheckBox() ? View.VISIBLE : View.GONE);
            holder.getCheckBox().setSelected(item.isSelected());
            // Flips the icon, copies the new state into the item and redraws. Then it lights
            // select-all only if every item is now selected.
            holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    item.setSelected(v.isSelected());
                    notifyDataSetChanged();
                    selectAll.setSelected(checkIsAll());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the adapter can be attached before any data
            // arrives.
            return collect_list == null ? 0 : collect_list.size();
        }

        /**
         * Entering or leaving edit mode clears all selections and shows or hides every checkbox.
         * The edit label, bottom bar and select-all icon change only when a list exists. With a
         * null list the call does nothing.
         */
        public void setEditable(boolean isEditable) {
            if (collect_list != null) {
                for (int i = 0; i < collect_list.size(); i++) {
                    collect_list.get(i).setShowCheckBox(isEditable);
                    collect_list.get(i).setSelected(false);
                }
                notifyDataSetChanged();
                editBtn.setText(isEditable ? "完成" : "编辑");
                bottomOpearL.setVisibility(isEditable ? View.VISIBLE : View.GONE);
                selectAll.setSelected(false);
            }
        }

        /**
         * Toggles the select-all icon first, then copies its new state to every item. An empty or
         * null list leaves the icon unchanged.
         */
        public void setSelectedAll() {
            if (collect_list == null || collect_list.size() == 0) {
                return;
            }
            selectAll.setSelected(!selectAll.isSelected());
            for (int i = 0; i < collect_list.size(); i++) {
                collect_list.get(i).setSelected(selectAll.isSelected());
            }
            notifyDataSetChanged();
        }

        /**
         * Returns true at once for an empty list, because no unselected item is found. It stops at
         * the first unselected item.
         */
        public boolean checkIsAll() {
            boolean isAll = true;
            for (int i = 0; i < collect_list.size(); i++) {
                if (!collect_list.get(i).isSelected()) {
                    isAll = false;
                    break;
                }
            }
            return isAll;
        }

        /**
         * True if at least one item is selected. It is false for a null or empty list.
         */
        public boolean checkIsSelected() {
            if (collect_list == null || collect_list.size() == 0) {
                return false;
            }
            boolean isSelected = false;
            for (int i = 0; i < collect_list.size(); i++) {
                if (collect_list.get(i).isSelected()) {
                    isSelected = true;
                    break;
                }
            }
            return isSelected;
        }

        /**
         * Keeps only the unselected items in a new list and installs it. With items A, B and C
         * where B is selected, the list becomes A and C and the header shows a count of 2.
         */
        public void removeItem() {
            if (collect_list == null || collect_list.size() == 0) {
                return;
            }
            List<GoodsCollectPojo.GoodsCollectItem> list = new ArrayList<>();
            for (int i = 0; i < collect_list.size(); i++) {
                if (!collect_list.get(i).isSelected()) {
                    list.add(collect_list.get(i));
                }
            }
            goodsCollecCountTV.setText("全部商品" + "(" + list.size() + ")");
            // Select-all is recomputed from the list before the new one is installed. If nothing
            // remains, it is forced off and the empty view replaces the list.
            selectAll.setSelected(checkIsAll());
            if (list.size() == 0) {
                selectAll.setSelected(false);
                loadingLayout.showEmpty();
            }
            setCollect_list(list);
        }

        /**
         * Joins the ids of the selected items with commas. If ids 3 and 7 are selected, the
         * builder holds "3,7," and dropping the last character gives "3,7". No selection gives an
         * empty string.
         */
        public String getSelectedItem() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < collect_list.size(); i++) {
                if (collect_list.get(i).isSelected()) {
                    sb.append(collect_list.get(i).getGoods_id() + ",");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }

    }

    /**
     * One row: a top spacer line, then a horizontal line holding the optional checkbox, the
     * picture with its sold-out overlay, and a text column, followed by a bottom divider.
     */
    public class StoreRecyclerItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private TextView title;
        private TextView stock;
        private TextView subTitle;
        private TextView priceTV;
        private ImageView checkBox;
        private RelativeLayout rl_sellout;

        /**
         * Wraps the count between a stock prefix and a unit suffix, so 12 appears as the prefix,
         * then 12, then the suffix.
         */
        public void setStock(int stockCount) {
            stock.setText("库存：" + stockCount+"件");
        }

        public RelativeLayout getRl_sellout() {
            return rl_sellout;
        }

        public ImageView getCheckBox() {
            return checkBox;
        }

        /**
         * Glide shows the placeholder while the image loads.
         */
        public void setGoodsPic(String str) {
            Glide.with(mContext).load(str).placeholder(R.mipmap.thum_goods).into(iv);
        }

        public void setSubTitle(String str) {
            subTitle.setText(str);
        }

        public void setPrice(String str) {
            priceTV.setText("¥" + str);
        }

        public void setTitle(String str) {
            title.setText(str);
        }

        /**
         * The adapter always passes a LinearLayout, which the cast relies on to add the row's
         * children.
         */
        public StoreRecyclerItemViewHolder(View itemView) {
            super(itemView);
            initLayot((LinearLayout) itemView);
        }

        /**
         * The checkbox starts GONE, and onBindViewHolder sets its visibility from the item on
         * every bind.
         */
        private void initLayot(LinearLayout parent) {
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils
                    .getWR(mContext, 0.0185f), 0, 0)), 0xffffffff));
            LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR
                    (mContext, 0.037f), 0, 0, 0)));
            checkBox = new ImageView(mContext);
            checkBox.setVisibility(View.GONE);
            checkBox.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, 0, UIUtils
                    .getWR(mContext, 0.0277f), 0), Gravity.CENTER));
            checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr
                    .state_selected}, new int[]{android.R.attr.state_selected}, getContext()
                    .getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal), getContext
                    ().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
            linearLayout.addView(checkBox);
            RelativeLayout rl_sellout_parent = ui.gRelativeLayout(mContext, 0, Gravity.CENTER);
            ImageView iv_yishouqing = ui.gImageView(mContext,null,ui.gRelativeLayoutParams(UIUtils.getWR1080P
                    (mContext, 187), UIUtils.getWR1080P (mContext, 71),null,ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)),
                    R.mipmap.bg_yishouqin,null);
            // l_temp holds the picture and is added to the relative parent before the overlay, so
            // the overlay draws on top of it.
            LinearLayout l_temp = ui.gLinearLayout(mContext, 0, 0, 0);
            // sold-out overlay drawn over the goods picture
            rl_sellout = ui.gRelativeLayout(mContext, 0x20000000, Gravity.CENTER);
            // The same 0.19-width square and top margin as the picture keep the overlay exactly
            // over it.
            rl_sellout.setLayoutParams(ui.gRelativeLayoutParams(UIUtils.getWR(mContext, 0.19f),
                    UIUtils.getWR(mContext, 0.19f), new Rect(0, UIUtils.getWR1080P(mContext, 20), 0, 0), null));
            rl_sellout.addView(iv_yishouqing);

            // CENTER_CROP fills the square and trims whichever side of the image is too long.
            iv = ui.gImageView(mContext, null,ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.19f), UIUtils.getWR
                    (mContext, 0.19f),new Rect(0, UIUtils.getWR1080P(mContext, 20), 0, 0)),0,ImageView.ScaleType.CENTER_CROP);
            l_temp.addView(iv);
            rl_sellout_parent.addView(l_temp);
            rl_sellout_parent.addView(rl_sellout);
            linearLayout.addView(rl_sellout_parent);
            LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f,
                    new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
            linearLayout.addView(rightL);
            gRightLayout(rightL);
            parent.addView(linearLayout);
            // The grey divider between rows. The earlier white line only adds spacing above the
            // row.
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils
                    .getWR(mContext, 0.0185f), 0, 0)), 0xffcccccc));
        }

        /**
         * A text column with the single-line title and subtitle at the top and the price row
         * pushed to the bottom.
         */
        private void gRightLayout(LinearLayout parentL) {
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity
                    .CENTER_VERTICAL), "", 16, 0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
            title.setSingleLine();
            parentL.addView(title);
            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils
                    .getWR(mContext, 0.0046f), 0, 0), Gravity.CENTER_VERTICAL), "", 16,
                    0xff999999);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
            subTitle.setSingleLine();
            parentL.addView(subTitle);
            // The vertical filler takes the spare height, so the price row stays at the bottom of
            // the column.
            parentL.addView(ui.getVFillView(mContext));
            LinearLayout priceLL = ui.gLinearLayout(mContext, 1, 0, 0);
            priceLL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, null));
            parentL.addView(priceLL);
            priceTV = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils
                    .getWR(mContext, 0.0092f), 0, 0), Gravity.CENTER_VERTICAL), "4999", 16,
                    0xfff5425a);
            priceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
            priceLL.addView(priceTV);
            // Weight 1 with right gravity puts the stock text against the right edge, opposite the
            // price.
            stock = ui.gTextView(mContext, ui.gLinearLayoutParams(0, LinearLayout.LayoutParams
                    .WRAP_CONTENT, 1.0f, new Rect(0, UIUtils.getWR(mContext, 0.0092f), UIUtils
                    .getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), "库存：0件",
                    16, 0xff999999);
            stock.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            stock.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            priceLL.addView(stock);
        }
    }
}

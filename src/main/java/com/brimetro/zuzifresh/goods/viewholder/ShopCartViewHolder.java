/*
 * Builds a shopping-cart screen: a list of sellers, each with its own nested list of goods, above
 * a bottom bar that holds select-all, the running total and a checkout or delete button. Data
 * comes in through refershData or clearShopCart into the outer adapter, which creates one child
 * adapter per seller row. Checked state lives on the ShopCartDataItem and ShopCartGoodsItem
 * objects, which both adapter levels share. Every toggle re-derives the seller flag, the
 * select-all box and the totals through checkIsAll, isSelectAll and countToDisplay. Server work
 * (fetch, delete, count change, order) goes to ShopcartViewPresenter, and results come back
 * through delChangeData, delete or a direct item update.
 */
package com.brimetro.zuzifresh.goods.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.goods.presenter.ShopcartViewPresenter;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.goods.ShopCartDataItem;
import com.brimetro.zuzifresh.net.pojo.goods.ShopCartGoodsItem;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Subscriber;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * Screen holder for the cart: initView builds the views, the adapter and the presenter, and
 * initToolBar wires the edit/done toggle. The adapter methods write to checkBoxAll, priceCalc and
 * calcBtn, so initView must have run before any data is pushed in.
 */
public class ShopCartViewHolder extends BaseActViewHolder {

    private LoadingLayout loadingLayout;
    private ShopCartRecyclerViewAdapter adapter;
    private ImageView checkBoxAll;
    private TextView priceCalc;
    private TextView calcBtn;
    private TextView delBtn;
    private LinearLayout totalPriceLayout;
    /**
     * Created at the end of initView. Listeners that are wired earlier only read it when clicked,
     * after initView has returned.
     */
    private ShopcartViewPresenter presenter;
    /**
     * Kept in a field, but rebuilt on every tap of a goods count, so it only ever refers to the
     * latest count dialog.
     */
    private AlertDialog goodsCountDialog;
    /**
     * Read by initToolBar to decide whether the toolbar shows the back arrow. The three-argument
     * constructor and setShowArrow both write it.
     */
    private boolean isShowArrow;

    /**
     * Stores the flag and applies it at once, so the arrow can be changed after the toolbar
     * already exists.
     */
    public void setShowArrow(boolean showArrow) {
        isShowArrow = showArrow;
        showLeftArrow(isShowArrow);
    }

    public ShopcartViewPresenter getPresenter() {
        return presenter;
    }

    public ShopCartViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl iBaseView) {
        super(mContext, iBaseView);
    }

    public ShopCartViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl iBaseView, boolean isShowArrow) {
        super(mContext, iBaseView);
        this.isShowArrow = isShowArrow;
    }

    public ShopCartRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces the whole seller list. setSeller_list redraws and recomputes the total and checkout
     * count, and select-all is then cleared regardless of the flags carried by the new items.
     */
    public void refershData(List<ShopCartDataItem> seller_list) {
        adapter.setSeller_list(seller_list);
        checkBoxAll.setSelected(false);
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected View initView() {
        // The root is a vertical stack: the loading-wrapped list takes all the leftover height
        // (weight 1 with height 0), then a divider, then the fixed-height bottom bar.
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        RecyclerView mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(-1);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        adapter = new ShopCartRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        // The RecyclerView is wrapped, so the same slot can show loading, empty or error states.
        // Starting with showLoading means the list stays hidden until the presenter reports a
        // result.
        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1, 0, 1.0f, null, 0));
        loadingLayout.setEmptyImage(R.mipmap.ic_shopcart_null);
        loadingLayout.setEmptyText("你的购物车空空如也");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry puts the spinner back, then asks the presenter to fetch the cart again.
        loadingLayout.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                presenter.didGetShopCartList();
            }

        });
        loadingLayout.showLoading();
        base.addView(loadingLayout);
        addLineMatch(base);
        LinearLayout bottomOpearL = ui.gLinearLayout(mContext, 1, 0, 0);
        bottomOpearL.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1288f), null));
        base.addView(bottomOpearL);
        initBottomOpearL(bottomOpearL);
        presenter = new ShopcartViewPresenter(this);
        return base;
    }

    /**
     * Fills the bottom bar from left to right: select-all box and its label, a weighted total
     * area, then the checkout and delete buttons. The two buttons share the same width, and only
     * one of them is visible at a time.
     */
    private void initBottomOpearL(LinearLayout parent) {
        checkBoxAll = new ImageView(mContext);
        checkBoxAll.setLayoutParams(ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0092f), 0), Gravity.CENTER));
        // A state list picks the checked image when the view is selected and the normal image
        // otherwise. The code toggles this selected state instead of using a CheckBox widget.
        checkBoxAll.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}, getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal), getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
        parent.addView(checkBoxAll);
        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "全选", Gravity.CENTER_VERTICAL, -13421773);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        parent.addView(label);
        totalPriceLayout = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
        totalPriceLayout.setLayoutParams(ui.gLinearLayoutParams(0, -1, 1.0f, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, 0, 0), Gravity.CENTER_VERTICAL));
        parent.addView(totalPriceLayout);
        priceCalc = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, 0f, null, Gravity.CENTER_VERTICAL), "总计: ¥ 0.0", Gravity.CENTER_VERTICAL, -1227178);
        priceCalc.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        totalPriceLayout.addView(priceCalc);
        TextView warn = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, 0f, null, Gravity.CENTER_VERTICAL), "不包含运费", Gravity.CENTER_VERTICAL, -10066330);
        warn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 28));
        totalPriceLayout.addView(warn);
        calcBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.3927f), -1, null, 0), "结算(0)", Gravity.CENTER, -1);
        calcBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 58));
        calcBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, 0f));
        parent.addView(calcBtn);
        delBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.3927f), -1, null, 0), "删除", Gravity.CENTER, -1);
        delBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 58));
        delBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, -1093535, 0, 0, 0f));
        // Delete starts hidden. It only appears in edit mode, through the toolbar toggle.
        delBtn.setVisibility(View.GONE);
        parent.addView(delBtn);
        checkBoxAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // v is checkBoxAll itself, so the box is flipped first and its new state is then
                // passed down. This checks or unchecks every seller and every goods item.
                checkBoxAll.setSelected(!v.isSelected());
                if (adapter != null) {
                    adapter.changeSelected(v.isSelected());
                }
            }

        });
        // Delete and checkout both build the comma-joined cart ids of the checked goods. An empty
        // string means nothing is checked and gives a toast instead of a presenter call.
        delBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    String data = adapter.getSelectedData();
                    if (TextUtils.isEmpty(data)) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "尚未选择宝贝哦！");
                    } else {
                        presenter.didDeleteGoods(adapter, data);
                    }
                }
            }

        });
        calcBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    String data = adapter.getSelectedData();
                    if (TextUtils.isEmpty(data)) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "尚未选择宝贝哦！");
                    } else {
                        presenter.didCommitOrder(data);
                    }
                }
            }

        });
    }

    /**
     * The right toolbar title works as a mode switch. Its current text decides the branch, so the
     * label strings and this comparison have to change together.
     */
    @Override
    protected void initToolBar(View toolbar) {
        showLeftArrow(isShowArrow);
        setTitle("购物车");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("编辑");
        getRightTitle().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getToolbarHolder().getTv_Rtitle().getText().toString().equals("完成")) {
                    calcBtn.setVisibility(View.VISIBLE);
                    delBtn.setVisibility(View.GONE);
                    totalPriceLayout.setVisibility(View.VISIBLE);
                    getToolbarHolder().getTv_Rtitle().setText("编辑");
                } else {
                    // In edit mode the total area is made INVISIBLE rather than GONE. It keeps its
                    // weighted space, so the delete button stays at the same spot at the right
                    // edge.
                    calcBtn.setVisibility(View.GONE);
                    delBtn.setVisibility(View.VISIBLE);
                    totalPriceLayout.setVisibility(View.INVISIBLE);
                    getToolbarHolder().getTv_Rtitle().setText("完成");
                }
            }

        });
    }

    /**
     * Empties the list with a fresh ArrayList rather than null. getItemCount and later deletes
     * then keep working, and countToDisplay resets the bar to zero.
     */
    public void clearShopCart() {
        adapter.setSeller_list(new ArrayList<ShopCartDataItem>());
        checkBoxAll.setSelected(false);
    }

    /**
     * Top-level adapter, one row per seller. Inside it, the name adapter resolves to the holder's
     * own adapter field, which is this same instance, because initView creates only one.
     */
    public class ShopCartRecyclerViewAdapter extends RecyclerView.Adapter<ShopCartRecyclerViewHolder> {

        private List<ShopCartDataItem> seller_list;

        /**
         * Notifies first, then recomputes the total and checkout count, so the bottom bar always
         * matches the list it was just given.
         */
        public void setSeller_list(List<ShopCartDataItem> in_seller_list) {
            this.seller_list = in_seller_list;
            notifyDataSetChanged();
            countToDisplay();
        }

        @Override
        public ShopCartRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
            return new ShopCartRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(final ShopCartRecyclerViewHolder holder, final int position) {
            // position is captured by the seller checkbox listener. The listener reads the list at
            // that index when clicked, not the item bound here.
            final ShopCartDataItem item = seller_list.get(position);
            holder.setIsChecked(item.isChecked());
            holder.setLabelText(item.getSeller_name());
            // Hands the seller's goods, its index and this adapter to the child list. Child clicks
            // can then update the seller flag, remove the seller and refresh totals.
            holder.setAdapterData(item.getGoods_list(), position, this);
            holder.getCheckBox().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggling a seller writes the new state to the seller and to each of its
                    // goods. The select-all box is then re-derived and everything is redrawn, so
                    // the child rows show the new flags.
                    holder.getCheckBox().setSelected(!holder.getCheckBox().isSelected());
                    item.setChecked(holder.getCheckBox().isSelected());
                    for (int i = 0; i < seller_list.get(position).getGoods_list().size(); i++) {
                        seller_list.get(position).getGoods_list().get(i).setChecked(holder.getCheckBox().isSelected());
                    }
                    checkIsParentAll(position);
                }

                private void checkIsParentAll(int position) {
                    isSelectAll(seller_list);
                    notifyDataSetChanged();
                    countToDisplay();
                }

            });
        }

        @Override
        public int getItemCount() {
            return seller_list == null ? 0 : seller_list.size();
        }

        /**
         * Out-of-range indices are ignored. Only the list is changed here; the caller does the
         * notifying.
         */
        public void deleteParent(int parentPos) {
            if (parentPos < 0 || parentPos >= seller_list.size()) {
                return;
            }
            seller_list.remove(parentPos);
        }

        /**
         * Sets the seller at parentPos as checked only if every one of its goods is checked. A
         * seller with no goods comes out checked. A negative index skips that step and only
         * refreshes select-all, the rows and the totals, which is how delete() uses it after
         * removing a seller.
         */
        public void checkIsAll(int parentPos) {
            if (parentPos >= 0 && parentPos < seller_list.size()) {
                ShopCartDataItem item = seller_list.get(parentPos);
                boolean isCheckAll = true;
                for (int i = 0; i < item.getGoods_list().size(); i++) {
                    if (!item.getGoods_list().get(i).isChecked()) {
                        isCheckAll = false;
                        break;
                    }
                }
                item.setChecked(isCheckAll);
            }
            isSelectAll(seller_list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            countToDisplay();
        }

        /**
         * Select-all is on only when there is at least one seller and every seller is checked. An
         * empty list always clears it.
         */
        private void isSelectAll(List<ShopCartDataItem> seller_list) {
            boolean isSelectAll = true;
            if (seller_list.size() != 0) {
                for (int i = 0; i < seller_list.size(); i++) {
                    if (!seller_list.get(i).isChecked()) {
                        isSelectAll = false;
                        break;
                    }
                }
                checkBoxAll.setSelected(isSelectAll);
            } else {
                checkBoxAll.setSelected(false);
            }
        }

        /**
         * Checks or unchecks every seller and all of its goods. The totals are recomputed even
         * when the list is null or empty, so the bar drops back to zero.
         */
        public void changeSelected(boolean isChecked) {
            if (seller_list != null && seller_list.size() > 0) {
                for (int i = 0; i < seller_list.size(); i++) {
                    seller_list.get(i).setChecked(isChecked);
                    for (int j = 0; j < seller_list.get(i).getGoods_list().size(); j++) {
                        seller_list.get(i).getGoods_list().get(j).setChecked(isChecked);
                    }
                }
                notifyDataSetChanged();
            }
            countToDisplay();
        }

        /**
         * Adds special_price × goods_num for each checked goods item, and counts checked line
         * items rather than units. For example, checked items at 10.5 × 2 and 3 × 1 give a total
         * of 24.0 and a count of 2.
         */
        public void countToDisplay() {
            double price = 0;
            int count = 0;
            if (seller_list != null && seller_list.size() > 0) {
                for (int i = 0; i < seller_list.size(); i++) {
                    for (int j = 0; j < seller_list.get(i).getGoods_list().size(); j++) {
                        if (seller_list.get(i).getGoods_list().get(j).isChecked()) {
                            price = price + seller_list.get(i).getGoods_list().get(j).getSpecial_price() * seller_list.get(i).getGoods_list().get(j).getGoods_num();
                            count++;
                        }
                    }
                }
            }
            priceCalc.setText("总计: ¥" + FormatUtils.formatNumber(price));
            calcBtn.setText("结算（" + count + "）");
        }

        /**
         * Walks sellers, then goods, in list order and appends the cart id of each checked item
         * followed by a comma. The final comma is then dropped, so ids 7 and 9 give "7,9", and no
         * checked items give "".
         */
        public String getSelectedData() {
            StringBuilder sb = new StringBuilder();
            if (seller_list != null && seller_list.size() > 0) {
                for (int i = 0; i < seller_list.size(); i++) {
                    for (int j = 0; j < seller_list.get(i).getGoods_list().size(); j++) {
                        if (seller_list.get(i).getGoods_list().get(j).isChecked()) {
                            sb.append(seller_list.get(i).getGoods_list().get(j).getCart_id() + ",");
                        }
                    }
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }

        /**
         * Applies a finished bulk delete locally. Each seller's goods list is rebuilt without the
         * deleted cart ids, then sellers left with no goods are dropped.
         */
        public void delChangeData(String data) {
            String[] goods_ids = data.split(",");
            if (goods_ids != null && goods_ids.length > 0) {
                for (int i = 0; i < seller_list.size(); i++) {
                    List<ShopCartGoodsItem> tempGoodsList = new ArrayList<>();
                    for (int j = 0; j < seller_list.get(i).getGoods_list().size(); j++) {
                        // Matching is by cart id text against the same comma-joined string that
                        // getSelectedData produced for the presenter.
                        if (!isContansGoodsId(goods_ids, seller_list.get(i).getGoods_list().get(j).getCart_id())) {
                            tempGoodsList.add(seller_list.get(i).getGoods_list().get(j));
                        }
                    }
                    seller_list.get(i).setGoods_list(tempGoodsList);
                }
            }
            List<ShopCartDataItem> tempSellerList = new ArrayList<>();
            for (int i = 0; i < seller_list.size(); i++) {
                if (seller_list.get(i).getGoods_list().size() != 0) {
                    tempSellerList.add(seller_list.get(i));
                }
            }
            // Select-all is re-derived from the surviving sellers. The empty state is shown when
            // none remain, and setSeller_list then redraws and recomputes the totals.
            isSelectAll(tempSellerList);
            if (tempSellerList.size() == 0) {
                getLoadingLayout().showEmpty();
            }
            setSeller_list(tempSellerList);
            ToastUtils.showShort(mContext, "删除成功！");
        }

        /**
         * Linear scan using String.equals on each entry, so a null id never matches.
         */
        public boolean isContansGoodsId(String[] goods_ids, String id) {
            for (int i = 0; i < goods_ids.length; i++) {
                if (goods_ids[i].equals(id)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Holder for one seller row: a grey header with the seller checkbox and name, above a nested
     * RecyclerView of that seller's goods.
     */
    public class ShopCartRecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        private ImageView checkBox;
        private RecyclerView mRecyclerView;
        private ShopCartRecyclerItemAdapter adapter;

        public ImageView getCheckBox() {
            return checkBox;
        }

        public void setIsChecked(boolean isChecked) {
            checkBox.setSelected(isChecked);
        }

        /**
         * The child adapter is made once per holder and reused when the holder is recycled.
         * Passing it to setAdapter on every bind makes the nested list reload.
         */
        public void setAdapterData(List<ShopCartGoodsItem> goods_list, int paretnPos, ShopCartRecyclerViewAdapter adapter) {
            if (this.adapter == null) {
                this.adapter = new ShopCartRecyclerItemAdapter();
            }
            mRecyclerView.setAdapter(this.adapter);
            ShopCartRecyclerItemAdapter adapter_temp = (ShopCartRecyclerItemAdapter) mRecyclerView.getAdapter();
            // New data is pushed only when goods_list is non-null. The parent adapter is attached
            // afterwards so child callbacks can reach the seller list.
            if (adapter_temp != null && goods_list != null) {
                adapter_temp.setGoods_list(goods_list, paretnPos);
                adapter_temp.attchParentAdapter(adapter);
            }
        }

        public void setLabelText(String label) {
            this.label.setText(label);
        }

        public ShopCartRecyclerViewHolder(View itemView) {
            super(itemView);
            initLayout((LinearLayout) itemView);
        }

        /**
         * // 初始化购物车条目布局
         */
        private void initLayout(LinearLayout parent) {
            // Header row: left padding, a light background, and a height taken from UIUtils.getWR.
            // The checkbox comes first, then the seller name filling the rest.
            LinearLayout base = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, 0, 0);
            ui.setPadding(base, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0));
            base.setBackgroundColor(-657931);
            base.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1066f), null));
            parent.addView(base);
            checkBox = new ImageView(mContext);
            checkBox.setLayoutParams(ui.gLinearLayoutParams(-2, -2, new Rect(0, 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER));
            checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}, getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal), getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
            base.addView(checkBox);
            label = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -1, 0f, null, Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, -10066330);
            label.setText("");
            ui.setPadding(label, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 40));
            base.addView(label);
            // The nested list sits in a RelativeLayout below the header. It uses wrap_content
            // height, so the seller block grows with its goods.
            RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
            parent.addView(rl);
            mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setBackgroundColor(-1);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setLayoutParams(ui.gRelativeLayoutParams(-1, -2, null, null));
            rl.addView(mRecyclerView);
        }

    }

    /**
     * Per-seller goods adapter. parentPos is the seller's index in the outer list and is used to
     * update that seller's flag or to remove it.
     */
    public class ShopCartRecyclerItemAdapter extends RecyclerView.Adapter<ShopCartRecyclerItemViewHolder> {

        private List<ShopCartGoodsItem> goods_list;
        private ShopCartRecyclerViewAdapter adapter;
        private MaterialDialog mMaterialDialog;
        private int parentPos;

        public void setGoods_list(List<ShopCartGoodsItem> goods_list, int parentPos) {
            this.goods_list = goods_list;
            this.parentPos = parentPos;
            notifyDataSetChanged();
        }

        public void attchParentAdapter(ShopCartRecyclerViewAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Removes goods by index, in the order the indices are given. When the seller has no goods
         * left, it is removed from the outer list and checkIsAll(-1) refreshes select-all, the
         * rows and the totals. The empty state appears if no sellers remain.
         */
        public void delete(int... pos) {
            if (goods_list != null && goods_list.size() > 0) {
                for (int i = 0; i < pos.length; i++) {
                    goods_list.remove(pos[i]);
                }
                // Once this seller has no goods left, it is removed from the parent list and
                // select-all is recomputed.
                if (goods_list.size() == 0) {
                    adapter.deleteParent(parentPos);
                    adapter.checkIsAll(-1);
                    if (adapter.getItemCount() == 0) {
                        getLoadingLayout().showEmpty();
                    }
                }
            }
            // Runs whether or not goods were removed, so the list, the totals and the success
            // toast are refreshed on every call.
            notifyDataSetChanged();
            if (adapter != null) {
                adapter.countToDisplay();
            }
            ToastUtils.showShort(ArgoShareApplication.getContext(), "删除成功！");
        }

        @Override
        public ShopCartRecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
            return new ShopCartRecyclerItemViewHolder(base);
        }

        @Override
        public void onBindViewHolder(final ShopCartRecyclerItemViewHolder holder, final int position) {
            final ShopCartGoodsItem item = goods_list.get(position);
            holder.setIsChecked(item.isChecked());
            // Goods with zero stock get the sold-out overlay. Any other stock value hides it.
            holder.getRl_sellout().setVisibility(item.getStock() == 0 ? View.VISIBLE : View.GONE);
            holder.setSubTitle(item.getIs_rented(), item.getSpec_key_name());
            holder.setGoodsCount_price_title(item.getGoods_num() + "", FormatUtils.formatNumber(item.getSpecial_price()), item
                    .getGoods_name());
            holder.loadImage(item.getGoods_thumb());
            // Plus and minus pass the codes 1 and 2 to the presenter together with the item and
            // this adapter. The presenter is given everything it needs to update the row.
            holder.onAddClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    presenter.didUpdateGoodsCount(1, item, ShopCartRecyclerItemAdapter.this);
                }

            });
            holder.onMinusClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    presenter.didUpdateGoodsCount(2, item, ShopCartRecyclerItemAdapter.this);
                }

            });
            // A long press anywhere on the row asks for confirmation before deleting that single
            // goods item.
            holder.onLongClickDeleteListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showDialog(item, position);
                    return true;
                }

            });
            holder.getCheckBox().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips the item's box, stores the new state on the item, then lets the outer
                    // adapter re-derive the seller flag, select-all and totals.
                    holder.getCheckBox().setSelected(!v.isSelected());
                    item.setChecked(v.isSelected());
                    adapter.checkIsAll(parentPos);
                }

            });
            // Tapping the count opens a dialog with its own plus/minus and a number field. The
            // field is a member of this listener, so every dialog built by this listener reads the
            // field it just created.
            holder.getGoodsCount().setOnClickListener(new View.OnClickListener() {
                private EditText goodsCount;

                // Sets the text and moves the cursor to the end, so further typing appends to the
                // number.
                private void setDefaultGoodsCount(String string) {
                    goodsCount.setText(string);
                    goodsCount.setSelection(goodsCount.getText().toString().length());
                }

                @Override
                public void onClick(View v) {
                    LinearLayout addCountL = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    addCountL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null, 1));
                    ui.setPadding(addCountL, new Rect(0, 20, 0, 0));
                    addCountL.setGravity(Gravity.CENTER);
                    ImageView iv_minus = ui.gImageView(mContext, null, null, R.mipmap.ic_shopcar_minus, null);
                    addCountL.addView(iv_minus);
                    goodsCount = ui.gEditText(mContext, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 76), -2, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER), item.getGoods_num() + "", "", null);
                    goodsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
                    goodsCount.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Number-only input capped at three characters, so the typed count runs from 0
                    // to 999.
                    goodsCount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    goodsCount.setGravity(Gravity.CENTER_HORIZONTAL);
                    addCountL.addView(goodsCount);
                    ImageView iv_add = ui.gImageView(mContext, null, null, R.mipmap.ic_shopcar_add, null);
                    addCountL.addView(iv_add);
                    iv_add.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Plus caps at the stock. With stock 5, a count of 5 stays at 5, and a
                            // count of 3 becomes 4.
                            if (!TextUtils.isEmpty(goodsCount.getText().toString())) {
                                int count = Integer.parseInt(goodsCount.getText().toString());
                                if (count >= item.getStock()) {
                                    String s = item.getStock() + "";
                                    setDefaultGoodsCount(s);
                                } else {
                                    count = count + 1;
                                    String s = count + "";
                                    setDefaultGoodsCount(s);
                                }

                            }
                        }

                    });
                    iv_minus.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(goodsCount.getText().toString())) {
                                return;
                            }
                            int count = Integer.parseInt(goodsCount.getText().toString());
                            // Minus shows 0 when stock is 0. Otherwise it never goes below 1: a
                            // count of 1 stays at 1, and a count of 4 becomes 3.
                            if (item.getStock() == 0) {
                                setDefaultGoodsCount("0");
                            } else {
                                if (count <= 1) {
                                    setDefaultGoodsCount("1");
                                } else {
                                    count = count - 1;
                                    String s = count + "";
                                    setDefaultGoodsCount(s);
                                }

                            }
                        }

                    });
                    goodsCountDialog = new AlertDialog.Builder(mContext).setTitle("修改购买数量").setView(addCountL).setNegativeButton("我在想想", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only blank input is refused here. The parsed value is sent as typed,
                            // so the stock cap applies only to the dialog's plus button.
                            if (TextUtils.isEmpty(goodsCount.getText().toString().trim())) {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入购买数量！");
                            } else {
                                final int num = Integer.parseInt(goodsCount.getText().toString().trim());
                                presenter.updateGoodsCount(item.getCart_id(), num + "", new Subscriber<BasePojo>() {

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        ToastUtils.showShort(ArgoShareApplication.getContext(), "修改数量失败，请重试！");
                                    }

                                    @Override
                                    public void onNext(BasePojo bp) {
                                        // The local count is changed only when the response code
                                        // is the string "200". The row is then redrawn, and the
                                        // bottom total is recomputed through changeDisplay.
                                        if (bp.getErrcode().equals("200")) {
                                            item.setGoods_num(num);
                                            notifyDataSetChanged();
                                            changeDisplay();
                                        }
                                    }

                                });
                            }
                        }

                    }).create();
                    goodsCountDialog.show();
                }

            });
        }

        /**
         * The confirm button closes the dialog first, then asks the presenter to delete the item
         * by cart id. It passes this adapter and the row position, which fit delete(int...).
         */
        public void showDialog(final ShopCartGoodsItem item, final int position) {
            mMaterialDialog = new MaterialDialog(mContext).setTitle("温馨提示：").setMessage("确定要删除该商品吗？").setPositiveButton("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                    presenter.didDeleteGoods(ShopCartRecyclerItemAdapter.this, item.getCart_id(), position);
                }

            }).setNegativeButton("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }

            });
            mMaterialDialog.show();
        }

        @Override
        public int getItemCount() {
            return goods_list == null ? 0 : goods_list.size();
        }

        /**
         * Refreshes the bottom bar through the outer adapter. It does nothing until a parent
         * adapter has been attached.
         */
        public void changeDisplay() {
            if (adapter != null) {
                adapter.countToDisplay();
            }
        }

    }

    /**
     * Holder for one goods row: a divider, a checkbox, the image with its sold-out overlay, then
     * the title, the subtitle and the price-and-count bar, with a bottom divider.
     */
    public class ShopCartRecyclerItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView goodsImage;
        private TextView subTitle;
        private TextView price;
        private TextView title;
        private View itemView;
        private ImageView checkBox;
        private TextView goodsCount;
        private RelativeLayout rl_sellout;
        private ImageView iv_minus;
        private ImageView iv_add;

        public TextView getGoodsCount() {
            return goodsCount;
        }

        public RelativeLayout getRl_sellout() {
            return rl_sellout;
        }

        /**
         * When isRent is 0 only the spec name is shown. Any other value puts the rental label and
         * a blank line before it.
         */
        public void setSubTitle(final int isRent, String keyName) {
            if (isRent == 0) {
                subTitle.setText(keyName);
            } else {
                subTitle.setText("购买方式： 租赁\r\n\r\n" + keyName);
            }
        }

        public ImageView getCheckBox() {
            return checkBox;
        }

        public void setIsChecked(boolean isChecked) {
            checkBox.setSelected(isChecked);
        }

        public void onAddClickListener(View.OnClickListener onClickListener) {
            iv_add.setOnClickListener(onClickListener);
        }

        public void onMinusClickListener(View.OnClickListener onClickListener) {
            iv_minus.setOnClickListener(onClickListener);
        }

        public void setGoodsCount_price_title(String count, String pri, String tit) {
            goodsCount.setText(count);
            price.setText("¥" + pri);
            title.setText(tit);
        }

        /**
         * Glide shows the placeholder image until the URL loads into the thumbnail.
         */
        public void loadImage(String imageUrl) {
            Glide.with(mContext).load(imageUrl).placeholder(R.mipmap.thum_goods).into(goodsImage);
        }

        /**
         * The long-press listener is set on the whole row view, not on a single child.
         */
        public void onLongClickDeleteListener(View.OnLongClickListener onLongClickListener) {
            itemView.setOnLongClickListener(onLongClickListener);
        }

        public ShopCartRecyclerItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initLayot((LinearLayout) itemView);
        }

        private void initLayot(LinearLayout parent) {
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)),
                    -1));
            LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0)));
            checkBox = new ImageView(mContext);
            checkBox.setLayoutParams(ui.gLinearLayoutParams(-2, -2, new Rect(0, 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER));
            checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}, getContext()
                    .getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal), getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
            linearLayout.addView(checkBox);
            // The image and the overlay share one RelativeLayout. The overlay is added last, so it
            // draws on top of the image, and the sold-out badge is centred within it.
            RelativeLayout rl_sellout_parent = ui.gRelativeLayout(mContext, 0, Gravity.CENTER);
            ImageView bg = ui.gImageView(mContext, null, ui
                    .gRelativeLayoutParams(UIUtils.getWR1080P(mContext, 187), UIUtils.getWR1080P(mContext, 71), null, ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)), R.mipmap.bg_yishouqin, null);
            LinearLayout l_temp = ui.gLinearLayout(mContext, 0, 0, 0);
            // semi-transparent overlay shown over sold-out goods
            rl_sellout = ui.gRelativeLayout(mContext, 0x20000000, Gravity.CENTER);
            rl_sellout.setLayoutParams(ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext, 260), UIUtils.getWR1080P(mContext, 260), new Rect(0, UIUtils
                    .getWR1080P(mContext, 20), 0, 0), null));
            rl_sellout.addView(bg);
            goodsImage = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 260), UIUtils.getWR1080P(mContext, 260), new Rect(0, UIUtils
                    .getWR1080P(mContext, 20), 0, 0)), 0, ImageView.ScaleType.CENTER_CROP);
            l_temp.addView(goodsImage);
            rl_sellout_parent.addView(l_temp);
            rl_sellout_parent.addView(rl_sellout);
            linearLayout.addView(rl_sellout_parent);
            LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, 0);
            // The text column takes the width left after the checkbox and image (weight 1 with
            // width 0).
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, -1, 1f, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
            linearLayout.addView(rightL);
            gRightLayout(rightL);
            parent.addView(linearLayout);
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)),
                    -3355444));
        }

        private void gRightLayout(LinearLayout parent) {
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, -13421773);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(title);
            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(0, UIUtils.getWR1080P(mContext, 15), 0, 0), Gravity.CENTER_VERTICAL), "", Gravity
                    .CENTER_VERTICAL, -10066330);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            subTitle.setSingleLine();
            parent.addView(subTitle);
            // The vertical filler pushes the price-and-count bar to the bottom of the column,
            // under the title and subtitle.
            parent.addView(ui.getVFillView(mContext));
            initHeadLayout_bottom(parent);
        }

        private void initHeadLayout_bottom(LinearLayout parent) {
            LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
            parent.addView(rightL);
            // The price text set here is only a starting value. Binding replaces it through
            // setGoodsCount_price_title.
            price = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER), "价格: 8800", Gravity.CENTER_VERTICAL, -65536);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            rightL.addView(price);
            LinearLayout addCountL = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // The counter group takes the rest of the row beside the price and is aligned to the
            // right, so plus and minus sit at the right edge.
            addCountL.setLayoutParams(ui.gLinearLayoutParams(0, -2, 1.0f, new Rect(0, 0, UIUtils.getWR(mContext, 0.0555f), 0), Gravity.CENTER_VERTICAL | Gravity.RIGHT));
            addCountL.setFocusable(false);
            rightL.addView(addCountL);
            iv_minus = ui.gImageView(mContext, null, null, R.mipmap.ic_shopcar_minus, null);
            addCountL.addView(iv_minus);
            // The count shown in the row is a plain TextView. Editing happens only in the dialog
            // opened from its click listener.
            goodsCount = ui.gTextView(mContext, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 76), -2, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils
                    .getWR(mContext, 0.0185f), 0), Gravity.CENTER), "1", Gravity.CENTER_VERTICAL | Gravity.RIGHT, -13421773);
            goodsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            goodsCount.setGravity(Gravity.CENTER_HORIZONTAL);
            addCountL.addView(goodsCount);
            iv_add = ui.gImageView(mContext, null, null, R.mipmap.ic_shopcar_add, null);
            addCountL.addView(iv_add);
        }

    }

}

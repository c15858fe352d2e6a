/*
 * Builds a screen that lists published goods with a select-all bar, pull-to-refresh, load-more and
 * a loading/empty/error wrapper. Pull-to-refresh, load-more and retry each set the page on the
 * presenter and then ask the fragment to fetch again. The fetched list is handed back through the
 * adapter's setGoods_list. Selection lives in each item's checked flag, and the header checkbox
 * mirrors it. Taking goods down, either one row or all selected rows, always goes through a
 * confirmation dialog before presenter.didDownGoods is called. setFragment must be called before
 * any refresh, retry or load-more event fires, because every one of those handlers dereferences
 * the fragment.
 */
package com.brimetro.zuzifresh.navigation.childFragment.viewholder;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.navigation.childFragment.PublicshGroundingFragment;
import com.brimetro.zuzifresh.navigation.presenter.PublishGroundingPresenter;
import com.brimetro.zuzifresh.net.pojo.user.PublishListPojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class PublicshGroundingViewHolder extends BaseViewHolder {

    /**
     * Holds the RecyclerView and fires the refresh and load-more callbacks. onComplete ends both
     * of its indicators.
     */
    private EasyRefreshLayout refreshLayout;
    /**
     * The one adapter for this screen. The header's select-all and take-down handlers reach the
     * row state through it.
     */
    private RecyclerViewAdapter adapter;
    /**
     * Wraps refreshLayout so the loading, empty and error views can replace the list. This
     * wrapper, not refreshLayout, is the view added to the root layout.
     */
    private LoadingLayout loadingLayout;
    private PublicshGroundingFragment fragment;
    /**
     * Select-all toggle in the header bar. The adapter both reads and writes its selected state,
     * so this flag is the shared source for choiceAll and checkIsAll.
     */
    private ImageView checkBoxAll;
    public void setFragment(PublicshGroundingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Created at the end of initView, after the listeners that use it are registered. Those
     * listeners only run on later user or refresh events, so the presenter is set by then.
     */
    private PublishGroundingPresenter presenter;

    public PublicshGroundingViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl mIBaseView) {
        super(mContext, mIBaseView);
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public ImageView getCheckBoxAll() {
        return checkBoxAll;
    }

    @Override
    protected View initView() {
        // Values of -1 and -2 for layout params are MATCH_PARENT and WRAP_CONTENT throughout this
        // file.
        LinearLayout base = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));

        LinearLayout OpearL = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, 0xFFF3F3F3, Gravity.CENTER_VERTICAL);
        OpearL.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR1080P(mContext, 98), null));
        base.addView(OpearL);
        initOpearL(OpearL);

        refreshLayout = new EasyRefreshLayout(mContext);
        {
            refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            refreshLayout.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
            RecyclerView mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setBackgroundColor(0xFFFFFFFF);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                    LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            adapter = new RecyclerViewAdapter();
            mRecyclerView.setAdapter(adapter);
            refreshLayout.addView(mRecyclerView);
        }
        // The wrapped refreshLayout must be fully set up, with its RecyclerView added, before
        // wrapping, because the wrapper is what later shows or hides it.
        loadingLayout = LoadingLayout.wrapContentView(refreshLayout);
        {
            loadingLayout.setBackgroundColor(0xffffffff);
            loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
            loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
            loadingLayout.setEmptyText("没有数据哦~");
            loadingLayout.setErrorImage(R.mipmap.ic_un_network);
            loadingLayout.setErrorText("您的网络好像不太给力呀~");
            loadingLayout.setLoading(R.layout.net_loading_anim_layout);
            loadingLayout.setRetryText("重新加载");
        }
        base.addView(loadingLayout);
        // Retry resets to page 1 and shows the spinner before asking the fragment to reload. The
        // fragment's result then decides whether content, empty or error is shown.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.setPage(1);
                loadingLayout.showLoading();
                fragment.retryData();
            }
        });
        // Starts in the loading state, so nothing but the spinner is visible until data or an
        // error is reported.
        loadingLayout.showLoading();

        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // A pull-to-refresh always restarts paging from the first page.
                presenter.setPage(1);
                fragment.retryData();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the presenter's page before fetching. For example, if page 2
                // was showing, the next fetch requests page 3.
                presenter.addPage();
                fragment.retryData();
            }
        });
        presenter = new PublishGroundingPresenter(this);
        return base;
    }

    public PublishGroundingPresenter getPresenter() {
        return presenter;
    }

    public PublicshGroundingFragment getFragment() {
        return fragment;
    }

    /**
     * Fills the header bar: the select-all box, its label, a horizontal filler that pushes the
     * take-down icon to the far end, and that icon.
     */
    private void initOpearL(LinearLayout OpearL) {
        ui.setPadding(OpearL,new Rect(UIUtils.getWR1080P(mContext,30), 0
                , UIUtils.getWR1080P(mContext,30), 0));
        checkBoxAll = new ImageView(mContext);
        {
            checkBoxAll.setLayoutParams(ui.gLinearLayoutParams(-2, -2,
                    new Rect(0, 0, UIUtils.getWR(mContext, 0.0092f), 0), Gravity.CENTER));
            // The state list shows the checked image when the view is selected and the normal
            // image otherwise. Toggling setSelected is therefore all the checkbox needs to redraw.
            checkBoxAll.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected},
                    new int[]{android.R.attr.state_selected}, getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal),
                    getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
        }
        OpearL.addView(checkBoxAll);

        TextView tv = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL)
                , "全选"
                , 16, 0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        OpearL.addView(tv);
        OpearL.addView(ui.getHFillView(mContext));
        ImageView opearIV = ui.gImageView(mContext, null, ui.gLinearLayoutParams(-2, -2, null
                        , Gravity.CENTER_VERTICAL),
                R.mipmap.ic_publicsh_multdown, null);
        OpearL.addView(opearIV);

        checkBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is flipped before choiceAll runs, because choiceAll copies this
                // new state into every item. Reversing the order would apply the old state.
                checkBoxAll.setSelected(!v.isSelected());
                if (adapter != null)
                    adapter.choiceAll();
            }
        });

        opearIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Returns null when no list was set and an empty string when nothing is
                    // checked. TextUtils.isEmpty treats both as no selection.
                    final String str = adapter.getSelectedItem();
                    if (TextUtils.isEmpty(str)) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "尚未选择要下架的宝贝哦~");
                    } else {
                        // Confirms a bulk take-down. The comma-joined ids captured in str are sent
                        // only when the positive button is pressed.
                        final MaterialDialog mMaterialDialog = new MaterialDialog(castAct(mContext));
                        mMaterialDialog.setTitle("温馨提示:")
                                .setMessage("确定要下架该商品吗？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        presenter.didDownGoods(str);
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                        mMaterialDialog.show();
                    }
                }
            }
        });
    }

    public RecyclerViewAdapter getAdapter(){
        return adapter;
    }


    @Override
    protected void initToolBar(View toolbar) {

    }


    /**
     * Stops both the refresh and the load-more indicators, whichever of the two was running, so
     * one call covers either path.
     */
    public void onComplete() {
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
    }
    /**
     * Keeps the goods list and each item's checked flag. Rows are redrawn from those flags on
     * every bind, so the model, not the recycled views, holds the selection.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<GoodsViewHoler> {
        private List<PublishListPojo.PublishListGoodsInfo> goods_list;

        /**
         * Replacing the list redraws all rows and clears the header select-all box. Items' own
         * checked flags are left as they come in.
         */
        public void setGoods_list(List<PublishListPojo.PublishListGoodsInfo> goods_list) {
            this.goods_list = goods_list;
            notifyDataSetChanged();
            getCheckBoxAll().setSelected(false);
        }

        public List<PublishListPojo.PublishListGoodsInfo> getGoods_list() {
            return goods_list;
        }

        @Override
        public GoodsViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout linearLayout = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
            GoodsViewHoler baseViewHolder = new GoodsViewHoler(linearLayout);
            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(final GoodsViewHoler holder, int position) {
            // Holders are recycled, so each bind reapplies data and checkbox state and
            // re-registers both click listeners. The final item pins each listener to the goods at
            // this position.
            final PublishListPojo.PublishListGoodsInfo item = goods_list.get(position);
            holder.setIv(item.getGoods_thumb());
            holder.setPrice(item.getGoods_price());
            holder.setStock(item.getStock());
            holder.setTitle(item.getGoods_name());
            holder.getCheckBox().setSelected(item.isChecked());
            // Single-row take-down asks for confirmation, then sends just this item's id to the
            // presenter.
            holder.getBtn2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(castAct(mContext));
                    mMaterialDialog.setTitle("温馨提示:")
                            .setMessage("确定要下架该商品吗？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    presenter.didDownGoods(item.getGoods_id());
                                    mMaterialDialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();
                }
            });

            // Flips the row box, stores the new state on the item so later binds restore it, then
            // re-derives the header select-all state.
            holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.getCheckBox().setSelected(!view.isSelected());
                    item.setChecked(holder.getCheckBox().isSelected());
                    checkIsAll();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A list that was never set counts as zero rows, so the RecyclerView can be attached
            // before any data arrives.
            return goods_list == null ? 0 : goods_list.size();
        }

        /**
         * Selects the header box only if every item is checked. It stops at the first unchecked
         * item. An empty, non-null list leaves isAll true, so the header box becomes selected.
         */
        public void checkIsAll() {
            if (goods_list == null) {
                return;
            }
            boolean isAll = true;
            for (int i = 0; i < goods_list.size(); i++) {
                if (!goods_list.get(i).isChecked()) {
                    isAll = false;
                    break;
                }
            }
            getCheckBoxAll().setSelected(isAll);
        }

        /**
         * Sets every item's checked flag to the header box's current state, then redraws so each
         * bound row picks up the flag. A null list is ignored.
         */
        public void choiceAll() {
            if (goods_list == null) {
                return;
            }
            for (int i = 0; i < goods_list.size(); i++) {
                goods_list.get(i).setChecked(getCheckBoxAll().isSelected());

            }
            notifyDataSetChanged();
        }

        /**
         * Joins the ids of checked items with commas and drops the last comma. For example, ids 7
         * and 12 checked give "7,12," and then "7,12". With none checked the result is "".
         */
        public String getSelectedItem() {
            if (goods_list == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < goods_list.size(); i++) {
                if (goods_list.get(i).isChecked()) {
                    sb.append(goods_list.get(i).getGoods_id() + ",");
                }
            }
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
    }
    /**
     * Row view for one goods entry, built in code: a checkbox, a thumbnail, a title, a stock line,
     * a price line and action icons. The adapter fills it through the setters.
     */
    public class GoodsViewHoler extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subTitle;
        private TextView count;
        private ImageView iv;
        private ImageView checkBox;

        public ImageView getBtn2() {
            return btn2;
        }

        private ImageView btn2;

        public ImageView getCheckBox() {
            return checkBox;
        }

        /**
         * Glide shows the thumb_goods placeholder until the image at path_url loads into the
         * thumbnail.
         */
        public void setIv(String path_url) {
            Glide.with(mContext).load(path_url).placeholder(R.mipmap.thum_goods).into(iv);
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        /**
         * Prefixes the stock value with a label. For example, "50" is shown after the stock label.
         */
        public void setStock(String s) {
            subTitle.setText("库存: " + s);
        }

        /**
         * Prefixes the price with a label and a yuan sign. For example, "3.50" is shown as the
         * price label followed by ¥3.50.
         */
        public void setPrice(String s) {
            count.setText("售价：¥" + s);
        }

        /**
         * The adapter always passes a LinearLayout, which the cast relies on.
         */
        public GoodsViewHoler(View itemView) {
            super(itemView);
            initLayout((LinearLayout) itemView);
        }

        /**
         * A line view is added above the row content and a light-gray line below it. The content
         * holds the checkbox, a 260-unit square thumbnail and a weighted right column that takes
         * the remaining space.
         */
        private void initLayout(LinearLayout goodsL) {
            goodsL.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f)
                    , new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)), 0xffffffff));
            LinearLayout linearLayout = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, 0, Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -2,
                    new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0092f)
                            , UIUtils.getWR(mContext, 0.0277f), 0)));
            {
                checkBox = new ImageView(mContext);
                checkBox.setLayoutParams(ui.gLinearLayoutParams(-2, -2,
                        new Rect(0, 0, UIUtils.getWR1080P(mContext, 26), 0), Gravity.CENTER));
                checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected},
                        new int[]{android.R.attr.state_selected}, getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal),
                        getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
            }
            linearLayout.addView(checkBox);
            iv = ui.gImageView(mContext, null,
                    ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,260), UIUtils.getWR1080P(mContext,260), null),
                    0,
                    ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(iv);

            LinearLayout rightL = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, 0);
            // A width of 0 with weight 1.0 makes this column fill whatever the checkbox and
            // thumbnail leave over.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, -1, 1.0f, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
            linearLayout.addView(rightL);
            gRightLayout(rightL);

            goodsL.addView(linearLayout);
            goodsL.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f)
                    , new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)), Color.LTGRAY));
        }


        private void gRightLayout(LinearLayout rightL) {
            // The placeholder texts here and in the other row views are replaced on each bind by
            // the setters. Single-line with end ellipsis keeps long names from growing the row.
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2,
                    null, Gravity.CENTER_VERTICAL),
                    "生菜-幼苗", 16, 0xFF333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            rightL.addView(title);
            // A filler view between the title and the stock line spaces the two apart.
            rightL.addView(ui.getVFillView(mContext));

            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2,
                    null, Gravity.CENTER_VERTICAL),
                    "库存：50", 16, 0xFF666666);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));
            rightL.addView(subTitle);

            initHeadLayout_bottom(rightL);
        }



        private void initHeadLayout_bottom(LinearLayout rightL) {
            LinearLayout bottom = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, 0, Gravity.NO_GRAVITY);
            bottom.setLayoutParams(ui.gLinearLayoutParams(-1, -2,
                    new Rect(0, UIUtils.getWR(mContext, 0.0100f), 0, 0)));
            rightL.addView(bottom);

            // Width 0 with weight 1.0 lets the price take the free space beside the action icons.
            count = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2
                            , 1.0f, null, Gravity.CENTER),
                    "售价: ¥3.50",
                    16, 0xFFFF2B35);
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));
            bottom.addView(count);

            LinearLayout opearParent = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, 0, Gravity.NO_GRAVITY);
            opearParent.setLayoutParams(ui.gLinearLayoutParams(-2, -2, new Rect(0, 0, 0, 0)));
            bottom.addView(opearParent);
            gOpearParentLayout(opearParent);
        }

        private void gOpearParentLayout(LinearLayout opearParent) {
            ImageView btn1 = ui.gImageView(mContext, null,
                    ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL),
                    R.mipmap.ic_publicsh_edit, null);
            // INVISIBLE rather than GONE keeps btn1's space, so btn2 stays at the same offset.
            // btn1 has no listener.
            btn1.setVisibility(View.INVISIBLE);
            opearParent.addView(btn1);
            // btn2 is the per-row take-down button. The adapter attaches its click handler in
            // onBindViewHolder through getBtn2.
            btn2 = ui.gImageView(mContext, null,
                    ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR1080P(mContext, 20), 0, 0, 0), Gravity.CENTER_VERTICAL),
                    R.mipmap.ic_publicsh_up, null);
            btn2.setVisibility(View.VISIBLE);
            opearParent.addView(btn2);
        }

    }

}

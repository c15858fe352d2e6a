/*
 * Shows a pull-to-refresh, pageable goods list under a banner and a section title row, with goods
 * shown either as two-column cards or as full-width rows. initView builds an EasyRefreshLayout
 * around a two-span grid RecyclerView, wraps it in a LoadingLayout, and returns that wrapper as
 * the root view. Pull-to-refresh, load-more and the retry button all set the presenter's page and
 * then call retryData on the fragment given through setFragment, so setFragment has to be called
 * before the user can pull the list. The adapter offsets goods by two fixed rows, and its VHFlag
 * field decides, for every goods row, both the view type and how many grid spans the row takes.
 */
package com.brimetro.zuzifresh.navigation.childFragment.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gc.flashview.FlashBeanMode;
import com.gc.flashview.FlashView;
import com.gc.flashview.listener.FlashViewListener;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.navigation.childFragment.ChildTypeTwoFragment;
import com.brimetro.zuzifresh.navigation.presenter.ChildTypeTwoPresenter;
import com.brimetro.zuzifresh.net.pojo.goods.ChildTypeOnePojo;
import com.brimetro.zuzifresh.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * Extends the library base holder by its full name because the nested BaseViewHolder below has the
 * same simple name, and inside this class the adapter and the row holders refer to that nested
 * one.
 */
public class ChildTypeTwoViewHolder extends track.com.ccpgccuifactory.base.BaseViewHolder {

    /**
     * Stays null until initView runs, so getPresenter returns null before the view is built.
     */
    private ChildTypeTwoPresenter presenter;
    /**
     * Only the retry listener checks this for null; the refresh and load-more callbacks call
     * retryData on it directly.
     */
    private ChildTypeTwoFragment fragment;
    private EasyRefreshLayout refreshLayout;
    /**
     * Built in initView and reached from outside through getAdapter, for example to pass in new
     * data with setData.
     */
    private RecyclerViewAdapter adapter;
    /**
     * The outermost view: initView returns it, so it swaps between the loading, empty, error and
     * content states.
     */
    private LoadingLayout loadingLayout;

    public ChildTypeTwoPresenter getPresenter() {
        return presenter;
    }

    public ChildTypeTwoViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * Left empty, so this holder adds nothing to any toolbar view it is given.
     */
    @Override
    protected void initToolBar(View toolbar) {

    }

    public RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Ends both the refresh and the load-more indicators. Callers can use it whichever gesture
     * started the request, and it does nothing if initView has not run yet.
     */
    public void onComplete() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
        }
    }

    public void setFragment(ChildTypeTwoFragment fragment) {
        this.fragment = fragment;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Builds the view tree from the inside out: RecyclerView, then the refresh layout around it,
     * then the LoadingLayout around that. It also creates the adapter and the presenter. The
     * returned view starts in the loading state.
     */
    @Override
    protected View initView() {
        refreshLayout = new EasyRefreshLayout(mContext);
        refreshLayout.setBackgroundColor(Color.TRANSPARENT);

        // Turns on the library's common load-more mode, which is what fires the onLoadMore
        // callback registered further down.
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL, 10);
        refreshLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Two spans per row. The adapter's span lookup chooses whether a row fills one or both
        // spans.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        refreshLayout.addView(mRecyclerView);

        // Created after the adapter so the adapter already exists when the presenter is given this
        // holder.
        presenter = new ChildTypeTwoPresenter(this);

        // From here on the refresh layout is shown inside this wrapper, so the wrapper, not the
        // refresh layout, gets the full-size layout params.
        loadingLayout = LoadingLayout.wrapContentView(refreshLayout);
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // The loading state stays up until code outside initView switches the wrapper to another
        // state.
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no fragment yet, the retry tap does nothing. Otherwise it shows the spinner
                // again and reloads from page 1, so a failed later page is not what gets retried.
                if (fragment != null) {
                    loadingLayout.showLoading();
                    presenter.setPage(1);
                    fragment.retryData();
                }
            }
        });
        // Both gestures call the same fragment.retryData, so only the presenter's page tells a
        // refresh (page reset to 1) apart from a load-more (page increased by one).
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                presenter.addPage();
                fragment.retryData();
            }

            @Override
            public void onRefreshing() {
                presenter.setPage(1);
                fragment.retryData();
            }
        });
        return loadingLayout;
    }

    /**
     * Row layout: position 0 is the banner, position 1 is the section title with the layout
     * toggle, and position p ≥ 2 shows goods_list[p - 2]. For example, 5 goods give 7 rows, and
     * position 6 shows goods index 4.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        /**
         * Null until the first setData; while it is null getItemCount is 0, so not even the banner
         * or title rows are shown.
         */
        private ChildTypeOnePojo.ChildTypeOneData data;

        /**
         * 0 shows goods as grid cards (VGOODS), 1 shows them as full-width rows (HGOODS).
         * getItemViewType and the span lookup both read it, and only the title row's icon click
         * changes it.
         */
        private int VHFlag = 0;

        /**
         * View-type ids returned by getItemViewType and tested in onCreateViewHolder and the span
         * lookup.
         */
        private static final int HEAD = 0;
        private static final int TOP = 1;
        private static final int VGOODS = 2;
        private static final int HGOODS = 3;

        /**
         * Replaces the whole data object and redraws every row. Nothing here merges pages, so
         * whatever is passed in is the full list shown.
         */
        public void setData(ChildTypeOnePojo.ChildTypeOneData data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public ChildTypeOnePojo.ChildTypeOneData getData() {
            return data;
        }

        /**
         * Each type gets a fresh LinearLayout root with RecyclerView layout params, which the
         * holder constructors then cast and fill. The title row gets a fixed height from
         * UIUtils.getWR; the other rows wrap their content.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder = null;
            if (viewType == HEAD) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, 0, 0, 0);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
                baseViewHolder = new HeaderViewHoler(linearLayout);
            } else if (viewType == TOP) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.12f), null));
                baseViewHolder = new ToperViewHolder(linearLayout);
            } else if (viewType == VGOODS) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
                baseViewHolder = new VGoodsViewHolder(linearLayout);
            } else if (viewType == HGOODS) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
                baseViewHolder = new HGoodsViewHolder(linearLayout);
            }
            return baseViewHolder;
        }

        /**
         * Chooses the bind path by holder class rather than by view type; the classes match the
         * types one to one through onCreateViewHolder.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof ToperViewHolder) {
                final ToperViewHolder viewholder = (ToperViewHolder) holder;
                // The listener is set again on each bind. A tap flips VHFlag and the icon, then
                // redraws all rows, so every goods row is rebuilt with the other holder class and
                // span size.
                viewholder.setIvOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VHFlag == 0) {
                            VHFlag = 1;
                            viewholder.iv.setImageResource(R.mipmap.ic_home_list);
                        } else {
                            VHFlag = 0;
                            viewholder.iv.setImageResource(R.mipmap.ic_home_grid);
                        }
                        notifyDataSetChanged();
                    }
                });
            } else if (holder instanceof VGoodsViewHolder) {
                final VGoodsViewHolder vHolder = (ChildTypeTwoViewHolder.VGoodsViewHolder) holder;
                // the first two rows are the banner header and the section title
                int curPos = position - 2;
                // Positions outside the goods list are skipped, and the holder keeps whatever it
                // showed before.
                if (curPos >= 0 && curPos < data.getGoods_list().size()) {
                    final ChildTypeOnePojo.ChildTypeOneGoodsList goods = data.getGoods_list().get(curPos);
                    // Tapping the whole card opens the goods detail route with this goods' id. The
                    // cart icon below opens the same route.
                    vHolder.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance()
                                    .build("/GoodsRouter/GOODSDETAIL")
                                    .withString("goods_id", goods.getId())
                                    .navigation();
                        }
                    });
                    // Glide shows the thumb_goods placeholder while the thumbnail loads.
                    Glide.with(mContext).load(goods.getGoods_thumb()).placeholder(R.mipmap.thum_goods).into(vHolder.getIv());
                    // The store_id string chooses one of three labels: "1" and "0" each have their
                    // own fixed text, and any other value gets the third.
                    if (goods.getStore_id().equals("1")) {
                        vHolder.getDianpu().setText("深圳湾店");
                    } else if (goods.getStore_id().equals("0")) {
                        vHolder.getDianpu().setText("用户");
                    } else {
                        vHolder.getDianpu().setText("合伙人");
                    }
                    vHolder.setStock(goods.getStock());
                    // The sold-out overlay is shown only when stock is exactly 0, and hidden again
                    // for rows that reuse this holder.
                    vHolder.getRl_sellout().setVisibility(goods.getStock() == 0 ? View.VISIBLE : View.GONE);
                    vHolder.getLocation().setText(goods.getDistance());
                    vHolder.getTitle().setText(goods.getGoods_name());
                    // Concatenating with an empty string turns whatever getShort_desc returns into
                    // a String for setText.
                    vHolder.getSubTitle().setText(goods.getShort_desc() + "");
                    // Prefixes the yuan sign to the special price after FormatUtils.formatNumber
                    // has formatted it.
                    vHolder.getPrice().setText("¥" + FormatUtils.formatNumber(goods.getSpecial_price()));
                    vHolder.getAdd_shopcart().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance()
                                    .build("/GoodsRouter/GOODSDETAIL")
                                    .withString("goods_id", goods.getId())
                                    .navigation();
                        }
                    });
                }
            } else if (holder instanceof HGoodsViewHolder) {
                // Same binding as the card path, with the same two-row offset and the same click
                // targets, but filling the full-width row views.
                final HGoodsViewHolder hHolder = (ChildTypeTwoViewHolder.HGoodsViewHolder) holder;
                int curPos = position - 2;
                if (curPos >= 0 && curPos < data.getGoods_list().size()) {
                    final ChildTypeOnePojo.ChildTypeOneGoodsList goods = data.getGoods_list().get(curPos);
                    hHolder.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance()
                                    .build("/GoodsRouter/GOODSDETAIL")
                                    .withString("goods_id", goods.getId())
                                    .navigation();
                        }
                    });
                    Glide.with(mContext).load(goods.getGoods_thumb()).placeholder(R.mipmap.thum_goods).into(hHolder.getIv());
                    if (goods.getStore_id().equals("1")) {
                        hHolder.getDianpu().setText("深圳湾店");
                    } else if (goods.getStore_id().equals("0")) {
                        hHolder.getDianpu().setText("用户");
                    } else {
                        hHolder.getDianpu().setText("合伙人");
                    }
                    hHolder.getRl_sellout().setVisibility(goods.getStock() == 0 ? View.VISIBLE : View.GONE);
                    hHolder.setStock(goods.getStock());
                    hHolder.getLocation().setText(goods.getDistance());
                    hHolder.getTitle().setText(goods.getGoods_name());
                    hHolder.getSubTitle().setText(goods.getShort_desc() + "");
                    hHolder.getPrice().setText("¥" + FormatUtils.formatNumber(goods.getSpecial_price()));
                    hHolder.getAdd_shopcart().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance()
                                    .build("/GoodsRouter/GOODSDETAIL")
                                    .withString("goods_id", goods.getId())
                                    .navigation();
                        }
                    });
                }
            } else if (holder instanceof HeaderViewHoler) {
                // Only a non-empty banner list rebinds the FlashView. Otherwise the header keeps
                // any images it already had.
                if (data.getBanner_list() != null && data.getBanner_list().size() != 0) {
                    HeaderViewHoler viewHoler = (HeaderViewHoler) holder;
                    // Two lists built in step from the same banners, so the page index the
                    // FlashView reports on a click selects the matching link in bannerUrls.
                    List<String> imgUris = new ArrayList<>();
                    final List<String> bannerUrls = new ArrayList<>();
                    for (int index = 0; index < data.getBanner_list().size(); index++) {
                        imgUris.add(data.getBanner_list().get(index).getBanner_src());
                        bannerUrls.add(data.getBanner_list().get(index).getBanner_url());
                    }
                    viewHoler.getFlashView().setImageUris(imgUris);
                    viewHoler.getFlashView().setOnPageClickListener(new FlashViewListener() {
                        @Override
                        public void onClick(Context context, int position, List<? extends FlashBeanMode> list) {
                            // Uses the banner urls taken when the row was bound, in the same order
                            // as imgUris. The detail page gets an empty title and showShare 0.
                            ARouter.getInstance()
                                    .build("/OfficialRouter/DETAIL")
                                    .withString("url", bannerUrls.get(position))
                                    .withString("title", "")
                                    .withInt("showShare", 0)
                                    .navigation();
                        }
                    });
                }
            }
        }

        /**
         * The first two positions are fixed. Every later position returns the goods type chosen by
         * the current VHFlag, so all goods rows share one type at any time.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEAD;
            } else if (position == 1) {
                return TOP;
            } else if (VHFlag == 0) {
                return VGOODS;
            } else {
                return HGOODS;
            }
        }

        /**
         * The 2 counts the banner and title rows. For example, 10 goods give 12 rows, and empty
         * goods still give 2 once data is set.
         */
        @Override
        public int getItemCount() {
            return data == null ? 0 : data.getGoods_list().size() + 2;
        }

        /**
         * The span lookup is installed only when the RecyclerView uses a GridLayoutManager, which
         * initView provides.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Banner, title and list rows fill both spans; cards take one, so two
                        // cards share a row. For example, grid mode with 5 goods lays out as
                        // banner, title, 2 cards, 2 cards, 1 card. getItemViewType returns only
                        // these four types, so the 0 branch is never reached.
                        return (getItemViewType(position) == HEAD || getItemViewType(position) == TOP || getItemViewType(position) == HGOODS) ? 2 : (getItemViewType(position) == VGOODS ? 1 : 0);
                    }
                });
            }
        }
    }

    /**
     * Shared holder type the adapter is declared with, letting onCreateViewHolder return any of
     * the four row holders.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Banner row: a single padded FlashView whose height comes from UIUtils.getWR, so it scales
     * with the screen instead of the image.
     */
    public class HeaderViewHoler extends BaseViewHolder {

        private FlashView flashView;

        public FlashView getFlashView() {
            return flashView;
        }

        /**
         * The cast relies on onCreateViewHolder always giving this holder a LinearLayout root.
         */
        public HeaderViewHoler(View itemView) {
            super(itemView);
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            flashView = new FlashView(mContext);
            ui.setPadding(flashView, new Rect(UIUtils.getWR(mContext, 0.0185f), UIUtils.getWR(mContext, 0.0185f), UIUtils.getWR(mContext, 0.0185f), UIUtils.getWR(mContext, 0.0185f)));
            flashView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.416f)));
            parent.addView(flashView);
            addPadding(parent);
        }
    }

    /**
     * Section title row: a colored bar, a title, a filler view, then the toggle icon at the far
     * end, laid out in the order they are added.
     */
    public class ToperViewHolder extends BaseViewHolder {

        private ImageView iv;

        public ToperViewHolder(View itemView) {
            super(itemView);
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            ui.setPadding(parent, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0));
            View line = ui.gLineView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0092f), UIUtils.getWR(mContext, 0.05f), null, Gravity.CENTER_VERTICAL), mContext.getResources().getColor(R.color.colorPrimary));
            parent.addView(line);
            TextView tv = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0092f), 0, 0, 0), Gravity.CENTER_VERTICAL), "精选推荐", 16, 0xff333333);
            tv.setPadding(0, 0, 0, UIUtils.getWR(mContext, 0.0092f));
            // Sets the size again in pixels from UIUtils.getTextSizePX, after the size passed to
            // gTextView.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            parent.addView(tv);
            parent.addView(ui.getHFillView(mContext));

            // Starts with the grid icon, which matches the VHFlag default of 0; the adapter's
            // click listener changes it.
            iv = ui.gImageView(mContext, null, null, R.mipmap.ic_home_grid, null);
            parent.addView(iv);
        }

        /**
         * Does nothing if the icon has not been created, though initLayout always creates it in
         * the constructor.
         */
        public void setIvOnClick(View.OnClickListener listener) {
            if (iv != null) iv.setOnClickListener(listener);
        }
    }

    /**
     * Card holder for grid mode, stacked top to bottom: a square image with a sold-out overlay,
     * the title and subtitle beside the cart icon, price and stock, the store label and distance,
     * and a divider.
     */
    public class VGoodsViewHolder extends BaseViewHolder {
        private TextView location;
        private TextView price;
        private TextView dianpu;
        private TextView stock;
        private ImageView iv;
        private ImageView add_shopcart;
        private TextView title;
        private TextView subTitle;
        private RelativeLayout rl_sellout;
        /**
         * The card root, returned by getView so bind can attach the card-wide click.
         */
        private View view;

        public RelativeLayout getRl_sellout() {
            return rl_sellout;
        }

        /**
         * Writes the stock count between the fixed prefix and suffix text, for example 12 becomes
         * the prefix, then 12, then the suffix.
         */
        public void setStock(int mStock) {
            stock.setText("库存：" + mStock + "件");
        }

        public ImageView getAdd_shopcart() {
            return add_shopcart;
        }

        public ImageView getIv() {
            return iv;
        }

        public TextView getPrice() {
            return price;
        }

        public TextView getDianpu() {
            return dianpu;
        }

        public TextView getLocation() {
            return location;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getSubTitle() {
            return subTitle;
        }

        public View getView() {
            return view;
        }

        /**
         * Keeps the root before initLayout runs so getView works as soon as the holder exists.
         */
        public VGoodsViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            ui.setPadding(parent, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0));
            // A RelativeLayout stacks its children in the order they are added, so the image
            // (inside l_temp) goes in first and the overlay second, drawing the overlay on top.
            RelativeLayout rl_sellout_parent = ui.gRelativeLayout(mContext, 0, Gravity.CENTER);

            ImageView bg = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext, 280), UIUtils.getWR1080P(mContext, 106), null, ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)), R.mipmap.bg_yishouqin, null);

            LinearLayout l_temp = ui.gLinearLayout(mContext, 0, 0, 0);
            rl_sellout = ui.gRelativeLayout(mContext, 0x20000000, Gravity.CENTER);
            // The overlay uses the same 462 size and the same top margin as the image below, so it
            // covers the image exactly.
            rl_sellout.setLayoutParams(ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext, 462), UIUtils.getWR1080P(mContext, 462), new Rect(0, UIUtils.getWR1080P(mContext, 20), 0, 0), null));
            rl_sellout.addView(bg);
            // Hidden at creation; bind sets its visibility from the stock on every bind.
            rl_sellout.setVisibility(View.GONE);
            iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 462), UIUtils.getWR1080P(mContext, 462), new Rect(0, UIUtils.getWR1080P(mContext, 20), 0, 0)), 0, ImageView.ScaleType.CENTER_CROP);
            l_temp.addView(iv);
            rl_sellout_parent.addView(l_temp);
            rl_sellout_parent.addView(rl_sellout);

            parent.addView(rl_sellout_parent);

            LinearLayout line1 = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
            line1.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)));
            gLine1L(line1);
            parent.addView(line1);

            LinearLayout priceLL = ui.gLinearLayout(mContext, 1, 0, 0);
            priceLL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
            parent.addView(priceLL);

            price = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0), Gravity.CENTER_VERTICAL), "4999", 16, 0xfff5425a);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
            priceLL.addView(price);
            // Zero width with weight 1 gives the stock text the rest of the price row, and right
            // gravity pushes it to the row's far end.
            stock = ui.gTextView(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f, new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0), Gravity.CENTER_VERTICAL), "库存：0件", 16, 0xff999999);
            stock.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            stock.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            priceLL.addView(stock);

            LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
            parent.addView(rightL);
            dianpu = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "深圳湾店", 16, 0xffffffff);
            dianpu.setPadding(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
            // The store label gets a rounded background in the primary color with white text,
            // drawn behind its horizontal padding.
            dianpu.setBackgroundDrawable(ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary), 100));
            dianpu.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            rightL.addView(dianpu);
            rightL.addView(ui.getHFillView(mContext));

            location = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0259f), 0, 0, 0), Gravity.CENTER_VERTICAL), "1.5km", 16, 0xff333333);
            location.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            rightL.addView(location);

            // Divider across the card's full width, set below the label row by a top margin.
            View l = ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)), 0xffcccccc);
            parent.addView(l);
        }

        /**
         * Builds the title row: a weighted column holds the title and subtitle and takes the width
         * left over by the cart icon.
         */
        private void gLine1L(LinearLayout parent) {
            //左上
            LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f, new Rect(0, 0, 0, 0), 0));
            parent.addView(rightL);
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "VegeGrow 智能种菜机", 16, 0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
            // Single line with an end ellipsis keeps long names from growing the card's height and
            // misaligning cards in the same grid row.
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            rightL.addView(title);
            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "让全家人都能吃上放心蔬菜", 16, 0xff999999);
            subTitle.setSingleLine();
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 24));
            rightL.addView(subTitle);
            //右上
            add_shopcart = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 70), UIUtils.getWR1080P(mContext, 70), null), R.mipmap.ic_home_addcart, null);
            // Created hidden; bind still attaches the detail-page listener to it.
            add_shopcart.setVisibility(View.GONE);
            parent.addView(add_shopcart);
        }
    }

    /**
     * Full-width holder for list mode: a 316 square image with the same sold-out overlay on the
     * left, a text column on the right, and a divider under the row.
     */
    public class HGoodsViewHolder extends BaseViewHolder {
        private TextView location;
        private TextView price;
        private TextView dianpu;
        private TextView stock;
        private ImageView iv;
        private ImageView add_shopcart;
        private TextView title;
        private TextView subTitle;
        private RelativeLayout rl_sellout;
        /**
         * Hides RecyclerView.ViewHolder's public itemView field inside this class. The constructor
         * assigns the same view to it, so both refer to one object.
         */
        private View itemView;

        public void setStock(int mStock) {
            stock.setText("库存：" + mStock + "件");
        }

        public RelativeLayout getRl_sellout() {
            return rl_sellout;
        }

        public ImageView getAdd_shopcart() {
            return add_shopcart;
        }

        public ImageView getIv() {
            return iv;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getSubTitle() {
            return subTitle;
        }

        public TextView getPrice() {
            return price;
        }

        public TextView getDianpu() {
            return dianpu;
        }

        public TextView getLocation() {
            return location;
        }

        public View getView() {
            return itemView;
        }

        public HGoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            ui.setPadding(parent, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0));
            LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(mContext, 20), 0, 0)));
            //左边
            RelativeLayout rl_sellout_parent = ui.gRelativeLayout(mContext, 0, Gravity.CENTER);
            ImageView bg = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext, 280), UIUtils.getWR1080P(mContext, 106), null, ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)), R.mipmap.bg_yishouqin, null);
            LinearLayout l_temp = ui.gLinearLayout(mContext, 0, 0, 0);
            rl_sellout = ui.gRelativeLayout(mContext, 0x20000000, Gravity.CENTER);
            rl_sellout.setLayoutParams(ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext, 316), UIUtils.getWR1080P(mContext, 316), new Rect(0, UIUtils.getWR1080P(mContext, 20), 0, 0), null));
            rl_sellout.addView(bg);
            // Same stacking as the card: the image matches the overlay's 316 size and top margin,
            // so the overlay covers it exactly when shown.
            iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 316), UIUtils.getWR1080P(mContext, 316), new Rect(0, UIUtils.getWR1080P(mContext, 20), 0, 0)), 0, ImageView.ScaleType.CENTER_CROP);
            l_temp.addView(iv);
            rl_sellout_parent.addView(l_temp);
            rl_sellout_parent.addView(rl_sellout);
            linearLayout.addView(rl_sellout_parent);
            //右边
            LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, 0);
            // Zero width with weight 1 lets the text column take all the width beside the image,
            // and matching the parent's height lets the bottom row sit at the image's lower edge.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
            linearLayout.addView(rightL);

            gRightLayout(rightL);

            parent.addView(linearLayout);
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)), 0xffcccccc));
        }

        /**
         * Fills the text column: the title and subtitle at the top, then a filler view, then the
         * bottom row built by gBottomL.
         */
        private void gRightLayout(LinearLayout parent) {
            //上
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "VegeGrow 智能种菜机", 16, 0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(title);
            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "让全家人都能吃上放心蔬菜", 16, 0xff999999);
            subTitle.setSingleLine();
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(subTitle);
            parent.addView(ui.getVFillView(mContext));
            //下
            LinearLayout rightLL = ui.gLinearLayout(mContext, 1, 0, 0);
            rightLL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
            parent.addView(rightLL);
            gBottomL(rightLL);
        }

        /**
         * A weighted column on the left holds the stock, the price and the store-label row; the
         * hidden cart icon sits after it at the row's end.
         */
        private void gBottomL(LinearLayout parent) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f, null, 0));
            parent.addView(base);
            add_shopcart = ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null), R.mipmap.ic_home_addcart, null);
            add_shopcart.setVisibility(View.GONE);
            parent.addView(add_shopcart);

            stock = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "库存：0件", 16, 0xff999999);
            stock.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            base.addView(stock);
            // The price is drawn larger here than in the card layout, as the list row's main
            // figure.
            price = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "4999", 16, 0xfff5425a);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 54));
            base.addView(price);
            LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
            base.addView(rightL);
            // Same rounded primary-color store label as the card, placed with the distance in a
            // horizontal row under the price.
            dianpu = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "深圳湾店", 16, 0xffffffff);
            dianpu.setPadding(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
            dianpu.setBackgroundDrawable(ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary), 100));
            dianpu.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            rightL.addView(dianpu);

            location = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0259f), 0, 0, 0), Gravity.CENTER_VERTICAL), "1.5km", 16, 0xff333333);
            location.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            rightL.addView(location);
        }
    }
}

/*
 * Builds a product feed screen entirely in code: a RecyclerView on a two-span grid sits inside a
 * pull-to-refresh layout, and that layout is wrapped by a LoadingLayout that can show empty and
 * error states. The inner adapter always shows a banner header at position 0 and a section title
 * at position 1. Every later position is a goods card taken from the data's goods list, drawn
 * either as a half-width vertical card or a full-width horizontal row, depending on a flag that
 * the title's icon toggles. Retry, pull-to-refresh and load-more all change the presenter's page
 * and then call the fragment's retryData, so setFragment has to be called before the user can pull
 * or scroll to the end. onComplete stops both spinners once a fetch finishes.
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
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gc.flashview.FlashView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.navigation.childFragment.ChildTypeOneFragment;
import com.brimetro.zuzifresh.navigation.presenter.ChildTypeOnePresenter;
import com.brimetro.zuzifresh.net.pojo.goods.ChildTypeOnePojo;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.UserUtils;


import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * Owns the view tree, the adapter and the presenter for one feed page; the nested holder classes
 * are inner classes, so they read the outer mContext and ui helpers directly.
 */
public class ChildTypeOneViewHolder extends track.com.ccpgccuifactory.base.BaseViewHolder {
    /**
     * The outermost view returned by initView; callers reach it through getLoadingLayout to switch
     * between content, empty and error states.
     */
    private LoadingLayout loadingLayout;
    private RecyclerViewAdapter adapter;
    /**
     * Created inside initView with this holder passed in, so getPresenter returns null until
     * initView has run.
     */
    private ChildTypeOnePresenter presenter;
    /**
     * Supplied from outside through setFragment; the retry, refresh and load-more callbacks use it
     * to trigger the actual fetch.
     */
    private ChildTypeOneFragment fragment;
    /**
     * Kept as a field so onComplete can end its animations after a fetch returns.
     */
    private EasyRefreshLayout refreshLayout;

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public void setFragment(ChildTypeOneFragment fragment) {
        this.fragment = fragment;
    }

    public ChildTypeOneViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public ChildTypeOnePresenter getPresenter() {
        return presenter;
    }

    /**
     * Ends the pull-down refresh and the load-more animation together, whichever one started the
     * fetch; the null check covers a call made before initView has built the layout.
     */
    public void onComplete() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
        }
    }

    /**
     * Builds the hierarchy from the inside out: the RecyclerView goes into the EasyRefreshLayout,
     * the refresh layout is handed to LoadingLayout.wrapContentView, and the result is returned as
     * the root view. The refresh and retry callbacks are registered last, once the presenter they
     * use exists.
     */
    @Override
    protected View initView() {
        refreshLayout = new EasyRefreshLayout(mContext);
        refreshLayout.setBackgroundColor(Color.TRANSPARENT);
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        refreshLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        RecyclerView mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Two spans per row; the adapter's span lookup lets header, title and horizontal rows fill
        // both spans and lets vertical cards take one each, so vertical cards sit in pairs.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The adapter starts with no data, so its item count is 0 until setData is called.
        adapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        refreshLayout.addView(mRecyclerView);
        presenter = new ChildTypeOnePresenter(this);
        loadingLayout = LoadingLayout.wrapContentView(refreshLayout);
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        // Starts in the content state, so the empty image and text appear only after some other
        // code switches the state.
        loadingLayout.showContent();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from the first page; when no fragment has been set, the click does
                // nothing.
                if (fragment != null) {
                    presenter.setPage(1);
                    fragment.retryData();
                }
            }
        });
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Load-more moves the presenter one page forward before asking the fragment to
                // fetch again.
                presenter.addPage();
                fragment.retryData();
            }

            @Override
            public void onRefreshing() {
                // Pull-to-refresh resets the page to 1, the same way retry does, before fetching
                // again.
                presenter.setPage(1);
                fragment.retryData();
            }
        });

        return loadingLayout;
    }

    public RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Left empty; this view defines no toolbar.
     */
    @Override
    protected void initToolBar(View toolbar) {

    }

    /**
     * Common supertype so the adapter can be declared over a single holder type; onBindViewHolder
     * tells the subclasses apart with instanceof.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header row: a banner carousel, a row of four shortcut buttons under it, and a grey spacer at
     * the bottom. The constructor casts itemView, so the adapter must pass a LinearLayout, and it
     * does for the HEAD type.
     */
    public class HeaderViewHoler extends BaseViewHolder {
        private FlashView flashView;

        public FlashView getFlashView() {
            return flashView;
        }

        public HeaderViewHoler(View itemView) {
            super(itemView);
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            flashView = new FlashView(mContext);
            // The left, top and right padding use 1080p-scaled units, while the bottom padding
            // comes from getWR with a fraction instead.
            ui.setPadding(flashView, new Rect(UIUtils.getWR1080P(mContext, 12), UIUtils.getWR1080P(mContext, 12), UIUtils.getWR1080P(mContext, 12), UIUtils.getWR(mContext, 0.0185f)));
            flashView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext, 434)));
            List<String> imgUris = new ArrayList<>();

            parent.addView(flashView);

            // Horizontal strip that holds the four shortcut buttons in the order they are added
            // below.
            LinearLayout otherLogin = ui.gLinearLayout(mContext, CommonUI.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
            otherLogin.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext, 239), null));
            otherLogin.setPadding(0, UIUtils.getWR1080P(mContext, 25), 0, 0);

            View myOrder = ui.gButtonHasBoDraw(mContext, "我的订单", 0xff666666, 32, R.mipmap.ic_home_myorder, UIUtils.getWR1080P(mContext, 8));
            myOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order shortcut opens its route only when the user is logged in;
                    // otherwise the tap does nothing. The other three shortcuts get their routing
                    // from RouterConfig.goToPath.
                    if (UserUtils.isUserLogin()) {
                        ARouter.getInstance().build("/UserRouter/MYORDER").navigation();
                    }
                }
            });
            otherLogin.addView(myOrder);

            View xinrenView = ui.gButtonHasBoDraw(mContext, "新人专属", 0xff666666, 32, R.mipmap.ic_home_xinrenzhuanxiang, UIUtils.getWR1080P(mContext, 8));
            RouterConfig.goToPath(xinrenView, "/UserRouter/XINRENZHUANXIANG");
            otherLogin.addView(xinrenView);

            View fensihui = ui.gButtonHasBoDraw(mContext, "粉丝惠", 0xff666666, 32, R.mipmap.ic_home_fensihui, UIUtils.getWR1080P(mContext, 8));
            RouterConfig.goToPath(fensihui, "/UserRouter/FENSIHUI");
            otherLogin.addView(fensihui);

            View yaoqing = ui.gButtonHasBoDraw(mContext, "分享有礼", 0xff666666, 32, R.mipmap.ic_home_yaoqingyouli, UIUtils.getWR1080P(mContext, 8));
            RouterConfig.goToPath(yaoqing, "/UserRouter/YAOQINGYOULI");
            otherLogin.addView(yaoqing);

            parent.addView(otherLogin);
            // Grey band with its height taken from a fraction of the width via getWR; it separates
            // the header from the title row below it.
            parent.addView(ui.gPaddingView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0277f), null), 0xfff3f3f3));
        }
    }

    /**
     * Section title row: a primary-colour accent bar, the title text, a horizontal fill view, and
     * an icon that the fill view pushes to the right end. The adapter sets the icon's click
     * listener again on every bind.
     */
    public class ToperViewHolder extends BaseViewHolder {
        private ImageView iv;

        public ToperViewHolder(View itemView) {
            super(itemView);
            initLayout((LinearLayout) itemView);

        }

        private void initLayout(LinearLayout parent) {
            // The same side padding that both goods holders use, so the title lines up with the
            // cards below it.
            ui.setPadding(parent, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0));
            View line = ui.gLineView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0092f), UIUtils.getWR(mContext, 0.05f), null, Gravity.CENTER_VERTICAL), mContext.getResources().getColor(R.color.colorPrimary));
            parent.addView(line);
             TextView tv = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0092f), 0, 0, 0),Gravity.CENTER_VERTICAL), "精选推荐", Gravity.CENTER_VERTICAL, 0xff333333);
            tv.setPadding(0,0,0,UIUtils.getWR(mContext, 0.0092f));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
            parent.addView(tv);
            parent.addView(ui.getHFillView(mContext));
            // The starting icon is the list icon, which matches the adapter's starting flag value
            // of 1; the adapter's click handler keeps the two in step afterwards.
            iv = ui.gImageView(mContext, null, null, R.mipmap.ic_home_list, null);
            parent.addView(iv);

        }

        /**
         * Null-guarded so a listener set before initLayout has created the icon is ignored instead
         * of failing.
         */
        public void setIvOnClick(View.OnClickListener listener) {
            if (iv != null) {
                iv.setOnClickListener(listener);
            }
        }


    }

    /**
     * Half-width card used when the adapter's flag is 0: a square image, a row with title and
     * subtitle beside the cart icon, then the price, then a store badge with the distance at the
     * far right, and a divider. The literal texts are placeholders that onBindViewHolder
     * overwrites.
     */
    public class VGoodsViewHolder extends BaseViewHolder {
        private View itemView;
        private ImageView iv;
        private TextView dianpu;
        private TextView title;
        private TextView subTitle;
        private TextView price;
        private TextView location;
        private ImageView add_shopcart;

        public ImageView getAdd_shopcart() {
            return add_shopcart;
        }

        public ImageView getIv() {
            return iv;
        }

        public TextView getDianpu() {
            return dianpu;
        }

        public TextView getLocation() {
            return location;
        }

        public TextView getPrice() {
            return price;
        }

        public TextView getSubTitle() {
            return subTitle;
        }

        public TextView getTitle() {
            return title;
        }

        public View getView() {
            return itemView;
        }

        /**
         * The item view is also kept in its own field because getView hands it to the adapter,
         * which attaches the card's click listener to it.
         */
        public VGoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            ui.setPadding(parent, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0));

            // A 462-unit square in 1080p scale with a 20-unit top margin; CENTER_CROP fills the
            // square and cuts off whatever overflows.
            iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 462), UIUtils.getWR1080P(mContext, 462), new Rect(0, UIUtils.getWR1080P(mContext, 20), 0, 0)), 0, ImageView.ScaleType.CENTER_CROP);
            parent.addView(iv);

            LinearLayout line1 = ui.gLinearLayout(mContext, CommonUI.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
            line1.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)));
            // gLine1L fills line1 and assigns the title, subTitle and add_shopcart fields, so it
            // must run before any of those getters are used.
            gLine1L(line1);
            parent.addView(line1);

            price = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0), Gravity.CENTER_VERTICAL), "4999", Gravity.CENTER_VERTICAL, 0xfff5425a);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
            parent.addView(price);

            LinearLayout rightL = ui.gLinearLayout(mContext, CommonUI.HORIZONTAL, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, null));
            parent.addView(rightL);
            dianpu = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "深圳湾店", Gravity.CENTER_VERTICAL, 0xffffffff);
            dianpu.setPadding(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
            // Pill-shaped badge drawn with the same red as the price, with the corner radius value
            // 100 passed to gGradientDrawableRectangle.
            dianpu.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xfff5425a, 100));
            dianpu.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            rightL.addView(dianpu);

            // The fill view takes the free width in the row, pushing the distance text against the
            // right edge.
            rightL.addView(ui.getHFillView(mContext));
            location = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0259f), 0, 0, 0), Gravity.CENTER_VERTICAL), "1.5km", Gravity.CENTER_VERTICAL, 0xff333333);
            location.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            rightL.addView(location);

            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)), 0xffcccccc));
        }

        /**
         * Text column with width 0 and weight 1, so it takes only the width left over beside the
         * cart icon. Because title and subtitle are single-line with end ellipsis, long names get
         * cut with an ellipsis instead of pushing the icon out.
         */
        private void gLine1L(LinearLayout parent) {
            LinearLayout rightL = ui.gLinearLayout(mContext, CommonUI.VERTICAL, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f, new Rect(0, 0, 0, 0), 0));
            parent.addView(rightL);
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "VegeGrow 智能种菜机", Gravity.CENTER_VERTICAL, 0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            rightL.addView(title);
            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "让全家人都能吃上放心蔬菜", Gravity.CENTER_VERTICAL, 0xff999999);
            subTitle.setSingleLine();
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 24));
            rightL.addView(subTitle);
            add_shopcart = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 70), UIUtils.getWR1080P(mContext, 70), null), R.mipmap.ic_home_addcart, null);
            parent.addView(add_shopcart);
        }
    }

    /**
     * Full-width row used when the adapter's flag is 1: a 316-unit square image on the left and a
     * column on the right with title, subtitle, then price and store information at the bottom,
     * followed by a divider.
     */
    public class HGoodsViewHolder extends BaseViewHolder {
        private View itemView;
        private ImageView iv;
        private TextView dianpu;
        private TextView title;
        private TextView subTitle;
        private TextView price;
        private TextView location;
        private ImageView add_shopcart;

        public View getItemView() {
            return itemView;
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

        public ImageView getAdd_shopcart() {
            return add_shopcart;
        }

        public HGoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            ui.setPadding(parent, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0));
            LinearLayout linearLayout = ui.gLinearLayout(mContext, CommonUI.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(mContext, 20), 0, 0)));

            iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 316), UIUtils.getWR1080P(mContext, 316), null), 0, ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(iv);

            LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, 0);
            // Zero width with weight 1 gives the right column the rest of the row, and
            // MATCH_PARENT height stretches it to the image's height. That extra height is what
            // lets the vertical fill view push the bottom row down.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
            linearLayout.addView(rightL);

            // gRightLayout assigns title and subTitle and, through gBottomL, the remaining view
            // fields, so every getter is set once the constructor returns.
            gRightLayout(rightL);
            parent.addView(linearLayout);
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)), 0xffcccccc));
        }

        /**
         * 获取右边布局
         *
         * @param parent 父布局
         */
        private void gRightLayout(LinearLayout parent) {
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "VegeGrow 智能种菜机", Gravity.CENTER_VERTICAL, 0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(title);

            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "让全家人都能吃上放心蔬菜", Gravity.CENTER_VERTICAL, 0xff999999);
            subTitle.setSingleLine();
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
            parent.addView(subTitle);

            // Vertical fill view that absorbs the spare height between the subtitle and the bottom
            // row, aligning the price with the bottom of the image.
            parent.addView(ui.getVFillView(mContext));
            LinearLayout rightL = ui.gLinearLayout(mContext, CommonUI.HORIZONTAL, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, null));
            parent.addView(rightL);
            gBottomL(rightL);
        }

        /**
         * 获取底部布局
         *
         * @param parent 父布局
         */
        private void gBottomL(LinearLayout parent) {

            // Weighted block that takes the width left of the cart icon; it stacks the price above
            // the store badge and distance.
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f, null, 0));
            parent.addView(base);

            add_shopcart = ui.gImageView(mContext, null, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null), R.mipmap.ic_home_addcart, null);
            // Added to the parent after the weighted block, so the cart icon sits at the right end
            // of the bottom row.
            parent.addView(add_shopcart);
            price = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "4999", Gravity.CENTER_VERTICAL, 0xfff5425a);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 54));
            base.addView(price);
            LinearLayout rightL = ui.gLinearLayout(mContext, CommonUI.HORIZONTAL, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, null));
            base.addView(rightL);
            dianpu = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "深圳湾店", Gravity.CENTER_VERTICAL, 0xffffffff);
            dianpu.setPadding(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
            dianpu.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xfff5425a, 100));
            dianpu.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            rightL.addView(dianpu);
            location = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0259f), 0, 0, 0), Gravity.CENTER_VERTICAL), "1.5km", Gravity.CENTER_VERTICAL, 0xff333333);
            location.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            rightL.addView(location);
        }
    }

    /**
     * Maps positions to items: position 0 is the header, position 1 is the title, and position p
     * from 2 on is goods_list entry p - 2. For example, 5 goods give an item count of 7, and
     * positions 2 to 6 show entries 0 to 4.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private static final int HEAD = 0;
        private static final int TOP = 1;
        private static final int VGOODS = 2;
        private static final int HGOODS = 3;

        /**
         * Null until setData is called; every bind branch except the title branch reads it, and
         * they only run once getItemCount is above 0, which requires non-null data.
         */
        private ChildTypeOnePojo.ChildTypeOneData data;

        public ChildTypeOnePojo.ChildTypeOneData getData() {
            return data;
        }

        /**
         * Replaces the whole data object and redraws every position, including the header banner.
         */
        public void setData(ChildTypeOnePojo.ChildTypeOneData data) {
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * Shared by all goods positions: 0 draws them as vertical half-width cards, 1 as
         * horizontal full-width rows. Only the title row's icon click changes it.
         */
        private int VHFlag = 1;//0 垂直  1 水平


        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 have fixed types; only positions from 2 on depend on VHFlag, so
            // flipping the flag leaves the header and title in place.
            int type = TOP;
            if (position == 0) {
                type = HEAD;
            } else if (position == 1) {
                type = TOP;
            } else {
                if (VHFlag == 0) {
                    type = VGOODS;
                } else {
                    type = HGOODS;
                }
            }
            return type;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // The span lookup is installed only when the RecyclerView uses a GridLayoutManager,
            // which initView always provides.
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // Header, title and horizontal rows take both spans; vertical cards take
                        // one. The trailing 0 is never returned, because getItemViewType yields
                        // only these four types. In vertical mode, positions 2 and 3 share a row,
                        // then 4 and 5.
                        return (getItemViewType(position) == HEAD || getItemViewType(position) == TOP || getItemViewType(position) == HGOODS) ? 2 : (getItemViewType(position) == VGOODS ? 1 : 0);
                    }
                });
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for a view type outside the four constants, which getItemViewType
            // never produces.
            BaseViewHolder baseViewHolder = null;
            if (viewType == HEAD) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, CommonUI.VERTICAL, 0, 0);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
                baseViewHolder = new HeaderViewHoler(linearLayout);
            } else if (viewType == TOP) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, CommonUI.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
                // The title row alone has a fixed height of 98 scaled units; the other roots wrap
                // their content.
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext, 98), null));
                baseViewHolder = new ToperViewHolder(linearLayout);
            } else if (viewType == VGOODS) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, CommonUI.VERTICAL, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
                baseViewHolder = new VGoodsViewHolder(linearLayout);
            } else if (viewType == HGOODS) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, CommonUI.VERTICAL, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
                baseViewHolder = new HGoodsViewHolder(linearLayout);
            }
            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The listener is attached again on each bind, so a recycled title holder always
            // toggles the adapter's shared flag.
            if (holder instanceof ToperViewHolder) {
                final ToperViewHolder viewholder = (ToperViewHolder) holder;
                viewholder.setIvOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with the flag at 1 (rows), a click sets it to 0, shows the grid
                        // icon, and after the refresh every goods position reports VGOODS with
                        // span 1, so new vertical holders are created in pairs.
                        if (VHFlag == 0) {
                            VHFlag = 1;
                            viewholder.iv.setImageResource(R.mipmap.ic_home_list);
                        } else {
                            VHFlag = 0;
                            viewholder.iv.setImageResource(R.mipmap.ic_home_grid);
                        }
                        // rebind so the goods items switch to the new layout type
                        notifyDataSetChanged();
                    }
                });
            } else if (holder instanceof VGoodsViewHolder) {
                VGoodsViewHolder vGoodsHolder = (VGoodsViewHolder) holder;
                // Turns the adapter position into a goods index by skipping the header and title;
                // the bounds check skips binding for any position outside the list, and such a
                // holder keeps whatever it showed before.
                int curPos = position - 2;
                if (curPos >= 0 && curPos < data.getGoods_list().size()) {
                    final ChildTypeOnePojo.ChildTypeOneGoodsList goods = data.getGoods_list().get(curPos);
                    vGoodsHolder.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id", goods.getId()).navigation();
                        }
                    });
                    // The placeholder image shows while Glide loads the thumbnail, and recycled
                    // cards show it again instead of the previous goods' image.
                    Glide.with(mContext).load(goods.getGoods_thumb()).placeholder(R.mipmap.thum_goods).into(vGoodsHolder.getIv());

                    // Store id "1" shows the shop label, "0" shows the user label, and any other
                    // value shows the partner label. The id must be non-null, because equals is
                    // called on it.
                    if (goods.getStore_id().equals("1")) {
                        vGoodsHolder.getDianpu().setText("深圳湾店");
                    } else if (goods.getStore_id().equals("0")) {
                        vGoodsHolder.getDianpu().setText("用户");
                    } else {
                        vGoodsHolder.getDianpu().setText("合伙人");
                    }
                    vGoodsHolder.getLocation().setText(goods.getDistance());
                    vGoodsHolder.getTitle().setText(goods.getGoods_name());
                    // Joining with an empty string turns the value into a String for setText, so a
                    // null description would appear as the text null.
                    vGoodsHolder.getSubTitle().setText("" + goods.getShort_desc());
                    // The special price goes through FormatUtils.formatNumber and gets the yuan
                    // sign in front; the regular price is not shown.
                    vGoodsHolder.getPrice().setText("¥" + FormatUtils.formatNumber(goods.getSpecial_price()));

                    // Tapping the cart icon opens the same goods detail route as tapping the card,
                    // with the same goods id.
                    vGoodsHolder.getAdd_shopcart().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id", goods.getId()).navigation();
                        }
                    });
                }

            } else if (holder instanceof HGoodsViewHolder) {
                HGoodsViewHolder hGoodsHolder = (HGoodsViewHolder) holder;
                int curPos = position - 2;
                // Same index mapping and bounds check as the vertical branch; the two branches
                // bind the same fields, only into a different layout.
                if (curPos >= 0 && curPos < data.getGoods_list().size()) {
                    final ChildTypeOnePojo.ChildTypeOneGoodsList goods = data.getGoods_list().get(curPos);
                    hGoodsHolder.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id", goods.getId()).navigation();
                        }
                    });

                    Glide.with(mContext).load(goods.getGoods_thumb()).placeholder(R.mipmap.thum_goods).into(hGoodsHolder.getIv());
                    if (goods.getStore_id().equals("1")) {
                        hGoodsHolder.getDianpu().setText("深圳湾店");
                    } else if (goods.getStore_id().equals("0")) {
                        hGoodsHolder.getDianpu().setText("用户");
                    } else {
                        hGoodsHolder.getDianpu().setText("合伙人");
                    }
                    hGoodsHolder.getLocation().setText(goods.getDistance());
                    hGoodsHolder.getTitle().setText(goods.getGoods_name());
                    hGoodsHolder.getSubTitle().setText("" + goods.getShort_desc());
                    hGoodsHolder.getPrice().setText("¥" + FormatUtils.formatNumber(goods.getSpecial_price()));

                    hGoodsHolder.getAdd_shopcart().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id", goods.getId()).navigation();
                        }
                    });
                }

            } else if (holder instanceof HeaderViewHoler) {
                // The banner is bound only when the list has at least one entry; with an empty or
                // missing list, the carousel keeps whatever it held before.
                if (data.getBanner_list() != null && data.getBanner_list().size() != 0) {
                    HeaderViewHoler viewHoler = (HeaderViewHoler) holder;
                    List<String> imgUris = new ArrayList<>();
                    // Collects each banner's image source in list order, so the carousel shows the
                    // banners in the order the data gives.
                    for (int i = 0; i < data.getBanner_list().size(); i++) {
                        imgUris.add(data.getBanner_list().get(i).getBanner_src());
                    }
                    viewHoler.getFlashView().setImageUris(imgUris);
                }
            }
        }

        @Override
        public int getItemCount() {
            // With no data the list is empty, header included. Once data is set, goods_list must
            // be non-null, and the count is its size plus 2 for the header and title, so an empty
            // goods list still shows both.
            return data == null ? 0 : data.getGoods_list().size() + 2;
        }
    }

}

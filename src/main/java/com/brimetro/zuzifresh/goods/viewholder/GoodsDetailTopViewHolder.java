/*
 * Builds and fills the upper part of a goods detail screen: an image carousel, a header with
 * store-type badge, name, description and price, a stock and shipping row, a buy-or-rent selector,
 * a comment list and a seller card, followed by a pull-up hint. initView assembles every view in
 * code through the ui helpers and UIUtils sizes, then registers the holder with EventBus, so
 * unRegist has to be called when the holder is discarded. refershData later binds one
 * GoodsDetailData to those views and wires click handlers that report the chosen purchase mode to
 * GoodsDetailActivity through setIs_rent. The stored data is shared with the EventBus handler,
 * which writes the seller's collected flag back into it.
 */
package com.brimetro.zuzifresh.goods.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gc.flashview.FlashView;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.goods.GoodsDetailActivity;
import com.brimetro.zuzifresh.goods.adapter.GoodsAppraiseRecyclerViewAdapter;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailCommentItem;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailPojo;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.GlideRoundTransform;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * View holder whose fields are created once in initView and only filled in by refershData, so
 * refershData must not run before initView has built the views.
 */
public class GoodsDetailTopViewHolder extends BaseViewHolder {

    private FlashView flashView;

    private TextView subTitle;
    private TextView title;
    private TextView price;
    private TextView transPrice;
    private TextView storeCount;
    private TextView storeType;
    private TextView goods_address;

    private TextView buyWay_nowButton;
    private TextView buyWay_zu;
    private TextView buyWay_desc;

    private TextView appraiseCount;
    private RecyclerView appraiseListRecyclerView;


    private LinearLayout storeParentLL;
    private ImageView storeAvator;
    private TextView store_type;
    private TextView storeName;
    private TextView store_subTitle;
    private TextView store_all_goods;

    private LinearLayout butWayLayoutParent;

    /**
     * Last object passed to refershData, kept even when it is null or has no goods info; the
     * EventBus handler reads it to update the seller's collected flag.
     */
    private GoodsDetailPojo.GoodsDetailData data;


    public GoodsDetailTopViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * Receives FinishCurrentActEvent while the holder is registered and stores its message, parsed
     * as an int, as the seller's is_collected value. It does nothing before the first refershData
     * or when the message is null. A message that is not a whole number makes Integer.parseInt
     * throw NumberFormatException.
     */
    @Subscribe
    public void onEventMainThread(FinishCurrentActEvent event) {
        if (event.getMsg() != null && data != null) {
            data.getSeller_info().setIs_collected(Integer.parseInt(event.getMsg()));
        }
    }

    /**
     * Pairs with the register call at the end of initView. Until this runs, EventBus keeps a
     * reference to the holder and keeps delivering events to it.
     */
    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stacks the sections top to bottom in one layout: head, appraise, store, a spacer from
     * addPadding, then the load-more hint. The order of the calls is the order on screen. The
     * appraise and store builders each begin with their own addPadding call.
     */
    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, -1, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));

        initHeadLayout(base);

        initAppraiseLayout(base);

        initStoreLayout(base);

        addPadding(base);

        // Plain hint text telling the user to pull up to load the goods details. It has no click
        // handler, so the pull gesture must be handled by whatever contains this view.
        TextView loadmore = new TextView(mContext);
        loadmore.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        loadmore.setLayoutParams(new LinearLayout.LayoutParams(-1, UIUtils.getWR(mContext, 0.1222f)));
        loadmore.setGravity(Gravity.CENTER);
        loadmore.setText("上拉加载商品详情");
        base.addView(loadmore);

        // Registration happens here rather than in the constructor, so events are only delivered
        // once the views exist.
        EventBus.getDefault().register(this);
        return base;
    }

    /**
     * Builds the tappable seller card. Its height is fixed through getWR(0.20f), and a 0xFFF3F3F3
     * strip is appended inside it after the content row. The avatar, a text column weighted 1.0
     * and a goods-count column weighted 0.6 share the row.
     */
    private void initStoreLayout(LinearLayout base) {
        addPadding(base);
        storeParentLL = ui.gLinearLayout(mContext, 0, -1, 0);
        storeParentLL.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.20f), null));
        base.addView(storeParentLL);

        LinearLayout headLL = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
        headLL.setLayoutParams(ui.gLinearLayoutParams(-1, -1, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0), Gravity.CENTER_VERTICAL));
        storeParentLL.addView(headLL);

        storeAvator = new ImageView(mContext);
        storeAvator.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.10f), UIUtils.getWR(mContext, 0.10f), new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0), Gravity.CENTER_VERTICAL));
        headLL.addView(storeAvator);


        LinearLayout leftLL = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
        leftLL.setLayoutParams(ui.gLinearLayoutParams(0, -2, 1.0f, new Rect(UIUtils.getWR(mContext, 0.037f), 0, 0, 0), Gravity.CENTER_VERTICAL));
        headLL.addView(leftLL);

        gStoreLeftLayout(leftLL);

        LinearLayout RightLL = ui.gLinearLayout(mContext, 0, 0, 0);
        RightLL.setLayoutParams(ui.gLinearLayoutParams(0, -2, 0.6f, new Rect(0, 0, UIUtils.getWR(mContext, 0.037f), 0), Gravity.CENTER_VERTICAL));
        headLL.addView(RightLL);

        gStoreRightLayout(RightLL);

        // The bottom strip belongs to storeParentLL, so it is part of the tap area of the seller
        // card.
        storeParentLL.addView(ui.gPaddingView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0555f), null), 0xFFF3F3F3));
    }

    /**
     * Right column of the seller card: store_all_goods is later set to the seller's goods count,
     * and a fixed grey label is placed after it.
     */
    private void gStoreRightLayout(LinearLayout rightLL) {
        store_all_goods = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(0, 0, UIUtils.getWR(mContext, 0.037f), 0), Gravity.CENTER_VERTICAL | Gravity.RIGHT), "", Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0xFF333333);
        store_all_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        rightLL.addView(store_all_goods);

        // Despite its name, this view only shows a fixed label and is not kept in a field, so
        // refershData never changes it.
        TextView location = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0092f), 0, 0, 0), Gravity.CENTER_VERTICAL | Gravity.RIGHT), "全部商品", 16, 0xFF999999);
        location.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
        rightLL.addView(location);
    }

    /**
     * Left column of the seller card: a row with the store name and a rounded colorPrimary type
     * badge, and under it the company name in grey.
     */
    private void gStoreLeftLayout(LinearLayout leftLL) {
        LinearLayout headLL = ui.gLinearLayout(mContext, 1, 0, 0);
        headLL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)));
        leftLL.addView(headLL);

        storeName = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "", 16, 0xFF333333);
        storeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        headLL.addView(storeName);

        store_type = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0092f), 0, 0, 0), Gravity.CENTER_VERTICAL), "", 16, 0xFFFFFFFF);
        store_type.setPadding(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
        // The same rounded colorPrimary badge style is used for storeType in the header, and
        // refershData always gives both badges the same text.
        store_type.setBackgroundDrawable(ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary), 100));
        store_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
        headLL.addView(store_type);

        store_subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(0, UIUtils.getWR(mContext, 0.0018f), 0, 0), Gravity.CENTER_VERTICAL), "", 16, 0xFF999999);
        store_subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 32));
        leftLL.addView(store_subTitle);

    }

    /**
     * Builds the comments section: a count header, a divider, the comment list and a bordered
     * button that opens the full comment page.
     */
    private void initAppraiseLayout(LinearLayout base) {
        addPadding(base);

        appraiseCount = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1222f), 0f, new Rect(0, 0, 0, 0), Gravity.CENTER_VERTICAL), "", 16, 0xFF999999);
        // Initial header text only; refershData replaces it with the real comment count.
        appraiseCount.setText("评价  (200)");
        appraiseCount.setPadding(UIUtils.getWR(mContext, 0.037f), 0, 0, 0);
        appraiseCount.setBackgroundColor(0xFFFFFFFF);
        appraiseCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 40));
        base.addView(appraiseCount);

        addLineMatch(base);

        RelativeLayout relativeLayout = ui.gRelativeLayout(mContext, 0, 0);

        appraiseListRecyclerView = new RecyclerView(mContext);
        // With nested scrolling off, the list hands scroll gestures to its parent and scrolls
        // along with the whole screen instead of on its own.
        appraiseListRecyclerView.setNestedScrollingEnabled(false);
        appraiseListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        appraiseListRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));


        relativeLayout.addView(appraiseListRecyclerView);
        base.addView(relativeLayout);

        // Despite its name, this button shows the text for viewing all comments, and its click
        // goes to goToAppraise on the activity.
        TextView loginBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1185f),
                new Rect(UIUtils.getWR(mContext, 0.1222f), UIUtils.getWR(mContext, 0.0370f), UIUtils.getWR(mContext, 0.1222f), UIUtils.getWR(mContext, 0.0462f))), "查看所有评价"
                , 17, mContext.getResources().getColor(R.color.colorPrimary));

        loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        loginBtn.setBackgroundDrawable(ui.gGradientDrawable(0, 0xFFFFFFFF, 1, getContext().getResources().getColor(R.color.colorPrimary), 10));
        base.addView(loginBtn);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // castAct(mContext, GoodsDetailActivity.class) supplies the hosting activity, so
                // this holder is only meant to live inside GoodsDetailActivity.
                castAct(mContext, GoodsDetailActivity.class).goToAppraise();
            }
        });
    }

    /**
     * Left empty on purpose: this holder adds no toolbar of its own.
     */
    @Override
    protected void initToolBar(View view) {
    }

    /**
     * Builds the head section: the FlashView carousel sized through getWR(0.757f) and full width,
     * a row with the store-type badge and title, the description, the price, then the stock row
     * and the buy-way block.
     */
    private void initHeadLayout(LinearLayout base) {
        flashView = new FlashView(mContext);
        flashView.setLayoutParams(new LinearLayout.LayoutParams(-1, UIUtils.getWR(mContext, 0.757f)));
        base.addView(flashView);

        LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
        rightL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f), 0)));
        base.addView(rightL);

        storeType = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.TOP), "", Gravity.TOP, 0xFFFFFFFF);
        storeType.setPadding(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
        storeType.setBackgroundDrawable(ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary), 100));
        storeType.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        rightL.addView(storeType);


        title = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0092f), 0, 0, 0), Gravity.CENTER_VERTICAL), "", 16, 0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        rightL.addView(title);


        subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0370f), UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0370f), 0), Gravity.CENTER_VERTICAL), "", 16, 0xFF999999);
        // The description is cut to two lines with an ellipsis at the end, so long text keeps the
        // price's position stable.
        subTitle.setMaxLines(2);
        subTitle.setEllipsize(TextUtils.TruncateAt.END);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        base.addView(subTitle);

        price = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0370f), UIUtils.getWR(mContext, 0.0277f), 0, 0), Gravity.CENTER_VERTICAL), "", 16, 0xFFF5425A);
        price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 50));
        base.addView(price);


        initHeadLayout_bottom(base);

        initBuyWayLayout(base);
    }

    /**
     * Builds the buy-way selector, hidden until refershData finds a rentable item. Both option
     * views use state lists keyed on state_selected: unselected shows a grey border and grey text,
     * and selected shows colorPrimary for both. Toggling setSelected is therefore all that is
     * needed to restyle them.
     */
    private void initBuyWayLayout(LinearLayout base) {
        butWayLayoutParent = ui.gLinearLayout(mContext, 0, 0, 0);
        butWayLayoutParent.setVisibility(View.GONE);
        base.addView(butWayLayoutParent);

        addLineMatch(butWayLayoutParent);

        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0185f), 0, 0), Gravity.CENTER_VERTICAL), "购买方式", 16, 0xFF333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        butWayLayoutParent.addView(label);

        LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
        rightL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0185f))));
        butWayLayoutParent.addView(rightL);

        buyWay_nowButton = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "购买", 16, 0xFF999999);
        buyWay_nowButton.setPadding(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
        buyWay_nowButton.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}, ui.gGradientDrawable(0, 0, 1, 0xFF999999, 10), ui.gGradientDrawable(0, 0, 1, mContext.getResources().getColor(R.color.colorPrimary), 10)));
        buyWay_nowButton.setTextColor(ui.gTextColorStateList(0xFF999999, mContext.getResources().getColor(R.color.colorPrimary), new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}));
        buyWay_nowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        rightL.addView(buyWay_nowButton);


        buyWay_zu = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), Gravity.CENTER_VERTICAL), "租赁", 16, 0xFF999999);
        buyWay_zu.setPadding(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
        buyWay_zu.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}, ui.gGradientDrawable(0, 0, 1, 0xFF999999, 10), ui.gGradientDrawable(0, 0, 1, mContext.getResources().getColor(R.color.colorPrimary), 10)));
        buyWay_zu.setTextColor(ui.gTextColorStateList(0xFF999999, mContext.getResources().getColor(R.color.colorPrimary), new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}));
        buyWay_zu.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        rightL.addView(buyWay_zu);

        buyWay_desc = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2, new Rect(UIUtils.getWR(mContext, 0.037f), 0, 0, UIUtils.getWR(mContext, 0.037f)), Gravity.CENTER_VERTICAL), "", 16, 0xFF333333);
        buyWay_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        butWayLayoutParent.addView(buyWay_desc);

        // The rent description starts hidden and is only shown by the rent option's click handler.
        buyWay_desc.setVisibility(View.GONE);


    }

    /**
     * Info row under the price with three equally weighted cells: transPrice, the stock count and
     * the shipping origin. transPrice is hidden here and is not shown anywhere in this file.
     */
    private void initHeadLayout_bottom(LinearLayout base) {
        LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
        rightL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0277f))));
        base.addView(rightL);

        transPrice = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, 1.0f, null, Gravity.CENTER), "", 16, 0xFF8D8D8D);
        transPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
        rightL.addView(transPrice);
        transPrice.setVisibility(View.GONE);

        storeCount = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, 1.0f, null, Gravity.CENTER), "", 16, 0xFF8D8D8D);
        storeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
        rightL.addView(storeCount);

        goods_address = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, 1.0f, null, Gravity.CENTER), "", Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0xFF8D8D8D);
        goods_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
        rightL.addView(goods_address);
    }

    /**
     * Binds one GoodsDetailData to the views built in initView. The data is stored before the null
     * check so the EventBus handler can see it. If data or its goods info is null, the method
     * returns and every view keeps its previous content. Each call replaces the click listeners,
     * whose closures capture this call's goodsInfo and sellerInfo.
     */
    public void refershData(final GoodsDetailPojo.GoodsDetailData data) {
        this.data = data;
        if (data == null || data.getGoods_info() == null) return;

        final GoodsDetailPojo.GoodsDetailGoodsInfo goodsInfo = data.getGoods_info();
        final GoodsDetailPojo.GoodsDetailSellerInfo sellerInfo = data.getSeller_info();
        final List<GoodsDetailCommentItem> comments = data.getComments();

        flashView.setImageUris(goodsInfo.getImg_list());
        title.setText(goodsInfo.getGoods_name());
        subTitle.setText(goodsInfo.getShort_desc());
        price.setText("¥" + FormatUtils.formatNumber(goodsInfo.getSpecial_price()));
        goods_address.setText(goodsInfo.getShipping_from());
        // Stock and unit are joined with no space, so a stock of 12 with unit kg reads as the
        // stock label followed by 12kg.
        storeCount.setText("库存: " + goodsInfo.getStock() + goodsInfo.getUnit());

        // is_rented of 0 means the item can only be bought. The selector row stays hidden, and
        // only the buy option is shown and selected.
        if (goodsInfo.getIs_rented() == 0) {
            butWayLayoutParent.setVisibility(View.GONE);
            buyWay_desc.setVisibility(View.GONE);
            buyWay_zu.setVisibility(View.GONE);
            buyWay_nowButton.setVisibility(View.VISIBLE);
            buyWay_nowButton.setSelected(true);
        } else {
            butWayLayoutParent.setVisibility(View.VISIBLE);
            buyWay_desc.setVisibility(View.GONE);
            buyWay_zu.setVisibility(View.VISIBLE);
            buyWay_zu.setSelected(false);
            buyWay_nowButton.setVisibility(View.VISIBLE);
            buyWay_nowButton.setSelected(true);
            castAct(mContext, GoodsDetailActivity.class).setIs_rent(0);
            // The empty-string prefix turns any value into text, including a null introduction.
            // The text is stored now but stays hidden until rent is picked.
            buyWay_desc.setText("" + goodsInfo.getRent_introduce());
        }

        buyWay_nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the rent option is hidden (is_rented is 0), buy is already the only choice,
                // so the click is ignored.
                if (buyWay_zu.getVisibility() == View.GONE) return;
                buyWay_nowButton.setSelected(true);
                buyWay_zu.setSelected(false);
                buyWay_desc.setVisibility(View.GONE);
                // Switching back to buy restores the special price. For example, an item with
                // special price 99 and rent cost 10 shows ¥ plus formatNumber(99) here and ¥ plus
                // formatNumber(10) after a rent click.
                price.setText("¥" + FormatUtils.formatNumber(goodsInfo.getSpecial_price()));
                castAct(mContext, GoodsDetailActivity.class).setIs_rent(0);
            }
        });
        // Picking rent selects it, shows the rent description, shows the rent cost in the price
        // and sets the activity's mode to 1. This handler has no visibility guard, but it is only
        // reachable when the rent option is visible.
        buyWay_zu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyWay_nowButton.setSelected(false);
                buyWay_zu.setSelected(true);
                buyWay_desc.setVisibility(View.VISIBLE);
                price.setText("¥" + FormatUtils.formatNumber(goodsInfo.getRent_cost()));
                castAct(mContext, GoodsDetailActivity.class).setIs_rent(1);
            }
        });

        // The header counts every comment in the list, for example three comments produce a count
        // of 3.
        appraiseCount.setText("评价(" + comments.size() + ")");

        // A new adapter is created on each refresh, so comments from an earlier call are not kept.
        GoodsAppraiseRecyclerViewAdapter adapter = new GoodsAppraiseRecyclerViewAdapter(mContext);
        appraiseListRecyclerView.setAdapter(adapter);
        adapter.setDatas(comments);


        // Glide loads the avatar with rounded corners and shows the thum_goods image both while
        // loading and when the load fails.
        Glide.with(mContext)
                .load(sellerInfo.getStore_avatar())
                .placeholder(R.mipmap.thum_goods)
                .error(R.mipmap.thum_goods)
                .transform(new GlideRoundTransform(mContext))
                .into(storeAvator);

        storeName.setText(sellerInfo.getStore_name());
        store_subTitle.setText(sellerInfo.getStore_company_name());
        // The seller type string picks one label that is shared by the header badge and the card
        // badge: "1" gives the first label, "0" the second, and any other value the third.
        if (sellerInfo.getType().equals("1")) {
            store_type.setText("深圳湾店");
            storeType.setText("深圳湾店");
        } else if (sellerInfo.getType().equals("0")) {
            store_type.setText("用户");
            storeType.setText("用户");
        } else {
            store_type.setText("合伙人");
            storeType.setText("合伙人");
        }

        // Only the number is written here; the fixed label next to it comes from
        // gStoreRightLayout.
        store_all_goods.setText("" + sellerInfo.getGoods_count());

        // Tapping the seller card routes to the store page with the seller's details as extras.
        // isCollect is read when the tap happens rather than when this method runs, so a value
        // written through data.getSeller_info() by the EventBus handler is sent if it is the same
        // object as sellerInfo.
        storeParentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //店铺信息
                ARouter.getInstance().build("/GoodsRouter/STORE")
                        .withInt("isCollect", sellerInfo.getIs_collected())
                        .withString("name", sellerInfo.getStore_name())
                        .withString("subName", sellerInfo.getStore_company_name())
                        .withString("header", sellerInfo.getStore_avatar())
                        .withString("shopId", sellerInfo.getId())
                        .withString("type", sellerInfo.getType())
                        .navigation();
            }
        });

    }

}

/*
 * Builds the screen where a buyer picks an after-sale service type for one ordered item. initView
 * reads the goods item, seller id and order number from the hosting activity's intent, lays out a
 * goods summary block followed by two choice rows, fills the summary, then wires the rows' clicks.
 * Both rows route to the same after-sale order page with the same extras, differing only in the
 * "type" string, and then close this activity. Call order matters: initProperty must run before
 * initData and the clicks, and initLayot must create the views before initData writes into them.
 */
package com.brimetro.zuzifresh.user.order.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Description: 首先选择服务类型,
 */

public class AfterSaleServiceTypeViewHolder extends BaseActViewHolder {

    public AfterSaleServiceTypeViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl mIView) {
        super(mContext, mIView);
    }

    private TextView title;
    private TextView subTitle, count, goodsPrice;
    private ImageView iv;
    /**
     * Stays null when the intent has no "obj" extra; the summary then keeps its placeholder texts
     * and neither row reacts to clicks.
     */
    private OrderListPojo.OrderListPojoDataGoodsList goodsInfo;
    private String seller_id;

    @Override
    protected View initView() {
        // Runs first so goodsInfo, seller_id and order_sn are set before the summary is filled and
        // before any click can read them.
        initProperty(castAct(mContext).getIntent());
        LinearLayout parent = ui.gLinearLayout(mContext, 0, Color.WHITE, Gravity.NO_GRAVITY);
        parent.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));
        initLayot(parent);
        super.addPadding(parent);
        // The refund-only row is added first, so it sits above the return-and-refund row; it is
        // passed second to initImple and so sends type "2".
        View type2 = getItem("仅退款", "未收到货（包含未签收）,或卖家协商同意前提下");
        parent.addView(type2);
        super.addLineMatch(parent);
        View type1 = getItem("退货退款", "已收到货，需要退货已收到的货物");
        parent.addView(type1);
        super.addLineMatch(parent);
        // Must follow initLayot, which assigns iv, title, subTitle, count and goodsPrice; run
        // earlier, these would still be null.
        initData();
        initImple(type1, type2);
        return parent;
    }


    /**
     * clickV sends type "1" and clickV2 sends type "2"; both pass goodsInfo as "obj" plus
     * seller_id and order_sn, read at click time.
     */
    private void initImple(View clickV, View clickV2) {
        clickV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsInfo != null) {
                    ARouter.getInstance().build("/UserRouter/MYSALEORDER").withSerializable("obj", goodsInfo).withString("seller_id", seller_id).withString("order_sn", order_sn).withString("type", "1").navigation();
                    // Finishing right after navigation removes this chooser, so going back from
                    // the after-sale page skips it.
                    castAct(mContext).finish();
                }
            }
        });
        clickV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsInfo != null) {
                    ARouter.getInstance().build("/UserRouter/MYSALEORDER").withSerializable("obj", goodsInfo).withString("seller_id", seller_id).withString("order_sn", order_sn).withString("type", "2").navigation();
                    castAct(mContext).finish();
                }
            }
        });
    }

    private String order_sn;

    /**
     * The checks use the passed intent while the reads go through the activity's intent again;
     * initView passes that same intent, so they agree. seller_id or order_sn stay null if their
     * extras are absent even when "obj" exists.
     */
    private void initProperty(Intent intent) {
        if (intent != null && intent.hasExtra("obj")) {
            goodsInfo = (OrderListPojo.OrderListPojoDataGoodsList) castAct(mContext).getIntent().getSerializableExtra("obj");
            seller_id = castAct(mContext).getIntent().getStringExtra("seller_id");
            order_sn = castAct(mContext).getIntent().getStringExtra("order_sn");
        }
    }

    private void initData() {
        if (goodsInfo != null) {
            Glide.with(mContext).load(goodsInfo.getGoods_thumb()).into(iv);
            title.setText(goodsInfo.getGoods_name());
            // The count and price are plain string joins, so a goods_num of 2 and a special_price
            // of 4999.0 show "数量：x2" and "¥4999.0".
            count.setText("数量：x" + goodsInfo.getGoods_num());
            subTitle.setText("");
            goodsPrice.setText("¥" + goodsInfo.getSpecial_price());
        }
    }

    private void initLayot(LinearLayout parent) {

        // A white divider with a top margin acts as a spacer above the summary row; its thickness
        // and margin come from UIUtils.getWR scaled against the context.
        View lineView = ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)), Color.WHITE);
        parent.addView(lineView);

        LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, Color.TRANSPARENT, Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0)));

        // Width and height use the same ratio, so the thumbnail is square; the mipmap background
        // shows until Glide loads an image over it.
        iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.2018f), UIUtils.getWR(mContext, 0.2018f), null), Color.TRANSPARENT, null);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setBackgroundResource(R.mipmap.thum_goods);
        linearLayout.addView(iv);

        LinearLayout rightL = ui.gLinearLayout(mContext, 0, Color.TRANSPARENT, Gravity.NO_GRAVITY);
        // Zero width with weight 1 lets the text column take all width left beside the thumbnail.
        rightL.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), Gravity.NO_GRAVITY));
        linearLayout.addView(rightL);
        gRightLayout(rightL);
        parent.addView(linearLayout);

        // A grey divider closes the summary block before the choice rows start.
        parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)), 0xffcccccc));
    }

    /**
     * The texts given here are placeholders that initData replaces only when goodsInfo is present.
     */
    private void gRightLayout(LinearLayout parent) {
        //标题
        title = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0046f), 0, 0), Gravity.CENTER_VERTICAL), "智能种菜机", 16, 0xff4a4a4a);
        // Setting a pixel size here overrides the 16 passed to the factory; the same pattern
        // repeats for each TextView below.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(title);


//        副标题
        subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0170f), 0, 0), Gravity.CENTER_VERTICAL), "", 16, 0xff4a4a4a);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        parent.addView(subTitle);

        //      底部价格信息信息
        initHeadLayout_bottom(parent);
    }

    private void initHeadLayout_bottom(LinearLayout parent) {
//      第一层
        LinearLayout rightL = ui.gLinearLayout(mContext, 1, Color.TRANSPARENT, Gravity.NO_GRAVITY);
        rightL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0170f), 0, 0)));
        parent.addView(rightL);
//        第一层   左侧
        count = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER), "数量：x1", 16, 0xff4a4a4a);
        count.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        rightL.addView(count);
//        第一层   右侧
        goodsPrice = ui.gTextView(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f, new Rect(0, 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER), "¥4999.0", 21, 0xff4a4a4a);
        goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        rightL.addView(goodsPrice);
    }

    /**
     * Builds one choice row: title and grey hint on the left, taking the spare width, with a right
     * arrow at the end. The whole returned row is what initImple makes clickable; the local
     * subTitle hides the field of the same name.
     */
    private View getItem(String title, String subTitleStr) {
        LinearLayout base = ui.gLinearLayout(mContext, 1, Color.TRANSPARENT, Gravity.NO_GRAVITY);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 48), UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 48))
        ));
        {
            // left
            LinearLayout left = ui.gLinearLayout(mContext, 0, Color.TRANSPARENT, Gravity.CENTER_VERTICAL);
            left.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f, null, Gravity.CENTER_VERTICAL));
            base.addView(left);

            TextView title1 = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.LEFT), title, 16, 0xff4a4a4a);
            title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            left.addView(title1);

            TextView subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(mContext, 10), 0, 0), Gravity.LEFT), subTitleStr, 16, 0xff999999);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 32));
            left.addView(subTitle);


            ImageView image = ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), R.mipmap.arrow_right_gray, null);
            base.addView(image);

        }

        return base;
    }

    @Override
    protected void initToolBar(View view) {
        // Sets the toolbar title for this chooser screen.
        setTitle("选择退款类型");
    }
}

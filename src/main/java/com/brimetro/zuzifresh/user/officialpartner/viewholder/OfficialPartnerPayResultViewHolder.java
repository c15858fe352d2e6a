/*
 * Builds the payment-success screen for the partner fee from three intent extras: the amount, the
 * order number and the order time. beforeInitView stores them in fields, and initView and
 * gPayMoneyL then read those fields. The screen has a status row, a large amount row, three
 * label/value rows and a return button. The extras must be captured before initView runs, because
 * the view tree is built once from the field values and nothing refreshes it later. All rows go
 * into one LinearLayout root in the order they are added, with addLineMatch dividers between some
 * of them.
 */
package com.brimetro.zuzifresh.user.officialpartner.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialPayResultActivity;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

public class OfficialPartnerPayResultViewHolder extends BaseActViewHolder {

    /**
     * Amount text from the "money" extra, shown twice: bare in the large amount row and prefixed
     * with "¥" in the order amount row. If the extra is absent it is null, and the string
     * concatenation then renders "¥null".
     */
    private String money;

    /**
     * Order number from the "orderNo" extra, passed unchanged as the value of the order number
     * row; null when the extra is missing.
     */
    private String orderNo;

    /**
     * Order time from the "orderTime" extra, passed unchanged as the value of the order time row.
     */
    private String orderTime;

    public OfficialPartnerPayResultViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();

        // getStringExtra returns null for a missing key, and nothing here substitutes a default,
        // so a missing extra flows straight into the row texts.
        orderNo = castAct(mContext).getIntent().getStringExtra("orderNo");
        money = castAct(mContext).getIntent().getStringExtra("money");
        orderTime = castAct(mContext).getIntent().getStringExtra("orderTime");
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("加盟费支付");
    }

    @Override
    protected View initView() {
        // Root container with the light grey background. Rows appear in the order of the addView
        // calls below, so moving a call moves that row on screen.
        LinearLayout base = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, Color.parseColor("#f3f3f3"), 0);
        base.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        addPadding28(base);

        LinearLayout statusL = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, Color.parseColor("#f3f3f3"), 0);
        // Horizontal padding of 40 and vertical padding of 120 are passed through getWR1080P; the
        // large vertical padding sets the height of the status block.
        ui.setPadding(statusL, new Rect(UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 120), UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 120)));
        statusL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, null));
        gStatusL(statusL);

        base.addView(statusL);

        addLineMatch(base);

        // White block holding the currency sign and the large amount, filled by gPayMoneyL.
        LinearLayout payMoneyL = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, Color.WHITE, 0);
        ui.setPadding(payMoneyL, new Rect(UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 10), UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 10)));
        payMoneyL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, null));
        gPayMoneyL(payMoneyL);

        base.addView(payMoneyL);

        addLineMatch(base);

        // The three rows use identical styling and differ only in label and value. The 0.2967F
        // label width and the 0.037f side padding must change in all three together, or the value
        // columns stop lining up.
        LeftTextRightTextBuilder orderStatusBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("订单金额", Color.parseColor("#333333"))
                .setLabel2TextAndColor("¥" + money, Color.parseColor("#999999"))
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));

        base.addView(orderStatusBuilder.build());

        addLineMatch(base);

        LeftTextRightTextBuilder orderNoBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("订单编号", Color.parseColor("#333333"))
                .setLabel2TextAndColor(orderNo, Color.parseColor("#999999"))
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));

        base.addView(orderNoBuilder.build());

        addLineMatch(base);

        LeftTextRightTextBuilder orderTimeBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("下单时间", Color.parseColor("#333333"))
                .setLabel2TextAndColor(orderTime, Color.parseColor("#999999"))
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));

        base.addView(orderTimeBuilder.build());

        // Return button with equal margins of 28 on every side and a height taken from getWR with
        // 0.1185F.
        TextView commitBtn = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F),
                        new Rect(UIUtils.getWR1080P(mContext, 28),
                                UIUtils.getWR1080P(mContext, 28),
                                UIUtils.getWR1080P(mContext, 28),
                                UIUtils.getWR1080P(mContext, 28))
                ),
                "返回", Gravity.CENTER, Color.WHITE);
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        // The background colour comes from the app's colorPrimary resource, so this button follows
        // the theme colour rather than a literal.
        commitBtn.setBackgroundDrawable(
                ui.gGradientDrawable(Color.TRANSPARENT,
                        getContext().getResources().getColor(R.color.colorPrimary), 0,
                        0, 10.0F));

        base.addView(commitBtn);

        commitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves the screen through the host activity's onBackPressed, exactly as the
                // system back key would. The host must be the CommerialPayResultActivity class
                // passed to castAct.
                castAct(mContext, CommerialPayResultActivity.class).onBackPressed();
            }
        });

        return base;
    }

    /**
     * Fills the status block with a 70 by 70 success icon, followed by the congratulation text at
     * size 58 with a 24 left margin.
     */
    private void gStatusL(LinearLayout base) {
        ImageView statusImage = new ImageView(mContext);
        statusImage.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 70), UIUtils.getWR1080P(mContext, 70), null));
        statusImage.setImageResource(R.mipmap.ic_bind_succ);
        base.addView(statusImage);

        // This local TextView is also called money and shadows the amount field for the rest of
        // this method, so the field cannot be reached by that name here.
        TextView money = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR1080P(mContext, 24), 0, 0, 0)
                        , Gravity.CENTER_VERTICAL)
                , "恭喜你，支付成功！", Gravity.CENTER_VERTICAL, Color.parseColor("#212121"));
        money.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 58));
        base.addView(money);
    }

    /**
     * Lays out the currency sign at size 44 with bottom gravity and a bottom margin of 10, next to
     * the amount at size 96 centred vertically. This sets the sign's position against the larger
     * number.
     */
    private void gPayMoneyL(LinearLayout base) {
        TextView label1 = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        new Rect(0, 0, 0, UIUtils.getWR1080P(mContext, 10))
                        , Gravity.BOTTOM)
                , "¥", Gravity.BOTTOM, Color.parseColor("#333333"));
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(label1);

        // Here money is the field holding the amount string, since this method declares no local
        // of that name.
        TextView moneyTV = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        null
                        , Gravity.CENTER_VERTICAL)
                , money, Gravity.CENTER_VERTICAL, Color.parseColor("#212121"));
        moneyTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 96));
        base.addView(moneyTV);
    }
}

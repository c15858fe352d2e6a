/*
 * Builds the deposit-payment success screen. beforeInitView copies orderNo, money and orderTime
 * from the intent; initView then stacks a status row, a large amount row, and three label/value
 * rows for amount, order number and order time. It ends with a return button. The success icon and
 * message are fixed and do not depend on any intent value. The return button leaves through the
 * hosting CommerialPayResultActivity's onBackPressed.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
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

public class CommercialPayResultViewHolder extends BaseActViewHolder {

    public CommercialPayResultViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * Order number from the "orderNo" extra, shown as-is in the order number row.
     */
    private String orderNo;

    @Override
    public void beforeInitView() {
        // Reads the same three extras as the online payment screen. It must run before initView,
        // which reads all three fields while building rows.
        super.beforeInitView();
        orderNo = castAct(mContext).getIntent().getStringExtra("orderNo");
        money = castAct(mContext).getIntent().getStringExtra("money");
        orderTime = castAct(mContext).getIntent().getStringExtra("orderTime");
    }

    private String money;
    private String orderTime;
    @Override
    protected View initView() {
        // Grey root background; the status row uses the same colour, so only the white amount row
        // and the builder rows stand out.
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addPadding28(base);
        LinearLayout statusL = ui.gLinearLayout(mContext, 1, 0xfff3f3f3, 0);
        // Taller vertical padding (120) than the amount row (10) gives the success message its own
        // band at the top.
        ui.setPadding(statusL, new Rect(UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 120), UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 120)));
        statusL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, null));
        gStatusL(statusL);
        base.addView(statusL);
        addLineMatch(base);

        LinearLayout payMoneyL = ui.gLinearLayout(mContext, 1, Color.WHITE, 0);
        ui.setPadding(payMoneyL, new Rect(UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 10), UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 10)));
        payMoneyL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, null));
        gPayMoneyL(payMoneyL);
        base.addView(payMoneyL);
        addLineMatch(base);

        // Amount row with the currency sign joined to the raw money string by concatenation; no
        // number formatting is applied.
        LeftTextRightTextBuilder orderStatusBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("订单金额", 0xff333333)
                .setLabel2TextAndColor("¥" + money, 0xff999999)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));
        base.addView(orderStatusBuilder.build());
        addLineMatch(base);

        // Order number is passed straight to the label, as read from the intent.
        LeftTextRightTextBuilder orderNoBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("订单编号", 0xff333333)
                .setLabel2TextAndColor(orderNo, 0xff999999)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));
        base.addView(orderNoBuilder.build());
        addLineMatch(base);
        // Order time is shown as the string given in the intent; no date parsing happens here.
        LeftTextRightTextBuilder orderTimeBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("下单时间", 0xff333333)
                .setLabel2TextAndColor(orderTime, 0xff999999)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));
        base.addView(orderTimeBuilder.build());
        // Return button, styled like the pay button on the online payment screen but with its own
        // listener below.
        TextView commitBtn = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F)
                        , new Rect(UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28))
                )
                , "返回", Gravity.CENTER, 0xffffffff);
        commitBtn.setTextSize(0, UIUtils.getTextSizePX(mContext, 52));
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, 10f));
        base.addView(commitBtn);
        // The listener casts the host to CommerialPayResultActivity, so this holder expects to run
        // inside that activity; back handling is left to its onBackPressed.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommerialPayResultActivity)castAct(mContext,CommerialPayResultActivity.class)).onBackPressed();
            }
        });

        return base;
    }

    @Override
    protected void initToolBar(View v) {
        setTitle("押金支付");
    }

    /**
     * Adds the fixed success icon (70 by 70 through getWR1080P) and the success text. No status is
     * checked, so this screen always shows success.
     */
    private void gStatusL(LinearLayout base) {

        ImageView statusImage = new ImageView(mContext);
        statusImage.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 70), UIUtils.getWR1080P(mContext, 70), null));
        statusImage.setImageResource(R.mipmap.ic_bind_succ);
        base.addView(statusImage);
        // This local TextView named money shadows the money field inside this method, so the field
        // cannot be reached here by its plain name.
        TextView money = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR1080P(mContext, 24), 0, 0, 0), Gravity.CENTER_VERTICAL),
                "恭喜你，支付成功！", Gravity.CENTER_VERTICAL, 0xff212121);
        money.setTextSize(0, UIUtils.getTextSizePX(mContext, 58));
        base.addView(money);

    }

    /**
     * Shows only the "¥" sign and the money field's value, without the label and fill view used on
     * the online payment screen.
     */
    private void gPayMoneyL(LinearLayout base) {

        TextView label1 = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, 0, 0, UIUtils.getWR1080P(mContext, 10)), Gravity.BOTTOM), "¥", Gravity.BOTTOM, 0xff333333);
        label1.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        base.addView(label1);
        TextView moneyTV = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL),
                money, Gravity.CENTER_VERTICAL, 0xff212121);
        moneyTV.setTextSize(0, UIUtils.getTextSizePX(mContext, 96));
        base.addView(moneyTV);
    }
}

/*
 * Builds a screen for paying a deposit and hands its data loading to a CommercialDepositPresenter.
 * beforeInitView reads an "appy_id" string from the hosting activity's intent. It has to run
 * before initView, because initView passes that id to the presenter. initView adds the following
 * to one root layout, in order: a fixed deposit-required row, an amount block, three order rows
 * (number, status, time) and a hidden "pay now" button. The value labels of the order rows and the
 * amount start empty. The getters expose those views so they can be filled in, or the button
 * shown, once the presenter exists.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.commercialdisplay.presenter.CommercialDepositPresenter;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

public class CommercialDepositViewHolder extends BaseActViewHolder {
    /**
     * These stay null until initView runs. Each builder's second label holds the value, which
     * starts as an empty string.
     */
    private LeftTextRightTextBuilder orderNoBuilder, orderStatusBuilder, orderTimeBuilder;

    public LeftTextRightTextBuilder getOrderNoBuilder() {
        return orderNoBuilder;
    }

    public LeftTextRightTextBuilder getOrderStatusBuilder() {
        return orderStatusBuilder;
    }

    public LeftTextRightTextBuilder getOrderTimeBuilder() {
        return orderTimeBuilder;
    }

    /**
     * This returns null before initView. Once built, the button starts as GONE, so something must
     * make it visible before it can be tapped.
     */
    public TextView getCommitBtn() {
        return commitBtn;
    }

    /**
     * Created in gPayMoneyL with empty text. It is the large amount figure between the currency
     * sign and the refund note.
     */
    private TextView money;
    /**
     * This is null if the intent has no "appy_id" extra. It is passed unchanged to the presenter's
     * didInit.
     */
    private String appy_id;

    public CommercialDepositViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl iView) {
        super(mContext, iView);

    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // getStringExtra returns null rather than throwing when the key is missing.
        appy_id = castAct(mContext).getIntent().getStringExtra("appy_id");
    }

    private TextView commitBtn;


    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, 0XFFF3F3F3, 0);
        // Both -1 values mean MATCH_PARENT, so the root fills its parent.
        base.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        addPadding28(base);
        // This row is kept only in a local variable because nothing changes it later. Its second
        // label stays empty, and its first label uses the app's primary colour rather than the
        // dark grey of the order rows.
        LeftTextRightTextBuilder tempBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("需缴纳押金", mContext.getResources().getColor(R.color.colorPrimary))
                .setLabel2TextAndColor("", 0XFF999999)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1333f));
        base.addView(tempBuilder.build());
        addLineMatch(base);
        LinearLayout payMoneyL = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, -1, 0);
        // Only the left side gets padding, scaled from 40 on a 1080-wide reference via getWR1080P.
        ui.setPadding(payMoneyL, new Rect(UIUtils.getWR1080P(mContext, 40), 0, 0, 0));
        // Sets match-parent width (-1) and wrap-content height (-2), with no margins.
        payMoneyL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
        gPayMoneyL(payMoneyL);
        base.addView(payMoneyL);
        addLineMatch(base);
        orderNoBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("订单编号", 0XFF333333)
                .setLabel2TextAndColor("", 0XFF999999)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1333f));
        base.addView(orderNoBuilder.build());
        addLineMatch(base);
        orderStatusBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("订单状态", 0XFF333333)
                .setLabel2TextAndColor("", 0XFF999999)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1333f));
        base.addView(orderStatusBuilder.build());
        addLineMatch(base);
        orderTimeBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("下单时间", 0XFF333333)
                .setLabel2TextAndColor("", 0XFF999999)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1333f));
        base.addView(orderTimeBuilder.build());
        // The margin is 28 on every side, scaled from the 1080 reference, and the width matches
        // the parent.
        commitBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1185f),
                new Rect(UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28),
                        UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28))),
                "立即支付", Gravity.CENTER, 0xFFFFFFFF);
        // The button starts hidden, so a deposit screen shows no pay action until it is made
        // visible.
        commitBtn.setVisibility(View.GONE);
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        // The background is a drawable in the primary colour with a transparent first colour
        // argument.
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(Color.TRANSPARENT, getContext().getResources().getColor(R.color.colorPrimary),
                0, 0, 10.0f));
        base.addView(commitBtn);
        // The presenter is created last, so every field the getters return is already set when
        // didInit runs.
        CommercialDepositPresenter presenter = new CommercialDepositPresenter(this);
        presenter.didInit(appy_id);
        return base;
    }

    public TextView getMoney() {
        return money;
    }

    /**
     * Adds three text views, in order, to the given layout: the "¥" sign, the amount view stored
     * in money, and the "fully refundable" note. The two small labels have bottom gravity and a
     * bottom margin of 12 reference units. The amount is vertically centred at size 115, against
     * 44 for the labels.
     */
    private void gPayMoneyL(LinearLayout base) {
        TextView label1 = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2,
                new Rect(0, 0, 0, UIUtils.getWR1080P(mContext, 12)), Gravity.BOTTOM), "¥",
                Gravity.BOTTOM, 0XFF333333);
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(label1);
        money = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2,
                null, Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL,
                0XFF333333);
        money.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 115));
        base.addView(money);
        TextView label2 = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2,
                new Rect(UIUtils.getWR1080P(mContext, 20), 0, 0, UIUtils.getWR1080P(mContext, 12)), Gravity.BOTTOM),
                "可全额退", Gravity.BOTTOM, 0XFF333333);
        label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(label2);

    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("缴纳押金");
    }

    /**
     * Closes the hosting activity. castAct converts mContext the same way as in beforeInitView.
     */
    public void finish() {
        castAct(mContext).finish();
    }
}

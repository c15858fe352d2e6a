/*
 * Shows one profit-share record as a read-only list of label and value rows. initView first copies
 * seven string extras from the launching activity's intent into fields. It then builds a column
 * with a gray header and one LeftTextRightTextBuilder row per field, each row followed by
 * addLineMatch. Nothing is fetched or edited here; the screen shows exactly what the caller put
 * into the intent.
 */
package com.brimetro.zuzifresh.user.wallet.viewholder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.base.BaseActViewHolder;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * Each field holds the intent extra stored under a key of the same name and is filled by
 * initProperty. A field stays null when its extra is absent.
 */
public class DrawPercentageDetailViewHolder extends BaseActViewHolder {

    private String transid;
    private String who;
    private String goodsprice;
    private String rate;
    private String progit;
    private String time;
    private String rate_total;

    public DrawPercentageDetailViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // Must run first, because each builder below reads its field while the row is configured.
        initProperty();
        LinearLayout mainLayout = ui.gLinearLayout(mContext, 0, 0, 0);

        // Gray header band above the rows, with the same text as the toolbar title.
        TextView titleTV = ui.gTextView(mContext, ui.gRelativeLayoutParams(
                MATCH_PARENT, WRAP_CONTENT, null, null), "明细", 16, 0xFF999999);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 39));
        titleTV.setBackgroundColor(0xFFebebeb);
        ui.setPadding(titleTV, new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0277f)));
        mainLayout.addView(titleTV);

        // Every row uses the same recipe: dark label on the left, gray value aligned right,
        // getWR1080P(50) padding on all sides, no arrow, and both texts at size 44. Only the label
        // and value differ, so a style change has to be repeated in all seven rows.
        LeftTextRightTextBuilder v1 = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("流水号", 0xFF333333)
                .setLabel2TextAndColor(transid, 0xFF999999)
                .setLabel2Gravity(Gravity.RIGHT)
                .setRootLayoutPadding(new Rect(
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50)))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(MATCH_PARENT, WRAP_CONTENT);
        mainLayout.addView(v1.build());

        addLineMatch(mainLayout);

        LeftTextRightTextBuilder v2 = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("推荐人", 0xFF333333)
                .setLabel2TextAndColor(who, 0xFF999999)
                .setLabel2Gravity(Gravity.RIGHT)
                .setRootLayoutPadding(new Rect(
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50)))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(MATCH_PARENT, WRAP_CONTENT);
        mainLayout.addView(v2.build());

        addLineMatch(mainLayout);

        // Amounts are built by string concatenation. An extra of 12.50 shows as ¥12.50, and an
        // absent extra shows as ¥null.
        LeftTextRightTextBuilder v3 = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("订单金额", 0xFF333333)
                .setLabel2TextAndColor("¥" + goodsprice, 0xFF999999)
                .setLabel2Gravity(Gravity.RIGHT)
                .setRootLayoutPadding(new Rect(
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50)))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(MATCH_PARENT, WRAP_CONTENT);
        mainLayout.addView(v3.build());

        addLineMatch(mainLayout);

        // This row sits between the order amount and the reward rate. Rows appear in the order
        // they are added, whatever their variable names suggest.
        LeftTextRightTextBuilder v3_1 = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("分润总额", 0xFF333333)
                .setLabel2TextAndColor("¥" + rate_total, 0xFF999999)
                .setLabel2Gravity(Gravity.RIGHT)
                .setRootLayoutPadding(new Rect(
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50)))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(MATCH_PARENT, WRAP_CONTENT);
        mainLayout.addView(v3_1.build());

        addLineMatch(mainLayout);

        // The rate is shown exactly as received, with no prefix or unit added, so any percent sign
        // must already be in the extra.
        LeftTextRightTextBuilder v4 = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("奖励比例", 0xFF333333)
                .setLabel2TextAndColor(rate, 0xFF999999)
                .setLabel2Gravity(Gravity.RIGHT)
                .setRootLayoutPadding(new Rect(
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50)))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(MATCH_PARENT, WRAP_CONTENT);
        mainLayout.addView(v4.build());

        addLineMatch(mainLayout);

        LeftTextRightTextBuilder v5 = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("奖励金额", 0xFF333333)
                .setLabel2TextAndColor("¥" + progit, 0xFF999999)
                .setLabel2Gravity(Gravity.RIGHT)
                .setRootLayoutPadding(new Rect(
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50)))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(MATCH_PARENT, WRAP_CONTENT);
        mainLayout.addView(v5.build());

        addLineMatch(mainLayout);

        LeftTextRightTextBuilder v6 = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("入账时间", 0xFF333333)
                .setLabel2TextAndColor(time, 0xFF999999)
                .setLabel2Gravity(Gravity.RIGHT)
                .setRootLayoutPadding(new Rect(
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50),
                        UIUtils.getWR1080P(mContext, 50)))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(MATCH_PARENT, WRAP_CONTENT);
        mainLayout.addView(v6.build());

        // addLineMatch is called after every row, the last one included.
        addLineMatch(mainLayout);

        return mainLayout;
    }

    /**
     * Reads each extra by its key from the intent of the activity that castAct returns.
     * getStringExtra returns null for an absent key, and that null goes straight into the matching
     * row.
     */
    private void initProperty() {
        transid = castAct(mContext).getIntent().getStringExtra("transid");
        who = castAct(mContext).getIntent().getStringExtra("who");
        goodsprice = castAct(mContext).getIntent().getStringExtra("goodsprice");
        rate = castAct(mContext).getIntent().getStringExtra("rate");
        progit = castAct(mContext).getIntent().getStringExtra("progit");
        time = castAct(mContext).getIntent().getStringExtra("time");
        rate_total = castAct(mContext).getIntent().getStringExtra("rate_total");
    }

    /**
     * Only the title is set; this screen adds no right-side toolbar action.
     */
    @Override
    protected void initToolBar(View toolbar) {
        setTitle("明细");
    }
}

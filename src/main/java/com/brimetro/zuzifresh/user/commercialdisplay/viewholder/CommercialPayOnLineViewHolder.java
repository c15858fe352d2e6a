/*
 * Builds the deposit-payment screen and keeps its interactive views for a
 * CommercialPayOnLinePresenter. beforeInitView copies orderNo, money and orderTime from the
 * intent. initView then builds the amount row, an "online payment" header, WeChat and Alipay rows
 * with selectable check images, and a pay button. The presenter is created last, with this holder,
 * once every view field is set; views are reached through the getters and setters. Payment choice
 * is held only in each check image's selected flag, with WeChat selected at start.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.commercialdisplay.presenter.CommercialPayOnLinePresenter;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

public class CommercialPayOnLineViewHolder extends BaseActViewHolder {

    public CommercialPayOnLineViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * Order number from the intent extra "orderNo"; null if the extra is absent or before
     * beforeInitView runs.
     */
    private String orderNo;
    /**
     * Returns the intent's "money" string as given; no parsing or formatting is done here.
     */
    public String getMoney() {
        return money;
    }

    public String getOrderTime() {
        return orderTime;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        orderNo = castAct(mContext).getIntent().getStringExtra("orderNo");
        money = castAct(mContext).getIntent().getStringExtra("money");
        orderTime = castAct(mContext).getIntent().getStringExtra("orderTime");
    }

    private String money;
    private String orderTime;
    /**
     * Check image inside the WeChat row, found by id; its selected state picks the checked or
     * normal drawable.
     */
    private ImageView wxCheckBox;
    private ImageView alipayCheckBox;

    public ImageView getWxCheckBox() {
        return wxCheckBox;
    }

    public void setWxCheckBox(ImageView wxCheckBox) {
        this.wxCheckBox = wxCheckBox;
    }

    public ImageView getAlipayCheckBox() {
        return alipayCheckBox;
    }

    public void setAlipayCheckBox(ImageView alipayCheckBox) {
        this.alipayCheckBox = alipayCheckBox;
    }

    public View getAlipay() {
        return alipay;
    }

    public void setAlipay(View alipay) {
        this.alipay = alipay;
    }

    public View getWxPay() {
        return wxPay;
    }

    public void setWxPay(View wxPay) {
        this.wxPay = wxPay;
    }

    /**
     * Root views of the two payment rows as returned by gPayment, each containing its own check
     * image.
     */
    private View alipay;
    private View wxPay;
    /**
     * Pay button; no click listener is attached in this class.
     */
    private TextView commitBtn;

    public TextView getCommitBtn() {
        return commitBtn;
    }

    public void setCommitBtn(TextView commitBtn) {
        this.commitBtn = commitBtn;
    }

    @Override
    protected View initView() {
        // Root container whose children are added top to bottom in the order below: amount,
        // header, WeChat row, Alipay row, button.
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addPadding28(base);
        LinearLayout payMoneyL = ui.gLinearLayout(mContext, 1, Color.WHITE, 0);
        ui.setPadding(payMoneyL, new Rect(UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 10), UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 10)));
        payMoneyL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, null));
        gPayMoneyL(payMoneyL);
        base.addView(payMoneyL);
        addLineMatch(base);
        // Header row with an empty right label, used only as a section title above the payment
        // choices.
        LeftTextRightTextBuilder tempBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("在线支付", 0xff1e1e1e)
                .setLabel2TextAndColor("", 0xff999999)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));
        base.addView(tempBuilder.build());
        addLineMatch(base);

        // Empty payext means gPayment adds no red badge to this row.
        wxPay = gPayment(R.mipmap.ic_payment_wx, "微信支付", "适用于微信用户", "", false);
        // findViewById is called on the row, not the whole screen, so both rows can reuse the id
        // linearlayout1 and each lookup returns that row's own check image.
        wxCheckBox = (ImageView) wxPay.findViewById(R.id.linearlayout1);
        // WeChat starts selected and Alipay does not, so exactly one check image shows the checked
        // drawable when the screen opens.
        wxCheckBox.setSelected(true);
        base.addView(wxPay);
        addLineMatch(base);
        alipay = gPayment(R.mipmap.ic_payment_alipay, "支付宝支付", "适用于支付宝用户", "", false);
        alipayCheckBox = (ImageView) alipay.findViewById(R.id.linearlayout1);
        base.addView(alipay);
        commitBtn = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F)
                        , new Rect(UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28))
                )
                , "支付", Gravity.CENTER, 0xffffffff);
        commitBtn.setTextSize(0, UIUtils.getTextSizePX(mContext, 52));
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, 10f));
        base.addView(commitBtn);
        // Created after all view fields are assigned, so the presenter's constructor can read them
        // through the getters.
        presenter = new CommercialPayOnLinePresenter(this);
        return base;
    }

    private CommercialPayOnLinePresenter presenter;

    public String getOrderNo(){
        return orderNo;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("押金支付");
    }

    /**
     * Builds one payment row: icon, then a text column holding title and subtitle, then a check
     * image at the end. The red badge is added only when payext is non-empty; TextUtils.isEmpty
     * treats both null and "" as empty. isChecked is not read, so callers set selection on the
     * returned row's check image.
     */
    private View gPayment(int resid, String payS, String paySub, String payext, boolean isChecked) {
        LinearLayout paymentL = ui.gLinearLayout(mContext, 1, Color.WHITE, Gravity.CENTER);
        paymentL.setPadding(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0);
        paymentL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.15F), null, Gravity.CENTER));
        ImageView iv = ui.gImageView(mContext, null, null, resid, null);
        paymentL.addView(iv);
        LinearLayout rightL = ui.gLinearLayout(mContext, 0, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Zero width with the 1.0f factor gives the text column the row's spare width, which keeps
        // the check image at the right edge.
        rightL.setLayoutParams(ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f, new Rect(UIUtils.getWR(mContext, 0.037F), 0, 0, 0), 0));
        paymentL.addView(rightL);
        TextView title = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), payS, Gravity.CENTER_VERTICAL, 0xff252525);
        title.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        rightL.addView(title);
        LinearLayout sumTitleL = ui.gLinearLayout(mContext, 1, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        rightL.addView(sumTitleL);
        TextView subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), paySub, Gravity.CENTER_VERTICAL, 0xff848689);
        // Subtitle gets id btn so it can be found later inside its own row with findViewById.
        subTitle.setId(R.id.btn);
        subTitle.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        sumTitleL.addView(subTitle);
        if (!TextUtils.isEmpty(payext)) {
            TextView subTitleWarn = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0092F), 0, 0, 0), Gravity.CENTER_VERTICAL), payext, Gravity.CENTER_VERTICAL, 0xff333333);
            // Overrides the 0xff333333 colour passed to gTextView just above, so the badge text
            // matches its red border colour.
            subTitleWarn.setTextColor(0xffed4657);
            subTitleWarn.setPadding(UIUtils.getWR(mContext, 0.0092F), UIUtils.getWR(mContext, 0.0046F), UIUtils.getWR(mContext, 0.0092F), UIUtils.getWR(mContext, 0.0046F));
            subTitleWarn.setTextSize(0, UIUtils.getTextSizePX(mContext, 35));
            subTitleWarn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, Color.WHITE, 1, 0xffed4657, 10f));
            sumTitleL.addView(subTitleWarn);
        }
        ImageView checkBox = new ImageView(mContext);
        // This id is what initView uses to fetch the check image back from the returned row.
        checkBox.setId(R.id.linearlayout1);
        checkBox.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER));
        // State list maps "not selected" (negative attribute) to the normal image and "selected"
        // to the checked image, so calling setSelected on the view swaps the picture with no other
        // code.
        checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}, getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal), getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
        paymentL.addView(checkBox);
        return paymentL;
    }


    /**
     * Fills the amount row: "押金" label, a fill view, then the "¥" sign and the amount in a 96 size
     * against 44 for the labels. Reads the money field, so beforeInitView must already have run.
     */
    private void gPayMoneyL(LinearLayout base) {
        TextView label2 = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "押金", Gravity.CENTER_VERTICAL, 0xff333333);
        label2.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        base.addView(label2);
        base.addView(ui.getHFillView(mContext));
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

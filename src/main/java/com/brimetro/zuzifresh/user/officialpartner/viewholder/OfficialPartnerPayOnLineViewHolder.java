/*
 * Builds the payment screen for joining as a partner: a deposit row showing the amount passed in,
 * an "online payment" heading row, one selectable row each for WeChat Pay and Alipay, and a pay
 * button. beforeInitView copies the order number, amount and order time from the hosting
 * activity's intent extras into fields, and gPayMoneyL reads the amount field when it sets the
 * amount text. initView builds the rows, selects the WeChat checkbox by default and constructs
 * OfficialPartnerPayOnLinePresenter with this holder last. The getters and setters give access to
 * the two rows, their checkboxes, the button and the order data.
 */
package com.brimetro.zuzifresh.user.officialpartner.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.officialpartner.presenter.OfficialPartnerPayOnLinePresenter;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * 加盟成为合伙人在线支付界面
 */
public class OfficialPartnerPayOnLineViewHolder extends BaseActViewHolder {

    /**
     * Assigned as the last step of initView.
     */
    private OfficialPartnerPayOnLinePresenter presenter;
    private TextView commitBtn;

    public OfficialPartnerPayOnLineViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public String getMoney() {
        return money;
    }

    public String getOrderTime() {
        return orderTime;
    }

    /**
     * alipay and wxPay are whole option rows, and the checkbox fields hold the R.id.linearlayout1
     * child found inside each row.
     */
    private View alipay, wxPay;
    private ImageView wxCheckBox, alipayCheckBox;
    private String orderNo, money, orderTime;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // getStringExtra returns null for a missing extra, so the order getters, and the amount
        // shown by gPayMoneyL, would then be null.
        orderNo = castAct(mContext).getIntent().getStringExtra("orderNo");
        money = castAct(mContext).getIntent().getStringExtra("money");
        orderTime = castAct(mContext).getIntent().getStringExtra("orderTime");
    }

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

    public TextView getCommitBtn() {
        return commitBtn;
    }

    public void setCommitBtn(TextView commitBtn) {
        this.commitBtn = commitBtn;
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        addPadding28(base);


        /**合计支付*/
        LinearLayout payMoneyL = ui.gLinearLayout(mContext, 1, -1, 0);
        ui.setPadding(payMoneyL, new Rect(UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 10),
                UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 10)));
        payMoneyL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
        gPayMoneyL(payMoneyL);
        base.addView(payMoneyL);

        addLineMatch(base);
        /**支付方式*/
        LeftTextRightTextBuilder tempBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("在线支付", 0xff1e1e1e)
                .setLabel2TextAndColor("", 0xff999999)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(-1, (int) (UIUtils.getWR(mContext, 0.1333f)));
        base.addView(tempBuilder.build());

        addLineMatch(base);

        /**微信支付*/
        wxPay = gPayment(R.mipmap.ic_payment_wx, "微信支付", "适用于微信用户", "", false);
        // findViewById is scoped to this row, so the WeChat and Alipay rows both use the same
        // checkbox id and each still resolves to its own checkbox.
        wxCheckBox = (ImageView) wxPay.findViewById(R.id.linearlayout1);
        // WeChat Pay starts selected and Alipay starts unselected. The selected flag picks the
        // checked icon from the state list built in gPayment.
        wxCheckBox.setSelected(true);
        base.addView(wxPay);

        addLineMatch(base);

        /**支付宝*/
        alipay = gPayment(R.mipmap.ic_payment_alipay, "支付宝支付", "适用于支付宝用户", "", false);
        alipayCheckBox = (ImageView) alipay.findViewById(R.id.linearlayout1);
        base.addView(alipay);

        // The pay button spans the width with equal margins on all sides and shows white text on a
        // rounded primary-colour background.
        commitBtn = ui.gTextView(this.mContext, ui.gLinearLayoutParams(-1, (int) (UIUtils.getWR(mContext, 0.1185f)),
                new Rect(UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28),
                        UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28))), "支付", Gravity.CENTER, 0xffffffff);
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0x00000000, 10.0F));
        base.addView(commitBtn);


        // The presenter is constructed only after every view field is assigned, so any getter it
        // calls on this holder returns a built view.
        presenter = new OfficialPartnerPayOnLinePresenter(this);
        return base;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * 多个支付选项
     *
     * @param resid   支付的logo
     * @param payS    支付名字
     * @param paySub  支付副标题
     * @param payext  警告标签{警告图标或者活动}
     */
    private View gPayment(int resid, String payS, String paySub, String payext, boolean isChecked) {
        // Each row is laid out as logo, then a weighted column of title and subtitle, then a
        // checkbox at the far right.
        LinearLayout paymentL = ui.gLinearLayout(mContext, 1, -1, Gravity.CENTER);
        paymentL.setPadding(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0);
        paymentL.setLayoutParams(ui.gLinearLayoutParams(-1, (int) (UIUtils.getWR(mContext, 0.15f)), null, Gravity.CENTER));


        ImageView iv = ui.gImageView(mContext, null, null, resid, null);
        paymentL.addView(iv);

        LinearLayout rightL = ui.gLinearLayout(mContext, 0, -1, Gravity.CENTER);
        rightL.setLayoutParams(ui.gLinearLayoutParams(0, -1, (float) 1, new Rect(UIUtils.getWR(mContext, 0.037f), 0, 0, 0), 0));
        paymentL.addView(rightL);

        TextView title = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), payS, Gravity.CENTER_VERTICAL, 0xff252525);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        rightL.addView(title);
        LinearLayout sumTitleL = ui.gLinearLayout(mContext, 1, -1, 0);
        rightL.addView(sumTitleL);
        TextView subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), paySub, Gravity.CENTER_VERTICAL, 0xff848689);
        // The fixed id lets code holding the row find its subtitle via findViewById. The id
        // repeats across rows, so lookups must start from the row.
        subTitle.setId(R.id.btn);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        sumTitleL.addView(subTitle);
        // The red tag is added only when payext is non-empty. Both calls in initView pass "", so
        // neither row shows it.
        if (!TextUtils.isEmpty(payext)) {
            TextView subTitleWarn = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2,
                    new Rect(UIUtils.getWR(mContext, 0.0092f)
                            , 0
                            , 0, 0)
                    , Gravity.CENTER_VERTICAL), payext, Gravity.CENTER_VERTICAL, 0xff333333);
            // This overrides the grey colour passed to gTextView so the text matches the red
            // outline.
            subTitleWarn.setTextColor(0xffED4657);
            subTitleWarn.setPadding(UIUtils.getWR(mContext, 0.0092f),
                    UIUtils.getWR(mContext, 0.0046f), UIUtils.getWR(mContext, 0.0092f),
                    UIUtils.getWR(mContext, 0.0046f));
            subTitleWarn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));
            subTitleWarn.setBackgroundDrawable(ui.gGradientDrawable(0, Color.WHITE,
                    1, 0xffED4657, 10.0F));
            sumTitleL.addView(subTitleWarn);
        }


        ImageView checkBox = new ImageView(mContext);
        // Every row's checkbox gets this same id, which initView relies on when it looks the
        // checkbox up within each row.
        checkBox.setId(R.id.linearlayout1);
        checkBox.setLayoutParams(ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER));
        // The state list maps not-selected to the normal icon and selected to the checked icon, so
        // calling setSelected on the ImageView switches the image shown.
        checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal),
                getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
        paymentL.addView(checkBox);

        return paymentL;
    }

    /**
     * 合计支付
     */
    private void gPayMoneyL(LinearLayout base) {
        TextView label2 = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "押金", Gravity.CENTER_VERTICAL, 0xff333333);
        label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(label2);

        // The filler view from ui.getHFillView sits between the deposit label and the currency
        // sign with the amount.
        base.addView(ui.getHFillView(mContext));

        TextView label1 = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2,
                new Rect(0, 0, 0, UIUtils.getWR1080P(mContext, 10)), Gravity.BOTTOM), "¥", Gravity.BOTTOM, 0xff333333);
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(label1);

        // The text is taken from the money field when the view is built. Later changes to the
        // field do not update it.
        TextView moneyTV = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), money, Gravity.CENTER_VERTICAL, 0xff212121);
        moneyTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 96));
        base.addView(moneyTV);
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("加盟费支付");
    }
}

/*
 * Builds the online payment screen for one order: an order-total row, a coin-deduction row that
 * starts hidden, three payment rows (account balance, WeChat, Alipay) each with a state-list
 * checkbox, and a pay button. initView creates every view, makes balance the default method, then
 * creates the presenter and registers this holder with EventBus. initPayInfo reads the order id
 * from the hosting activity's intent and asks the presenter for payment info. Toggling the coin
 * row recomputes the payable amount from string amounts stored as view tags and reports it to the
 * presenter. A FinishCurrentActEvent with a message closes the activity, and unRegister must be
 * called to drop the EventBus subscription.
 */
package com.brimetro.zuzifresh.goods.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.goods.PayOnlineActivity;
import com.brimetro.zuzifresh.goods.presenter.PayOnlinePresenter;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

public class PayOnlineViewHolder extends BaseActViewHolder {
    /**
     * Balance payment row; like the other view fields it stays null until initView has run, so the
     * public getters return null before that.
     */
    private View yuePay;
    public View getAlipay() {
        return alipay;
    }

    private View alipay;
    public TextView getCommitOrder() {
        return commitOrder;
    }

    private TextView commitOrder;

    public ImageView getUxCoinCB() {
        return uxCoinCB;
    }

    private ImageView uxCoinCB;

    public TextView getUxCoinLabel() {
        return uxCoinLabel;
    }

    private TextView uxCoinLabel;

    public TextView getNeedPayPrice() {
        return needPayPrice;
    }

    private TextView needPayPrice;

    public ImageView getAlipayCheckBox() {
        return alipayCheckBox;
    }

    private ImageView alipayCheckBox;

    public ImageView getWxCheckBox() {
        return wxCheckBox;
    }

    private ImageView wxCheckBox;

    private PayOnlinePresenter presenter;

    private View wxPay;

    public View getWxPay() {
        return wxPay;
    }
    //余额

    public ImageView getYueCheckBox() {
        return yueCheckBox;
    }

    private ImageView yueCheckBox;

    public TextView getYuePayBalance() {
        return yuePayBalance;
    }

    private TextView yuePayBalance;

    public View getYuePay() {
        return yuePay;
    }

    /**
     * Pairs with the register call at the end of initView; without it EventBus keeps holding this
     * subscriber.
     */
    public void unRegister(){
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FinishCurrentActEvent event){
        // A null event or an empty message is ignored; any other message closes the hosting
        // activity.
        if (null == event || TextUtils.isEmpty(event.getMsg())) {
            return;
        }
        finish();
    }

    public PayOnlineActivity getPayOnlineActivity(){
        return castAct(mContext,PayOnlineActivity.class);
    }

    public PayOnlineViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // Sections are appended in code order, so the order of the addView calls below is the
        // on-screen order.
        LinearLayout base = ui.gLinearLayout(mContext,0,0xfff3f3f3,0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1,-2,null));
        base.addView(ui.gPaddingView(mContext,ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext,0.0185f),null),0xfff3f3f3));
        //订单金额及设置
        LeftTextRightTextBuilder orderPriceBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("订单金额:",0xff333333)
                .setLabel2TextAndColor("¥ 0.0",0xffed4657)
                .setLabel2MarginLeftRight(0,0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.0555f),0,UIUtils.getWR(mContext,0.0555f),0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1155f));
        // The builder's right-hand label shows the payable amount; the coin handler reads its tag
        // as the full, undiscounted total in string form.
        needPayPrice = orderPriceBuilder.getLabe2();
        base.addView(orderPriceBuilder.build());
        //优鲜币 抵扣额度
        gUxCoinLabel(base);

        //在线支付
        TextView xianxia = ui.gTextView(mContext,
                ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.0972f),0,null,Gravity.CENTER_VERTICAL)
                ,"",16,0xff666666);
        xianxia.setText("在线支付:");
        ui.setPadding(xianxia,new Rect(UIUtils.getWR(mContext,0.0555f),0,0,0));
        xianxia.setBackgroundColor(0xfff5f5f5);
        xianxia.setTextSize(0, UIUtils.getTextSizePX(mContext,40));
        base.addView(xianxia);
        //账户余额支付
        yuePay = gPayment(R.mipmap.ic_pay_yue,"账户余额","剩余0.0元", UserUtils.isPartner() ?"":"充值余额",true);
        // gPayment gives each row's subtitle the id R.id.btn and its checkbox R.id.linearlayout1,
        // so both are found by id here; the balance subtitle starts as a zero balance.
        yuePayBalance = (TextView)yuePay.findViewById(R.id.btn);
        yueCheckBox = (ImageView)yuePay.findViewById(R.id.linearlayout1);
        base.addView(yuePay);
        addLineMatch(base);
        //微信支付
        wxPay = gPayment(R.mipmap.ic_payment_wx,"微信支付","适用于微信用户","",false);
        wxCheckBox = (ImageView)wxPay.findViewById(R.id.linearlayout1);
        base.addView(wxPay);
        addLineMatch(base);
        //支付宝支付
        alipay = gPayment(R.mipmap.ic_payment_alipay,"支付宝支付","适用于支付宝用户","",false);
        alipayCheckBox = (ImageView)alipay.findViewById(R.id.linearlayout1);
        base.addView(alipay);
        //支付按钮
        commitOrder = ui.gTextView(mContext,
                ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.1074f), new Rect(UIUtils.getWR(mContext,0.0277f),UIUtils.getWR(mContext,0.0888f),UIUtils.getWR(mContext,0.0277f),0))
                ,"支  付",17,0xffffffff);
        commitOrder.setTextSize(0,UIUtils.getTextSizePX(mContext,48));
        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0,getContext().getResources().getColor(R.color.colorPrimary),0,
                0,10));
        base.addView(commitOrder);

        // Balance starts as the chosen method and the other two checkboxes start cleared.
        yueCheckBox.setSelected(true);
        wxCheckBox.setSelected(false);
        alipayCheckBox.setSelected(false);
        // The presenter is created only after every view field is assigned, and it receives this
        // holder.
        presenter = new PayOnlinePresenter(this);
        EventBus.getDefault().register(this);
        return base;
    }

    public void initPayInfo(){
        // order_id wins when both extras exist; with neither, no request is made. The extra's name
        // is passed along with its value.
        if (castAct(mContext).getIntent().hasExtra("order_id")){
            presenter.didPayOnLineList("order_id",castAct(mContext).getIntent().getStringExtra("order_id"));
        }else if (castAct(mContext).getIntent().hasExtra("split_order_id")){
            presenter.didPayOnLineList("split_order_id",castAct(mContext).getIntent().getStringExtra("split_order_id"));
        }
    }

    //优鲜币抵扣
    private void  gUxCoinLabel(LinearLayout base){
        addLineMatch(base);
        LinearLayout paymentL = ui.gLinearLayout(mContext,1,-1, Gravity.CENTER);
        paymentL.setPadding(UIUtils.getWR(mContext,0.0555f),0,UIUtils.getWR(mContext,0.0555f),0);
        // The row starts GONE, so it only appears once other code makes it visible.
        paymentL.setVisibility(View.GONE);
        base.addView(paymentL);
        uxCoinLabel = ui.gTextView(mContext, ui.gLinearLayoutParams(0,-2,1,null,Gravity.CENTER_VERTICAL),
                "可用0优鲜币抵用0元",16,0xff333333);
        // Reuses the same ids as the payment rows for the label and checkbox.
        uxCoinLabel.setId(R.id.btn);
        ui.setPadding(uxCoinLabel,new Rect(0,UIUtils.getWR(mContext,0.0277f),0,UIUtils.getWR(mContext,0.0277f)));
        uxCoinLabel.setTextSize(0,UIUtils.getTextSizePX(mContext,38));
        paymentL.addView(uxCoinLabel);
        uxCoinCB = new ImageView(mContext);
        uxCoinCB.setSelected(false);
        uxCoinCB.setId(R.id.linearlayout1);
        uxCoinCB.setLayoutParams(ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER));
        // Unselected state shows the normal checkbox image and selected shows the checked one, so
        // setSelected alone switches the image.
        uxCoinCB.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal),
                getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
        paymentL.addView(uxCoinCB);
        paymentL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is flipped before anything is computed, so the code below sees the
                // new state.
                uxCoinCB.setSelected(!uxCoinCB.isSelected());
                try {
                    // The label's tag holds the coin discount as a string; an empty tag, or an
                    // unselected checkbox, counts as "0".
                    String temp = (String)uxCoinLabel.getTag();
                    if (TextUtils.isEmpty(temp)){
                        temp = "0";
                    }
                    if (!uxCoinCB.isSelected()){
                        temp = "0";
                    }
                    // A tag that is not a String or not numeric throws here or at the next parse;
                    // the catch then skips the price update and presenter calls while the checkbox
                    // stays flipped.
                    double youhui = Double.parseDouble(temp);
                    String temp1 = (String)needPayPrice.getTag();
                    if (TextUtils.isEmpty(temp1)){
                        temp1 = "0";
                    }
                    double shiji = Double.parseDouble(temp1);
                    // Example: discount tag "5" and total tag "30": when selected it shows ¥ plus
                    // 30 − 5 = 25 formatted by FormatUtils; after deselecting, the discount is 0
                    // and it shows 30 again.
                    getNeedPayPrice().setText("¥" + FormatUtils.formatNumber(shiji - youhui));
                    // The presenter gets the same formatted amount that is displayed.
                    presenter.setPayHolderPrice(FormatUtils.formatNumber(shiji - youhui));
                    // The discount sent to the presenter is the tag value when selected and "0"
                    // when not.
                    String userMoney = temp;
                    if (!uxCoinCB.isSelected()){
                        userMoney = "0";
                    }
                    // Same extra precedence as initPayInfo; with neither extra no request is sent.
                    if (castAct(mContext).getIntent().hasExtra("order_id")){
                        presenter.didUserUxCoin("order_id",castAct(mContext).getIntent().getStringExtra("order_id"),userMoney);
                    }else if (castAct(mContext).getIntent().hasExtra("split_order_id")){
                        presenter.didUserUxCoin("split_order_id",castAct(mContext).getIntent().getStringExtra("split_order_id"),userMoney);
                    }
                } catch (Exception e) {
                    // invalid amounts are silently ignored
                }
            }
        });
    }

    /**
     * Builds one payment row: icon, then a weighted column with the title over a subtitle line,
     * then a trailing checkbox. Callers find the subtitle by R.id.btn and the checkbox by
     * R.id.linearlayout1.
     */
    private View gPayment(int resid, String payS,String paySub,String payext,boolean isChecked){
        LinearLayout paymentL = ui.gLinearLayout(mContext,1,-1, Gravity.CENTER);
        paymentL.setPadding(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0);
        paymentL.setLayoutParams(ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.15f),null, Gravity.CENTER));
        ImageView iv = ui.gImageView(mContext,null,null,resid,null);
        paymentL.addView(iv);
        LinearLayout rightL = ui.gLinearLayout(mContext,0, -1, Gravity.CENTER);
        // Width 0 with weight 1 lets this column fill the space between icon and checkbox, which
        // keeps the checkbox at the right edge.
        rightL.setLayoutParams(ui.gLinearLayoutParams(0, -1,1,new Rect(UIUtils.getWR(mContext,0.037f),0,0,0),Gravity.NO_GRAVITY));
        paymentL.addView(rightL);
        TextView title = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),payS,16,0xff252525);
        title.setTextSize(0, UIUtils.getTextSizePX(mContext,44));
        rightL.addView(title);
        LinearLayout sumTitleL = ui.gLinearLayout(mContext,1,-1, Gravity.NO_GRAVITY);
        rightL.addView(sumTitleL);
        TextView subTitle = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),paySub,16,0xff848689);
        subTitle.setId(R.id.btn);
        subTitle.setTextSize(0, UIUtils.getTextSizePX(mContext,44));
        sumTitleL.addView(subTitle);
        // The red bordered tag beside the subtitle is added only for non-empty text.
        if (!TextUtils.isEmpty(payext)){
            TextView subTitleWarn = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,new Rect(UIUtils.getWR(mContext,0.0092f),0,0,0),Gravity.CENTER_VERTICAL),payext,16,0xff333333);
            subTitleWarn.setTextColor(0xffed4657);
            subTitleWarn.setPadding(UIUtils.getWR(mContext, 0.0092f), UIUtils.getWR(mContext, 0.0046f), UIUtils.getWR(mContext, 0.0092f), UIUtils.getWR(mContext, 0.0046f));
            subTitleWarn.setTextSize(0, UIUtils.getTextSizePX(mContext, 35));
            subTitleWarn.setBackgroundDrawable(ui.gGradientDrawable(0, 0xffffffff, 1, 0xffed4657, 10));
            sumTitleL.addView(subTitleWarn);
        }
        ImageView checkBox = new ImageView(mContext);
        checkBox.setId(R.id.linearlayout1);
        checkBox.setLayoutParams(ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER));
        // Same selected/unselected image pair as the coin checkbox, so selection is shown only
        // through setSelected.
        checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal),
                getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
        paymentL.addView(checkBox);
        return paymentL;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("在线支付");
    }

    public void finish(){
        // Also used by the event handler to close the screen.
        castAct(mContext).finish();
    }
}

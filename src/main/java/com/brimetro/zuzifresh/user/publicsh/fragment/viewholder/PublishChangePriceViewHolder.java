/*
 * Builds a price-change panel in code. It has a title row with a label and a close icon, the
 * current price line, a row for typing a new price, and a bottom row with cancel and confirm
 * buttons. The holder wires no actions itself. Callers attach them through getCancelButton,
 * getConfirmButton, setCloseListener and setPayCommitListener, and read the typed value with
 * getInputPrice. currentPrice and orderId are plain values the caller stores here and reads back;
 * neither is shown on screen. Every view field is assigned inside initView, so the methods that
 * touch views depend on it having run.
 */
package com.brimetro.zuzifresh.user.publicsh.fragment.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class PublishChangePriceViewHolder extends BaseViewHolder {

    /**
     * Title of the panel. It starts with the text set in gTitleLayout and can be replaced through
     * setLabel.
     */
    private TextView label;
    private TextView price;
    private TextView btn, btn2;
    private ImageView closeBtn;
    private EditText priceET;
    private String currentPrice;
    private String orderId;

    public String getLabel() {
        return label.getText().toString();
    }

    public PublishChangePriceViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        // Padding is set on the left, right and bottom only, so the title row touches the top
        // edge.
        ui.setPadding(base,new Rect(UIUtils.getWR1080P(mContext,20),0,UIUtils.getWR1080P(mContext,20),UIUtils.getWR1080P(mContext,20)));
        // The call order fixes the vertical order of the rows: title, divider, current price, new
        // price input, gray divider, buttons.
        gTitleLayout(base);
        addLineMatch(base);
        gContentLayout(base);
        LinearLayout newPriceL = ui.gLinearLayout(mContext,1,Color.WHITE,Gravity.CENTER);
        newPriceL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR1080P(mContext,20),0,0,0),Gravity.CENTER));
        base.addView(newPriceL);
        gNewPriceL(newPriceL);
        base.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, 0, 0, UIUtils.getWR1080P(mContext,20))), Color.LTGRAY));
        LinearLayout opearBottom = ui.gLinearLayout(mContext, 1, Color.WHITE, Gravity.CENTER);
        opearBottom.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1092f), null, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
        ui.setPadding(opearBottom,new Rect(0,0,UIUtils.getWR(mContext, 0.0092f),0));
        base.addView(opearBottom);
        gOpearBottomL(opearBottom);
        return base;
    }

    private void gNewPriceL(LinearLayout base) {
        // Local view that shadows the label field. setLabel and getLabel never reach this caption.
        TextView label = ui.gTextView(mContext,"新的价格：",0,0xff333333);
        label.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0,new Rect(0, UIUtils.getWR1080P(mContext, 20),0, UIUtils.getWR1080P(mContext, 20)),0));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(label);
        priceET = ui.gEditText(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null,1), "", "请输入", new ColorDrawable(Color.TRANSPARENT));
        // Only digits and '.' can be typed, up to 12 characters, with no limit on how many dots.
        // getInputPrice can therefore return "" or text with several dots, and callers parse it
        // themselves.
        priceET.setInputType(InputType.TYPE_CLASS_NUMBER);
        priceET.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        priceET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        priceET.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(priceET);
    }

    public TextView getConfirmButton(){
        return btn2;
    }

    public TextView getCancelButton(){
        return btn;
    }
    private void gOpearBottomL(LinearLayout base) {
        // The cancel button's right margin spaces it from the confirm button. Both buttons share
        // the same colorPrimary background drawable.
        btn = ui.gTextView(mContext, ui.gLinearLayoutParams((int) UIUtils.getWR(mContext, 0.212f), (int) UIUtils.getWR(mContext, 0.075f), new Rect(0, 0, (int) UIUtils.getWR(mContext, 0.037f), 0), Gravity.CENTER_VERTICAL), "取消", Gravity.CENTER, 0xffffffff);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        btn.setBackgroundDrawable(ui.gGradientDrawable(0,mContext.getResources().getColor(R.color.colorPrimary),0,0,10));
        base.addView(btn);
        btn2 = ui.gTextView(mContext, ui.gLinearLayoutParams((int) UIUtils.getWR(mContext, 0.212f), (int) UIUtils.getWR(mContext, 0.075f), null, Gravity.CENTER_VERTICAL), "确认", Gravity.CENTER, 0xffffffff);
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        btn2.setBackgroundDrawable(ui.gGradientDrawable(0,mContext.getResources().getColor(R.color.colorPrimary),0,0,10));
        base.addView(btn2);
    }

    public void setCurrentPrice(String price){
        currentPrice = price;
    }

    public String getCurrentPrice(){
        return currentPrice;
    }

    public void setPrice(String price) {
        // Adds the 当前价格：¥ prefix. After setPrice("12.5"), getPrice returns "当前价格：¥12.5", not
        // "12.5".
        this.price.setText("当前价格：¥"+price);
    }

    public void setText(String text){
        // Sets the price line exactly as given, without the prefix that setPrice adds.
        price.setText(text);
    }
    public void setCloseListener(View.OnClickListener closeListener) {
        closeBtn.setOnClickListener(closeListener);
    }


    public void setPayCommitListener(TextWatcher payCommitListener) {
        // Adds a watcher rather than replacing one, so each call registers one more watcher on the
        // input.
        priceET.addTextChangedListener(payCommitListener);
    }

    public String getPrice(){
        return price.getText().toString().trim();
    }

    private void gContentLayout(LinearLayout base) {
        // "888" is only the initial text, shown until setPrice or setText replaces it.
        price = ui.gTextView(mContext,"888",0,0xffff555c);
        price.setGravity(Gravity.CENTER_HORIZONTAL);
        price.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0,new Rect(0, UIUtils.getWR1080P(mContext, 20),0, UIUtils.getWR1080P(mContext, 20)),0));
        price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(price);
    }

    public void setLabel(String str){
        label.setText(str);
    }

    private void gTitleLayout(LinearLayout base) {
        RelativeLayout ll = ui.gRelativeLayout(mContext, 0, 0);
        ll.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext, 100), null));
        label = ui.gTextView(mContext, "优鲜币支付", 0, 0xff080808);
        // The label fills the whole title row with centered text, so the title stays centered no
        // matter where the close icon sits.
        label.setLayoutParams(ui.gRelativeLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, null, null));
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        ll.addView(label);

        // Added after the label, so it is drawn on top of it. With only a vertical-centering rule,
        // it sits at the row's left edge.
        closeBtn = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, null, ui.getRelativeLayoutMap(RelativeLayout.CENTER_VERTICAL)), R.mipmap.ic_edit_clean, null);
        ll.addView(closeBtn);
        base.addView(ll);
    }

    @Override
    protected void initToolBar(View toolbar) {

    }

    public void setEdittext(String s){
        // Replaces the input text. This also fires every watcher added through
        // setPayCommitListener.
        priceET.setText(s);
    }
    public View getEditText(){
        return priceET;
    }

    public String getInputPrice(){
        // Trimmed text of the input; empty when nothing has been typed.
        return priceET.getText().toString().trim();}

    public String getOrderId(){
        return orderId;
    }

    public void setOrderId(String orderId){
        this.orderId = orderId;
    }
}

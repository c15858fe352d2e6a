/*
 * Builds, in code, a white vertical panel: a title row with a close icon and a centered label,
 * then a separator, an optional price line, an optional text line, and a masked numeric field
 * capped at six characters. Owners fill it through the setters and react through the close
 * listener and the TextWatcher added by setPayCommitListener. Nothing here checks or submits the
 * password. The setters write directly into the views made in initView, so they only work after
 * initView has run.
 */
package com.brimetro.zuzifresh.user.profile.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Body of the 6-digit payment password dialog (pay, withdraw, unbind card, confirm receipt). It is
 * built with a null IBaseViewImpl and its content view goes into an AlertDialog. The owner sets the
 * label, price or text before showing it and listens to the input with setPayCommitListener; the
 * order id is only kept here for the owner.
 */
public class PayPasswordInputViewHolder extends BaseViewHolder {

    private ImageView closeIV;
    private TextView labelTV;
    private TextView priceTV;
    private TextView textTV;
    private EditText editText;
    private String orderId;

    public PayPasswordInputViewHolder(@NonNull Context context, IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // The root centers its children horizontally, so the wrap-content price and text lines sit
        // in the middle of the panel.
        LinearLayout base = ui.gLinearLayout(mContext, CommonUI.VERTICAL, Color.WHITE, Gravity.CENTER_HORIZONTAL);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));

        // Title row: close icon on the left, label in the middle.
        RelativeLayout titleRL = ui.gRelativeLayout(mContext, Color.WHITE, 0);
        titleRL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F), null));
        // The same inset is reused as the close icon's horizontal padding and as the side margins
        // of the text line and the input field.
        int side = UIUtils.getWR(mContext, 0.037F);
        // Padding on both sides widens the tap area beyond the icon itself, and the icon is pinned
        // to the left and centered vertically in the row.
        closeIV = ui.gImageView(mContext, new Rect(side, 0, side, 0)
                , ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, null
                        , ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL))
                , R.mipmap.ic_login_close, ImageView.ScaleType.CENTER_INSIDE);
        titleRL.addView(closeIV);
        // The label is centered in the whole row, not in the space to the right of the close icon.
        labelTV = ui.gTextView(mContext, ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, null
                , ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)), "请输入支付密码", Gravity.CENTER, CommonUI.BLACK333);
        labelTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        titleRL.addView(labelTV);
        base.addView(titleRL);
        addLineMatch(base);

        // Price and text lines stay hidden until their setter is called.
        priceTV = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , new Rect(0, UIUtils.getWR(mContext, 0.037F), 0, 0)), "", Gravity.CENTER, CommonUI.BLACK333);
        priceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 72));
        // GONE rather than INVISIBLE, so a hidden line takes no space and the input moves up under
        // the separator.
        priceTV.setVisibility(View.GONE);
        base.addView(priceTV);

        textTV = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , new Rect(side, UIUtils.getWR(mContext, 0.0185F), side, 0)), "", Gravity.CENTER, CommonUI.BLACK666);
        textTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 40));
        textTV.setVisibility(View.GONE);
        base.addView(textTV);

        // Masked digits, at most 6: the owners act when the sixth digit is typed.
        editText = ui.gEditText(mContext, null
                , ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.12F)
                        , new Rect(side, UIUtils.getWR(mContext, 0.0462F), side, UIUtils.getWR(mContext, 0.0555F)))
                , Gravity.CENTER, "", CommonUI.BLACK333, "", 0
                , ui.gGradientDrawable(0, Color.WHITE, 2, CommonUI.LINE_COLOR, UIUtils.getWR(mContext, 0.0093F)));
        // The number class with the password variation brings up a numeric keyboard and masks
        // every typed digit.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Input filters also apply to setText, so setEdittext("1234567") leaves "123456" in the
        // field.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 60));
        // Letter spacing is in ems, so each masked digit is followed by one character width of
        // space, spreading the six digits across the field.
        editText.setLetterSpacing(1f);
        base.addView(editText);
        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
    }

    /**
     * A later call replaces the earlier close listener.
     */
    public void setCloseListener(View.OnClickListener listener) {
        closeIV.setOnClickListener(listener);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * addTextChangedListener adds rather than replaces, so calling this twice makes both watchers
     * fire on every change.
     */
    public void setPayCommitListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Setting the text fires every watcher, so clearing with "" sends a change with length 0,
     * which the owner's watcher must allow for.
     */
    public void setEdittext(String text) {
        editText.setText(text);
    }

    public void setLabel(String label) {
        labelTV.setText(label);
    }

    /**
     * Returns "请输入支付密码" until setLabel is called.
     */
    public String getLabel() {
        return labelTV.getText().toString();
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Shown as "¥" + price; getPrice returns the shown text, sign included.
     */
    public void setPrice(String price) {
        // Example: setPrice("12.50") shows "¥12.50"; a null price shows "¥null" because of string
        // concatenation.
        priceTV.setText("¥" + price);
        priceTV.setVisibility(View.VISIBLE);
    }

    /**
     * Returns "" until setPrice has been called.
     */
    public String getPrice() {
        return priceTV.getText().toString();
    }

    public void setText(String text) {
        textTV.setText(text);
        // No method here hides the price or text line again, so once set they stay visible for the
        // life of this holder.
        textTV.setVisibility(View.VISIBLE);
    }
}

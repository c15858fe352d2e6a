/*
 * Builds the change-payment-password screen in code: three numeric masked rows for the old code
 * and the new one twice, a line of digit rules, and a submit button, then binds
 * ResetPayPasswordPresenter. initView is the only place the view fields are set, so every getter
 * returns null until it has run, and the presenter is created only after all of them are filled.
 */
package com.brimetro.zuzifresh.user.profile.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.presenter.ResetPayPasswordPresenter;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Screen for changing the payment password with the old one: the old payment password, then the
 * new one twice, all 6 digits. ResetPayPasswordPresenter reads the fields through the getters.
 */
public class ResetPayPasswordViewHolder extends BaseActViewHolder {

    /**
     * Set once in initView from its own row; null before then.
     */
    private EditText oldPwdET;
    private EditText newPwdET;
    private EditText newPwdConfirmET;
    private TextView commitBtn;

    /**
     * Holds the presenter for as long as this holder lives.
     */
    private ResetPayPasswordPresenter presenter;

    public ResetPayPasswordViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        // Only forwards the context and host view; the views come from initView, not from here.
        super(context, iBaseView);
    }

    public EditText getOldPwdET() {
        return oldPwdET;
    }

    public EditText getNewPwdET() {
        return newPwdET;
    }

    public EditText getNewPwdConfirmET() {
        return newPwdConfirmET;
    }

    public TextView getCommitBtn() {
        return commitBtn;
    }

    @Override
    protected View initView() {
        // The order of the addView calls that follow is the order of the rows on screen.
        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, Gravity.NO_GRAVITY);
        base.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, null));

        addPadding(base);
        // TYPE_NUMBER_VARIATION_PASSWORD only applies with TYPE_CLASS_NUMBER: a digit keyboard with
        // masked input. Each field is looked up in its own row, as all use R.id.edtext1.
        LinearLayout oldPwdLL = ui.gInputLayout(mContext, "原支付密码", "请输入原支付密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 6);
        // -1 is the color int 0xFFFFFFFF, opaque white, behind each input row.
        oldPwdLL.setBackgroundColor(-1);
        // The cast assumes the edtext1 view of this row is an EditText.
        oldPwdET = (EditText) oldPwdLL.findViewById(R.id.edtext1);
        // Horizontal padding only, equal on both sides, so the label and field do not touch the
        // screen edges.
        ui.setPadding(oldPwdLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(oldPwdLL);

        addLineMatch(base);
        // The last argument is 6 on all three rows here, against 20 on the login-password screen.
        LinearLayout newPwdLL = ui.gInputLayout(mContext, "新支付密码", "请输入新支付密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 6);
        newPwdLL.setBackgroundColor(-1);
        newPwdET = (EditText) newPwdLL.findViewById(R.id.edtext1);
        ui.setPadding(newPwdLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(newPwdLL);

        addLineMatch(base);
        // Equality of the new code and its confirmation is not checked in this class; that is left
        // to the code reading the getters.
        LinearLayout confirmLL = ui.gInputLayout(mContext, "确认新密码", "请再次输入新支付密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 6);
        confirmLL.setBackgroundColor(-1);
        newPwdConfirmET = (EditText) confirmLL.findViewById(R.id.edtext1);
        ui.setPadding(confirmLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(confirmLL);
        addLineMatch(base);

        // The rule text is only shown; no code in this class enforces the digit rules it states.
        TextView warnText = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F),
                                UIUtils.getWR(mContext, 0.037F), 0)),
                "支付密码为6位不重复，连续数字。",
                Gravity.CENTER_VERTICAL, -6447715);
        // Smaller text than the button (30 against 52), set in pixels because getTextSizePX
        // returns pixels.
        warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
        base.addView(warnText);

        // A full-width TextView styled as the submit button, its height and margins taken from
        // UIUtils.getWR.
        commitBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F),
                new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0462F))),
                "提交修改", Gravity.CENTER, -1);
        // COMPLEX_UNIT_PX is required here; sp would scale the already converted size again.
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        // The rounded background uses the app's colorPrimary from the context's resources.
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(mContext, 0.0185F)));
        base.addView(commitBtn);

        // Created last, so every getter already returns its view when the presenter binds events.
        presenter = new ResetPayPasswordPresenter(this);
        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
        // Only sets the title; the toolbar argument is not used.
        setTitle("修改支付密码");
    }
}

/*
 * Builds the first-payment-password screen in code: a masked text row for the login password, a
 * padding gap, two numeric masked rows for the payment code and its confirmation, a rule line and
 * a confirm button, then binds SetPayPasswordPresenter. The view fields are set only in initView,
 * so the getters return null until it has run. finish lets the presenter close the screen once it
 * is done.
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
import com.brimetro.zuzifresh.user.presenter.SetPayPasswordPresenter;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Screen for setting the first payment password: the login password, then the 6-digit payment
 * password twice. SetPayPasswordPresenter reads the fields and calls finish on success.
 */
public class SetPayPasswordViewHolder extends BaseActViewHolder {

    /**
     * Set once in initView; the getters hand these to the presenter.
     */
    private EditText loginPwdET;
    private EditText payPwdET;
    private EditText payPwdConfirmET;
    private TextView commitBtn;

    /**
     * Holds the presenter for as long as this holder lives.
     */
    private SetPayPasswordPresenter presenter;

    public SetPayPasswordViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        // Only forwards the context and host view; every view is built in initView.
        super(context, iBaseView);
    }

    public EditText getLoginPwdET() {
        return loginPwdET;
    }

    public EditText getPayPwdET() {
        return payPwdET;
    }

    public EditText getPayPwdConfirmET() {
        return payPwdConfirmET;
    }

    public TextView getCommitBtn() {
        return commitBtn;
    }

    @Override
    protected View initView() {
        // Rows appear on screen in the order of the addView calls below.
        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, Gravity.NO_GRAVITY);
        base.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, null));

        // A padding gap comes before the login row and again before the payment rows.
        addPadding(base);
        // The password variation needs TYPE_CLASS_TEXT so the characters are masked. Each field is
        // looked up in its own row, as all rows use R.id.edtext1.
        LinearLayout loginPwdLL = ui.gInputLayout(mContext, "登录密码", "请输入登录密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        // -1 is the color int 0xFFFFFFFF, opaque white.
        loginPwdLL.setBackgroundColor(-1);
        // The cast assumes this row's edtext1 view is an EditText.
        loginPwdET = (EditText) loginPwdLL.findViewById(R.id.edtext1);
        // Left and right padding only, the same amount on both sides.
        ui.setPadding(loginPwdLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(loginPwdLL);

        // A padding gap separates the login password from the two payment password rows.
        addPadding(base);
        // Numeric class with the number password variation gives a digit keyboard with masked
        // input; the last argument is 6 here against 20 for the login row.
        LinearLayout payPwdLL = ui.gInputLayout(mContext, "支付密码", "请输入6位支付密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 6);
        payPwdLL.setBackgroundColor(-1);
        payPwdET = (EditText) payPwdLL.findViewById(R.id.edtext1);
        ui.setPadding(payPwdLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(payPwdLL);

        // addLineMatch sits only between the two payment rows and after the second one, not after
        // the login row.
        addLineMatch(base);
        LinearLayout confirmLL = ui.gInputLayout(mContext, "确认密码", "请再次输入支付密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 6);
        confirmLL.setBackgroundColor(-1);
        // Matching the confirmation against payPwdET is not done in this class.
        payPwdConfirmET = (EditText) confirmLL.findViewById(R.id.edtext1);
        ui.setPadding(confirmLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(confirmLL);
        addLineMatch(base);

        // The rule line is display only; nothing in this class checks the digits against it.
        TextView warnText = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F),
                                UIUtils.getWR(mContext, 0.037F), 0)),
                "支付密码为6位不重复，连续数字。",
                Gravity.CENTER_VERTICAL, -6447715);
        warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
        base.addView(warnText);

        // Labeled confirm rather than submit, otherwise built like the submit buttons of the reset
        // screens.
        commitBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F),
                new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0462F))),
                "确  定", Gravity.CENTER, -1);
        // Pixels from getTextSizePX, so the unit must be COMPLEX_UNIT_PX.
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        // The background is built from the app's colorPrimary.
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(mContext, 0.0185F)));
        base.addView(commitBtn);

        // Created last, so every getter already returns its view when the presenter binds events.
        presenter = new SetPayPasswordPresenter(this);
        return base;
    }

    /**
     * Ends the Activity that castAct returns for mContext, so the user goes back to the screen
     * below it.
     */
    public void finish() {
        castAct(mContext).finish();
    }

    @Override
    protected void initToolBar(View toolbar) {
        // Only sets the title; the toolbar argument is not used.
        setTitle("设置支付密码");
    }
}

/*
 * Builds the change-login-password screen in code: three masked text rows for the old password and
 * the new one twice, with addLineMatch after each, then a submit button, and finally hands itself
 * to ResetPasswordPresenter. initView is the only place the four view fields are set, so every
 * getter returns null until it has run.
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
import com.brimetro.zuzifresh.user.presenter.ResetPasswordPresenter;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Screen for changing the login password: the old password, then the new one twice.
 * ResetPasswordPresenter reads the fields through the getters below.
 */
public class ResetPasswordViewHolder extends BaseActViewHolder {

    /**
     * Set once in initView from the row built for it; null before then.
     */
    private EditText oldPwdET;
    private EditText newPwdET;
    private EditText newPwdConfirmET;
    private TextView commitBtn;

    /**
     * Holds the presenter for as long as this holder lives.
     */
    private ResetPasswordPresenter presenter;

    /**
     * Only passes the context and host view to the base class; no view is built here, only in
     * initView.
     */
    public ResetPasswordViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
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
        // The rows and button are added in call order, so the order of addView calls below is the
        // order on screen.
        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, Gravity.NO_GRAVITY);
        base.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, null));

        addPadding(base);
        // Every input row uses R.id.edtext1, so each field is looked up in its own row.
        LinearLayout oldPwdLL = ui.gInputLayout(mContext, "原  密  码", "请输入原登录密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        // -1 is the color int 0xFFFFFFFF, opaque white, drawn behind the row.
        oldPwdLL.setBackgroundColor(-1);
        // The cast assumes the view with id edtext1 in this row is an EditText.
        oldPwdET = (EditText) oldPwdLL.findViewById(R.id.edtext1);
        // Only left and right padding, the same on both sides; top and bottom stay 0.
        ui.setPadding(oldPwdLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(oldPwdLL);

        addLineMatch(base);
        // The hint promises 6 to 20 characters, but nothing in this class checks the length.
        LinearLayout newPwdLL = ui.gInputLayout(mContext, "新  密  码", "请输入6-20位新密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        newPwdLL.setBackgroundColor(-1);
        newPwdET = (EditText) newPwdLL.findViewById(R.id.edtext1);
        ui.setPadding(newPwdLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(newPwdLL);

        addLineMatch(base);
        // The confirm row is built like the new-password row; comparing the two values is left to
        // the code that reads the getters.
        LinearLayout confirmLL = ui.gInputLayout(mContext, "确认密码", "请再次输入新密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        confirmLL.setBackgroundColor(-1);
        newPwdConfirmET = (EditText) confirmLL.findViewById(R.id.edtext1);
        ui.setPadding(confirmLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(confirmLL);
        addLineMatch(base);

        // The submit control is a TextView styled as a button, sized and spaced with values from
        // UIUtils.getWR.
        commitBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F),
                new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0462F))),
                "提交修改", Gravity.CENTER, -1);
        // getTextSizePX already yields pixels, so the unit must be COMPLEX_UNIT_PX; with the
        // default sp unit the size would be scaled a second time.
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        // The background is built from the app's colorPrimary, read through the context's
        // resources.
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(mContext, 0.0185F)));
        base.addView(commitBtn);

        // Created last, so every getter already returns its view when the presenter binds events.
        presenter = new ResetPasswordPresenter(this);
        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
        // Only the title is set; the toolbar view passed in is not touched.
        setTitle("修改登录密码");
    }
}

/*
 * Builds the find-password screen. It has a panel with four input rows (phone, verification code,
 * new password, repeated new password) separated by lines, followed by a 提交密码修改 button. Each row
 * is kept as a BaseViewHolder.ViewTrans wrapper rather than having its EditText looked up by id,
 * and the wrappers and the button are exposed through getters. initView assembles the views and
 * only then creates a ForgotPasswordPresenter with this holder, so every getter returns null
 * before that point.
 */
package com.brimetro.zuzifresh.login.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.login.presenter.ForgotPasswordPresenter;

import java.util.HashMap;
import java.util.Map;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * 找回密码
 */
public class FindPasswordViewHolder extends BaseActViewHolder {

    private ForgotPasswordPresenter presenter;

    /**
     * Wrappers around whole input rows, each assigned in gLinearWindowLayout in on-screen order.
     */
    private BaseViewHolder.ViewTrans mobileTrans;
    private BaseViewHolder.ViewTrans vetifyCodeTrans;
    private BaseViewHolder.ViewTrans pwdTrans;
    private BaseViewHolder.ViewTrans confirmPwdTrans;
    private TextView commitBtn;

    public BaseViewHolder.ViewTrans getMobileTrans() {
        return mobileTrans;
    }

    public BaseViewHolder.ViewTrans getVetifyCodeTrans() {
        return vetifyCodeTrans;
    }

    public BaseViewHolder.ViewTrans getPwdTrans() {
        return pwdTrans;
    }

    public BaseViewHolder.ViewTrans getConfirmPwdTrans() {
        return confirmPwdTrans;
    }

    public TextView getCommitBtn() {
        return commitBtn;
    }

    public FindPasswordViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));

        // Panel for the four input rows, padded 0.037f on each side and placed 0.0185f below the
        // top of base.
        LinearLayout linear_window = ui.gLinearLayout(mContext, 0, -1, 0);
        ui.setPadding(linear_window, new Rect(UIUtils.getWR(mContext, 0.037f),0, UIUtils.getWR(mContext, 0.037f),0));
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, 10);
        linear_window.setBackgroundDrawable( ui.gGradientDrawableRectangle(-1,   10));
        ui.setParams(linear_window,ui.gLinearLayoutParams(-1, -2,
                new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)));
        gLinearWindowLayout(linear_window);
        base.addView(linear_window);

        // Unlike the bind screen's button, this one also has a 0.0462f bottom margin, leaving
        // space below it as the last child of base.
        commitBtn = ui.gTextView(mContext,
                ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1185f),
                new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.1222f),
                        UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0462f))),
                "提交密码修改", 17, -1);
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,52));

        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary),
                0, 0, UIUtils.getWR(mContext, 0.0185f)));
        base.addView(commitBtn);
        // Created after all four wrappers and the button exist, so the presenter never sees an
        // unassigned field.
        presenter = new ForgotPasswordPresenter(this);
        return base;
    }

    private void gLinearWindowLayout(LinearLayout parent) {
        LinearLayout mobileLL = ui.gInputLayout(mContext, "手机号", "请输入手机号", 2, 11, true, false);
        mobileTrans = new BaseViewHolder.ViewTrans(mobileLL);
        parent.addView(mobileLL);
        // A separator follows each of the first three rows; the last row has none.
        addLineMatch(parent);

        LinearLayout vetifyCodeLL = ui.gInputCodeLayout(mContext, "验证码", "请输入验证码", 2, 4);
        vetifyCodeTrans = new BaseViewHolder.ViewTrans(vetifyCodeLL);
        parent.addView(vetifyCodeLL);
        addLineMatch(parent);

        // Both password rows carry the same label 新密码 and differ only in their hint, so pwdTrans
        // and confirmPwdTrans are the only way to tell them apart.
        LinearLayout pwdLL = ui.gInputLayout(mContext, "新密码", "请输入6-20位密码", 129, 20);
        pwdTrans = new BaseViewHolder.ViewTrans(pwdLL);
        parent.addView(pwdLL);
        addLineMatch(parent);

        LinearLayout pwdConfirmLL = ui.gInputLayout(mContext, "新密码", "请再次输入新密码", 129, 20);
        confirmPwdTrans = new BaseViewHolder.ViewTrans(pwdConfirmLL);
        parent.addView(pwdConfirmLL);


    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("找回密码");
    }

    /**
     * Closes the activity that castAct derives from mContext.
     */
    public void finish() {
        castAct(mContext).finish();
    }
}

/*
 * Builds the change-payment-password screen: a masked view of the bound phone number, a
 * verification-code row, new and confirmation payment-password fields, a rule notice and a submit
 * button. initView calls gMobileInfoL to add every row and then appends the button. Next, initData
 * masks the phone from the first UserInfoPojo in the default Realm, and only then is
 * UpdatePayPasswordPresenter created with this holder. The inputs, the code row's second view and
 * the button are kept in fields with getters, and the presenter is exposed through getPresenter.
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

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.presenter.UpdatePayPasswordPresenter;

import io.realm.Realm;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class UpdatePayPasswordViewHolder extends BaseActViewHolder {
    private EditText vetifyCodeET;


    private EditText newPayPwdET;


    private EditText confirmPayPwdET;

    public EditText getVetifyCodeET() {
        return vetifyCodeET;
    }

    public void setVetifyCodeET(EditText vetifyCodeET) {
        this.vetifyCodeET = vetifyCodeET;
    }

    public EditText getNewPayPwdET() {
        return newPayPwdET;
    }

    public void setNewPayPwdET(EditText newPayPwdET) {
        this.newPayPwdET = newPayPwdET;
    }

    public EditText getConfirmPayPwdET() {
        return confirmPayPwdET;
    }

    public void setConfirmPayPwdET(EditText confirmPayPwdET) {
        this.confirmPayPwdET = confirmPayPwdET;
    }

    /**
     * Submit button; this class attaches no click listener to it, and the getter lets the
     * presenter reach it.
     */
    private TextView commitBtn;

    public TextView getCommitBtn() {
        return commitBtn;
    }

    public void setCommitBtn(TextView commitBtn) {
        this.commitBtn = commitBtn;
    }


    /**
     * The view found under R.id.edtext2 inside the code row; only a getter is offered for it.
     */
    private TextView codeTV;
    private TextView mobileTV;

    public TextView getCodeTV() {
        return codeTV;
    }

    public UpdatePayPasswordViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, Gravity.NO_GRAVITY);
        base.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, null));

        // Adds all rows, including the notice text, so the submit button appended next ends up
        // last.
        gMobileInfoL(base);

        commitBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F),
                new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0462F))),
                "提交修改", Gravity.CENTER, -1);
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(mContext, 0.0185F)));
        base.addView(commitBtn);

        // initData needs the mobileTV built by gMobileInfoL, and the presenter is created after
        // both, when every view field is already set.
        initData();
        presenter = new UpdatePayPasswordPresenter(this);
        return base;
    }

    /**
     * Null until initView has run; getPresenter returns null before that.
     */
    private UpdatePayPasswordPresenter presenter;

    public UpdatePayPasswordPresenter getPresenter() {
        return presenter;
    }

    // Masks the four digits after the first three
    private String encodePhone(String phone) {
        // Same masking as on the mobile screen: "12345678901" becomes "123****8901". Phones
        // shorter than 7 characters make substring throw.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private void initData() {


        Realm defaultRealm = Realm.getDefaultInstance();
        // Only the first stored user record is read; with none, or with no data on it, the number
        // row stays empty.
        UserInfoPojo uio = defaultRealm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            mobileTV.setText(encodePhone(uio.getData().getPhone()));
        }
        defaultRealm.close();

    }


    /**
     * Appends in display order: label, masked number, divider, code row, padding, new password,
     * divider, confirmation, divider and the notice. The EditTexts are taken from each generated
     * row by R.id.edtext1.
     */
    private void gMobileInfoL(LinearLayout base) {

        TextView label = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1222F),
                        0.0f, new Rect(0, 0, 0, 0),
                        Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, -6710887);
        label.setText("您绑定的手机号码是:");
        label.setPadding(UIUtils.getWR(mContext, 0.037F), 0, 0, 0);
        label.setBackgroundColor(-789517);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(label);


        mobileTV = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F),
                        0.0f, new Rect(0, 0, 0, 0),
                        Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, -13421773);
        mobileTV.setPadding(UIUtils.getWR(mContext, 0.037F), 0, 0, 0);
        mobileTV.setBackgroundColor(-1);
        mobileTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        base.addView(mobileTV);


        addLineMatch(base);
        LinearLayout vetifyCodeLL = ui.gInputCodeLayout(mContext, "验证码", "请输入验证码", InputType.TYPE_CLASS_NUMBER, 4);
        vetifyCodeLL.setBackgroundColor(-1);
        vetifyCodeET = (EditText) vetifyCodeLL.findViewById(R.id.edtext1);
        codeTV = (TextView) vetifyCodeLL.findViewById(R.id.edtext2);
        ui.setPadding(vetifyCodeLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(vetifyCodeLL);


        addPadding(base);
        // Both password rows use numeric password input; this class does not compare the two
        // entries.
        LinearLayout pwdLL = ui.gInputLayout(mContext, "新  支  付密码", "请输入支付密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 6);
        pwdLL.setBackgroundColor(-1);
        newPayPwdET = (EditText) pwdLL.findViewById(R.id.edtext1);
        ui.setPadding(pwdLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(pwdLL);

        addLineMatch(base);
        LinearLayout pwdConfirmLL = ui.gInputLayout(mContext, "重新输入密码", "请再次输入新支付密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 6);
        pwdConfirmLL.setBackgroundColor(-1);
        confirmPayPwdET = (EditText) pwdConfirmLL.findViewById(R.id.edtext1);
        ui.setPadding(pwdConfirmLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(pwdConfirmLL);


        addLineMatch(base);
        // The notice is added here, before the button that initView appends, so it appears above
        // the button, while the mobile screen places its notice after the button.
        TextView warnText = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F),
                                UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0462F))),
                "支付密码为6位不重复，连续数字。",
                Gravity.CENTER_VERTICAL, -6447715);
        warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
        base.addView(warnText);

    }


    @Override
    protected void initToolBar(View toolbar) {
        // Only the title is set; no right-hand toolbar action is added on this screen.
        setTitle("修改支付密码");
    }
}

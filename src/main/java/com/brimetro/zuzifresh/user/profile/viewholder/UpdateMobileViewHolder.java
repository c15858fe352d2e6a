/*
 * Builds the change-mobile-number screen in code: a row showing the bound phone number in masked
 * form, inputs for a new number, a verification code and the login password, then a submit button
 * and a notice. initView assembles the layout through the shared ui factory. It then creates an
 * UpdateMobilePresenter with this holder, and finally fills in the masked number from the first
 * UserInfoPojo stored in the default Realm. The input views and the button are kept in fields with
 * getters so the presenter can reach them. gMobileInfoL must run before initData because initData
 * writes into mobileTV.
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
import com.brimetro.zuzifresh.user.presenter.UpdateMobilePresenter;

import io.realm.Realm;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class UpdateMobileViewHolder extends BaseActViewHolder {


    /**
     * Submit button; this class attaches no click listener to it, and the getter lets the
     * presenter reach it.
     */
    private TextView updateBtn;
    private EditText loginPwdET;
    private EditText vetifyCodeET;
    /**
     * The view found under R.id.edtext2 inside the code input row; only a getter is offered for
     * it, no setter.
     */
    private TextView codeTV;
    private TextView mobileTV;

    public TextView getUpdateBtn() {
        return updateBtn;
    }

    public void setUpdateBtn(TextView updateBtn) {
        this.updateBtn = updateBtn;
    }

    public EditText getLoginPwdET() {
        return loginPwdET;
    }

    public void setLoginPwdET(EditText loginPwdET) {
        this.loginPwdET = loginPwdET;
    }

    public EditText getVetifyCodeET() {
        return vetifyCodeET;
    }

    public void setVetifyCodeET(EditText vetifyCodeET) {
        this.vetifyCodeET = vetifyCodeET;
    }

    public EditText getNewMobileET() {
        return newMobileET;
    }

    public void setNewMobileET(EditText newMobileET) {
        this.newMobileET = newMobileET;
    }

    public TextView getCodeTV() {
        return codeTV;
    }


    /**
     * Filled by gMobileInfoL from the R.id.edtext1 view of the generated new-number row.
     */
    private EditText newMobileET;

    /**
     * Created once per initView call, after every view field has been assigned.
     */
    private UpdateMobilePresenter presenter;

    public UpdateMobileViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {

        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, Gravity.NO_GRAVITY);
        base.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, null));


        // Adds the label, the masked number and all input rows first, so the button and notice
        // added below end up at the bottom of the vertical layout.
        gMobileInfoL(base);

        updateBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F),
                new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0462F))),
                "更  换", Gravity.CENTER, -1);
        updateBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        updateBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(mContext, 0.0185F)));
        base.addView(updateBtn);


        TextView warnText = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0185F),
                                UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0462F))),
                "郑重承诺: 您的手机号码我们将严格保密，请放心绑定。",
                Gravity.CENTER, -6447715);
        warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
        base.addView(warnText);

        // Constructed only after gMobileInfoL and the button are in place, so the getters the
        // presenter may call already return the built views.
        presenter = new UpdateMobilePresenter(this);

        // Runs last, after mobileTV exists; calling it before gMobileInfoL would dereference a
        // null field.
        initData();
        return base;
    }

    // Masks the four digits after the first three
    private String encodePhone(String phone) {
        // Keeps the first three characters and everything from index 7 on, e.g. "12345678901"
        // becomes "123****8901". The phone must have at least 7 characters or substring throws,
        // and a null phone throws as well.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }


    private void initData() {


        // The finally block closes this Realm instance even if the lookup or the masking throws.
        Realm defaultRealm = Realm.getDefaultInstance();
        try {
            UserInfoPojo uio = defaultRealm.where(UserInfoPojo.class).findFirst();
            // With no stored user, or no data on it, mobileTV keeps its empty text.
            if (uio != null && uio.getData() != null) {
                mobileTV.setText(encodePhone(uio.getData().getPhone()));
            }
        } finally {
            defaultRealm.close();
        }

    }


    /**
     * Appends the form rows in display order: label, masked number, divider, new number, divider,
     * code, divider, password, then extra padding. Each row's EditText is pulled out by
     * R.id.edtext1, so the fields point at views inside the generated rows.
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

        LinearLayout mobileLL = ui.gInputLayout(mContext, "新手机号", "请输入手机号", InputType.TYPE_CLASS_NUMBER, 11, true, false);
        mobileLL.setBackgroundColor(-1);
        newMobileET = (EditText) mobileLL.findViewById(R.id.edtext1);
        ui.setPadding(mobileLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(mobileLL);
        addLineMatch(base);

        LinearLayout vetifyCodeLL = ui.gInputCodeLayout(mContext, "    验证码", "请输入验证码", InputType.TYPE_CLASS_NUMBER, 4);
        vetifyCodeLL.setBackgroundColor(-1);
        vetifyCodeET = (EditText) vetifyCodeLL.findViewById(R.id.edtext1);
        // The code row also holds a second view under R.id.edtext2, kept as codeTV.
        codeTV = (TextView) vetifyCodeLL.findViewById(R.id.edtext2);
        ui.setPadding(vetifyCodeLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(vetifyCodeLL);
        addLineMatch(base);

        LinearLayout pwdLL = ui.gInputLayout(mContext, "登录密码", "请输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        pwdLL.setBackgroundColor(-1);
        loginPwdET = (EditText) pwdLL.findViewById(R.id.edtext1);
        ui.setPadding(pwdLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(pwdLL);
        addPadding(base);


    }

    @Override
    protected void initToolBar(View toolbar) {
        // Only the title is set; no right-hand toolbar action is added on this screen.
        setTitle("更换手机号码");
    }
}

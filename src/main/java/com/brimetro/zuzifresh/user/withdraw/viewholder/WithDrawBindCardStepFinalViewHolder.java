/*
 * Final step of binding a bank card. It shows the card type and the bank-reserved phone number,
 * both taken from the launching intent, as read-only fields, plus an editable verification-code
 * field and a submit button. initView first copies five string extras into fields, then builds the
 * inputs, fills the read-only ones, and creates the presenter with this holder last. Through the
 * getters the presenter can read the entered code, the code text view, the intent values and the
 * submit button, and it can close the screen with finish.
 */
package com.brimetro.zuzifresh.user.withdraw.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.presenter.WithDrawBindCardFinalPresenter;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * 绑定银行卡 Final
 */

public class WithDrawBindCardStepFinalViewHolder extends BaseActViewHolder {
    /**
     * Kept as a field so initData can hide its button after the layout is built.
     */
    private LinearLayout nameLL;
    private EditText cardTypeET;
    private LinearLayout mobileLL;
    private EditText mobileET;

    /** 验证码**/
    private TextView codeTV;

    /**
     * The only field on this screen the user types into; presenters read it through getCodeET.
     */
    private EditText codeET;

    //submit button
    private TextView commitOrder;
    /**
     * Created at the end of initView, after every view and intent value it can reach through the
     * getters is set.
     */
    private WithDrawBindCardFinalPresenter presenter;

    public EditText getCodeET() {
        return codeET;
    }


    /** 手机号 **/
    private String phone;

    //银行名称
    private String bankName;

    //证件号
    private String idCardNo;

    // 持卡人姓名
    private String userName;

    // 银行卡号
    private String cardNumber;

    public String getPhone() {
        return phone;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public TextView getCodeTV() {
        return codeTV;
    }

    public WithDrawBindCardStepFinalViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // Must run before initData, which writes bankName and phone into the read-only fields.
        initProperty(castAct(mContext).getIntent());

        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        addPadding28(base);

        //卡类型
        nameLL = ui.gInputLayout(mContext, "卡类型", "自动识别", 1, 4);
        ui.setPadding(nameLL, new Rect(UIUtils.getWR1080P(mContext, 40), 0, UIUtils.getWR1080P(mContext, 40), 0));
        nameLL.setBackgroundColor(Color.WHITE);
        cardTypeET = (EditText) nameLL.findViewById(R.id.edtext1);
        // Filled from the intent and disabled, so the card type cannot be edited on this step.
        cardTypeET.setEnabled(false);
        base.addView(nameLL);

        addLineMatch(base);

        //手机号
        mobileLL = ui.gInputLayout(mContext, "手机号", "请输入银行预留手机号", 2, 20);
        ui.setPadding(mobileLL, new Rect(UIUtils.getWR1080P(mContext, 40), 0, UIUtils.getWR1080P(mContext, 40), 0));
        mobileLL.setBackgroundColor(Color.WHITE);
        mobileET = (EditText) mobileLL.findViewById(R.id.edtext1);
        // The phone comes from the intent and is locked, so the code is tied to the number entered
        // earlier in the flow.
        mobileET.setEnabled(false);
        base.addView(mobileLL);

        addLineMatch(base);

        //验证码
        LinearLayout vetifyCodeLL = ui.gInputCodeLayout(mContext, "校验码", "填写校验码", 2, 4);
        ui.setPadding(vetifyCodeLL, new Rect(UIUtils.getWR1080P(mContext, 40), 0, UIUtils.getWR1080P(mContext, 40), 0));
        vetifyCodeLL.setBackgroundColor(Color.WHITE);
        // The layout from gInputCodeLayout holds both the code input (edtext1) and a separate text
        // view (edtext2), looked up here by id.
        codeTV = (TextView) vetifyCodeLL.findViewById(R.id.edtext2);
        codeET = (EditText) vetifyCodeLL.findViewById(R.id.edtext1);
        base.addView(vetifyCodeLL);

        addLineMatch(base);

        // Runs only after nameLL, mobileLL, cardTypeET and mobileET exist; calling it earlier
        // would hit null views.
        initData();
        commitOrder = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1074f),
                new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0888f), UIUtils.getWR(mContext, 0.0277f), 0)), "提   交", Gravity.CENTER, Color.WHITE);
        commitOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(Color.TRANSPARENT, getContext().getResources().getColor(R.color.colorPrimary),
                Color.TRANSPARENT, Color.TRANSPARENT, 10f));
        base.addView(commitOrder);

        presenter = new WithDrawBindCardFinalPresenter(this);
        return base;
    }

    private void initData() {
        // A missing extra leaves bankName or phone null, and that value is what the field
        // receives.
        cardTypeET.setText(bankName);
        mobileET.setText(phone);
        // Hides the btn view inside both read-only input layouts, since neither field takes input
        // here.
        nameLL.findViewById(R.id.btn).setVisibility(View.GONE);
        mobileLL.findViewById(R.id.btn).setVisibility(View.GONE);
    }

    public TextView getCommitOrder() {
        return commitOrder;
    }


    /**
     * Each extra is copied only when present; absent keys leave the matching field null.
     */
    private void initProperty(Intent intent) {
        if (intent.hasExtra("phone")) {
            phone = intent.getStringExtra("phone");
        }
        if (intent.hasExtra("bankName")) {
            bankName = intent.getStringExtra("bankName");
        }
        if (intent.hasExtra("idCardNo")) {
            idCardNo = intent.getStringExtra("idCardNo");
        }

        if (intent.hasExtra("userName")) {
            userName = intent.getStringExtra("userName");
        }

        if (intent.hasExtra("cardNumber")) {
            cardNumber = intent.getStringExtra("cardNumber");
        }
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("绑定银行卡");
    }

    /**
     finish activity
     */
    public void finish(){
        castAct(mContext).finish();
    }
}

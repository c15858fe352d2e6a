/*
 * Builds the first step of binding a bank card for withdrawal: four labelled input rows
 * (cardholder name, ID number, card number, reserved mobile number) and a Next button, added in
 * that order to one base layout. initView creates the views, stores each row's EditText in a
 * field, and only then creates the presenter with this holder, which can reach the fields through
 * the getters. The name row comes from this class's own gInputLayout, which adds a clear button
 * shown only while the field has text and an info icon that opens a dialog. The other three rows
 * come from the ui factory's gInputLayout. finish closes the hosting activity.
 */
package com.brimetro.zuzifresh.user.withdraw.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.presenter.WithDrawBindCardFirstPresenter;

import me.drakeet.materialdialog.MaterialDialog;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class WithDrawBindCardStepFirstViewHolder extends BaseActViewHolder {



    /**
     * The Next button; it gets no click listener here, so the presenter is the part that can
     * attach one through getCommitOrder.
     */
    private TextView commitOrder;
    private WithDrawBindCardFirstPresenter presenter;
    /**
     * These EditText fields stay null until initView runs, so the getters below return null if
     * they are called before the view is built.
     */
    private EditText mobileET;
    private EditText bankcardET;
    private EditText shenfenET;
    private EditText nameET;

    public WithDrawBindCardFirstPresenter getPresenter() {
        return presenter;
    }

    public EditText getMobileET() {
        return mobileET;
    }

    public EditText getBankcardET() {
        return bankcardET;
    }

    public EditText getShenfenET() {
        return shenfenET;
    }

    public EditText getNameET() {
        return nameET;
    }

    public TextView getCommitOrder() {
        return commitOrder;
    }



    public WithDrawBindCardStepFirstViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);

    }

    @Override
    protected View initView() {
        // The light grey base shows through between the white input rows.
        LinearLayout base = ui.gLinearLayout(mContext,0,0xFFF3F3F3,0);
        base.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

        addPadding28(base);

        // The name row uses the gInputLayout defined below, not ui.gInputLayout, so only this row
        // gets the clear button and the info icon; its length filter stops input at 4 characters.
        LinearLayout nameLL = gInputLayout(mContext, "持卡人", "请输入持卡人姓名", InputType.TYPE_CLASS_TEXT, 4);//姓名限制4位
        // The Rect gives 40 units of left and right padding on the 1080p scale and no top or
        // bottom padding; the same padding is repeated for every row.
        ui.setPadding(nameLL,new Rect(UIUtils.getWR1080P(mContext,40),0,UIUtils.getWR1080P(mContext,40),0));
        // The lookup is scoped to this row, so reusing R.id.edtext1 in every row still returns the
        // field that belongs to each row.
        nameET = (EditText) nameLL.findViewById(R.id.edtext1);
        nameLL.setBackgroundColor(0xFFFFFFFF);
        base.addView(nameLL);

        addLineMatch(base);

        LinearLayout cardLL = ui.gInputLayout(mContext, "身份证", "请输入身份证", InputType.TYPE_CLASS_NUMBER, 18);//身份证限制位18位
        ui.setPadding(cardLL,new Rect(UIUtils.getWR1080P(mContext,40),0,UIUtils.getWR1080P(mContext,40),0));
        cardLL.setBackgroundColor(0xFFFFFFFF);
        shenfenET = (EditText) cardLL.findViewById(R.id.edtext1);
        // Replacing the key listener lets the number field also accept x and X, since the final
        // character of an 18-character ID number may be X.
        shenfenET.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));//输入数字和xX
        base.addView(cardLL);

        addLineMatch(base);

        LinearLayout bankLL = ui.gInputLayout(mContext, "   卡号", "请输入银行卡号", InputType.TYPE_CLASS_NUMBER, 20);//卡号限制 20位
        ui.setPadding(bankLL,new Rect(UIUtils.getWR1080P(mContext,40),0,UIUtils.getWR1080P(mContext,40),0));
        bankLL.setBackgroundColor(0xFFFFFFFF);
        bankcardET = (EditText) bankLL.findViewById(R.id.edtext1);

        base.addView(bankLL);

        addLineMatch(base);

        LinearLayout mobileLL = ui.gInputLayout(mContext, "手机号", "请输入银行预留手机号", InputType.TYPE_CLASS_NUMBER, 20);
        ui.setPadding(mobileLL,new Rect(UIUtils.getWR1080P(mContext,40),0,UIUtils.getWR1080P(mContext,40),0));
        mobileLL.setBackgroundColor(0xFFFFFFFF);
        mobileET = (EditText) mobileLL.findViewById(R.id.edtext1);


        base.addView(mobileLL);

        addLineMatch(base);


        // The Next button spans the full width, with a height of 0.1074 of the reference width and
        // a top margin that separates it from the last row.
        commitOrder = ui.gTextView(mContext, ui.gLinearLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.1074f),new Rect(UIUtils.getWR(mContext,0.0277f),UIUtils.getWR(mContext,0.0888f),UIUtils.getWR(mContext,0.0277f),0)), "下   一   步", Gravity.CENTER, Color.WHITE);
        commitOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        // The rounded background uses the primary colour with a corner value of 10.
        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary),0,0,10));
        base.addView(commitOrder);

        // The presenter is created after every field is assigned, so anything it reads from this
        // holder while it is being built is already set.
        presenter = new WithDrawBindCardFirstPresenter(this);

        return base;
    }


    @NonNull
    public LinearLayout gInputLayout(final Context mContext,String labelS , String hintText, int inputType, int maxLength) {
        LinearLayout pwdLL = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
        pwdLL.setLayoutParams(ui.gLinearLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185f),null));

        TextView label = ui.gTextView(mContext, labelS, 0,  0xFF080808);
        label.setPadding(0,0,UIUtils.getWR(mContext,0.0555f),0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        pwdLL.addView(label);

        // A width of 0 with weight 1 makes the field fill whatever space the label and the two
        // icons leave.
        final EditText editText = ui.gEditText(mContext,
                ui.gLinearLayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT,1, null, Gravity.CENTER_VERTICAL),
                "",
                hintText,
                new ColorDrawable(0));
        editText.setId(R.id.edtext1);
        editText.setHintTextColor(0xFFA7A7A7);
        // Setting the filter array replaces any filters the field had, leaving only this length
        // limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        editText.setInputType(inputType);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        pwdLL.addView(editText);

        final ImageView clearBtn = ui.gImageView(mContext,
                null,
                ui.gLinearLayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,new Rect(UIUtils.getWR(mContext,0.0185f),0,UIUtils.getWR(mContext,0.0185f),0),  Gravity.CENTER_VERTICAL),
                R.mipmap.ic_edit_clean,
                null);
        // The clear button starts hidden because the field starts empty.
        clearBtn.setVisibility(View.GONE);
        pwdLL.addView(clearBtn);

        ImageView warn =  ui.gImageView(mContext,
                null,
                ui.gLinearLayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,new Rect(UIUtils.getWR(mContext,0.0185f),0,UIUtils.getWR(mContext,0.0185f),0),  Gravity.CENTER_VERTICAL),
                R.mipmap.ic_bank_warn,
                null);
        pwdLL.addView(warn);




        warn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog, and its single positive button dismisses it.
                final MaterialDialog mMaterialDialog = new MaterialDialog(castAct(mContext));
                mMaterialDialog.setTitle("持卡人说明:")
                        .setMessage("为保证账户资金安全，只能绑定认证用户名下的银行卡。")
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the clear button; deleting the last character hides it
                // again.
                if(s.toString().length()>0){
                    clearBtn.setVisibility(View.VISIBLE);
                }else{
                    clearBtn.setVisibility(View.GONE);
                }
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text triggers afterTextChanged with length 0, which hides the
                // clear button again.
                editText.setText("");
            }
        });




        return pwdLL;
    }

    @Override
    protected void initToolBar(View toolbar) {
        // Only the title is set here; the passed toolbar view is not used.
        setTitle("绑定银行卡");
    }

    public void finish() {
        // Closes the activity obtained from the holder's context through castAct.
        castAct(mContext).finish();
    }
}

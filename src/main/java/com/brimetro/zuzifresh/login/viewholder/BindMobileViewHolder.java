/*
 * Builds the phone-binding screen in code and hands it to a BindMobilePresenter. The screen is a
 * vertical layout holding a panel with the phone and verification-code inputs, then the 绑定 button
 * and a privacy notice. The presenter is created at the end of initView and given this holder.
 * Through this holder it can reach the two inputs, the code text and the button via getters, plus
 * four string extras (sex, id, head, type) read from the launching activity's intent. The view
 * getters return null until initView has built the views.
 */
package com.brimetro.zuzifresh.login.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.login.presenter.BindMobilePresenter;

import java.util.HashMap;
import java.util.Map;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * 绑定手机号
 */
public class BindMobileViewHolder extends BaseActViewHolder {
    /**
     * Created last in initView, after every widget field below has been assigned.
     */
    private BindMobilePresenter presenter;

    /**
     * The second view (R.id.edtext2) inside the code input row, handed out through getCodeTV.
     */
    private TextView codeTV;

    private EditText mobileEt;
    private EditText vetifyCodeET;
    private TextView bindBtn;

    public TextView getCodeTV() {
        return codeTV;
    }
    public EditText getMobileEt() {
        return mobileEt;
    }
    public EditText getVetifyCodeET() {
        return vetifyCodeET;
    }
    public TextView getBindBtn() {
        return bindBtn;
    }

    public BindMobileViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * Returns the "sex" string extra of the hosting activity's intent, or null when the extra is
     * absent. getOpenId, getHeadUrl and getAuthType follow the same pattern for the "id", "head"
     * and "type" keys, so callers must handle null for each.
     */
    public String getSex(){
        if(castAct(mContext).getIntent().hasExtra("sex")){
            return castAct(mContext).getIntent().getStringExtra("sex");
        }else{
            return null;
        }
    }
    public String getOpenId(){
        if(castAct(mContext).getIntent().hasExtra("id")){
            return castAct(mContext).getIntent().getStringExtra("id");
        }else{
            return null;
        }
    }

    public String getHeadUrl(){
        if(castAct(mContext).getIntent().hasExtra("head")){
            return castAct(mContext).getIntent().getStringExtra("head");
        }else{
            return null;
        }
    }
    public String getAuthType(){
        if(castAct(mContext).getIntent().hasExtra("type")){
            return castAct(mContext).getIntent().getStringExtra("type");
        }else{
            return null;
        }
    }

    @Override
    protected View initView() {
        // Every margin, padding and height below comes from UIUtils.getWR fractions rather than
        // fixed pixels. The 0.037f side padding of the panel matches the 0.037f side margins of
        // the button, so the button lines up with the panel's content.
        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));

        LinearLayout linear_window = ui.gLinearLayout(mContext, 0, -1, 0);
        ui.setPadding(linear_window, new Rect(UIUtils.getWR(mContext, 0.037f),0, UIUtils.getWR(mContext, 0.037f),0));
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, 10);
        linear_window.setBackgroundDrawable(ui.gGradientDrawableRectangle(-1, 10));
        ui.setParams(linear_window,ui.gLinearLayoutParams(-1, -2,
                new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)));
        // Fills the panel before it is added to base, and in doing so assigns mobileEt,
        // vetifyCodeET and codeTV.
        gLinearWindowLayout(linear_window);
        base.addView(linear_window);

        bindBtn = ui.gTextView(mContext,
                ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1185f),
                        new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.1222f),
                                UIUtils.getWR(mContext, 0.037f), 0)),
                "绑定", 17, -1);
        // Replaces the text size with a raw pixel value from UIUtils.getTextSizePX, overriding
        // whatever size gTextView applied.
        bindBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,52));

        bindBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary),
                0, 0, UIUtils.getWR(mContext, 0.0185f)));
        base.addView(bindBtn);

        TextView warnText = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2,
                new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f),
                        UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0462f))),
                "郑重承诺: 您的手机号码我们将严格保密，请放心绑定。", 17, -6447715);
        warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,30));
        base.addView(warnText);
        // Built only after all widgets exist, so any getter the presenter reads returns a view
        // rather than null.
        presenter = new BindMobilePresenter(this);
        return base;
    }

    private void gLinearWindowLayout(LinearLayout parent) {

        LinearLayout mobileLL = ui.gInputLayout(mContext, "手机号", "请输入手机号", 2, 11, true, false);
        // Both input rows contain a view with the id edtext1, so each lookup is scoped to its own
        // row layout. A lookup on parent would return only the first match, the phone field.
        mobileEt = (EditText) mobileLL.findViewById(R.id.edtext1);
        parent.addView(mobileLL);

        // Separator line between the phone row and the code row.
        addLineMatch(parent);

        LinearLayout vetifyCodeLL = ui.gInputCodeLayout(mContext, "验证码", "请输入验证码", 2, 4);
        vetifyCodeET = (EditText) vetifyCodeLL.findViewById(R.id.edtext1);
        codeTV = (TextView) vetifyCodeLL.findViewById(R.id.edtext2);
        parent.addView(vetifyCodeLL);


    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("绑定手机号码");
    }

    /**
     * Closes the activity that castAct derives from mContext.
     */
    public void finish() {
        castAct(mContext).finish();
    }
}

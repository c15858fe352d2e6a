/*
 * Builds the registration screen in code. A light grey root column holds a white rounded card with
 * five input rows separated by lines, then a register button, then an agreement row with a toggle
 * checkbox and a link. The input rows are wrapped in ViewTrans objects and exposed through
 * getters, together with the button and the checkbox, so that RegistPresenter can read and wire
 * them. The presenter is created only after every field has been assigned, so by then each getter
 * returns a built view.
 */
package com.brimetro.zuzifresh.login.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.login.presenter.RegistPresenter;

import java.util.HashMap;
import java.util.Map;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder.ViewTrans;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class RegistViewHolder extends BaseActViewHolder {
    private RegistPresenter registPresenter;
    private TextView registBtn;
    private ImageView checkBox;
    private ViewTrans vetifyCodeTrans;
    private ViewTrans mobileTrans;
    private ViewTrans pwdTrans;
    private ViewTrans confirmPwdTrans;
    private ViewTrans inviteCodeTrans;

    public ViewTrans getVetifyCodeTrans() {
        return vetifyCodeTrans;
    }

    public ViewTrans getMobileTrans() {
        return mobileTrans;
    }

    public ViewTrans getPwdTrans() {
        return pwdTrans;
    }

    public ViewTrans getConfirmPwdTrans() {
        return confirmPwdTrans;
    }

    public ViewTrans getInviteCodeTrans() {
        return inviteCodeTrans;
    }

    public TextView getRegistBtn() {
        return registBtn;
    }

    public RegistViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public ImageView getCheckBox() {
        return checkBox;
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));
        LinearLayout linear_window = ui.gLinearLayout(mContext, 0, Color.WHITE, 0);
        // Left and right padding use the same scaled value. Top and bottom stay zero so the rows
        // control the card's height.
        ui.setPadding(linear_window, new Rect(UIUtils.getWR(mContext,0.037f), 0, UIUtils.getWR(mContext,0.037f), 0));
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(0, 10);
        // The card's background is white with rounded corners of radius 10.
        linear_window.setBackgroundDrawable(ui.gGradientDrawableRectangle(Color.WHITE, 10));

        // The card gets only a top margin, which separates it from the top of the grey root.
        ui.setParams(linear_window, ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT,new Rect(0,UIUtils.getWR(mContext,0.0185f), 0, 0)));
        // The rows are added to the card before the card is attached to the root.
        gLinearWindowLayout(linear_window);
        base.addView(linear_window);

        // The button fills the width minus side margins. Its height and all four margins are
        // scaled by UIUtils.getWR, so they track the screen size rather than fixed pixels.
        registBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext,0.1185f), new Rect(UIUtils.getWR(mContext,0.037f), UIUtils.getWR(mContext,0.1222f), UIUtils.getWR(mContext,0.037f), UIUtils.getWR(mContext,0.0462f))), "注册", Gravity.CENTER, Color.WHITE);
        registBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,52));
        // The background is filled with the primary colour and its corner radius uses the same
        // scale as the card's top margin.
        registBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(mContext,0.0185f)));
        base.addView(registBtn);

        LinearLayout protocalL = ui.gLinearLayout(mContext, 1, 0, 0);
        base.addView(protocalL);
        protocalL.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT,
                new Rect(UIUtils.getWR(mContext, 0.037f), 0, 0, 0)));
        checkBox = new ImageView(mContext);
        checkBox.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.037f)
                , UIUtils.getWR(mContext, 0.037f), new Rect(0,0, 0, 0), Gravity.CENTER));
        // The state list shows the unselected icon when the view lacks state_selected and the
        // selected icon when it has it, so the image follows setSelected.
        checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}, getContext().getResources().getDrawable(R.mipmap.ic_regist_unselected)
                , getContext().getResources().getDrawable(R.mipmap.ic_regist_selected)));
        protocalL.addView(checkBox);
        // The checkbox starts selected, so the agreement counts as accepted unless the user taps
        // it off. The presenter can read that state through getCheckBox().isSelected().
        checkBox.setSelected(true);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
        // label2 is declared final because the anonymous listener on label1 refers to it.
        final TextView label1 = ui.gTextView(mContext, "同意优鲜共享", 0, 0xff999999);
        label1.setPadding(UIUtils.getWR(mContext, 0.0092f), 0, 0, 0);
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        protocalL.addView(label1);

        final TextView label2 = ui.gTextView(mContext, "<<用户使用协议>>", 0, mContext.getResources().getColor(R.color.colorPrimary));
        label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        protocalL.addView(label2);
        label1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the plain text forwards the tap to the link, so either label opens the
                // agreement page.
                label2.performClick();
            }
        });
        label2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the routed detail page with the agreement address and title, and passes
                // showShare as 0.
                ARouter.getInstance().build("/OfficialRouter/DETAIL")
                        .withString("url", "https://app.vendor.example/index/index/agreement/")
                        .withString("title", "用户注册协议")
                        .withInt("showShare", 0)
                        .navigation();
            }
        });

        // The presenter is constructed last because it takes this holder and may reach the views
        // through the getters.
        registPresenter = new RegistPresenter(this);
        return base;
    }

    private void gLinearWindowLayout(LinearLayout parent) {
        // The phone field accepts only digits and is capped at 11 characters.
        LinearLayout mobileLL = ui.gInputLayout(mContext, "    手机号", "请输入手机号", InputType.TYPE_CLASS_NUMBER, 11, true, false);
        mobileTrans = new ViewTrans(mobileLL);
        parent.addView(mobileLL);
        addLineMatch(parent);
        // The verification code field is a numeric input capped at 4 characters.
        LinearLayout vetifyCodeLL = ui.gInputCodeLayout(mContext, "    验证码", "请输入验证码", InputType.TYPE_CLASS_NUMBER, 4);
        vetifyCodeTrans = new ViewTrans(vetifyCodeLL);
        parent.addView(vetifyCodeLL);
        addLineMatch(parent);
        // The password and confirm fields use the password text variation, so input is masked, and
        // both are capped at 20 characters.
        LinearLayout pwdLL = ui.gInputLayout(mContext, "    密    码", "请输入6-20位密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        pwdTrans = new ViewTrans(pwdLL);
        parent.addView(pwdLL);
        addLineMatch(parent);
        LinearLayout confirmpwdLL = ui.gInputLayout(mContext, "确认密码", "请再次输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        confirmPwdTrans = new ViewTrans(confirmpwdLL);
        parent.addView(confirmpwdLL);
        // A separator line follows each row except the last, giving four lines for five rows.
        addLineMatch(parent);
        // The invite code is plain text capped at 6 characters, and the hint marks it as optional.
        LinearLayout inviteCodeLL = ui.gInputLayout(mContext, "    邀请码", "没有则不填", InputType.TYPE_CLASS_TEXT, 6);
        inviteCodeTrans = new ViewTrans(inviteCodeLL);
        parent.addView(inviteCodeLL);
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("新用户注册");
    }

    public void finish() {
        // The holder owns no activity reference, so it casts its context to close the hosting
        // screen.
        castAct(mContext).finish();
    }
}

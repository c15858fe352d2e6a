/*
 * Builds a balance top-up form and connects its input to a RechargeBalancePresenter and to
 * EventBus. initView places everything in a NestedScrollView: headline labels, a 2×3 grid of
 * preset amounts, a field for a custom amount, two payment rows whose checkboxes exclude each
 * other, and a submit button. Tapping a preset or closing the soft keyboard sends the amount to
 * the presenter's didGetRechargeRate, and getters expose the views the presenter and activity
 * need. initView registers this holder with EventBus, so its owner must call unRegister later, and
 * a FinishCurrentActEvent that carries a message closes the screen.
 */
package com.brimetro.zuzifresh.user.wallet.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.ui.widget.SoftKeyBoardListener;
import com.brimetro.zuzifresh.user.presenter.RechargeBalancePresenter;
import com.brimetro.zuzifresh.user.wallet.RechargeActivity;
import com.brimetro.zuzifresh.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class RechargeViewHolder extends BaseActViewHolder {
    /**
     * Headline label and the line below it; both start with placeholder text and are exposed
     * through getters so other code can change them.
     */
    private TextView recharLabel;
    private EditText rechargeMoneyET;
    private TextView recharSubLabel;
    private TextView commitOrder;
    /**
     * Created in initView only after the form is built; the click and keyboard listeners read this
     * field when they fire, not when they are set up.
     */
    private RechargeBalancePresenter presenter;


    public EditText getRechargeMoneyET() {
        return rechargeMoneyET;
    }

    /**
     * The WeChat and Alipay choices; their listeners keep exactly one of the two checked.
     */
    private CheckBox alipayCheckbox, wxPayCheckbox;

    public RechargeViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // The scroll view is the root that initView returns, so the whole form can scroll when the
        // keyboard takes up part of the screen.
        NestedScrollView roout = new NestedScrollView(mContext);
        roout.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xFFF3F3F3, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        roout.addView(base);

        addPadding(base);
        gRecharL(base);
        presenter = new RechargeBalancePresenter(this);
        // Registration is undone only by unRegister, which the owner has to call, or the bus keeps
        // a reference to this holder.
        EventBus.getDefault().register(this);

        // The listener is attached to mContext cast to RechargeActivity, so this holder works only
        // inside that activity, or the cast throws ClassCastException.
        SoftKeyBoardListener.setListener((RechargeActivity) mContext, new
                SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
//        软键盘显示
            }

            @Override
            public void keyBoardHide(int height) {
//        软键盘隐藏
                String money = getRechargeMoneyET().getText().toString().trim();
                if (!TextUtils.isEmpty(money)) {
                    presenter.didGetRechargeRate(money);
                }
            }
        });
        return roout;
    }

    /**
     * The counterpart of the registration in initView; it must be called once the screen is being
     * torn down.
     */
    public void unRegister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FinishCurrentActEvent event) {
        // Only an event with a non-empty message closes the screen; a null event or an empty
        // message is ignored.
        if (event != null && !TextUtils.isEmpty(event.getMsg())) {
            finish();
        }
    }


    public TextView getRecharSubLabel() {
        return recharSubLabel;
    }

    public TextView getRecharLabel() {
        return recharLabel;
    }

    private void gRecharL(LinearLayout base) {

        LinearLayout base1 = ui.gLinearLayout(mContext, 0, -1, 0);
        base1.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
        base.addView(base1);

        recharLabel = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2, 0.0f,
                new Rect(0, UIUtils.getWR(mContext, 0.0450f), 0, 0), Gravity.CENTER_VERTICAL), "充100元", 1, 0xFF282828);
        recharLabel.setTextSize(0, UIUtils.getTextSizePX(mContext, 86));
        base1.addView(recharLabel);
        recharSubLabel = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2, 0.0f,
                new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0,
                        UIUtils.getWR(mContext, 0.037f)), Gravity.CENTER_VERTICAL), "送0优鲜币", 1, mContext.getResources().getColor(R.color.colorPrimary));
        recharSubLabel.setTextSize(0, UIUtils.getTextSizePX(mContext, 35));
        // Partners get INVISIBLE rather than GONE, so the line keeps its space and the layout
        // below does not shift.
        recharSubLabel.setVisibility(UserUtils.isPartner() ? View.INVISIBLE : View.VISIBLE);

        base1.addView(recharSubLabel);
        addLineMatch(base1);
        LinearLayout list = ui.gLinearLayout(mContext, 0, -1, 0);
        ui.setPadding(list, new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0370f),
                UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0370f)));

        list.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
        base1.addView(list);
        gRecharPriceListL(list);
        addLineMatch(base1);
        // The custom amount field is created by the ui factory; its EditText is then looked up by
        // the id R.id.edtext1.
        LinearLayout mobileLL = ui.gInputLayout(mContext, "自填金额", "请输入充值金额", 3
                , 20, false, false);
        rechargeMoneyET = (EditText) mobileLL.findViewById(R.id.edtext1);
        // Only digits and '.' can be typed, so the field holds a plain number with no currency
        // sign, in the same form the preset buttons write into it.
        rechargeMoneyET.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        ui.setPadding(mobileLL, new Rect(UIUtils.getWR(mContext, 0.0462f), 0, UIUtils.getWR(mContext, 0.0462f), 0));
        base1.addView(mobileLL);
        addLineMatch(base1);
        //充值方式
        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1083f), 0.0f, null, Gravity.CENTER_VERTICAL),
                "", 16, 0xFF666666);
        label.setText("选择充值方式:");
        ui.setPadding(label, new Rect(UIUtils.getWR(mContext, 0.0462f), 0, 0, 0));
        label.setBackgroundColor(0xFFF3F3F3);
        label.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        base1.addView(label);
        View wxPayLayout = gPayment(R.mipmap.ic_payment_wx, "微信支付", "适用于微信用户", "", false);
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the row flips its checkbox, and the checkbox listener then
                // updates the other option.
                wxPayCheckbox.setChecked(!wxPayCheckbox.isChecked());
            }
        });
        wxPayCheckbox = (CheckBox) wxPayLayout.findViewById(R.id.close_btn);
        // This is set before any listener is attached, so it does not touch alipayCheckbox, which
        // does not exist yet; WeChat starts as the default choice.
        wxPayCheckbox.setChecked(true);
        wxPayCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting a CompoundButton to the state it already has fires no listener, so these
                // calls stop after one round. For example, unchecking WeChat checks Alipay;
                // Alipay's listener then sets WeChat to false, which it already is, and nothing
                // more fires.
                wxPayCheckbox.setChecked(isChecked);
                alipayCheckbox.setChecked(!isChecked);
            }
        });

        base1.addView(wxPayLayout);
        addLineMatch(base1);
        View alipayLayout = gPayment(R.mipmap.ic_payment_alipay, "支付宝支付", "适用于支付宝用户", "", false);
        alipayCheckbox = (CheckBox) alipayLayout.findViewById(R.id.close_btn);
        // Mirrors the WeChat listener: checking one option always unchecks the other, and
        // unchecking one checks the other, so exactly one stays selected.
        alipayCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alipayCheckbox.setChecked(isChecked);
                wxPayCheckbox.setChecked(!isChecked);
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheckbox.setChecked(!alipayCheckbox.isChecked());
            }
        });
        base1.addView(alipayLayout);
        commitOrder = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1074f),
                new Rect(UIUtils.getWR(mContext, 0.0277f),
                        UIUtils.getWR(mContext, 0.0888f),
                        UIUtils.getWR(mContext, 0.0277f), 0)), "去充值", Gravity.CENTER, -1);
        commitOrder.setTextSize(0, UIUtils.getTextSizePX(mContext, 48));
        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, 10.0f));
        // The button is added to base, not to the base1 card, so it sits below the card on the
        // gray background.
        base.addView(commitOrder);
    }

    public TextView getCommitOrder() {
        return commitOrder;
    }

    public CheckBox getAlipayCheckbox() {
        return alipayCheckbox;
    }

    public CheckBox getWxPayCheckbox() {
        return wxPayCheckbox;
    }

    /**
     * Builds one payment row: an icon, a column with a title and a subtitle line, and a checkbox
     * at the end. The checkbox always gets the id R.id.close_btn, so callers must look it up
     * inside the returned row; both rows share that id. The badge for payext is added only when
     * payext is non-empty, and both callers pass "", so neither row shows it.
     */
    private View gPayment(int resid, String payS, String paySub, String payext, boolean isChecked) {
        LinearLayout paymentL = ui.gLinearLayout(mContext, 1, -1, Gravity.CENTER);
        paymentL.setPadding(UIUtils.getWR(mContext, 0.0370f), 0, UIUtils.getWR(mContext, 0.0370f), 0);
        paymentL.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1500f), null, Gravity.CENTER));
        ImageView iv = ui.gImageView(mContext, null, null, resid, null);
        paymentL.addView(iv);
        LinearLayout rightL = ui.gLinearLayout(mContext, 0, -1, Gravity.CENTER);
        // Width 0 with weight 1 lets the text column take all the space between the icon and the
        // checkbox.
        rightL.setLayoutParams(ui.gLinearLayoutParams(0, -1, 1.0f
                , new Rect(UIUtils.getWR(mContext, 0.0370f), 0, 0, 0), 0));
        paymentL.addView(rightL);
        TextView title = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), payS,
                16, 0xFF252525);
        title.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        rightL.addView(title);
        LinearLayout sumTitleL = ui.gLinearLayout(mContext, 1, -1, 0);
        rightL.addView(sumTitleL);
        TextView subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), paySub,
                16, 0xFF848689);
        subTitle.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        sumTitleL.addView(subTitle);
        if (!TextUtils.isEmpty(payext)) {
            TextView subTitleWarn = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0092f), 0, 0, 0), Gravity.CENTER_VERTICAL), payext, 16, 0xFF333333);
            subTitleWarn.setTextColor(0xFFED4657);
            subTitleWarn.setPadding(UIUtils.getWR(mContext, 0.0092f), UIUtils.getWR(mContext, 0.0046f),
                    UIUtils.getWR(mContext, 0.0092f), UIUtils.getWR(mContext, 0.0046f));
            subTitleWarn.setTextSize(0, UIUtils.getTextSizePX(mContext, 35));
            subTitleWarn.setBackgroundDrawable(ui.gGradientDrawable(0, 0xFFFFFFFF, 1, 0xFFED4657, 10.0f));
            sumTitleL.addView(subTitleWarn);
        }
        CheckBox checkBox = new CheckBox(mContext);
        checkBox.setChecked(isChecked);
        checkBox.setId(R.id.close_btn);
        checkBox.setBackground(new ColorDrawable(0));
        checkBox.setLayoutParams(ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER));
        // A state list picks the normal image when the checkbox is unchecked and the checked image
        // when it is checked, in place of the default button.
        checkBox.setButtonDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked},
                getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal),
                getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
        paymentL.addView(checkBox);
        return paymentL;
    }

    private void gRecharPriceListL(LinearLayout list) {
        /*充值金额*/
        String mVals[][] = {
                {"¥100", "¥200", "¥500"},
                {"¥1000", "¥3000", "¥5000"}
        };
        // Each inner array becomes one row, and each cell gets weight 1 at width 0, so the three
        // buttons in a row share its width equally.
        for (int i = 0; i < mVals.length; i++) {
            LinearLayout itemL = ui.gLinearLayout(mContext, 1, 0, 0);
            for (int j = 0; j < mVals[i].length; j++) {
                final TextView tv = ui.gTextView(mContext, mVals[i][j], Gravity.CENTER, mContext.getResources().getColor(R.color.colorPrimary));
                // Only cells that are not last in their row get a right margin, and only the first
                // row gets a bottom margin, so gaps appear between buttons and between the rows
                // but not at the outer edges.
                tv.setLayoutParams(ui.gLinearLayoutParams(0, -2, 1.0f,
                        new Rect(0, 0, j != mVals[i].length - 1 ? UIUtils.getWR(mContext, 0.01666f) : 0, i == 0 ? UIUtils.getWR(mContext, 0.0333f) : 0), 0));
                tv.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
                tv.setPadding(0, UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f));
                tv.setBackgroundDrawable(ui.gGradientDrawable(0, 0xFFFFFFFF, 1, mContext.getResources().getColor(R.color.colorPrimary), 10.0f));
                itemL.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The currency sign is removed so the field gets a plain number, for
                        // example "¥1000" becomes "1000"; the cursor then moves to the end, and
                        // the same number is sent to the presenter.
                        rechargeMoneyET.setText(tv.getText().toString().trim().replace("¥", ""));
                        rechargeMoneyET.setSelection(rechargeMoneyET.getText().length());
                        presenter.didGetRechargeRate(tv.getText().toString().trim().replace("¥", ""));
                    }
                });
            }
            list.addView(itemL);

        }

    }


    @Override
    protected void initToolBar(View toolbar) {
        setTitle("余额充值");
    }


    /**
     * Closes the hosting activity obtained through castAct; called when a FinishCurrentActEvent
     * arrives.
     */
    public void finish() {
        castAct(mContext).finish();
    }
}

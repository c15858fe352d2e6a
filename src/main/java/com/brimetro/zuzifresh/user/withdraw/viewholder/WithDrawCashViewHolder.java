/*
 * Builds the withdrawal screen in code: a list of bound bank cards, a WeChat option, an amount
 * field and a confirm button, all stacked inside a scrolling column. initView reads the balance
 * and draw type from the launching intent. It then builds the sections in order, fills the
 * available-balance label, and creates the presenter last; the presenter gets this holder and
 * reaches the widgets through the getters. The bank rows and the WeChat row share one selection:
 * picking a card clears WeChat, and picking WeChat clears every card. didWXOuth runs WeChat
 * authorization through the share SDK and passes the returned map, with the amount, to the
 * presenter.
 */
package com.brimetro.zuzifresh.user.withdraw.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.WithDrawBindCardListPojo;
import com.brimetro.zuzifresh.user.presenter.WithDrawCarshPresenter;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class WithDrawCashViewHolder extends BaseActViewHolder {

    /**
     * Assigned only at the end of initView, so getPresenter returns null until the view has been
     * built.
     */
    private WithDrawCarshPresenter presenter;
    private View wxPay;
    private EditText balanceET;
    private TextView commitOrder;
    /**
     * Stays 0 when the intent has no "balance" extra, and the label then shows the formatted 0.
     */
    private double balance = 0;
    private TextView avaibleBalaceTV;
    /**
     * Stays 0 without a "draw_type" extra; getType hands it out as a string, for example "0".
     */
    private int type;
    /**
     * Created in gBankListL, which runs before the WeChat row is built, so the WeChat click
     * handler normally finds it set.
     */
    private BankRecyclerViewAdapter adapter;
    /**
     * Selection lives in the view's selected flag; the image is ic_bank_selected when selected and
     * a transparent drawable otherwise.
     */
    private ImageView wxCheckBox;

    public WithDrawCarshPresenter getPresenter() {
        return presenter;
    }

    public WithDrawCashViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // Must run before initData, which formats the balance field this call fills in.
        initProperty(castAct(mContext).getIntent());

        NestedScrollView root = new NestedScrollView(mContext);
        root.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));

        LinearLayout base = ui.gLinearLayout(mContext, 0, Color.rgb(243, 243, 243), 0);
        // The column sits directly in a NestedScrollView, which is a FrameLayout, hence
        // FrameLayout params; -1 means MATCH_PARENT.
        base.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        root.addView(base);
        // Order matters: the card list comes first on screen, and gBalanceLayout assigns
        // avaibleBalaceTV, which initData needs later.
        gBankListL(base);

        gBalanceLayout(base);

        // The amount field's watcher uses commitOrder only when its text changes, and that cannot
        // happen before this assignment.
        commitOrder = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1074f), new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0888f), UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0277f))),
                "确认提现", Gravity.CENTER, Color.WHITE);
        commitOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        // disabled until an amount is entered
        commitOrder.setEnabled(false);
        // Grey 0xff999999 is the disabled look; the amount watcher switches it to colorPrimary
        // once text is present.
        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, 0xff999999, 0, 0, 10));
        base.addView(commitOrder);


        // Would fail with a null label if called before gBalanceLayout, which creates
        // avaibleBalaceTV.
        initData();
        // Created after every widget exists, so the presenter can reach them through the getters
        // at once.
        presenter = new WithDrawCarshPresenter(this);
        return root;
    }

    public TextView getCommitOrder() {
        return commitOrder;
    }

    public ImageView getWxCheckBox() {
        return wxCheckBox;
    }

    private void initData() {
        // With balance 0 this reads "可提现金额：  " + FormatUtils.formatNumber(0) + "元".
        avaibleBalaceTV.setText("可提现金额：  " + FormatUtils.formatNumber(balance) + "元");
    }

    public double getAvaibleBalance() {
        // Reads the intent again on every call instead of the balance field; both come from the
        // same extra and both fall back to 0.
        double value = castAct(mContext).getIntent().getDoubleExtra("balance", 0);
        return value;
    }

    private void initProperty(Intent intent) {
        // The hasExtra checks keep the field defaults when an extra is absent.
        if (intent.hasExtra("balance")) {
            balance = intent.getDoubleExtra("balance", 0);
        }
        if (intent.hasExtra("draw_type")) {
            type = intent.getIntExtra("draw_type", 0);
        }
    }


    public EditText getBalanceET() {
        return balanceET;
    }

    private void gBalanceLayout(LinearLayout base) {


        TextView tv = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2, null, Gravity.CENTER_VERTICAL), "其他方式", Gravity.CENTER_VERTICAL, 0xff999999);
        tv.setBackgroundColor(Color.rgb(243, 243, 243));
        ui.setPadding(tv, new Rect(UIUtils.getWR1080P(mContext, 48), UIUtils.getWR1080P(mContext, 33), 0, UIUtils.getWR1080P(mContext, 33)));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));

        base.addView(tv);

        // Only the icon and title are drawn; gPayment gives the check image the id
        // R.id.linearlayout1, which the next line uses to find it.
        wxPay = gPayment(R.mipmap.ic_payment_wx, "微信支付", "适用于微信用户", "", false);
        wxCheckBox = wxPay.findViewById(R.id.linearlayout1);
        wxCheckBox.setSelected(false);
        wxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: deselecting clears the image, and selecting first unchecks
                // every bank card through chooseFalse, so at most one method stays marked.
                if (wxCheckBox.isSelected()) {
                    wxCheckBox.setSelected(false);
                    wxCheckBox.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                } else {
                    if (adapter != null) {
                        adapter.chooseFalse();
                    }
                    wxCheckBox.setSelected(true);
                    wxCheckBox.setImageResource(R.mipmap.ic_bank_selected);
                }
            }
        });
        base.addView(wxPay);


        addPadding(base);

        //warn Layout
        LinearLayout warnL = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, -1, Gravity.CENTER_VERTICAL);
        ui.setPadding(warnL, new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext, 0.074f), 0, UIUtils.getWR(mContext, 0.0277f)));
        warnL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null, Gravity.CENTER_VERTICAL));
        base.addView(warnL);

        // Only the "提现金额" label ends up visible; the accent line and the help icon are added
        // hidden.
        gBalanceWarnL(warnL);


        RelativeLayout rl = ui.gRelativeLayout(mContext, -1, 0);
        rl.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
        base.addView(rl);

        TextView balanceLabel = ui.gTextView(mContext, ui.gRelativeLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR1080P(mContext, 90), 0, 0), null), "¥", Gravity.CENTER_VERTICAL, 0xff282828);
        // The id is needed so the amount field below can be placed RIGHT_OF this "¥" label.
        balanceLabel.setId(R.id.label1);
        balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        rl.addView(balanceLabel);

        // Maps an anchor view id to the RelativeLayout rule that gRelativeLayoutParams applies.
        Map<Integer, Integer> map = new HashMap<>();
        map.put(balanceLabel.getId(), RelativeLayout.RIGHT_OF);
        balanceET = ui.gEditText(mContext, ui.gRelativeLayoutParams(-1, -2, new Rect(0, UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0648f)), map), "0", "", new ColorDrawable(Color.TRANSPARENT));
        balanceET.setInputType(InputType.TYPE_CLASS_NUMBER);
        balanceET.setTextColor(0xff282828);
        // Limits typed characters to digits and '.', so decimal amounts such as 12.5 can be
        // entered.
        balanceET.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        balanceET.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 115));
        balanceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enablement depends only on length: typing "5" enables the button and paints it
                // colorPrimary, and clearing the field disables it and turns it grey again.
                if (s.length() <= 0) {
                    commitOrder.setEnabled(false);
                    commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, 0xff999999, 0, 0, 10));
                } else {
                    commitOrder.setEnabled(true);
                    commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, 10));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        rl.addView(balanceET);

        addLineMatch(base);

        // Builds the row whose first label shows the available balance; the 0.9 and 0.01 weights
        // give almost all the width to that label.
        LeftTextRightTextBuilder rechargeDetailBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("", 0xff999999)
                .setLabel2TextAndColor("", 0xff999999)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0462f), 0, UIUtils.getWR(mContext, 0.0462f), 0))
                .setLabel1LayoutParamsWidget(0.9f)
                .setLabe21LayoutParamsWidget(0.01f)
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333f));

        View rechargeDetailView = rechargeDetailBuilder.build();
        // This is the label that initData writes the available amount into.
        avaibleBalaceTV = rechargeDetailBuilder.getLabel();
        base.addView(rechargeDetailView);

        addLineMatch(base);
    }

    private void gBalanceWarnL(LinearLayout parent) {
        View line;
        // An accent bar in 0xFFF39801 that is built but hidden right away.
        line = ui.gLineView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0092f), -1, new Rect(0, 8, 0, 5), Gravity.CENTER_VERTICAL), 0xFFF39801);
        line.setVisibility(View.GONE);
        parent.addView(line);

        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, 0.0f, new Rect(UIUtils.getWR(mContext, 0.0092f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), "提现金额", Gravity.CENTER_VERTICAL, 0xff282828);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        parent.addView(label);

        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(0, 1, 0, 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_help_questionmark, null);
        parent.addView(iv);

        // The help icon is added but kept GONE.
        iv.setVisibility(View.GONE);
    }

    private void gBankListL(LinearLayout base) {
        TextView tv = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2, null, Gravity.CENTER_VERTICAL), "选择银行卡", Gravity.CENTER_VERTICAL, 0xff999999);
        tv.setBackgroundColor(Color.rgb(243, 243, 243));
        ui.setPadding(tv, new Rect(UIUtils.getWR1080P(mContext, 48), UIUtils.getWR1080P(mContext, 33), 0, UIUtils.getWR1080P(mContext, 33)));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));
        base.addView(tv);

        RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
        rl.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
        base.addView(rl);

        RecyclerView mRecyclerView = new RecyclerView(mContext);
        rl.addView(mRecyclerView);

        mRecyclerView.setBackgroundColor(Color.WHITE);
        // Overscroll is turned off, and the list has a wrap-content height inside the outer
        // NestedScrollView, so the page scrolls as one column.
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        mRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        // Starts empty, because getItemCount returns 0 while bank is null, and stays empty until
        // setBank is called.
        adapter = new BankRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    public BankRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public class BankRecyclerViewAdapter extends RecyclerView.Adapter<BankRecyclerViewHolder> {
        /**
         * Holds the caller's own list object, which also receives the extra "add card" entry.
         */
        private List<WithDrawBindCardListPojo.WithDrawBindCardListItem> bank;

        /**
         * The list must accept add(), because addLastDefault appends to it; a null list leaves the
         * adapter empty.
         */
        public void setBank(List<WithDrawBindCardListPojo.WithDrawBindCardListItem> bank) {
            this.bank = bank;
            addLastDefault();
            notifyDataSetChanged();
        }

        // appends the "add new bank card" entry, recognised by its empty bind id
        private void addLastDefault() {
            if (bank != null) {
                // WithDrawBindCardListItem is an inner class, so an outer WithDrawBindCardListPojo
                // instance is needed to create it.
                WithDrawBindCardListPojo.WithDrawBindCardListItem item = (new WithDrawBindCardListPojo()).new WithDrawBindCardListItem();
                item.setBind_id("");
                item.setBind_title("添加新银行卡");
                bank.add(item);
            }
        }

        @Override
        public BankRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, -1, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(MATCH_PARENT, UIUtils.getWR1080P(mContext, 144), null));
            return new BankRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(BankRecyclerViewHolder holder, int position) {
            // The listener below captures this item, and the row's tag carries its bind id.
            WithDrawBindCardListPojo.WithDrawBindCardListItem item = bank.get(position);
            holder.setTv(item.getBind_title());
            holder.getView().setTag(item.getBind_id());

            // A row's check image shows only while its item is marked checked, so rebinding after
            // notifyDataSetChanged redraws the selection.
            holder.getCheckBox().setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The appended entry with an empty bind id opens the bind-card route and
                    // leaves the selection untouched.
                    if (TextUtils.isEmpty(item.getBind_id())) {
                        ARouter.getInstance().build("/UserRouter/BIND1").navigation();
                    } else {
                        // Toggles this row's check image, mirrors that into the item, then
                        // unchecks every other card. WeChat is cleared even when the tap unchecks
                        // the card.
                        holder.getCheckBox().setVisibility(holder.getCheckBox().getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                        item.setChecked(holder.getCheckBox().getVisibility() == View.VISIBLE);
                        chooseSingle(item.getBind_id());

                        wxCheckBox.setSelected(false);
                        wxCheckBox.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                }
            });
        }

        /**
         * Keeps the state of the entries matching id and unchecks all others. For example, with
         * cards A and B and the add entry, tapping B leaves B as toggled and A unchecked, and the
         * refresh redraws every row.
         */
        private void chooseSingle(String id) {
            if (bank != null) {
                for (int i = 0; i < bank.size(); i++) {
                    if (!id.equals(bank.get(i).getBind_id())) {
                        bank.get(i).setChecked(false);
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Unchecks every entry and redraws; the WeChat row calls this when it becomes selected.
         */
        public void chooseFalse(){
            if (bank != null) {
                for (int i = 0; i < bank.size(); i++) {
                        bank.get(i).setChecked(false);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the first checked entry with a non-empty bind id, so the add-card entry never
         * counts; it returns null when nothing is checked or no list is set.
         */
        public String getSingleId() {
            if (bank != null) {
                for (int i = 0; i < bank.size(); i++) {
                    if (!TextUtils.isEmpty(bank.get(i).getBind_id()))
                        if (bank.get(i).isChecked()) {
                            return bank.get(i).getBind_id();
                        }
                }
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return bank == null ? 0 : bank.size();
        }
    }

    /**
     * Each row is a horizontal LinearLayout that holds a column with the title and the check
     * image, plus a line added by addLineMatch.
     */
    public class BankRecyclerViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView tv;
        private ImageView checkBox;

        public ImageView getCheckBox() {
            return checkBox;
        }

        public void setTv(String tv) {
            this.tv.setText(tv);
        }

        public View getView() {
            return view;
        }

        /**
         * The cast needs the LinearLayout that onCreateViewHolder creates.
         */
        public BankRecyclerViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout base) {
            LinearLayout parent = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, -1, 0);
            parent.setLayoutParams(ui.gRecyclerViewLayoutParams(MATCH_PARENT, UIUtils.getWR1080P(mContext, 143), null));
            ui.setPadding(parent, new Rect(UIUtils.getWR1080P(mContext, 48), 0, UIUtils.getWR1080P(mContext, 40), 0));

            tv = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -1, 1.0f, null, Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff333333);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            parent.addView(tv);

            // The image always shows ic_bank_selected; only its visibility, set in
            // onBindViewHolder, signals selection.
            checkBox = ui.gImageView(mContext, null, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), R.mipmap.ic_bank_selected, null);
            parent.addView(checkBox);

            base.addView(parent);
            addLineMatch(base);
        }
    }

    @Override
    protected void initToolBar(View toolbar) {
        // The right-hand "管理" action in the toolbar opens the bank-card list route.
        setTitle("提现");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("管理");
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/UserRouter/BANKLIST").navigation();
            }
        });
    }


    public void finish() {
        // Closes the activity that hosts this screen.
        castAct(mContext).finish();
    }

    public String getType() {
        // The concatenation turns the int into text, for example 2 becomes "2".
        return "" + type;
    }

    /**
     * Builds a payment row with an icon, a title and an empty check image tagged
     * R.id.linearlayout1; the click handling is attached by the caller.
     */
    private View gPayment(int resid, String payS, String paySub, String payext, boolean isChecked) {
        LinearLayout paymentL = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, -1, Gravity.CENTER);
        paymentL.setPadding(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0);
        paymentL.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.15f), null, Gravity.CENTER));
        ImageView iv = ui.gImageView(mContext, null, null, resid, null);
        paymentL.addView(iv);

        LinearLayout rightL = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, -1, Gravity.CENTER);
        rightL.setLayoutParams(ui.gLinearLayoutParams(0, -1, 1.f, new Rect(UIUtils.getWR(mContext, 0.037f), 0, 0, 0), LinearLayout.HORIZONTAL));
        paymentL.addView(rightL);

        TextView title = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), payS, Gravity.CENTER_VERTICAL, 0xff252525);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        rightL.addView(title);

        ImageView checkBox = new ImageView(mContext);
        checkBox.setId(R.id.linearlayout1);
        checkBox.setLayoutParams(ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER));
        paymentL.addView(checkBox);

        return paymentL;
    }

    public void didWXOuth(double withMoney) {
        // Starts WeChat authorization through the share SDK; the amount is captured for the
        // completion callback.
        ArgoShareApplication.getUmShareAPI().getPlatformInfo(castAct(mContext), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Shown when the SDK reports that it is starting WeChat.
                ToastUtils.showShort(ArgoShareApplication.getContext(), "正在启动微信..");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int status, Map<String, String> map) {
                // Removes the stored WeChat authorization, so a later call asks again, before the
                // user info map and the amount go to the presenter.
                ArgoShareApplication.getUmShareAPI().deleteOauth(castAct(mContext), SHARE_MEDIA.WEIXIN, null);
                presenter.didOtherLogin(withMoney, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int status, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int status) {

            }
        });
    }
}

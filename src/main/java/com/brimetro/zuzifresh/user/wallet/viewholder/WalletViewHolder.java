/*
 * Builds a scrolling wallet screen entirely in code, with three stacked sections: account balance,
 * a coin section that starts hidden, and account profits. initView creates the scroll root and a
 * vertical container, then calls one g...Layout method per section. Each of those draws a header
 * through its matching g...WarnL method, a large amount text and tappable rows bound to router
 * paths. The amount texts and the two withdraw buttons are kept in fields and returned by getters.
 * The presenter is built last with this holder, and the withdraw buttons read their data from the
 * view tag, which no code in this class sets.
 */
package com.brimetro.zuzifresh.user.wallet.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoDataPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.user.presenter.WalletPresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * mContext, ui, addPadding, addLineMatch and setTitle come from the superclass chain; every field
 * below stays null until initView has run.
 */
public class WalletViewHolder extends BaseActViewHolder {
    /**
     * Withdraw button of the balance section; its click handler expects the view tag to hold a
     * UserInfoDataPojo and forwards getBalance to the withdraw route.
     */
    private View item;
    /**
     * Withdraw button of the profits section; it has the same tag contract as item, but sends
     * getProfits plus draw_type 1.
     */
    private View item2;
    /**
     * Large amount text of the balance section, placed right of the ¥ sign and starting as 0.0.
     */
    private TextView balance;
    /**
     * Amount text of the coin section; it starts as 0 and lives inside the container that initView
     * sets to GONE.
     */
    private TextView uxCoinbalance;
    /**
     * Container of the profits section, the only section container kept in a field, returned by
     * getTemp2.
     */
    private LinearLayout temp2;
    /**
     * Assigned at the end of initView, after every view field above has been built.
     */
    private WalletPresenter presenter;
    /**
     * Amount text of the profits section, laid out the same way as balance, starting as 0.0.
     */
    private TextView profitsBalance;

    public WalletViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public LinearLayout getTemp2() {
        return temp2;
    }

    /**
     * Returns the NestedScrollView as the screen content; sections stack in base in the order they
     * are added: balance, hidden coin container, profits container.
     */
    @Override
    protected View initView()
    {
        NestedScrollView root = new NestedScrollView(mContext);

        root.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));

        // Vertical container for all sections; it gets FrameLayout params because NestedScrollView
        // is a FrameLayout subclass, and -1, -1 are the MATCH_PARENT values for width and height.
        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        root.addView(base);

        // Runs before gBalanceLayout, so whatever addPadding adds lands above the balance section.
        addPadding(base);

        gBalanceLayout(base);

        LinearLayout temp = ui.gLinearLayout(mContext, 0, -789517, 0);
        // The coin section is still built in full, but GONE gives it no space on screen, and
        // nothing in this class makes it visible again.
        temp.setVisibility(View.GONE);
        base.addView(temp);

        addPadding(temp);

        gUxCoinLayout(temp);

        temp2 = ui.gLinearLayout(mContext, 0, -789517, 0);
        // addPadding runs on temp2 both before and after gRedPacketsLayout, so the profits rows
        // sit between the two additions.
        addPadding(temp2);
        base.addView(temp2);

        gRedPacketsLayout(temp2);

        addPadding(temp2);
        // Created only after item, item2, balance, uxCoinbalance, profitsBalance and temp2 are
        // assigned, so the getters return built views from this point on.
        presenter = new WalletPresenter(this);
        return root;
    }

    @Override
    protected void initToolBar(View toolbar)
    {
        // The toolbar argument is not used; only the title 我的钱包 (my wallet) is set.
        setTitle("我的钱包");
    }

    public View getItem() {
        return item;
    }

    public WalletPresenter getPresenter() {
        return presenter;
    }

    public TextView getBalance() {
        return balance;
    }

    public TextView getUxCoinbalance() {
        return uxCoinbalance;
    }

    public TextView getProfitsBalance() {
        return profitsBalance;
    }

    /**
     * Order: divider, header row, amount, divider, a 明细 (details) row routed to the wallet detail
     * path, then a closing divider. Unlike the other sections, it has no ¥ sign and no withdraw
     * button.
     */
    private void gUxCoinLayout(LinearLayout base) {
        addLineMatch(base);
        LinearLayout warnL = ui.gLinearLayout(mContext, 1, -1, Gravity.CENTER_VERTICAL);
        // The Rect is left, top, right, bottom; the left inset of 0.0462 matches the amount text
        // and the row padding, so the header, the amount and the labels all start at one x
        // position.
        ui.setPadding(warnL, new Rect(UIUtils.getWR(mContext,0.0462f),
                UIUtils.getWR(mContext,0.0740f),
                0,
                UIUtils.getWR(mContext, 0.0277f)));
        warnL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                null, Gravity.CENTER_VERTICAL));
        base.addView(warnL);
        // The header is filled only after warnL is attached to base; the bar inside uses
        // MATCH_PARENT height, so it stretches to the row height set by the label.
        gUxcoinWarnL(warnL);
        RelativeLayout rl = ui.gRelativeLayout(mContext, -1, 0);
        rl.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                null));
        base.addView(rl);

        // Uses the same 0.0462 left margin as the header; its bottom margin of 0.0648 is larger
        // than its top of 0.0277, leaving more space below the amount than above it.
        uxCoinbalance = ui.gTextView(mContext,
                ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext,0.0277f), 0, UIUtils.getWR(mContext, 0.0648f)),
                        null),
                "0",
                Gravity.CENTER_VERTICAL,
                -14145496);
        // COMPLEX_UNIT_PX makes the TextView take the value from getTextSizePX as pixels without
        // further scaling.
        uxCoinbalance.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 115));
        rl.addView(uxCoinbalance);
        addLineMatch(base);

        // Label2 is empty, so the row shows only its left label and the arrow; its height is a
        // fixed getWR value of 0.1333 rather than WRAP_CONTENT.
        LeftTextRightTextBuilder rechargeDetailBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("明细", -14145496)
                .setLabel2TextAndColor("", -6710887)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.0462f), 0, UIUtils.getWR(mContext, 0.0462f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.1333f));
        View rechargeDetailView = rechargeDetailBuilder.build();
        // Binds the row to the wallet detail route through RouterConfig; the row is attached to
        // base only afterwards.
        RouterConfig.goToPath(rechargeDetailView, "/UserRouter/WALLETDETAIL");
        base.addView(rechargeDetailView);

        addLineMatch(base);
    }

    /**
     * Built in the same order as the coin section, but with a ¥ prefix, a right-aligned withdraw
     * button, and two rows: 收支明细 (income and expense details) and 提现记录 (withdraw records).
     */
    private void gBalanceLayout(LinearLayout base) {
        addLineMatch(base);
        LinearLayout warnL = ui.gLinearLayout(mContext, 1, -1, Gravity.CENTER_VERTICAL);
        ui.setPadding(warnL, new Rect(UIUtils.getWR(mContext,0.0462f),
                UIUtils.getWR(mContext,0.0740f),
                0,
                UIUtils.getWR(mContext, 0.0277f)));
        warnL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                null, Gravity.CENTER_VERTICAL));
        base.addView(warnL);
        gBalanceWarnL(warnL);
        RelativeLayout rl = ui.gRelativeLayout(mContext, -1, 0);
            rl.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                    null));
        base.addView(rl);

        TextView balanceLabel = ui.gTextView(mContext,
                ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR1080P(mContext, 90), 0, 0), null),
                "¥",
                Gravity.CENTER_VERTICAL,
                -14145496);
        // The id must be set before map reads getId below; without it, getId would give View.NO_ID
        // and the RIGHT_OF rule would have no anchor.
        balanceLabel.setId(R.id.label1);
        balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,48));
        rl.addView(balanceLabel);

        Map<Integer, Integer> map = new HashMap<>();
        // The map pairs the anchor id with the rule RIGHT_OF, so the amount sits directly after
        // the ¥ sign inside rl.
        map.put(balanceLabel.getId(), RelativeLayout.RIGHT_OF);

        balance = ui.gTextView(mContext,
                ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        new Rect(0, UIUtils.getWR(mContext,0.0277f), 0, UIUtils.getWR(mContext,0.0648f)),
                        map),
                "0.0",
                Gravity.CENTER_VERTICAL,
                -14145496);
        balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 115));
        rl.addView(balance);

        // Aligned to the parent's right edge with a right margin of 0.0462, the same inset as the
        // rows below, so its arrow lines up with theirs.
        item = ui.gButtonHasRightDraw(mContext,
                "提现",
                R.mipmap.arrow_right_gray, UIUtils.getWR(mContext, 0.0259f));
        item.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, 0, UIUtils.getWR(mContext, 0.0462f), 0), ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT)));
        ((TextView) item.findViewById(R.id.btn)).setTextColor(-14145496);
        ((TextView) item.findViewById(R.id.btn)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the tag holds any other type; a tag that
                // was never set is null and takes the toast branch.
                UserInfoDataPojo uif = (UserInfoDataPojo) v.getTag();
                if (uif == null) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "获取数据失败!");
                } else {
                    // Passes only the balance as a double extra, with no draw_type, which is what
                    // tells this withdraw apart from the profits one.
                    ARouter.getInstance()
                            .build("/UserRouter/WITHDRAW")
                            .withDouble("balance", uif.getBalance())
                            .navigation();
                }
            }
        });
        rl.addView(item);
        addLineMatch(base);
        LeftTextRightTextBuilder rechargeDetailBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("收支明细", -14145496)
                .setLabel2TextAndColor("", -6710887)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.0462f), 0, UIUtils.getWR(mContext, 0.0462f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.1333f));
        View rechargeDetailView = rechargeDetailBuilder.build();
        // Routes to the balance detail path; the profits section uses DRAWPERCENTAGE in this
        // position instead.
        RouterConfig.goToPath(rechargeDetailView, "/UserRouter/BALANCEDETAIL");
        base.addView(rechargeDetailView);
        addLineMatch(base);

        LeftTextRightTextBuilder withdrawBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("提现记录", -14145496)
                .setLabel2TextAndColor("", -6710887)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.0462f), 0, UIUtils.getWR(mContext, 0.0462f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.1333f));
        View withdrawBuilderView = withdrawBuilder.build();
        base.addView(withdrawBuilderView);
        RouterConfig.goToPath(withdrawBuilderView, "/UserRouter/WITHDRAWDETAIL");
        addLineMatch(base);
    }

    public View getItem2() {
        return item2;
    }

    /**
     * Mirrors gBalanceLayout step for step; only the header, the amount field, the withdraw extras
     * and the two routes differ.
     */
    private void gRedPacketsLayout(LinearLayout base) {
        addLineMatch(base);
        LinearLayout warnL = ui.gLinearLayout(mContext, 1, -1, Gravity.CENTER_VERTICAL);
        ui.setPadding(warnL, new Rect(UIUtils.getWR(mContext,0.0462f),
                UIUtils.getWR(mContext,0.0740f),
                0,
                UIUtils.getWR(mContext, 0.0277f)));
        warnL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                null, Gravity.CENTER_VERTICAL));
        base.addView(warnL);
        gRedPacketsWarnL(warnL);
        RelativeLayout rl = ui.gRelativeLayout(mContext, -1, 0);
        rl.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                null));
        base.addView(rl);

        TextView balanceLabel = ui.gTextView(mContext,
                ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR1080P(mContext, 90), 0, 0), null),
                "¥",
                Gravity.CENTER_VERTICAL,
                -14145496);
        // Reuses R.id.label1 without clashing with the balance section, because RelativeLayout
        // resolves RIGHT_OF only among children of the same parent, and each section has its own
        // rl.
        balanceLabel.setId(R.id.label1);
        balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,48));
        rl.addView(balanceLabel);

        Map<Integer, Integer> map = new HashMap<>();
        map.put(balanceLabel.getId(), RelativeLayout.RIGHT_OF);

        profitsBalance = ui.gTextView(mContext,
                ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        new Rect(0, UIUtils.getWR(mContext,0.0277f), 0, UIUtils.getWR(mContext,0.0648f)),
                        map),
                "0.0",
                Gravity.CENTER_VERTICAL,
                -14145496);
        profitsBalance.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 115));
        rl.addView(profitsBalance);

        // Kept in item2 rather than item, so each section's withdraw button can carry its own tag.
        item2 = ui.gButtonHasRightDraw(mContext,
                "提现",
                R.mipmap.arrow_right_gray, UIUtils.getWR(mContext, 0.0259f));
        item2.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, 0, UIUtils.getWR(mContext, 0.0462f), 0), ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT)));
        ((TextView) item2.findViewById(R.id.btn)).setTextColor(-14145496);
        ((TextView) item2.findViewById(R.id.btn)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag has the same contract as item's: null gives the toast, and a
                // UserInfoDataPojo leads to navigation.
                UserInfoDataPojo uif = (UserInfoDataPojo) v.getTag();
                if (uif == null) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "获取数据失败!");
                } else {
                    // Sends getProfits under the same balance key the balance section uses, and
                    // marks the request with draw_type 1.
                    ARouter.getInstance()
                            .build("/UserRouter/WITHDRAW")
                            .withDouble("balance", uif.getProfits())
                            .withInt("draw_type", 1)
                            .navigation();
                }
            }
        });
        rl.addView(item2);
        addLineMatch(base);
        LeftTextRightTextBuilder rechargeDetailBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("明细", -14145496)
                .setLabel2TextAndColor("", -6710887)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.0462f), 0, UIUtils.getWR(mContext, 0.0462f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.1333f));
        View rechargeDetailView = rechargeDetailBuilder.build();
        // The profits 明细 row opens the DRAWPERCENTAGE route, not BALANCEDETAIL.
        RouterConfig.goToPath(rechargeDetailView, "/UserRouter/DRAWPERCENTAGE");
        base.addView(rechargeDetailView);
        addLineMatch(base);

        LeftTextRightTextBuilder withdrawBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("提现记录", -14145496)
                .setLabel2TextAndColor("", -6710887)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.0462f), 0, UIUtils.getWR(mContext, 0.0462f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.1333f));
        View withdrawBuilderView = withdrawBuilder.build();
        base.addView(withdrawBuilderView);
        // Passes draw_type 1 with the withdraw records route, matching the draw_type that item2
        // sends to the withdraw route.
        RouterConfig.goToPath(withdrawBuilderView, "/UserRouter/WITHDRAWDETAIL", "draw_type", 1);
        addLineMatch(base);
    }

    /**
     * Header row: a thin colored vertical bar, the 账户余额 (account balance) label, and a help icon
     * that stays hidden.
     */
    private void gBalanceWarnL(LinearLayout parent) {
        // Width is the getWR value of 0.0092 and height is MATCH_PARENT, so the bar follows the
        // label's height; top and bottom margins of 8 and 5 shorten it slightly.
        View line = ui.gLineView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0092f),
                LinearLayout.LayoutParams.MATCH_PARENT,
                new Rect(0, 8, 0, 5),
                Gravity.CENTER_VERTICAL),
                -813055);
        parent.addView(line);
        // The label's left margin of 0.0092 equals the bar width, spacing the text one bar width
        // from the bar.
        TextView label = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.0f,
                        new Rect(UIUtils.getWR(mContext, 0.0092f),
                                0,
                                UIUtils.getWR(mContext, 0.0185f),
                                0),
                        Gravity.CENTER_VERTICAL),
                "账户余额",
                Gravity.CENTER_VERTICAL,
                -14145496);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        parent.addView(label);
        ///额外功能
        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                new Rect(0, 1, 0, 0),
                Gravity.CENTER_VERTICAL),
                R.mipmap.ic_help_questionmark, null);
        parent.addView(iv);
        // The icon stays in the hierarchy but GONE removes its space, so only the bar and the
        // label show.
        iv.setVisibility(View.GONE);
    }

    /**
     * Same structure as gBalanceWarnL; only the bar color and the label 账户提成 (account commission)
     * differ.
     */
    private void gRedPacketsWarnL(LinearLayout parent) {
        View line = ui.gLineView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0092f),
                LinearLayout.LayoutParams.MATCH_PARENT,
                new Rect(0, 8, 0, 5),
                Gravity.CENTER_VERTICAL),
                -113842);
        parent.addView(line);
        TextView label = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.0f,
                        new Rect(UIUtils.getWR(mContext, 0.0092f),
                                0,
                                UIUtils.getWR(mContext, 0.0185f),
                                0),
                        Gravity.CENTER_VERTICAL),
                "账户提成",
                Gravity.CENTER_VERTICAL,
                -14145496);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        parent.addView(label);
        ///额外功能
        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                new Rect(0, 1, 0, 0),
                Gravity.CENTER_VERTICAL),
                R.mipmap.ic_help_questionmark, null);
        parent.addView(iv);
        iv.setVisibility(View.GONE);
    }

    /**
     * The bar color comes from R.color.colorPrimary instead of a literal int as in the other two
     * headers; the label reads 可用优鲜币 (available coins).
     */
    private void gUxcoinWarnL(LinearLayout parent) {
        View line = ui.gLineView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0092f),
                LinearLayout.LayoutParams.MATCH_PARENT,
                new Rect(0, 8, 0, 5),
                Gravity.CENTER_VERTICAL),
                mContext.getResources().getColor(R.color.colorPrimary));
        parent.addView(line);
        TextView label = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.0f,
                        new Rect(UIUtils.getWR(mContext, 0.0092f),
                                0,
                                UIUtils.getWR(mContext, 0.0185f),
                                0),
                        Gravity.CENTER_VERTICAL),
                "可用优鲜币",
                Gravity.CENTER_VERTICAL,
                -14145496);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        parent.addView(label);

        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                new Rect(0, 1, 0, 0),
                Gravity.CENTER_VERTICAL),
                R.mipmap.ic_help_questionmark, null);
        // Hiding before or after addView gives the same result as in the other headers, since GONE
        // applies once the view is laid out.
        iv.setVisibility(View.GONE);
        parent.addView(iv);
    }

}

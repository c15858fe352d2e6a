/*
 * Builds, entirely in code, the detail screen for one after-sale refund or return case and fills
 * it from the server result. initView lays out a status banner, a hint block with action buttons,
 * the goods summary, three label rows and a hidden logistics section, then asks
 * AfterSaleServiceDetailPresenter for the case named by the intent's case_id extra. initData
 * writes an item into those views and picks banner text, buttons and logistics content from the
 * seller_status string. While a case is pending, it also starts a one-second RxJava countdown. The
 * views and the countDownSub subscription are fields shared across these steps, so initData
 * depends on initView having built them first.
 */
package com.brimetro.zuzifresh.user.order.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.goods.AfterSaleServiceListPojo;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;
import com.brimetro.zuzifresh.user.presenter.AfterSaleServiceDetailPresenter;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.IMUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.realm.Realm;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.Subscription;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightEditHavStarBuilder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class AfterSaleServiceDetailViewHolder extends BaseActViewHolder {
    private TextView count, subTitle, goodsPrice;
    private TextView cancelCaseBtn, retryCaseBtn;
    private TextView reasonTV, createTimeTV, backPriceTV;
    private TextView tabTitle;
    private LinearLayout tabChildLayoutL;
    private ImageView iv, alarmiv;
    private TextView title;
    private TextView alarmTitle, alarmSubTitle;
    private LinearLayout opearBottom;
    private LinearLayout logisticsL;
    /**
     * Last item passed to initData; stays null until then, and the toolbar chat button reads it to
     * pick the chat partner.
     */
    private AfterSaleServiceListPojo.AfterSaleServiceListItem data;
    /**
     * Handle to the running countdown ticker; it is cancelled before initData starts a new one and
     * when the banner subtitle leaves the window, so only one ticker updates the banner at a time.
     */
    private Subscription countDownSub;

    public AfterSaleServiceDetailViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    //获取申请任务
    public String getCaseId() {
        // Returns null when the launching intent has no case_id extra; callers pass that null on
        // to the presenter unchanged.
        String caseId = null;
        if (castAct(mContext).getIntent().hasExtra("case_id")) {
            caseId = castAct(mContext).getIntent().getStringExtra("case_id");
        }
        return caseId;
    }

    private AfterSaleServiceDetailPresenter presenter;

    @Override
    protected View initView() {
        // A NestedScrollView holds a single vertical LinearLayout, so every section below is
        // appended to base in the order it should appear from top to bottom.
        NestedScrollView root = new NestedScrollView(mContext);
        root.setBackgroundColor(0xfff3f3f3);
        root.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null, 0));
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));
        root.addView(base);

        // Orange status banner; its height and left padding are scaled from 1080p design values by
        // UIUtils.
        final LinearLayout countDownL = ui.gLinearLayout(mContext, 1, 0, 0);
        countDownL.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR1080P(mContext, 138), new Rect(0, (int) (UIUtils.getWR(mContext, 0.0092f)), 0, 0)));
        ui.setPadding(countDownL, new Rect(UIUtils.getWR1080P(mContext, 56), 0, 0, 0));
        base.addView(countDownL);
        gCountDownL(countDownL);
        base.addView(ui.gPaddingView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, (int) (UIUtils.getWR(mContext, 0.0092f)), null), 0xfff3f3f3));
        // Hint block (tabTitle plus bullet rows) and the action button row follow the banner; both
        // stay hidden or empty until initData decides what to show.
        initTapLayout(base);
        addLineMatch(base);
        gTapButton(base);
        initLayot(base);
        // Each getItem row gives its value TextView the id label2, so looking it up inside the
        // returned row finds that row's own value view even though all three rows reuse the same
        // id.
        View reasonView = this.getItem(0xfff3f3f3, "退款原因:", "", 28);
        reasonTV = (TextView) reasonView.findViewById(R.id.label2);
        base.addView(reasonView);
        // "¥0.0" and the sample date are placeholder text that initData overwrites.
        View backPriceView = this.getItem(0xfff3f3f3, "退款金额:", "¥0.0", 0);
        backPriceTV = (TextView) backPriceView.findViewById(R.id.label2);
        base.addView(backPriceView);
        View createTimeView = this.getItem(0xfff3f3f3, "申请时间:", "2017-05-06 03:05:06", 0);
        createTimeTV = (TextView) createTimeView.findViewById(R.id.label2);
        base.addView(createTimeView);
        // Logistics section starts GONE and empty; initData makes it visible and fills it either
        // with read-only shipping data or with an input form.
        logisticsL = ui.gLinearLayout(mContext, 0, 0xffffffff, 0);
        logisticsL.setVisibility(View.GONE);
        logisticsL.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
        base.addView(logisticsL);
        // The request is issued only after every view field above exists, because the detail
        // result is written straight into those fields.
        presenter = new AfterSaleServiceDetailPresenter(this);
        presenter.didGetServiceDetail(getCaseId());
        return root;
    }

    /**
     * Rebuilds the logistics section as four read-only rows: a header plus address, company and
     * tracking number taken from the item. removeAllViews first so a repeated call does not stack
     * duplicate rows.
     */
    private void gSuccessLogitics(final AfterSaleServiceListPojo.AfterSaleServiceListItem item) {
        logisticsL.removeAllViews();
        View title = this.getItem(0xffffffff, "退货物流信息", "", 28);
        logisticsL.addView(title);
        logisticsL.addView(this.getItem(0xffffffff, "退货地址:", item.getShipping_address(), 0));
        logisticsL.addView(this.getItem(0xffffffff, "物流公司:", item.getShipping_company(), 0));
        logisticsL.addView(this.getItem(0xffffffff, "运单号:", item.getShipping_number(), 0));
    }

    /**
     * Replaces the logistics section with three editable fields (address, company, tracking
     * number) and a confirm button, separated by divider lines. The EditText references are
     * captured as finals so the click listener can read them later.
     */
    private void gUploadShipingInfo(final AfterSaleServiceListPojo.AfterSaleServiceListItem item) {
        logisticsL.removeAllViews();
        LeftTextRightEditHavStarBuilder build_1 = new LeftTextRightEditHavStarBuilder(mContext);
        // Every builder gets the same styling chain; only the label text and hint differ, and the
        // label width is fixed at 20% of the screen width so the three edit boxes line up.
        LeftTextRightEditHavStarBuilder builder = build_1.create().setLabelText("退货地址:").isShowStar(false).setLabelTextColor(0xff333333)
                .setEditColor(0xff333333).setLabelLeftMargin(0.0259f).setEditTextLRMargin(0, 0).setEditHintColor(0xff666666).isShowArrow(false).setEditHint("请输入退货地址")
                .setLabelParams((int) UIUtils.getWR(mContext, 0.2f), WRAP_CONTENT);
        builder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        View itemView = builder.build();
        logisticsL.addView(itemView);
        final EditText addressET = builder.getEditText();
        addLineMatch(logisticsL);
        LeftTextRightEditHavStarBuilder build_3 = new LeftTextRightEditHavStarBuilder(mContext);
        LeftTextRightEditHavStarBuilder build_4 = build_3.create().setLabelText("物流公司:").isShowStar(false).setLabelTextColor(0xff333333)
                .setEditColor(0xff333333).setLabelLeftMargin(0.0259f).setEditTextLRMargin(0, 0).setEditHintColor(0xff666666).isShowArrow(false).setEditHint("请输入物流公司")
                .setLabelParams((int) UIUtils.getWR(mContext, 0.2f), WRAP_CONTENT);
        build_4.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        View item1 = build_4.build();
        logisticsL.addView(item1);
        final EditText companyET = build_4.getEditText();
        addLineMatch(logisticsL);
        LeftTextRightEditHavStarBuilder build_5 = new LeftTextRightEditHavStarBuilder(mContext);
        LeftTextRightEditHavStarBuilder build_6 = build_5.create().setLabelText("物流单号:").isShowStar(false).setLabelTextColor(0xff333333)
                .setEditColor(0xff333333).setLabelLeftMargin(0.0259f).setEditTextLRMargin(0, 0).setEditHintColor(0xff666666).isShowArrow(false).setEditHint("请输入物流单号")
                .setLabelParams((int) UIUtils.getWR(mContext, 0.2f), WRAP_CONTENT);
        build_6.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        final EditText numberET = build_6.getEditText();
        View item2 = build_6.build();
        logisticsL.addView(item2);
        // Confirm button spans the width with scaled margins; its background uses the app's
        // primary colour.
        TextView commitBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, (int) UIUtils.getWR(mContext, 0.1185f), new Rect((int) UIUtils.getWR(mContext, 0.037f), (int) UIUtils.getWR(mContext, 0.0555f), (int) UIUtils.getWR(mContext, 0.037f), (int) UIUtils.getWR(mContext, 0.037f))), "确      定", 17, 0xffffffff);
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, 0));
        logisticsL.addView(commitBtn);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so input made only of spaces counts as empty.
                String address = addressET.getText().toString().trim();
                String company = companyET.getText().toString().trim();
                String number = numberET.getText().toString().trim();
                // Checks run in display order and only the first missing field is reported; e.g.
                // if address and number are both blank, only the address prompt appears and
                // nothing is sent.
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入退货地址");
                } else if (TextUtils.isEmpty(company)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入物流公司");
                } else if (TextUtils.isEmpty(number)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入物流单号");
                } else {
                    // Uses the case id carried by the item rather than the intent extra.
                    presenter.didUploadShipngInfo(item.getCase_id(), address, company, number);
                }
            }
        });
    }

    /**
     * Right-aligned row that holds the cancel and retry buttons; both start GONE and initData
     * shows at most one of them depending on the case status.
     */
    private void gTapButton(LinearLayout parent) {
        opearBottom = ui.gLinearLayout(mContext, 1, MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        opearBottom.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1092f), null, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        ui.setPadding(opearBottom, new Rect(0, 0, (int) UIUtils.getWR(mContext, 0.0092f), 0));
        parent.addView(opearBottom);
        cancelCaseBtn = ui.gTextView(mContext, ui.gLinearLayoutParams((int) UIUtils.getWR(mContext, 0.212f), (int) UIUtils.getWR(mContext, 0.075f), new Rect(0, 0, (int) UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), "撤销申请", 17, 0xffffffff);
        cancelCaseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        cancelCaseBtn.setBackgroundDrawable(ui.gGradientDrawable(0, mContext.getResources().getColor(R.color.colorPrimary), 0, 0, 10));
        opearBottom.addView(cancelCaseBtn);
        cancelCaseBtn.setVisibility(View.GONE);
        retryCaseBtn = ui.gTextView(mContext, ui.gLinearLayoutParams((int) UIUtils.getWR(mContext, 0.212f), (int) UIUtils.getWR(mContext, 0.075f), new Rect(0, 0, (int) UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), "重新申请", 17, 0xffffffff);
        retryCaseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        retryCaseBtn.setBackgroundDrawable(ui.gGradientDrawable(0, mContext.getResources().getColor(R.color.colorPrimary), 0, 0, 10));
        opearBottom.addView(retryCaseBtn);
        retryCaseBtn.setVisibility(View.GONE);
    }

    /**
     * Container for the hint block: an optional heading (tabTitle) above a list of bullet rows
     * held in tabChildLayoutL.
     */
    private void initTapLayout(LinearLayout parent) {
        LinearLayout base = ui.gLinearLayout(mContext, 0, MATCH_PARENT, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
        ui.setPadding(base, new Rect(UIUtils.getWR1080P(mContext, 60), UIUtils.getWR1080P(mContext, 40), 0, UIUtils.getWR1080P(mContext, 20)));
        parent.addView(base);
        tabTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(0, 0, 0, 0), Gravity.CENTER_VERTICAL), "", 16, 0xff333333);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        tabTitle.setVisibility(View.GONE);
        base.addView(tabTitle);
        tabChildLayoutL = ui.gLinearLayout(mContext, 0, MATCH_PARENT, 0);
        tabChildLayoutL.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
        base.addView(tabChildLayoutL);
    }

    /**
     * Replaces the bullet rows with one row per string, each a small grey rounded dot followed by
     * the text. An empty array leaves the list empty; a repeated call discards the previous rows
     * first.
     */
    private void gTapChild(String[] data) {
        tabChildLayoutL.removeAllViews();
        for (int i = 0; i < data.length; i++) {
            LinearLayout child = ui.gLinearLayout(mContext, 1, MATCH_PARENT, 0);
            child.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
            View dot = new View(mContext);
            // The dot is pushed down by a top margin so it sits beside the first text line instead
            // of the row's top edge.
            dot.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 10), UIUtils.getWR1080P(mContext, 10), new Rect(0, UIUtils.getWR1080P(mContext, 20), 0, 0), Gravity.TOP));
            dot.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xff666666, (int) UIUtils.getWR1080P(mContext, 10)));
            child.addView(dot);
            TextView childTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(UIUtils.getWR1080P(mContext, 5), 0, 0, 0), Gravity.CENTER_VERTICAL), data[i], 16, 0xff666666);
            childTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));
            child.addView(childTitle);
            tabChildLayoutL.addView(child);
        }
    }

    /**
     * Fills the banner with an alarm icon and a title plus subtitle column; the icon and subtitle
     * start GONE and are shown only for the pending status.
     */
    private void gCountDownL(LinearLayout parent) {
        parent.setBackgroundColor(0xffff9f2d);
        alarmiv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 37), UIUtils.getWR1080P(mContext, 67), null, 0), R.mipmap.ic_alarm, null);
        ui.setPadding(alarmiv, new Rect(0, UIUtils.getWR1080P(mContext, 30), 0, 0));
        parent.addView(alarmiv);
        alarmiv.setVisibility(View.GONE);
        LinearLayout lr = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the text column take whatever width the icon leaves.
        lr.setLayoutParams(ui.gLinearLayoutParams(0, MATCH_PARENT, 1, new Rect((int) UIUtils.getWR(mContext, 0.0185f), 0, 0, 0), 0));
        parent.addView(lr);
        alarmTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "", 16, 0xffffffff);
        alarmTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 40));
        lr.addView(alarmTitle);
        alarmSubTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "剩余0天0小时", 16, 0xffffffff);
        alarmSubTitle.setVisibility(View.GONE);
        alarmSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 32));
        lr.addView(alarmSubTitle);
        // Cancelling the ticker when the subtitle is detached stops further one-second updates
        // once the screen's views leave the window.
        alarmSubTitle.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countDownSub != null) {
                    countDownSub.unsubscribe();
                }
            }
        });
    }


    /**
     * 输出的差值是分钟
     *
     * @param mss 要转换的毫秒数
     * @return 该毫秒数转换为 days+"天"+hours+"时"+minutes+"分";
     */
    public static String formatDuring(long mss) {
        // Integer division splits the milliseconds into whole days, hours and minutes; e.g. mss =
        // 90,061,000 gives days = 1, the 3,661,000 remainder gives hours = 1, and 61,000 gives
        // minutes = 1, so the result is "1天1时1分". The seconds value is computed but not part of
        // the returned text.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return days + "天" + hours + "时" + minutes + "分";
    }

    /**
     * A null item changes nothing. Otherwise the goods summary, label rows and page title are
     * filled first, then the logistics section, then the status-specific banner, hint and buttons.
     */
    public void initData(final AfterSaleServiceListPojo.AfterSaleServiceListItem item) {
        if (item != null) {
            data = item;
            // Glide shows the thum_goods placeholder while the thumbnail loads.
            Glide.with(mContext).load(item.getGoods_thumb()).placeholder(R.mipmap.thum_goods).into(iv);
            title.setText(item.getGoods_name());
            count.setText("数量：" + item.getGoods_num());
            subTitle.setText("");
            goodsPrice.setText("¥" + item.getSpecial_price());
            this.setTitle(item.getAftersale_type() + "详情");
            reasonTV.setText(item.getReason());
            // The refund amount shown is the item's special price, formatted by FormatUtils.
            backPriceTV.setText("¥" + FormatUtils.formatNumber(item.getSpecial_price()));
            createTimeTV.setText(item.getCreate_time());
            logisticsL.setVisibility(View.VISIBLE);
            // Read-only shipping rows are shown only when all three shipping fields are non-empty.
            // The input form is shown only for an approved return-and-refund case. In any other
            // case the section becomes visible with whatever children it already has.
            if (!TextUtils.isEmpty(item.getShipping_number()) && !TextUtils.isEmpty(item.getShipping_address()) && !TextUtils.isEmpty(item.getShipping_company())) {
                gSuccessLogitics(item);
            } else if ("卖家已同意".equals(item.getSeller_status()) && "退货退款".equals(item.getAftersale_type())) {
                gUploadShipingInfo(item);
            }

            // Any earlier ticker is cancelled before the status check, so a second initData call
            // never leaves two tickers writing to the banner.
            if (countDownSub != null) {
                countDownSub.unsubscribe();
            }
            // Four seller_status strings are handled below; any other value leaves the banner,
            // hint and buttons as they were.
            if ("申请中".equals(item.getSeller_status())) {
                alarmTitle.setText("等待商家处理");
                alarmiv.setVisibility(View.VISIBLE);
                alarmSubTitle.setVisibility(View.VISIBLE);
                // limit_time is in seconds, hence the * 1000L. Math.max clamps the first text at
                // zero so an already passed deadline shows "0天0时0分" rather than negative values.
                alarmSubTitle.setText("剩余" + formatDuring(Math.max(0, item.getLimit_time() * 1000L - System.currentTimeMillis())));
                // The calendar is read once when the ticker starts. Each tick subtracts the
                // elapsed tick count in seconds from that fixed starting gap instead of reading
                // the clock again.
                final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                // interval(0, 1, SECONDS) fires immediately and then every second. Ticks are
                // generated off the main thread and observed on the main thread, so the TextViews
                // are touched only on the UI thread.
                countDownSub = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // Worked example: with a starting gap of 7,200,000 ms, tick 0
                                // shows "剩余0天2时0分" and tick 60 gives 7,140,000 ms, shown as
                                // "剩余0天1时59分".
                                long tempTime = item.getLimit_time() * 1000L - calendar.getTimeInMillis();
                                long endTime = tempTime - aLong * 1000;
                                // Only an exact zero at a tick switches the banner to the refused
                                // text and hides the icon and subtitle. Any negative gap shows the
                                // expired text and keeps the ticker running.
                                if (endTime == 0) {
                                    alarmTitle.setText("商家已拒绝退款");
                                    alarmiv.setVisibility(View.GONE);
                                    alarmSubTitle.setVisibility(View.GONE);
                                } else {
                                    if (endTime < 0) {
                                        alarmSubTitle.setText("申请时间已过期");
                                    } else {
                                        alarmSubTitle.setText("剩余" + formatDuring(endTime));
                                    }
                                }

                            }
                        });
                // Pending case: shows the hint heading with one bullet and the cancel button only.
                opearBottom.setVisibility(View.VISIBLE);
                tabTitle.setVisibility(View.VISIBLE);
                tabTitle.setText("您已成功发起退款申请，请耐心等待商家处理！");
                gTapChild(new String[]{"如果商家拒绝，您可以重新申请，商家会重新处理"});
                cancelCaseBtn.setVisibility(View.VISIBLE);
                retryCaseBtn.setVisibility(View.GONE);
                cancelCaseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling asks for confirmation first. The positive button sends the
                        // cancel request for the intent's case id and closes the dialog, and the
                        // negative button only closes it.
                        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
                        mMaterialDialog.setTitle("温馨提示:").setMessage("撤销此次申请往后不能再申请了哦!").setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.didCancelCase(getCaseId());
                                mMaterialDialog.dismiss();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();
                    }
                });
            } else if ("卖家已同意".equals(item.getSeller_status())) {
                alarmTitle.setText("商家已同意退款申请");
                alarmiv.setVisibility(View.GONE);
                alarmSubTitle.setVisibility(View.GONE);
                tabTitle.setVisibility(View.GONE);
                cancelCaseBtn.setVisibility(View.GONE);
                retryCaseBtn.setVisibility(View.GONE);
                opearBottom.setVisibility(View.GONE);
            } else if ("卖家已拒绝".equals(item.getSeller_status())) {
                alarmTitle.setText("商家已拒绝退款");
                alarmiv.setVisibility(View.GONE);
                alarmSubTitle.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getSeller_reason())) {
                    tabTitle.setVisibility(View.VISIBLE);
                    tabTitle.setText("商家拒绝原因：");
                    gTapChild(new String[]{(item.getSeller_reason())});
                }


                opearBottom.setVisibility(View.VISIBLE);
                cancelCaseBtn.setVisibility(View.GONE);
                retryCaseBtn.setVisibility(View.VISIBLE);
                retryCaseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the goods fields from the item into a new goods-list entry so the
                        // apply screen can start again with the same product. The inner class
                        // needs an enclosing OrderListPojo instance, hence oo.new.
                        OrderListPojo oo = new OrderListPojo();
                        OrderListPojo.OrderListPojoDataGoodsList list = oo.new OrderListPojoDataGoodsList();
                        list.setGoods_id(item.getGoods_id());
                        list.setGoods_name(item.getGoods_name());
                        list.setGoods_num(item.getGoods_num());
                        list.setGoods_price(item.getGoods_price());
                        list.setGoods_thumb(item.getGoods_thumb());
                        list.setSpecial_price(item.getSpecial_price());
                        // Concatenating with "" turns the goods total into the String the setter
                        // takes.
                        list.setSub_total(item.getGoods_total() + "");
                        ARouter
                                .getInstance()
                                .build("/UserRouter/MYSALETYPE")
                                .withSerializable("obj", list)
                                .withString("seller_id", item.getSeller_id())
                                .withString("order_sn", item.getOrder_sn())
                                .navigation();
                        // This detail screen is closed after navigation, so going back from the
                        // new application does not return here.
                        finish();
                    }
                });
            } else if ("退款成功".equals(item.getSeller_status())) {
                alarmTitle.setText(item.getAftersale_type() + " - " + item.getSeller_status());
                alarmiv.setVisibility(View.GONE);
                alarmSubTitle.setVisibility(View.GONE);
                tabTitle.setVisibility(View.GONE);
                gTapChild(new String[]{"商家已同意您的退款申请，款项会原路返回您当时的付款方式，请注意查收款项"});
                opearBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the "退款信息" section header, a white spacer and divider, then a horizontal row with the
     * square goods thumbnail on the left and the text column on the right, closed by a grey
     * divider.
     */
    private void initLayot(LinearLayout base) {
        TextView tv = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "退款信息", 16, 0xff333333);
        tv.setBackgroundColor(0xfff3f3f3);
        ui.setPadding(tv, new Rect(UIUtils.getWR1080P(mContext, 60), UIUtils.getWR1080P(mContext, 28), 0, UIUtils.getWR1080P(mContext, 28)));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        base.addView(tv);
        base.addView(ui.gPaddingView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, (int) UIUtils.getWR(mContext, 0.0092f), null)
                , 0xffffffff));
        base.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, (int) (UIUtils.getWR(mContext, 0.0018f)), null), 0xffffffff));

        LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, MATCH_PARENT, Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect((int) UIUtils.getWR(mContext, 0.0277f), 0, 0, 0)));
        // Thumbnail is a square 20.18% of the screen width; FIT_XY stretches the loaded image to
        // fill it.
        iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams((int) UIUtils.getWR(mContext, 0.2018f), (int) UIUtils.getWR(mContext, 0.2018f), null), 0, null);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setBackgroundResource(R.mipmap.thum_goods);
        linearLayout.addView(iv);
        LinearLayout rl = ui.gLinearLayout(mContext, 0, 0, 0);
        // Zero width with weight 1 gives the text column all width left of the thumbnail.
        rl.setLayoutParams(ui.gLinearLayoutParams(0, MATCH_PARENT, 1, new Rect((int) UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
        linearLayout.addView(rl);
        gRightLayout(rl);
        base.addView(linearLayout);
        base.addView(ui.gPaddingView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, (int) UIUtils.getWR(mContext, 0.0092f), null)
                , 0xffffffff));
        base.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, (int) (UIUtils.getWR(mContext, 0.0018f)), new Rect(0, 0, 0, 0)), 0xffcccccc));
    }

    /**
     * Text column for the goods row: a single-line name cut with an ellipsis at the end, a
     * subtitle that initData clears, then the quantity and price line.
     */
    private void gRightLayout(LinearLayout parent) {
        title = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(0, (int) UIUtils.getWR(mContext, 0.0046f), 0, 0), Gravity.CENTER_VERTICAL), "智能种菜机", 16, 0xff4a4a4a);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(title);
        subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(0, (int) UIUtils.getWR(mContext, 0.017f), 0, 0), Gravity.CENTER_VERTICAL), "", 16, 0xff4a4a4a);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        parent.addView(subTitle);
        initHeadLayout_bottom(parent);
    }

    /**
     * Quantity on the left; the price takes the remaining width through weight 1 and is centred in
     * it.
     */
    private void initHeadLayout_bottom(LinearLayout parent) {
        LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, 0, 0);
        linearLayout.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(0, (int) UIUtils.getWR(mContext, 0.017f), 0, 0)));
        parent.addView(linearLayout);
        count = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER), "数量：x1", 16, 0xff4a4a4a);
        count.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        linearLayout.addView(count);
        goodsPrice = ui.gTextView(mContext, ui.gLinearLayoutParams(0, WRAP_CONTENT, 1, new Rect(0, 0, (int) UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER), "¥4999.0", 21, 0xff4a4a4a);
        goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        linearLayout.addView(goodsPrice);
    }

    /**
     * Makes one label row: a fixed label (id label1) and a value (id label2), stacked vertically
     * on the given background. The top padding comes from the caller in 1080p design units, and
     * the other padding is fixed. Callers find the value view through label2 to update it later.
     */
    private View getItem(int bgColor, String titleStr, String title2Str, int top) {
        LinearLayout item = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, bgColor, 0);
        item.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
        ui.setPadding(item, new Rect(UIUtils.getWR1080P(mContext, 60), UIUtils.getWR1080P(mContext, top), UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 20)));
        TextView title = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, 3), titleStr, 16, 0xff333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));
        title.setId(R.id.label1);
        item.addView(title);
        TextView title2 = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(UIUtils.getWR1080P(mContext, 20), 0, 0, 0), 3), title2Str, 16, 0xff333333);
        title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));
        title2.setId(R.id.label2);
        item.addView(title2);
        return item;
    }

    @Override
    protected void initToolBar(View toolbar) {
        // The page title starts empty; initData later sets it to the after-sale type followed by
        // "详情". The right toolbar slot shows only an icon, with empty text.
        setTitle("");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("");
        Drawable dr = mContext.getResources().getDrawable(R.mipmap.ic_detail_service);
        getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null);
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a seller chat username available, a greeting is sent through IMUtils before
                // the chat with that seller opens. Otherwise a chat with the fixed service account
                // opens. In both branches nothing happens when the user is not logged in.
                if (data != null && !TextUtils.isEmpty(data.getHx_username())) {
                    if (UserUtils.isUserLogin()) {
                        IMUtils.getInstance().sendSayHello(data.getHx_username());
                        ARouter.getInstance().build("/MsgRouter/MR_MSGCHAT").withString("userId", data.getHx_username()).withString("nickname", data.getSeller_name()).navigation();
                    }
                } else {
                    if (UserUtils.isUserLogin()) {
                        ARouter.getInstance().build("/MsgRouter/MR_MSGCHAT").withString("userId", "zuzi_service").withString("nickname", "样例服务中心").navigation();
                    }
                }
            }
        });
    }

    /**
     * Closes the hosting activity; castAct turns the stored context into that activity.
     */
    public void finish() {
        castAct(mContext).finish();
    }
}

/*
 * Builds a seller-side order detail screen in code, fills it from an order-list response, and
 * carries out the order actions the server allows. initView assembles a scrolling column
 * (countdown banner, consignee block, goods list, price rows, order number and time) above a
 * bottom button bar, then creates the presenter and the change-price dialog. initData writes the
 * first order's fields into the TextViews captured while building, and rebuilds the button bar
 * from that order's action list. A one-second Rx countdown held in countDownSubscription updates
 * the banner and asks the presenter to reload the order at zero; each initData call cancels it,
 * and so does the banner text leaving the window. Cancel, delete and price change post signed
 * requests carrying the seller id from the local Realm user record, and initView must have run
 * before initData writes into its views.
 */
package com.brimetro.zuzifresh.user.publicsh.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;
import com.brimetro.zuzifresh.user.adapter.OrderRecyclerViewOtherAdapter;
import com.brimetro.zuzifresh.user.publicsh.fragment.viewholder.PublishChangePriceViewHolder;
import com.brimetro.zuzifresh.user.publicsh.presenter.MyPublishDetailPresenter;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.realm.Realm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightEditHavStarBuilder;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * Deprecation warnings are suppressed for calls such as setBackgroundDrawable and
 * Resources.getColor(int) used when the action buttons are styled.
 */
@SuppressWarnings("deprecation")
public class MyPublishDetailViewHolder extends BaseActViewHolder {

    /**
     * Vertical list of goods rows; its adapter is replaced on every initData call.
     */
    private RecyclerView mRecyclerView;
    /**
     * Read-only display of the buyer's comment; gAddressL disables it.
     */
    private EditText commentEditText;
    /**
     * Each of these TextViews is the second label of a row builder, captured during initView and
     * written only by initData.
     */
    private TextView consigneeName;
    private TextView phone;
    private TextView address;
    private TextView totalPrice;
    private TextView orderPrice;
    private TextView shipingCost;
    private TextView orderSn;
    private TextView createTime;

    private MyPublishDetailPresenter presenter;
    /**
     * Right-aligned bar of action buttons, cleared and refilled by initData and hidden when it
     * ends up empty.
     */
    private LinearLayout opearBottom;
    /**
     * Content of the change-price dialog; it carries the order id and current price between the
     * button click and the confirm handler.
     */
    private PublishChangePriceViewHolder payHolder;
    /**
     * The single change-price AlertDialog, created once in initPayDialog and reused for every
     * price change.
     */
    private AlertDialog builder;
    /**
     * Set to true after a successful cancel or price change, and never reset in this class.
     */
    private boolean isDidUpdate = false;
    private TextView alarmTitle;
    private TextView alarmSubTitle;
    private LinearLayout countDownL;
    /**
     * Current countdown, or null when none runs; initData cancels any previous one before it can
     * start a new one.
     */
    private Subscription countDownSubscription;


    public LinearLayout getCountDownL() {
        return countDownL;
    }

    public TextView getAlarmTitle() {
        return alarmTitle;
    }

    public TextView getAlarmSubTitle() {
        return alarmSubTitle;
    }

    public MyPublishDetailViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout parent = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        parent.setLayoutParams(ui.gLinearLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, null));
        NestedScrollView root = new NestedScrollView(mContext);
        // The scroll area is given zero height with a weight of 1, so it takes the leftover space
        // and the action bar added after it stays at the bottom.
        root.setLayoutParams(ui.gLinearLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, 1, null, 0));
        parent.addView(root);
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        root.addView(base);

        // Starts hidden; initData shows it only when the order's actions include "timer" together
        // with "cancel" or "confirm".
        countDownL = ui.gLinearLayout(mContext, 1, 0, 0);
        countDownL.setVisibility(View.GONE);
        countDownL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext, 138), new Rect(0, UIUtils.getWR1080P(mContext, 10), 0, 0)));
        base.addView(countDownL);
        gCountDownL(countDownL);

        LinearLayout addressL = ui.gLinearLayout(mContext, 0, -1, 0);
        addressL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(mContext, 10), 0, 0)));
        base.addView(addressL);
        gAddressL(addressL);
        LinearLayout goodsL = ui.gLinearLayout(mContext, 0, -1, 0);
        base.addView(goodsL);
        gGoodsL(goodsL);
        addPadding(base);
        LinearLayout priceDetail = ui.gLinearLayout(mContext, 0, -1, 0);
        base.addView(priceDetail);
        gPriceDetail(priceDetail);
        LinearLayout orderDetail = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.addView(orderDetail);
        gOrderDetail(orderDetail);
        addLineMatch(parent);
        opearBottom = ui.gLinearLayout(mContext, 1, -1, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        opearBottom.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1092f), null, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        ui.setPadding(opearBottom, new Rect(0, 0, (int) UIUtils.getWR(mContext, 0.0277f), 0));
        parent.addView(opearBottom);
        // The presenter and the dialog are made last, after every view field they or initData
        // touch has been assigned.
        presenter = new MyPublishDetailPresenter(this);
        initPayDialog();
        return parent;
    }

    /**
     * Fills the banner row with an alarm icon and two lines of text; the default texts here are
     * overwritten by initData before the banner is shown.
     */
    private void gCountDownL(LinearLayout parent) {
        parent.setBackgroundColor(0xffff9f2d);
        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR1080P(mContext, 56), 0, 0, UIUtils.getWR1080P(mContext, 15)), Gravity.CENTER_VERTICAL), R.mipmap.ic_alarm, null);
        parent.addView(iv);
        LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER);
        rightL.setLayoutParams(ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, new Rect((int) UIUtils.getWR(mContext, 0.0185f), 0, 0, 0), 0));
        parent.addView(rightL);
        alarmTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(mContext, 10), 0, 0), Gravity.CENTER_VERTICAL), "等待买家付款", 16, -1);
        alarmTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 40));
        rightL.addView(alarmTitle);
        alarmSubTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "剩余0天0小时自动关闭", 16, -1);
        alarmSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 32));
        rightL.addView(alarmSubTitle);
        // The screen's views leave the window when it is destroyed; the countdown stops with them.
        alarmSubTitle.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countDownSubscription != null) {
                    countDownSubscription.unsubscribe();
                }
            }
        });

    }

    /**
     * Wires the reusable change-price dialog: the close and cancel buttons only dismiss it, and
     * confirm sends the new price unless it matches the current one.
     */
    private void initPayDialog() {
        payHolder = new PublishChangePriceViewHolder(mContext, null);
        builder = new AlertDialog.Builder(mContext).setView(
                payHolder.getContentView()
        ).create();
        // A tap outside the dialog leaves it open, so a partly typed price stays in place.
        builder.setCanceledOnTouchOutside(false);
        payHolder.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });

        payHolder.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });

        payHolder.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPrice = payHolder.getInputPrice();
                try {
                    // Both sides of this comparison pass through FormatUtils.formatNumber (the
                    // current price is set that way in the change_price branch), so two typings of
                    // the same value that format to the same string count as unchanged.
                    String price = FormatUtils.formatNumber(Double.parseDouble(newPrice));
                    if (price.equals(payHolder.getCurrentPrice())) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "价格没有发生改变哦~");
                    } else {
                        // The request gets the text as typed, not the formatted string used for
                        // the comparison.
                        didOrderUpdatePrice(payHolder.getOrderId(), newPrice);
                    }
                } catch (Exception e) {
                }

            }
        });

        // The keyboard is requested in the show callback, when the price field sits in a window
        // that is being shown.
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (payHolder != null) {
                    InputMethodManager inputManager = (InputMethodManager) payHolder.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(payHolder.getEditText(), 0);
                }
            }
        });


    }

    /**
     * Splits a millisecond span into whole days and the hours left over, as used by the banner
     * text. Example: 90,000,000 ms gives 90,000,000 / 86,400,000 = 1 day, remainder 3,600,000 /
     * 3,600,000 = 1 hour, so the result is "1天1时".
     */
    public static String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        // Only days and hours reach the result. Java division truncates toward zero, so a negative
        // span such as -3,600,000 ms yields "0天-1时".
        return days + "天" + hours + "时";
    }

    public MyPublishDetailPresenter getPresenter() {
        return presenter;
    }

    /**
     * Fills every field from the first order in the list and rebuilds the action bar and
     * countdown; it does nothing when data is null or its order list is empty, and it may be
     * called again to refresh.
     */
    public void initData(OrderListPojo.OrderListPojoData data) {
        if (data != null && data.getOrder_list().size() > 0) {
            // The header, price and order rows all come from the first order only, while the
            // adapter below receives the whole list.
            final OrderListPojo.OrderListPojoDataOrderInfo orderInfo = data.getOrder_list().get(0).getOrder_info();
            consigneeName.setText(orderInfo.getConsignee());
            phone.setText(orderInfo.getPhone());
            address.setText(orderInfo.getShipping_address());
            commentEditText.setText(orderInfo.getComment());
            OrderRecyclerViewOtherAdapter adapter = new OrderRecyclerViewOtherAdapter(mContext);
            mRecyclerView.setAdapter(adapter);
            adapter.setOrder_list(data.getOrder_list());
            totalPrice.setText("¥" + orderInfo.getGoods_total());
            orderPrice.setText("¥" + orderInfo.getOrder_total());
            shipingCost.setText("¥" + orderInfo.getShipping_cost());
            orderSn.setText(orderInfo.getOrder_sn());
            createTime.setText(orderInfo.getCreate_time());

            // Clearing the bar first keeps a refresh from stacking a second set of buttons.
            opearBottom.removeAllViews();
            // One dialog is shared by the cancel and delete buttons; each click sets its title,
            // message and buttons again before showing it.
            final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
            // Stopping the old countdown before any new one starts keeps two timers from writing
            // to the same banner after a refresh.
            if (countDownSubscription != null) {
                countDownSubscription.unsubscribe();
                countDownSubscription = null;
            }
            List<String> actions = orderInfo.getActions();
            if (actions != null && actions.size() > 0) {
                // If the actions hold "timer", "cancel" and "confirm" together, this payment
                // countdown wins and the confirm countdown is not shown.
                if (actions.contains("timer") && actions.contains("cancel")) {
                    // getTimeInMillis is epoch milliseconds whatever the time zone, and this
                    // Calendar keeps the instant at which it was created, so the countdown's
                    // starting point is fixed here.
                    final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    // limit_time is in seconds and is scaled to milliseconds. Example: limit_time
                    // 1,700,000,000 and now 1,699,999,990,000 ms give 10,000 ms, shown as "0天0时".
                    long entime = (orderInfo.getLimit_time() * 1000L) - calendar.getTimeInMillis();
                    countDownL.setVisibility(View.VISIBLE);
                    alarmTitle.setText("等待买家付款");
                    alarmSubTitle.setText("剩余" + formatDuring(entime) + "自动关闭");
                    // interval emits 0 at once, then 1, 2, … each second; ticks are produced on a
                    // new thread and delivered on the Android main thread, so the banner text is
                    // set on the UI thread.
                    countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            long tempTime = (orderInfo.getLimit_time() * 1000L) - calendar.getTimeInMillis();
                            // Because the Calendar's instant is fixed, tempTime is the same every
                            // tick and each tick takes another second off. Continuing the example,
                            // tick 9 leaves 1,000 ms and tick 10 leaves 0, which stops the timer.
                            long endTime = tempTime - aLong * 1000L;
                            // Once the deadline passes, the countdown stops and asks the presenter
                            // for the order again, provided the intent carries an order id.
                            if (endTime <= 0) {
                                // Ticks reach this code through the main thread's queue after
                                // initData has returned, so the field already holds this
                                // subscription when it is cancelled here.
                                countDownSubscription.unsubscribe();
                                if (!TextUtils.isEmpty(getOrderId())) {
                                    presenter.didGetGoodItemDetail(getOrderId());
                                }
                            } else {
                                alarmSubTitle.setText("剩余" + formatDuring(endTime) + "自动关闭");
                            }
                        }
                    });
                } else if (actions.contains("timer") && actions.contains("confirm")) {
                    countDownL.setVisibility(View.VISIBLE);
                    alarmTitle.setText("等待买家确认收货");
                    final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    long entime = (orderInfo.getLimit_time() * 1000L) - calendar.getTimeInMillis();
                    alarmSubTitle.setText("剩余" + formatDuring(entime) + "自动确认");
                    countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            long tempTime = (orderInfo.getLimit_time() * 1000L) - calendar.getTimeInMillis();
                            long endTime = tempTime - aLong * 1000L;
                            if (endTime <= 0) {
                                countDownSubscription.unsubscribe();
                                if (!TextUtils.isEmpty(getOrderId())) {
                                    presenter.didGetGoodItemDetail(getOrderId());
                                }
                            } else {
                                alarmSubTitle.setText("剩余" + formatDuring(endTime) + "自动确认");
                            }
                        }
                    });
                } else {
                    // A "timer" without "cancel" or "confirm", or no "timer" at all, keeps the
                    // banner hidden.
                    countDownL.setVisibility(View.GONE);
                }


                // Buttons are added in the order the actions arrive, each sized and spaced the
                // same; "timer" only drives the banner and never gets a button.
                for (int i = 0; i < orderInfo.getActions().size(); i++) {
                    final String action = orderInfo.getActions().get(i);
                    if (!"timer".equals(action)) {


                        // The starting text stays on any action the switch below does not name,
                        // and such a button does nothing when clicked.
                        final TextView btn = ui.gTextView(mContext, ui.gLinearLayoutParams((int) UIUtils.getWR(mContext, 0.212f), (int) UIUtils.getWR(mContext, 0.075f), new Rect(
                                0,
                                0,
                                (int) UIUtils.getWR(mContext, 0.0185f),
                                0
                        ), Gravity.CENTER_VERTICAL), "取消订单", 17, -1);
                        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
                        btn.setBackgroundDrawable(ui.gGradientDrawable(0, mContext.getResources().getColor(R.color.colorPrimary), 0, 0, 10));
                        opearBottom.addView(
                                btn
                        );
                        // The action string is stored as the button's tag.
                        btn.setTag(action);

                        switch (action) {
                            case "track":
                                btn.setText("查看物流");
                                break;
                            case "cancel":
                                btn.setText("关闭交易");
                                break;
                            case "change_price":
                                btn.setText("修改价格");
                                break;
                            case "delivery":
                                btn.setText("发货");
                                break;
                            case "delete":
                                btn.setText("删除订单");
                                break;
                        }

                        // The listener closes over this call's action and orderInfo, so a button
                        // acts on the order it was built for even after a later refresh replaces
                        // the bar.
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (action) {
                                    case "track":
                                        // Opens the logistics screen with the order's shipping
                                        // number.
                                        ARouter.getInstance()
                                                .build("/UserRouter/LOGISTICS")
                                                .withString("track", orderInfo.getShipping_number())
                                                .navigation();
                                        break;
                                    case "cancel":
                                        mMaterialDialog
                                                .setTitle("温馨提示:")
                                                .setMessage("确定关闭该笔交易吗？")
                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The order_sn is what gets passed, under the
                                                        // method's orderId parameter name.
                                                        didCancelOrder(orderInfo.getOrder_sn());
                                                        mMaterialDialog.dismiss();
                                                    }
                                                })
                                                .setNegativeButton("取消", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mMaterialDialog.dismiss();
                                                    }
                                                });
                                        mMaterialDialog.show();
                                        break;
                                    case "delete":
                                        mMaterialDialog
                                                .setTitle("温馨提示:")
                                                .setMessage("确定删除该订单吗？")
                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        didDeleteOrder(orderInfo.getOrder_sn());
                                                        mMaterialDialog.dismiss();
                                                    }
                                                })
                                                .setNegativeButton("取消", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mMaterialDialog.dismiss();
                                                    }
                                                });
                                        mMaterialDialog.show();
                                        break;
                                    case "change_price":
                                        // The field and the stored current price both get the same
                                        // formatted order total, which the confirm handler
                                        // compares against.
                                        payHolder.setPrice(FormatUtils.formatNumber(orderInfo.getOrder_total()));
                                        // The order_sn travels through payHolder as the order id
                                        // and comes back in didOrderUpdatePrice.
                                        payHolder.setOrderId(orderInfo.getOrder_sn());
                                        payHolder.setLabel("修改价格");
                                        payHolder.setCurrentPrice(FormatUtils.formatNumber(orderInfo.getOrder_total()));
                                        showPayDialog();
                                        break;
                                    case "delivery":
                                        // Opens the delivery screen for this order_sn.
                                        ARouter.getInstance()
                                                .build("/UserRouter/PUBLICSTDELIVERY")
                                                .withString("order_sn", orderInfo.getOrder_sn())
                                                .navigation();
                                        break;
                                }
                            }
                        });
                    }
                }
            } else {
                // No actions at all: no banner and, since the bar was cleared, no buttons.
                countDownL.setVisibility(View.GONE);
            }
            // The bar is only shown when at least one action produced a button.
            if (opearBottom.getChildCount() == 0) {
                opearBottom.setVisibility(View.GONE);
            } else {
                opearBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the order number and creation time rows; their second labels become orderSn and
     * createTime, which start empty.
     */
    private void gOrderDetail(LinearLayout parent) {
        LeftTextRightTextBuilder orderNoBuilder = new LeftTextRightTextBuilder(mContext)
                .create().setLabel1TextAndColor("订单号:", 0xff333333).setLabel2TextAndColor("", 0xff333333).setLabel2MarginLeftRight(0, 0).setLabel2Gravity(Gravity.LEFT)
                .setRootBackgroundColor(0xfff3f3f3)
                .setRootLayoutPadding(
                        new Rect(
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                (int) UIUtils.getWR(mContext, 0.0462f),
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                0
                        )
                )
                .isShowArrow(false).setLabelTextSize(36).setLabel2TextSize(36)
                .setRootLayoutParams(-1, -2);
        orderSn = orderNoBuilder.getLabe2();
        parent.addView(orderNoBuilder.build());
        LeftTextRightTextBuilder orderCtimeBuilder = new LeftTextRightTextBuilder(mContext)
                .create().setLabel1TextAndColor("创建时间:", 0xff333333).setLabel2TextAndColor("", 0xff333333).setLabel2MarginLeftRight(0, 0).setLabel2Gravity(Gravity.LEFT)
                .setRootBackgroundColor(0xfff3f3f3)
                .setRootLayoutPadding(
                        new Rect(
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                (int) UIUtils.getWR(mContext, 0.0092f),
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                (int) UIUtils.getWR(mContext, 0.0555f)
                        )
                )
                .isShowArrow(false).setLabelTextSize(36).setLabel2TextSize(36)
                .setRootLayoutParams(-1, -2);
        createTime = orderCtimeBuilder.getLabe2();
        parent.addView(orderCtimeBuilder.build());
    }

    /**
     * Builds the goods total, shipping cost and order total rows between two dividers, with the
     * order total in red; the price texts are set by initData with a "¥" prefix.
     */
    private void gPriceDetail(LinearLayout parent) {
        addLineMatch(parent);
        LeftTextRightTextBuilder totalPriceBuilder = new LeftTextRightTextBuilder(mContext)
                .create().setLabel1TextAndColor("商品总价:", 0xff333333).setLabel2TextAndColor("", 0xff333333).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(
                        new Rect(
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                (int) UIUtils.getWR(mContext, 0.0462f),
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                0
                        )
                )
                .isShowArrow(false).setLabelTextSize(44)
                .setRootLayoutParams(-1, -2);
        totalPrice = totalPriceBuilder.getLabe2();
        parent.addView(totalPriceBuilder.build());
        LeftTextRightTextBuilder freigtBuilder = new LeftTextRightTextBuilder(mContext)
                .create().setLabel1TextAndColor("快递 (运费):", 0xff333333).setLabel2TextAndColor("", 0xff333333).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(
                        new Rect(
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                (int) UIUtils.getWR(mContext, 0.0046f),
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                0
                        )
                )
                .isShowArrow(false).setLabelTextSize(44)
                .setRootLayoutParams(-1, -2);
        shipingCost = freigtBuilder.getLabe2();
        parent.addView(freigtBuilder.build());


        LeftTextRightTextBuilder orderPriceBuilder = new LeftTextRightTextBuilder(mContext)
                .create().setLabel1TextAndColor("订单总价:", 0xffed4657).setLabel2TextAndColor("", 0xffed4657).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(
                        new Rect(
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                (int) UIUtils.getWR(mContext, 0.0046f),
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                (int) UIUtils.getWR(mContext, 0.0462f)
                        )
                )
                .isShowArrow(false).setLabelTextSize(44)
                .setRootLayoutParams(-1, -2);
        orderPrice = orderPriceBuilder.getLabe2();
        parent.addView(orderPriceBuilder.build());
        addLineMatch(parent);

    }

    /**
     * The list sits inside the outer NestedScrollView with wrap-content height and no overscroll
     * effect; initData sets its adapter.
     */
    private void gGoodsL(LinearLayout parent) {
        RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
        parent.addView(rl);
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(-1);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(ui.gRelativeLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, null, null));
        rl.addView(mRecyclerView);
    }

    /**
     * Builds the decorative top strip, the consignee, phone and address rows, a divider, and the
     * buyer-comment row whose edit text is kept in commentEditText.
     */
    private void gAddressL(LinearLayout parent) {
        View line = ui.gLineView(mContext, ui.gLinearLayoutParams(-1, (int) UIUtils.getWR(mContext, 0.0092f), null), 0xffcccccc);
        line.setBackgroundResource(R.mipmap.ic_co_address_bg);
        parent.addView(line);
        LeftTextRightTextBuilder nameBuilder = new LeftTextRightTextBuilder(mContext)
                .create().setLabel2Gravity(Gravity.LEFT).setLabel1LayoutParamsWidget(0.26f).setLabel1TextAndColor("收货人:", 0xff333333).setLabel2TextAndColor("", 0xff333333).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(
                        new Rect(
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                (int) UIUtils.getWR(mContext, 0.037f),
                                0
                        )
                )
                .isShowArrow(false).setLabelTextSize(44).setRootLayoutParams(-1, -2);
        consigneeName = nameBuilder.getLabe2();
        parent.addView(nameBuilder.build());
        LeftTextRightTextBuilder mobileBuilder = new LeftTextRightTextBuilder(mContext)
                .create().setLabel2Gravity(Gravity.LEFT).setLabel1LayoutParamsWidget(0.26f).setLabel1TextAndColor("电话:", 0xff333333).setLabel2TextAndColor("", 0xff333333).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(
                        new Rect(
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                (int) UIUtils.getWR(mContext, 0.0185f),
                                (int) UIUtils.getWR(mContext, 0.037f),
                                0
                        )
                )
                .isShowArrow(false).setLabelTextSize(44).setRootLayoutParams(-1, -2);
        phone = mobileBuilder.getLabe2();
        parent.addView(mobileBuilder.build());
        // The address label is aligned to the top, so it stays level with the first line when the
        // address wraps.
        LeftTextRightTextBuilder addressBuilder = new LeftTextRightTextBuilder(mContext)
                .create().setLabel2Gravity(Gravity.LEFT).setLabel1LayoutParamsWidget(0.26f).setLabelLayoutGravity(Gravity.TOP).setLabel1TextAndColor("收货地址:", 0xff333333).setLabel2TextAndColor("", 0xff333333).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(
                        new Rect(
                                (int) UIUtils.getWR(mContext, 0.0555f),
                                (int) UIUtils.getWR(mContext, 0.0185f),
                                (int) UIUtils.getWR(mContext, 0.037f),
                                (int) UIUtils.getWR(mContext, 0.037f)
                        )
                )
                .isShowArrow(false).setLabelTextSize(44).setRootLayoutParams(-1, -2);
        address = addressBuilder.getLabe2();
        parent.addView(addressBuilder.build());
        addLineMatch(parent);
        LeftTextRightEditHavStarBuilder editTextBuilder = new LeftTextRightEditHavStarBuilder(mContext).create()
                .setLabelText("买家备注:").isShowStar(false).setLabelTextColor(0xff333333)
                .setEditColor(0xff333333)
                .setLabelLeftMargin(0.0259f).setEditTextLRMargin(0, 0).setEditHintColor(0xff666666)
                .setEditTextEnable().isShowArrow(false)
                .setEditHint("").setLabelParams((int) UIUtils.getWR(mContext, 0.2f), LinearLayout.LayoutParams.WRAP_CONTENT);
        commentEditText = editTextBuilder.getEditText();
        // Disabled so the comment can only be read here.
        commentEditText.setEnabled(false);
        editTextBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        parent.addView(editTextBuilder.build());
    }

    /**
     * Lets the caller learn whether a cancel or price change succeeded; a delete does not set the
     * flag.
     */
    public boolean isDidUpdate() {
        return isDidUpdate;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("订单详情");
    }

    /**
     * Shows the change-price dialog with an empty input, sized by width from UIUtils.getWR with
     * 0.9 and by height to its content.
     */
    public void showPayDialog() {
        builder.show();
        payHolder.setEdittext("");
        // The window attributes are changed after show() and written back with setAttributes,
        // which is where the width takes effect.
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) UIUtils.getWR(mContext, 0.9f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        builder.getWindow().setAttributes(lp);
    }

    /**
     * Reads the "order_id" extra from the hosting activity's intent, or returns null when it is
     * absent; the reload paths below skip reloading on null or empty.
     */
    public String getOrderId() {
        return castAct(mContext).getIntent().hasExtra("order_id") ? castAct(mContext).getIntent().getStringExtra("order_id") : null;
    }

    /**
     * Closes the order on the server as the current seller. It does nothing when no user record or
     * user data is stored, and a failed request only shows a toast.
     */
    public void didCancelOrder(String orderId) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) {
            // The Realm object is copied out before the Realm is closed, because managed Realm
            // objects can't be read after close.
            uio = realm.copyFromRealm(uio);
        }
        realm.close();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("module", "cclientsellerorder");
            params.put("appid", "YOUR_APP_ID");
            params.put("act", "cancelorder");
            params.put("seller_id", uio.getData().getId());
            params.put("order_sn", orderId);
            params.put("device_id", UserUtils.getDevice_id());
            // The parameter map is signed by RxNet.getSignMap before it is sent through the shared
            // didOrderOpear endpoint, with "act" selecting the operation.
            RxNet.request(mContext, RxNet.registerApiService(UserApi.class).didOrderOpear(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");

                }

                @Override
                public void onNext(BasePojo basePojo) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    // The server message is always shown; only errcode "200" counts as success,
                    // and only then is the flag set and the detail reloaded.
                    if ("200".equals(basePojo.getErrcode())) {
                        isDidUpdate = true;
                        if (!TextUtils.isEmpty(getOrderId())) {
                            presenter.didGetGoodItemDetail(getOrderId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes the order on the server as the current seller; on success it navigates to the
     * publish list with page 0 instead of reloading this screen.
     */
    public void didDeleteOrder(String order_id) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) {
            uio = realm.copyFromRealm(uio);
        }
        realm.close();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("module", "cclientsellerorder");
            params.put("appid", "YOUR_APP_ID");
            params.put("act", "deleteorder");
            params.put("seller_id", uio.getData().getId());
            params.put("order_sn", order_id);
            params.put("device_id", UserUtils.getDevice_id());
            RxNet.request(mContext, RxNet.registerApiService(UserApi.class).didOrderOpear(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");

                }

                @Override
                public void onNext(BasePojo basePojo) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    if ("200".equals(basePojo.getErrcode())) {
                        // The navigation happens only when the intent carries an order id, so a
                        // success without that extra leaves the screen as it is.
                        if (!TextUtils.isEmpty(getOrderId())) {
                            ARouter.getInstance().build("/UserRouter/MYPUBLISH").withInt("page",0).navigation();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the new total for order_sn as the current seller. On success it sets the flag, then
     * closes and clears the dialog and reloads the order.
     */
    public void didOrderUpdatePrice(String order_sn, String newPirce) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) {
            uio = realm.copyFromRealm(uio);
        }
        realm.close();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("module", "cclientsellerorder");
            params.put("appid", "YOUR_APP_ID");
            params.put("act", "changeprice");
            params.put("seller_id", uio.getData().getId());
            params.put("order_sn", order_sn);
            // total_needpay carries the raw text from the price field.
            params.put("total_needpay", newPirce);
            params.put("device_id", UserUtils.getDevice_id());
            RxNet.request(mContext, RxNet.registerApiService(UserApi.class).didOrderOpear(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");

                }

                @Override
                public void onNext(BasePojo basePojo) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    // isDidUpdate is set on any success, but the dismissal, clearing and reload
                    // depend on the intent carrying an order id; without it the dialog stays open.
                    if ("200".equals(basePojo.getErrcode())) {
                        isDidUpdate = true;
                        if (!TextUtils.isEmpty(getOrderId())) {
                            builder.dismiss();
                            payHolder.setEdittext("");
                            presenter.didGetGoodItemDetail(getOrderId());
                        }
                    }
                }
            });
        }
    }
}

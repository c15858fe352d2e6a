/*
 * Builds and drives an order detail screen. initView assembles a scrolling page of views in code:
 * a countdown banner, the address block, the goods list, prices, and the order number and time.
 * Below the page sits an action bar, and everything is wrapped in a LoadingLayout that starts in
 * its loading state. initData later fills the stored TextViews from the first order's info, starts
 * a one-second countdown when the actions pair "timer" with "pay" or "confirm", and rebuilds one
 * button per remaining action. The buttons route to other screens or run cancel, delete and
 * confirm-receipt requests, which reload the detail through the presenter or open the order list
 * when the server answers errcode "200".
 */
package com.brimetro.zuzifresh.goods.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.brimetro.zuzifresh.goods.MyOrderDetailActivity;
import com.brimetro.zuzifresh.goods.presenter.MyOrderDetailPresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;
import com.brimetro.zuzifresh.user.adapter.OrderRecyclerViewOtherAdapter;
import com.brimetro.zuzifresh.user.profile.viewholder.PayPasswordInputViewHolder;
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
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * Extends BaseActViewHolder, which is given the host context and view in the constructor.
 * mContext, ui, castAct and setTitle are not declared here, so they come from that base.
 */
public class MyOrderDetailViewHolder extends BaseActViewHolder{

    /**
     * The view that initView returns. initData switches it to content or empty, the retry listener
     * switches it back to loading, and getLoadingLayout exposes it.
     */
    private LoadingLayout loadingLayout;
    /**
     * Created in initView and used to reload the order detail after a countdown ends and after a
     * cancel or confirm succeeds.
     */
    private MyOrderDetailPresenter presenter;
    /**
     * Shows the buyer's note. It is disabled in gAddressL, so it only displays the text that
     * initData writes.
     */
    private EditText commentEditText;

    /**
     * The value labels taken from the builders in gAddressL and gOrderDetail. They stay null until
     * initView has run, so initData must come after initView.
     */
    private TextView consigneeName, phone, address, orderSn, createTime;
    /**
     * The value labels from gPriceDetail. initData writes them with a "¥" prefix.
     */
    private TextView totalPrice, shipingCost, orderPrice;
    /**
     * The password dialog, built once in initPayDialog around payHolder's view and reused for
     * every confirm-receipt click.
     */
    private AlertDialog builder;
    /**
     * Carries the order number from the confirm button's click to the text watcher that sends the
     * request.
     */
    private PayPasswordInputViewHolder payHolder;
    /**
     * The action bar, cleared and refilled on each initData and hidden when it holds no button.
     */
    private LinearLayout opearBottom;
    private RecyclerView mRecyclerView;

    private LinearLayout countDownL;
    /**
     * Holds the countdown ticker. initData cancels the previous one before it may start another,
     * and detaching alarmSubTitle cancels it as well.
     */
    private Subscription countDownSubscription;
    public LinearLayout getCountDownL(){
        return countDownL;
    }

    /**
     * The banner texts. initData switches them between the payment and receipt wording, and the
     * ticker rewrites the subtitle every second.
     */
    private TextView alarmTitle, alarmSubTitle;

    public TextView getAlarmTitle(){
        return alarmTitle;
    }

    public TextView getAlarmSubTitle(){
        return alarmSubTitle;
    }

    public MyOrderDetailViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }
    /**
     * Set to true after a cancel or confirm-receipt request succeeds, and never set back to false
     * in this class. A successful delete leaves it unchanged.
     */
    private boolean isDidUpdate = false;

    /**
     * Builds the whole view tree. Children are added top to bottom in the order they appear:
     * banner, address, goods, spacing, prices, order details. The presenter and the password
     * dialog are created before returning, so both exist before initData or any button can run.
     */
    @Override
    protected View initView() {
        LinearLayout mLinearLayout = ui.gLinearLayout(mContext, 0, 0xFFF3F3F3, 0);
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        NestedScrollView nestedScrollView = new NestedScrollView(mContext);
        // Height 0 with weight 1.0f lets the scroll view take the height left over, which keeps
        // the action bar added later at the bottom of mLinearLayout.
        nestedScrollView.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f, null, 0));
        mLinearLayout.addView(nestedScrollView);
        LinearLayout baseL = ui.gLinearLayout(mContext, 0, 0xFFF3F3F3, 0);
        baseL.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nestedScrollView.addView(baseL);
        // 订单是否被自动关闭的用户提示
        countDownL = ui.gLinearLayout(mContext, 1, 0, 0);
        // Hidden until initData finds a "timer" action.
        countDownL.setVisibility(View.GONE);
        countDownL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext, 138),
                new Rect(0, UIUtils.getWR1080P(mContext, 10), 0, 0)));
        baseL.addView(countDownL);
        gCountDownL(countDownL);
        // 收货地址
        LinearLayout addressL = ui.gLinearLayout(mContext, 0, 0xFFFFFFFF, 0);
        addressL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                new Rect(0, UIUtils.getWR1080P(mContext, 10), 0, 0)));
        baseL.addView(addressL);
        gAddressL(addressL);
        // 商品列表
        LinearLayout goodsL = ui.gLinearLayout(mContext, 0, 0xFFFFFFFF, 0);
        baseL.addView(goodsL);
        gGoodsL(goodsL);
        // 底部间隔
        addPadding(baseL);
        LinearLayout priceDetailL = ui.gLinearLayout(mContext, 0, 0xFFFFFFFF, 0);
        baseL.addView(priceDetailL);
        gPriceDetail(priceDetailL);
        LinearLayout orderDetailL = ui.gLinearLayout(mContext, 0, 0xFFF3F3F3, 0);
        baseL.addView(orderDetailL);
        gOrderDetail(orderDetailL);
        // Separator line between the scrolling area and the action bar.
        addLineMatch(mLinearLayout);
        opearBottom = ui.gLinearLayout(mContext, 1, 0xFFFFFFFF, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        opearBottom.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1092f), null, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
        ui.setPadding(opearBottom, new Rect(0, 0, UIUtils.getWR(mContext, 0.0277f), 0));
        mLinearLayout.addView(opearBottom);
        presenter = new MyOrderDetailPresenter(this);
        initPayDialog();

        // The LoadingLayout wrapper, not mLinearLayout, becomes the content view, so state
        // switches cover the whole page.
        loadingLayout = LoadingLayout.wrapContentView(mLinearLayout);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry puts the page back into loading and asks the host MyOrderDetailActivity to fetch
        // again. castAct casts mContext to that activity.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                castAct(mContext, MyOrderDetailActivity.class).retry();
            }
        });
        // The page stays in loading until initData picks content or empty.
        loadingLayout.showLoading();
        return loadingLayout;
    }

    /**
     * Fills the banner with an alarm icon and a column of two texts. The subtitle's initial text
     * is replaced as soon as initData starts a countdown.
     */
    private void gCountDownL(LinearLayout countDownL) {
        countDownL.setBackgroundColor(0xFFFF9F2D);
        ImageView imageView = ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                new Rect(UIUtils.getWR1080P(mContext, 56), 0, 0, UIUtils.getWR1080P(mContext, 15)), Gravity.CENTER_VERTICAL), R.mipmap.ic_alarm, null);
        countDownL.addView(imageView);

        LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER);
        rightL.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f,
                new Rect(UIUtils.getWR(mContext, 0.0185f), 0, 0, 0), 0));
        countDownL.addView(rightL);

        alarmTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                new Rect(0, UIUtils.getWR1080P(mContext, 10), 0, 0), Gravity.CENTER_VERTICAL), "等待买家付款", 16, 0XFFFFFFFF);
        alarmTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 40));
        rightL.addView(alarmTitle);

        alarmSubTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL),
                "剩余0天0小时自动关闭", 16, 0XFFFFFFFF);
        alarmSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 32));
        rightL.addView(alarmSubTitle);
        // The screen's views leave the window when it is destroyed; the countdown stops with them.
        alarmSubTitle.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The check is needed because orders without a timer action never start a ticker.
                if (countDownSubscription != null) {
                    countDownSubscription.unsubscribe();
                }
            }
        });
    }

    /**
     * Wires the password dialog once. The close button dismisses it, showing it asks for the
     * keyboard, and a full six-character entry triggers the confirm request.
     */
    private void initPayDialog() {
        payHolder = new PayPasswordInputViewHolder(mContext, null);
        builder = new AlertDialog.Builder(mContext).setView(payHolder.getContentView()).create();
        // Taps outside do not close the dialog. Only payHolder's close button or a successful
        // confirm dismisses it.
        builder.setCanceledOnTouchOutside(false);
        payHolder.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Requests the soft keyboard for the password field each time the dialog appears,
                // so the user can type at once.
                if (payHolder != null) {
                    InputMethodManager inputManager = (InputMethodManager) payHolder.getEditText().getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(payHolder.getEditText(), 0);
                }
            }
        });

        payHolder.setPayCommitListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the length reaches exactly 6. Shorter input does nothing, and
                // deleting a character and typing it again sends the request again with
                // payHolder's stored order number.
                if (s.toString().length() == 6) {
                    didConfirmOrder(payHolder.getOrderId(), s.toString());
                }
            }
        });
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Turns milliseconds into "N天N时", using whole days and then the remaining whole hours.
     * Example: 93,780,000 ms gives 1 day (86,400,000) with 7,380,000 left over, which is 2 hours,
     * so the result is "1天2时". Anything under one hour gives "0天0时".
     */
    public static String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return days + "天" + hours + "时";
    }

    public MyOrderDetailPresenter getPresenter(){
        return presenter;
    }

    /**
     * Renders one order detail response. Call it on the main thread after initView. Each call
     * replaces the previous buttons, adapter and countdown, so it can be repeated on every reload.
     */
    public void initData(OrderListPojo.OrderListPojoData data) {
        // A null response or an empty order list shows the empty state and leaves the fields
        // untouched.
        if (data != null && data.getOrder_list().size() >0){
            loadingLayout.showContent();
            // Only the first order's info feeds the header, prices, countdown and buttons. The
            // full list goes to the goods adapter.
            final OrderListPojo.OrderListPojoDataOrderInfo orderInfo = data.getOrder_list().get(0).getOrder_info();
            consigneeName.setText(orderInfo.getConsignee());
            phone.setText(orderInfo.getPhone());
            address.setText(orderInfo.getShipping_address());
            commentEditText.setText(orderInfo.getComment());
            // 商品列表
            OrderRecyclerViewOtherAdapter adapter = new OrderRecyclerViewOtherAdapter(mContext);
            mRecyclerView.setAdapter(adapter);
            adapter.setOrder_list(data.getOrder_list());

            totalPrice.setText("¥" + orderInfo.getGoods_total());
            orderPrice.setText("¥" + orderInfo.getOrder_total());
            shipingCost.setText("¥" + orderInfo.getShipping_cost());
            orderSn.setText(orderInfo.getOrder_sn());
            createTime.setText(orderInfo.getCreate_time());

            // Clears earlier buttons so repeated loads do not stack duplicates.
            opearBottom.removeAllViews();
            // One dialog is shared by the cancel and delete buttons of this load. Each click
            // resets its title, message and buttons before showing it.
            final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
            // 订单操作按钮
            List<String> actions = orderInfo.getActions();
            // Ensures at most one ticker runs. Without this, a reload would leave an old ticker
            // writing into the same subtitle.
            if (countDownSubscription != null) {
                countDownSubscription.unsubscribe();
                countDownSubscription = null;
            }
            // Payment countdown. It applies only when "timer" and "pay" are both present, and this
            // branch is checked before the confirm branch.
            if (actions.contains("timer") && actions.contains("pay")){ //待支付
                final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                // limit_time is read as epoch seconds, and the milliseconds left set the first
                // subtitle text. getTimeInMillis returns epoch milliseconds whatever time zone the
                // Calendar has.
                long entime =  (orderInfo.getLimit_time() * 1000) - calendar.getTimeInMillis() ;
                countDownL.setVisibility(View.VISIBLE);
                alarmTitle.setText("等待买家付款");
                alarmSubTitle.setText("剩余" + formatDuring(entime) + "自动关闭");
                // 在线程中启动
                countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // calendar was captured before the ticker started, so tempTime stays the
                        // same and elapsed time comes from aLong. Example: limit 1,000 s, captured
                        // now 940,000 ms, tempTime 60,000; at aLong = 60, endTime is 0 and the
                        // countdown ends.
                        long tempTime = (orderInfo.getLimit_time() * 1000) - calendar.getTimeInMillis() ; // 减法
                        long endTime =  tempTime - aLong * 1000;
                        // When the time is up the ticker stops and the detail is reloaded, so the
                        // new actions from the server decide what the page shows next.
                        if (endTime <= 0){
                            // 倒记时结束操作 刷新订单详情
                            countDownSubscription.unsubscribe();
                            // The reload needs the order_id intent extra. Without it the banner
                            // keeps its last text.
                            if (!TextUtils.isEmpty(getOrderId())) {
                                presenter.didGetGoodItemDetail(getOrderId());
                            }
                        }else{
                            alarmSubTitle.setText("剩余" + formatDuring(endTime) + "自动关闭");
                        }
                    }
                });
            }else if (actions.contains("timer") && actions.contains("confirm")){ //待收货
                countDownL.setVisibility(View.VISIBLE);
                alarmTitle.setText("等待买家确认收货");
                final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                long entime =  (orderInfo.getLimit_time() * 1000) - calendar.getTimeInMillis() ;
                alarmSubTitle.setText("剩余" + formatDuring(entime) + "自动确认");

                countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        long tempTime = (orderInfo.getLimit_time() * 1000) - calendar.getTimeInMillis() ; // 减法
                        long endTime =  tempTime - aLong * 1000;
                        if (endTime <= 0){
                            // 倒记时结束操作 刷新订单详情
                            countDownSubscription.unsubscribe();
                            if (!TextUtils.isEmpty(getOrderId())) {
                                presenter.didGetGoodItemDetail(getOrderId());
                            }
                        }else{
                            alarmSubTitle.setText("剩余" + formatDuring(endTime) + "自动确认");
                        }
                    }
                });
            }else{
                // Any other combination of actions hides the banner. Any old ticker was already
                // cancelled above.
                countDownL.setVisibility(View.GONE);
            }
            // One button per action, in the server's order, added from left to right into the
            // action bar.
            for (int i = 0; i < orderInfo.getActions().size(); i++) {
                final String action = orderInfo.getActions().get(i);
                // These actions get no button.
                if ("timer".equals(action) || "refund".equals(action) || "return".equals(action) || "feedback".equals(action) || "aftersale".equals(action)) {
                } else {
                    // Every button starts labelled "取消订单". An action string that the switch below
                    // does not list keeps that label.
                    TextView btn = ui.gTextView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.212f), UIUtils.getWR(mContext, 0.075f)
                            , new Rect(0, 0, UIUtils.getWR(mContext, 18.5f / 1000), 0), Gravity.CENTER_VERTICAL), "取消订单", 17, 0xFFFFFFFF);
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
                    btn.setBackgroundDrawable(ui.gGradientDrawable(0, mContext.getResources().getColor(R.color.colorPrimary),
                            0, 0, 10.0f));
                    opearBottom.addView(btn);
                    // The action string is stored as the button's tag.
                    btn.setTag(action);
                    switch (action) {
                        case "pay":
                            btn.setText("去付款");
                            break;
                        case "confirm":
                            btn.setText("确认收货");
                            break;
                        case "cancel_order":
                            btn.setText("取消订单");
                            break;
                        case "delete":
                            btn.setText("删除订单");
                            break;
                        case "track":
                            btn.setText("查看物流");
                            break;
                    }
                    // action and orderInfo are final captures, so each button acts on the data of
                    // the load that created it. Actions that are not listed do nothing on click.
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (action) {
                                case "pay":
                                    // Opens the online payment route, passing the order's order_id
                                    // as split_order_id.
                                    ARouter.getInstance().
                                            build("/GoodsRouter/PAYONLINE")
                                            .withString("split_order_id", orderInfo.getOrder_id())
                                            .navigation();
                                    break;
                                case "track":
                                    // Opens the logistics route with the order's shipping number.
                                    ARouter.getInstance().build("/UserRouter/LOGISTICS")
                                            .withString("track", orderInfo.getShipping_number())
                                            .navigation();
                                    break;
                                case "confirm":
                                    // The order_sn, not order_id, is stored as the dialog's order
                                    // id. The watcher passes it to didConfirmOrder, which sends it
                                    // as order_sn.
                                    payHolder.setPrice(FormatUtils.formatNumber(orderInfo.getOrder_total()));
                                    payHolder.setOrderId(orderInfo.getOrder_sn());
                                    payHolder.setLabel("支付密码，确认收货");
                                    showPayDialog();
                                    break;
                                case "cancel_order":
                                    // Asks for confirmation first. Only the positive button sends
                                    // the cancel request for this order_sn.
                                    mMaterialDialog.setTitle("温馨提示:").setMessage("确定取消该订单吗？")
                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    didCancelOrder(orderInfo.getOrder_sn());
                                                    mMaterialDialog.dismiss();
                                                }
                                            }).setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                        }
                                    });
                                    mMaterialDialog.show();
                                    break;
                                case "delete":
                                    // Same confirmation flow as cancel, but it sends the delete
                                    // request instead.
                                    mMaterialDialog.setTitle("温馨提示:").setMessage("确定删除该订单吗？")
                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    didDeleteOrder(orderInfo.getOrder_sn());
                                                    mMaterialDialog.dismiss();
                                                }
                                            }).setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                        }
                                    });
                                    mMaterialDialog.show();
                                    break;
                            }
                        }
                    });

                }
            }
            // Hides the bar when every action was skipped, so no empty strip remains above the
            // bottom edge.
            if (opearBottom.getChildCount() == 0){
                opearBottom.setVisibility(View.GONE);
            }else{
                opearBottom.setVisibility(View.VISIBLE);
            }
        }else{
            loadingLayout.showEmpty();
        }
    }

    /**
     * Builds the order number and creation time rows. Each value label is taken with getLabe2 and
     * kept in a field before build() adds the row. The local createTime hides the field of the
     * same name, hence this.createTime.
     */
    private void gOrderDetail(LinearLayout orderDetailL) {
        LeftTextRightTextBuilder orderNo = new LeftTextRightTextBuilder(mContext).create().setLabel1TextAndColor("订单号:", 0xFF333333)
                .setLabel2TextAndColor("", 0xFF333333).setLabel2MarginLeftRight(0, 0).setLabel2Gravity(Gravity.LEFT)
                .setRootBackgroundColor(0xFFF3F3F3)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0462f),
                        UIUtils.getWR(mContext, 0.0555f), 0))
                .isShowArrow(false).setLabelTextSize(36).setLabel2TextSize(36).setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        orderSn = orderNo.getLabe2();
        orderDetailL.addView(orderNo.build());
        LeftTextRightTextBuilder createTime = new LeftTextRightTextBuilder(mContext).create().setLabel1TextAndColor("创建时间:", 0xFF333333)
                .setLabel2TextAndColor("", 0xFF333333).setLabel2MarginLeftRight(0, 0).setLabel2Gravity(Gravity.LEFT)
                .setRootBackgroundColor(0xFFF3F3F3)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0092f),
                        UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0555f)))
                .isShowArrow(false).setLabelTextSize(36).setLabel2TextSize(36).setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        this.createTime = createTime.getLabe2();
        orderDetailL.addView(createTime.build());
    }

    /**
     * Builds the goods total, shipping cost and order total rows between two separator lines. The
     * order total uses red text in both of its labels.
     */
    private void gPriceDetail(LinearLayout priceDetailL) {
        addLineMatch(priceDetailL);
        LeftTextRightTextBuilder tatolPrice = new LeftTextRightTextBuilder(mContext).create().setLabel1TextAndColor("商品总价:", 0xFF333333)
                .setLabel2TextAndColor("", 0xFF333333).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0462f),
                        UIUtils.getWR(mContext, 0.0555f), 0))
                .isShowArrow(false).setLabelTextSize(44).setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        this.totalPrice = tatolPrice.getLabe2();
        priceDetailL.addView(tatolPrice.build());
        LeftTextRightTextBuilder freigtPrice = new LeftTextRightTextBuilder(mContext).create().setLabel1TextAndColor("快递 (运费):", 0xFF333333)
                .setLabel2TextAndColor("", 0xFF333333).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0046f),
                        UIUtils.getWR(mContext, 0.0555f), 0))
                .isShowArrow(false).setLabelTextSize(44).setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        this.shipingCost = freigtPrice.getLabe2();
        priceDetailL.addView(freigtPrice.build());
        LeftTextRightTextBuilder orderPrice = new LeftTextRightTextBuilder(mContext).create().setLabel1TextAndColor("订单总价:", 0xFFED4657)
                .setLabel2TextAndColor("", 0xFFED4657).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0046f),
                        UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0462f)))
                .isShowArrow(false).setLabelTextSize(44).setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        this.orderPrice = orderPrice.getLabe2();
        priceDetailL.addView(orderPrice.build());
        addLineMatch(priceDetailL);
    }

    /**
     * Sets up the goods RecyclerView with a vertical LinearLayoutManager and no overscroll effect.
     * initData attaches the adapter later.
     */
    private void gGoodsL(LinearLayout goodsL) {
        RelativeLayout relativeLayout = ui.gRelativeLayout(mContext, 0, 0);
        goodsL.addView(relativeLayout);

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xFFFFFFFF);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, null));
        relativeLayout.addView(mRecyclerView);
    }

    /**
     * Builds the address block: a top strip with the address background image, the consignee,
     * phone and address rows, a separator, and the buyer's note field.
     */
    private void gAddressL(LinearLayout adrTopBottomBar) {
        View topLine = ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0092f),
                null), Color.LTGRAY);
        topLine.setBackgroundResource(R.mipmap.ic_co_address_bg);
        adrTopBottomBar.addView(topLine);

        LeftTextRightTextBuilder name = new LeftTextRightTextBuilder(mContext).create().setLabel2Gravity(Gravity.LEFT).
                setLabel1LayoutParamsWidget(0.26f).setLabel1TextAndColor("收货人:", 0xFF333333).setLabel2TextAndColor("",
                0xFF333333).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0555f),
                        UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(false).setLabelTextSize(44).setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        consigneeName = name.getLabe2();
        adrTopBottomBar.addView(name.build());
        LeftTextRightTextBuilder phoneBuilder = new LeftTextRightTextBuilder(mContext).create().setLabel2Gravity(Gravity.LEFT).
                setLabel1LayoutParamsWidget(0.26f).setLabel1TextAndColor("电话:", 0xFF333333).setLabel2TextAndColor("",
                0xFF333333).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0185f),
                        UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(false).setLabelTextSize(44).setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        phone = phoneBuilder.getLabe2();
        adrTopBottomBar.addView(phoneBuilder.build());
        // The address row aligns its label to the top, so a long address that wraps to several
        // lines keeps "收货地址:" on the first line.
        LeftTextRightTextBuilder addressBuilder = new LeftTextRightTextBuilder(mContext).create().setLabel2Gravity(Gravity.LEFT).
                setLabel1LayoutParamsWidget(0.26f).setLabelLayoutGravity(Gravity.TOP).setLabel1TextAndColor("收货地址:", 0xFF333333).
                setLabel2TextAndColor("",
                        0xFF333333).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0185f),
                        UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f)))
                .isShowArrow(false).setLabelTextSize(44).setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        address = addressBuilder.getLabe2();
        adrTopBottomBar.addView(addressBuilder.build());

        addLineMatch(adrTopBottomBar);
        //主要是买家留言
        LeftTextRightEditHavStarBuilder builder = new LeftTextRightEditHavStarBuilder(mContext).create().setLabelText("买家备注:").
                isShowStar(false)
                .setLabelTextColor(0xFF333333).setEditColor(0xFF333333).setLabelLeftMargin(0.0259f).setEditTextLRMargin(0, 0)
                .setEditHintColor(0xFF666666).setEditTextEnable().isShowArrow(false).setEditHint("").setLabelParams(UIUtils.getWR
                (mContext, 0.2f), ViewGroup.LayoutParams.WRAP_CONTENT);
        commentEditText = builder.getEditText();
        // Disabled so the note can be shown but not edited.
        commentEditText.setEnabled(false);
        builder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        adrTopBottomBar.addView(builder.build());
    }

    /**
     * Reports whether a cancel or confirm succeeded while this screen was open.
     */
    public boolean isDidUpdate() {
        return isDidUpdate;
    }

    @Override
    protected void initToolBar(View toolbarView) {
        setTitle("订单详情");
    }

    /**
     * 密码dialog显示
     */
    public void showPayDialog(){
        builder.show();
        payHolder.setEdittext("");
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) UIUtils.getWR(mContext, 0.9f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        builder.getWindow().setAttributes(lp);
    }

    /**
     * 取消订单
     */
    public void didCancelOrder(String orderId) {
        // Reads the first stored UserInfoPojo from the default Realm.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // copyFromRealm detaches the object, so it can still be read after the Realm is closed on
        // the next line.
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        // With no stored user or user data, nothing is sent and the user is told nothing.
        if (uio == null || uio.getData() == null)return;

        Map<String, String> params = new HashMap<>();
        params.put("module", "order");
        params.put("appid", "YOUR_APP_ID");
        params.put("act","cancelorder");
        params.put("device_id", UserUtils.getDevice_id());
        params.put("buyer_id", uio.getData().getId());
        params.put("order_sn", orderId);

        // The parameters are signed by RxNet.getSignMap before the call. Any transport or parsing
        // error shows only the generic failure toast.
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
                // The server message is shown whether or not the call succeeded. Only errcode
                // "200" counts as success.
                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                if ("200".equals(basePojo.getErrcode())) {
                    isDidUpdate = true;
                    if (!TextUtils.isEmpty(getOrderId())) {
                        presenter.didGetGoodItemDetail(getOrderId());
                    }
                }
            }
        });
    }

    /**
     * Returns the host activity's "order_id" intent extra, or null when it is absent. Every reload
     * in this class goes through this id.
     */
    public String getOrderId(){
        return castAct(mContext).getIntent().hasExtra("order_id")?castAct(mContext).getIntent().getStringExtra("order_id"):null;
    }

    /**
     * 删除订单
     */
    public void didDeleteOrder(String order_id) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        // As with cancel, a missing user ends the call silently.
        if (uio == null || uio.getData() == null)return;
        // 进行数据请求
        Map<String, String> params = new HashMap<>();
        params.put("module", "order");
        params.put("appid", "YOUR_APP_ID");
        params.put("act", "deleteorder");
        params.put("buyer_id", uio.getData().getId());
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
                    // The navigation happens only when the order_id extra is present, even though
                    // the delete has already succeeded.
                    if (!TextUtils.isEmpty(getOrderId())) {
                        ARouter.getInstance().build("/UserRouter/MYORDER")
                                .withInt("page", 0)
                                .navigation();
                    }
                }
            }
        });
    }

    /**
     * 确认订单
     */
    public void didConfirmOrder(String orderId, String pay_password) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio == null || uio.getData() == null)return;
        // 进行数据请求
        Map<String, String> params = new HashMap<>();
        params.put("module", "order");
        params.put("appid", "YOUR_APP_ID");
        params.put("act", "confirmreceived");
        params.put("buyer_id", uio.getData().getId());
        // The password goes into the signed parameter map along with the order number.
        params.put("pay_password", pay_password);
        params.put("order_sn", orderId);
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
                // Only errcode "200" closes the dialog. On failure the dialog stays open with the
                // entered text after the message toast.
                if ("200".equals(basePojo.getErrcode())) {
                    isDidUpdate = true;
                    if (!TextUtils.isEmpty(getOrderId())) {
                        // The dialog is dismissed, its field cleared and the detail reloaded only
                        // when the order_id extra exists, so the receipt countdown and buttons
                        // reflect the new state.
                        builder.dismiss();
                        payHolder.setEdittext("");
                        presenter.didGetGoodItemDetail(getOrderId());
                    }
                }
            }
        });
    }
}

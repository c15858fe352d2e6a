/*
 * Shows a seller's published orders as cards in a RecyclerView and turns each order's action
 * strings into buttons along the bottom of its card. Each card has a header with avatar, seller
 * name and status, a nested goods list, a total row and an action bar. Cancel, delete and
 * change-price all post a signed parameter map to the same UserApi.didOrderOpear call, differing
 * only in "act" and extra fields. When the server answers with errcode "200", the
 * AllPublishViewHolder passed to the constructor is asked to reload the orders. A single price
 * dialog is built in the constructor and shared by every row; a row's change_price button loads
 * that row's order into it before showing it.
 */
package com.brimetro.zuzifresh.user.publicsh.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;
import com.brimetro.zuzifresh.user.publicsh.fragment.viewholder.AllPublishViewHolder;
import com.brimetro.zuzifresh.user.publicsh.fragment.viewholder.PublishChangePriceViewHolder;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Subscriber;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * Rows come from order_list; the constructor also wires the shared price dialog, so it must run
 * before any row can open that dialog.
 */
public class PublishRecyclerViewAdapter extends RecyclerView.Adapter<PublishRecyclerViewAdapter.OrderRecyclerViewHolder> {
    /**
     * Stays null until setOrder_list is called; getItemCount reports 0 for null, so
     * onBindViewHolder is never reached with a null list.
     */
    private List<OrderListPojo.OrderListPojoDataOrderList> order_list;

    /**
     * Replaces the list reference and redraws every row; there is no per-item diffing, so any
     * change to the list means one full rebind.
     */
    public void setOrder_list(List<OrderListPojo.OrderListPojoDataOrderList> order_list) {
        this.order_list = order_list;
        notifyDataSetChanged();
    }

    public List<OrderListPojo.OrderListPojoDataOrderList> getOrder_list() {
        return order_list;
    }

    private CommonUI ui;
    private Context mContext;

    /**
     * Builds the price dialog once from PublishChangePriceViewHolder. Its listeners read
     * payHolder's state at click time, so they act on whichever order a change_price button loaded
     * last.
     */
    public PublishRecyclerViewAdapter(Context mContext,AllPublishViewHolder allOrderViewHolder) {
        this.mContext = mContext;
        ui = CommonUI.getInstance();
        holder = allOrderViewHolder;
        payHolder = new PublishChangePriceViewHolder(
                mContext,null);
        builder = new AlertDialog.Builder(mContext)
                .setView(payHolder.getContentView())
                .create();
        // The dialog closes only through the close button, the cancel button or a successful price
        // update.
        builder.setCanceledOnTouchOutside(false);

        payHolder.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(builder != null){
                    builder.dismiss();
                }
            }
        });
        payHolder.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(builder != null){
                    builder.dismiss();
                }
            }
        });
        payHolder.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPrice = payHolder.getInputPrice();
                try {
                    String price = FormatUtils.formatNumber(Double.parseDouble(newPrice));
                    if (price.equals(payHolder.getCurrentPrice())) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(),"价格没有发生改变哦~");
                    } else {
                        // The server receives the raw input text, not the formatted string used
                        // for the comparison above.
                        didOrderUpdatePrice(payHolder.getOrderId(),  newPrice);
                    }
                } catch (Exception e) {
                }
            }
        });
        // Opens the soft keyboard as soon as the dialog appears, so the seller can type the new
        // price at once.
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
     * Built once and final. Every row's change_price button reuses this holder and the dialog
     * below, overwriting the order ID and prices before each show.
     */
    private final PublishChangePriceViewHolder payHolder;
    private final AlertDialog builder;
    /**
     * Clears the input on each show. Window attributes are changed after show(), and the width is
     * set from UIUtils.getWR with factor 0.9 while the height wraps the content.
     */
    public void showPayDialog(){
        builder.show();
        payHolder.setEdittext("");
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (UIUtils.getWR(mContext, 0.9f));
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        builder.getWindow().setAttributes(lp);
    }
    /**
     * Target for the refresh callback after a successful server action; every callback checks it
     * for null first.
     */
    private AllPublishViewHolder holder;
    /**
     * Each row root is a LinearLayout with MATCH_PARENT width (-1) and WRAP_CONTENT height (-2);
     * OrderRecyclerViewHolder adds all child views itself.
     */
    @Override
    public OrderRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
        return new OrderRecyclerViewHolder(base);
    }
    /**
     * Reads the first UserInfoPojo from the default Realm for the seller id. If there is no stored
     * user or it has no data, no request is sent and the Realm is simply closed. The callback
     * toasts the server message and triggers a refresh only on errcode "200".
     */
    public void didCancelOrder(String orderId){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = new HashMap<>();
            // The "module" and "act" pair picks the server operation; order_sn identifies the
            // order, not the order_id used for detail navigation.
            params.put("module", "cclientsellerorder");
            params.put("appid", "YOUR_APP_ID");
            params.put("act", "cancelorder");
            params.put("seller_id", uio.getData().getId());
            params.put("order_sn", orderId);
            params.put("device_id", UserUtils.getDevice_id());
            // The map goes through RxNet.getSignMap before reaching didOrderOpear; every value,
            // including the seller id, is copied into the map before this call.
            RxNet.request(mContext, RxNet.registerApiService(UserApi.class).
                    didOrderOpear(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Network or parse failures only show a generic toast, and the list is left as
                    // it was.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    if ("200".equals(basePojo.getErrcode())) {
                        if (holder != null) {
                            holder.didRefershOrder();
                        }
                    }
                }
            });
        }
        // Runs on both branches. The seller id was already copied into the map as a String, so
        // closing here does not affect the asynchronous callbacks.
        realm.close();
    }
    /**
     * Same flow as didCancelOrder with act "deleteorder"; a successful delete refreshes the list
     * so the removed order disappears.
     */
    public void didDeleteOrder(String order_id){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("module", "cclientsellerorder");
            params.put("appid", "YOUR_APP_ID");
            params.put("act", "deleteorder");
            params.put("seller_id", uio.getData().getId());
            params.put("order_sn", order_id);
            params.put("device_id", UserUtils.getDevice_id());
            RxNet.request(mContext, RxNet.registerApiService(UserApi.class).
                    didOrderOpear(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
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
                        if (holder != null) {
                            holder.didRefershOrder();
                        }
                    }
                }
            });
        }
        realm.close();
    }
    /**
     * Same flow with act "changeprice", plus total_needpay carrying the new price text exactly as
     * typed.
     */
    public void didOrderUpdatePrice(String order_sn,String newPirce){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("module", "cclientsellerorder");
            params.put("appid", "YOUR_APP_ID");
            params.put("act", "changeprice");
            params.put("seller_id", uio.getData().getId());
            params.put("order_sn", order_sn);
            params.put("total_needpay", newPirce);
            params.put("device_id", UserUtils.getDevice_id());
            RxNet.request(mContext, RxNet.registerApiService(UserApi.class).
                    didOrderOpear(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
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
                        if (holder != null) {
                            // On success the shared dialog is closed and its input cleared before
                            // the list reloads, so the next change_price opens blank.
                            builder.dismiss();
                            payHolder.setEdittext("");
                            holder.didRefershOrder();
                        }
                    }
                }
            });
        }
        realm.close();
    }
    /**
     * The parameter holder hides the field of the same name; here it is the row view, while the
     * did* methods use the field to refresh.
     */
    @Override
    public void onBindViewHolder(final OrderRecyclerViewHolder holder, int position) {
        final OrderListPojo.OrderListPojoDataOrderList item = order_list.get(position);
        holder.setAvatar(item.getOrder_info().getAvatar());//头像地址
        holder.setSellerName(item.getOrder_info().getSeller_name());//卖家昵称
        holder.setStatus(item.getOrder_info().getStatus());// 状态文字
        holder.setGoodsTotalPrice("" + item.getOrder_info().getOrder_total());//产品总价
        // Each bind creates a new nested adapter for the order's goods and passes it the order_id
        // along with the goods list.
        PublishRecyclerViewItemAdapter adapter = new PublishRecyclerViewItemAdapter(mContext);
        holder.getRecyclerView().setAdapter(adapter);
        adapter.setGoods_list(item.getGoods_list(),item.getOrder_info().getOrder_id());
        // Tapping anywhere on the card opens the detail screen keyed by order_id; the action
        // buttons below use order_sn instead.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().
                        build("/GoodsRouter/MYPUBLISHDETAIL").
                        withString("order_id", item.getOrder_info().getOrder_id()).navigation();

            }
        });
        // Rows are recycled, so buttons from a previously bound order must be removed before this
        // order's actions are added.
        holder.getOpearBottom().removeAllViews();
        // One dialog per bind, shared by this row's cancel and delete buttons; each click resets
        // its title, message and button handlers before showing it.
        MaterialDialog mMaterialDialog= new MaterialDialog(mContext);
        if(item.getOrder_info() != null && item.getOrder_info().getActions() != null){
            for(int i=0;i<item.getOrder_info().getActions().size();i++){
                final String action = item.getOrder_info().getActions().get(i);
                if("timer".equals(action))continue;
                TextView btn;
                // Each button starts with a default label and is relabeled by the switch below. An
                // action outside the listed five keeps the default text, and clicking it matches
                // no case, so nothing happens.
                holder.getOpearBottom().addView((btn = ui.gTextView(mContext,
                        ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.212f),
                                UIUtils.getWR(mContext, 0.075f),
                                new Rect(0, 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL),
                        "取消订单", Gravity.CENTER, Color.WHITE)));
                btn.setTextSize(0,UIUtils.getTextSizePX(mContext,44));
                btn.setBackgroundDrawable(ui.gGradientDrawable(0,mContext.getResources().getColor(R.color.colorPrimary),0,0,10));
                // Stores the action string on the button, so code holding the view can tell which
                // action it stands for.
                btn.setTag(action);
                switch (action){
                    case "track":btn.setText("查看物流");break;
                    case "cancel":btn.setText("关闭交易");break;
                    case "change_price":btn.setText("修改价格");break;
                    case "delivery":btn.setText("发货");break;
                    case "delete":btn.setText("删除订单");break;
                }
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (action){
                            case "track":
                                // Opens the logistics screen with the order's shipping number as
                                // "track".
                                ARouter.getInstance().
                                        build("/UserRouter/LOGISTICS").
                                        withString("track", item.getOrder_info().getShipping_number()).navigation();
                                break;
                            case "cancel":
                                // Asks for confirmation first; only the positive button calls
                                // didCancelOrder, and both buttons dismiss the dialog.
                                mMaterialDialog.setTitle("温馨提示:")
                                        .setMessage("确定关闭该笔交易吗？")
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                didCancelOrder(item.getOrder_info().getOrder_sn());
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
                            case "change_price":
                                payHolder.setPrice(FormatUtils.formatNumber(item.getOrder_info().getOrder_total()));
                                payHolder.setOrderId(item.getOrder_info().getOrder_sn());
                                payHolder.setLabel("修改价格");
                                payHolder.setCurrentPrice(FormatUtils.formatNumber(item.getOrder_info().getOrder_total()));
                                showPayDialog();
                                break;
                            case "delivery":
                                // Shipping is handled on another screen, which receives the
                                // order_sn.
                                ARouter.getInstance().
                                        build("/UserRouter/PUBLICSTDELIVERY").
                                        withString("order_sn", item.getOrder_info().getOrder_sn()).navigation();
                                break;
                            case "delete":
                                // Same confirmation pattern as cancel, but the positive button
                                // calls didDeleteOrder.
                                mMaterialDialog.setTitle("温馨提示:")
                                        .setMessage("确定删除该订单吗？")
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                didDeleteOrder(item.getOrder_info().getOrder_sn());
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

        // For example, actions ["timer"] or an empty or null action list leave no buttons, so the
        // bar is hidden instead of showing as an empty strip.
        if(holder.getOpearBottom().getChildCount() == 0){
            holder.getOpearBottom().setVisibility(View.GONE);
        }else{
            holder.getOpearBottom().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Zero rows while order_list is null.
     */
    @Override
    public int getItemCount() {
        return order_list == null ? 0 : order_list.size();
    }

    /**
     * Builds the whole card in code without XML; its fields are filled once in initLayot and
     * rewritten by the setters on each bind.
     */
    public class OrderRecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;

        private TextView sellerName;
        private TextView status;
        private RecyclerView mRecyclerView;
        private View view;


        private TextView goodsTotalPrice;

        private LinearLayout opearBottom;

        public LinearLayout getOpearBottom() {
            return opearBottom;
        }


        public RecyclerView getRecyclerView() {
            return mRecyclerView;
        }

        public void setAvatar(String path) {
            // Glide loads the avatar URL asynchronously into the header image, using the adapter's
            // context.
            Glide.with(mContext).load(path).into(avatar);
        }

        public void setSellerName(String name) {
            sellerName.setText(name);
        }

        public void setGoodsTotalPrice(String price) {
            // Adds a fixed total prefix; onBindViewHolder passes the raw order_total converted to
            // a string, without FormatUtils.
            goodsTotalPrice.setText("合计: ¥" + price);
        }

        public void setStatus(String str){
            status.setText(str);
        }

        public View getView() {
            return view;
        }

        /**
         * The cast requires a LinearLayout root, which onCreateViewHolder always provides.
         */
        public OrderRecyclerViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            initLayot((LinearLayout) itemView);
        }

        /**
         * Children are added top to bottom in display order: spacer, header, two divider lines,
         * nested goods list, total row, divider, action bar. Reordering these calls reorders the
         * card.
         */
        private void initLayot(LinearLayout parent) {
            //初始化间距
            parent.addView(ui.gPaddingView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.037f), null), 0xfff3f3f3));
            //设置卡片头布局
            gHeadL(parent);
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f), null), Color.LTGRAY));
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f), new Rect(0, 0, 0, 0)), Color.WHITE));

            RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
            rl.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
            // The nested goods list scrolls vertically, has a fixed size and never shows an
            // overscroll glow; its adapter is set fresh on each bind.
            mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setBackgroundColor(Color.WHITE);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setLayoutParams(ui.gRelativeLayoutParams(-1, -2, null, null));
            rl.addView(mRecyclerView);
            parent.addView(rl);
            LeftTextRightTextBuilder nameBuilder;
            parent.addView((nameBuilder = new LeftTextRightTextBuilder(mContext).create()
                    .setLabel1LayoutParamsWidget(0.6f)
                    .setLabel1TextAndColor("合计: ", 0xffff0000)
                    .setLabel2TextAndColor("查看详情", 0xff333333)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.0277f),0,UIUtils.getWR(mContext,0.0277f),0))
                    .isShowArrow(true)
                    .setLabelTextSize(48)
                    .setLabel2TextSize(44)
                    .setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1074f))).build());
            // The total text view is the builder's first label, whose text "合计: " is replaced on
            // each bind by setGoodsTotalPrice.
            goodsTotalPrice = nameBuilder.getLabel();

            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f), null), Color.LTGRAY));

            //opear
            opearBottom = ui.gLinearLayout(mContext, 1, -1, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Buttons in the action bar line up against the right edge and are centered
            // vertically.
            opearBottom.setLayoutParams(ui.gLinearLayoutParams(
                    -1,UIUtils.getWR(mContext,0.1092f),
                    null,Gravity.RIGHT|Gravity.CENTER_VERTICAL));
            ui.setPadding(opearBottom,new Rect(0,0,UIUtils.getWR(mContext,0.0092f),0));
            parent.addView(opearBottom);
        }

        //商家信息,卖家名字
        private void gHeadL(LinearLayout parent) {
            // The header row holds the avatar-and-name button on the left and the status text on
            // the right.
            LinearLayout base = ui.gLinearLayout(mContext, 1, -1, 0);
            base.setPadding(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0277f), 0);
            parent.addView(base);
            // The shop name here is placeholder text that setSellerName overwrites on bind; avatar
            // and name are found inside this button by their view ids.
            View item = ui.gButtonHasLeftDraw(mContext, "示例店铺", 0, 8);
            item.setLayoutParams(
                    ui.gLinearLayoutParams(
                            -2, UIUtils.getWR(mContext, 0.0777f), null, Gravity.CENTER_VERTICAL));
            avatar = (ImageView) item.findViewById(R.id.imageview);
            avatar.setLayoutParams(ui.gLinearLayoutParams(
                    UIUtils.getWR(mContext, 0.0462f),
                    UIUtils.getWR(mContext, 0.0462f), null, Gravity.CENTER_VERTICAL));
            sellerName = (TextView) item.findViewById(R.id.btn);
            sellerName.setTextColor(0xff333333);
            sellerName.setTextSize(0, UIUtils.getTextSizePX(mContext, 38));
            sellerName.setLayoutParams(ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, 0, 0), Gravity.CENTER_VERTICAL));
            base.addView(item);
            // Width 0 with weight 1.0 lets the status fill the space left after the name and align
            // right; "待付款" is only the default until setStatus runs.
            status = ui.gTextView(mContext,
                    ui.gLinearLayoutParams(0, -2, 1.0f, null, Gravity.CENTER),
                    "待付款", Gravity.RIGHT | Gravity.CENTER_VERTICAL, Color.RED);
            status.setTextSize(0, UIUtils.getTextSizePX(mContext, 38));
            base.addView(status);
        }
    }
}

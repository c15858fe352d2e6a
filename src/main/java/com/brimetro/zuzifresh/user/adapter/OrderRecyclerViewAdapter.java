/*
 * Shows a list of orders, one card per order, and runs the buyer's order actions from each card's
 * button bar. Each bind builds the card's header, a nested goods list and one button per
 * server-sent action. Cancel and delete ask for confirmation in a per-row dialog; confirm-receipt
 * opens a single shared pay-password dialog that submits itself once six digits are typed. The
 * three order requests all read the stored user id from Realm, send a signed request, and on
 * errcode "200" ask the owning AllOrderViewHolder to reload the orders.
 */
package com.brimetro.zuzifresh.user.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import com.brimetro.zuzifresh.user.fragment.viewholder.AllOrderViewHolder;
import com.brimetro.zuzifresh.user.profile.viewholder.PayPasswordInputViewHolder;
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

public class OrderRecyclerViewAdapter extends RecyclerView.Adapter<OrderRecyclerViewAdapter.OrderRecyclerViewHolder> {
    private Context mContext;
    /**
     * Backing data; stays null until setOrder_list is called, and getItemCount then reports 0.
     */
    private List<OrderListPojo.OrderListPojoDataOrderList> order_list;
    private CommonUI ui;
    /**
     * Owner that reloads the orders after a successful action; may be null, so every refresh call
     * checks it first.
     */
    private AllOrderViewHolder holder;
    /**
     * One password view and one dialog serve every row. The order being confirmed is stored in
     * payHolder just before the dialog opens.
     */
    private final PayPasswordInputViewHolder payHolder;
    private final AlertDialog builder;
    /**
     * Replaces the list reference without copying it and redraws every row.
     */
    public void setOrder_list(List<OrderListPojo.OrderListPojoDataOrderList> order_list) {
        this.order_list = order_list;
        notifyDataSetChanged();
    }

    public List<OrderListPojo.OrderListPojoDataOrderList> getOrder_list() {
        return order_list;
    }

    public OrderRecyclerViewAdapter(Context mContext, AllOrderViewHolder holder) {
        this.mContext = mContext;
        ui = CommonUI.getInstance();
        this.holder = holder;
        // The dialog and its listeners are wired once here rather than per row, so all confirm
        // buttons share the same input field and state.
        payHolder = new PayPasswordInputViewHolder(mContext,null);
        builder = new AlertDialog.Builder(mContext)
                .setView(payHolder.getContentView())
                .create();
        // Only the close control or a successful confirm dismisses the dialog; touching outside
        // does nothing.
        builder.setCanceledOnTouchOutside(false);
        payHolder.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null)
                    builder.dismiss();
            }
        });
        // Once the dialog window is showing, the soft keyboard is requested for the password field
        // so the user can type at once.
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (payHolder != null) {
                    InputMethodManager inputManager = (InputMethodManager) payHolder.getEditText().getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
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
                // submit once the six-digit pay password is complete
                if (s.toString().length() == 6) {
                    // Uses the order number stored in payHolder by the confirm button. If the
                    // request fails, the six digits stay in the field, so the user must edit the
                    // field back to six digits to resubmit.
                    didConfirmOrder(payHolder.getOrderId(),s.toString());
                }
            }
        });
    }

    /**
     * Clears the field on every open so digits from an earlier attempt are not kept. Clearing to
     * zero length never reaches the six-digit submit check.
     */
    public void showPayDialog() {
        builder.show();
        payHolder.setEdittext("");
        // The window attributes are changed after show(), which sets the dialog width from
        // UIUtils.getWR with factor 0.9 and lets the height follow its content.
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) UIUtils.getWR(mContext, 0.9f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        builder.getWindow().setAttributes(lp);
    }

    @Override
    public OrderRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row root is a bare LinearLayout; the view holder's constructor fills in all of its
        // children.
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
        return new OrderRecyclerViewHolder(base);
    }

    /**
     * Cancels an order by its order number (order_sn). Returns silently when no user record or
     * user data is stored, so nothing is sent for a missing buyer.
     */
    public void didCancelOrder(String orderId) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("module", "order");
        params.put("appid", "YOUR_APP_ID");
        params.put("act", "cancelorder");
        // The buyer id is copied into the map before close(), because a managed Realm object can
        // no longer be read once its Realm is closed.
        params.put("buyer_id", uio.getData().getId());
        realm.close();
        params.put("order_sn", orderId);
        params.put("device_id", UserUtils.getDevice_id());
        // The parameter map is signed by RxNet.getSignMap before it is sent. Cancel, delete and
        // confirm all use the same didOrderOpear endpoint and differ only in the "act" value.
        RxNet.request(mContext, RxNet.registerApiService(UserApi.class).didOrderOpear(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network or parse failures show a fixed message; the server's own message is
                // shown only when a response arrives.
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                // The server message is always shown, but the list reloads only when errcode is
                // exactly the string "200".
                if ("200".equals(basePojo.getErrcode()) && holder != null){
                    holder.didRefershOrder();
                }
            }
        });
    }
    /**
     * Same flow as didCancelOrder, with act set to "deleteorder".
     */
    public void didDeleteOrder(String order_id) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("module", "order");
        params.put("appid", "YOUR_APP_ID");
        params.put("act", "deleteorder");
        params.put("buyer_id", uio.getData().getId());
        realm.close();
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
                if ("200".equals(basePojo.getErrcode()) && holder != null){
                    holder.didRefershOrder();
                }
            }
        });
    }
    /**
     * Same flow as didCancelOrder, with act "confirmreceived" and the typed six-digit pay password
     * added.
     */
    public void didConfirmOrder(String orderId,String pay_password) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("module", "order");
        params.put("appid", "YOUR_APP_ID");
        params.put("act", "confirmreceived");
        params.put("buyer_id", uio.getData().getId());
        realm.close();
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
                // On success the dialog is closed and the field cleared before the reload; on any
                // other errcode the dialog stays open with its digits.
                if ("200".equals(basePojo.getErrcode())){
                    builder.dismiss();
                    payHolder.setEdittext("");
                    if (holder != null)
                        holder.didRefershOrder();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(OrderRecyclerViewHolder holder, int position) {
        OrderListPojo.OrderListPojoDataOrderList item = order_list.get(position);
        holder.setAvatar(item.getOrder_info().getAvatar());
        holder.setSellerName(item.getOrder_info().getSeller_name());
        holder.setStatus(item.getOrder_info().getStatus());
        holder.setGoodsTotalPrice(item.getOrder_info().getOrder_total()+"");
        // Every bind creates a new goods adapter, so a recycled row never shows another order's
        // goods. The order id is passed along with the goods.
        OrderRecyclerViewItemAdapter adapter = new OrderRecyclerViewItemAdapter(mContext);
        holder.getRecyclerView().setAdapter(adapter);
        adapter.setGoods_list(item.getGoods_list(),item.getOrder_info().getOrder_id());
        // The card click opens the order detail using order_id, whereas cancel, delete and confirm
        // send order_sn.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/GoodsRouter/MYORDERDETAIL")
                        .withString("order_id",item.getOrder_info().getOrder_id())
                        .navigation();
            }
        });
        // Rows are recycled, so buttons from the previous order must be removed before this
        // order's actions are added.
        holder.getOpearBottom().removeAllViews();
        // One dialog is shared by the cancel and delete buttons of this row. Each click sets its
        // title, message and buttons again before showing it.
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        for (int i = 0;i<item.getOrder_info().getActions().size();i++){
                // Buttons appear in the order of the server's action list. For example,
                // ["timer","pay","cancel_order"] skips timer and yields two buttons: pay, then
                // cancel.
                final String action  = item.getOrder_info().getActions().get(i);
                // these actions get no button in the list
                if ("timer".equals(action) || "refund".equals(action) || "return".equals(action) ||"feedback".equals(action) || "aftersale".equals(action)) {
                    continue;
                }
                // Every button starts with the cancel label; the switch below relabels the five
                // known actions. An action matched by neither switch keeps that label, and
                // clicking it does nothing.
                TextView btn = ui.gTextView(mContext,ui.gLinearLayoutParams((int) UIUtils.getWR(mContext, 0.212f), (int) UIUtils.getWR(mContext, 0.075f), new Rect(0,0,(int)UIUtils.getWR(mContext,0.0185f),0),16),"取消订单",17,Color.WHITE);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
                btn.setBackgroundDrawable(ui.gGradientDrawable(Color.TRANSPARENT,mContext.getResources().getColor(R.color.colorPrimary),0,0, 10f));
                holder.getOpearBottom().addView(btn);
                // The action string is stored as the button's tag, while the click handler reads
                // the captured action value directly.
                btn.setTag(action);
                switch (action){
                    case "pay":btn.setText("去付款");break;
                    case "track":btn.setText("查看物流");break;
                    case "cancel_order":btn.setText("取消订单");break;
                    case "delete":btn.setText("删除订单");break;
                    case "confirm":btn.setText("确认收货");break;
                }
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (action){
                            // Payment opens the online-pay screen, and tracking opens the
                            // logistics screen with the shipping number.
                            case "pay": ARouter.getInstance().build("/GoodsRouter/PAYONLINE").withString("split_order_id",item.getOrder_info().getOrder_id()).navigation();break;
                            case "track":ARouter.getInstance().build("/UserRouter/LOGISTICS").withString("track",item.getOrder_info().getShipping_number()).navigation();break;
                            case "cancel_order":
                                mMaterialDialog.setTitle("温馨提示:").setMessage("确定取消该订单吗？").setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The request runs first and the dialog is dismissed at
                                        // once, without waiting for the server's reply.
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
                            case "delete":
                                mMaterialDialog.setTitle("温馨提示:").setMessage("确定删除该订单吗？").setPositiveButton("确定", new View.OnClickListener() {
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
                            case "confirm":
                                // The price, order number and label are loaded into the shared
                                // password view before showing it. The later submit reads that
                                // order number back from payHolder.
                                payHolder.setPrice(FormatUtils.formatNumber(item.getOrder_info().getOrder_total()));
                                payHolder.setOrderId(item.getOrder_info().getOrder_sn());
                                payHolder.setLabel("支付密码，确认收货");
                                showPayDialog();
                                break;
                        }
                    }
                });
        }
        // If every action was filtered out, for example when the only action is "refund", the
        // empty bar is hidden so no blank strip remains.
        if (holder.getOpearBottom().getChildCount() == 0) {
            holder.getOpearBottom().setVisibility(View.GONE);
        }else{
            holder.getOpearBottom().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return order_list == null?0:order_list.size();
    }

    /**
     * An inner (non-static) class, so it can reach the adapter's context and ui factory when
     * building its views.
     */
    public class OrderRecyclerViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView avatar;
        private TextView sellerName;
        private RecyclerView mRecyclerView;
        private TextView status;
        private TextView goodsTotalPrice;
        private LinearLayout opearBottom;

        public LinearLayout getOpearBottom() {
            return opearBottom;
        }

        public RecyclerView getRecyclerView() {
            return mRecyclerView;
        }

        public void setAvatar(String path) {
            // Loads the seller avatar with Glide, tied to the adapter's context.
            Glide.with(mContext).load(path).into(avatar);
        }

        public void setSellerName(String name) {
            sellerName.setText(name);
        }

        public void setGoodsTotalPrice(String price) {
            // Overwrites the label's initial "合计: " text with the prefix, a currency sign and the
            // price string, e.g. "99.5" becomes "合计: ¥99.5".
            goodsTotalPrice.setText("合计: ¥" + price);
        }

        public void setStatus(String str) {
            status.setText(str);
        }

        public View getView() {
            return view;
        }
        /**
         * All child views are built once per holder here; onBindViewHolder only changes their
         * content and the action bar.
         */
        public OrderRecyclerViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            initLayot((LinearLayout)itemView);
        }

        /**
         * Builds the card from top to bottom: a grey spacer, the seller header, two thin divider
         * lines, the nested goods list, the total and "view details" row, a divider, and finally
         * the action bar.
         */
        private void initLayot(LinearLayout parent){
            parent.addView(ui.gPaddingView(mContext,ui.gLinearLayoutParams(-1, (int) UIUtils.getWR(mContext,0.037f),null),0xfff3f3f3));
            gHeadL(parent);
            parent.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(-1,(int)UIUtils.getWR(mContext,0.0018f),null),Color.LTGRAY));
            parent.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(-1,(int)UIUtils.getWR(mContext,0.0018f),new Rect(0,0,0,0)),Color.WHITE));
            RelativeLayout rl = ui.gRelativeLayout(mContext,0,0);
            rl.setLayoutParams(ui.gLinearLayoutParams(-1,-2,null));
            // A vertical list without overscroll effects that holds this order's goods. Its
            // adapter is attached on each bind.
            mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setBackgroundColor(Color.WHITE);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
            mRecyclerView.setLayoutParams(ui.gRelativeLayoutParams(-1,-2,null,null));
            rl.addView(mRecyclerView);
            parent.addView(rl);
            LeftTextRightTextBuilder nameBuilder = new LeftTextRightTextBuilder(mContext)
                    .create()
                    .setLabel1LayoutParamsWidget(0.6f)
                    .setLabel1TextAndColor("合计: ",0xffff0000)
                    .setLabel2TextAndColor("查看详情",0xff333333)
                    .setRootLayoutPadding(new Rect((int) UIUtils.getWR(mContext, 0.0277f), 0, (int) UIUtils.getWR(mContext, 0.0277f), 0))
                    .isShowArrow(true)
                    .setLabelTextSize(48)
                    .setLabel2TextSize(44)
                    .setRootLayoutParams(-1, (int) UIUtils.getWR(mContext, 0.1074f));
            parent.addView(nameBuilder.build());
            // goodsTotalPrice is whatever view the builder's getLabel returns; setGoodsTotalPrice
            // writes the total into it.
            goodsTotalPrice = nameBuilder.getLabel();
            parent.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(-1,(int)UIUtils.getWR(mContext,0.0018f),null),Color.LTGRAY));
            // The action bar aligns its buttons to the right and centres them vertically, with a
            // small right padding. Its children are rebuilt on every bind.
            opearBottom = ui.gLinearLayout(mContext,1,-1,Gravity.RIGHT| Gravity.CENTER_VERTICAL);
            opearBottom.setLayoutParams(ui.gLinearLayoutParams(-1, (int) UIUtils.getWR(mContext, 0.1092f), null, Gravity.RIGHT|Gravity.CENTER_VERTICAL));
            ui.setPadding(opearBottom,new Rect(0,0,(int)UIUtils.getWR(mContext,0.0092f),0));
            parent.addView(opearBottom);
        }

        /**
         * Builds the header row: the avatar and seller name on the left, and the status text
         * taking the remaining width.
         */
        private void gHeadL(LinearLayout parent){
            LinearLayout base = ui.gLinearLayout(mContext,1,-1,0);
            base.setPadding((int) UIUtils.getWR(mContext, 0.0277f), 0,(int) UIUtils.getWR(mContext, 0.0277f),0);
            parent.addView(base);
            // The shop name and the status text set here are placeholders that are replaced on
            // every bind.
            View item = ui.gButtonHasLeftDraw(mContext,"示例旗舰店",0,8);
            item.setLayoutParams(ui.gLinearLayoutParams(-2, (int) UIUtils.getWR(mContext, 0.0777f),null, Gravity.CENTER_VERTICAL));
            // The avatar and name views are looked up by id inside the view from
            // gButtonHasLeftDraw, so that view must contain R.id.imageview and R.id.btn.
            avatar = (ImageView)item.findViewById(R.id.imageview);
            avatar.setLayoutParams(ui.gLinearLayoutParams((int) UIUtils.getWR(mContext, 0.0462f), (int)UIUtils.getWR(mContext, 0.0462f), null, Gravity.CENTER_VERTICAL));
            sellerName = (TextView)item.findViewById(R.id.btn);
            sellerName.setTextColor(0xff333333);
            sellerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,38));
            sellerName.setLayoutParams(ui.gLinearLayoutParams(-2,-2,new Rect((int) UIUtils.getWR(mContext, 0.0185f), 0, 0, 0),Gravity.CENTER_VERTICAL));
            base.addView(item);
            // The zero width with weight 1 lets the status text fill the rest of the header row
            // next to the seller block.
            status = ui.gTextView(mContext,ui.gLinearLayoutParams(0,-2, 1,null,17),"待付款",21,0xffff0000);
            status.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,38));
            base.addView(status);
        }

    }
}

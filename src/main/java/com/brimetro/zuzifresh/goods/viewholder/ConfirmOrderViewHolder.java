/*
 * Builds the order confirmation screen entirely in code, as a scroll view wrapped in a
 * LoadingLayout. The screen holds, in order, an address block, a buyer note field, a three-level
 * list (sellers, then each seller's goods), a price breakdown and a pay/submit bar. initData fills
 * everything from the launching intent's "obj" extra. Address changes arrive as an AddressEvent
 * over EventBus, which redraws the address block and asks ConfirmOrderPresenter to recalculate;
 * recalculated totals come back through fershShipCost. The selected address id lives in the tag of
 * addressLayoutParent, and hasPartnerGoods is set lazily while goods rows are bound. The host must
 * call unRegister to undo the EventBus registration made in initView.
 */
package com.brimetro.zuzifresh.goods.viewholder;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.AddressEvent;
import com.brimetro.zuzifresh.event.obj.AddressObj;
import com.brimetro.zuzifresh.goods.MyOrderDetailActivity;
import com.brimetro.zuzifresh.goods.presenter.ConfirmOrderPresenter;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsClacPojo;
import com.brimetro.zuzifresh.net.pojo.goods.ShopCartDataItem;
import com.brimetro.zuzifresh.net.pojo.goods.ShopCartGoodsItem;
import com.brimetro.zuzifresh.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightEditHavStarBuilder;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * Screen-level holder. Fields created in the g* builder methods are reassigned whenever the
 * address block is rebuilt, so addressName, addressPhone and addressDetail always point at the
 * rows currently shown.
 */
public class ConfirmOrderViewHolder extends BaseActViewHolder {
    private LinearLayout addressLayoutParent;

    private TextView addressName;
    private TextView addressPhone;
    private TextView addressDetail;
    private TextView commitOrder;
    private EditText commentET;

    private TextView goodsTotal;
    private TextView shippingTotal;
    private TextView orderTotal;
    private TextView needPayPrice;
    private LoadingLayout loadingLayout;
    private ConfirmOrderPresenter presenter;


    private RecyclerView mRecyclerView;
    private OrderConfirmShopCartRecyclerViewAdapter adapterChild;
    /**
     * Stays -1 until a bound goods row's id appears in the partner id list; it then holds that id
     * as an int and is never changed again.
     */
    private int hasPartnerGoods = -1;

    public TextView getCommitOrder() {
        return commitOrder;
    }

    public LinearLayout getAddressLayoutParent() {
        return addressLayoutParent;
    }

    public EditText getCommentET() {
        return commentET;
    }

    public ConfirmOrderViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * The order of steps matters. mRecyclerView (from gGoodsL) and the four price TextViews (from
     * gPriceDetail and gBalanceUp) must exist before initData writes to them. The presenter and
     * loadingLayout must also exist before initData runs, because initData ends by calling
     * showContent or showEmpty. The method returns the wrapping loadingLayout, not root.
     */
    @Override
    protected View initView() {
        NestedScrollView root = new NestedScrollView(mContext);
        // -1 and -2 in the layout params throughout are MATCH_PARENT and WRAP_CONTENT.
        root.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        LinearLayout base = (LinearLayout) ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);

        base.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
        root.addView(base);

        LinearLayout addressL = (LinearLayout) ui.gLinearLayout(mContext, 0, 0xffffffff, 0);
        addressL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)));
        base.addView(addressL);
        gAddressL(addressL);


        LinearLayout goodsL = (LinearLayout) ui.gLinearLayout(mContext, 0, 0xffffffff, 0);
        base.addView(goodsL);
        gGoodsL(goodsL);

        // The separator views added here put a visual gap above and below the price detail block.
        addPadding(base);
        LinearLayout priceDetail = (LinearLayout) ui.gLinearLayout(mContext, 0, 0xffffffff, 0);
        base.addView(priceDetail);
        gPriceDetail(priceDetail);
        addPadding(base);

        LinearLayout balanceUp = (LinearLayout) ui.gLinearLayout(mContext, 0, 0xffffffff, 0);
        base.addView(balanceUp);
        gBalanceUp(balanceUp);
        presenter = new ConfirmOrderPresenter(this);
        // Registration makes onEventMainThread receive AddressEvent posts; unRegister is its
        // counterpart.
        EventBus.getDefault().register(this);


        loadingLayout = LoadingLayout.wrapContentView(root);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry puts the layout back into its loading state and hands the reload to the host
        // activity's retry method, cast as shown.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                castAct(mContext, MyOrderDetailActivity.class).retry();
            }
        });
        // Loading is shown first so the content stays hidden until initData decides between
        // content and empty.
        loadingLayout.showLoading();
        initData();
        return loadingLayout;
    }

    /**
     * Reads the intent on every call rather than caching; returns null when the "goods_id" extra
     * is absent.
     */
    public String goodsId() {
        String goods_id = castAct(mContext).getIntent().hasExtra("goods_id") ? castAct(mContext).getIntent().getStringExtra("goods_id") : null;
        return goods_id;
    }


    /**
     * Like goodsId, reads the intent on each call. The value "buynow" selects the buy-now branch
     * in onEventMainThread.
     */
    public String type() {
        String type = castAct(mContext).getIntent().hasExtra("type") ? castAct(mContext).getIntent().getStringExtra("type") : null;
        return type;
    }

    /**
     * Handles an address picked elsewhere. A null payload is ignored. An empty tag means no
     * address is selected, so the placeholder row is shown. Otherwise the address rows are rebuilt
     * with blank texts, filled from the event, and the address id is stored in the container tag.
     * The presenter is then asked to recompute for the new address.
     */
    @Subscribe
    public void onEventMainThread(AddressEvent event) {
        if (event.getMsgObj() != null) {
            AddressObj obj = event.getMsgObj();
            if (!TextUtils.isEmpty(obj.getTag())) {
                // Passing null leaves the tag untouched and builds empty rows; the texts and tag
                // are set right after.
                gHasAddressLayout(null);
                addressName.setText(obj.getAddressName());
                addressPhone.setText(obj.getAddressPhone());
                addressDetail.setText(obj.getAddressDetail());
                addressLayoutParent.setTag(obj.getAddressID() + "");

                if ("buynow".equals(type())) {
                    // getNumAndKey returns [goods_num, spec_key], so index 1 (the spec key) is
                    // passed before index 0 (the quantity).
                    presenter.didBuyNow(goodsId(), obj.getAddressID(), adapterChild.getNumAndKey().get(1), adapterChild.getNumAndKey().get(0));
                } else {
                    presenter.didCommitOrder2(goodsId(), obj.getAddressID());
                }

            } else {
                gNoneAddressLayout();
            }
        }

    }


    /**
     * With no "obj" extra, the empty view is shown. If the extra is present but deserialises to
     * null, neither showContent nor showEmpty runs, and the loading view remains.
     */
    private void initData() {
        if (castAct(mContext).getIntent().hasExtra("obj")) {
            GoodsClacPojo.GoodsClacData data = (GoodsClacPojo.GoodsClacData) castAct(mContext).getIntent().getSerializableExtra("obj");
            String[] gods = null;
            if(data != null && !TextUtils.isEmpty(data.getPartner_goods_ids())) {
                // The partner ids arrive as one comma-separated string; for example, "12,34"
                // becomes {"12","34"}. The array stays null when the string is empty or missing,
                // which makes every partner check in the item adapter false.
                gods = data.getPartner_goods_ids().split(",");
            }
            if (data != null) {
                GoodsClacPojo.GodosClacDataAddress address = data.getAddress();
                if (address != null) {
                    gHasAddressLayout(address);
                } else {
                    gNoneAddressLayout();
                }
                if (data.getCart_list() != null) {
                    // The adapter is created only when a cart list is present, so adapterChild
                    // remains null otherwise.
                    adapterChild = new ConfirmOrderViewHolder.OrderConfirmShopCartRecyclerViewAdapter();
                    mRecyclerView.setAdapter(adapterChild);
                    adapterChild.setSeller_list(gods, data.getCart_list().getSeller_list());
                }

                // Goods total, shipping and the amount payable are each formatted with a leading
                // yuan sign. The amount payable fills both the "订单总价" row and the bottom "应付" row;
                // fershShipCost repeats these four writes later.
                goodsTotal.setText("¥" + FormatUtils.formatNumber(data.getGoods_total()));
                shippingTotal.setText("¥" + FormatUtils.formatNumber(data.getShipping_cost()));
                orderTotal.setText("¥" + FormatUtils.formatNumber(data.getTotal_needpay()));
                needPayPrice.setText("¥" + FormatUtils.formatNumber(data.getTotal_needpay()));

                loadingLayout.showContent();
            }
        }else {
            loadingLayout.showEmpty();
        }

    }

    /**
     * Exposes the lazily found partner goods id, or -1 if no bound row matched.
     */
    public int getHasPartnerGoods() {
        return hasPartnerGoods;
    }

    /**
     * Builds the bottom bar: a payable-amount row whose right label becomes needPayPrice, and a
     * full-width rounded button kept in commitOrder. The button gets no click handler here and is
     * exposed through getCommitOrder.
     */
    private void gBalanceUp(LinearLayout parent) {
        LeftTextRightTextBuilder buyPriceBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("应付:", 0xffed4657)
                .setLabel2TextAndColor("", 0xffed4657)
                .setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0370f),
                        UIUtils.getWR(mContext, 0.0555f), 0)).isShowArrow(false)
                .setLabelTextSize(48)
                .setRootLayoutParams(-1, -2);
        // The right label starts empty and is filled later by initData or fershShipCost.
        needPayPrice = buyPriceBuilder.getLabe2();
        parent.addView(buyPriceBuilder.build());
        commitOrder = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1185f),
                new Rect(UIUtils.getWR(mContext, 0.0370f), UIUtils.getWR(mContext, 0.0370f),
                        UIUtils.getWR(mContext, 0.0370f), UIUtils.getWR(mContext, 0.0277f))), "提交订单", 17, -1);
        // This setTextSize call overrides the size passed to gTextView, using the same pixel
        // scaling as the other labels.
        commitOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(mContext, 0.0185f)));
        parent.addView(commitOrder);

    }

    public void unRegister() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Three label rows between two full-width lines. Each row's right-hand TextView is kept in a
     * field, so the totals can be rewritten without rebuilding the rows.
     */
    private void gPriceDetail(LinearLayout parent) {
        addLineMatch(parent);

        LeftTextRightTextBuilder totalPriceBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("商品总价:", 0xff333333)
                .setLabel2TextAndColor("", 0xff333333)
                .setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0462f),
                        UIUtils.getWR(mContext, 0.0555f), 0)).isShowArrow(false)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1, -2);
        goodsTotal = totalPriceBuilder.getLabe2();
        parent.addView(totalPriceBuilder.build());


        LeftTextRightTextBuilder freigtBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("快递 (运费):", 0xff333333)
                .setLabel2TextAndColor("", 0xff333333)
                .setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0046f),
                        UIUtils.getWR(mContext, 0.0555f), 0)).isShowArrow(false)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1155f));
        shippingTotal = freigtBuilder.getLabe2();
        parent.addView(freigtBuilder.build());

        LeftTextRightTextBuilder orderPriceBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("订单总价:", 0xffed4657)
                .setLabel2TextAndColor("", 0xffed4657)
                .setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0046f),
                        UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0462f))).isShowArrow(false)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1155f));
        orderTotal = orderPriceBuilder.getLabe2();
        parent.addView(orderPriceBuilder.build());
        addLineMatch(parent);
    }


    /**
     * Only hosts the outer seller list. Its adapter is attached in initData once the cart data is
     * known.
     */
    private void gGoodsL(LinearLayout parent) {
        RelativeLayout rl = (RelativeLayout) ui.gRelativeLayout(mContext, 0, 0);
        parent.addView(rl);

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xffffffff);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A RecyclerView lays out nothing without a layout manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));                                  //必须设置
        mRecyclerView.setLayoutParams(ui.gRelativeLayoutParams(-1, -2, null, null));
        rl.addView(mRecyclerView);


    }


    /**
     * Lays out a decorative strip, then the empty container that the address builders fill, a
     * divider, and the buyer note row whose EditText is exposed as commentET.
     */
    private void gAddressL(LinearLayout parent) {
        View line = ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0092f), null), 0xffcccccc);
        line.setBackgroundResource(R.mipmap.ic_co_address_bg);
        parent.addView(line);

        addressLayoutParent = (LinearLayout) ui.gLinearLayout(mContext, 0, 0, 0);
        parent.addView(addressLayoutParent);
        addLineMatch(parent);

        LeftTextRightEditHavStarBuilder editTextBuilder = new LeftTextRightEditHavStarBuilder(mContext).create()
                .setLabelText("买家备注:").isShowStar(false)
                .setLabelTextColor(0xff333333).setEditColor(0xff333333)
                .setLabelLeftMargin(0.0259f).setEditTextLRMargin(0, 0)
                .setEditHintColor(0xff666666)
                .isShowArrow(false).setEditHint("请输入备注")
                .setLabelParams(UIUtils.getWR(mContext, 0.2000f), -2);
        // The label size is set after building through getLabel, because this builder is not given
        // a text size call like the others.
        editTextBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        commentET = editTextBuilder.getEditText();
        parent.addView(editTextBuilder.build());
    }


    /**
     * 没有收货地址
     */
    private void gNoneAddressLayout() {
        // An empty tag marks the state where no address is selected. The whole row opens the
        // address list route with inTag "confirmOrder".
        addressLayoutParent.removeAllViews();
        addressLayoutParent.setTag("");
        LeftTextRightTextBuilder nameBuilder = new LeftTextRightTextBuilder(mContext).create().setLabel2Gravity(Gravity.RIGHT)
                .setLabel1LayoutParamsWidget(0.26f)
                .setLabel1TextAndColor("收货地址", 0xff333333)
                .setLabel2TextAndColor("请选择收货地址", 0xff999999)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0370f),
                        UIUtils.getWR(mContext, 0.0370f), UIUtils.getWR(mContext, 0.0370f))).isShowArrow(true)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1, -2);
        nameBuilder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/UserRouter/ADDRESSLIST").withString("inTag", "confirmOrder").navigation();
            }
        });

        addressLayoutParent.addView(nameBuilder.build());
    }

    /**
     * 有地址
     */
    private void gHasAddressLayout(GoodsClacPojo.GodosClacDataAddress address) {
        // Clears the previous rows first, so repeated calls never stack duplicate address blocks.
        addressLayoutParent.removeAllViews();
        if (address != null) {
            // The id is stored as a string tag, so the selection can be read back from the
            // container.
            addressLayoutParent.setTag(address.getId() + "");
        }
        LeftTextRightTextBuilder nameBuilder = new LeftTextRightTextBuilder(mContext).create().setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.26f)
                .setLabel1TextAndColor("收货人:", 0xff333333)
                .setLabel2TextAndColor(address != null ? address.getConsignee() : "", 0xff333333)
                .setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0555f),
                        UIUtils.getWR(mContext, 0.0370f), 0)).isShowArrow(false)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1, -2);
        addressName = nameBuilder.getLabe2();
        addressLayoutParent.addView(nameBuilder.build());


        LeftTextRightTextBuilder mobileBuilder = new LeftTextRightTextBuilder(mContext).create().setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.26f)
                .setLabel1TextAndColor("电话:", 0xff333333)
                .setLabel2TextAndColor(address != null ? address.getPhone() : "", 0xff333333)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0185f),
                        UIUtils.getWR(mContext, 0.0370f), 0)).isShowArrow(true)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1, -2);
        addressLayoutParent.addView(mobileBuilder.build());
        addressPhone = mobileBuilder.getLabe2();


        LeftTextRightTextBuilder addressBuilder = new LeftTextRightTextBuilder(mContext).create().setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.26f).setLabelLayoutGravity(Gravity.TOP)
                .setLabel1TextAndColor("收货地址:", 0xff333333)
                .setLabel2TextAndColor(address != null ? address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress() : "", 0xff333333)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0185f),
                        UIUtils.getWR(mContext, 0.0370f), UIUtils.getWR(mContext, 0.0370f))).isShowArrow(false)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1, -2);
        addressLayoutParent.addView(addressBuilder.build());
        addressDetail = addressBuilder.getLabe2();

        // The listener is set on the container itself, so taps on any of the three rows open the
        // address list.
        addressLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/UserRouter/ADDRESSLIST").withString("inTag", "confirmOrder").navigation();
            }
        });
    }


    @Override
    protected void initToolBar(View toolbar) {
        setTitle("确认订单");
    }


    public void finish() {
        castAct(mContext).finish();
    }


    /**
     * Rewrites the four price labels from recalculated data; a null result leaves the labels as
     * they were.
     */
    public void fershShipCost(GoodsClacPojo.GoodsClacData data) {
        if (data != null) {
            goodsTotal.setText("¥" + FormatUtils.formatNumber(data.getGoods_total()));
            shippingTotal.setText(("¥" + FormatUtils.formatNumber(data.getShipping_cost())));
            orderTotal.setText(("¥" + FormatUtils.formatNumber(data.getTotal_needpay())));
            needPayPrice.setText(("¥" + FormatUtils.formatNumber(data.getTotal_needpay())));
        }
    }


    /**
     * Outer adapter, one row per seller. Each row shows the seller name and passes that seller's
     * goods, plus the partner id array, down to a nested adapter.
     */
    public class OrderConfirmShopCartRecyclerViewAdapter extends RecyclerView.Adapter<OrderConfirmShopCartRecyclerViewHolder> {
        private List<ShopCartDataItem> seller_list;
        private String[] gods;

        public void setSeller_list(String[] gods, List<ShopCartDataItem> seller_list) {
            this.gods = gods;
            this.seller_list = seller_list;
            // A full refresh is issued because both the list and the partner ids may change
            // together.
            notifyDataSetChanged();
        }

        /**
         * Returns null when no list has been set. Otherwise it reads only the first goods of the
         * first seller and returns [quantity as text, spec key], which fail when either list is
         * empty.
         */
        public List<String> getNumAndKey() {
            List<String> strings;
            if (seller_list == null) {
                strings = null;
            } else {
                strings = new ArrayList<>();
                strings.add("" + seller_list.get(0).getGoods_list().get(0).getGoods_num());
                strings.add(seller_list.get(0).getGoods_list().get(0).getSpec_key());
            }
            return strings;
        }

        @Override
        public OrderConfirmShopCartRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = (LinearLayout) ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
            return new OrderConfirmShopCartRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(OrderConfirmShopCartRecyclerViewHolder holder, int position) {
            ShopCartDataItem item = seller_list.get(position);
            holder.setLabelText(item.getSeller_name());
            holder.setAdapterData(gods, item.getGoods_list());

        }

        @Override
        public int getItemCount() {
            // Treats a missing list as zero rows, so binding is never reached before
            // setSeller_list.
            return seller_list == null ? 0 : seller_list.size();
        }
    }

    /**
     * Seller row: a grey header holding the seller name above a nested vertical list of that
     * seller's goods.
     */
    public class OrderConfirmShopCartRecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private RecyclerView mRecyclerView;
        private OrderConfirmShopCartRecyclerItemAdapter adapter;


        /**
         * The nested adapter is created once per holder and reused on rebinds. A null goods list
         * returns before setGoods_list, so the adapter keeps whatever list it held before.
         */
        public void setAdapterData(String[] gods, List<ShopCartGoodsItem> goods_list) {
            if (adapter == null) adapter = new OrderConfirmShopCartRecyclerItemAdapter();
            mRecyclerView.setAdapter(adapter);
            OrderConfirmShopCartRecyclerItemAdapter adapter_temp = (OrderConfirmShopCartRecyclerItemAdapter) mRecyclerView.getAdapter();
            if (adapter_temp == null || goods_list == null) return;
            adapter_temp.setGoods_list(gods, goods_list);
        }

        public void setLabelText(String label) {
            this.label.setText(label);
        }


        public OrderConfirmShopCartRecyclerViewHolder(View itemView) {
            super(itemView);
            initLayout((LinearLayout) itemView);

        }

        private void initLayout(LinearLayout parent) {
            // The header row uses a fixed height scaled from the screen width, with the label
            // filling it and centred vertically.
            LinearLayout base = (LinearLayout) ui.gLinearLayout(mContext, 1, 0, 0);
            ui.setPadding(base, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0));
            base.setBackgroundColor(0xfff5f5f5);
            base.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1066f), null));
            parent.addView(base);

            label = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -1, 0, null, Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff666666);
            label.setText("");
            ui.setPadding(label, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 40));
            base.addView(label);

            RelativeLayout rl = (RelativeLayout) ui.gRelativeLayout(mContext, 0, 0);
            parent.addView(rl);

            mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setBackgroundColor(0xffffffff);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));                                  //必须设置
            mRecyclerView.setLayoutParams(ui.gRelativeLayoutParams(-1, -2, null, null));
            rl.addView(mRecyclerView);
        }
    }


    /*************************三层布局snyc goods**************************************/
    public class OrderConfirmShopCartRecyclerItemAdapter extends RecyclerView.Adapter<OrderConfirmShopCartRecyclerItemViewHolder> {
        private List<ShopCartGoodsItem> goods_list;
        private OrderConfirmShopCartRecyclerViewAdapter adapter;
        private String[] gods;

        public void setGoods_list(String[] gods, List<ShopCartGoodsItem> goods_list) {
            this.gods = gods;
            this.goods_list = goods_list;
            // The partner ids are stored alongside the list, so each bound row can be checked
            // against them.
            notifyDataSetChanged();
        }

        @Override
        public OrderConfirmShopCartRecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = (LinearLayout) ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
            return new OrderConfirmShopCartRecyclerItemViewHolder(base);
        }

        @Override
        public void onBindViewHolder(OrderConfirmShopCartRecyclerItemViewHolder holder, int position) {
            ShopCartGoodsItem item = goods_list.get(position);
            // Quantity, special price and name go to the row; the price is formatted with the same
            // FormatUtils call used for the totals.
            holder.setGoodsCount_price_title((item.getGoods_num() + ""), FormatUtils.formatNumber(item.getSpecial_price()), item.getGoods_name());
            holder.loadImage(item.getGoods_thumb());
            holder.setSubTitle(item.getIs_rented(),item.getSpec_key_name());
            // Only rows that are actually bound are checked, and only until the first match. For
            // example, with partner ids {"12","34"}, binding goods "7" leaves -1, then binding
            // goods "34" sets 34 and later rows are skipped. A matching id must parse as an int
            // for Integer.valueOf.
            if (hasPartnerGoods == -1) {
                hasPartnerGoods = gods != null && Arrays.asList(gods).contains(item.getGoods_id()) ? Integer.valueOf(item.getGoods_id()) : -1;
            }
        }

        @Override
        public int getItemCount() {
            return goods_list == null ? 0 : goods_list.size();
        }
    }

    /**
     * Goods row: a thumbnail on the left and, on the right, title, spec subtitle and a bottom line
     * holding price and quantity.
     */
    public class OrderConfirmShopCartRecyclerItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImage;
        private TextView title;
        private TextView subTitle;
        private TextView price;
        private TextView goodsCount;
        private View itemView;

        public void setGoodsCount_price_title(String count, String pri, String tit) {
            goodsCount.setText("数量： x" + count);
            price.setText("¥" + (pri));
            title.setText((tit));
        }

        /**
         * Zero means bought outright and shows only the spec name. Any other value prepends a "租赁"
         * purchase-mode line and a blank line before the spec name.
         */
        public void setSubTitle(int isRent, String keyName) {
            if (isRent == 0) {
                subTitle.setText((keyName));
            } else {
                subTitle.setText("购买方式： 租赁\r\n\r\n"+keyName);
            }
        }

        public void loadImage(String path) {
            // The placeholder image shows until Glide finishes loading the path.
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(goodsImage);

        }

        public OrderConfirmShopCartRecyclerItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initLayot((LinearLayout) itemView);
        }

        /**
         * A thin white spacer above the row and a thin grey divider below it frame each goods row.
         * The content row sits between them, indented on the left.
         */
        private void initLayot(LinearLayout parent) {
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)), 0xffffffff));
            LinearLayout linearLayout = (LinearLayout) ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0)));

            goodsImage = (ImageView) ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.2400f), UIUtils.getWR(mContext, 0.2400f), null), 0, ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(goodsImage);

            LinearLayout rightL = (LinearLayout) ui.gLinearLayout(mContext, 0, 0, 0);
            // Zero width with weight 1 lets the text column take all width left beside the fixed
            // square image.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, -1, 1f, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
            linearLayout.addView(rightL);
            gRightLayout(rightL);

            parent.addView(linearLayout);
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)), 0xffcccccc));
        }

        private void gRightLayout(LinearLayout parent) {
            // The texts given to the builders here and in initHeadLayout_bottom are placeholders
            // that binding replaces. The title is limited to one line and ends in an ellipsis.
            title = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "VegeGrow 智能种菜机", Gravity.CENTER_VERTICAL, 0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(title);

            subTitle = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(0, UIUtils.getWR1080P(mContext, 15), 0, 0), Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff666666);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            parent.addView(subTitle);

            // The fill view takes the free vertical space, pushing the price line to the bottom of
            // the column, level with the image's lower edge.
            parent.addView(ui.getVFillView(mContext));
            initHeadLayout_bottom(parent);
        }

        /**
         * Price sits on the left. The weighted container takes the remaining width and
         * right-aligns the quantity, with a right margin.
         */
        private void initHeadLayout_bottom(LinearLayout parent) {
            LinearLayout rightL = (LinearLayout) ui.gLinearLayout(mContext, 1, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
            parent.addView(rightL);
            price = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER), "价格: 8800", Gravity.CENTER_VERTICAL, 0xffff0000);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            rightL.addView(price);
            LinearLayout addCountL = (LinearLayout) ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            addCountL.setLayoutParams(ui.gLinearLayoutParams(0, -2, 1, new Rect(0, 0, UIUtils.getWR(mContext, 0.0555f), 0), Gravity.RIGHT | Gravity.CENTER_VERTICAL));
            rightL.addView(addCountL);

            goodsCount = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER), "1", Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0xff333333);
            goodsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            addCountL.addView(goodsCount);


        }


    }
}

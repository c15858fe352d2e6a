/*
 * Shows the goods of one order as RecyclerView rows, with every row's view tree built in code
 * through the shared CommonUI factory. The caller hands over the order's header data with
 * seOrderInfo and the goods plus the order id with setGoods_list, which redraws the list. For each
 * row, onBindViewHolder fills the thumbnail and texts. It then decides from the order's action
 * list and the item's flags whether the after-sale and review buttons show, and routes their
 * clicks through ARouter. Call seOrderInfo before setGoods_list: the redraw binds non-rented
 * items, and binding them reads order_info.
 */
package com.brimetro.zuzifresh.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;

/**
 * Each goods entry maps to one row, and all rows use the single view type built in
 * onCreateViewHolder.
 */
public class OrderRecyclerViewItemOtherAdapter extends RecyclerView.Adapter<OrderRecyclerViewItemOtherAdapter.OrderRecyclerItemViewHolder> {
    /**
     * One factory instance, taken in the constructor, builds every view, layout param and
     * background in the rows.
     */
    private CommonUI ui;
    private Context mContext;


    /**
     * Held by reference as given, so changes made by the caller show at the next redraw. Null
     * means an empty list.
     */
    private List<OrderListPojo.OrderListPojoDataGoodsList> goods_list;
    /**
     * Read during binding and inside click listeners; it is never refreshed from goods_list.
     */
    private OrderListPojo.OrderListPojoDataOrderInfo order_info;
    private String order_id;

    /**
     * Replaces both the goods and the order id, then rebinds every visible row at once.
     */
    public void setGoods_list(List<OrderListPojo.OrderListPojoDataGoodsList> goods_list, String order_id) {
        this.goods_list = goods_list;
        this.order_id = order_id;
        notifyDataSetChanged();
    }

    public OrderRecyclerViewItemOtherAdapter(Context mContext) {
        this.mContext = mContext;
        ui = CommonUI.getInstance();
    }

    @Override
    public OrderRecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row root is a LinearLayout, sized by the recycler params to full width and content
        // height. The holder constructor casts to LinearLayout and fills it, so the root type must
        // stay LinearLayout.
        LinearLayout base = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        base.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
        return new OrderRecyclerItemViewHolder(base
        );
    }

    @Override
    public void onBindViewHolder(OrderRecyclerItemViewHolder holder, int position) {
        OrderListPojo.OrderListPojoDataGoodsList item = goods_list.get(position);
        holder.setCount(item.getGoods_num());
        // Concatenating with "" turns the price value into text before the holder adds the
        // currency sign.
        holder.setGoodsPrice(item.getSpecial_price() + "");
        holder.setTitle(item.getGoods_name());
        holder.setSubTitle(item.getIs_rented(), item.getSpec_key_name());
        holder.setIv(item.getGoods_thumb());
        // The listener reads the order_id field when clicked, not when bound, so it uses the
        // adapter's current id. An empty or null id makes the click do nothing.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(order_id)) {
                    ARouter.getInstance().build("/GoodsRouter/MYORDERDETAIL").withString("order_id", order_id).navigation();
                }
            }
        });
        // Rented items (is_rented == 1) never show either button. Every branch sets both
        // visibilities explicitly, because recycled holders would otherwise keep the previous
        // row's state.
        if (item.getIs_rented() == 1) {
            holder.getBtn().setVisibility(View.GONE);
            holder.getBtn2().setVisibility(View.GONE);
        } else {
            // order_info must be set by now; a non-rented item reads its action list here.
            List<String> actions = order_info.getActions();
            if (actions != null && actions.size() > 0) {
                // The after-sale button shows when the order allows "refund" or "return" and the
                // item has none yet (is_aftersale == 0). For example, actions ["feedback"] with
                // both item flags at 0 hide the after-sale button and show the review button.
                if (order_info.getActions().contains("refund") || order_info.getActions().contains("return")) {
                    holder.getBtn().setVisibility(item.getIs_aftersale() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    holder.getBtn().setVisibility(View.GONE);
                }
                if (order_info.getActions().contains("feedback")) {
                    holder.getBtn2().setVisibility(item.getIs_feedback() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    holder.getBtn2().setVisibility(View.GONE);
                }
            } else {
                holder.getBtn().setVisibility(View.GONE);
                holder.getBtn2().setVisibility(View.GONE);
            }
        }
        // The listener is attached even when the button is GONE, so a hidden button carries a
        // listener that cannot be clicked.
        holder.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the two button listeners below can dismiss this same dialog
                // instance.
                final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
                mMaterialDialog.setTitle("温馨提示:")
                        .setMessage("确定要申请售后服务处理吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the whole goods item as a Serializable, plus the seller
                                // id and order number from order_info, then closes the dialog
                                // after starting navigation.
                                ARouter.getInstance().build("/UserRouter/MYSALETYPE").withSerializable("obj", item).withString("seller_id", order_info.getSeller_id()).withString("order_sn", order_info.getOrder_sn()).navigation();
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
            }
        });
        holder.getBtn2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id here comes from order_info, not from the order_id field that
                // setGoods_list set.
                ARouter.getInstance().build("/UserRouter/APPRAISE").withSerializable("info", item).withString("orderid", order_info.getOrder_id()).navigation();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing before any data arrives.
        return goods_list == null ? 0 : goods_list.size();
    }

    /**
     * This only stores the info and does not redraw, so rows already bound show the new info only
     * after their next bind.
     */
    public void seOrderInfo(OrderListPojo.OrderListPojoDataOrderInfo order_info) {
        this.order_info = order_info;
    }

    /**
     * The constructor builds the full view tree once, and the setters only write into these cached
     * views on each bind.
     */
    public class OrderRecyclerItemViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView iv;
        private TextView title;
        private TextView subTitle;
        private TextView count;
        private TextView btn;

        public TextView getBtn2() {
            return btn2;
        }

        public TextView getBtn() {
            return btn;
        }

        public void setIv(String path) {
            // Glide loads the thumbnail asynchronously and shows the placeholder image until it
            // finishes.
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(iv);
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public void setSubTitle(int is_rented, String subTitle) {
            // A non-zero is_rented puts a rental purchase-method label in front of the spec text,
            // with a blank line between them from "\r\n\r\n".
            if (is_rented == 0) {
                this.subTitle.setText(subTitle);
            } else {
                this.subTitle.setText("购买方式： 租赁\r\n\r\n" + subTitle);
            }

        }

        public void setCount(String count) {
            // A count of "3" displays as "数量：x3".
            this.count.setText("数量：x" + count);
        }

        public void setGoodsPrice(String goodsPrice) {
            // A price text of "12.5" displays as "¥12.5".
            this.price.setText("¥" + goodsPrice);
        }

        public View getView() {
            return view;
        }

        private TextView price;


        public OrderRecyclerItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            // Builds the children into the row root passed from onCreateViewHolder.
            initLayot((LinearLayout) itemView);
        }

        private void initLayot(LinearLayout parent) {
            // The order of addView calls sets the order on screen: a white divider line, then the
            // content block, then a light gray divider. Sizes come from UIUtils.getWR fractions.
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.00920f), 0, 0)), Color.WHITE));
            LinearLayout linearLayout = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, 0, Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.02770f), 0, 0, 0)));

            // The thumbnail is square, with the same getWR value for width and height. FIT_XY
            // stretches the image to fill it.
            iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.2018f), UIUtils.getWR(mContext, 0.2018f), null), 0, null);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            linearLayout.addView(iv);
            LinearLayout rightL = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, 0);
            // Width 0 with weight 1 makes this block take the space left beside the thumbnail.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f, new Rect(UIUtils.getWR(mContext, 0.02770f), 0, 0, 0), Gravity.NO_GRAVITY));

            linearLayout.addView(rightL);
            gRightLayout(rightL);
            parent.addView(linearLayout);
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.00920f), 0, 0)), Color.LTGRAY));
        }

        private void gRightLayout(LinearLayout parent) {
            // Title and price go into a nested vertical layout. The subtitle and the bottom
            // section are added straight to the passed parent afterwards.
            LinearLayout rightL = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, 0, 0, 0)));
            parent.addView(rightL);

            // Width 0 with weight 1, plus single-line and end ellipsis, keep long goods names from
            // pushing other views out of place.
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f, new Rect(0, 0, 0, 0), Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff4a4a4a);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            rightL.addView(title);

            price = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, 0, 0), Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff4a4a4a);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            rightL.addView(price);


            // The 15-unit top and bottom margins come from UIUtils.getWR1080P, unlike the getWR
            // fractions used elsewhere.
            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(mContext, 15), 0, UIUtils.getWR1080P(mContext, 15)), Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff666666);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            subTitle.setSingleLine();
            parent.addView(subTitle);

            initHeadLayout_bottom(parent);
        }

        /**
         * 底部
         */
        private TextView btn2;

        private void initHeadLayout_bottom(LinearLayout parent) {
            // A vertical layout holding the quantity text and then the container of the two action
            // buttons.
            LinearLayout rightL = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.017f), 0, 0)));
            parent.addView(rightL);

            // Its layout params use weight 1 with width 0, the same pattern as the title.
            count = ui.gTextView(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f, null, Gravity.CENTER), "", Gravity.CENTER_VERTICAL, 0xff4a4a4a);
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            rightL.addView(count);

            opearParent = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, 0, 0);
            opearParent.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, 0, 0, 0)));
            rightL.addView(opearParent);
            gOpearParentLayout(opearParent);
        }

        private LinearLayout opearParent;

        /**
         * 操作底部：申请售后 | 去评价
         */
        private void gOpearParentLayout(LinearLayout opearParent) {
            // Both buttons are created visible with the same outlined primary-color style.
            // onBindViewHolder decides their visibility per row.
            btn = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "申请售后", Gravity.CENTER, mContext.getResources().getColor(R.color.colorPrimary));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            btn.setPadding(UIUtils.getWR1080P(mContext, 30), UIUtils.getWR1080P(mContext, 5), UIUtils.getWR1080P(mContext, 30), UIUtils.getWR1080P(mContext, 5));
            btn.setBackgroundDrawable(ui.gGradientDrawable(0, -1, 1, mContext.getResources().getColor(R.color.colorPrimary), 10));
            opearParent.addView(btn);
            // It differs from the first button only in its left margin, which separates the two
            // buttons.
            btn2 = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, 0, 0), Gravity.CENTER_VERTICAL), "去评价", Gravity.CENTER, mContext.getResources().getColor(R.color.colorPrimary));
            btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            btn2.setPadding(UIUtils.getWR1080P(mContext, 30), UIUtils.getWR1080P(mContext, 5), UIUtils.getWR1080P(mContext, 30), UIUtils.getWR1080P(mContext, 5));
            btn2.setBackgroundDrawable(ui.gGradientDrawable(0, -1, 1, mContext.getResources().getColor(R.color.colorPrimary), 10));
            opearParent.addView(btn2);

        }
    }
}

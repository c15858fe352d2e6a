/*
 * Shows the goods lines of one order in a RecyclerView, with each row built in code through
 * CommonUI helpers and not from XML. setGoods_list stores the list and the order id together, then
 * asks for a full rebind. onCreateViewHolder makes only an empty container, and the holder's
 * constructor builds the thumbnail, text views and dividers inside it. onBindViewHolder fills
 * those views from the item at the row's position. It also sets a click that routes to the order
 * detail page, and every row in the list routes to the same order id.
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

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;

public class OrderRecyclerViewItemAdapter extends RecyclerView.Adapter<OrderRecyclerViewItemAdapter.OrderRecyclerItemViewHolder> {
    private List<OrderListPojo.OrderListPojoDataGoodsList> goods_list;
    private Context mContext;
    private CommonUI ui;
    private String order_id;

    /**
     * Both fields are replaced together, and notifyDataSetChanged rebinds every visible row, so
     * all rows pick up the new shared order id.
     */
    public void setGoods_list(List<OrderListPojo.OrderListPojoDataGoodsList> goods_list, String order_id) {
        this.goods_list = goods_list;
        this.order_id = order_id;
        notifyDataSetChanged();
    }

    public OrderRecyclerViewItemAdapter(Context mContext) {
        this.mContext = mContext;
        ui = CommonUI.getInstance();
    }

    @Override
    public OrderRecyclerViewItemAdapter.OrderRecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder constructor fills this container, so only the full-width, wrap-height outer
        // layout is made here.
        LinearLayout base = ui.gLinearLayout(mContext, 0, -1, Gravity.NO_GRAVITY);
        base.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
        return new OrderRecyclerViewItemAdapter.OrderRecyclerItemViewHolder(base);
    }

    @Override
    public void onBindViewHolder(final OrderRecyclerViewItemAdapter.OrderRecyclerItemViewHolder holder, int position) {
        // The list is non-null here because getItemCount returns zero rows until setGoods_list
        // supplies one.
        OrderListPojo.OrderListPojoDataGoodsList item = goods_list.get(position);
        holder.setCount(item.getGoods_num());
        // Concatenating with an empty string turns the numeric price into text, so 12.5 shows as
        // "¥12.5" after setGoodsPrice adds the sign.
        holder.setGoodsPrice(item.getSpecial_price() + "");
        holder.setTitle(item.getGoods_name());
        holder.setSubTitle(item.getIs_rented(),item.getSpec_key_name());
        holder.setIv(item.getGoods_thumb());
        // Holders are recycled, so each bind sets a fresh listener that replaces the earlier one.
        // The listener reads the order_id field at click time, not at bind time.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty order id makes the click do nothing, so no route is built
                // without an id.
                if(!TextUtils.isEmpty(order_id)) {
                    ARouter.getInstance()
                            .build("/GoodsRouter/MYORDERDETAIL")
                            .withString("order_id", order_id)
                            .navigation();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setGoods_list call, yields zero rows.
        return goods_list == null ? 0 : goods_list.size();
    }

    /**
     * Every view field is assigned by initLayot during construction, so the setters can be used as
     * soon as the holder exists.
     */
    public class OrderRecyclerItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView title;
        private TextView subTitle;
        private TextView count;
        private TextView goodsPrice;
        private View view;


        /**
         * The placeholder image stays visible until Glide finishes loading the thumbnail path
         * asynchronously.
         */
        public void setIv(String path) {
            Glide.with(mContext)
                    .load(path)
                    .placeholder(R.mipmap.thum_goods)
                    .into(iv);
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        /**
         * When is_rented is 0 only the spec text shows. Any other value puts a rental
         * purchase-mode line and a blank line above it, which the multi-line subtitle view can
         * show.
         */
        public void setSubTitle(int is_rented,String subTitle) {
            if(is_rented == 0) {
                this.subTitle.setText(subTitle);
            }
            else {
                this.subTitle.setText("购买方式： 租赁\r\n\r\n"+subTitle);
            }
        }

        public void setCount(String count) {
            // A count of "3" displays as "数量： x3".
            this.count.setText("数量： x"+count);
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice.setText("¥" + goodsPrice);
        }

        public View getView() {
            return view;
        }

        public OrderRecyclerItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            // The cast relies on onCreateViewHolder always passing a LinearLayout.
            initLayot((LinearLayout) itemView);
        }

        /**
         * Children stack in the order they are added: a white divider, the thumbnail row, then a
         * light gray divider. Reordering the addView calls reorders the row visually.
         */
        private void initLayot(LinearLayout parent) {
            View lineView = ui.gLineView(mContext, ui.gLinearLayoutParams(-1
                    , UIUtils.getWR(mContext, 0.0018f)
                    , new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)), Color.WHITE);
            parent.addView(lineView);

            LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0)));

            iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.2018f)
                    , UIUtils.getWR(mContext, 0.2018f), null), 0, ImageView.ScaleType.FIT_XY);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            linearLayout.addView(iv);

            LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, Gravity.NO_GRAVITY);
            // Zero width with weight 1 makes the text column take whatever width the fixed-size
            // thumbnail leaves.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, -1, 1f, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), Gravity.NO_GRAVITY));
            linearLayout.addView(rightL);

            gRightLayout(rightL);
            parent.addView(linearLayout);

            View lineView1 = ui.gLineView(mContext, ui.gLinearLayoutParams(-1
                    , UIUtils.getWR(mContext, 0.0018f)
                    , new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)), Color.LTGRAY);
            parent.addView(lineView1);
        }

        private void gRightLayout(LinearLayout parent) {
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2
                    , new Rect(0, UIUtils.getWR(mContext, 0.0046f), 0, 0), Gravity.CENTER_VERTICAL), "", 16, Color.rgb(0x4a, 0x4a, 0x4a));
            // This pixel size overrides the 16 passed to gTextView, so the size comes from
            // getTextSizePX and not from that argument.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            title.setSingleLine();
            // Long goods names stay on one line and end with an ellipsis.
            title.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(title);

            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2
                    , new Rect(0, UIUtils.getWR1080P(mContext, 15), 0, UIUtils.getWR1080P(mContext, 15)), Gravity.CENTER_VERTICAL), "", 16, Color.rgb(0x66, 0x66, 0x66));
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            // The subtitle is left multi-line so the rental line and the spec text appear on
            // separate lines.
            subTitle.setSingleLine(false);

            parent.addView(subTitle);

            initHeadLayout_bottom(parent);
        }

        private void initHeadLayout_bottom(LinearLayout parent) {
            LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, Gravity.NO_GRAVITY);
            rightL.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(0, UIUtils.getWR(mContext, 0.0170f), 0, 0)));
            parent.addView(rightL);

            count = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2
                    , null, Gravity.CENTER), "", 16, Color.rgb(0x4a, 0x4a, 0x4a));
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            rightL.addView(count);

            // Zero width with weight 1 gives the price all the row width left after the wrap-width
            // count.
            goodsPrice = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, 1.0f,
                    new Rect(0, 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER), "", 21, Color.rgb(0x4a, 0x4a, 0x4a));
            goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            rightL.addView(goodsPrice);
        }
    }
}

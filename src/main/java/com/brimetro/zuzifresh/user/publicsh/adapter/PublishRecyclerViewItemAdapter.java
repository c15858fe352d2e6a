/*
 * Shows the goods of one published order as rows. setGoods_list stores the list and the order id,
 * then redraws. onCreateViewHolder makes an empty root row, and the OrderRecyclerItemViewHolder
 * constructor fills it with thumbnail, title, spec text, quantity and price views.
 * onBindViewHolder copies one goods entry into those views. Every row reads the single order_id
 * field when tapped, so any row opens the detail route for the same order. All views are built in
 * code through CommonUI; none is inflated from a layout resource.
 */
package com.brimetro.zuzifresh.user.publicsh.adapter;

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

public class PublishRecyclerViewItemAdapter extends RecyclerView.Adapter<PublishRecyclerViewItemAdapter.OrderRecyclerItemViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied. A null list counts as zero rows in getItemCount.
     */
    private List<OrderListPojo.OrderListPojoDataGoodsList> goods_list;
    private CommonUI ui;
    /**
     * Read when a row is tapped, not when it is bound. A later setGoods_list call therefore
     * changes where rows that are already on screen navigate.
     */
    private String order_id;

    /**
     * Replaces the list and the order id together, then calls notifyDataSetChanged so every
     * visible row is rebound. There is no per-item change notice.
     */
    public void setGoods_list(List<OrderListPojo.OrderListPojoDataGoodsList> goods_list,String order_id) {
        this.goods_list = goods_list;
        this.order_id = order_id;
        notifyDataSetChanged();
    }

    public PublishRecyclerViewItemAdapter(Context ctx) {
        mContext = ctx;
        ui = CommonUI.getInstance();
    }


    @Override
    public OrderRecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row gets a fresh empty root. The holder's constructor casts it to LinearLayout and
        // adds all the children, so the root must stay a LinearLayout.
        LinearLayout llRootLayout = ui.gLinearLayout(mContext, 0, Color.WHITE, 0);
        llRootLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, null));
        OrderRecyclerItemViewHolder mViewHolder = new OrderRecyclerItemViewHolder(llRootLayout);
        return mViewHolder;

    }


    @Override
    public void onBindViewHolder(OrderRecyclerItemViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount. A null list yields zero rows, so
        // this get never runs on a null list.
        final OrderListPojo.OrderListPojoDataGoodsList orderListPojoDataGoodsList = goods_list.get(position);
        holder.setCount(orderListPojoDataGoodsList.getGoods_num());
        // Concatenating with "" turns the price into the String that setGoodsPrice expects. That
        // method then prefixes ¥, so 12.5 shows as ¥12.5.
        holder.setGoodsPrice(orderListPojoDataGoodsList.getSpecial_price() + "");
        holder.setTitle(orderListPojoDataGoodsList.getGoods_name());
        // TextUtils.isEmpty is true for null as well as "", so a missing spec name reaches
        // setSubTitle as an empty string.
        holder.setSubTitle(TextUtils.isEmpty(orderListPojoDataGoodsList.getSpec_key_name()) ? "":orderListPojoDataGoodsList.getSpec_key_name());
        holder.setIv(orderListPojoDataGoodsList.getGoods_thumb());
        // A view holds one click listener, so setting a new one on each bind replaces the listener
        // left from the row's previous item.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no order id the tap does nothing. Otherwise ARouter opens the detail route
                // and passes order_id as a String extra.
                if (!TextUtils.isEmpty(order_id)){
                    ARouter.getInstance().build("/GoodsRouter/MYPUBLISHDETAIL").withString("order_id",order_id).navigation();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return goods_list == null ? 0 : goods_list.size();
    }


    /**
     * Builds its whole view tree in the constructor through initLayot, gRightLayout and
     * initHeadLayout_bottom. Those methods are the only places that assign iv, title, subTitle,
     * count and goodsPrice, which the setters below write to.
     */
    public class OrderRecyclerItemViewHolder extends RecyclerView.ViewHolder {
        private View view;

        private ImageView iv;

        private TextView title, subTitle, count, goodsPrice;

        public void setIv(String path) {
            // Glide shows the thum_goods mipmap until the image at path loads. Loading into iv
            // replaces any earlier request on that view when the row is recycled.
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(iv);
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public void setSubTitle(String subTitle) {
            this.subTitle.setText(subTitle);
        }

        public void setCount(String count) {
            // Prefixes the quantity label: a count of "3" shows as 数量： x3.
            this.count.setText("数量： x" + count);
        }


        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice.setText("¥" + goodsPrice);
        }


        public View getView() {
            return view;
        }

        public OrderRecyclerItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            initLayot((LinearLayout) itemView);
        }

        private void initLayot(LinearLayout base) {
            // The top divider is white, so it reads as spacing above the row. The matching bottom
            // divider at the end of this method is light gray and separates rows.
            base.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIUtils.getWR(mContext, 0.0018f),new Rect(0,UIUtils.getWR(mContext, 0.0092f),0,0)),Color.WHITE));
            LinearLayout ll = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
            ll.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0)));
            // Square thumbnail, using the same getWR value for width and height. FIT_XY stretches
            // the image to fill the square.
            iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.2018f), UIUtils.getWR(mContext, 0.2018f), null), 0, ImageView.ScaleType.FIT_XY);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ll.addView(iv);

            LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, 0);
            // Width 0 with weight 1f lets this column take whatever width the thumbnail leaves
            // inside ll.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
            ll.addView(rightL);
            gRightLayout(rightL);
            base.addView(ll);

            base.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIUtils.getWR(mContext, 0.0018f),new Rect(0,UIUtils.getWR(mContext, 0.0092f),0,0)),Color.LTGRAY));
        }

        private void gRightLayout(LinearLayout base) {
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0046f), 0, 0), Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff4a4a4a);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            // Single line with an end ellipsis keeps a long goods name from growing the row and
            // pushing the subtitle and the price down.
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            base.addView(title);
            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0170f), 0, 0), Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff4a4a4a);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            base.addView(subTitle);
            initHeadLayout_bottom(base);
        }

        private void initHeadLayout_bottom(LinearLayout base) {
            // Vertical container under the subtitle: the count is stacked above the price.
            LinearLayout rightL = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0170f), 0, 0)));
            base.addView(rightL);

            count = ui.gTextView(mContext, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER), "", Gravity.CENTER_VERTICAL, 0xff4a4a4a);
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            rightL.addView(count);

            // Right text gravity puts the price at the right edge. The right margin in the Rect
            // keeps it off that edge.
            goodsPrice = ui.gTextView(mContext, ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f, new Rect(0, 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER), "", Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0xff4a4a4a);
            goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            rightL.addView(goodsPrice);
        }
    }

}

/*
 * Shows a list of orders, one card per order, with each card built in code rather than from XML.
 * setOrder_list swaps in a new list and redraws every row, and getItemCount treats a null list as
 * empty. For each card, onCreateViewHolder makes a bare LinearLayout and the holder's constructor
 * fills it with a grey spacer, a header (avatar, seller name, red status text), two divider lines
 * and a nested RecyclerView. onBindViewHolder fills the header and gives the nested list a new
 * OrderRecyclerViewItemOtherAdapter holding that order's info and goods.
 */
package com.brimetro.zuzifresh.user.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;

import java.util.List;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;

public class OrderRecyclerViewOtherAdapter extends RecyclerView.Adapter<OrderRecyclerViewOtherAdapter.OrderRecyclerViewHolder> {
    /**
     * Null until setOrder_list is first called, and getItemCount reports that as zero rows.
     */
    private List<OrderListPojo.OrderListPojoDataOrderList> order_list;
    private Context mContext;
    /**
     * Shared view factory taken from CommonUI.getInstance(); both the adapter and its holders use
     * it.
     */
    private CommonUI ui;

    public void setOrder_list(List<OrderListPojo.OrderListPojoDataOrderList> order_list) {
        this.order_list = order_list;
        // Every visible row is rebound because no change ranges are worked out.
        this.notifyDataSetChanged();
    }

    public OrderRecyclerViewOtherAdapter(Context mContext) {
        this.mContext = mContext;
        this.ui = CommonUI.getInstance();
    }

    @Override
    public OrderRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only an empty container is made here; the holder constructor adds all child views, so
        // every holder has the same structure.
        LinearLayout layout = ui.gLinearLayout(mContext, 0, 0, 0);
        layout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
        return new OrderRecyclerViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(OrderRecyclerViewHolder holder, int position) {
        // order_list is non-null here, since getItemCount returns zero rows while it is null.
        OrderListPojo.OrderListPojoDataOrderList data = order_list.get(position);
        holder.setAvatar(data.getOrder_info().getAvatar());
        holder.setSellerName(data.getOrder_info().getSeller_name());
        // The status is always reset to an empty string, so a recycled holder keeps no text from
        // an earlier order.
        holder.setStatus("");
        // Each bind makes a new child adapter, replacing whatever a recycled holder showed before.
        // Order info is passed before the goods list, and setGoods_list gets an empty second
        // argument.
        OrderRecyclerViewItemOtherAdapter adapter = new OrderRecyclerViewItemOtherAdapter(mContext);
        holder.getRecyclerView().setAdapter(adapter);
        adapter.seOrderInfo(order_list.get(position).getOrder_info());
        // Side padding of 40 is scaled by UIUtils.getWR1080P and set again on every bind.
        holder.getRecyclerView().setPadding(UIUtils.getWR1080P(mContext, 40), 0, UIUtils.getWR1080P(mContext, 40), 0);
        adapter.setGoods_list(data.getGoods_list(), "");
    }

    @Override
    public int getItemCount() {
        return order_list == null ? 0 : order_list.size();
    }

    /**
     * Inner rather than static, so its setters and layout code use the outer adapter's mContext
     * and ui.
     */
    public class OrderRecyclerViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRecyclerView;
        private ImageView avatar;
        private TextView sellerName, status;
        private View view;

        public RecyclerView getRecyclerView() {
            return mRecyclerView;
        }

        public void setAvatar(String path) {
            // Glide shows the thum_goods placeholder until the image at path loads.
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(avatar);
        }

        public void setSellerName(String nm) {
            sellerName.setText(nm);
        }

        public void setStatus(String st) {
            status.setText(st);
        }

        public View getView() {
            return view;
        }

        public OrderRecyclerViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            // The cast needs itemView to be the LinearLayout that onCreateViewHolder passes in.
            initLayot((LinearLayout) itemView);
        }

        /**
         * Children are added in this order: spacer, header, grey line, white line, then the block
         * holding the nested list.
         */
        private void initLayot(LinearLayout layout) {
            layout.addView(ui.gPaddingView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.037f), null), 0xFFF3F3F3));
            gHeadL(layout);
            layout.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), null), 0xFFCCCCCC));
            layout.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, 0, 0, 0)), 0xFFFFFFFF));
            RelativeLayout layout_grid = ui.gRelativeLayout(mContext, 0, 0);
            layout_grid.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
            mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setBackgroundColor(0xFFFFFFFF);
            // Tells RecyclerView that changes to the adapter's contents do not change its own
            // size.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setLayoutParams(ui.gRelativeLayoutParams(-1, -2, null, null));
            layout_grid.addView(mRecyclerView);
            layout.addView(layout_grid);
        }

        private void gHeadL(LinearLayout layout) {
            LinearLayout layout_head = ui.gLinearLayout(mContext, 1, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layout_head.setPadding(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0);
            layout.addView(layout_head);
            // The view returned by gButtonHasLeftDraw holds the children with ids imageview and
            // btn, which become avatar and sellerName.
            View view = ui.gButtonHasLeftDraw(mContext, "", 0, 8);
            view.setLayoutParams(ui.gLinearLayoutParams(-2, UIUtils.getWR(mContext, 0.0777f), null, 16));
            avatar = view.findViewById(R.id.imageview);
            avatar.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext, 0.0462f), null, 16));
            sellerName = view.findViewById(R.id.btn);
            sellerName.setTextColor(0xFF333333);
            sellerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            sellerName.setLayoutParams(ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, 0, 0), 16));
            layout_head.addView(view);

            // Width 0 with weight 1.0 lets the status text take all header space left after the
            // avatar and name block.
            status = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, 1.0f, null, 17), "", 21, 0xFFFF0000);
            status.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            layout_head.addView(status);
        }
    }
}

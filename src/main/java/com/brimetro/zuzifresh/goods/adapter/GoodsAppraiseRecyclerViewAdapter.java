/*
 * Shows a product's comments as a list whose rows are built in code, with no XML layouts. Each row
 * is a vertical LinearLayout holding a header (avatar plus a name/time label pair), the comment
 * text, a nested three-column image grid and a divider line. setDatas swaps in the list and
 * refreshes the view. onBindViewHolder then loads the avatar through Glide, fills the labels and
 * gives the grid its own ImageListRecyclerViewAdapter. The view holder is an inner class that
 * reads the adapter's mContext and ui, so the constructor must set both before RecyclerView asks
 * for any holder.
 */
package com.brimetro.zuzifresh.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailCommentItem;
import com.brimetro.zuzifresh.utils.GlideRoundTransform;

import java.util.List;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class GoodsAppraiseRecyclerViewAdapter extends RecyclerView.Adapter<GoodsAppraiseRecyclerViewAdapter.GoodsAppraiseViewHolder> {

    /**
     * Stays null until setDatas is called, and getItemCount reports zero while it is null.
     */
    private List<GoodsDetailCommentItem> datas;

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list appear
     * only after another notify call.
     */
    public void setDatas(List<GoodsDetailCommentItem> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    public List<GoodsDetailCommentItem> getDatas() {
        return datas;
    }

    public class GoodsAppraiseViewHolder extends RecyclerView.ViewHolder {

        private ImageView headIV;
        private TextView userName;
        private TextView publicshTime;
        private TextView content;
        private RecyclerView mRecyclerViewImage;

        public ImageView getHeadIV() {
            return headIV;
        }

        public TextView getUserName() {
            return userName;
        }

        public TextView getPublicshTime() {
            return publicshTime;
        }

        public TextView getContent() {
            return content;
        }

        public RecyclerView getmRecyclerViewImage() {
            return mRecyclerViewImage;
        }

        /**
         * The cast needs itemView to be a LinearLayout, which onCreateViewHolder always supplies;
         * any other view would throw ClassCastException.
         */
        public GoodsAppraiseViewHolder(View itemView) {
            super(itemView);
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            parent.setPadding(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0);

            LinearLayout headLL = ui.gLinearLayout(mContext, 1, 0, 0);
            headLL.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT,
                    new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)));
            parent.addView(headLL);

            headIV = new ImageView(mContext);
            headIV.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.11f), UIUtils.getWR(mContext, 0.11f), null));
            headIV.setPadding(0, UIUtils.getWR(mContext, 0.01f), 0, 0);
            headLL.addView(headIV);

            // The two label texts set here are only initial values, because onBindViewHolder
            // overwrites both with the comment's user name and update time.
            LeftTextRightTextBuilder leftTextRightTextBuilder = new LeftTextRightTextBuilder(mContext)
                    .create()
                    .setLabel1TextAndColor("示例商家", 0XFF666666)
                    .setLabel2TextAndColor("2017-05-05", 0XFF999999)
                    .setLabel2MarginLeftRight(0, 0)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0277f), 0))
                    .isShowArrow(false)
                    .setLabelTextSize(44)
                    .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1155f));
            // Keeping references to the builder's two labels lets the bind step set name and time
            // without searching the built view tree.
            userName = leftTextRightTextBuilder.getLabel();
            publicshTime = leftTextRightTextBuilder.getLabe2();

            headLL.addView(leftTextRightTextBuilder.build());

            // The left margin factor 0.13 is close to the avatar width 0.11 plus the label padding
            // 0.0277 (about 0.138), so the comment text starts roughly under the user name rather
            // than under the avatar.
            content = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, 0f, new Rect(UIUtils.getWR(mContext, 0.13f), 0, 0, 0), Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0XFF666666);
            // COMPLEX_UNIT_PX is needed because getTextSizePX already returns pixels; the default
            // sp unit would scale the size a second time.
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            parent.addView(content);

            mRecyclerViewImage = new RecyclerView(mContext);
            mRecyclerViewImage.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mRecyclerViewImage.setBackgroundColor(Color.WHITE);
            mRecyclerViewImage.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.13f), 0, 0, 0)));
            // A vertical grid with 3 spans, so 5 images fill two rows: three in the first and two
            // in the second.
            mRecyclerViewImage.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
            parent.addView(mRecyclerViewImage);

            // A thin grey divider, factor 0.0018 high, separated from the content above by a top
            // margin of factor 0.0277.
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f),
                    new Rect(0, UIUtils.getWR(mContext, 0.0277f), 0, 0)), 0XFFCCCCCC));
        }

    }

    private CommonUI ui;
    private Context mContext;

    public GoodsAppraiseRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
        ui = CommonUI.getInstance();
    }

    @Override
    public GoodsAppraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This LinearLayout is the itemView that the holder constructor casts and fills, so it
        // must stay a LinearLayout.
        LinearLayout base = ui.gLinearLayout(mContext, 0, Color.WHITE, 0);
        base.setLayoutParams(ui.gRecyclerViewLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
        GoodsAppraiseViewHolder holder = new GoodsAppraiseViewHolder(base);
        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsAppraiseViewHolder holder, int position) {
        // getItemCount already returns 0 for a null list, so this guard only matters if bind is
        // reached some other way.
        if (datas != null) {
            GoodsDetailCommentItem data = datas.get(position);
            Glide.with(mContext)
                    .load(data.getAvatar())
                    .placeholder(R.mipmap.thum_goods)
                    .transform(new GlideRoundTransform(mContext))
                    .into(holder.getHeadIV());
            holder.getContent().setText(data.getContent());
            holder.getUserName().setText(data.getUser_name());
            holder.getPublicshTime().setText(data.getUpdate_time());

            // A fresh image adapter on every bind means a recycled row cannot keep showing the
            // previous comment's pictures; it is attached before its list is set.
            ImageListRecyclerViewAdapter amAdapter = new ImageListRecyclerViewAdapter(mContext);
            holder.getmRecyclerViewImage().setAdapter(amAdapter);
            amAdapter.setTakeImageLists(data.getImages_show());

            // getImages_show() must not be null here, since size() is called on it. An empty list
            // hides the grid so it takes no space.
            if (data.getImages_show().size() == 0) {
                holder.getmRecyclerViewImage().setVisibility(View.GONE);
            } else {
                holder.getmRecyclerViewImage().setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}

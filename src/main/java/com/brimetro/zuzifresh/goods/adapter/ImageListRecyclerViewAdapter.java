/*
 * Fills a fixed-height grid cell for each image URL in a comment, using Glide to load the image
 * into a center-cropped ImageView. The owner calls setTakeImageLists, and a null list shows
 * nothing. As in the comment adapter, the inner holder builds its view from the adapter's mContext
 * and ui, which the constructor sets.
 */
package com.brimetro.zuzifresh.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;

import java.util.List;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class ImageListRecyclerViewAdapter extends RecyclerView.Adapter<ImageListRecyclerViewAdapter.ImageListRecyclerVieHolder> {

    public class ImageListRecyclerVieHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageView getImageView() {
            return imageView;
        }

        public ImageListRecyclerVieHolder(View itemView) {
            super(itemView);
            // The cast relies on onCreateViewHolder passing a LinearLayout.
            initConvertView((LinearLayout) itemView);
        }

        private void initConvertView(LinearLayout base) {
            imageView = new ImageView(mContext);
            imageView.setId(R.id.imageview);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Top and right margins of factor 0.0185 leave gaps between neighbouring cells in the
            // grid.
            imageView.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, new Rect(0, UIUtils.getWR(mContext, 0.0185f), UIUtils.getWR(mContext, 0.0185f), 0)));
            base.addView(imageView);
        }

    }

    private CommonUI ui;
    private List<String> takeImageLists;
    private Context mContext;

    /**
     * Stores the caller's list reference and redraws every cell.
     */
    public void setTakeImageLists(List<String> takeImageLists) {
        this.takeImageLists = takeImageLists;
        this.notifyDataSetChanged();
    }

    public ImageListRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
        ui = CommonUI.getInstance();
    }

    @Override
    public ImageListRecyclerVieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout base = ui.gLinearLayout(mContext, 0, Color.WHITE, 0);
        // Each cell's height is fixed at factor 0.26, while its width comes from the grid's column
        // span.
        base.setLayoutParams(ui.gRecyclerViewLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.26f), null));
        // This padding is 5 raw pixels on every side and is not scaled like the other sizes.
        base.setPadding(5, 5, 5, 5);
        ImageListRecyclerVieHolder holder = new ImageListRecyclerVieHolder(base);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageListRecyclerVieHolder holder, int position) {
        // No placeholder is set, so a cell stays blank until its image loads; the position must
        // index into takeImageLists.
        Glide.with(mContext)
                .load(takeImageLists.get(position))
                .into(holder.getImageView());
    }

    @Override
    public int getItemCount() {
        return takeImageLists == null ? 0 : takeImageLists.size();
    }
}

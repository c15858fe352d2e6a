/*
 * Renders group member cells, each a LinearLayout built in onCreateViewHolder that holds an avatar
 * ImageView and a one-line name TextView created by the holder. The whole list is swapped in
 * through setAdd_list. onBindViewHolder picks each cell's image and click target from the member's
 * fields. Clicks navigate with ARouter, either to a member profile by hx_username or to the add or
 * delete contact screens, using group ids read from the GroupProfileViewHolder when the click
 * happens.
 */
package com.brimetro.zuzifresh.social.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.net.pojo.msg.MsgGroupMembersPojo;
import com.brimetro.zuzifresh.social.viewholder.GroupProfileViewHolder;

import java.util.List;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;

public class GroupListRecyclerViewAdapter extends RecyclerView.Adapter<GroupListRecyclerViewAdapter.ImageListRecyclerVieHolder> {
    private Context mContext;
    /**
     * Rows shown by the adapter; null until setAdd_list is called, and getItemCount treats null as
     * zero rows.
     */
    private List<MsgGroupMembersPojo.MsgGroupMembersList> add_list;
    private CommonUI ui;

    /**
     * Replaces the list by reference and redraws every cell, so later edits to the passed list
     * appear only after another notify call.
     */
    public void setAdd_list(List<MsgGroupMembersPojo.MsgGroupMembersList> add_list) {
        this.add_list = add_list;
        notifyDataSetChanged();
    }

    /**
     * Source of groupid and hx_groupid for the add and delete cells; they are read on each click,
     * not at bind time.
     */
    private GroupProfileViewHolder groupProfileViewHolder;

    public GroupListRecyclerViewAdapter(Context context, GroupProfileViewHolder groupProfileViewHolder) {
        this.mContext = context;
        this.ui = CommonUI.getInstance();
        this.groupProfileViewHolder = groupProfileViewHolder;
    }


    @Override
    public ImageListRecyclerVieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout base;
        base = ui.gLinearLayout(mContext, 0, -1, 1);
        // Width fills the parent cell and height wraps the image and name; the 5px padding spaces
        // neighbouring cells apart.
        base.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
        base.setPadding(5, 5, 5, 5);
        return new ImageListRecyclerVieHolder(base);
    }

    @Override
    public void onBindViewHolder(ImageListRecyclerVieHolder holder, int position) {
        MsgGroupMembersPojo.MsgGroupMembersList item = add_list.get(position);
        // The label falls back from nickname to user_name to an empty string; e.g. nickname "" and
        // user_name "Li" shows "Li", and both empty shows "".
        holder.setTv(TextUtils.isEmpty(item.getNickname()) ? (TextUtils.isEmpty(item.getUser_name()) ? "" : item.getUser_name()) : item.getNickname());
        // A non-empty head_img wins over the isAdd and isDelete flags, so an item with an avatar
        // opens the profile even if it is also flagged add or delete.
        if (!TextUtils.isEmpty(item.getHead_img())) {
            holder.setImage(item.getHead_img());
            // Every branch sets a listener, so a recycled cell never keeps the previous item's
            // click target.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/MsgRouter/USERPROFILEOTHER").withString("hx_username", item.getHx_username()).navigation();
                }
            });
        } else if (item.isAdd()) {
            // The add cell shows a local icon and opens contact selection for this group with both
            // group ids.
            holder.getImageView().setImageResource(R.mipmap.icon_group_add);
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/MsgRouter/SELECTEDCONTACTS").withString("groupid", groupProfileViewHolder.getGroupid()).withString("hx_groupid", groupProfileViewHolder.getHxgroupid()).navigation();
                }
            });
        } else if (item.isDelete()) {
            // The delete cell shows its own icon and opens the delete-contacts screen with the
            // same two group ids.
            holder.getImageView().setImageResource(R.mipmap.icon_group_jian);
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/MsgRouter/DELETECONTACTS").withString("groupid", groupProfileViewHolder.getGroupid()).withString("hx_groupid", groupProfileViewHolder.getHxgroupid()).navigation();
                }
            });
        } else {
            // Clearing Glide first cancels any avatar load still pending from the cell's previous
            // item, which could otherwise replace the default logo after it is set.
            Glide.clear(holder.getImageView());
            holder.getImageView().setImageResource(R.mipmap.ic_logo);
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/MsgRouter/USERPROFILEOTHER").withString("hx_username", item.getHx_username()).navigation();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return (add_list == null ? 0 : add_list.size());
    }

    /**
     * Builds its child views in code instead of inflating a layout; the views are created once per
     * holder and reused across binds.
     */
    public class ImageListRecyclerVieHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tv;
        private View view;

        public View getView() {
            return view;
        }

        public void setTv(String text) {
            tv.setText(text);
        }

        public ImageView getImageView() {
            return imageView;
        }

        /**
         * Loads a remote avatar into the cell, showing the thum_goods image until it arrives.
         */
        public void setImage(String path) {
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(imageView);
        }

        public ImageListRecyclerVieHolder(View itemView) {
            super(itemView);
            view = itemView;
            // The cast needs the item view to be a LinearLayout, which onCreateViewHolder
            // supplies.
            initConvertView(((LinearLayout) itemView));
        }

        private void initConvertView(LinearLayout base) {
            imageView = new ImageView(mContext);
            imageView.setId(R.id.imageview);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.mipmap.ic_logo);
            // The image is a square whose side comes from getWR1080P(mContext, 175), with a bottom
            // margin from getWR that separates it from the name.
            imageView.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 175), UIUtils.getWR1080P(mContext, 175), new Rect(0, 0, 0, UIUtils.getWR(mContext, 0.0092f))));
            base.addView(imageView);
            tv = ui.gTextView(mContext, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 175), ViewGroup.LayoutParams.WRAP_CONTENT, null, 1), "", 1, 0xff333333);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            // The name stays on one line about six ems wide and is cut with an ellipsis at the end
            // when it is too long.
            tv.setSingleLine();
            tv.setEms(6);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            base.addView(tv);
        }
    }
}

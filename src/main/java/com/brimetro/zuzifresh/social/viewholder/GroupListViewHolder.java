/*
 * Builds the group-list screen in code. A RecyclerView, an empty-state panel and a centered
 * loading animation are stacked in one RelativeLayout. initView creates all three plus the
 * GroupListPresenter and starts in the loading state. didGroupList forwards to the presenter. Code
 * holding this object uses getAdapter, getEmptyLayout, getRecyclerView and hideLoadingLayout to
 * show results or the empty panel. Tapping a row opens the chat route with the group's ids and
 * name.
 */
package com.brimetro.zuzifresh.social.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.net.pojo.msg.MsgGroupListPojo;
import com.brimetro.zuzifresh.social.presenter.GroupListPresenter;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * animationDrawable is shared by showLoading and hideLoadingLayout, so the animation runs only
 * while the loading view is visible.
 */
public class GroupListViewHolder extends BaseActViewHolder {
    private GroupListRecyclerViewAdapter adapter;
    private RecyclerView mRecyclerView;
    private GroupListPresenter presenter;
    private LinearLayout emptyLayout;
    private View loadingLayout;

    public GroupListViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public GroupListRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public LinearLayout getEmptyLayout() {
        return emptyLayout;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * showLoading hides the empty panel and restarts the animation. The animation is stopped first
     * because AnimationDrawable.start does nothing while the animation is already running, so this
     * resets it to its first frame.
     */
    public void showLoading(){
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // The drawable is null when the inflated image view has none, and in that case the view is
        // only shown without being animated.
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            animationDrawable.start();
        }
    }

    /**
     * Only the loading view is hidden here. Whether the list or the empty panel is shown
     * afterwards is left to the caller.
     */
    public void hideLoadingLayout(){
        loadingLayout.setVisibility(View.GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    private AnimationDrawable animationDrawable;
    @Override
    protected View initView() {
        RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
        rl.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1, null,0));
        adapter =new GroupListRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        presenter = new GroupListPresenter(this);
        // The empty panel starts hidden and fills the whole area. It is shown only by code that
        // reaches it through getEmptyLayout.
        emptyLayout = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER);
        emptyLayout .setVisibility(View.GONE);
        emptyLayout .setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new Rect(0, 0, 0, 0), null));
        gEmptyLayout(emptyLayout);
        // The layout is inflated with no parent, so it gets no layout params from one. The
        // RelativeLayout params, including the centering, are set on it explicitly.
        loadingLayout = View.inflate(mContext, R.layout.net_loading_anim_layout, null);
        loadingLayout.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)));
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView loadingIv = (ImageView) loadingLayout.findViewById(R.id.imageview);
        // The cast assumes the image view in net_loading_anim_layout holds an AnimationDrawable.
        // Any other drawable type throws a ClassCastException.
        animationDrawable = (AnimationDrawable) loadingIv.getDrawable();
        // The RelativeLayout draws its children in the order they are added, so the loading view
        // sits above the empty panel, which sits above the list.
        rl.addView(mRecyclerView);
        rl.addView(emptyLayout);
        rl.addView(loadingLayout);
        // showLoading is called last because it needs both emptyLayout and animationDrawable to be
        // set.
        showLoading();
        return rl;
    }
    /**
     * Fills the empty panel with an icon, a message and a button. The button gets the
     * "/MsgRouter/INITIATECHAT" path through RouterConfig.goToPath.
     */
    private void gEmptyLayout(LinearLayout emptyLayout) {
        ImageView iv =ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER), R.mipmap.icon_group_none, null);
        emptyLayout.addView(iv);
        TextView name = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, new Rect(0,UIUtils.getWR1080P(mContext,70),0,0), Gravity.CENTER), "您还加入任何群聊", 16, 0xff666666);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        emptyLayout.addView(name);
        TextView deniedBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, new Rect(0,UIUtils.getWR(mContext, 0.0259f),0,0), Gravity.CENTER), "创建一个群聊", 16,  getContext().getResources().getColor(R.color.colorPrimary));
        deniedBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        deniedBtn.setPadding(50,10,50,10);
        deniedBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, Color.WHITE,1,getContext().getResources().getColor(R.color.colorPrimary),10));
        emptyLayout.addView(deniedBtn );
        RouterConfig.goToPath(deniedBtn, "/MsgRouter/INITIATECHAT");
    }

    public void didGroupList() {
        presenter.didGroupList();
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("群组");
    }

    public class GroupListRecyclerViewAdapter extends RecyclerView.Adapter<GroupListRecyclerViewHolder> {


        /**
         * A null list gives zero rows through getItemCount.
         */
        private List<MsgGroupListPojo.MsgGroupListi> add_list;

        public void setAdd_list(List<MsgGroupListPojo.MsgGroupListi> add_list) {
            this.add_list = add_list;
            notifyDataSetChanged();
        }

        @Override
        public GroupListRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0,0);
            base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,null,0));
            return new GroupListRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(final GroupListRecyclerViewHolder holder, int position) {
            final MsgGroupListPojo.MsgGroupListi item = add_list.get(position);

            holder.setIv(item.getAvatar());
            holder.setName(item.getGroup_name());
            // The listener is set on the whole row and replaced on each bind, so a recycled row
            // opens the group it currently shows.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat route receives the group's hx_group_id under the key "userId", the
                    // group id and name, and chatType 2.
                    ARouter.getInstance().
                            build("/MsgRouter/MR_MSGCHAT")
                            .withString("userId",item.getHx_group_id())
                            .withString("groupid",item.getGroup_id())
                            .withString("nickname",item.getGroup_name())
                            .withInt("chatType",2)
                            .navigation();

                }
            });

        }

        @Override
        public int getItemCount() {
            return add_list == null ? 0 : add_list.size();
        }
    }
    public class GroupListRecyclerViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView iv;
        private TextView name;
        public void setIv(String path) {
            // Disk caching is turned off for group avatars, unlike the friend rows. A load not
            // served from Glide's memory cache therefore fetches the image again.
            Glide.with(mContext).load(path).diskCacheStrategy( DiskCacheStrategy.NONE ) .placeholder(R.mipmap.thum_goods).into(iv);
        }
    public View getView() {
        return view;
    }

    public void setName(String name) {
        this.name.setText(name);
    }


    /**
     * itemView must be a LinearLayout because of the cast, and onCreateViewHolder always supplies
     * one.
     */
    public GroupListRecyclerViewHolder(final View itemView) {
        super(itemView);
        view = itemView;
        initLayout((LinearLayout) itemView);
    }
    private void initLayout(final LinearLayout parent) {
        // The row is laid out the same way as an application row, with an image and a one-line
        // name, but it has no buttons. A tap on the whole row is its only action.
        LinearLayout base = ui.gLinearLayout(mContext, 1, 0, 16);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext,196), null));
        parent.addView(base);
        iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,140), UIUtils.getWR1080P(mContext, 140), new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER_VERTICAL),0,null);
        base.addView(iv);
        name = ui.gTextView(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, null, Gravity.CENTER_VERTICAL), "", 16, 0xff333333);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        base.addView(name);
        addLineMatch(parent);
    }
}
}

/*
 * Builds, entirely in code, a screen that lists a group's members and lets the user remove a
 * member who is not the owner by long-pressing its row and confirming a dialog. The group ids come
 * from the Activity intent in beforeInitView. initView then stacks the list, a hidden empty-state
 * panel and a centred loading animation in one RelativeLayout, shows the loading state and asks
 * the presenter for the contact list. The inner adapter keeps the member list and binds each row
 * through the inner view holder. A confirmed deletion is passed to the same presenter with that
 * row's user id and hx username.
 */
package com.brimetro.zuzifresh.social.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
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

import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.net.pojo.msg.ContactListiPojo;
import com.brimetro.zuzifresh.social.presenter.DeleteContactsPresenter;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * The presenter, adapter and layout fields are assigned in initView and stay null until it has
 * run, and the public getters return them as they are.
 */
public class DeleteContactsViewHolder extends BaseActViewHolder {
    private RecyclerView mRecyclerView;
    private LinearLayout emptyLayout;
    private SocialListRecyclerViewAdapter adapter;
    private DeleteContactsPresenter presenter;
    private View loadingLayout;
    /**
     * Read from the intent extra of the same name. It is null when that extra is absent, and then
     * the confirm button in the delete dialog does nothing.
     */
    private String hx_groupid;
    /**
     * Taken from the loading view's image by a cast. It is null when that image has no drawable,
     * which is why both loading methods check it.
     */
    private AnimationDrawable animationDrawable;
    private String groupid;

    public DeleteContactsViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }
    public Activity getActivity() {
        return castAct(mContext);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Both ids come from the launching Activity's intent, so a missing extra leaves its field
        // null.
        groupid = castAct(mContext).getIntent().getStringExtra("groupid");
        hx_groupid = castAct(mContext).getIntent().getStringExtra("hx_groupid");
    }
    /**
     * A running animation is stopped before start, because AnimationDrawable.start only restarts
     * from the first frame when it is not running. The empty panel is hidden so the two states
     * never show together.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        if (animationDrawable != null) {
            if (animationDrawable.isRunning())
                animationDrawable.stop();
            animationDrawable.start();
        }
    }

    /**
     * Hides only the loading view and leaves the empty panel's visibility for the caller to
     * decide.
     */
    public void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
    @Override
    protected View initView() {
        RelativeLayout rl = ui.gRelativeLayout(mContext,0,0);
        rl.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));
        LinearLayout base = ui.gLinearLayout(mContext,0,0xfff3f3f3,0);
        // The hint's margins are scaled against a 1080-wide layout, and the 16 passed here is
        // replaced on the next line by a pixel size from UIUtils.
        TextView name = ui.gTextView(mContext,ui.gRelativeLayoutParams(-1,-2,new Rect(UIUtils.getWR1080P(mContext,30),UIUtils.getWR1080P(mContext,10),0,UIUtils.getWR1080P(mContext,10)),null),"*长按条目删除群成员",16,0xff666666);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext, 35));
        base.addView(name);

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        // A weight of 1 lets the list take all the height left below the hint line.
        mRecyclerView.setLayoutParams(ui.gLinearLayoutParams(-1, -1, 1,null, Gravity.NO_GRAVITY));
        adapter = new SocialListRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        base.addView(mRecyclerView);
        // Created once the adapter exists, because the presenter receives this holder and is asked
        // for data at the end of this method.
        presenter = new DeleteContactsPresenter(this);

        emptyLayout = ui.gLinearLayout(mContext,0,0,Gravity.CENTER);
        emptyLayout.setVisibility(View.GONE);
        // The panel overlays the list with a scaled top margin. It starts GONE and stays hidden
        // until something shows it through getEmptyLayout.
        emptyLayout.setLayoutParams(ui.gRelativeLayoutParams(-1,-1,new Rect(0,UIUtils.getWR1080P(mContext,55),0,0),null));
        gEmptyLayout(emptyLayout);

        // Children of a RelativeLayout draw in the order they are added, so the empty panel sits
        // above the list and the loading view, added last, sits above both.
        rl.addView(base);
        rl.addView(emptyLayout);
        loadingLayout = View.inflate(mContext,R.layout.net_loading_anim_layout,null);
        loadingLayout.setLayoutParams(ui.gRelativeLayoutParams(-2,-2,null,ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)));
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) loadingLayout.findViewById(R.id.imageview);
        // This cast throws ClassCastException unless the layout's image holds an animation-list
        // drawable.
        animationDrawable = (AnimationDrawable) iv.getDrawable();
        rl.addView(loadingLayout);
        // Loading is shown before the request goes out, so the screen shows the animation until
        // results are handled.
        showLoading();

        // The list is requested last, after every view the presenter can reach through the getters
        // exists.
        presenter.didContactList();
        return rl;
    }

    public SocialListRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public LinearLayout getEmptyLayout() {
        return emptyLayout;
    }

    /**
     * Fills the empty panel with an icon, a message and an outlined button, and RouterConfig ties
     * the button to the add-friends route.
     */
    private void gEmptyLayout(LinearLayout emptyLayout) {
        ImageView iv = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(-2, -2, null,Gravity.CENTER),R.mipmap.icon_contact_none, null);
        emptyLayout.addView(iv);
        TextView name = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,0,new Rect(0, UIUtils.getWR1080P(mContext,70),0,0),Gravity.CENTER),"您还没有任何好友",16,0xff666666);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext, 48));
        emptyLayout.addView(name);
        TextView deniedBtn = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,0, new Rect(0, UIUtils.getWR(mContext, 0.0259f),0,0),Gravity.CENTER) ,"添加好友",16,getContext().getResources().getColor(R.color.colorPrimary));
        deniedBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext, 38));
        // This padding is in raw pixels, unlike the screen-scaled margins around it, so the
        // button's size varies with density.
        deniedBtn.setPadding(50,10,50,10);
        deniedBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE,Color.WHITE,1,getContext().getResources().getColor(R.color.colorPrimary),10));
        emptyLayout.addView(deniedBtn);

        RouterConfig.goToPath(deniedBtn,"/MsgRouter/ADDFRIENDS");
    }

    public String getHx_groupid() {
        return hx_groupid;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("删除成员");
    }

    public class SocialListRecyclerViewAdapter extends RecyclerView.Adapter<SocialListRecyclerViewHolder> {

        private List<ContactListiPojo.ContactListi> add_list;

        /**
         * Stores the given list without copying it and redraws every row. Passing null makes
         * getItemCount report zero.
         */
        public void setAdd_list(List<ContactListiPojo.ContactListi> add_list) {
            this.add_list = add_list;
            notifyDataSetChanged();
        }

        @Override
        public SocialListRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext,0,0,0);
            base.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_pressed}, new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.WHITE), new ColorDrawable(Color.LTGRAY)));
            base.setLayoutParams(ui.gLinearLayoutParams(-1,-2,null,0));
            return new SocialListRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(SocialListRecyclerViewHolder holder, int position) {
            // Rows are recycled, so each bind must set the name, the image and the long-press
            // listener again.
            final ContactListiPojo.ContactListi item = add_list.get(position);
            holder.setIv(item.getHead_img());

            // An is_owner value of 1 marks the owner, whose row shows a fixed label instead of a
            // name and gets no delete action.
            if(item.getIs_owner() == 1){
                holder.setName("群主");
                // recycled rows may still carry a delete listener from a member row
                holder.getView().setOnLongClickListener(null);
            }else{
                // A non-empty remark takes precedence. For example, with remarks null or "" the
                // row shows user_name.
                holder.setName(TextUtils.isEmpty(item.getRemarks()) ? item.getUser_name() : item.getRemarks());
                holder.getView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
                        mMaterialDialog.setTitle("温馨提示:")
                                .setMessage("确定删除该成员吗？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // With an empty hx_groupid the confirm tap does nothing
                                        // and the dialog stays open.
                                        if(!TextUtils.isEmpty(hx_groupid)){
                                            presenter.didDeleteContacts(item.getUser_id(),item.getHx_username());
                                            mMaterialDialog.dismiss();
                                        }
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();
                        // Returning true consumes the long press, so no ordinary click is
                        // delivered after it.
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView can lay out before setAdd_list is
            // called.
            return add_list == null ? 0 : add_list.size();
        }
    }

    /**
     * Builds its row inside the view passed from onCreateViewHolder, and the constructor's cast
     * requires that view to be a LinearLayout.
     */
    public class SocialListRecyclerViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private TextView name;
        private ImageView checkBox;

        public View getView() {
            return view;
        }

        private View view;

        public ImageView getCheckBox() {
            return checkBox;
        }

        /**
         * Glide cancels any earlier request on this ImageView, so a recycled row shows the
         * placeholder rather than the previous member's picture while the new one loads.
         */
        public void setIv(String path) {
            Glide.with(mContext)
                    .load(path)
                    .placeholder(R.mipmap.thum_goods)
                    .into(iv);
        }

        public void setName(String name) {
            this.name.setText(name);
        }

        public SocialListRecyclerViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            LinearLayout base = ui.gLinearLayout(mContext,1,0,Gravity.CENTER_VERTICAL);
            // The row height is 196 units of a 1080-wide layout, scaled to the real screen width
            // by UIUtils.
            base.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR1080P(mContext, 196), null));
            parent.addView(base);
            iv = ui.gImageView(mContext, null,
                    ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 140), UIUtils.getWR1080P(mContext, 140), new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER_VERTICAL), 0, null);
            base.addView(iv);
            // A width of 0 with weight 1 gives the name all the space between the avatar and the
            // check box, and long names are cut with an ellipsis on one line.
            name = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, 1, null, Gravity.CENTER_VERTICAL), "", 16, 0xff333333);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            name.setSingleLine();
            name.setEllipsize(TextUtils.TruncateAt.END);
            base.addView(name);

            checkBox = new ImageView(mContext);
            checkBox.setLayoutParams(ui.gLinearLayoutParams(-2,-2,new Rect(0,0, UIUtils.getWR(mContext,0.037f),0),Gravity.CENTER));
            checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}, getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal), getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
            // When selected, the state list shows the checked icon. Because the view is GONE, it
            // takes no space in the row.
            checkBox.setSelected(true);
            checkBox.setVisibility(View.GONE);
            base.addView(checkBox);

            addLineMatch(parent);
        }
    }
}

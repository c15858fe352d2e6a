/*
 * Builds the contacts screen as a RelativeLayout that stacks an inflated IndexableLayout list, an
 * empty-state view and a loading animation, in that order. ContactAdapter draws letter-group title
 * rows and contact rows. Tapping a contact opens its profile with type 1, and a long press asks
 * for confirmation before passing the contact's user id to ContactListPresenter.didDeleteContact.
 * MenuHeaderAdapter adds one fixed header block with entries for "申请与通知" and "群聊". The presenter
 * is built with this holder. The getters, showLoading and hideLoadingLayout expose the adapter and
 * control which of the stacked views is showing.
 */
package com.brimetro.zuzifresh.social.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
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
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.social.entiry.ContactEntity;
import com.brimetro.zuzifresh.social.presenter.ContactListPresenter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class ContactListViewHolder extends BaseActViewHolder {
    /**
     * Created in initView before it is attached to the IndexableLayout; getAdapter hands out this
     * same instance.
     */
    private ContactAdapter mAdapter;
    private ContactListPresenter presenter;
    /**
     * Inflated from R.layout.activity_contact_list; it must contain an IndexableLayout with id
     * indexableLayout, or initView fails on the cast or the null result.
     */
    private View contactParentLayout;

    public View getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Shows the spinner and hides the empty state together, so both are never visible at once
     * after this call.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        if (animationDrawable != null) {
            // AnimationDrawable.start does nothing while the animation is already running, so
            // stopping it first makes every call restart from the first frame.
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            animationDrawable.start();
        }
    }

    private View loadingLayout ;
    private AnimationDrawable animationDrawable;
    /**
     * Stops the animation along with hiding the view. It leaves emptyLayout untouched, so the
     * caller decides separately whether the empty state should appear.
     */
    public void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    public ContactListPresenter getPresenter() {
        return presenter;
    }

    public ContactAdapter getAdapter() {
        return mAdapter;
    }

    public ContactListViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        RelativeLayout rl=ui.gRelativeLayout(mContext,0,0);
        rl.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));
        contactParentLayout=View.inflate(mContext,R.layout.activity_contact_list,null);
        IndexableLayout indexableLayout = (IndexableLayout) contactParentLayout.findViewById(R.id.indexableLayout);
        contactParentLayout.setLayoutParams(ui.gRelativeLayoutParams(-1,-1,null,null));
        // 设置RecyclerView 的LayoutManager
        indexableLayout.setLayoutManager(new LinearLayoutManager(mContext));
        // 设置Adapter
        mAdapter = new ContactAdapter();
        indexableLayout.setAdapter(mAdapter);

        // Set before the header is added and before the presenter is created, so the list is fully
        // configured when the presenter receives this holder.
        indexableLayout.setCompareMode(0);
        // The header is indexed under "搜", has a null title and takes the one-element list from
        // initMenuDatas, so it yields a single menu block.
        indexableLayout.addHeaderAdapter(new MenuHeaderAdapter("搜", null, initMenuDatas()));

        presenter=new ContactListPresenter(this);
        emptyLayout=ui.gLinearLayout(mContext,0,0,Gravity.CENTER);
        emptyLayout.setVisibility(View.GONE);
        // Fills the parent but is pushed down by a top margin, so the icon and text sit below the
        // top of the screen rather than centered.
        emptyLayout.setLayoutParams(ui.gRelativeLayoutParams(-1, -1, new Rect(0, UIUtils.getWR1080P(mContext,394),0,0),null));
        loadingLayout = View.inflate(mContext,R.layout.net_loading_anim_layout,null);
        loadingLayout.setLayoutParams(ui.gRelativeLayoutParams(-2,-2,null,ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)));
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) loadingLayout.findViewById(R.id.imageview);
        // The cast requires the image in net_loading_anim_layout to carry an AnimationDrawable;
        // any other drawable type throws ClassCastException here.
        animationDrawable = (AnimationDrawable)iv.getDrawable();

        gEmptyLayout(emptyLayout);
        // Children added later draw on top in a RelativeLayout, so the loading view covers the
        // empty view, which covers the list.
        rl.addView(contactParentLayout);
        rl.addView(emptyLayout);
        rl.addView(loadingLayout);
        // Makes the first display show the running spinner with the empty view hidden, before any
        // data has arrived.
        showLoading();
        return rl;
    }
    public LinearLayout getEmptyLayout() {
        return emptyLayout;
    }
    private LinearLayout emptyLayout;
    /**
     * Fills the given layout with an icon, the "您还没有任何好友" message and an outlined "添加好友" button,
     * stacked top to bottom.
     */
    private void gEmptyLayout(LinearLayout emptyLayout) {


        ImageView iv=ui.gImageView(mContext,null,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER), R.mipmap.icon_contact_none,null);
        emptyLayout.addView(iv);
        TextView name=ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,0,new Rect(0, UIUtils.getWR1080P(mContext, 70),0,0),Gravity.CENTER),"您还没有任何好友",16,0xFF666666);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,48));
        emptyLayout.addView(name);
        TextView deniedBtn=ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,0,new Rect(0, UIUtils.getWR(mContext, 0.0259f),0,0),Gravity.CENTER),"添加好友",16,getContext().getResources().getColor(R.color.colorPrimary));
        deniedBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,38));
        deniedBtn.setPadding(50, 10, 50, 10);
        deniedBtn.setBackgroundDrawable(ui.gGradientDrawable(Color.TRANSPARENT, 0xFFFFFFFF, 1, getContext().getResources().getColor(R.color.colorPrimary), 10.0f));
        emptyLayout.addView(deniedBtn);
        // Passes the button and the add-friends route path to RouterConfig.goToPath; the header
        // entries use the same call for their routes.
        RouterConfig.goToPath(deniedBtn, "/MsgRouter/ADDFRIENDS");
    }

    /**
     * 菜单和标题栏一样是 自定义的 IndexableHeaderAdapter
     */
    private List<ContactEntity> initMenuDatas() {
        // Exactly one element means one header content row. Its fields are never read, because
        // onBindContentViewHolder ignores the entity.
        List<ContactEntity> list = new ArrayList<>();
        // 这个Model是Bean类, 此时代表 menus指示的数据, 没有实际意义
        list.add(new ContactEntity());
        return list;
    }
    @Override
    protected void initToolBar(View toolbar) {
        // Only the title is set. No right-hand action is shown, unlike the add-friend search
        // screen.
        setTitle("通讯录");

    }
    class MenuHeaderAdapter extends IndexableHeaderAdapter<ContactEntity> {
        /**
         * Returned by getItemViewType as this header's view type.
         */
        private static final int TYPE = 1;
        public MenuHeaderAdapter(String index, String indexTitle, List<ContactEntity> datas) {
            super(index, indexTitle, datas);
        }
        @Override
        public int getItemViewType() {
            return TYPE;
        }
        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            // Lays out two entries, each followed by a full-width divider. The ids label1 and
            // label2 set below are the keys VH uses to find them again.
            LinearLayout base=ui.gLinearLayout(mContext,0,0,Gravity.CENTER_VERTICAL);
            View applyView=gItem("申请与通知",R.mipmap.icon_msg_addfreiends);
            applyView.setId(R.id.label1);
            base.addView(applyView);

            addLineMatch(base);

            View groupChatView=gItem("群聊", R.mipmap.icon_msg_groupchat);
            groupChatView.setId(R.id.label2);
            base.addView(groupChatView);
            addLineMatch(base);

            return new VH(base);
        }

        private View gItem(String title, int iconRes) {
            LinearLayout base=ui.gLinearLayout(mContext,1,0,Gravity.CENTER_VERTICAL);
            // Each entry is a fixed-height horizontal row with the icon, then a single-line title
            // that takes the rest of the width and ends with an ellipsis.
            base.setLayoutParams(ui.gRecyclerViewLayoutParams( -1,UIUtils.getWR1080P(mContext,196),null));
            ImageView iv=ui.gImageView(mContext,null,ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,140),UIUtils.getWR1080P(mContext,140), new Rect(UIUtils.getWR(mContext,0.0277f),0,UIUtils.getWR(mContext,0.0277f),0),Gravity.CENTER_VERTICAL), iconRes,null);
            base.addView(iv);
            final TextView name=ui.gTextView(mContext,ui.gLinearLayoutParams(0,-2,1,null,Gravity.CENTER_VERTICAL),title,16,0xFF333333);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
            name.setSingleLine();
            name.setEllipsize(TextUtils.TruncateAt.END);
            base.addView(name);
            return base;
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, ContactEntity entity) {
            VH vh = (VH) holder;
            RouterConfig.goToPath( vh.getApplyView(),"/MsgRouter/FRIENDSAPPLY");
            RouterConfig.goToPath( vh.getGroupChatView(),"/MsgRouter/GROUPLIST");
        }
        // 这里定义一份ViewHolder, 代替原来在 Adapter中的ViewHolder
        private class VH extends RecyclerView.ViewHolder {
            private View view;
            private View  applyView, groupChatView;

            public View getApplyView() {
                return applyView;
            }

            public View getGroupChatView() {
                return groupChatView;
            }

            public View getView() {
                return view;
            }

            /**
             * Looks up the two entries by the ids set in onCreateContentViewHolder; if those ids
             * changed, both getters would return null and binding would throw.
             */
            public VH(View itemView) {
                super(itemView);
                view = itemView;
                applyView = itemView.findViewById(R.id.label1);
                groupChatView=itemView.findViewById(R.id.label2);
            }

        }
    }



    /**
     * Supplies two row kinds to the IndexableLayout: letter titles built by
     * onCreateTitleViewHolder and contacts built by onCreateContentViewHolder.
     */
    public class ContactAdapter extends IndexableAdapter<ContactEntity> {

        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            LinearLayout base=ui.gLinearLayout(mContext,1,0xFFF6F6F6,Gravity.CENTER_VERTICAL);
            base.setLayoutParams( ui.gRecyclerViewLayoutParams( -1,UIUtils.getWR1080P(mContext,58),null));
            // "A" is only an initial value; onBindTitleViewHolder replaces it with the group's
            // index title.
            TextView name=ui.gTextView(mContext,ui.gLinearLayoutParams(0,-2,1,null,Gravity.CENTER_VERTICAL),"A",16,0xFF999999);
            name.setId(R.id.label1);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,35));
            ui.setPadding(name,new Rect(UIUtils.getWR(mContext,0.0277f),0,0,0));
            base.addView(name);
            return new IndexVH(base);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            // The outer vertical wrapper holds the row plus a divider below it. The wrapper is
            // what ContentVH receives, so click and long-click cover both.
            LinearLayout temp=ui.gLinearLayout(mContext,0,0,Gravity.CENTER_VERTICAL);

            LinearLayout base=ui.gLinearLayout(mContext,1,0,Gravity.CENTER_VERTICAL);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams( -1,UIUtils.getWR1080P(mContext,196),null));
            temp.addView(base);
            temp.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext, 0.0018f), new Rect(0,0,UIUtils.getWR(mContext, 0.037f),0)),Color.LTGRAY));
            // No image resource at creation; the avatar is loaded per contact by Glide during
            // binding.
            ImageView iv=ui.gImageView(mContext,null,ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,140),UIUtils.getWR1080P(mContext,140), new Rect(UIUtils.getWR(mContext,0.0277f),0,UIUtils.getWR(mContext,0.0277f),0),Gravity.CENTER_VERTICAL), 0,null);
            iv.setId(R.id.imageview);
            base.addView(iv);
            TextView name=ui.gTextView(mContext,ui.gLinearLayoutParams(0,-2,1,null,Gravity.CENTER_VERTICAL),"",16,0xFF333333);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
            name.setId(R.id.label2);
            name.setSingleLine();
            name.setEllipsize(TextUtils.TruncateAt.END);
            base.addView(name);
            return new ContentVH(temp);
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            IndexVH vh = (IndexVH) holder;
            vh.getTv().setText(indexTitle);
        }
        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final ContactEntity entity) {
            ContentVH vh = (ContentVH) holder;
            // The placeholder shows until the avatar loads, and stays if the load fails to replace
            // it.
            Glide.with(mContext).load(entity.getAvatar()).placeholder(R.mipmap.thum_goods).into(vh.getIv());
            vh.getTv().setText(entity.getNick() + "");
            // Listeners are set again on each bind because holders are recycled. The final entity
            // parameter makes each click act on the contact currently bound, not on an earlier
            // one.
            vh.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToResult(entity);
                }
            });

            vh.getView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A new dialog is built for each long press. Confirming deletes by user_id and
                    // then dismisses; cancelling only dismisses.
                    final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
                    mMaterialDialog.setTitle("温馨提示:").setMessage("确定要删除该好友吗?").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.didDeleteContact(entity.getUser_id());
                            mMaterialDialog.dismiss();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                    // Returning true consumes the long press, so the row's click listener does not
                    // also open the profile afterwards.
                    return true;
                }
            });
        }

        /**
         * Profile fields come straight from the entity: mobile is passed as phone and remarks as
         * nickname, with type 1 set for an existing contact.
         */
        private void goToResult(ContactEntity entity) {
            ARouter.getInstance()
                    .build("/MsgRouter/USERPROFILE")
                    .withInt("type",1)
                    .withString("username",entity.getUsername())
                    .withString("avator",entity.getAvatar())
                    .withString("phone",entity.getMobile())
                    .withString("nickname",entity.getRemarks())
                    .withString("hx_username",entity.getHx_username())
                    .withString("user_id",entity.getUser_id())
                    .navigation();
        }

        private class ContentVH extends RecyclerView.ViewHolder {
            private View view;
            private TextView tv;
            private ImageView iv;

            public View getView() {
                return view;
            }

            public TextView getTv() {
                return tv;
            }

            public ImageView getIv() {
                return iv;
            }

            /**
             * Both lookups search inside the wrapper built in onCreateContentViewHolder, relying
             * on its ids label2 and imageview.
             */
            public ContentVH(View itemView) {
                super(itemView);
                view = itemView;
                tv = (TextView) itemView.findViewById(R.id.label2);
                iv = (ImageView) itemView.findViewById(R.id.imageview);
            }

        }
        private class IndexVH extends RecyclerView.ViewHolder {

            private TextView tv;

            public TextView getTv() {
                return tv;
            }

            public IndexVH(View itemView) {
                super(itemView);
                // Finds the title text by the id label1 set in onCreateTitleViewHolder.
                tv = (TextView) itemView.findViewById(R.id.label1);

            }

        }
    }

}

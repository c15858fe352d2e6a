/*
 * Lets the user pick contacts from an indexed, letter-grouped list and submit them to be added to
 * a group. The group ids come from the launching Intent, initView builds the list, an empty-state
 * panel and a loading overlay, and it creates the ContactAdapter and the presenter. ContactAdapter
 * keeps each row's selection in the ContactEntity checked flag, and the toolbar confirm button
 * reads those flags back as a user-id string and a member array for
 * presenter.didAddContactstoGroup. getAdapter, getPresenter, getEmptyLayout, showLoading,
 * hideLoadingLayout and finish expose the views and state to outside callers.
 */
package com.brimetro.zuzifresh.social.viewholder;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.social.entiry.ContactEntity;
import com.brimetro.zuzifresh.social.presenter.SelectedContactsPresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class SelectedContactsViewHolder extends BaseActViewHolder {
    /**
     * Assigned in initView. It stays null until then, which is why the confirm click handler
     * checks it before counting selections.
     */
    private ContactAdapter mAdapter;
    private SelectedContactsPresenter presenter;
    private View contactParentLayout;
    private LinearLayout emptyLayout;
    private String groupid;
    private View loadingLayout;
    /**
     * Taken from the loading overlay's ImageView in initView. It is null-checked in showLoading
     * and hideLoadingLayout because both can be called before initView has set it.
     */
    private AnimationDrawable animationDrawable;
    private String hx_groupid;

    public String getHx_groupid() {
        return hx_groupid;
    }

    /**
     * AnimationDrawable.start() does nothing on an animation that is already running, so stopping
     * it first makes every call restart the spinner from its first frame. Hiding the empty panel
     * keeps the overlay and the empty state from showing together.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            animationDrawable.start();
        }
    }

    public void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // getStringExtra returns null when the launching Intent lacks the key, so groupid and
        // hx_groupid can both be null.
        groupid = castAct(mContext).getIntent().getStringExtra("groupid");
        hx_groupid = castAct(mContext).getIntent().getStringExtra("hx_groupid");
    }

    public SelectedContactsViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public SelectedContactsPresenter getPresenter() {
        return presenter;
    }

    public ContactAdapter getAdapter() {
        return mAdapter;
    }

    public Activity getActivity() {
        return castAct(mContext);
    }

    @Override
    protected View initView() {
        // Children of this RelativeLayout are stacked in the order they are added, so the loading
        // overlay, added last, draws above both the list and the empty panel.
        RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
        rl.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));

        contactParentLayout = View.inflate(mContext, R.layout.activity_contact_list, null);
        IndexableLayout indexableLayout = (IndexableLayout) contactParentLayout.findViewById(R.id.indexableLayout);
        contactParentLayout.setLayoutParams(ui.gRelativeLayoutParams(-1, -1, null, null));

        // 设置RecyclerView
        indexableLayout.setLayoutManager(new LinearLayoutManager(mContext));

        // 设置适配器
        mAdapter = new ContactAdapter();
        indexableLayout.setAdapter(mAdapter);

        indexableLayout.setCompareMode(0);
        presenter = new SelectedContactsPresenter(this);

        emptyLayout = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER);
        // Starts hidden. It is exposed through getEmptyLayout, and showLoading hides it again.
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setLayoutParams(ui.gRelativeLayoutParams(MATCH_PARENT, MATCH_PARENT, new Rect(0, 0, 0, 0), null));
        gEmptyLayout(emptyLayout);


        loadingLayout = View.inflate(mContext, R.layout.net_loading_anim_layout, null);
        loadingLayout.setLayoutParams(ui.gRelativeLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)));
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) loadingLayout.findViewById(R.id.imageview);
        // The cast requires the ImageView in net_loading_anim_layout to carry an
        // AnimationDrawable. Any other drawable type throws ClassCastException here.
        this.animationDrawable = (AnimationDrawable) iv.getDrawable();


        rl.addView(contactParentLayout);
        rl.addView(emptyLayout);
        rl.addView(loadingLayout);

        // Shows the overlay as soon as the view is built, so the list stays covered until
        // hideLoadingLayout is called.
        showLoading();
        return rl;
    }

    public LinearLayout getEmptyLayout() {
        return emptyLayout;
    }

    /**
     * Fills the empty-state panel with an icon, a message and an outlined button, in that vertical
     * order. The button's click navigation is handed to RouterConfig with the add-friends route
     * path.
     */
    private void gEmptyLayout(LinearLayout emptyLayout) {
        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER),
                R.mipmap.icon_contact_none, null);
        emptyLayout.addView(iv);

        TextView name = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0, new Rect(0, UIUtils.getWR1080P(mContext, 70), 0, 0), Gravity.CENTER), "您还没有任何好友", 16, 0xff666666);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        emptyLayout.addView(name);

        TextView deniedBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0, new Rect(0, UIUtils.getWR(mContext, 0.0259f), 0, 0), Gravity.CENTER), "添加好友", 16, getContext().getResources().getColor(R.color.colorPrimary));
        deniedBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        deniedBtn.setPadding(50, 10, 50, 10);
        deniedBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, Color.WHITE, 1, getContext().getResources().getColor(R.color.colorPrimary), 10));
        emptyLayout.addView(deniedBtn);
        RouterConfig.goToPath(deniedBtn, "/MsgRouter/ADDFRIENDS");
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("新增成员");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("确定");
        getToolbarHolder().getTv_Rtitle().setPadding(UIUtils.getWR1080P(mContext, 20), UIUtils.getWR1080P(mContext, 5), UIUtils.getWR1080P(mContext, 20), UIUtils.getWR1080P(mContext, 5));
        getToolbarHolder().getTv_Rtitle().setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, getContext().getResources().getColor(R.color.colorPrimary), 1, Color.WHITE, 10));
        // Submission needs at least one checked contact. With zero checked, only a toast is shown.
        // Otherwise the comma-joined ids and the member names from the same checked rows go to the
        // presenter.
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    int members = mAdapter.selectCounts();
                    if (members == 0) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "请选择至少一位联系人!");
                    } else {
                        String userids = mAdapter.selectUserIds();
                        String[] memebs = mAdapter.selectUserMember();
                        // selectUserIds returns "" and selectUserMember returns null only when the
                        // adapter has no items, so the presenter is called only when both lookups
                        // found data.
                        if (!TextUtils.isEmpty(userids) && memebs != null) {
                            presenter.didAddContactstoGroup(userids, memebs);
                        }
                    }
                }
            }
        });
    }

    public void finish() {
        castAct(mContext).finish();
    }


    /**
     * IndexableAdapter subclass that creates and binds two row types: letter headers (IndexVH) and
     * contact rows (ContentVH). It keeps the selection on the ContactEntity objects themselves, so
     * selectCounts, selectUserIds and selectUserMember all rescan getItems() for checked entries.
     */
    public class ContactAdapter extends IndexableAdapter<ContactEntity> {
        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            LinearLayout base = ui.gLinearLayout(mContext, 1, 0xfff6f6f6, Gravity.CENTER_VERTICAL);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, UIUtils.getWR1080P(mContext, 58), null));

            // "A" is only a placeholder. onBindTitleViewHolder replaces it with the real index
            // title.
            TextView name = ui.gTextView(mContext, ui.gLinearLayoutParams(0, WRAP_CONTENT, 1, null, Gravity.CENTER_VERTICAL), "A", 16, 0xff999999);
            // IndexVH finds this TextView by R.id.label1, so the id and the lookup must change
            // together.
            name.setId(R.id.label1);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));
            ui.setPadding(name, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0));
            base.addView(name);
            return new IndexVH(base);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            // Outer wrapper that holds the row content followed by a thin divider line. ContentVH
            // receives this wrapper as its itemView, so a click anywhere on the row toggles the
            // selection.
            LinearLayout temp = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);

            LinearLayout base = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, UIUtils.getWR1080P(mContext, 196), null));
            temp.addView(base);

            View lineViewTop = ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f), new Rect(0, 0, UIUtils.getWR(mContext, 0.037f), 0)), Color.LTGRAY);
            temp.addView(lineViewTop);

            ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 140), UIUtils.getWR1080P(mContext, 140),
                    new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER_VERTICAL), 0, null);
            iv.setId(R.id.imageview);
            base.addView(iv);


            TextView name = ui.gTextView(mContext, ui.gLinearLayoutParams(0, WRAP_CONTENT, 1, null, Gravity.CENTER_VERTICAL), "", 16, 0xff333333);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            name.setId(R.id.label2);
            name.setSingleLine();
            name.setEllipsize(TextUtils.TruncateAt.END);
            base.addView(name);

            // Acts as a checkbox through its background. The state list shows the checked image
            // when the view is selected and the normal image otherwise. label3 is the id ContentVH
            // uses to find it.
            ImageView checkBox = new ImageView(mContext);
            checkBox.setId(R.id.label3);
            checkBox.setLayoutParams(ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(0, 0, UIUtils.getWR(mContext, 0.0888f), 0), Gravity.CENTER));
            checkBox.setBackgroundDrawable(ui.getStateListDrawable(
                    new int[]{-android.R.attr.state_selected},
                    new int[]{android.R.attr.state_selected},
                    getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal),
                    getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)
            ));
            // This initial state does not last: onBindContentViewHolder always resets it from
            // entity.isChecked().
            checkBox.setSelected(true);
            base.addView(checkBox);

            return new ContentVH(temp);
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            IndexVH vh = (IndexVH) holder;
            vh.getTv().setText(indexTitle);
        }

        /**
         * Counts checked entries with a full scan. It returns 0 when the adapter has no item list,
         * which the confirm handler treats as nothing selected.
         */
        public int selectCounts() {
            List<ContactEntity> items = getItems();
            if (items == null) {
                return 0;
            }
            int count = 0;
            for (ContactEntity c : items) {
                if (c.isChecked()) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Joins the user ids of checked entries with commas. For example, checked ids 7 and 12
         * build "7,12," and the trailing comma is then removed to give "7,12". With nothing
         * checked it returns "", and with no item list it returns null.
         */
        public String selectUserIds() {
            List<ContactEntity> items = getItems();
            if (items == null) {
                return null;
            }

            StringBuilder sb = new StringBuilder();
            for (ContactEntity c : items) {
                if (c.isChecked()) {
                    sb.append(c.getUser_id() + ",");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }

        /**
         * Collects hx usernames of checked entries in list order, the same order selectUserIds
         * uses, so the two results line up one to one. It returns an empty array when nothing is
         * checked.
         */
        public String[] selectUserMember() {
            List<ContactEntity> items = getItems();
            if (items == null) {
                return null;
            }
            List<String> members = new ArrayList<>();

            for (ContactEntity c : items) {
                if (c.isChecked()) {
                    members.add(c.getHx_username());
                }
            }
            return members.toArray(new String[0]);
        }


        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final ContactEntity entity) {
            final ContentVH vh = (ContentVH) holder;
            Glide.with(mContext).load(entity.getAvatar()).placeholder(R.mipmap.thum_goods).into(vh.getIv());
            vh.getTv().setText(entity.getNick() + "");

            // Recycled holders keep their old selected state, so it must be set on every bind from
            // the entity. Otherwise a reused row would show a previous contact's checkmark.
            vh.getCheckbox().setSelected(entity.isChecked());

            vh.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the visible state first, then copies it onto the entity, so the entity
                    // flag always matches what is shown.
                    vh.getCheckbox().setSelected(!vh.getCheckbox().isSelected());
                    entity.setChecked(vh.getCheckbox().isSelected());
                    // Rebinds every visible row so they all redraw from their entity flags.
                    notifyDataSetChanged();
                    int count = selectCounts();
                    // Rescans all items so the confirm label shows the current total. For example,
                    // with 3 contacts checked the count 3 is appended in parentheses, and at 0 the
                    // plain label comes back.
                    getToolbarHolder().getTv_Rtitle().setText((count == 0 ? "确定" : "确定(" + count + ")"));
                }
            });
        }

        /**
         * Finds its child views by the ids set in onCreateContentViewHolder (label2, imageview,
         * label3). It keeps itemView as view so the bind step can attach the row click listener.
         */
        private class ContentVH extends RecyclerView.ViewHolder {
            private TextView tv;
            private ImageView iv;
            private View view;
            private final ImageView checkbox;

            public ImageView getCheckbox() {
                return checkbox;
            }

            public View getView() {
                return view;
            }

            public TextView getTv() {
                return tv;
            }

            public ImageView getIv() {
                return iv;
            }

            public ContentVH(View itemView) {
                super(itemView);
                this.view = itemView;
                tv = (TextView) itemView.findViewById(R.id.label2);
                iv = (ImageView) itemView.findViewById(R.id.imageview);
                checkbox = (ImageView) itemView.findViewById(R.id.label3);
            }
        }

        /**
         * Holds the header's TextView, looked up by R.id.label1.
         */
        private class IndexVH extends RecyclerView.ViewHolder {

            private TextView tv;

            public TextView getTv() {
                return tv;
            }

            public IndexVH(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.label1);
            }
        }
    }
}

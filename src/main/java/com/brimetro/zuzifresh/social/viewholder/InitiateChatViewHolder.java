/*
 * Builds a contact-picker screen: a "choose a group" entry row, a white list of contacts with
 * toggleable check marks, and an empty-state panel, all stacked in a RelativeLayout. initView
 * creates the adapter and presenter and then asks the presenter for the contact list, while
 * getAdapter and getEmptyLayout give outside code access to the list adapter and the empty panel.
 * The toolbar's right-hand "确定" button reads the checked contacts: a single contact opens a
 * one-to-one chat by route, and two or more create an IM group whose name and id are then passed
 * to the presenter together with the loading dialog. The check state is stored on each contact
 * item, so the rows and the confirm action share it.
 */
package com.brimetro.zuzifresh.social.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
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
import com.hyphenate.chat.EMGroup;
import com.evlato.realmpojo.UserInfoPojo;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.net.pojo.msg.ContactListiPojo;
import com.brimetro.zuzifresh.social.presenter.InitailChatListPresenter;
import com.brimetro.zuzifresh.utils.IMUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class InitiateChatViewHolder extends BaseActViewHolder {

    private RecyclerView           mRecyclerView;
    private SocialListRecyclerViewAdapter adapter;
    private InitailChatListPresenter      presenter;

    /**
     * Created anew on every multi-contact confirm; on success it is passed to
     * presenter.didAddGroup, and on failure it is closed here.
     */
    private LoadingDialog mLoadding;

    /**
     * Added to the root after the list column, so it draws on top of the list; it starts GONE and
     * nothing in this class shows it.
     */
    private LinearLayout emptyLayout;

    public InitiateChatViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        /*根布局*/
        RelativeLayout rl = (RelativeLayout) ui.gRelativeLayout(mContext, 0, 0);

        // Holds the group entry row, the spacer and the contact list, in that order.
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        /*选择群聊*/
        gSearchAddressL(base);
        /*适配间隔*/
        addPadding28(base);

        /*获得联系人数据列表*/
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        //纵向布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        //RecyclerView的 Params
        mRecyclerView.setLayoutParams(ui.gLinearLayoutParams(-1, -1, 1f, null, 0));
        //添加Adapter
        adapter = new SocialListRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        base.addView(mRecyclerView);

        /*网络请求*/
        presenter = new InitailChatListPresenter(this);

        // Gravity.CENTER centres the empty-state image, text and button as a group.
        emptyLayout = (LinearLayout) ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER);
        emptyLayout.setVisibility(View.GONE);
        // The top margin, scaled from 193 units at 1080p, keeps the empty panel from covering the
        // group entry row.
        emptyLayout.setLayoutParams(ui.gRelativeLayoutParams(-1, -1, new Rect(0, UIUtils.getWR1080P(mContext, 193), 0, 0), null));
        gEmptyLayout(emptyLayout);

        rl.addView(base);
        rl.addView(emptyLayout);
        // The list request is issued last, so the adapter and the empty panel already exist when
        // it goes out.
        presenter.didContactList();

        return rl;
    }

    public SocialListRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public LinearLayout getEmptyLayout() {
        return emptyLayout;
    }

    private void gEmptyLayout(LinearLayout emptyLayout) {
        // Builds the empty state: an illustration, a grey "no friends yet" message, and an
        // outlined button that opens the add-friends route.
        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER), R.mipmap.icon_contact_none, null);
        emptyLayout.addView(iv);

        TextView name = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, 0f, new Rect(0, UIUtils.getWR1080P(mContext, 70), 0, 0), Gravity.CENTER), "您还没有任何好友", 16, 0xff666666);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        emptyLayout.addView(name);

        TextView deniedBtn = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, 0f, new Rect(0, UIUtils.getWR(mContext, 0.0259f), 0, 0), Gravity.CENTER), "添加好友", 16, getContext().getResources().getColor(R.color.colorPrimary));
        deniedBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        // These padding values are raw pixels, not scaled like the other sizes here.
        deniedBtn.setPadding(50, 10, 50, 10);
        // White fill with a 1-unit primary-colour border and corner radius 10, so the button looks
        // outlined.
        deniedBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, Color.WHITE, 1, getContext().getResources().getColor(R.color.colorPrimary), 10f));
        emptyLayout.addView(deniedBtn);

        RouterConfig.goToPath(deniedBtn, "/MsgRouter/ADDFRIENDS");
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("选择联系人");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("确定");
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    // Returns null only when no list has been set, and an empty list when nothing
                    // is checked; both cases stop here with a toast.
                    List<ContactListiPojo.ContactListi> members = adapter.selectUsers();
                    if (members == null || members.size() == 0) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "请选择至少一位联系人!");
                        return;
                    }
                    // For one contact, the chat opens with that contact's IM username, and the
                    // title is the remark, falling back to user_name when the remark is empty, the
                    // same rule the rows use.
                    if (members.size() == 1) {
                        ARouter.getInstance()
                                .build("/MsgRouter/MR_MSGCHAT")
                                .withString("userId", members.get(0).getHx_username())
                                .withString("nickname", TextUtils.isEmpty(members.get(0).getRemarks()) ? members.get(0).getUser_name() : members.get(0).getRemarks()).navigation();
                    } else {
                     /*多人时创建群组*/
                        List<String> usernames = new ArrayList<>();
                        // Collects the IM usernames of the checked contacts in list order; these
                        // become the group members passed to IMUtils.createGroup.
                        for (int i = 0; i < members.size(); i++) {
                            if (members.get(i).isChecked()) {
                                usernames.add(members.get(i).getHx_username());
                            }
                        }

                        String[] usernameArray = usernames.toArray(new String[]{});
                        // The group name and the id list both start with the current user,
                        // followed by the checked contacts.
                        String groupName = adapter.selectUsersGroupName();
                        String user_ids = adapter.selectUserIds();

                        // The dialog is shown before the asynchronous group creation starts and
                        // stays up until one of the two callbacks below runs.
                        mLoadding = new LoadingDialog(mContext);
                        mLoadding.setLoadingText("载入中...");
                        mLoadding.show();

                        IMUtils.createGroup(groupName, usernameArray, new Consumer<EMGroup>() {
                            @Override
                            public void accept(EMGroup emGroup) throws Exception {
                                // Takes the group name and id from the group that was actually
                                // created, plus the comma-separated ids that include the current
                                // user.
                                presenter.didAddGroup(emGroup.getGroupName(), emGroup.getGroupId(), user_ids, mLoadding);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "发起聊天失败，请重试!");

                                // Closes the dialog only on failure; on success it is handed to
                                // the presenter instead.
                                mLoadding.close();
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * 选择群聊入口
     *
     * @param parent 父布局
     */
    private void gSearchAddressL(LinearLayout parent) {
        // A white row, 196 units tall at 1080p, that routes to the group list when tapped; it uses
        // the same sizes as the contact rows so both line up.
        LinearLayout base = ui.gLinearLayout(mContext, 1, 0xffffffff, Gravity.CENTER_VERTICAL);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR1080P(mContext, 196), null));
        parent.addView(base);
        RouterConfig.goToPath(base, "/MsgRouter/GROUPLIST");

        //图标
        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 140), UIUtils.getWR1080P(mContext, 140), new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER_VERTICAL), R.mipmap.icon_msg_groupchat, null);
        base.addView(iv);

        //名字
        TextView name = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, 1f, null, Gravity.CENTER_VERTICAL), "选择一个群", 16, 0xff333333);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        base.addView(name);

        /*>*/
        ImageView arrow = ui.gImageView(mContext, null, ui.gLinearLayoutParams(-2, -2, new Rect(0, 0, UIUtils.getWR(mContext, 0.037f), 0), Gravity.CENTER_VERTICAL), R.mipmap.arrow_right_gray, null);
        arrow.setId(R.id.arrow);
        base.addView(arrow);
    }

    public void finish() {
        castAct(mContext).finish();
    }

    public class SocialListRecyclerViewAdapter extends RecyclerView.Adapter<SocialListRecyclerViewHolder> {
        /**
         * Kept by reference, not copied; the checked flags are written straight onto these items,
         * so selectUsers, selectUsersGroupName and selectUserIds read the state the rows set.
         */
        private List<ContactListiPojo.ContactListi> add_list;

        /**
         * notifyDataSetChanged rebinds every row from the new list.
         */
        public void setAdd_list(List<ContactListiPojo.ContactListi> add_list) {
            this.add_list = add_list;
            notifyDataSetChanged();
        }

        /**
         * Builds a new list holding only the items whose checked flag is set, in their original
         * order.
         */
        public List<ContactListiPojo.ContactListi> selectUsers() {
            if (add_list == null)
                return null;
            List<ContactListiPojo.ContactListi> users = new ArrayList<>();
            for (int i = 0; i < add_list.size(); i++) {
                if (add_list.get(i).isChecked()) {
                    users.add(add_list.get(i));
                }
            }
            return users;
        }

        /**
         * Joins the current user's name and each checked contact's display name with "、". For
         * example, user "Ann" with checked "Bob" (no remark) and "Cy" (remark "C") gives
         * "Ann、Bob、C", after the trailing separator is dropped.
         */
        public String selectUsersGroupName() {
            if (add_list == null)
                return null;
            Realm realm = Realm.getDefaultInstance();
            // Takes the first stored UserInfoPojo as the current user; its name is read into the
            // builder before the Realm is closed.
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            StringBuilder users = new StringBuilder(uio.getData().getUser_name() + "、");
            realm.close();
            for (int i = 0; i < add_list.size(); i++) {
                if (add_list.get(i).isChecked()) {
                    users.append((TextUtils.isEmpty(add_list.get(i).getRemarks()) ? add_list.get(i).getUser_name() : add_list.get(i).getRemarks()) + "、");
                }
            }
            // The builder always holds at least the prefix separator, so this check always passes
            // and only the final "、" is removed.
            if (users.length() > 0) {
                users.deleteCharAt(users.length() - 1);
            }
            return users.toString();
        }

        /**
         * Same pattern, joined with commas: current user id 7 with checked ids 12 and 30 gives
         * "7,12,30".
         */
        public String selectUserIds() {
            if (add_list == null)
                return null;
            Realm realm = Realm.getDefaultInstance();
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            StringBuilder users = new StringBuilder(uio.getData().getId() + ",");
            realm.close();
            for (int i = 0; i < add_list.size(); i++) {
                if (add_list.get(i).isChecked()) {
                    users.append(add_list.get(i).getUser_id() + ",");
                }
            }
            if (users.length() > 0) {
                users.deleteCharAt(users.length() - 1);
            }
            return users.toString();
        }

        @Override
        public SocialListRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row gets a bare full-width container, and the holder fills it with the avatar,
            // name and check mark.
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null, 0));
            return new SocialListRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(final SocialListRecyclerViewHolder holder, int position) {
            // The check mark is reset from the item on every bind, because reused holders keep the
            // last row's state and new holders start selected.
            final ContactListiPojo.ContactListi item = add_list.get(position);
            holder.getCheckBox().setSelected(item.isChecked());
            holder.setIv(item.getHead_img());
            holder.setName(TextUtils.isEmpty(item.getRemarks()) ? item.getUser_name() : item.getRemarks());
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap flips the check mark, writes the result back to the item, and then
                    // rebinds all rows so the list matches the data.
                    holder.getCheckBox().setSelected(!holder.getCheckBox().isSelected());
                    item.setChecked(holder.getCheckBox().isSelected());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Shows no rows until setAdd_list provides a list.
            return add_list == null ? 0 : add_list.size();
        }
    }

    /**
     * Binds one contact row: an avatar, a display name and an ImageView used as the check mark.
     */
    public class SocialListRecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv, checkBox;
        private TextView name;
        private View view;

        public View getView() {
            return view;
        }

        public ImageView getCheckBox() {
            return checkBox;
        }

        /**
         * Shows R.mipmap.thum_goods while the avatar loads; the path can be any source Glide
         * accepts.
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
            // Kept so onBindViewHolder can attach the whole-row click listener that toggles the
            // check mark.
            view = itemView;
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            LinearLayout base = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
            base.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR1080P(mContext, 196), null));
            parent.addView(base);

            //头像
            iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 140), UIUtils.getWR1080P(mContext, 140), new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER_VERTICAL), 0, null);
            base.addView(iv);

            //名字
            name = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, 1f, null, Gravity.CENTER_VERTICAL), "", 16, 0xff333333);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            name.setSingleLine();
            name.setEllipsize(TextUtils.TruncateAt.END);
            base.addView(name);

            /*CheckBox*/
            checkBox = new ImageView(mContext);
            checkBox.setLayoutParams(ui.gLinearLayoutParams(-2, -2, new Rect(0, 0, UIUtils.getWR(mContext, 0.037f), 0), Gravity.CENTER));
            // The state list maps unselected to the normal icon and selected to the checked icon,
            // so the view's selected flag is the check state.
            checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}, getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal), getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
            // New rows start out checked, but onBindViewHolder overwrites this from each item
            // before the row is shown.
            checkBox.setSelected(true);
            base.addView(checkBox);

            addLineMatch(parent);
        }
    }
}

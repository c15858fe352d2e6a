/*
 * This class is a profile screen whose data comes entirely from intent extras. beforeInitView
 * copies the extras into fields. initView then builds a header with a Glide-loaded avatar, name
 * and phone, a friend-remark row, and one primary button. The "type" extra decides whether the
 * remark row shows and which label the button gets. Tapping the remark row routes to the remark
 * editor with the current remark and user_id. When that editor posts FinishCurrentActEvent,
 * onEventMainThread writes the new remark into the row's right label. initView registers the
 * holder with EventBus, so the owner must call unRegist when done.
 */
package com.brimetro.zuzifresh.social.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.social.presenter.UserProfilePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

public class UserProfileViewHolder extends BaseActViewHolder {


    private int type = 0;
    //type==0，隐藏好友备注，按钮为添加好友
    //type为其他值，显示好友备注，按钮为发起聊天

    private String username;
    /**
     * Avatar URL or path handed to Glide in gSearchAddressL. Null is allowed and leaves Glide to
     * show a default image.
     */
    private String avator;
    private String phone;
    private String nickname;
    private String user_id;
    private String hx_username;

    private RecyclerView mRecyclerView;
    private TextView commitOrder;
    /**
     * Right-hand label of the remark row. It is kept so the event handler can replace its text
     * after the row is built.
     */
    private TextView lable2;

    /**
     * Created at the end of initView with this holder, once the button it can reach through
     * getCommitOrder exists.
     */
    private UserProfilePresenter presenter;
    private View nickNameView;

    public UserProfileViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * These getters return the values copied from the intent in beforeInitView. Each one is null
     * before that call or when its extra was not supplied.
     */
    public String getUser_id() {
        return user_id;
    }

    public String getHx_username() {
        return hx_username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public void finish() {
        castAct(mContext).finish();
    }

    public TextView getCommitOrder() {
        return commitOrder;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // initView reads type, nickname, avator, username and phone, so these fields must be
        // filled before the view is built. A missing "type" extra falls back to 0, which is the
        // add-friend mode.
        type = castAct(mContext).getIntent().getIntExtra("type", 0);
        username = castAct(mContext).getIntent().getStringExtra("username");
        avator = castAct(mContext).getIntent().getStringExtra("avator");
        phone = castAct(mContext).getIntent().getStringExtra("phone");
        nickname = castAct(mContext).getIntent().getStringExtra("nickname");
        hx_username = castAct(mContext).getIntent().getStringExtra("hx_username");
        // The other extras may be null; only username, nickname and phone are guarded where they
        // are displayed.
        user_id = castAct(mContext).getIntent().getStringExtra("user_id");
    }

    @Override
    protected View initView() {
        LinearLayout base = this.ui.gLinearLayout(this.mContext, 0, -789517, 0);

        base.setLayoutParams(this.ui.gLinearLayoutParams(-1, -1, null));
        this.addPadding28(base);
        this.gSearchAddressL(base);

        this.addPadding(base);

        // The right label gets one of three texts: "" when type is 0, since the row is hidden then
        // anyway; a fixed fallback text when nickname is empty; otherwise the nickname. Example:
        // type 2 with nickname "Amy" shows "Amy".
        LeftTextRightTextBuilder nickNameBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("好友备注", -13421773)
                .setLabel2TextAndColor(type == 0 ? "" : TextUtils.isEmpty(nickname) ? "\u672a\u547d\u540d                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                         " : nickname, -10066330)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1333F));
        nickNameView = nickNameBuilder.build();
        // Taken from the builder right after build, so the label refers to the view actually added
        // to the layout.
        lable2 = nickNameBuilder.getLabe2();
        // Hidden only in type 0. The click listener is still attached, but it cannot fire while
        // the row is gone.
        nickNameView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        nickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null nickname is sent as "". The editor's getNickName then sees ""
                // rather than null, its prefill is skipped, and any nonblank input counts as a
                // change. friend_id is passed as is, so it is null when the "user_id" extra was
                // missing.
                ARouter.getInstance().build("/MsgRouter/UPDATECHATREMARK")
                        .withString("remark", TextUtils.isEmpty(nickname) ? "" : nickname)
                        .withString("friend_id", user_id)
                        .navigation();
            }
        });
        base.addView(nickNameView);
        this.addPadding(base);

        // The button text is chosen from type in the same way as the remark row's visibility.
        // Gravity 17 centres the text both ways.
        this.commitOrder = ui.gTextView(mContext, this.ui.gLinearLayoutParams(-1, UIUtils.getWR(this.mContext, 0.1185F), new Rect(UIUtils.getWR(this.mContext, 0.037F), UIUtils.getWR(this.mContext, 0.037F), UIUtils.getWR(this.mContext, 0.037F), UIUtils.getWR(this.mContext, 0.0277F))), this.type == 0 ? "添加好友" : "发起聊天", 17, -1);
        this.commitOrder.setTextSize(0, (float) UIUtils.getTextSizePX(mContext, 52));
        // The background is a drawable filled with colorPrimary whose last argument is scaled from
        // screen width.
        this.commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(this.mContext, 0.0185F)));
        base.addView(this.commitOrder);

        presenter = new UserProfilePresenter(this);

        // Registration happens on every initView call. A second registration of the same instance
        // without unRegist in between makes EventBus throw.
        EventBus.getDefault().register(this);

        return base;
    }

    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus calls this on whatever thread posts the event, whatever
     * the method's name says. A null message leaves the label as it was. The nickname field is not
     * touched.
     */
    @Subscribe
    public void onEventMainThread(FinishCurrentActEvent event) {
        if (event.getMsg() != null) {
            lable2.setText(event.getMsg());
        }
    }

    @Override
    protected void initToolBar(View toolbar) {
        this.setTitle("详细资料");
    }

    /**
     * Builds the header row: a square avatar on the left and, on the right, a column with the name
     * over the phone line. Both lines are single-line and cut off at the end with an ellipsis.
     */
    private void gSearchAddressL(LinearLayout parent) {
        LinearLayout base = this.ui.gLinearLayout(this.mContext, 1, -1, 16);
        base.setLayoutParams(this.ui.gLinearLayoutParams(-1, UIUtils.getWR1080P(this.mContext, 196), null));
        parent.addView(base);

        final ImageView iv = this.ui.gImageView(this.mContext, null, this.ui.gLinearLayoutParams(UIUtils.getWR1080P(this.mContext, 140), UIUtils.getWR1080P(this.mContext, 140), new Rect(UIUtils.getWR(this.mContext, 0.037F), 0, UIUtils.getWR(this.mContext, 0.037F), 0), 16), 0, null);
        // The placeholder shows while the avatar loads.
        Glide.with(mContext).load(avator).placeholder(R.mipmap.thum_goods).into(iv);

        base.addView(iv);
        LinearLayout right = ui.gLinearLayout(mContext, 0, -1, 16);
        right.setLayoutParams(this.ui.gLinearLayoutParams(-1, -1, null));
        base.addView(right);
        // A null or empty username becomes "", so the name line is blank rather than showing null.
        TextView name = this.ui.gTextView(this.mContext, this.ui.gLinearLayoutParams(-1, -2, 0.0F, null, 16), TextUtils.isEmpty(username) ? "" : username, 16, -13421773);
        name.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        right.addView(name);
        // The phone number follows the member ID label. A null or empty phone leaves just the
        // label.
        TextView id = this.ui.gTextView(this.mContext, this.ui.gLinearLayoutParams(-1, -2, 0.0F, null, 16), "会员ID：" + (TextUtils.isEmpty(phone) ? "" : phone), 16, -10066330);
        id.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        id.setSingleLine();
        id.setEllipsize(TextUtils.TruncateAt.END);
        right.addView(id);
    }
}

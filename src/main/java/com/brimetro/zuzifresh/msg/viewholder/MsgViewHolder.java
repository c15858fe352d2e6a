/*
 * Builds the message-center screen: a notification row on top, then a loading wrapper holding a
 * chat conversation list fragment, plus a toolbar button that toggles a dropdown menu. initView
 * assembles the layout, registers a profile provider that maps chat usernames to locally stored
 * names, and commits the list fragment into the container with id contentView. gItemLayout builds
 * the notification row and, as a side effect, stores the badge image that refershUnReadImageCount
 * later redraws. initToolBar calls initPopupWindow before wiring the toggle so the menu exists
 * when tapped. Each menu entry reads a locally stored user record and sends the user to login when
 * it is missing.
 */
package com.brimetro.zuzifresh.msg.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nekocode.badge.BadgeDrawable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.evlato.realmpojo.UserInfoEntityRealm;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.msg.MsgActivity;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class MsgViewHolder extends BaseActViewHolder {

    /**
     * Assigned in initView, so this getter returns null until the view has been built.
     */
    private LoadingLayout loadingLayout;

    /**
     * Created anew on each initView call; the getter returns null before that.
     */
    private EaseConversationListFragment conversationListFragment;

    public MsgViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public EaseConversationListFragment getConversationListFragment() {
        return conversationListFragment;
    }

    @Override
    protected View initView() {
        //主layout
        final LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        // -1 is MATCH_PARENT, so the root fills its parent in both directions.
        base.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        addLineMatch(base);
        //信息通知
        View notifyView = gItemLayout(R.mipmap.ic_msg_notify, "信息通知", "点击查看", "");
        // The empty time string leaves the row's right label blank; gItemLayout also sets
        // badgeView, so the unread badge belongs to this row.
        RouterConfig.goToPath(notifyView, "/MsgRouter/MSGNOTIFYLIST");

        base.addView(notifyView);

        addLineMatch(base);

        //聊天列表fragment
        FrameLayout fl = new FrameLayout(mContext);
        // The fragment transaction at the end of initView finds its container by this id, so the
        // id must be set before the commit runs.
        fl.setId(R.id.contentView);
        fl.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        //loading
        loadingLayout = LoadingLayout.wrapContentView(fl);
        // The wrapper, not fl itself, is added to base; it fills the space left below the
        // notification row and swaps fl for empty or error views.
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有聊天记录哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新获取");
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Starts in the content state so the conversation list shows at once instead of the empty
        // or error view.
        loadingLayout.showContent();
        base.addView(loadingLayout);

        //会话列表, 单聊显示本地保存的名称
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // Looks up the UserInfoEntityRealm whose key equals the chat username and returns
                // null when none exists. The nickname is copied into the EaseUser before the
                // finally block closes the Realm, because Realm objects cannot be read after their
                // instance closes.
                Realm realm = Realm.getDefaultInstance();
                try {
                    UserInfoEntityRealm uio = realm.where(UserInfoEntityRealm.class).equalTo("key", username).findFirst();
                    if (null == uio)
                        return null;
                    EaseUser user = new EaseUser(username);
                    user.setNickname(uio.getGroupname());
                    return user;
                } finally {
                    realm.close();
                }
            }
        });
        // The click listener below must be attached before the fragment is committed so it is in
        // place when the list appears.
        conversationListFragment = new EaseConversationListFragment();
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                // 点击进行会话
                int type = conversation.getType().ordinal() + 1;
                //使用Realm检查当前会话对象是否已经存在本地存储
                Realm realm = Realm.getDefaultInstance();
                // chatType is the conversation type's enum ordinal plus one, so the first constant
                // gives 1 and the second gives 2. A stored group name becomes the nickname; with
                // no record the fixed placeholder name is used. The name is read before
                // realm.close() for the same reason as in the profile provider.
                UserInfoEntityRealm uio = realm.where(UserInfoEntityRealm.class).equalTo("key", conversation.conversationId()).findFirst();
                String username;
                if (null != uio)
                    username = uio.getGroupname();
                else
                    username = "示例商号";
                realm.close();

                // The chat screen receives the conversation id as userId together with the
                // resolved nickname and the numeric chat type.
                ARouter.getInstance().build("/MsgRouter/MR_MSGCHAT")
                        .withString("userId", conversation.conversationId())
                        .withString("nickname", username)
                        .withInt("chatType", type)
                        .navigation();
            }
        });

        //fragment
        castAct(mContext, MsgActivity.class).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentView, conversationListFragment)
                .commit();

        // The fragment commit is asynchronous, so the list is attached after this view is
        // returned.
        return base;
    }

    /**
     * Holds the badge image from the most recent gItemLayout call; it stays null until initView
     * has run.
     */
    private ImageView badgeView;

    /**
     * Does nothing before the badge view exists. A count of 0 swaps in a transparent drawable to
     * hide the badge; any other value, for example 5, builds a BadgeDrawable showing that number.
     */
    public void refershUnReadImageCount(int count) {
        // 创建BadgeDrawable
        if (badgeView != null) {
            if (count == 0)
                badgeView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            else {
                badgeView.setImageDrawable(new BadgeDrawable.Builder()
                        .type(1)
                        .textSize(38)
                        .number(count)
                        .build());
            }
        }
    }

    /**
     * 消息item布局
     */
    private View gItemLayout(int resId, String title, String sub_title, String time) {
        // One horizontal row: a fixed-width icon column on the left and a weighted text column
        // filling the rest.
        LinearLayout base = ui.gLinearLayout(mContext, 1, -1, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.2185f), null));

        //头像
        RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
        rl.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 150), -2, null, Gravity.CENTER_VERTICAL));
        base.addView(rl);
        // The icon sits in a RelativeLayout so the badge added next can overlap it inside the same
        // box.
        ImageView iv = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(-2, -2,
                new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), null), resId, null);
        rl.addView(iv);
        //红色数字标识
        Map<Integer, Integer> badgeMap = new HashMap<Integer, Integer>();
        // The rule map gives the badge ALIGN_PARENT_RIGHT, pinning it to the right edge of the
        // icon column.
        badgeMap.put(0, RelativeLayout.ALIGN_PARENT_RIGHT);
        // Stored in the field so refershUnReadImageCount can redraw it later without searching the
        // view tree.
        badgeView = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(-2, -2,
                new Rect(0, 0, 0, 0), badgeMap), 0, null);
        rl.addView(badgeView);

        LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1.0 makes this column take all horizontal space left after the icon
        // column.
        rightL.setLayoutParams(ui.gLinearLayoutParams(0, -1, 1.0f,
                new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
        base.addView(rightL);

        //时间标题
        LeftTextRightTextBuilder inviteBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor(title, 0xFF252525)
                .setLabel2TextAndColor(time, 0xFF848689)
                .setRootLayoutPadding(new Rect(0, 0, UIUtils.getWR(mContext, 0.0185f), 0))
                .setLabel2MarginLeftRight(0f, 0f)
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(35)
                .setRootLayoutParams(-1, -2);
        // The built row shows the title on the left and the time on the right, with no arrow.
        rightL.addView(inviteBuilder.build());

        TextView subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2,
                new Rect(0, UIUtils.getWR(mContext, 0.0046f), 0, 0), Gravity.CENTER_VERTICAL), sub_title, 16, 0xFF848689);
        // This pixel size replaces the size of 16 passed to gTextView, so it must come after
        // creation; a single line keeps the row height fixed.
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        subTitle.setSingleLine();
        rightL.addView(subTitle);

        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
        // initPopupWindow runs first so popupWindow exists before the click listener can use it.
        setTitle("消息中心");
        initPopupWindow();
        showRightTitle();
        // The right title text is just spaces; the add icon is drawn as its left compound
        // drawable.
        getToolbarHolder().getTv_Rtitle().setText("   ");
        Drawable left = mContext.getResources().getDrawable(R.mipmap.icon_msg_add);
        getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap shows the menu when it is closed and dismisses it otherwise. The menu is
                // shifted left by a scaled 320 and down by 40 so it drops below the button.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(v, -UIUtils.getWR1080P(mContext, 320), 40, Gravity.TOP);
                } else
                    popupWindow.dismiss();
            }
        });

    }

    /**
     * Also settable from outside; initPopupWindow only creates a window when this is null, so a
     * window set earlier keeps its own content.
     */
    private PopupWindow popupWindow;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    //初始化右侧popwindow
    private void initPopupWindow() {
        // Vertical menu container with top padding and a dialog background image; the three
        // entries are stacked with dividers between them.
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        ui.setPadding(base, new Rect(0,
                UIUtils.getWR1080P(mContext, 30), 0, 0));
        base.setBackgroundResource(R.mipmap.bg_msg_dialog);
        //发起聊天
        View initiateChatView = gItem(R.mipmap.ic_msg_chat, "发起聊天");
        initiateChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before navigating, whether or not the user is logged in.
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();

                Realm realm = Realm.getDefaultInstance();
                UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
                // Being logged in means a first UserInfoPojo exists with non-null data; the flag
                // is computed before the Realm closes, since the object cannot be read afterwards.
                boolean notLoggedIn = null == uio || uio.getData() == null;
                realm.close();
                if (notLoggedIn) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
                    ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
                } else {
                    ARouter.getInstance().build("/MsgRouter/INITIATECHAT").navigation();
                }
            }
        });
        base.addView(initiateChatView);

        // The divider is inset by a scaled 130 on the left, so it starts after the entry icons and
        // spans only the text area.
        base.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f),
                new Rect(UIUtils.getWR1080P(mContext, 130), 0, UIUtils.getWR1080P(mContext, 40), 0)), 0xFFCCCCCC));

        //添加好友
        View addFreiendsView = gItem(R.mipmap.ic_msg_add, "添加好友");
        addFreiendsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();

                Realm realm = Realm.getDefaultInstance();
                UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
                // Same login check as the chat entry; only the destination route differs.
                boolean notLoggedIn = null == uio || uio.getData() == null;
                realm.close();
                if (notLoggedIn) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
                    ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
                } else {
                    ARouter.getInstance().build("/MsgRouter/ADDFRIENDS").navigation();
                }
            }
        });
        base.addView(addFreiendsView);

        base.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f),
                new Rect(UIUtils.getWR1080P(mContext, 130), 0, UIUtils.getWR1080P(mContext, 40), 0)), 0xFFCCCCCC));

        //通讯录
        View contactView = gItem(R.mipmap.ic_msg_contact, "通讯录");
        // Adding the entry before attaching its listener makes no difference, since clicks only
        // arrive after the layout is shown.
        base.addView(contactView);
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();

                Realm realm = Realm.getDefaultInstance();
                UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
                // Same login check; on success it opens the contact list.
                boolean notLoggedIn = null == uio || uio.getData() == null;
                realm.close();
                if (notLoggedIn) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
                    ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
                } else {
                    ARouter.getInstance().build("/MsgRouter/CONTACTLIST").navigation();
                }
            }
        });

        if (popupWindow == null) {
            // Fixed scaled size of 420 by 461 for the three entries and two dividers; outside
            // touches are enabled so a tap outside the menu can close it.
            popupWindow = new PopupWindow(base, UIUtils.getWR1080P(mContext, 420),
                    UIUtils.getWR1080P(mContext, 461));
            popupWindow.setOutsideTouchable(true);
        }
    }

    private View gItem(int res, String title) {
        LinearLayout base = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
        // Each menu entry is a fixed scaled 140 tall with its icon and text vertically centred.
        base.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR1080P(mContext, 140), null, Gravity.CENTER_VERTICAL));
        ui.setPadding(base, new Rect(UIUtils.getWR1080P(mContext, 56),
                0, UIUtils.getWR1080P(mContext, 82), 0));
        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), res, null);
        base.addView(iv);

        TextView subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -1,
                new Rect(UIUtils.getWR1080P(mContext, 41), 0, 0, 0), Gravity.CENTER_VERTICAL), title, 16, 0xFF333333);
        // Overrides the size of 16 given to gTextView with a scaled pixel size, so it must follow
        // creation.
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(subTitle);
        return base;
    }
}

/*
 * Builds the user-centre tab entirely in code as one scrolling column: the profile header, the
 * order shortcuts, then groups of rows split by padding strips and divider lines. Each tappable
 * view gets a listener that opens an ARouter path, mostly through gateToPath, which wraps the
 * navigation in a login check. initView builds every view and ends with initData(null), so the
 * screen starts in the logged-out state. The caller later hands real user data to initData and
 * unread counts to refershUnReadImageCountAndLocal. Both of these write into views that only exist
 * once initView has run.
 */
package com.brimetro.zuzifresh.navigation.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nekocode.badge.BadgeDrawable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;
import com.bumptech.glide.Glide;
import com.evlato.realmpojo.CooperationApplyStatus;
import com.evlato.realmpojo.UserInfoDataPojo;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.GlideRoundTransform;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.realm.Realm;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * User centre tab. A profile header (avatar, name, balance; opens the account info, or login when
 * nobody is logged in), the order shortcuts by status, then one row per user-centre screen. Every
 * entry except settings needs a logged-in user and otherwise sends the user to login.
 */
public class NewUserCenterViewHolder extends BaseActViewHolder {

    private ImageView headIV;
    private TextView nameTV;
    private TextView balanceTV;
    /**
     * Created while the message row is built. The badge method returns early while this is still
     * null.
     */
    private ImageView badgeView;
    // The last user data shown, handed to the account info screen; null when logged out.
    private UserInfoDataPojo userInfo;

    public NewUserCenterViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // A scroll view may hold only one direct child, so every section goes into base rather
        // than into root.
        NestedScrollView root = new NestedScrollView(mContext);
        root.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));

        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xFFF3F3F3, 0);
        // NestedScrollView is a FrameLayout, so its child needs FrameLayout params. A WRAP_CONTENT
        // height lets the column grow taller than the viewport, and the extra height is what
        // scrolls.
        base.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        root.addView(base);

        // Sections appear top to bottom in the order they are added to base here, so moving a call
        // moves the section on screen.
        gHeaderLayout(base);

        addPadding28(base);
        gOrderLayout(base);

        addPadding28(base);
        // gItemLayout has already added the row to base and returns it, so gateToPath only
        // attaches the click listener.
        gateToPath(gItemLayout(base, R.mipmap.ic_pay_yue, "我的钱包"), "/UserRouter/WALLET");
        addLine(base);
        gateToPath(gItemLayout(base, R.mipmap.ic_home_yaoqingyouli, "邀请好友"), "/UserRouter/INVITE");
        addLine(base);
        gateToPath(gItemLayout(base, R.mipmap.ic_fxtg_hb, "分销推广"), "/UserRouter/DISTRIBUTIONPROMOTION");
        addLine(base);
        gateToPath(gItemLayout(base, R.mipmap.ic_partner_top, "合伙人排行"), "/UserRouter/PARTNERCATDYNAMICLIST");

        addPadding28(base);
        gateToPath(gItemLayout(base, R.mipmap.ic_detail_colletion, "商品收藏"), "/UserRouter/GOODSCOLLEC");
        addLine(base);
        gateToPath(gItemLayout(base, R.mipmap.ic_store_guanzhu, "店铺关注"), "/UserRouter/STORECOLLEC");
        addLine(base);
        gateToPath(gItemLayout(base, R.mipmap.ic_address_location, "地址管理"), "/UserRouter/ADDRESSLIST");
        addLine(base);
        LinearLayout msgView = gItemLayout(base, R.mipmap.ic_msg_notify, "消息中心");
        // Built with no image (resource 0), so nothing shows until an unread count arrives.
        badgeView = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                        new Rect(0, 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), 0, null);
        // The badge sits just before the arrow.
        msgView.addView(badgeView, msgView.getChildCount() - 1);
        gateToPath(msgView, "/MsgRouter/MSGCENTER");
        addLine(base);
        gateToPath(gItemLayout(base, R.mipmap.ic_contact_service, "官方服务"), "/OfficialRouter/LIST");

        addPadding28(base);
        // This row has its own listener rather than gateToPath: after the same login check it
        // picks one of two screens depending on partner status.
        View partnerView = gItemLayout(base, R.mipmap.ic_publish_hehuoren, "官方合伙人");
        partnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isUserLogin()) {
                    if (UserUtils.isOfficialPartner()) {
                        ARouter.getInstance().build("/UserRouter/OPCASHBACK").navigation();
                    } else {
                        // The application starts with the partner's details; the protocol
                        // screen comes after them and needs them.
                        ARouter.getInstance().build("/UserRouter/PARTNETINFOIDCARD").navigation();
                    }
                }
            }
        });
        addLine(base);
        gateToPath(gItemLayout(base, R.mipmap.ic_publish_hehuoren, "领取编界会员"), "/UserRouter/OPPBJVIP");
        addLine(base);
        View depositView = gItemLayout(base, R.mipmap.ic_cpprotocol_normal, "商务展示押金");
        depositView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the first stored UserInfoPojo straight from the default Realm instead of
                // calling UserUtils.isUserLogin.
                Realm realm = Realm.getDefaultInstance();
                UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
                if (uio != null) {
                    // The managed object can't be read once its Realm is closed, so an unmanaged
                    // copy is taken before close().
                    uio = realm.copyFromRealm(uio);
                }
                realm.close();
                // Here the stored user data stands in for the login check. The else branch shows
                // its own toast and opens login.
                if (uio != null && uio.getData() != null) {
                    // The deposit belongs to a commercial display application; without one the
                    // application starts with its profile input. Once the deposit is paid
                    // (status 2) the row shows the application, whose toolbar asks the deposit
                    // back, or the refund request while one is open.
                    CooperationApplyStatus apply = uio.getData().getCooperation_apply();
                    if (apply == null || TextUtils.isEmpty(apply.getApply_id())) {
                        ARouter.getInstance().build("/UserRouter/CPROFILEINPUT").navigation();
                    } else if (apply.getStatus() != 2) {
                        ARouter.getInstance().build("/UserRouter/CPDEPOSIT")
                                .withString("appy_id", apply.getApply_id())
                                .navigation();
                    } else if ("押金退款中".equals(apply.getStatus_label())) {
                        ARouter.getInstance().build("/UserRouter/CPDEPOSITREFUNDDETAIL")
                                .withString("appy_id", apply.getApply_id())
                                .navigation();
                    } else {
                        // canReturn 1 is the extra that lets the confirm screen offer the deposit
                        // back.
                        ARouter.getInstance().build("/UserRouter/CPINFOCONFIRM")
                                .withString("appy_id", apply.getApply_id())
                                .withInt("canReturn", 1)
                                .navigation();
                    }
                } else {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
                    ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
                }
            }
        });

        addPadding28(base);
        // Settings also serves logged-out users (about, cache), so it has no login check.
        RouterConfig.goToPath(gItemLayout(base, R.mipmap.ic_help_questionmark, "设置"), "/UserRouter/SETTING");
        addPadding28(base);

        // Also clears the message badge, since initData's null branch calls
        // refershUnReadImageCountAndLocal(0).
        initData(null);
        return root;
    }

    /**
     * Avatar, name and balance, on the primary colour.
     */
    private void gHeaderLayout(LinearLayout base) {
        LinearLayout header = ui.gLinearLayout(mContext, 1, mContext.getResources().getColor(R.color.colorPrimary), Gravity.CENTER_VERTICAL);
        header.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR1080P(mContext, 300), null));
        ui.setPadding(header, new Rect(UIUtils.getWR(mContext, 0.0462f), 0, UIUtils.getWR(mContext, 0.0462f), 0));
        base.addView(header);

        // Starts with the default profile picture. initData replaces it with the loaded avatar or
        // puts the default back.
        headIV = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 180), UIUtils.getWR1080P(mContext, 180), null, Gravity.CENTER_VERTICAL),
                R.mipmap.ic_user_profile, ImageView.ScaleType.CENTER_CROP);
        header.addView(headIV);

        LinearLayout infoL = ui.gLinearLayout(mContext, 0, Color.TRANSPARENT, Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the text column all the room between the avatar and the
        // arrow. A long name then ellipsizes on its single line instead of pushing the arrow out.
        infoL.setLayoutParams(ui.gLinearLayoutParams(0, WRAP_CONTENT, 1.0f,
                new Rect(UIUtils.getWR(mContext, 0.037f), 0, 0, 0), Gravity.CENTER_VERTICAL));
        header.addView(infoL);

        nameTV = ui.gTextView(mContext, "", Gravity.CENTER_VERTICAL, Color.WHITE);
        nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 50));
        nameTV.setSingleLine(true);
        nameTV.setEllipsize(TextUtils.TruncateAt.END);
        infoL.addView(nameTV);

        balanceTV = ui.gTextView(mContext,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0), Gravity.CENTER_VERTICAL),
                "", Gravity.CENTER_VERTICAL, Color.WHITE);
        balanceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        infoL.addView(balanceTV);

        header.addView(ui.gImageView(mContext, null, null, R.mipmap.arrow_right_gray, null));

        // When a user is logged in but no user data has been passed yet, the screen still opens,
        // just without the "obj" extra.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isUserLogin()) {
                    Postcard postcard = ARouter.getInstance().build("/UserRouter/ACCOUNTINFO");
                    // The account info screen shows what it gets in "obj"; the reply may not be
                    // there yet.
                    if (userInfo != null) {
                        postcard.withSerializable("obj", userInfo);
                    }
                    postcard.navigation();
                }
            }
        });
    }

    /**
     * "My orders" row (all orders) and the status shortcuts. The "page" extra is the tab index of
     * the order screen: 0 全部, 1 待付款, 2 待发货, 3 待收货, 4 已完成.
     */
    private void gOrderLayout(LinearLayout base) {
        View allOrderView = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("我的订单", 0xFF333333)
                .setLabel2TextAndColor("查看全部订单", 0xFF999999)
                .setLabel2Gravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0462f), 0, UIUtils.getWR(mContext, 0.0462f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(38)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333f))
                .build();
        // Page 0 opens the order screen on its all-orders tab.
        gateToPath(allOrderView, "/UserRouter/MYORDER", "page", 0);
        base.addView(allOrderView);
        addLine(base);

        LinearLayout statusL = ui.gLinearLayout(mContext, 1, Color.WHITE, Gravity.CENTER_VERTICAL);
        statusL.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR1080P(mContext, 220), null));
        base.addView(statusL);

        // titles and icons are read with the same index, so they must keep the same length and
        // order.
        String[] titles = {"待付款", "待发货", "待收货", "已完成"};
        int[] icons = {R.mipmap.ic_pay_yue, R.mipmap.ic_publishmain_order, R.mipmap.ic_home_myorder, R.mipmap.ic_partner_succ};
        for (int i = 0; i < titles.length; i++) {
            View btn = ui.gButtonHasBoDraw(mContext, titles[i], 0xff666666, 36, icons[i], UIUtils.getWR1080P(mContext, 12));
            // The order screen's tab indexes start at 1 for these shortcuts. For example, "待收货"
            // sits at i = 2 and opens page 3.
            gateToPath(btn, "/UserRouter/MYORDER", "page", i + 1);
            statusL.addView(btn);
        }
        // After-sales opens its own list rather than an order tab, so it carries no "page" extra.
        View saleBtn = ui.gButtonHasBoDraw(mContext, "售后", 0xff666666, 36, R.mipmap.ic_refund_detail_alarm, UIUtils.getWR1080P(mContext, 12));
        gateToPath(saleBtn, "/UserRouter/MYSALELIST");
        statusL.addView(saleBtn);
    }

    /**
     * One row, added to base: an icon, the title taking the remaining width, and a right arrow.
     */
    private LinearLayout gItemLayout(LinearLayout base, int resId, String title) {
        LinearLayout item = ui.gLinearLayout(mContext, 1, Color.WHITE, Gravity.CENTER_VERTICAL);
        item.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333f), null));
        item.addView(ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.0462f), 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER_VERTICAL),
                resId, null));
        // Width 0 with weight 1 lets the title take all the width between the icon and the arrow.
        // This keeps the arrow flush right on every row.
        TextView titleTV = ui.gTextView(mContext,
                ui.gLinearLayoutParams(0, WRAP_CONTENT, 1.0f, null, Gravity.CENTER_VERTICAL),
                title, Gravity.CENTER_VERTICAL, 0xff333333);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        item.addView(titleTV);
        ImageView arrow = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                        new Rect(0, 0, UIUtils.getWR(mContext, 0.0462f), 0), Gravity.CENTER_VERTICAL),
                R.mipmap.arrow_right_gray, null);
        arrow.setId(R.id.arrow);
        // The arrow is added last. The badge insertion for the message row relies on it being the
        // final child.
        item.addView(arrow);
        base.addView(item);
        return item;
    }

    /**
     * Opens path when a user is logged in; otherwise UserUtils shows a toast and opens login.
     */
    private void gateToPath(View v, final String path) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserUtils.isUserLogin()) {
                    ARouter.getInstance().build(path).navigation();
                }
            }
        });
    }

    /**
     * Same as the one-argument gateToPath, but it also puts one int extra on the route. The
     * message row and the order shortcuts use it to pick the order screen's tab.
     */
    private void gateToPath(View v, final String path, final String key, final int value) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserUtils.isUserLogin()) {
                    ARouter.getInstance().build(path).withInt(key, value).navigation();
                }
            }
        });
    }

    /**
     * Fills the header from the user data, or shows the logged-out state for null.
     */
    public void initData(UserInfoDataPojo userInfo) {
        // Kept so a tap on the header can pass it on to the account info screen. A null here means
        // the header sends no extra.
        this.userInfo = userInfo;
        // Cancels any avatar load still in flight for this view. Otherwise an older request could
        // finish later and overwrite the image just set below, such as the default after a logout.
        Glide.clear(headIV);
        if (userInfo != null) {
            Glide.with(mContext)
                    .load(userInfo.getAvatar())
                    .placeholder(R.mipmap.ic_user_profile)
                    .error(R.mipmap.ic_user_profile)
                    .transform(new GlideRoundTransform(mContext))
                    .into(headIV);
            // Falls back to the phone number when the user name is empty. For example, an empty
            // user_name with a phone set shows the phone.
            nameTV.setText(TextUtils.isEmpty(userInfo.getUser_name()) ? userInfo.getPhone() : userInfo.getUser_name());
            balanceTV.setText("余额：¥" + FormatUtils.formatNumber(userInfo.getBalance()));
        } else {
            headIV.setImageResource(R.mipmap.ic_user_profile);
            nameTV.setText("登录/注册");
            balanceTV.setText("登录后查看余额");
            // Unread counts belong to a logged-in user, so the badge is cleared as well.
            refershUnReadImageCountAndLocal(0);
        }
    }

    /**
     * Shows the unread message count on the message row; 0 hides the badge.
     */
    public void refershUnReadImageCountAndLocal(int unreadMsgCount) {
        if (badgeView == null)
            return;
        // Zero and negative counts both hide the badge. A transparent drawable replaces the image
        // instead of removing the view, so the row keeps the same children.
        if (unreadMsgCount <= 0) {
            badgeView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            // A fresh badge drawable is built on each call, carrying the current count.
            badgeView.setImageDrawable(new BadgeDrawable.Builder()
                    .type(1)
                    .textSize(30)
                    .number(unreadMsgCount)
                    .build());
        }
    }

    @Override
    protected void initToolBar(View toolbar) {
        // The user centre is a tab, so its toolbar shows no back arrow.
        showLeftArrow(false);
        setTitle("个人中心");
    }
}

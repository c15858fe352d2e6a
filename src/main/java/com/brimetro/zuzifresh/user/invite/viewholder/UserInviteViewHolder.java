/*
 * Builds the invite-friends screen in code: a header image, then a white card with two text lines,
 * an invite record panel with two counts, the user's invite code, and an invite button. initView
 * assembles the view tree and then creates the presenter. initData stores the invite data in the
 * data field and fills the text views. The invite button, both popups and their click handlers all
 * read that data field. The button opens a share popup, which is built on first use and then
 * reused; its platform buttons share a web link through Umeng's ShareAction, and its face-to-face
 * button switches to a full-screen QR code popup.
 */
package com.brimetro.zuzifresh.user.invite.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.net.pojo.user.UserInvitePojo;
import com.brimetro.zuzifresh.user.presenter.UserInvitePresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class UserInviteViewHolder extends BaseActViewHolder {
    /**
     * Assigned at the end of initView, so getPresenter returns null until initView has run.
     */
    private UserInvitePresenter presenter;
    /**
     * Stays null until initData receives non-null data. The invite button, the popup builders and
     * the share handlers all check or read this field.
     */
    private UserInvitePojo.UserInviteData data;
    private TextView registAccountTV;   /* 注册账号 */
    private TextView accountOrderTV;    /*  账号下单 */
    private TextView ownerInviteCodeTV;  /* 自己的邀请码 */
    /**
     * Filled with the invite info's label1 text in initData. Until then it shows an empty string.
     */
    private TextView label1;
    /**
     * Filled with the invite info's label2 text in initData.
     */
    private TextView label2;

    /**
     * Built on the first showShareDialog call and reused after that. Its click handlers are
     * attached only if data was non-null when it was built.
     */
    private PopupWindow sharePW;
    /**
     * Built on the first showQRCodeDialog call. The QR image is loaded only at that moment, so a
     * later initData call does not change the image already in the popup.
     */
    private PopupWindow qrcodePW;

    public UserInviteViewHolder(@NonNull Context context, @NonNull IBaseViewImpl baseView) {
        super(context, baseView);
    }

    /**
     * Returns null if initView has not run yet.
     */
    public UserInvitePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected View initView() {
        // Root container. The header image and the content column are both added to it, and the
        // content column is added second.
        RelativeLayout base = ui.gRelativeLayout(mContext, 0, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));

        // The image height comes from UIUtils.getWR1080P with 798, the same scaling helper used
        // for most sizes on this screen.
        ImageView imageView = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext,798), null, null),
                R.mipmap.bg_invite, null);
        base.addView(imageView);

        LinearLayout parent = ui.gLinearLayout(mContext, 0, 0, 0);
        Map<Integer,Integer> map = new HashMap<>();
        map.put(0,12);
        parent.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,map));
        base.addView(parent);
        // The white card and the invite button are built inside this column.
        gContentLayout(parent);

        // Created only after every view field is assigned. initData writes into those fields, so
        // it must not run before initView.
        presenter = new UserInvitePresenter(this);
        return base;
    }

    /**
     * Adds the white rounded card to base, fills it with the detail rows, then appends the invite
     * button inside the card so the button sits below them.
     */
    private void gContentLayout(LinearLayout base) {
        LinearLayout parent = ui.gLinearLayout(mContext, 0, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        parent.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xFFFFFFFF, UIUtils.getWR1080P(mContext,38)));
        parent.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(
                UIUtils.getWR1080P(mContext,38), 0,UIUtils.getWR1080P(mContext, 38), 0)));
        ui.setPadding(parent,new Rect(UIUtils.getWR1080P(mContext,100),UIUtils.getWR1080P(mContext,70),UIUtils.getWR1080P(mContext,100),0));
        base.addView(parent);

        gDetailLayout(parent);

        TextView commitBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.1185f),
                new Rect(UIUtils.getWR1080P(mContext,25), UIUtils.getWR(mContext,0.0481f), UIUtils.getWR1080P(mContext,25), UIUtils.getWR1080P(mContext,24))), "邀请好友", 17, 0xFFFFFFFF);
        // This pixel size replaces the size of 17 passed to gTextView above. The same pattern
        // repeats for every label on this screen.
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,52));
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(0,
                getContext().getResources().getColor(R.color.colorPrimary), 0, 0, 5f));
        base.addView(commitBtn);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is still null if initData has not received data yet, so a toast is shown
                // instead of the popup. Because of this check, the share popup is first built only
                // after data is set, which toShare and toCopyUrl need in order to attach their
                // handlers.
                if (data ==null){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }else{
                    showShareDialog();
                }
            }
        });
    }

    /**
     * Adds label1 and label2, then the record panel, then the invite-code row, in that order from
     * top to bottom.
     */
    private void gDetailLayout(LinearLayout parent) {
        label1 = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f, null, Gravity.LEFT), "", 16, 0xFF333333);
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
        parent.addView(label1);
        label2 = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f, null, Gravity.LEFT), "", 16, 0xFF333333);
        label2.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
        parent.addView(label2);
        LinearLayout recordL = ui.gLinearLayout(mContext, 0, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        recordL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(mContext,50), 0, 0)));
        recordL.setBackgroundResource(R.mipmap.bg_invite_form);
        parent.addView(recordL);
        // Fills the record panel before the next section is created, so the panel's children are
        // in place when it is laid out.
        gRecordL(recordL);
        LinearLayout inviteCodeL = ui.gLinearLayout(mContext, 1, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        inviteCodeL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, 0, 0, 0), Gravity.CENTER));
        ui.setPadding(inviteCodeL, new Rect(0, UIUtils.getWR1080P(mContext, 40), 0, UIUtils.getWR1080P(mContext, 40)));
        gInviteCodeL(inviteCodeL);
        parent.addView(inviteCodeL);

    }

    /**
     * The local label1 shadows the label1 field. The field keeps pointing at the detail text line,
     * not at this caption.
     */
    private void gInviteCodeL(LinearLayout base) {
        TextView label1 = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f, null, Gravity.LEFT), "您的专属邀请码:", 16, 0xFF333333);
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,48));
        base.addView(label1);
        // Left empty here and set to the invite code in initData.
        ownerInviteCodeTV = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f,
                new Rect(UIUtils.getWR1080P(mContext,15), 0, 0, 0), Gravity.LEFT), "", 16, 0xFFF65D21);
        ownerInviteCodeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,48));
        base.addView(ownerInviteCodeTV);
    }

    /**
     * Adds an orange title bar and a thin divider, then a horizontal row holding two count blocks
     * separated by a vertical line image.
     */
    private void gRecordL(LinearLayout base) {
        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f, null, Gravity.LEFT), "我的邀请记录", 16, 0xFFFFFFFF);
        ui.setPadding(label, new Rect(UIUtils.getWR1080P(mContext,30), UIUtils.getWR1080P(mContext,18), 0, UIUtils.getWR1080P(mContext,18)));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
        label.setBackgroundColor(0xFFFF9F2D);
        base.addView(label);
        base.addView(ui.gPaddingView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.getWR(mContext,0.0046f), null), 0xFFF6632A));
        LinearLayout ll = ui.gLinearLayout(mContext, 1, 0, 0);
        ll.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0,
                UIUtils.getWR1080P(mContext,30), 0, 0)));
        base.addView(ll);
        // Each count block starts at "0". Its inner view with id label2 is kept as a field so that
        // initData can replace the count.
        View layout1 = ui.gTextBottomText(mContext, "邀请注册人数", "0", 0xFF666666, 0xFFF65D21, 30, 102, 0f);
        registAccountTV = (TextView) layout1.findViewById(R.id.label2);
        ll.addView(layout1);
        // Tapping this block routes to /UserRouter/INVITEDETAIL with type=invited_users. The
        // second block uses the same path with type=invited_orders.
        RouterConfig.goToPath(layout1,"/UserRouter/INVITEDETAIL","type","invited_users");
        View line = new View(mContext);
        // A divider 2 units wide that fills the row height. Its bottom margin keeps it above the
        // row's lower edge.
        line.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,2), ViewGroup.LayoutParams.MATCH_PARENT, new Rect(
                0, 0, 0, UIUtils.getWR1080P(mContext, 30))));
        line.setBackgroundResource(R.mipmap.line_invite_form);
        ll.addView(line);
        View layout2 = ui.gTextBottomText(mContext, "邀请下单人数", "0", 0xFF666666, 0xFFF65D21, 30, 102, 0f);
        accountOrderTV = (TextView) layout2.findViewById(R.id.label2);
        RouterConfig.goToPath(layout2,"/UserRouter/INVITEDETAIL","type","invited_orders");
        ll.addView(layout2);
    }

    @Override
    protected void initToolBar(View toolbar) {
        this.setTitle("邀请有礼");
    }

    /**
     * The focus, outside-touch and transparent background settings are applied again on every
     * call, not only when the popup is first created.
     */
    public void showShareDialog() {
        if (sharePW == null) {
            sharePW = initPopupWindow();
        }
        sharePW.setFocusable(true);  //软键盘弹出
        sharePW.setOutsideTouchable(true);  //设置PopupWindow外部区域是否可触摸
        sharePW.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Anchored to the bottom of the activity's decor view and lifted by 50 scaled units.
        sharePW.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, UIUtils.getWR1080P(mContext,50));
    }

    public void showQRCodeDialog() {
        if (qrcodePW == null) {
            qrcodePW = initQRCORDPopupWindow();
        }
        qrcodePW.setFocusable(true);  //软键盘弹出
        qrcodePW.setOutsideTouchable(true);  //设置PopupWindow外部区域是否可触摸
        qrcodePW.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Anchored at the bottom, with its y offset taken from UIUtils.getWR(mContext, 0.5f).
        qrcodePW.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, UIUtils.getWR(mContext,0.5f));
    }

    /**
     * Creates a full-screen, semi-transparent overlay with a square image centred on it. Tapping
     * anywhere on the overlay dismisses the popup.
     */
    public PopupWindow initQRCORDPopupWindow() {
        final LinearLayout base = ui.gLinearLayout(mContext,0, ViewGroup.LayoutParams.MATCH_PARENT,Gravity.CENTER);
        base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrcodePW!=null){
                    qrcodePW.dismiss();
                }
            }
        });
        base.setBackgroundDrawable(new ColorDrawable(0x88000000));
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new Rect(
                UIUtils.getWR(mContext, 0.0888f), 0, UIUtils.getWR(mContext, 0.0888f), 0)));
        ImageView imageView = new ImageView(mContext);
        // The image is square, with both sides set from UIUtils.getWR(mContext, 0.6f).
        imageView.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext,0.6f),UIUtils.getWR(mContext,0.6f),null,Gravity.CENTER_HORIZONTAL));
        base.addView(imageView);
        // If data is null, nothing is loaded and the ImageView stays empty. Otherwise Glide shows
        // the thum_goods placeholder until the QR code image arrives.
        if (data!=null){
            UserInvitePojo.UserInviteInfo info = data.getInvite_info();
            Glide.with(mContext).load(info.getQrcode()).placeholder(R.mipmap.thum_goods).into(imageView);
        }
        PopupWindow popupWindow = new PopupWindow(base, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return popupWindow;
    }

    /**
     * Wraps the share panel in a popup that spans the full width and is as tall as its content.
     */
    public PopupWindow initPopupWindow() {
        View contentView = gPopupContentView();
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return popupWindow;
    }

    /**
     * Builds the share panel: a title row, a grey divider, two rows of three icon buttons, and a
     * closing white divider. Each button is wired to a share platform or to the QR popup.
     */
    private View gPopupContentView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        base.setBackgroundResource(R.mipmap.bg_share_bg);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.037f), 0,
                UIUtils.getWR(mContext, 0.037f), 0)));
        LinearLayout h3 = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER);
        h3.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext, 118), new Rect(0, 0, 0, 0)));
        base.addView(h3);
        gH3Layout(h3);
        base.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.getWR(mContext, 0.0018f), new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f),
                        0)), 0xFFCCCCCC));
        LinearLayout h1 = ui.gLinearLayout(mContext, 1, 0, 0);
        h1.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext,0.0555f), 0, 0)));
        // Each button gets a label, a grey text colour, a size of 34, an icon and a spacing of 8
        // scaled units.
        View wxView = ui.gButtonHasBoDraw(mContext, "微信", 0xFFB3B3B3, 34, R.mipmap.ic_share_wx, UIUtils.getWR1080P(mContext,8));
        h1.addView(wxView);
        View wxCircle = ui.gButtonHasBoDraw(mContext, "朋友圈", 0xFFB3B3B3, 34, R.mipmap.ic_share_circle, UIUtils.getWR1080P(mContext,8));
        h1.addView(wxCircle);
        View sinaView = ui.gButtonHasBoDraw(mContext, "微博", 0xFFB3B3B3, 34, R.mipmap.ic_share_sina, UIUtils.getWR1080P(mContext,8));
        h1.addView(sinaView);
        base.addView(h1);
        // The handlers are attached after the buttons exist. toShare attaches nothing when data is
        // null.
        toShare(wxView, SHARE_MEDIA.WEIXIN);
        toShare(wxCircle, SHARE_MEDIA.WEIXIN_CIRCLE);
        toShare(sinaView, SHARE_MEDIA.SINA);
        LinearLayout h2 = ui.gLinearLayout(mContext, 1, 0, 0);
        h2.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext,0.0555f), 0, 0)));
        View qqfirend = ui.gButtonHasBoDraw(mContext, "QQ好友", 0xFFB3B3B3, 34, R.mipmap.ic_share_qq, UIUtils.getWR1080P(mContext,8));
        h2.addView(qqfirend);
        View qzone = ui.gButtonHasBoDraw(mContext, "QQ空间", 0xFFB3B3B3, 34, R.mipmap.ic_share_qzone, UIUtils.getWR1080P(mContext,8));
        h2.addView(qzone);
        // The face-to-face button, held in the variable named copyUrl, is wired through toCopyUrl,
        // which opens the QR popup.
        View copyUrl = ui.gButtonHasBoDraw(mContext, "面对面", 0xFFB3B3B3, 34, R.mipmap.ic_share_code, UIUtils.getWR1080P(mContext,8));
        h2.addView(copyUrl);
        base.addView(h2);
        toShare(qqfirend, SHARE_MEDIA.QQ);
        toShare(qzone, SHARE_MEDIA.QZONE);
        toCopyUrl(copyUrl);
        base.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.getWR(mContext, 0.0018f), new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f),
                        0)), 0xFFFFFFFF));
        return base;
    }

    /**
     * Attaches a handler only if data is non-null at the time the popup is built. Otherwise
     * tapping the button does nothing.
     */
    private void toShare(View view, final SHARE_MEDIA media) {
        if (data!=null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invite info is read from the data field when the button is tapped, not
                    // when the handler is attached.
                    final UserInvitePojo.UserInviteInfo info = data.getInvite_info();
                    // The shared item is a web link to the invite URL, titled with the invite
                    // title.
                    final UMWeb web = new UMWeb(info.getUrl());
                    web.setTitle(info.getTitle());
                    // The share waits for the thumbnail bitmap. Sharing and closing the popup
                    // happen once the image has loaded, or without a thumbnail if it fails.
                    Glide.with(mContext).load(info.getImg()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            // With the thumbnail attached, the description is set and the share
                            // starts for the chosen platform. The share popup is then dismissed.
                            web.setThumb(new UMImage(mContext,bitmap));
                            web.setDescription(info.getContent());
                            new ShareAction(castAct(mContext)).withMedia(web).setPlatform(media).share();
                            sharePW.dismiss();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // Same share as the success path but without a thumbnail, so a failed
                            // image load still lets the user share.
                            web.setDescription(info.getContent());
                            new ShareAction(castAct(mContext)).withMedia(web).setPlatform(media).share();
                            sharePW.dismiss();
                        }
                    });
                }
            });
        }

    }

    /**
     * Attaches a handler only if data is non-null when the popup is built.
     */
    private void toCopyUrl(View copyUrl) {
        if (data!=null){
            copyUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share popup is closed first, so only the QR popup is left on screen.
                    sharePW.dismiss();
                    showQRCodeDialog();
                }
            });
        }

    }

    /**
     * Title row of the share panel. No layout params are passed, and its size is set in pixels
     * below.
     */
    private void gH3Layout(LinearLayout base) {
        TextView label1 = ui.gTextView(mContext, null, "去邀请好友", 0, 0xFF666666);
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
        base.addView(label1);
    }

    /**
     * A null argument is ignored and the previous data is kept. Non-null data replaces the field
     * and fills the two labels, both counts and the invite code, which requires initView to have
     * already created these views.
     */
    public void initData(UserInvitePojo.UserInviteData data) {
        if (data!=null){
            this.data = data;
            final UserInvitePojo.UserInviteInfo info = data.getInvite_info();
            label1.setText(info.getLabel1());
            label2.setText(info.getLabel2());
            registAccountTV.setText(info.getInvited_persons());
            accountOrderTV.setText(info.getOrders());
            ownerInviteCodeTV.setText(info.getInvite_code());
        }

    }
}

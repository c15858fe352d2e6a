/*
 * Builds a scrollable invite-promotion screen, a bottom share panel that posts an invite link
 * through the Umeng share SDK, and a full-screen popup that shows the invite QR code. The invite
 * data arrives through initData and is read later, when the toolbar's share icon is tapped. That
 * click refuses to open the panel while data is null. Both popups are built on first show and
 * reused after that. Each share button loads the link thumbnail with Glide, hands a web share to
 * ShareAction, and then closes the panel.
 */
package com.brimetro.zuzifresh.user.wallet.viewholder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.brimetro.zuzifresh.net.pojo.user.UserInvitePojo;
import com.brimetro.zuzifresh.user.presenter.UserProfitPresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Holds the latest invite data and the two cached popups. The QR popup reads data once, when it is
 * built. The share buttons read it again on every click.
 */
public class DistributionPromotionViewHolder extends BaseActViewHolder {

    /**
     * Created in initView and exposed through getPresenter, so it is null until initView has run.
     */
    private UserProfitPresenter presenter;
    /**
     * Built on the first showShareDialog call and reused afterward. The share callbacks also
     * dismiss the panel through this field.
     */
    private PopupWindow sharePW;
    /**
     * Built on the first showQRCodeDialog call. Its image is loaded only at build time, so data
     * passed to initData later does not change it.
     */
    private PopupWindow qrcodePW;

    /**
     * Set only by initData. While it is null, the toolbar click shows a load-failure toast instead
     * of the panel.
     */
    private UserInvitePojo.UserInviteData data;

    public DistributionPromotionViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        NestedScrollView nestedScrollView = new NestedScrollView(mContext);
        nestedScrollView.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));
        LinearLayout linearLayout = ui.gLinearLayout(mContext, 0, 0, 0);
        // FrameLayout params are used because NestedScrollView is a FrameLayout subclass, and it
        // lays out its single child with them.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        nestedScrollView.addView(linearLayout);
        initContent(linearLayout);
        // Created after the content exists, with this holder passed in as its view.
        presenter = new UserProfitPresenter(this);
        return nestedScrollView;
    }

    public UserProfitPresenter getPresenter() {
        return presenter;
    }

    /**
     * Fills the column top to bottom: header text, promotion image, a divider, two titled groups
     * of rule lines, and a white spacer. The order of the addView calls is the display order.
     */
    private void initContent(LinearLayout linearLayout) {
        TextView headTV = ui.gTextView(mContext, ui.gRelativeLayoutParams(MATCH_PARENT, WRAP_CONTENT, null, null), "邀请好友下单得红包奖励", 1, 0xFF666666);
        headTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        headTV.setBackgroundColor(0xFFF7F5F5);
        ui.setPadding(headTV, new Rect(0, UIUtils.getWR(mContext, 0.0462f), 0, UIUtils.getWR(mContext, 0.0462f)));
        linearLayout.addView(headTV);
        ImageView mIMG = new ImageView(mContext);
        mIMG.setImageResource(R.mipmap.bg_fxtg);
        mIMG.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(UIUtils.getWR1080P(mContext, 53), 0, UIUtils.getWR1080P(mContext, 53), 0)));
        linearLayout.addView(mIMG);
        linearLayout.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(UIUtils.getWR1080P(mContext, 53), UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR1080P(mContext, 53), UIUtils.getWR(mContext, 0.0185f))), 0xFFCCCCCC));
        linearLayout.addView(gTitle("活动说明:"));
        linearLayout.addView(gSubTitle("•该活动可重复添加，无邀请次数上线；"));
        linearLayout.addView(gSubTitle("•奖金由系统审核后会打入您提现时所绑定的银行卡账号；"));
        linearLayout.addView(gTitle("注意事项:"));
        linearLayout.addView(gSubTitle("•被邀请好友需为未注册下单的新用户，老用户不算在内；"));
        linearLayout.addView(gSubTitle("•扫码自己的二维码下单，不算在邀请用户内；"));
        linearLayout.addView(gSubTitle("•邀请的好友中途退款，不算在邀请用户内；"));
        linearLayout.addView(gSubTitle("•累计金额达到500元方可提现。"));
        linearLayout.addView(ui.gPaddingView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.0555f), null), 0xFFFFFFFF));
    }

    /**
     * Section heading in dark text at size 36. Its left margin matches the image's getWR1080P(53)
     * inset, so the text lines up with the image edge.
     */
    private View gTitle(String hintStr) {
        TextView textView = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(UIUtils.getWR1080P(mContext, 53), UIUtils.getWR(mContext, 0.0185f), 0, 0)), hintStr, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 36));
        return textView;
    }

    /**
     * Rule line with the same margins and alignment as gTitle, only in a lighter color and at size
     * 34.
     */
    private View gSubTitle(String hintStr) {
        TextView textView = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(UIUtils.getWR1080P(mContext, 53), UIUtils.getWR(mContext, 0.0185f), 0, 0)), hintStr, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0xFF666666);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
        return textView;
    }

    /**
     * Turns the right toolbar title into an icon button. The text is only two spaces, so the share
     * icon, drawn as the left compound drawable, is what shows.
     */
    @Override
    protected void initToolBar(View toolbar) {
        setTitle("我的二维码");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("  ");
        final Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_share_more);
        getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel needs data first, because toShare and toCopyUrl attach their listeners
                // only when data is set at the moment the panel is built.
                if (data == null) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                } else {
                    showShareDialog();
                }
            }
        });
    }

    /**
     * Builds the panel on the first call, then shows it at the bottom of the activity's decor
     * view, raised by getWR1080P(50).
     */
    public void showShareDialog() {
        if (sharePW == null) sharePW = initPopupWindow();
        sharePW.setFocusable(true);
        sharePW.setOutsideTouchable(true);
        // The non-null, fully transparent background, together with focusable and
        // outside-touchable, lets the popup close on an outside tap or a back press.
        sharePW.setBackgroundDrawable(new ColorDrawable(0));
        sharePW.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, UIUtils.getWR1080P(mContext, 50));
    }

    public void showQRCodeDialog() {
        if (qrcodePW == null) qrcodePW = initQRCORDPopupWindow();
        qrcodePW.setFocusable(true);
        qrcodePW.setOutsideTouchable(true);
        qrcodePW.setBackgroundDrawable(new ColorDrawable(0));
        // Same setup as the share panel, but with a larger bottom offset.
        qrcodePW.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, UIUtils.getWR(mContext, 0.5f));
    }

    /**
     * Full-screen layer with a semi-transparent black backdrop and a square QR image centered in
     * it. A tap on the backdrop dismisses the popup through qrcodePW, which holds this popup once
     * the method has returned and the caller has stored it.
     */
    public PopupWindow initQRCORDPopupWindow() {

        LinearLayout contentLY = ui.gLinearLayout(mContext, 0, MATCH_PARENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        contentLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qrcodePW != null) qrcodePW.dismiss();
            }
        });
        contentLY.setBackgroundDrawable(new ColorDrawable(0x88000000));
        contentLY.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, new Rect(UIUtils.getWR(mContext, 0.0888f), 0, UIUtils.getWR(mContext, 0.0888f), 0)));

        ImageView qrcodeImg = new ImageView(mContext);
        qrcodeImg.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.6f), UIUtils.getWR(mContext, 0.6f), null, 1));
        contentLY.addView(qrcodeImg);

        // Without data, the image view stays empty. With data, Glide loads the QR URL from the
        // invite info and shows the placeholder until it arrives.
        if (data != null) {
            UserInvitePojo.UserInviteInfo orderQrcode = data.getInvite_info();
            Glide.with(mContext)
                    .load(orderQrcode.getQrcode())
                    .placeholder(R.mipmap.thum_goods)
                    .into(qrcodeImg);
        }
        PopupWindow popupWindow = new PopupWindow(contentLY, MATCH_PARENT, MATCH_PARENT);
        return popupWindow;
    }

    public PopupWindow initPopupWindow() {

        View contentView = gPopupContentView();
        PopupWindow popupWindow = new PopupWindow(contentView, MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return popupWindow;
    }

    /**
     * Builds the share panel: a heading row, a divider, two rows of three buttons, and a closing
     * line. Five buttons each share to one SHARE_MEDIA target. The sixth opens the QR popup
     * instead.
     */
    private View gPopupContentView() {
        LinearLayout contentLY = ui.gLinearLayout(mContext, 0, MATCH_PARENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        contentLY.setBackgroundResource(R.mipmap.bg_share_bg);
        contentLY.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0)));
        LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        linearLayout.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR1080P(mContext, 118), new Rect(0, 0, 0, 0)));
        contentLY.addView(linearLayout);
        gH3Layout(linearLayout);
        contentLY.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0)), 0xFFCCCCCC));
        LinearLayout h1 = ui.gLinearLayout(mContext, 1, 0, 0);
        h1.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0555f), 0, 0)));
        View wx = ui.gButtonHasBoDraw(mContext, "微信", 0xffb3b3b3, 34, R.mipmap.ic_share_wx, UIUtils.getWR1080P(mContext, 8));
        h1.addView(wx);
        View wxCircle = ui.gButtonHasBoDraw(mContext, "朋友圈", 0xffb3b3b3, 34, R.mipmap.ic_share_circle, UIUtils.getWR1080P(mContext, 8));
        h1.addView(wxCircle);
        View wb = ui.gButtonHasBoDraw(mContext, "微博", 0xffb3b3b3, 34, R.mipmap.ic_share_sina, UIUtils.getWR1080P(mContext, 8));
        h1.addView(wb);
        contentLY.addView(h1);
        // Listeners are attached right after their buttons are added. If data is still null at
        // this point, the buttons stay without listeners for as long as the panel is reused.
        toShare(wx, SHARE_MEDIA.WEIXIN);
        toShare(wxCircle, SHARE_MEDIA.WEIXIN_CIRCLE);
        toShare(wb, SHARE_MEDIA.SINA);
        LinearLayout h2 = ui.gLinearLayout(mContext, 1, 0, 0);
        h2.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0555f), 0, 0)));
        View qqFriend = ui.gButtonHasBoDraw(mContext, "QQ好友", 0xffb3b3b3, 34, R.mipmap.ic_share_qq, UIUtils.getWR1080P(mContext, 8));
        h2.addView(qqFriend);
        View qqzone = ui.gButtonHasBoDraw(mContext, "QQ空间", 0xffb3b3b3, 34, R.mipmap.ic_share_qzone, UIUtils.getWR1080P(mContext, 8));
        h2.addView(qqzone);
        View copyURL = ui.gButtonHasBoDraw(mContext, "面对面", 0xffb3b3b3, 34, R.mipmap.ic_share_code, UIUtils.getWR1080P(mContext, 8));
        h2.addView(copyURL);
        contentLY.addView(h2);
        toShare(qqFriend, SHARE_MEDIA.QQ);
        toShare(qqzone, SHARE_MEDIA.QZONE);
        toCopyUrl(copyURL);
        contentLY.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f), 0)), 0xFFFFFFFF));
        return contentLY;
    }

    /**
     * On click, it reads the current invite info, builds a UMWeb from its URL and title, and loads
     * the image URL as a Bitmap. Both callbacks set the description, share to the given media and
     * dismiss sharePW. sharePW is non-null by then, because the click can only happen after
     * initPopupWindow has returned into that field.
     */
    private void toShare(View view, final SHARE_MEDIA media) {
        if (data == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final UserInvitePojo.UserInviteInfo shareInfo = data.getInvite_info();
                final UMWeb web = new UMWeb(shareInfo.getUrl());
                web.setTitle(shareInfo.getTitle());
                // Loads the thumbnail as a Bitmap first. If the image fails, the share goes
                // without a thumbnail.
                Glide.with(mContext)
                        .load(shareInfo.getImg())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                web.setThumb(new UMImage(mContext, bitmap));
                                web.setDescription(shareInfo.getContent());
                                new ShareAction(castAct(mContext))
                                        .withMedia(web)
                                        .setPlatform(media)
                                        .share();
                                sharePW.dismiss();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                web.setDescription(shareInfo.getContent());
                                new ShareAction(castAct(mContext)).withMedia(web).setPlatform(media).share();
                                sharePW.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * The face-to-face button swaps popups: it closes the share panel first, then opens the QR
     * popup.
     */
    private void toCopyUrl(View copyUrl) {
        if (data == null) return;
        copyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePW.dismiss();
                showQRCodeDialog();
            }
        });
    }

    /**
     * Heading text for the share panel, at size 38 like the page header.
     */
    private void gH3Layout(LinearLayout linearLayout) {
        TextView headTV = ui.gTextView(mContext, null, "去邀请好友", 0, 0xFF666666);
        headTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        linearLayout.addView(headTV);
    }

    /**
     * Stores the invite data. Share clicks read this field at click time, but a QR popup that has
     * already been built keeps the image it loaded.
     */
    public void initData(UserInvitePojo.UserInviteData data) {
        this.data = data;
    }
}

/*
 * Builds the account-profile screen in code and fills it from the user object passed in the
 * hosting activity's intent. initView first creates the scrolling column of rows, then calls
 * initData to fill the avatar, nickname, sex and phone and to wire the nickname and pay-password
 * rows, then creates the presenter and registers with EventBus. Later updates come in from
 * outside: a FinishCurrentActEvent renames the user, refersStatus updates the partner badge, and
 * refershImage reloads the avatar. The views and userInfo are shared state that all of these write
 * to. Callers must call unRegist to balance the EventBus registration.
 */
package com.brimetro.zuzifresh.user.profile.viewholder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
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

import cn.bingoogolapple.alertcontroller.BGAAlertAction;
import cn.bingoogolapple.alertcontroller.BGAAlertController;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.evlato.realmpojo.UserInfoDataPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.user.presenter.AccoutInfoPresenter;
import com.brimetro.zuzifresh.user.profile.AccountInfoActivity;
import com.brimetro.zuzifresh.utils.GlideRoundTransform;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightAnyViewBuilder;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * Screen holder that owns the profile row views and the user object shown in them. Most rows are
 * built once in gUserBaseInfoL and only have their text or click targets changed afterwards.
 */
public class AccountInfoViewHolder extends BaseActViewHolder {
    private ImageView headIV;
    private TextView nickName;
    private TextView sexTV;
    private TextView phoneTV;
    private TextView partnerBtn;
    private AccoutInfoPresenter presenter;
    private UserInfoDataPojo userInfo;
    /**
     * Row roots kept so click targets can be attached after the rows are built. registPartner and
     * partnerBtn are only assigned by gVetifyInfo.
     */
    private View nicknameView, payPasswordView, sexView, registPartner;
    /**
     * Left-hand label of the pay-password row. initData rewrites its text to match whether a pay
     * password exists.
     */
    private TextView payPwdLabel;

    public AccoutInfoPresenter getPresenter() {
        return presenter;
    }

    /**
     * Exposes the sex row. No click listener is set on it in this class, so other code can attach
     * one.
     */
    public View getSexView() {
        return sexView;
    }

    public TextView getSexTV() {
        return sexTV;
    }

    public AccountInfoViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * Reads the Serializable extra "obj" from the activity's intent on every call, so each call
     * may give a fresh deserialized object. Returns null when the extra is absent, and initData
     * then leaves every row blank.
     */
    public UserInfoDataPojo getUserInfo() {
        return castAct(mContext).getIntent().hasExtra("obj") ? (UserInfoDataPojo) castAct(mContext).getIntent().getSerializableExtra("obj") : null;
    }

    /**
     * Order matters here. The rows must exist before initData writes into headIV, nickName and the
     * other views. Registration is done here once, and EventBus throws if the same instance is
     * registered twice.
     */
    @Override
    protected View initView() {
        NestedScrollView nestedScrollView = new NestedScrollView(mContext);
        nestedScrollView.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));
        LinearLayout allL = ui.gLinearLayout(mContext, 0, 0, 0);
        allL.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        nestedScrollView.addView(allL);
        gUserBaseInfoL(allL);
        initData(getUserInfo());
        presenter = new AccoutInfoPresenter(this);
        EventBus.getDefault().register(this);
        return nestedScrollView;
    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread whatever the method
     * name says. The view update therefore assumes the event is posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(FinishCurrentActEvent event) {
        if (event.getMsg() != null) {
            this.nickName.setText(event.getMsg());
            // Updating the shared userInfo matters because the nickname row's click listener reads
            // getUser_name() at click time. The next edit screen then opens with the new name.
            if (userInfo != null) {
                userInfo.setUser_name(event.getMsg());
            }
        }
    }

    /**
     * Must be called when the screen goes away. Otherwise EventBus keeps a reference to this
     * holder and its views.
     */
    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 11位手机号编码
     */
    private String encodePhone(String phone) {
        String temp = phone.substring(3, 7);
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Stores the user and fills the rows. A null user leaves the rows empty and sets no nickname
     * or pay-password click target.
     */
    private void initData(UserInfoDataPojo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            Glide.with(mContext)
                    .load(userInfo.getAvatar())
                    .transform(new GlideRoundTransform(mContext))
                    .into(headIV);
            this.nickName.setText(userInfo.getUser_name());
            // Sex codes map as follows: "0" shows 保密, "1" shows 男, and any other value shows 女. A
            // null sex makes equals throw.
            this.sexTV.setText(userInfo.getSex().equals("0") ? "保密" : (userInfo.getSex().equals("1") ? "男" : "女"));
            this.phoneTV.setText(encodePhone(userInfo.getPhone()));
            nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current name to the nickname editor. The reply comes back through
                    // FinishCurrentActEvent and onEventMainThread.
                    ARouter.getInstance().build("/UserRouter/UPDATENICKNAME").withString("nickname", userInfo.getUser_name()).navigation();
                }
            });
            // getIsset_paypwd() equal to 0 means no pay password is set, so the row opens the
            // set-password route. Any other value relabels the row and opens the change-password
            // route.
            if (userInfo.getIsset_paypwd() == 0) {
                payPwdLabel.setText("设置支付密码");
                RouterConfig.goToPath(payPasswordView, "/UserRouter/UPSETPAYPWD");
            } else {
                payPwdLabel.setText("修改支付密码");
                RouterConfig.goToPath(payPasswordView, "/UserRouter/UPDATEPAYPWDWAY");
            }
        }
    }

    /**
     * Maps an application status to the badge text and the row's click target. -1, 1, 2 and 3 show
     * the badge, 0 hides it (INVISIBLE keeps its space), and any other value leaves the badge as
     * it was. Each call replaces the previous click listener.
     */
    public void refersStatus(final int status) {
        switch (status) {
            case -1://未提交申请
                partnerBtn.setVisibility(View.VISIBLE);
                partnerBtn.setText("去申请");
                break;
            case 3:
                partnerBtn.setVisibility(View.VISIBLE);
                partnerBtn.setText("审核失败");
                break;
            case 1:
                partnerBtn.setVisibility(View.VISIBLE);
                partnerBtn.setText("认证成功");
                break;
            case 2:
                partnerBtn.setVisibility(View.VISIBLE);
                partnerBtn.setText("审核中");
                break;
            case 0:
                partnerBtn.setVisibility(View.INVISIBLE);
                break;
        }
        registPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is captured at the time of the call. -1 opens the application form.
                // 1, 2 and 3 open the result page with that status passed as apply_status. 0 and
                // unknown values make the row do nothing.
                switch (status) {
                    case -1:
                        ARouter.getInstance().build("/UserRouter/PARTNETJOIN").navigation();
                        break;
                    case 1:
                    case 3:
                    case 2:
                        ARouter.getInstance().build("/UserRouter/PARTNETJOINRESULT").withInt("apply_status", status).navigation();
                        break;
                }
            }
        });
    }

    /**
     * 社区合伙人认证
     */
    private void gVetifyInfo(LinearLayout base) {
        TextView title = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1222f), 0f, new Rect(0, 0, 0, 0), Gravity.CENTER_VERTICAL), "", 16, 0xff999999);
        title.setText("认证信息");
        title.setPadding(UIUtils.getWR(mContext, 0.037f), 0, 0, 0);
        title.setBackgroundColor(0xfff3f3f3);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(title);

        TextView partnerName = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, 0, 0), Gravity.CENTER_VERTICAL), "我要成为社区合伙人", 16, 0xff333333);
        partnerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        ImageView partnerIcon = ui.gImageView(mContext, null, null, R.mipmap.ic_account_verity, null);
        partnerBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f, new Rect(0, 0, 0, 0), Gravity.CENTER_VERTICAL), "去申请", 16, Color.WHITE);
        partnerBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        // Padding here is in raw pixels, unlike the other sizes, which come from UIUtils.
        partnerBtn.setPadding(15, 5, 15, 5);
        partnerBtn.setBackgroundDrawable(ui.gGradientDrawable(0, this.getContext().getResources().getColor(R.color.colorPrimary), 0, 0, 10));
        LeftTextRightAnyViewBuilder registViewBuilder = new LeftTextRightAnyViewBuilder(mContext).create().addHorizontalListItemView(partnerIcon, partnerName, ui.getHFillView(mContext), partnerBtn);
        registPartner = registViewBuilder.build();
        base.addView(registPartner);
    }

    /**
     * Adds the basic-info header and then the rows for avatar, nickname, sex, phone, login
     * password, pay password and address. A separator line comes after each row except the last.
     */
    private void gUserBaseInfoL(LinearLayout base) {
        TextView basicTag = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1222f), 0f, new Rect(0, 0, 0, 0), Gravity.CENTER_VERTICAL), "", 16, 0xff999999);
        basicTag.setText("基本信息");
        basicTag.setPadding(UIUtils.getWR(mContext, 0.037f), 0, 0, 0);
        basicTag.setBackgroundColor(0xfff3f3f3);
        basicTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(basicTag);
        TextView head = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 0f, new Rect(0, 0, 0, 0), Gravity.CENTER_VERTICAL), "头像", 16, 0xff333333);
        head.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        headIV = new ImageView(mContext);
        // The avatar is a square whose side is scaled with UIUtils.getWR, the same as the row
        // heights. This keeps the round transform's input square.
        headIV.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.09f), UIUtils.getWR(mContext, 0.09f), null, Gravity.CENTER_VERTICAL));
        ImageView enter = ui.gImageView(mContext, null, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0259f), 0, 0, 0), Gravity.CENTER_VERTICAL), R.mipmap.arrow_right_gray, null);
        LeftTextRightAnyViewBuilder headViewBuilder = new LeftTextRightAnyViewBuilder(mContext).create().addHorizontalListItemView(head, ui.getHFillView(mContext), headIV, enter);
        View headView = headViewBuilder.build();
        base.addView(headView);
        addLineMatch(base);
        // Each click rebuilds the compression setting, the crop options and the dialog. The
        // gallery and camera actions both crop to a 1:1, 300x300 output.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                castAct(mContext, AccountInfoActivity.class).getTakePhoto().onEnableCompress(CompressConfig.ofDefaultConfig(), false);
                CropOptions.Builder builder = new CropOptions.Builder();
                builder.setAspectX(1).setAspectY(1).setOutputX(300).setOutputY(300);
                //设置Dialog
                BGAAlertController alertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
                alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
                    @Override
                    public void onClick() {

                    }
                }));
                alertController.addAction(new BGAAlertAction("从相册选择", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                    @Override
                    public void onClick() {
                        // The output file is named by the current millisecond under the app's
                        // image directory, so each pick writes a new file rather than overwriting
                        // the last.
                        castAct(mContext, AccountInfoActivity.class).getTakePhoto().onPickFromGalleryWithCrop(Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg")), builder.create());

                    }
                }));
                alertController.addAction(new BGAAlertAction("从相机拍照", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                    @Override
                    public void onClick() {
                        castAct(mContext, AccountInfoActivity.class).getTakePhoto().onPickFromCaptureWithCrop(Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg")), builder.create());

                    }
                }));
                alertController.show();
            }
        });
        LeftTextRightTextBuilder nicknameBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("昵称", 0xff1e1e1e)
                .setLabel2TextAndColor("", 0xff1e1e1e)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333f));
        nicknameView = nicknameBuilder.build();
        // The right-hand label of the nickname row is what initData and the nickname event write
        // into.
        nickName = nicknameBuilder.getLabe2();
        base.addView(nicknameView);
        addLineMatch(base);
        LeftTextRightTextBuilder sexBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("性别", 0xff1e1e1e)
                .setLabel2TextAndColor("", 0xff1e1e1e)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333f));
        // Unlike the other rows, the sex label is taken before build(). This relies on the builder
        // having already created its labels in create().
        sexTV = sexBuilder.getLabe2();
        sexView = sexBuilder.build();
        base.addView(sexView);
        addLineMatch(base);
        LeftTextRightTextBuilder mobileBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("手机号码", 0xff1e1e1e)
                .setLabel2TextAndColor("", 0xff1e1e1e)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333f));
        View phoneView = mobileBuilder.build();
        phoneTV = mobileBuilder.getLabe2();
        // The phone row gets its route at build time, independent of the user data, so it is
        // clickable even when no user was passed.
        RouterConfig.goToPath(phoneView, "/UserRouter/UPDATEUPDATE");
        base.addView(phoneView);
        addLineMatch(base);
        LeftTextRightTextBuilder loginPasswordBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("修改登录密码", 0xff1e1e1e)
                .setLabel2TextAndColor("", 0xff999999)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333f));
        View loginPasswordView = loginPasswordBuilder.build();
        RouterConfig.goToPath(loginPasswordView, "/UserRouter/RESETPASSWORD");
        base.addView(loginPasswordView);
        addLineMatch(base);
        LeftTextRightTextBuilder payPasswordBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("设置支付密码", 0xff1e1e1e)
                .setLabel2TextAndColor("", 0xff999999)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333f));
        payPasswordView = payPasswordBuilder.build();
        // getLabel returns the left label rather than getLabe2, because the row's title itself
        // switches between set and change.
        payPwdLabel = payPasswordBuilder.getLabel();
        base.addView(payPasswordView);
        addLineMatch(base);
        LeftTextRightTextBuilder address = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("收货地址", 0xff1e1e1e)
                .setLabel2TextAndColor("", 0xff999999)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333f));
        View addressView = address.build();
        // The last row has no separator after it.
        RouterConfig.goToPath(addressView, "/UserRouter/ADDRESSLIST");
        base.addView(addressView);
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("个人资料");
    }

    /**
     * A null or empty path is ignored, so the previous avatar stays. The same round transform as
     * the initial load keeps the avatar's look the same.
     */
    public void refershImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(mContext)
                    .load(imagePath)
                    .transform(new GlideRoundTransform(mContext))
                    .into(headIV);
        }
    }
}

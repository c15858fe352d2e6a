/*
 * Builds the login screen on a background image: a close icon at the top, then a panel with phone
 * and password inputs, the 登录 button, find-password and registration links, and QQ and WeChat
 * sign-in buttons. initView creates a LoginPresenter with this holder and registers the holder on
 * the default EventBus, so a FinishCurrentActEvent with a non-empty message closes the activity.
 * unRegister must be called to undo that registration. Social sign-in goes through the UMeng share
 * API: after authorization completes, the stored authorization is deleted and the returned user
 * map is passed to the presenter with a platform key. onResume asks the presenter to refresh login
 * info once it exists.
 */
package com.brimetro.zuzifresh.login.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.login.presenter.LoginPresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * 登陆UI
 */
public class LoginViewHolder extends BaseViewHolder {

    /**
     * Null until initView runs; onResume checks for that before delegating.
     */
    private LoginPresenter presenter;

    private ViewTrans mobileTrans;
    private ViewTrans pwdTrans;
    private TextView loginBtn;

    public ViewTrans getPwdTrans() {
        return pwdTrans;
    }
    public ViewTrans getMobileTrans() {
        return mobileTrans;
    }
    public TextView getLoginBtn() {
        return loginBtn;
    }

    public LoginViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * Forwards to presenter.refershLoginInfo. Before initView has created the presenter, it does
     * nothing.
     */
    public void onResume() {
        if (presenter != null) {
            presenter.refershLoginInfo();
        }
    }

    @Override
    protected View initView() {
        RelativeLayout rlBase = ui.gRelativeLayout(mContext, 0, 0);
        rlBase.setBackgroundResource(R.mipmap.bg_login);
        rlBase.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));

        ImageView iv_close = ui.gImageView(mContext, null, null, R.mipmap.ic_login_close, null);
        Map<Integer, Integer> closeMap = new HashMap<>();
        closeMap.put(0, 11);
        iv_close.setLayoutParams(ui.gRelativeLayoutParams(-2, -2,
                new Rect(0, UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.0833f), 0), closeMap));
        rlBase.addView(iv_close);

        // Tapping the close icon finishes the activity directly, without going through the
        // presenter.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout linear_window = ui.gLinearLayout(mContext, 0, -1, 0);
        // The 0.14f top padding leaves space above the first input row inside the panel.
        ui.setPadding(linear_window, new Rect(UIUtils.getWR(mContext, 0.0555f), UIUtils.getWR(mContext, 0.14f),
                UIUtils.getWR(mContext, 0.0555f), 0));
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, 12);
        linear_window.setBackgroundDrawable(ui.gGradientDrawableRectangle(-1, 10));
        // Unlike the panels on the other two screens, this one uses RelativeLayout params together
        // with the rule map, because its parent is the RelativeLayout rlBase.
        ui.setParams(linear_window, ui.gRelativeLayoutParams(-1, -2,
                new Rect(UIUtils.getWR(mContext, 0.0481f), 0, UIUtils.getWR(mContext, 0.0481f), UIUtils.getWR(mContext, 0.0555f)), map));
        gLinearWindowLayout(linear_window);
        rlBase.addView(linear_window);
        presenter = new LoginPresenter(this);
        // Runs every time initView runs. greenrobot EventBus throws if the same object is
        // registered twice, so unRegister must come before any second call.
        EventBus.getDefault().register(this);
        return rlBase;
    }
    /**
     * Must be called when the screen goes away. Until then the default EventBus holds this holder
     * and keeps delivering FinishCurrentActEvent to it.
     */
    public void unRegister(){
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FinishCurrentActEvent event) {
        // Null events and events with a null or empty message are ignored. Any other message
        // finishes the screen, whatever its text.
        if(event!=null && !TextUtils.isEmpty(event.getMsg())){
            finish();
        }
    }
    private void gLinearWindowLayout(LinearLayout parent) {
        LinearLayout mobileLL = ui.gInputLayout(mContext, "手机号", "请输入手机号", 3, 11);

        mobileTrans = new ViewTrans(mobileLL);
        parent.addView(mobileLL);
        addLineMatch(parent);
        LinearLayout pwdLL = ui.gInputLayout(mContext, "密    码", "请输入密码", 129, 20);
        pwdTrans = new ViewTrans(pwdLL);
        parent.addView(pwdLL);
        addLineMatch(parent);
        // The login button sits inside the panel with 0.0462f margins above and below, whereas the
        // other screens place their button beneath the panel.
        loginBtn = ui.gTextView(mContext,
                ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1185f),
                new Rect(0, UIUtils.getWR(mContext, 0.0462f),
                        0, UIUtils.getWR(mContext, 0.0462f))),
                "登录", 17, -1);
        loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,52));

        loginBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary),
                0, 0, UIUtils.getWR(mContext, 0.0185f)));
        parent.addView(loginBtn);

        LeftTextRightTextBuilder leftTextRightTextBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("忘记密码", -10066330)
                .setLabel2TextAndColor("新用户注册", -10066330)
                .setLabel2MarginLeftRight(0, 0)
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1, -2);
        // Pairs the 忘记密码 label with the find-password route and the 新用户注册 label with the
        // registration route.
        RouterConfig.goToPath(leftTextRightTextBuilder.getLabel(), "/UserRouter/FINDPWD");
        RouterConfig.goToPath(leftTextRightTextBuilder.getLabe2(), "/UserRouter/REGIST");
        parent.addView(leftTextRightTextBuilder.build());
        TextView Otherlabel = ui.gTextView(mContext, " —— 社交账号登录 —— ", 17, -16250872);
        Otherlabel.setLayoutParams(ui.gLinearLayoutParams(-1, -2,
                new Rect(0, UIUtils.getWR(mContext, 0.12f), 0, 0)));
        Otherlabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
        parent.addView(Otherlabel);
        // Row holding the two social sign-in buttons, with 0.0555f padding above and below.
        LinearLayout otherLogin = ui.gLinearLayout(mContext, 1, 0, 0);
        ui.setPadding(otherLogin, new Rect(0, UIUtils.getWR(mContext, 0.0555f), 0, UIUtils.getWR(mContext, 0.0555f)));
        View wxLogin = ui.gButtonHasBoDraw(mContext, "微信登录", -10066330, 44, R.mipmap.ic_login_wx, 0);
        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didWxLogin();
            }
        });
        otherLogin.addView(wxLogin);
        View qqLogin = ui.gButtonHasBoDraw(mContext, "QQ登录", -10066330, 44, R.mipmap.ic_login_qq, 0);
        otherLogin.addView(qqLogin);
        qqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didQQLogin();
            }
        });
        parent.addView(otherLogin);

    }

    /**
     * Asks the UMeng API for QQ user info on the hosting activity. The callbacks run later, once
     * the platform returns.
     */
    private void didQQLogin() {
        ArgoShareApplication.getUmShareAPI().getPlatformInfo(castAct(mContext), SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "正在启动QQ..");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Deletes the stored authorization before handing off, so the next tap authorizes
                // again. The presenter receives the platform key "qq" and the user info map as
                // returned.
                ArgoShareApplication.getUmShareAPI().deleteOauth(castAct(mContext),SHARE_MEDIA.QQ, null);
                presenter.didOtherLogin("qq", map);
            }

            // Errors and cancellation are ignored: no message is shown and the presenter is not
            // called.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

     /**
      * Same flow as didQQLogin, but for WeChat: the toast, the deleted authorization and the
      * presenter call use WEIXIN and the key "weixin".
      */
     void didWxLogin() {
        ArgoShareApplication.getUmShareAPI().getPlatformInfo(castAct(mContext), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "正在启动微信..");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                ArgoShareApplication.getUmShareAPI().deleteOauth(castAct(mContext), SHARE_MEDIA.WEIXIN, null);

                presenter.didOtherLogin("weixin", map);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * Left empty: this screen sets no toolbar title, and the close icon inside the layout is its
     * exit.
     */
    @Override
    protected void initToolBar(View toolbar) {

    }

    /**
     * Closes the activity that castAct derives from mContext. Both the close icon and the finish
     * event reach this method.
     */
    public void finish() {
        castAct(mContext).finish();
    }

}

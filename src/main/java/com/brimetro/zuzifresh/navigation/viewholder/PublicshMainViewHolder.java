/*
 * Builds the publish home screen in code as a vertical column, then wires every tap to an ARouter
 * route. The column holds an intro text and two tip images, then a row of three action buttons,
 * then a partner upgrade button at the bottom. Taps on the action buttons and on the toolbar help
 * icon either open a page or send logged-out users to the login route with a toast. The upgrade
 * button reads the partner application status from the first UserInfoPojo stored in Realm.
 * initView assigns the button field and creates the presenter, so getButton returns null until the
 * view has been built.
 */
package com.brimetro.zuzifresh.navigation.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.navigation.presenter.PublicshPresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.realm.Realm;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class PublicshMainViewHolder extends BaseActViewHolder {
    private PublicshPresenter presenter;
    private TextView button;

    public PublicshMainViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * Returns null until initView has run, because the field is only assigned there.
     */
    public TextView getButton() {
        return button;
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));
        addLineMatch(base);

        TextView textview = ui.gTextView(mContext,
                ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT,
                        new Rect(UIUtils.getWR1080P(mContext, 101), UIUtils.getWR1080P(mContext, 77), 0, 0), 16),
                "预见未来,\r\n遇见事业合伙人.", 16, 0xff333333);
        // This later call replaces the text size passed to the factory above with a pixel size
        // from UIUtils.getTextSizePX, so the factory's 16 does not decide the final size.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,77));
        base.addView(textview);
        // One listener instance is shared by the intro text and both tip images, so a tap on any
        // of the three opens the same partner description page with sharing turned off.
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/OfficialRouter/DETAIL").withString("title", "事业合伙人说明").withString("hasShare", "false")
                        .withString("url", "https://app.freshshare.example/partner_guide.html").navigation();
            }
        };
        textview.setOnClickListener(onclick);

        ImageView iv1 = new ImageView(mContext);
        iv1.setLayoutParams(ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                new Rect(UIUtils.getWR1080P(mContext, 101), UIUtils.getWR1080P(mContext, 20), 0, 0), Gravity.LEFT));
        iv1.setImageResource(R.mipmap.ic_publish_tip1);
        base.addView(iv1);
        iv1.setOnClickListener(onclick);

        ImageView iv2 = new ImageView(mContext);
        iv2.setLayoutParams(ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                new Rect(UIUtils.getWR1080P(mContext, 72), UIUtils.getWR1080P(mContext, 30), UIUtils.getWR1080P(mContext, 72), 0), Gravity.LEFT));
        iv2.setImageResource(R.mipmap.ic_publish_tip2);
        base.addView(iv2);
        iv2.setOnClickListener(onclick);

        // The action row is added here, before the upgrade button is built. That order places it
        // between the tip images and the button in the column.
        generaOpearButton(base);

        button = ui.gTextView(mContext,
                ui.gLinearLayoutParams(WRAP_CONTENT, UIUtils.getWR1080P(mContext, 118),
                        new Rect(0, 0, 0, UIUtils.getWR1080P(mContext, 144)), Gravity.CENTER_HORIZONTAL),
                "升级成为官方合伙人", 17, 0xff333333);
        // As with the intro text, this pixel size replaces the 17 given to the factory.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_publish_hehuoren);
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        button.setCompoundDrawablePadding(UIUtils.getWR1080P(mContext, 38));
        button.setPadding(UIUtils.getWR1080P(mContext, 58), 0, UIUtils.getWR1080P(mContext, 52), 0);

        button.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.white), 1, 0xffffa842, 10));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 0 default is only read when hasData is true, and then it has already been
                // overwritten by the stored status.
                int type = 0;
                Realm realm = Realm.getDefaultInstance();
                UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
                // A missing user record and a record without data are both treated as logged out
                // and handled by the else branch below.
                boolean hasData = uio != null && uio.getData() != null;
                if (hasData) {
                    // the partner application status decides which page comes next
                    type = uio.getData().getPartner_apply().getStatus();
                }
                // The status has already been copied into a plain int. Realm-managed objects
                // cannot be read once their Realm is closed, so that read has to come before
                // close.
                realm.close();
                if (hasData) {
                    // The stored status picks the route. For example, -1 opens the ID card page,
                    // and 2 opens the join result page with apply_status=2.
                    switch (type) {
                        case -1:
                            ARouter.getInstance().build("/UserRouter/PARTNETINFOIDCARD").navigation();
                            break;
                        case 1:
                        case 2:
                        case 3:
                            ARouter.getInstance().build("/UserRouter/PARTNETJOINRESULT").withInt("apply_status", type).navigation();
                            break;
                        // Status 0, and any value not listed, leaves the user on this screen with
                        // no feedback.
                        case 0:
                            break;
                    }
                } else {
                    // Navigation to login starts before the toast is shown, so the toast appears
                    // over the login page.
                    ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录！");
                }
            }
        });
        base.addView(button);
        // The presenter is created last, after the button field is set, so it receives a holder
        // whose views already exist.
        presenter = new PublicshPresenter(this);
        return base;
    }

    /**
     * Adds one container to base and fills it with three buttons: order list, publish and goods
     * list. Each button re-checks login at tap time, not at build time.
     */
    private void generaOpearButton(LinearLayout base) {
        LinearLayout view = ui.gLinearLayout(mContext, 0, 0, 16);
        view.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, 0, 1, null, Gravity.NO_GRAVITY));

        LinearLayout ll1 = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
        ll1.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT,
                new Rect(UIUtils.getWR1080P(mContext, 121), 0,  UIUtils.getWR1080P(mContext, 121),  UIUtils.getWR1080P(mContext, 0)), Gravity.CENTER_VERTICAL));
        view.addView(ll1);

        base.addView(view);
        // Only btn1 and btn3 get vertical centering set on their layout params after creation.
        // btn2 keeps the params it was created with.
        View btn1 = ui.gButtonHasBoDraw(
                mContext, "订单列表", 0xff999999, 38, R.mipmap.ic_publishmain_order, UIUtils.getWR(mContext, 0.0092f));
        ((LinearLayout.LayoutParams) btn1.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs on every tap, so logging in or out after the screen is built
                // takes effect without rebuilding it.
                if (!UserUtils.isUserLoginSilent()) {
                    ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录！");
                } else {
                    ARouter.getInstance().build("/UserRouter/MYPUBLISH").navigation();
                }
            }
        });
        ll1.addView(btn1);


        View btn2 = ui.gButtonHasBoDraw(
                mContext, "我要发布", 0xff999999, 38, R.mipmap.ic_publishmain_pub, UIUtils.getWR(mContext, 0.0092f));
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtils.isUserLoginSilent()) {
                    ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录！");
                } else {
                    // Publishing needs two conditions: a logged-in user who is also an official
                    // partner. A logged-in non-partner only sees a toast and stays on this screen.
                    if (UserUtils.isOfficialPartner()) {
                        ARouter.getInstance().build("/UserRouter/PUBLICSHGOODS").navigation();
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(),"成为官网合伙人才能发布  ！");
                    }

                }
            }
        });
        ll1.addView(btn2);

        View btn3 = ui.gButtonHasBoDraw(
                mContext, "商品列表", 0xff999999, 38, R.mipmap.ic_publishmain_list, UIUtils.getWR(mContext, 0.0092f));
        ((LinearLayout.LayoutParams) btn3.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtils.isUserLoginSilent()) {
                    ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录！");
                } else {
                    ARouter.getInstance().build("/UserRouter/PUBLISHFRAGMENT").navigation();
                }
            }
        });
        ll1.addView(btn3);

    }

    /**
     * Hides the back arrow and turns the right title into a help icon that opens the operation
     * guide page.
     */
    @Override
    protected void initToolBar(View toolbar) {
        showLeftArrow(false);
        setTitle("共享商品");
        showRightTitle();
        // The right title is given only blank text, so the drawable set next is the visible
        // content.
        getToolbarHolder().getTv_Rtitle().setText("  ");
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_publishmain_help);
        getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/OfficialRouter/DETAIL").withString("url", "https://app.freshshare.example/index/index/guide").withString("title","操作说明").withString("hasShare","a").navigation();
            }
        });
    }
}

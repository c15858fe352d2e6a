/*
 * Builds the settings screen entirely in code: a scrollable column with a logo, five tappable rows
 * and, when a stored user record with data exists, a logout button. initView creates the scroll
 * container and hands its inner column to gBaseInfo, which adds every row in display order and
 * wires its click. The cache row's right-hand label is kept in cacheTextView so that refershCache
 * and cleanCache can rewrite it later. Both of those methods therefore depend on gBaseInfo having
 * run first.
 */
package com.brimetro.zuzifresh.user.setting.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.utils.GlideCacheUtil;
import com.brimetro.zuzifresh.utils.IMUtils;
import com.brimetro.zuzifresh.utils.PyerUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import me.drakeet.materialdialog.MaterialDialog;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * 设置
 */
public class SettingViewHolder extends BaseActViewHolder {


    public SettingViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // A NestedScrollView holds a single child, so every row goes into the inner LinearLayout
        // base rather than into the scroll view; -1 is MATCH_PARENT for both dimensions.
        NestedScrollView nestedScrollView = new NestedScrollView(mContext);
        nestedScrollView.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xFFF3F3F3, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        nestedScrollView.addView(base);

        gBaseInfo(base);
        return nestedScrollView;
    }

    /**
     * Right-hand label of the cache row, assigned in gBaseInfo and null until then.
     */
    private TextView cacheTextView;

    /**
     * Recomputes the total Glide cache size and shows it in the cache row; calling this before
     * initView has built the rows would reach the still-null cacheTextView.
     */
    public void refershCache() {
        cacheTextView.setText(GlideCacheUtil.getInstance().getTotalCacheSize(mContext));
    }

    /**
     * Views are added top to bottom in call order, with addLineMatch called between consecutive
     * rows; there is no call after the version row or before the logout button.
     */
    private void gBaseInfo(LinearLayout base) {
        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,280), UIUtils.getWR1080P(mContext,280), new Rect(0, UIUtils.getWR(mContext, 0.2037f), 0, UIUtils.getWR(mContext, 0.2037f)), 1), R.mipmap.ic_logo, null);
        base.addView(iv);

        track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder msgBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("消息提醒设置", 0xFF1E1E1E)
                .setLabel2TextAndColor("", 0xFF1E1E1E)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(true).setLabelTextSize(44).setLabel2TextSize(34).setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1222f));
        View msgView = msgBuilder.build();
        base.addView(msgView);
        // This row gets no listener of its own here; its click handling is delegated to
        // RouterConfig.goToPath with the notification route.
        RouterConfig.goToPath(msgView,"/UserRouter/NOTIFY");
        addLineMatch(base);

        LeftTextRightTextBuilder aboutBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("关于我们", 0xFF1E1E1E)
                .setLabel2TextAndColor("", 0xFF1E1E1E)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(true).setLabelTextSize(44).setLabel2TextSize(34).setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1222f));
        View aboutView = aboutBuilder.build();
        base.addView(aboutView);
        // Opens the shared detail page with a fixed in-app URL; hasShare 0 and the title travel as
        // extras for that page to read.
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/OfficialRouter/DETAIL")
                        .withString("url", "https://app.freshmart.example/index/index/aboutus")
                        .withInt("hasShare", 0)
                        .withString("title", "关于我们").navigation();
            }
        });

        addLineMatch(base);

        // Starts with 0.0B as its right label; the real size appears only once refershCache runs.
        LeftTextRightTextBuilder cacheBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("清除缓存", 0xFF1E1E1E)
                .setLabel2TextAndColor("0.0B", 0xFF1E1E1E)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(true).setLabelTextSize(44).setLabel2TextSize(34).setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1222f));
        View cacheView = cacheBuilder.build();
        // Kept so that cleanCache and refershCache can update the size text after the row has been
        // built.
        cacheTextView = cacheBuilder.getLabe2();
        cacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // castAct turns the context back into an activity because the dialog needs one;
                // the dialog is final so that both button listeners can dismiss it.
                final MaterialDialog mMaterialDialog = new MaterialDialog(castAct(mContext));
                mMaterialDialog.setTitle("温馨提示:")
                        .setMessage("确定清除缓存吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing starts before the dialog is dismissed, but the folder
                                // deletion inside it finishes later on another thread, so the
                                // dialog closes without waiting for the result.
                                cleanCache();
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();

            }
        });
        base.addView(cacheView);

        addLineMatch(base);

        LeftTextRightTextBuilder feekbackBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("功能反馈", 0xFF1E1E1E)
                .setLabel2TextAndColor("", 0xFF1E1E1E)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .isShowArrow(true).setLabelTextSize(44).setLabel2TextSize(34).setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1222f));
        View feekBackView = feekbackBuilder.build();
        base.addView(feekBackView);
        RouterConfig.goToPath(feekBackView,"/UserRouter/FEEKBACK");

        addLineMatch(base);

        LeftTextRightTextBuilder versionBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("版本号", 0xFF1E1E1E)
                .setLabel2TextAndColor("V3.0", 0xFF1E1E1E)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0))
                .setLabel2MarginLeftRight(0, 0).isShowArrow(false).setLabelTextSize(44).setLabel2TextSize(44).setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1222f));
        // The listener goes on getRoot() before build(); this row has no arrow and a larger right
        // label, and the version text is the fixed literal above. A tap asks PyerUtils to check
        // for an update, passing true.
        versionBuilder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PyerUtils.checkUpdate(castAct(mContext), true);
            }
        });
        base.addView(versionBuilder.build());

        // The stored user is read only once, while the layout is built, so logging in or out later
        // adds or removes the button only when the view is built again.
        Realm userRealm = Realm.getDefaultInstance();
        UserInfoPojo uio = userRealm.where(UserInfoPojo.class).findFirst();
        // The check is copied into a plain boolean before close(), because Realm objects cannot be
        // read once their Realm is closed.
        boolean hasUser = null!=uio && null != uio.getData();
        userRealm.close();
        if (hasUser){
            TextView outLoginBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1185f), new Rect(UIUtils.getWR(mContext, 0.0259f), UIUtils.getWR(mContext, 0.0888f), UIUtils.getWR(mContext, 0.0259f), UIUtils.getWR(mContext, 0.037f))), "退出登录", 17, 0xFFFFFFFF);
            outLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
            outLoginBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(mContext, 0.0185f)));
            base.addView(outLoginBtn);
            outLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout runs in this order: delete every UserInfoPojo in one transaction,
                    // close that Realm, show a toast, log out through IMUtils, then finish the
                    // hosting activity.
                    Realm logoutRealm = Realm.getDefaultInstance();
                    logoutRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.delete(UserInfoPojo.class);
                        }
                    });
                    logoutRealm.close();
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "退出成功!");
                    IMUtils.logout();
                    castAct(mContext).finish();
                }
            });
        }

    }

    //清除缓存
    private void cleanCache() {
        // Glide's image caches are cleared first, on the calling thread. The folder from
        // getImgPathParent is then deleted on a new thread, and the Boolean result is delivered to
        // the main thread for the UI update.
        GlideCacheUtil.getInstance().clearImageAllCache(mContext);
        //清除图片缓存目录
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(GlideCacheUtil.getInstance().deleteFolderFile(ArgoShareApplication.getImgPathParent(), true));
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Only a successful delete resets the label to 0.0B; on failure the old
                        // size text stays and just a toast is shown.
                        if (aBoolean) {
                            cacheTextView.setText("0.0B");
                            ToastUtils.showShort(mContext, "清除缓存成功!");
                        } else {
                            ToastUtils.showShort(mContext, "清除缓存失败!");
                        }
                    }
                });
    }

    /**
     * Sets the toolbar title; the toolbar view argument itself is not used.
     */
    @Override
    protected void initToolBar(View toolbar) {
        setTitle("设置");
    }
}

/*
 * Builds the goods detail screen: a toolbar that holds a tab strip and a share icon, and a pager
 * of three fragments wrapped in a loading layout, all driven by GoodsDetailViewPresenter.
 * beforeInitView must create the tab strip and the pager before initView and initToolBar place
 * them. The presenter is called with the intent's goods_id to load the goods info or the share
 * info. The public initViewPager and showShareDialog take the loaded goods data and share info.
 * Share buttons in a bottom popup send a web link through the UMeng share API, and this holder
 * receives the share result callbacks.
 */
package com.brimetro.zuzifresh.goods.viewholder;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.goods.GoodsDetailActivity;
import com.brimetro.zuzifresh.goods.adapter.GoodsDetailFragmentAdapter;
import com.brimetro.zuzifresh.goods.fragment.GoodsScene_appraise_Fragment;
import com.brimetro.zuzifresh.goods.fragment.GoodsScene_detail_Fragment;
import com.brimetro.zuzifresh.goods.fragment.GoodsScene_goods_Fragment;
import com.brimetro.zuzifresh.goods.presenter.GoodsDetailViewPresenter;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailPojo;
import com.brimetro.zuzifresh.net.pojo.user.UserSharePojo;
import com.brimetro.zuzifresh.utils.TabLayoutUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * Screen holder that is also the listener passed to every ShareAction it starts, so share outcomes
 * arrive in onStart, onResult, onError and onCancel.
 */
public class GoodsDetailViewHolder extends BaseActViewHolder implements UMShareListener {


    /**
     * Created in beforeInitView; initView adds it to the content and initViewPager gives it its
     * adapter.
     */
    private ViewPager mViewPager;

    /**
     * Created in beforeInitView and placed in the toolbar by initToolBar; initViewPager fills its
     * tabs.
     */
    private TabLayout mTabLayout;

    public ViewPager getViewPager() {
        return mViewPager;
    }


    /**
     * Created at the end of initView; the listeners set earlier use it only when clicked, by which
     * time it is set.
     */
    private GoodsDetailViewPresenter presenter;
    private LoadingLayout loadingLayout;

    public GoodsDetailViewPresenter getPresenter() {
        return presenter;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public GoodsDetailViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {

        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);

        // Requires beforeInitView to have run, since mViewPager must already exist to be added
        // here.
        base.addView(mViewPager);

        // The wrapper, not base, is returned as the root, so this one view switches between the
        // loading, empty, error and content states.
        loadingLayout = LoadingLayout.wrapContentView(base);
        // Height 0 with weight 1 lets it fill the space left in its parent LinearLayout.
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1, 0, 1.0f, null, 0));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state again and requests the goods info once more; if
                // the extra is missing, getStringExtra passes null to the presenter.
                loadingLayout.showLoading();
                presenter.didGetGoodsInfo(castAct(mContext).getIntent().getStringExtra("goods_id"));
            }
        });
        // Starts in the loading state until a later call changes it.
        loadingLayout.showLoading();



        presenter = new GoodsDetailViewPresenter(this);
        return loadingLayout;
    }

    @Override
    public void beforeInitView() {
        // Created here rather than in initView because both initView and initToolBar use the tab
        // strip and the pager.
        mTabLayout = new TabLayout(mContext);
        //设置tablayout Item文字
        TabLayoutUtils.setTabItemSize(mContext, mTabLayout, 48);
        // Unselected tabs use dark grey text; the selected tab and its indicator use the primary
        // color.
        mTabLayout.setTabTextColors(0xff333333, mContext.getResources().getColor(R.color.colorPrimary));
        mTabLayout.setSelectedTabIndicatorColor(mContext.getResources().getColor(R.color.colorPrimary));//设置下划线颜色
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        mTabLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));


        //设置viewpager
        mViewPager = new ViewPager(mContext);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setId(R.id.viewpager);
        mViewPager.setLayoutParams(ui.gLinearLayoutParams(-1, -1, 0.0f, null, 0));
        // A limit of 3 covers all three pages set up in initViewPager, so no fragment is dropped
        // while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initToolBar(View toolbar) {
        // Empties the center slot first, so the tab strip replaces whatever the toolbar holder put
        // there.
        getToolbarHolder().getCenterL().removeAllViews();
        showRightTitle();
        // The right title keeps no text and only shows the share icon set below.
        getToolbarHolder().getTv_Rtitle().setText("");
        getToolbarHolder().getTv_Rtitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 46));

        LinearLayout base = ui.gLinearLayout(mContext, 1, 0, 0);
        getToolbarHolder().getCenterL().addView(base);

        LinearLayout parent = ui.gLinearLayout(mContext, 1, 0, 0);
        parent.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xffffffff, 5));
        // Rounded white box sized by UIUtils.getWR with the fractions 0.5 and 0.0833, centered
        // horizontally.
        parent.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.5f), UIUtils.getWR(mContext, 0.0833f), null, Gravity.CENTER_HORIZONTAL));

        base.addView(parent);

        parent.addView(mTabLayout);

        Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.ic_share_more);
        // The icon goes in the left compound-drawable slot, so it shows in place of the empty
        // text.
        getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);


        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share info is requested only when the activity was opened with a goods_id;
                // otherwise the tap does nothing.
                if (castAct(mContext).getIntent().hasExtra("goods_id")) {
                    presenter.didGetShareInfo(castAct(mContext).getIntent().getStringExtra("goods_id"));
                }
            }
        });

    }


    //分享弹出窗口;
    private PopupWindow sharePW;

    public void showShareDialog(UserSharePojo.UserShareInfo share_info) {
        if (share_info != null) {
            // Built only once, so the buttons keep the first share_info and ignore the share_info
            // passed on later calls.
            if (null == sharePW) {
                sharePW = initPopupWindow(share_info);
            }
            sharePW.setFocusable(true);
            sharePW.setOutsideTouchable(true);
            // With focusable, outside-touchable and a non-null background set, a touch outside the
            // popup closes it.
            sharePW.setBackgroundDrawable(new ColorDrawable(0));
            // Anchored to the bottom of the activity's decor view.
            sharePW.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, UIUtils.getWR1080P(mContext, 0));
        }
    }

    /**
     * 初始化viewpager
     */
    public void initViewPager(GoodsDetailPojo.GoodsDetailData data) {
        if (mTabLayout != null) {
            mTabLayout.removeAllTabs();
        }
        // Titles follow the same order as the fragments below (goods, details, reviews), and the
        // same list goes to the adapter.
        List<String> titles = new ArrayList<>();
        titles.add("商品");
        titles.add("详情");
        titles.add("评价");

        // These tabs are replaced once setupWithViewPager fills the strip from the adapter's page
        // titles.
        for (int i = 0; i < titles.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(i)));
        }

        List<BaseFragment> fragments = new ArrayList<>();

        Bundle bundle = new Bundle();
        // All three fragments share this one Bundle, which holds the goods data under the key
        // data.
        bundle.putSerializable("data", data);

        fragments.add(GoodsScene_goods_Fragment.newInstance(bundle, GoodsScene_goods_Fragment.class, "0"));
        fragments.add(GoodsScene_detail_Fragment.newInstance(bundle, GoodsScene_detail_Fragment.class, "1"));
        fragments.add(GoodsScene_appraise_Fragment.newInstance(bundle, GoodsScene_appraise_Fragment.class, "2"));

        // The pages are managed by the hosting activity's support fragment manager.
        GoodsDetailFragmentAdapter mFragmentAdapteradapter = new GoodsDetailFragmentAdapter(castAct(mContext, GoodsDetailActivity.class).getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mFragmentAdapteradapter);
        //将TabLayout和ViewPager关联起来
        mTabLayout.setupWithViewPager(mViewPager);
        TabLayoutUtils.setIndicator(mContext, mTabLayout);
    }


    public PopupWindow initPopupWindow(final UserSharePojo.UserShareInfo share_info) {

        View contentView = gPopupContentView(share_info);
        // Full width, with the height fitted to the button row.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return popupWindow;
    }

    private View gPopupContentView(final UserSharePojo.UserShareInfo share_info) {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xffffffff, Gravity.CENTER);
        // setElevation exists only from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            base.setElevation(0.5f);
        }
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(0, 0, 0, 0)));
        // Side padding uses the 0.0555 getWR factor on each side.
        base.setPadding(UIUtils.getWR(mContext, 0.0555f), 0, UIUtils.getWR(mContext, 0.0555f), 0);

        LinearLayout h1 = ui.gLinearLayout(mContext, 1, 0xffffffff, 0);
        h1.setBackgroundDrawable(ui.gGradientDrawable(0, 0xffffffff, 0, 0, 10.0f));
        // The row gets top and bottom margins with the same 0.0555 factor.
        h1.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(0, UIUtils.getWR(mContext, 0.0555f), 0, UIUtils.getWR(mContext, 0.0555f))));

        // Each button pairs a grey caption with a share icon.
        View wxView = ui.gButtonHasBoDraw(mContext, "微信", 0xffb3b3b3, 34, R.mipmap.ic_share_wx, UIUtils.getWR1080P(mContext, 8));
        h1.addView(wxView);

        View wxCircle = ui.gButtonHasBoDraw(mContext, "朋友圈", 0xffb3b3b3, 34, R.mipmap.ic_share_circle, UIUtils.getWR1080P(mContext, 8));
        h1.addView(wxCircle);

        base.addView(h1);

        // Both buttons send the same share_info, each to a different platform.
        toShare(wxView, SHARE_MEDIA.WEIXIN, share_info);
        toShare(wxCircle, SHARE_MEDIA.WEIXIN_CIRCLE, share_info);

        return base;
    }

    /**
     * Copies the share url to the clipboard, shows a toast and closes the popup, so sharePW must
     * already be built.
     */
    private void toCopyUrl(View copyUrl, UserSharePojo.UserShareInfo share_info) {
        copyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(share_info.getUrl());
                ToastUtils.showShort(ArgoShareApplication.getContext(), "复制链接成功！");
                sharePW.dismiss();
            }
        });
    }

    /**
     * Adds a small grey share caption to the given layout.
     */
    private void gH3Layout(LinearLayout base) {
        TextView label1 = ui.gTextView(mContext, null, "分享", 0, 0xff666666);
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
        base.addView(label1);
    }

    public void toShare(View view, final SHARE_MEDIA media, final UserSharePojo.UserShareInfo share_info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no invite code, the click is ignored and the popup stays open.
                if (!TextUtils.isEmpty(UserUtils.getInviteCode())) {
                    // The invite code is appended as a query parameter: for url U and code K7, the
                    // link becomes U?code=K7.
                    final UMWeb web = new UMWeb(share_info.getUrl() + "?code=" + UserUtils.getInviteCode());
                    web.setTitle(share_info.getTitle());//标题

                    // Logs the final link at error level.
                    Logger.e(web.toUrl() + "--url");
                    // Sharing starts after the thumbnail bitmap loads, or without a thumbnail if
                    // the image fails.
                    Glide.with(mContext)
                            .load(share_info.getImg())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                    // The thumbnail comes from the loaded bitmap, and results
                                    // arrive in this holder's UMShareListener methods.
                                    web.setThumb(new UMImage(mContext, bitmap));
                                    web.setDescription(share_info.getContent());//描述
                                    new ShareAction(castAct(mContext))
                                            .withMedia(web)
                                            .setPlatform(media)
                                            .setCallback(GoodsDetailViewHolder.this)
                                            .share();
                                    // The popup closes only after the image load ends, so it stays
                                    // visible while the image loads.
                                    sharePW.dismiss();
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // Same share, without a thumbnail.
                                    web.setDescription(share_info.getContent());//描述
                                    new ShareAction(castAct(mContext))
                                            .withMedia(web)
                                            .setPlatform(media)
                                            .setCallback(GoodsDetailViewHolder.this)
                                            .share();
                                    sharePW.dismiss();
                                }
                            });
                }
            }
        });
    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Shows the success toast before the presenter call below.
        ToastUtils.showShort(mContext, "分享成功!");
        // Reports the share (share/callback), as the store page does.
        presenter.didShareFeekBack();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // Cancel only shows a toast; nothing is reported to the presenter.
        ToastUtils.showShort(mContext, "取消分享!");
    }
}

/*
 * Builds the app's main navigation screen: a paging area with swiping turned off, a divider, and a
 * fixed bottom tab bar with five custom tabs. initView creates the pager and tabs. initTabLayout
 * then adds the tabs and calls initViewPager, which creates the fragments in the same order and
 * makes each tab selection switch pages without animation. Tab position i shows fragment i, so
 * both lists must keep the same order. The shopping-cart tab only selects itself when Realm holds
 * a user record with data; otherwise it prompts and routes to the login page.
 */
package com.brimetro.zuzifresh.navigation.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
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
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.adapter.NavigationFragmentAdapter;
import com.brimetro.zuzifresh.navigation.fragment.FXTGFragment;
import com.brimetro.zuzifresh.navigation.fragment.HomeFragment;
import com.brimetro.zuzifresh.navigation.fragment.NewUserCenterFragment;
import com.brimetro.zuzifresh.navigation.fragment.PublicshMainFragment;
import com.brimetro.zuzifresh.navigation.fragment.ShopCarFragment;
import com.brimetro.zuzifresh.ui.widget.LazyViewPager;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * ------------- Description -------------
 * 首页导航控制器
 */
public class NavigationControllerViewHolder extends BaseViewHolder {

    private LazyViewPager mViewPager;
    private TabLayout mTabLayout;
    private NavigationFragmentAdapter mFragmentAdapter;

    public NavigationControllerViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {

        LinearLayout base=ui.gLinearLayout(mContext, 0, Color.WHITE, 0);

        mViewPager=new LazyViewPager(mContext);
        // With sliding off, pages change only through tab selection.
        mViewPager.setCanSlide(false);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setBackgroundColor(Color.TRANSPARENT);
        // The pager needs a view id because fragment pager adapters use the container id to tag
        // and restore their fragments.
        mViewPager.setId(R.id.viewpager);
        mViewPager.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f, null, 0));
        // With five pages, a limit of 5 keeps every page alive once created, so switching tabs
        // does not rebuild fragments.
        mViewPager.setOffscreenPageLimit(5);
        base.addView(mViewPager);

        base.addView(ui.gLineView(mContext,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f)), -3355444));

        mTabLayout=new TabLayout(mContext);
        // The indicator is hidden; selection is shown only by each tab's state-list icon and text
        // color.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.1305f), null));
        mTabLayout.setBackgroundColor(Color.WHITE);
        base.addView(mTabLayout);

        initTabLayout();

        return base;
    }

    /**
     * Returns the fragment at the pager's current position, or null if initView has not run yet.
     */
    public BaseFragment getCurrentFragment(){
        if(mViewPager!=null&&mFragmentAdapter!=null){
            return mFragmentAdapter.getItem(mViewPager.getCurrentItem());
        }
        return null;
    }

    private void initViewPager() {
        // Each fragment receives its id string, matched by index to the tab order below.
        String[] urlpkids={"main","publicsh","service","shopcar","usercenter"};

        List<BaseFragment> fragments=new ArrayList<>();
        fragments.add(HomeFragment.newInstance(null, HomeFragment.class,urlpkids[0]));//首页
        fragments.add(PublicshMainFragment.newInstance(null, PublicshMainFragment.class,urlpkids[1]));//共享
        fragments.add(FXTGFragment.newInstance(null, FXTGFragment.class,urlpkids[2]));//服务
        fragments.add(ShopCarFragment.newInstance(null, ShopCarFragment.class,urlpkids[3]));//购物车
        // 我的
        fragments.add(NewUserCenterFragment.newInstance(null, NewUserCenterFragment.class,urlpkids[4]));

        // The context must be a BaseActivity, since its support fragment manager hosts the pages.
        mFragmentAdapter=new NavigationFragmentAdapter(castAct(mContext, BaseActivity.class).getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(mFragmentAdapter);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page without a scroll animation.
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initTabLayout() {
        mTabLayout.addTab(gTab("优鲜", R.mipmap.ic_tab_main_nor, R.mipmap.ic_tab_main_selected));
        mTabLayout.addTab(gTab("共享", R.mipmap.ic_tab_publicsh_nor, R.mipmap.ic_tab_publicsh_selected));
        mTabLayout.addTab(gTab("分销推广", R.mipmap.ic_tab_service_nor, R.mipmap.ic_tab_service_selected));
        mTabLayout.addTab(gTab("购物车", R.mipmap.ic_tab_shopcar_nor, R.mipmap.ic_tab_shopcar_selected));
        mTabLayout.addTab(gTab("个人中心", R.mipmap.ic_tab_ucenter_nor, R.mipmap.ic_tab_ucenter_selected));

        // The pager is wired after the tabs are added. TabLayout auto-selects the first tab added,
        // before any listener exists, so setCurrentItem below aligns the pager with that tab
        // explicitly.
        initViewPager();
        mViewPager.setCurrentItem(0,false);
    }

    @Override
    protected void initToolBar(View toolbar) {
    }

    /**
     * Creates a tab whose custom view is an icon above a label, both switching appearance on the
     * selected state, and attaches the click handling for that tab.
     */
    private TabLayout.Tab gTab(final String title,int normalDraw,int selectDraw){
        //修改tab的图片和字体
        final TabLayout.Tab tab = mTabLayout.newTab();

        LinearLayout contentView = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, Color.TRANSPARENT, 0);
        contentView.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, null));
        contentView.setGravity(Gravity.CENTER|Gravity.BOTTOM);

        ImageView iv = ui.gImageView(mContext, null, null, 0, null);
        // Shows the normal drawable when unselected and the selected drawable when selected.
        iv.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                getContext().getResources().getDrawable(normalDraw),
                getContext().getResources().getDrawable(selectDraw)));
        contentView.addView(iv);
        TextView tv = ui.gTextView(mContext, title, Gravity.NO_GRAVITY, mContext.getResources().getColor(R.color.colorPrimary));
        ui.setPadding(tv, new Rect(0, UIUtils.getWR(mContext, 0.008f), 0, 0));
        tv.setId(R.id.label2);
        // The label uses a fixed grey when unselected and the primary color when selected.
        tv.setTextColor(ui.gTextColorStateList(0xFF929292,
                mContext.getResources().getColor(R.color.colorPrimary),
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 29));
        contentView.addView(tv);

        // Only the shopping-cart tab is gated by login; every other tab selects itself directly.
        if("购物车".equals(title)){
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A Realm instance is opened for each click and always closed in finally, even
                    // if the query throws.
                    Realm realm=Realm.getDefaultInstance();
                    boolean loggedIn;
                    try {
                        UserInfoPojo uio=realm.where(UserInfoPojo.class).findFirst();
                        // Counts as logged in only when a stored UserInfoPojo exists and its data
                        // is non-null.
                        loggedIn=null!=uio&&null!=uio.getData();
                    } finally {
                        realm.close();
                    }

                    if(loggedIn){
                        tab.select();
                    }else{
                        ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
                        ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
                    }
                }
            });
        }else{
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
        }

        // 反射将背景色改为透明色
        try {
            // Reads the tab's private mView field by reflection to clear its background. If the
            // field is not found, the exception is only printed and the tab is still returned.
            Field idF = tab.getClass().getDeclaredField("mView");
            idF.setAccessible(true);
            View view = (View) idF.get(tab);
            if(view != null)
                view.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setCustomView returns the same tab, so the configured tab is what addTab receives.
        return tab.setCustomView(contentView);
    }
}

/*
 * Builds the order list screen: a scrollable TabLayout above a ViewPager with one AllOrderFragment
 * per order status. The titles list and the tags array are parallel by index, so page i shows
 * titles[i] and its fragment is created with tags[i]. getTags returns the tag of the page now
 * showing. An optional "page" intent extra picks the tab that opens first.
 */
package com.brimetro.zuzifresh.user.order.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.adapter.NavigationChildFragmentAdapter;
import com.brimetro.zuzifresh.user.fragment.AllOrderFragment;
import com.brimetro.zuzifresh.user.order.MyOrderActivity;
import com.brimetro.zuzifresh.utils.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class MyOrderViewHolder extends BaseActViewHolder {
    public MyOrderViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl mV) {
        super(mContext, mV);
    }
    /**
     * Filled in beforeInitView and read by index in initViewPager and getTags, so it must be set
     * before initView runs.
     */
    private String[] tags;
    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Order must match the titles in initViewPager: for example, the fourth tab uses "50". A
        // title added without a matching tag throws ArrayIndexOutOfBoundsException when its
        // fragment is created.
        tags = new String[]{
                "0" , "10" , "20" ,"50" ,"30" , "40"
        };
    }

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private NavigationChildFragmentAdapter mFragmentAdapteradapter;

    /**
     * Like getTags, this needs initView to have run first; before that mViewPager is null.
     */
    public int getViewPagerCurrent(){
        return mViewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public NavigationChildFragmentAdapter getFragmentAdapteradapter() {
        return mFragmentAdapteradapter;
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext , 0, ViewGroup.LayoutParams.MATCH_PARENT , 0);

        mTabLayout = new TabLayout(mContext);
        mTabLayout.setTabTextColors(0xff4a4a4a, mContext.getResources().getColor(R.color.colorPrimary));
        // 设置Tab指示器的颜色
        mTabLayout.setSelectedTabIndicatorColor(mContext.getResources().getColor(R.color.colorPrimary));
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , UIUtils.getWR(mContext, 0.1064F) , null));
        mTabLayout.setBackgroundColor(Color.WHITE);
        base.addView(mTabLayout);
        TabLayoutUtils.setTabItemSize(mContext, mTabLayout, 38);
        addLineMatch(base);

        mViewPager = new ViewPager(mContext);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置View的id属性
        mViewPager.setId(R.id.linearlayout4);
        // A view id is set because fragment pages are attached to their container by id through
        // the fragment manager.
        mViewPager.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT, 0, null ,0 ));
        base.addView(mViewPager);
        initViewPager();
        return base;
    }

    public String getTags() {
        return tags[mViewPager.getCurrentItem()];
    }

    private void initViewPager() {
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("已取消");

        for (int i = 0; i < titles.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(i)));
        }

        List<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // Each fragment gets its tab's tag, so every page differs only in that tag.
            fragments.add(AllOrderFragment.newInstance(null,AllOrderFragment.class,tags[i]));
        }
        mFragmentAdapteradapter = new NavigationChildFragmentAdapter(castAct(mContext, MyOrderActivity.class).getSupportFragmentManager(),fragments,titles);
        mViewPager.setAdapter(mFragmentAdapteradapter);
        // Links the tabs and the pager so that choosing a tab and swiping between pages keep each
        // other in step.
        mTabLayout.setupWithViewPager(mViewPager);

        // Without the extra the pager stays on the first tab. ViewPager clamps an out-of-range
        // page into the valid range.
        if (castAct(mContext).getIntent().hasExtra("page")){
            int page = castAct(mContext).getIntent().getIntExtra("page",0);
            mViewPager.setCurrentItem(page);
        }

    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("我的订单");
    }
}

/*
 * Builds a details screen made of a tab strip above a swipeable pager that shows two pages of the
 * same fragment type. initView creates the TabLayout and the ViewPager first and then calls
 * initViewPager, which needs both views to exist. That method gives the pager two
 * PrecentageFragment instances and their titles through NavigationChildFragmentAdapter, then links
 * the tabs to the pager so each follows the other.
 */
package com.brimetro.zuzifresh.user.wallet.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.adapter.NavigationChildFragmentAdapter;
import com.brimetro.zuzifresh.user.wallet.DrawPercentageActivity;
import com.brimetro.zuzifresh.user.wallet.fragment.PrecentageFragment;
import com.brimetro.zuzifresh.utils.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class DrawPrecentageViewHolder extends BaseActViewHolder {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;


    public DrawPrecentageViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, -1, 0);
        // -1 is MATCH_PARENT, so the root fills its FrameLayout parent in both directions.
        base.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        addLineMatch(base);
        mTabLayout = new TabLayout(mContext);
        mTabLayout.setVisibility(View.GONE);
        TabLayoutUtils.setTabItemSize(mContext,mTabLayout,38);
        // Unselected tabs use a fixed dark gray text and the selected tab uses colorPrimary, the
        // same color as the indicator below.
        mTabLayout.setTabTextColors(0xff333333, mContext.getResources().getColor(R.color.colorPrimary));
        mTabLayout.setSelectedTabIndicatorColor(mContext.getResources().getColor(R.color.colorPrimary));
        // MODE_FIXED gives each of the two tabs an equal share of the strip's width instead of
        // letting the strip scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR1080P(mContext, 128), null));
        mTabLayout.setBackgroundColor(0xFFFFFFFF);
        base.addView(mTabLayout);
       addPadding28(base);
        mViewPager = new ViewPager(mContext);
        mViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        // The pager needs an id, because a fragment adapter places its fragments into the
        // container view with that id.
        mViewPager.setId(R.id.linearlayout4);
        mViewPager.setLayoutParams(ui.gLinearLayoutParams(-1, -1, 0.0f, null, 0));
        // A limit of 1 keeps one page alive on each side of the current page, so with only two
        // pages neither fragment is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(1);
        base.addView(mViewPager);
        // This runs last, after both the tab strip and the pager have been created and added.
        initViewPager();
        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("明细");
    }


    public void initViewPager() {
        // The strip was hidden at creation and is shown here once it gets tabs; because initView
        // calls this method, the strip ends up visible.
        mTabLayout.setVisibility( View.VISIBLE);
        List<String> titles = new ArrayList<>();
        titles.add("一级人脉");
        titles.add("二级人脉");
        List<BaseFragment> fragments = new ArrayList<>();
        // Both pages use the same fragment class and differ only by the last argument, "1" or "2",
        // in the same order as the titles above.
        fragments.add(PrecentageFragment.newInstance(null, PrecentageFragment.class, "1"));
        fragments.add(PrecentageFragment.newInstance(null, PrecentageFragment.class, "2"));
        // The adapter matches fragments to titles by index, so both lists must keep the same order
        // and length, and it uses the fragment manager of the hosting DrawPercentageActivity.
        NavigationChildFragmentAdapter mFragmentAdapteradapter = new NavigationChildFragmentAdapter(
                castAct(mContext, DrawPercentageActivity.class).getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mFragmentAdapteradapter);
        // This builds one tab per adapter page from its title and keeps the selected tab and the
        // current page in step in both directions.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}

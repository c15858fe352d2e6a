/*
 * Hosts a seller's product list as a fixed two-tab TabLayout above a ViewPager: an on-sale page
 * and an off-shelf page. initView only builds the empty tab strip and pager. initViewPager later
 * creates the two child fragments and the adapter, so setFragment and initView must both have
 * happened before it is called. getCurrentFragment returns null until then and afterwards returns
 * whichever page the pager shows.
 */
package com.brimetro.zuzifresh.navigation.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.adapter.NavigationChildFragmentAdapter;
import com.brimetro.zuzifresh.navigation.childFragment.PublicshGroundingFragment;
import com.brimetro.zuzifresh.navigation.childFragment.PublicshUndercarriageFragment;
import com.brimetro.zuzifresh.navigation.fragment.PublicshFragment;
import com.brimetro.zuzifresh.utils.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class PublicshViewHolder extends BaseActViewHolder {

    private TabLayout mTabLayout;
    private LoadingLayout loadingLayout;
    private PublicshFragment fragment;
    private ViewPager mViewPager;
    private NavigationChildFragmentAdapter mFragmentAdapteradapter;

    public void setFragment(PublicshFragment fragment) {
        this.fragment = fragment;
    }

    public PublicshViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);

    }

    public PublicshFragment getFragment() {
        return fragment;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, MATCH_PARENT, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));
        addLineMatch(base);

        // MODE_FIXED spreads the two tabs evenly across the full width instead of letting them
        // scroll.
        mTabLayout = new TabLayout(mContext);
        TabLayoutUtils.setTabItemSize(mContext,mTabLayout,38);
        mTabLayout.setTabTextColors(0xff333333, getContext().getResources().getColor(
                R.color.colorPrimary));
        mTabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(
                R.color.colorPrimary));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        mTabLayout.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR1080P(mContext, 128), null));
        mTabLayout.setBackgroundColor(Color.WHITE);
        base.addView(mTabLayout);

        mViewPager = new ViewPager(mContext);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Sets a fixed view id on the pager because fragment-backed pages are attached to their
        // container by view id.
        mViewPager.setId(R.id.linearlayout4);
        mViewPager.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, 0, null, 0));
        base.addView(mViewPager);

        return base;
    }

    public BaseFragment getCurrentFragment() {
        // Returns null until initViewPager has created the adapter. After that, it returns the
        // fragment at the pager's current index, 0 for on sale and 1 for off shelf.
        return mFragmentAdapteradapter == null ? null : mFragmentAdapteradapter.getItem(mViewPager.getCurrentItem());
    }

    public void initViewPager() {
        // Guarded by the adapter null check, so repeat calls do nothing and add no duplicate tabs
        // or fragments.
        if (mFragmentAdapteradapter == null) {
            List<String> fragmentsTitles = new ArrayList<String>();
            List<BaseFragment> fragments = new ArrayList<BaseFragment>();

            fragmentsTitles.add("售卖中");
            fragmentsTitles.add("已下架");
            // Tab titles and fragments are appended in the same loop, so index i of each list
            // refers to the same page. Index 0 is the on-sale page with "1", and index 1 is the
            // off-shelf page with "0".
            for (int i = 0; i < fragmentsTitles.size(); i++) {
                TabLayout.Tab tab = mTabLayout.newTab().setText(fragmentsTitles.get(i));
                mTabLayout.addTab(tab);
                TabLayoutUtils.setTabViewBackGroup(tab);
                if (i == 0) {
                    fragments.add(PublicshGroundingFragment.newInstance(null, PublicshGroundingFragment.class, "1"));
                } else {
                    fragments.add(PublicshUndercarriageFragment.newInstance(null, PublicshUndercarriageFragment.class, "0"));
                }
            }
            // Uses the host fragment's child fragment manager, so getFragment() must return the
            // fragment passed to setFragment before this runs.
            mFragmentAdapteradapter = new NavigationChildFragmentAdapter(getFragment().getChildFragmentManager(),
                    fragments, fragmentsTitles);
            mViewPager.setAdapter(mFragmentAdapteradapter);
            // Linking the tab strip to the pager makes taps switch pages and swipes update the
            // selected tab.
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("商品列表");
    }

}
